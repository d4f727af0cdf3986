/*
 * Shows the how-to-play screen: a paper background, a back button, and four help pictures in a
 * two-by-two grid, each with a wrapped caption. The constructor builds everything once and
 * installs its own input multiplexer, adding the back button before the scene so the button sees
 * each event first. present then draws it all every frame inside one batch pass. Releasing the
 * back button, or pressing BACK or Q, asks the renderer to go to the menu. dispose saves data and
 * frees the batch.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class HelpScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    private boolean dontDraw = false; // without draw
    InputMultiplexer inputMultiplexer;
    private Label textHelp1, textHelp2, textHelp3, textHelp4;
    private ArrayList<Button> arrButtons;
    private Button button;


    public HelpScene(GameRenderer gr) {
        super(gr);

        this.gr = gr;
        res = gr.getResources();
        data = gr.getData();

        // спрайт батч по координатам камеры
        batch = new SpriteBatch();
        // The camera's combined matrix is copied into the batch once here, so every draw
        // coordinate below is in the camera's world units, not raw screen pixels.
        batch.setProjectionMatrix(gr.getCamera().combined);

        // мультиплексор
        inputMultiplexer = new InputMultiplexer();
        // Setting the multiplexer as the global processor replaces the previous scene's input, so
        // only processors added to it below receive events. Catching the back key keeps Android
        // from handling BACK itself and delivers it to keyDown instead.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // убираем баннер
        gr.adsResolver.setVisibleBannerAd(false);


        // One style is shared by all four captions: font 0 from the renderer in a dark blue.
        Label.LabelStyle s = new Label.LabelStyle(gr.getFont(0), new Color(0.004f,0.0275f,0.619f,1f));

        // Текст
        textHelp1 = new Label("", s);
        textHelp1.setFontScale(0.6f);
        // The +250 and -250 cancel, so x is half of texHelp1's region width. Each caption is 400
        // units wide with wrapping on, so longer text breaks onto more lines, centred within that
        // width.
        textHelp1.setPosition(res.texHelp1.getRegionWidth() / 2 + 250 - 250, 550);
        textHelp1.setWidth(400);
        textHelp1.setWrap(true);
        textHelp1.setAlignment(Align.center);
        textHelp1.setText(Language.HELP1);

        textHelp2 = new Label("", s);
        textHelp2.setFontScale(0.6f);
        // x is half of texHelp3's region width plus 400 (700 - 300); the third and fourth captions
        // also measure from texHelp3.
        textHelp2.setPosition(res.texHelp3.getRegionWidth() / 2 + 700 - 300, 550);
        textHelp2.setWidth(400);
        textHelp2.setWrap(true);
        textHelp2.setAlignment(Align.center);
        textHelp2.setText(Language.HELP2);

        textHelp3 = new Label("", s);
        textHelp3.setFontScale(0.6f);
        // Here 300 - 300 cancels, leaving half of texHelp3's width. A y of 260 puts the lower row
        // of captions below the upper row at 550.
        textHelp3.setPosition(res.texHelp3.getRegionWidth() / 2 + 300 - 300, 260);
        textHelp3.setWidth(400);
        textHelp3.setWrap(true);
        textHelp3.setAlignment(Align.center);
        textHelp3.setText(Language.HELP3);

        textHelp4 = new Label("", s);
        textHelp4.setFontScale(0.6f);
        textHelp4.setPosition(res.texHelp3.getRegionWidth() / 2 + 700 - 300, 260);
        textHelp4.setWidth(400);
        textHelp4.setWrap(true);
        textHelp4.setAlignment(Align.center);
        textHelp4.setText(Language.HELP4);


        // present draws only the buttons in this list.
        arrButtons = new ArrayList<Button>();

        // Only onTouchUp acts, so leaving the scene happens on release, not on press.
        button = new Button(res.texBack[0], res.texBack[1], 0, -1, 0, 510, 0, 0, 0, 0, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {
                gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        // InputMultiplexer offers each event to its processors in the order they were added, and
        // stops at the first one that returns true.
        inputMultiplexer.addProcessor(button);

        // если не делать setInputProcessor
        inputMultiplexer.addProcessor(this);
    }


    @Override
    public void create() {
        gr.setEndLeaf(null);
    }


    @Override
    public void update(float dt) {

    }


    @Override
    public void present(float dt) {
        update(dt);

        batch.begin();

        // The background goes first and everything later paints over it, so the help pictures and
        // captions cover the back button wherever they overlap.
        batch.draw(res.texBgPaperMenu, 0, 0);

        for (int i = 0; i < arrButtons.size(); i++)
            arrButtons.get(i).present(batch, dt, gr.getCamera());


        batch.draw(res.texHelp1, 200, 300);
        batch.draw(res.texHelp2, 600, 300);
        batch.draw(res.texHelp3, 200, 10);
        batch.draw(res.texHelp4, 600, 10);
        textHelp1.draw(batch, 1f);
        textHelp2.draw(batch, 1f);
        textHelp3.draw(batch, 1f);
        textHelp4.draw(batch, 1f);

        batch.end();
    }


    @Override
    public void dispose() {
        // Data is saved before the batch is released; the batch must not be drawn with after this.
        data.saveData();
        batch.dispose();
    }


    @Override
    public void pause() {

    }


    @Override
    public void resume() {

    }


    @Override
    public Scene setScene(int scene) {
        Scene gameScene = null;

        // Only 0 and 1 are handled. 0 exits the application and returns null. 1 builds a
        // StartMenuScene and hands it to the renderer. Any other value changes nothing and returns
        // null.
        switch (scene) {
            case 0:
                // выход из игры
                Gdx.app.exit();
                break;
            case 1:
                gameScene = new StartMenuScene(gr);
                break;

        }
        if(gameScene!=null)
            gr.setScene(gameScene);

        return gameScene;
    }


    @Override
    public void bluetoothMessage(int what, String msg) {

    }


    @Override
    public void pluginMessage(String message, String value) {

    }


    @Override
    public void runNewThread() {

    }


    @Override
    public void restoreCompleted() {

    }


    @Override
    public boolean keyDown(int keycode) {

        // BACK, from the Android back key, and Q, from a keyboard, request the same MenuScene
        // transition. Returning false reports the key to the multiplexer as unhandled.
        if (keycode == Input.Keys.BACK) {

            gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);

        }

        if (keycode == Input.Keys.Q) {

            gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);

        }

        return false;
    }


    @Override
    public boolean keyUp(int keycode) {

        return false;
    }


    @Override
    public boolean keyTyped(char character) {

        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        screenX = GameRenderer.getScreenX(screenX);
        screenY = GameRenderer.getScreenY(screenY);

        dontDraw = false;

        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return false;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }


    @Override
    public InputMultiplexer getMultiplexer() {

        // Returns the multiplexer built in the constructor, the same one installed as the global
        // input processor.
        return inputMultiplexer;
    }
}
