/*
 * Runs the main menu: a nickname field, three play-mode buttons, achievements and leaderboards
 * entries, a back button, a sign-in toggle, an animated help button, a blinking cursor, and doodle
 * animations spawned by taps in the middle band. The constructor builds all of these and installs
 * one InputMultiplexer with the buttons ahead of the scene. It also zeroes the static session
 * counters in Data and registers a game-services listener. Every button's onTouchDown raises
 * touchBtn, so the scene's touchUp adds no doodle for a tap that began on a button. While the
 * sign-in popup is open, the buttons are removed from the multiplexer and re-added when it closes.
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
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DoodleAnim;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.GoogleData;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.AnimButton;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.buttons.SignButton;
import com.jalnoza.dots.enums.AnalyticsEvent;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IGameServicesListener;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.popups.SignPopup;

import java.util.ArrayList;

public class MenuScene extends Scene implements InputProcessor, Input.TextInputListener {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    /**
     * Holds this scene typed as Scene so the anonymous IButton callbacks can pass the scene as the
     * text-input listener; inside those classes, this would mean the callback object.
     */
    private Scene listener;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private Label textEnterNickname, textName;
    private ArrayList<Button> arrButtons;
    private Button button, buttonName;
    private SignButton btnSignPlus;
    /**
     * Blink phase in seconds: from 0 to 0.5 the cursor is shown, from -0.5 up to 0 it is hidden;
     * present advances it.
     */
    private float cursorTimer = 0;
    /**
     * Doodle animations spawned by taps; present draws all of them every frame.
     */
    private Array<DoodleAnim> anim = new Array<>();

    /**
     * True while the sign-in popup is open. It blocks doodles in touchUp and turns BACK and Q into
     * closing the popup.
     */
    private boolean isPopup = false;
    /**
     * The popup's second button reads these two flags to pick a follow-up scene.
     */
    private boolean isTouchAndroidGame = false;
    private boolean isTouchBlGame = false;
    private SignPopup mPopupSign;

    private AnimButton btnHelp;

    /**
     * Raised by any button's onTouchDown and cleared at the end of every scene touchUp, so it
     * covers exactly one tap.
     */
    private boolean touchBtn = false;

    public MenuScene(GameRenderer gr) {
        super(gr);

        this.gr = gr;
        res = gr.getResources();
        data = gr.getData();

        this.listener = this;

        // спрайт батч по координатам камеры
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        // мультиплексор
        inputMultiplexer = new InputMultiplexer();
        // Replaces the previous scene's global input; back-key catching routes Android BACK to
        // keyDown.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // убираем баннер
        gr.adsResolver.setVisibleBannerAd(false);


        Label.LabelStyle s = new Label.LabelStyle(gr.getFont(0), new Color(0.004f,0.0275f,0.619f,1f));

        // Текст
        textEnterNickname = new Label("", s);
        textEnterNickname.setPosition(427 + 8, 481 + 4);
        textEnterNickname.setAlignment(Align.right);
        textEnterNickname.setText(Language.ENTER_NICKNAME);

        // Текст
        textName = new Label("", s);
        textName.setFontScale(0.9f);
        textName.setPosition(472 + 6, 477 + 6);
        textName.setAlignment(Align.left);
        // Starts from the stored nickname; input() replaces it once the dialog returns.
        textName.setText(Data.NICKNAME1);

        arrButtons = new ArrayList<Button>();

        // Кнопка - ввод ника
        buttonName = new Button(null, null, -1, -1, 670, 490, 215, 225, 40, 40, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                // Opens the platform text dialog, prefilled with the current nickname. The answer
                // arrives later through input() or canceled() on this scene, not as a return
                // value.
                Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_NICKNAME_DIALOG, Data.NICKNAME1, "");
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(buttonName);
        inputMultiplexer.addProcessor(buttonName);

        // Кнопка - Играть против бота
        button = new Button(res.texPlayVsAI[0], res.texPlayVsAI[1], 0, -1, 280, 305, 0, 0, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                gr.analyticsManager.onEvent(AnalyticsEvent.GAME_MODE, "BOT");
                // The analytics event is sent before the transition request, on every release of
                // this button.
                gr.setStartLeaf(GameRenderer.SceneName.PreGameScene, 0);
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // Кнопка - Играть вместе
        button = new Button(res.texPlayVsPl[0], res.texPlayVsPl[1], 0, -1, 280, 215, 0, 0, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                gr.analyticsManager.onEvent(AnalyticsEvent.GAME_MODE, "PLAY_VS_PLAYER");
                gr.setStartLeaf(GameRenderer.SceneName.PreGameScene2, 0);
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // Кнопка - Играть онлайн
        button = new Button(res.texPlayOnline[0], res.texPlayOnline[1], 0, -1, 280, 125, 0, 0, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                // getNetworkState(true) gates the move; if it returns false, the tap does nothing
                // here.
                if (gr.platformResolver.getNetworkState(true)) {
                    gr.analyticsManager.onEvent(AnalyticsEvent.GAME_MODE, "ONLINE");
                    gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
                }
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // Кнопка - Достижения
        button = new Button(res.texAchievements[0], res.texAchievements[1], 0, -1, 820, 10, -10, -10, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                if (gr.platformResolver.getNetworkState(true)) {

                    // A player who is not signed in gets the popup instead of the achievements
                    // screen. The buttons leave the multiplexer first, so taps on the popup cannot
                    // also trigger them. mPopupSign is assigned later in the constructor, but this
                    // callback only runs on a touch after construction has finished.
                    if (!GoogleData.isSigned) {

                        isPopup = true;
                        deactivateButtons();
                        mPopupSign.setText(Language.POPUP_ACHIEVEMENTS);
                        mPopupSign.openPopup();
                    } else {
                        gr.gameServicesResolver.showAchievements();
                    }
                }
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        //Button - Leader board
        button = new Button(res.texLeaderboards[0], res.texLeaderboards[1], 0, -1, 920, 10, -10, -10, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                if (gr.platformResolver.getNetworkState(true)) {
                    if (!GoogleData.isSigned) {

                        isPopup = true;
                        deactivateButtons();
                        // Same flow as achievements, with the leaderboards text in the popup.
                        mPopupSign.setText(Language.POPUP_LEADERBOARDS);
                        mPopupSign.openPopup();
                    } else {
                        gr.gameServicesResolver.showAllLeaderboards();
                    }
                }
            }

            @Override
            public void onTouchMoved() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);


        //Google + button
        btnSignPlus = new SignButton(res.texSignIn[0], res.texSignIn[1], res.texSignOut[0], res.texSignOut[1],
                0, -1, 5, 10, 0, 0, 0, 0, GoogleData.isSigned, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                // Sign-in only starts a request; the toggle flips later, when the listener from
                // setGameServicesListener receives signedIn. Sign-out clears the flag and updates
                // the toggle at once.
                if (!GoogleData.isSigned) {

                    gr.gameServicesResolver.signIn();


                } else {

                        GoogleData.isSigned = false;
                        gr.gameServicesResolver.signOut();
                        btnSignPlus.setState(GoogleData.isSigned);

                }
            }

            @Override
            public void onTouchMoved() {
            }
        });
        // The sign toggle is not in arrButtons, so it is added, drawn, activated and deactivated
        // on its own.
        inputMultiplexer.addProcessor(btnSignPlus);


        // Кнопка - На главную
        button = new Button(res.texBack[0], res.texBack[1], 0, -1, 10, 510, 0, 0, -10, -10, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                gr.setStartLeaf(GameRenderer.SceneName.StartMenuScene, 0);
            }

            @Override
            public void onTouchMoved() {

            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);




        // The popup's first button closes it, restores the menu buttons and starts sign-in. The
        // second closes it, restores the buttons and may request a game setup scene, depending on
        // the two touch flags.
        mPopupSign = new SignPopup(gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();

                //Google game services sign in
                gr.gameServicesResolver.signIn();
            }

            @Override
            public void onBtn2() {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();

                // If both flags are true, both transitions are requested, PreGameScene first and
                // then PreBluetoothGame.
                if (isTouchAndroidGame) {
                    gr.setStartLeaf(GameRenderer.SceneName.PreGameScene, 0);
                }
                if (isTouchBlGame) {
                    gr.setStartLeaf(GameRenderer.SceneName.PreBluetoothGame, 0);
                }

            }

            @Override
            public void onBtn3() {

            }

            @Override
            public void onBtn4() {

            }

            @Override
            public void onBtn5() {

            }
        });




        // Кнопка - Как играть
        btnHelp = new AnimButton(res.texHelpBtn[0], res.texHelpBtn[1], 0, -1, 920, 495, 0, 0, 0, 0, new IButton() {
            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {
                touchBtn = true;
            }

            @Override
            public void onTouchUp() {
                gr.setStartLeaf(GameRenderer.SceneName.HelpScene, 0);
            }

            @Override
            public void onTouchMoved() {

            }
        });
        // btnHelp is outside arrButtons, so present, activateButtons and deactivateButtons each
        // handle it by name.
        inputMultiplexer.addProcessor(btnHelp);
        btnHelp.setAnim();



        // если не делать setInputProcessor
        inputMultiplexer.addProcessor(this);

        //default
        Data.GAMES_VS_BL = 0;
        Data.WINS_VS_BL = 0;
        Data.LOSES_VS_BL = 0;
        Data.LASTSCORE_VS_BL = 0;
        Data.LASTSCORE_BL_VS_PL = 0;
        Data.GAMES_VS_PL = 0;
        Data.WINS_PL1 = 0;
        Data.WINS_PL2 = 0;
        Data.LOSES_PL1 = 0;
        Data.LOSES_PL2 = 0;
        Data.LASTSCORE_PL1 = 0;
        Data.LASTSCORE_PL2 = 0;
        Data.MODE_LEAGUE = 0;

        // Runs after the static Data counters above are zeroed, so each construction of the menu
        // resets the bot, player and league stats and then hooks sign-in callbacks to the toggle.
        setGameServicesListener();
    }


    public void setGameServicesListener() {
        // These callbacks only set the toggle's state; GoogleData.isSigned is not changed here.
        gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
            @Override
            public void signedIn() {
                btnSignPlus.setState(true);
            }

            @Override
            public void signedOut() {
                btnSignPlus.setState(false);
            }
        });
    }


    @Override
    public void create() {
        gr.setEndLeaf(null);
    }


    @Override
    public void update(float dt) {

    }

    /**
     * addProcessor appends, so after reactivation the buttons sit after this scene in the
     * multiplexer's order. touchBtn still works, because it is set on touch down, before the
     * scene's touchUp runs.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
        inputMultiplexer.addProcessor(buttonName);
        inputMultiplexer.addProcessor(btnSignPlus);

        inputMultiplexer.addProcessor(btnHelp);
    }


    /**
     * Removing the buttons from the multiplexer means they get no events while the popup is shown.
     * This scene stays in the multiplexer, so BACK and Q still reach keyDown.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
        inputMultiplexer.removeProcessor(buttonName);
        inputMultiplexer.removeProcessor(btnSignPlus);

        inputMultiplexer.removeProcessor(btnHelp);
    }


    @Override
    public void present(float dt) {
        update(dt);

        batch.begin();

        batch.draw(res.texBgPaperMenu, 0, 0);

        // Doodles are drawn right after the background, so buttons, labels and the popup paint
        // over them.
        for (int i = 0; i < anim.size; i++)
            anim.get(i).present(batch, dt);

        for (int i = 0; i < arrButtons.size(); i++)
            arrButtons.get(i).present(batch, dt, gr.getCamera());

        btnSignPlus.present(batch, dt, gr.getCamera());

        btnHelp.present(batch, dt, gr.getCamera());

        textEnterNickname.draw(batch, 1f);
        textName.draw(batch, 1f);
        // The nickname frame is drawn after both labels, so it covers them wherever they overlap.
        batch.draw(res.texNickFrame, 428 + 32, 450 + 2);

        // мигающий курсор: виден полсекунды, скрыт полсекунды
        if (cursorTimer <= 0.5f && cursorTimer >= 0) {
            batch.draw(res.texNickCursor, 472, 459 + 2);
            cursorTimer += dt;
        } else if (cursorTimer > 0.5f)
            cursorTimer = -0.5f;
        else
            cursorTimer += dt;

        //popup google
        mPopupSign.present(batch, dt);

        batch.end();
    }


    @Override
    public void dispose() {
        // Data is saved before the batch is released; the batch must not be used after this.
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

        // 0 goes to StartMenuScene, 1 to PreGameScene, 2 to PreGameScene2 and 3 to
        // PreBluetoothGame. Any other value leaves the scene unchanged and returns null.
        switch (scene) {
            case 0:
                gameScene = new StartMenuScene(gr);
                break;
            case 1:
                gameScene = new PreGameScene(gr);
                break;
            case 2:
                gameScene = new PreGameScene2(gr);
                break;
            case 3:
                gameScene = new PreBluetoothGame(gr);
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
    public void input(String text) {

        // Nicknames are cut to 10 characters: for example, "abcdefghijkl" (12 characters) becomes
        // "abcdefghij".
        if (text.length() > 10) {
            text = text.substring(0, 10);
        }
        // An empty answer falls back to "Player"; a name made only of spaces is not empty and is
        // kept as typed.
        if (text.equals("")) {
            text = "Player";
        }
        textName.setText(text);
        // The static field is also the prefill that buttonName's dialog offers next time.
        Data.NICKNAME1 = text;
    }

    @Override
    public void canceled() {

    }


    @Override
    public boolean keyDown(int keycode) {

        // With the popup open, BACK only closes it and restores the buttons; otherwise it saves
        // data and requests the start menu.
        if (keycode == Input.Keys.BACK) {

            if (isPopup) {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            } else {
                data.saveData();
                gr.setStartLeaf(GameRenderer.SceneName.StartMenuScene, 0);
            }

        }

        // Q mirrors the BACK handling for keyboards.
        if (keycode == Input.Keys.Q) {

            if (isPopup) {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            } else {
                data.saveData();
                gr.setStartLeaf(GameRenderer.SceneName.StartMenuScene, 0);
            }
            data.saveData();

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

        // The conversion is needed because the band test below uses the same world units as the
        // drawing.
        screenX = gr.getScreenX(screenX);
        screenY = gr.getScreenY(screenY);

        // A doodle needs no popup, a y between 100 and 420 inclusive, and a tap that did not start
        // on a button. For example, a release at y 300 qualifies, while one at y 450, over the
        // nickname row, does not.
        if (!isPopup && screenY >= 100 && screenY <= 420 && !touchBtn) {

            // No new doodle is added while any existing one is still animating. touchBtn is reset
            // before this early return, so the next tap starts clean.
            for (int i = 0; i < anim.size; i++)
                if (anim.get(i).getAnimation().isAnimation()) {
                    touchBtn = false;
                    return false;
                }

            anim.add(new DoodleAnim(screenX, screenY, gr));
        }
        // Cleared on every path, so a button tap blocks only its own release.
        touchBtn = false;

        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        screenX = gr.getScreenX(screenX);
        screenY = gr.getScreenY(screenY);

        return false;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = gr.getScreenX(screenX);
        screenY = gr.getScreenY(screenY);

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

        return inputMultiplexer;
    }

    /**
     * Both edges are inclusive: with x1 10 and width 20, x from 10 through 30 passes and 31 fails;
     * y is checked the same way against y1 and height.
     */
    public boolean isContains(int x, int y, int x1, int y1, int width, int height) {
        return x >= x1 && x <= x1 + width && y >= y1 && y <= y1 + height;
    }
}
