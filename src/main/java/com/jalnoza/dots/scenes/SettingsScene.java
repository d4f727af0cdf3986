/*
 * Settings screen where the player toggles double click, the vassal rule, the dot colour,
 * vibration and sound. The constructor builds the labels, buttons and radio buttons and adds each
 * button to the input multiplexer before the scene itself, since the multiplexer hands each event
 * to its processors in the order they were added. The buttons' touch-down callbacks set the
 * touchBtn and dontDraw flags, which the scene's own touchUp reads to decide whether a tap away
 * from the controls should start a doodle animation. present draws everything from the static
 * flags in Data and SoundManager, and dispose calls data.saveData().
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DoodleAnim;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.buttons.RadioButton;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor {

    /**
     * DELTA_POS_Y lowers each checkbox below its label's position. For example, the double-click
     * box is drawn at (310 - 100, 372 - 26) = (210, 346).
     */
    public static final int DELTA_POS_X = 100;
    public static final int DELTA_POS_Y = 26;
    public static final int TEXT_POS_X = 310;
    public static final int TEXT_POS_Y = 372;
    /**
     * Set by the radio buttons on touch down and touch up; it makes the next scene touchUp skip
     * adding a doodle.
     */
    private boolean dontDraw = false;
    /**
     * Set by the plain buttons on touch down; it also stops touchUp from adding a doodle.
     */
    private boolean touchBtn = false;

    /**
     * Every doodle added by a tap stays in this array and is drawn each frame in present.
     */
    private Array<DoodleAnim> anim = new Array<DoodleAnim>();

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;

    InputMultiplexer inputMultiplexer;

// --------------------------------------------------------------------------

    private Label textDoubleClick;
    private Label textVassal;

    private ArrayList<Button> arrButtons;
    private Button button;

    private ArrayList<RadioButton> arrRadioButton;
    private RadioButton buttonRadio;
    private Sprite dotRed,dotBlue;

    public SettingsScene(GameRenderer gr) {
        super(gr);

        this.gr = gr;

        res = this.gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        // The scene installs its own multiplexer as the global input processor here, so input goes
        // to its buttons from the moment it is built.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key sends Android's BACK to keyDown instead of letting the system
        // handle it.
        Gdx.input.setCatchBackKey(true);

        this.gr.adsResolver.setVisibleBannerAd(false);

        // Both labels share this style: font 0 in an opaque dark blue.
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));

        textDoubleClick = new Label("", labelStyle);
        textDoubleClick.setPosition(TEXT_POS_X, TEXT_POS_Y);
        textDoubleClick.setAlignment(Align.left);
        textDoubleClick.setText(Language.DOUBLE_CLICK);

        textVassal = new Label("", labelStyle);
        // The vassal label sits 100 units below the double-click label, matching the 100-unit gap
        // between the two checkboxes drawn in present.
        textVassal.setPosition(TEXT_POS_X, TEXT_POS_Y - 100);
        textVassal.setAlignment(Align.left);
        textVassal.setText(Language.VASSAL_RULE);

        arrButtons = new ArrayList<Button>();

        // кнопка НАЗАД
        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 0, -1, 0, 510, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouchUp() {
                SettingsScene.this.gr.setStartLeaf(GameRenderer.SceneName.StartMenuScene,0);
            }

            @Override
            public void onTouchDown() {
                touchBtn = true; // не рисуем doodle когда touch btn
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        // This invisible button covers the double-click checkbox area; a tap flips the static
        // Data.isDoubleClickOn, which present reads each frame to draw or hide the tick.
        arrButtons.add(button = new Button(null, null, -1, 4, 210, 406, 5, 65, 5, 65, new IButton() {
            @Override
            public void onTouchUp() {
                Data.isDoubleClickOn = !Data.isDoubleClickOn;
            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        // Same as the one above, placed 100 units lower, and it flips Data.isVassalOn.
        arrButtons.add(button = new Button(null, null, -1, 4, 210, 306, 5, 65, 5, 65, new IButton() {
            @Override
            public void onTouchUp() {
                Data.isVassalOn = !Data.isVassalOn;
            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.texRightArrow[0], res.texRightArrow[1], 0, -1, 610, 80, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_SETTINGS);
                // Both arrows flip the same flag, so with only two colours either arrow shows the
                // other dot.
                Data.isRedDot = !Data.isRedDot;
            }

            @Override
            public void onTouchDown() {
                touchBtn = true; // не рисуем doodle когда touch btn
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);
        arrButtons.add(button = new Button(res.texLeftArrow[0], res.texLeftArrow[1], 0, -1, 275, 80, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_SETTINGS);
                Data.isRedDot = !Data.isRedDot;
            }

            @Override
            public void onTouchDown() {
                touchBtn = true; // не рисуем doodle когда touch btn
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        // радио кнопки
        arrRadioButton = new ArrayList<RadioButton>();

        // вибро
        arrRadioButton.add(buttonRadio = new RadioButton(res.texVibroOff[0], res.texVibroOff[1], res.texVibroOn[0], res.texVibroOn[1], -1, 0, 855, 450, 0, 0, 0, 0, SoundManager.isVibroOn, new IButton() {
            @Override
            public void onTouchUp() {
                dontDraw = true;
                SoundManager.isVibroOn = !SoundManager.isVibroOn;
                if (SoundManager.isVibroOn) SoundManager.playVibration(100);
            }

            @Override
            public void onTouchDown() {
                dontDraw = true;
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(buttonRadio);

        // звук
        arrRadioButton.add(buttonRadio = new RadioButton(res.texSoundOff[0], res.texSoundOff[1], res.texSoundOn[0], res.texSoundOn[1], -1, 0, 695, 447, 0, 0, 0, 0, SoundManager.isSoundOn, new IButton() {
            @Override
            public void onTouchUp() {
                dontDraw = true;
                SoundManager.isSoundOn = !SoundManager.isSoundOn;
            }

            @Override
            public void onTouchDown() {
                dontDraw = true;
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(buttonRadio);

        // Added last, so the scene only sees events after every button has had its turn.
        inputMultiplexer.addProcessor(this);

        // Both dots share one position, and present draws only one of them, chosen by
        // Data.isRedDot.
        dotRed = new Sprite(res.texPointRed);
        dotRed.scale(0.5f);
        dotRed.setPosition(495, 135);

        dotBlue = new Sprite(res.texPointBlue);
        dotBlue.scale(0.5f);
        dotBlue.setPosition(495, 135);
        //----------------------------------------------------------------------------------

    }

    @Override
    public void create() {
        // Passes null to gr.setEndLeaf when the scene is created.
        gr.setEndLeaf(null);
    }

    @Override
    public void present(float delta) {

        // update is empty here, so all drawing depends only on the current static flags.
        update(delta);

        batch.begin();

        batch.draw(res.texBgPaperMenu, 0, 0);

        // рисуем дудлы
        for (int i = 0; i < anim.size; i++) {
            anim.get(i).present(batch, delta);
        }

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta, gr.getCamera());
        }

        for (int i = 0; i < arrRadioButton.size(); i++) {
            arrRadioButton.get(i).present(batch, delta, gr.getCamera());
        }

        //----------------------------------------------------------------------------------

        textDoubleClick.draw(batch, 1.0f);
        textVassal.draw(batch, 1.0f);

        batch.draw(res.texCheckBox, TEXT_POS_X - 100, TEXT_POS_Y - DELTA_POS_Y);
        batch.draw(res.texCheckBox, TEXT_POS_X - 100, TEXT_POS_Y - 100 - DELTA_POS_Y);

        // The tick is offset by (15, 8) inside its checkbox, for example at (225, 354) for the
        // double-click box.
        if (Data.isDoubleClickOn)
            batch.draw(res.texBird, TEXT_POS_X - 100 + 15, TEXT_POS_Y - DELTA_POS_Y + 8);

        if (Data.isVassalOn)
            batch.draw(res.texBird, TEXT_POS_X - 100 + 15, TEXT_POS_Y - 100 - DELTA_POS_Y + 8);

        if (Data.isRedDot) {
            dotRed.draw(batch);
        } else {
            dotBlue.draw(batch);
        }



        // Each of the three decorations draws the last frame of its animation array as a still
        // picture. The rotations are 0, -20 and 5 degrees about the region's bottom-left corner,
        // because the origin is (0, 0) and the scale is 1.
        batch.draw(res.tAnim_stickgirl[(res.tAnim_stickgirl.length) - 1], 75, 70, 0, 0,
                res.tAnim_stickgirl[(res.tAnim_stickgirl.length) - 1].getRegionWidth(),
                res.tAnim_stickgirl[(res.tAnim_stickgirl.length) - 1].getRegionHeight(), 1, 1, 0);

        batch.draw(res.tAnim_pacific[(res.tAnim_pacific.length) - 1], 875, 270, 0, 0,
                res.tAnim_pacific[(res.tAnim_pacific.length) - 1].getRegionWidth(),
                res.tAnim_pacific[(res.tAnim_pacific.length) - 1].getRegionHeight(), 1, 1, -20);
        batch.draw(res.tAnim_one_plus_one[(res.tAnim_one_plus_one.length) - 1], 235, 490, 0, 0,
                res.tAnim_one_plus_one[(res.tAnim_one_plus_one.length) - 1].getRegionWidth(),
                res.tAnim_one_plus_one[(res.tAnim_one_plus_one.length) - 1].getRegionHeight(), 1, 1, 5);

        batch.end();
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void dispose() {
        // The toggles changed on this screen live in static fields of Data and SoundManager;
        // data.saveData() is called here, before the batch this scene created is freed.
        data.saveData();
        batch.dispose();
    }

    // установка новой сцены
    @Override
    public Scene setScene(int backId) {
        Scene scene = null;
        switch (backId) {
            // Back id 0 closes the application, 1 opens the start menu, and any other id returns
            // null without changing scenes.
            case 0:
                Gdx.app.exit();
                break;
            case 1:
                scene = new StartMenuScene(gr);
                break;
        }
        if (scene != null) gr.setScene(scene);
        return scene;
    }

    //--------------------------------------------------------------------------------------------------

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public void bluetoothMessage(int what, String msg) {

    }

    @Override
    public boolean keyDown(int keycode) {

        // Android BACK and the Q key both return to the start menu through the same call as the
        // on-screen back button. The method returns false, so processors after this one still get
        // the key.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            gr.setStartLeaf(GameRenderer.SceneName.StartMenuScene,0);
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
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public void pluginMessage(String message, String value) {
    }

    // рисование анимации(doodle)
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        // The raw screen coordinates are converted with GameRenderer's helpers before the y < 100
        // test and before they are used as the doodle position.
        x = GameRenderer.getScreenX(x);
        y = GameRenderer.getScreenY(y);

        // Taps whose converted y is below 100 never draw a doodle; the flags are still cleared.
        if (y < 100) {
            dontDraw = false;
            touchBtn = false;
            return false;
        }

        // A radio button was touched during this gesture, so no doodle is added.
        if (dontDraw) {
            dontDraw = false;
            touchBtn = false;
            return false;
        }
        if (!touchBtn) {
            // While any existing doodle is still animating, the tap is ignored, so only one doodle
            // plays at a time.
            for (int i = 0; i < anim.size; i++) {
                if (anim.get(i)
                        .getAnimation()
                        .isAnimation()) {
                    touchBtn = false;
                    dontDraw = false;
                    return false;
                }
            }
            anim.add(new DoodleAnim(x, y, gr));
        }

        // Every path out of this method clears both flags, so a button press affects only the
        // touch that follows it.
        dontDraw = false;
        touchBtn = false;
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public void runNewThread() {

    }
}
