/*
 * Shows a logo on a white screen while the game's resources load, then moves on to the start menu
 * or straight into an online game. present draws the logo and then drives update, which starts
 * res.load() on the tenth frame, polls the asset manager until loading is done, and waits about
 * three seconds from the start of loading before asking for the next scene. If the policy has not
 * been accepted yet, a popup is shown first and ads are set up when it closes. The game-services
 * listener and nextScene share the startOnlineGame and setNewScene flags, so the switch is made
 * either by the timer or, later, by a service callback.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.interfaces.IEndEvent;
import com.jalnoza.dots.interfaces.IGameServicesListener;

public class PreloaderScene extends Scene implements InputProcessor {
    /**
     * A float, but it only counts whole calls up to 10, and loading starts when it equals exactly
     * 10.
     */
    private float updateCount = 0; // счетчик вызовов метода
    /**
     * Holds the delta of the frame that started loading, while stopTimeCount sums every delta from
     * that frame on. At 60 fps both start near 0.0167, so the three-second gap is reached after
     * about 181 frames.
     */
    private float startTimeCount = 0; // время запуска загрузки ресурсов
    private float stopTimeCount = 0; // конечное время загрузки ресурсов
    private boolean startLoad = false; // флаг запуска загрузки ресурсов
    private boolean setNewScene = false; // флаг установки новой сцены
    private boolean isLoaded = false; // флаг - загрузка завершена
    /**
     * Set by the startGame callback and cleared by callbackStatusCode; nextScene reads it to
     * choose between an online game and the menu.
     */
    private boolean startOnlineGame = false;

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;

    InputMultiplexer inputMultiplexer;

// -------------------------------------------------------------------------------------------

    private Texture bgLogo;

    public PreloaderScene(GameRenderer gr) {
        super(gr);

        this.gr = gr;

        res = this.gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();

        // подгрузка картинки для фона
        res.getManager().load("gfx/logo.png", Texture.class, res.getTextureParameter());
        // finishLoading blocks until the logo is in memory, so bgLogo can be drawn on the first
        // frame before the other resources start loading asynchronously.
        res.getManager().finishLoading();
        bgLogo = res.getManager().get("gfx/logo.png", Texture.class);

        updateCount = 0;
        startLoad = false;
        setNewScene = false;
        isLoaded = false;

        createGameServicesListener();
    }

    private void createGameServicesListener() {
        gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
            @Override
            public void startGame(int statusCode) {
                startOnlineGame = true;
                // This switches scenes only if the timer has already asked for a switch; otherwise
                // the timer's own later call to nextScene sees the flag.
                if (setNewScene) nextScene();
            }

            @Override
            public void acceptedInvitation(int statusCode) {
            }

            @Override
            public void callbackStatusCode(int statusCode) {
                // Clearing the invitation flag makes nextScene fall through to the start menu.
                gr.mGameServicesManager.isAcceptedInvitation = false;
                startOnlineGame = false;
                if (setNewScene) nextScene();
            }
        });
    }

    @Override
    public void update(float delta) {
        if (updateCount < 10) updateCount++;
        // The logo is drawn for nine frames before loading begins.
        if (!startLoad && updateCount == 10) {
            startLoad = true;
            stopTimeCount = 0;
            startTimeCount = 0 + delta;
            res.load();
        }

        // Загрузка ресурсов
        if (startLoad && res.getManager().update()) {
            if (!isLoaded) {
                res.loadCompleted();
                isLoaded = true;
            }
        }

        // The timer stops once the switch has been requested.
        if (startLoad && !setNewScene) stopTimeCount += delta;

        if (isLoaded && stopTimeCount - startTimeCount >= 3.0f && !setNewScene) {
            // This is set before the popup opens, so the block runs only once even while the popup
            // waits for the user.
            setNewScene = true;

            if (!gr.platformResolver.isAcceptedPolicy()) { // если пользователь не нажал кнопку принять
                gr.platformResolver.showAcceptPopup(new IEndEvent() { // то показываем ему Popup и кнопку принять
                    @Override
                    public void onEndEvent() { // событие после нажатия кнопки
                        // Ads are set up here only on the popup path; when the policy was already
                        // accepted, nextScene is called without this.
                        gr.mAdsManager.initAds(true);
                        nextScene();
                    }
                });
            } else nextScene();

        }

    }

    /**
     * There are three cases: an accepted invitation with a started game opens GameOnline; no
     * accepted invitation opens the start menu; an accepted invitation whose game has not started
     * does nothing, and a later listener callback calls this again.
     */
    private void nextScene() {
        if (gr.mGameServicesManager.isAcceptedInvitation && startOnlineGame) {
            gr.isConnect = true;
            gr.setScene(new GameOnline(gr,35));
            SoundManager.SoundFile.play(SoundManager.SOUND_CONNECT);
        } else if (!gr.mGameServicesManager.isAcceptedInvitation) {
            gr.setScene(new StartMenuScene(gr));
        }
    }

    @Override
    public void present(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        batch.begin();
        batch.draw(bgLogo, 0, 0);
        batch.end();

        // The frame is drawn before update runs, so a scene switch in update takes effect after
        // this frame's logo is shown.
        update(delta);
    }

    @Override
    public void dispose() {
        // Releases the logo that the constructor loaded into the shared manager.
        res.getManager().unload("gfx/logo.png");
        batch.dispose();
    }

    // установка новой сцены
    @Override
    public Scene setScene(int backId) {
        Scene scene = null;
        // Only id 1 is handled; any other id returns null and leaves the current scene in place.
        switch (backId) {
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
    public boolean keyDown(int keycode) {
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
    public boolean touchUp(int x, int y, int pointer, int button) {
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
    public void bluetoothMessage(int what, String msg) {

    }

    @Override
    public void pluginMessage(String message, String value) {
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

    @Override
    public void create() {

    }
}
