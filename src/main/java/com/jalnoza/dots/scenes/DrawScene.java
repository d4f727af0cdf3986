/*
 * Shows a statistics screen after a match, with one table row for each side giving last score,
 * games played, wins and losses, for one of four match modes chosen by gameType. The constructor
 * builds every label once from static Data fields, so the table does not change while the scene is
 * shown, and present redraws those labels each frame. All input goes through one InputMultiplexer
 * installed in the constructor. While a popup is open the scene's buttons are taken out of that
 * multiplexer, and they are put back when the popup closes. The isExit flag is set on the paths
 * that leave the match, and dispose reads it to decide whether to end the Bluetooth link or online
 * session.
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
import com.jalnoza.dots.AnimatedFrame;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DataBluetooth;
import com.jalnoza.dots.Dynamics;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.popups.RatePopup;
import com.jalnoza.dots.popups.StopGamePopup;
import com.jalnoza.dots.popups.WaitPopup;

import java.util.ArrayList;

/**
 * Acts both as a Scene drawn by the GameRenderer and as an InputProcessor in its own multiplexer,
 * so BACK, ESCAPE and Q key presses reach keyDown below.
 */
public class DrawScene extends Scene implements InputProcessor {

    // vs android
    private Label textNickPlayer, textScorePlayer, textScoreAndroid,
            textGamesVsAndroid, textGamesVsAndroid2, textWinsVsAndroid, textLosesVsAndroid,
            textWinsAndroid, textLosesAndroid;
    /**
     * Created only in the VS_ANDROID branch of the constructor and drawn only in the same branch
     * of present, so it stays null in the other modes.
     */
    private AnimatedFrame animAndroid;
    //local, online, bluetooth
    private Label textNickPlayer1, textNickPlayer2, textScorePlayer1, textScorePlayer2,
            textGamesPl1, textGamesPl2, textWinsPl1, textLosesPl1, textWinsPl2, textLosesPl2;
    private Label textEnterNickname;
    private Label textName;
    // Id game modes
    private static final byte VS_ANDROID = 1, VS_PL = 2, VS_BLUETOOTH = 3, VS_ONLINE = 4;
    // Bounds of table
    public static final int TABLE_POS_Y = 140, LABELS_POS_Y = 323, PLAYER1_POS_Y = 263, PLAYER2_POS_Y = 200;

    /**
     * Set true by every path that leaves the match (the menu button, keys, setScene id 0, the
     * opponent-left Bluetooth message), and read only by dispose. While it stays false, dispose
     * keeps the Bluetooth link and online session running, which the restart paths rely on.
     */
    private boolean isExit = false;

    /**
     * True only while the rate popup is open, and checked first by keyDown's BACK handling. Every
     * path that closes the popup resets it together with re-adding the buttons.
     */
    private boolean isRatePopup = false;
    /**
     * Checked by keyDown ahead of isWaitPopup, and reset together with re-adding the buttons
     * whenever the restart popup is closed from this scene.
     */
    private boolean isRestartPopup = false;
    private boolean isWaitPopup = false;
    private boolean isPushRestart = false;

    private GameRenderer gr;
    private Resources res;
    private Data data;

    /**
     * Expected to be one of VS_ANDROID, VS_PL, VS_BLUETOOTH or VS_ONLINE. Any other value builds
     * and draws only the header row, because both switches skip it.
     */
    private int gameType;

    private SpriteBatch batch;

    /**
     * Installed as the global input processor in the constructor and returned by getMultiplexer.
     * Buttons are removed from it while a popup is open and appended again when the popup closes.
     */
    InputMultiplexer inputMultiplexer;
    /**
     * Holds every button that must be detached from and reattached to the multiplexer around
     * popups, and also the draw list for present. Currently it holds only buttonMenu.
     */
    private ArrayList<Button> arrButtons;
    private Button button;

    // buttons
    private Button buttonMenu;

    /**
     * Shown only from the menu button's online path, and only while both Data.isRate and
     * Data.isRateTemp are false.
     */
    private RatePopup nRatePopup;
    private StopGamePopup nRestartPopup;
    private WaitPopup nWaitPopup;

    // table header labels
    private Label textScoreLabel, textGamesLabel, textWinsLabel, textLosesLabel;

    /*
     * The next method does:
     * initialization buttons, popup and other requires parts
     */
    public DrawScene(GameRenderer gr, int gameType) {
        // The renderer is kept in this class's own gr field as well. That field is what the
        // anonymous callbacks below reach through DrawScene.this.gr.
        super(gr);
        this.gr = gr;
        res = gr.getResources();
        data = this.gr.getData();
        this.gameType = gameType;

        isPushRestart = false;
        batch = new SpriteBatch();
        // The camera's combined matrix is copied once here. Every later batch.draw therefore uses
        // the camera as it was when this scene was built.
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        // Replaces whatever processor the previous scene installed, so from here on only
        // processors added to this multiplexer receive input.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Keeps the Android BACK key from closing the application, and delivers it to keyDown
        // instead, where it closes a popup or leaves the screen.
        Gdx.input.setCatchBackKey(true);
        this.gr.adsResolver.setPositionBannerAd(2);

        arrButtons = new ArrayList<>();

        buttonMenu = new Button(
                res.texPopUpMenu[0], res.texPopUpMenu[1],
                0, -1, 0, 15, 0, -10, -10, -10,
                new IButton() {
                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    // Acts on release rather than press. For Bluetooth it first sends "Q" to the
                    // peer while the link is still up. It then sets isExit so that the later
                    // dispose tears the session down.
                    @Override
                    public void onTouchUp() {
                        if (DrawScene.this.gameType == VS_BLUETOOTH)
                            DrawScene.this.gr.bluetoothResolver.sendBluetoothMessage("Q");
                        isExit = true;
                        if (DrawScene.this.gameType == VS_ONLINE) {
                            // Online mode offers the rate popup when neither rating flag is set.
                            // In that case the scene does not change: the buttons are detached so
                            // taps cannot reach them under the popup, and the scene waits for a
                            // popup button.
                            if (!Data.isRate && !Data.isRateTemp) {
                                for (int i = 0; i < arrButtons.size(); i++)
                                    inputMultiplexer.removeProcessor(arrButtons.get(i));
                                nRatePopup.openPopup();
                                isRatePopup = true;
                            } else {
                                // A nonzero Data.MODE_LEAGUE sends the player back to the league
                                // screen. Zero sends the player to the plain online mode screen.
                                if (Data.MODE_LEAGUE != 0)
                                    DrawScene.this.gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
                                else
                                    DrawScene.this.gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
                            }
                        } else
                            DrawScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
                    }

                    @Override
                    public void offState() {
                    }
                });

        arrButtons.add(buttonMenu);
        inputMultiplexer.addProcessor(buttonMenu);

        // Both active callbacks re-add the buttons only when isRatePopup shows the popup is
        // actually open. This avoids adding the same buttons to the multiplexer twice.
        nRatePopup = new RatePopup(DrawScene.this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                if (isRatePopup) {
                    for (int i = 0; i < arrButtons.size(); i++)
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    nRatePopup.closePopup();
                    isRatePopup = false;
                }
                // Sets isRate and isRateTemp, then saves at once, so the check in the menu
                // button's online path will not offer the popup again.
                DrawScene.this.gr.platformResolver.openUrl(Dynamics.RATE_IT_URL);
                Data.isRateTemp = true;
                Data.isRate = true;
                data.saveData();
            }

            // Declining sets only isRateTemp, and only if the popup was open. That is still enough
            // to make the menu button's online check skip the popup on its next press.
            @Override
            public void onBtn2() {
                if (isRatePopup) {
                    for (int i = 0; i < arrButtons.size(); i++)
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    nRatePopup.closePopup();
                    isRatePopup = false;
                    Data.isRateTemp = true;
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

        // Accepting sends the bytes of "G" as a reliable message and starts a new online game.
        // Declining restores the buttons, closes the popup and leaves the online game, while this
        // scene stays on screen.
        nRestartPopup = new StopGamePopup(DrawScene.this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                // The message is sent before the scene switch is requested. isExit stays false on
                // this path, so dispose will not call leaveGame on the session the new game still
                // needs.
                DrawScene.this.gr.onlineMultiplayerResolver.sendReliableMessage("G".getBytes());
                DrawScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
            }

            @Override
            public void onBtn2() {
                // The buttons are re-added before the popup closes. Doing it in this order means
                // that, once the popup is gone, the menu button is already listening again.
                for (int i = 0; i < arrButtons.size(); i++)
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                nRestartPopup.closePopup();
                isRestartPopup = false;
                DrawScene.this.gr.onlineMultiplayerResolver.leaveGame();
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
        nRestartPopup.setText(Language.POPUP_RESTART);

        // Takes no callback, so it has no button actions of its own. It is closed only from
        // keyDown's BACK handling.
        nWaitPopup = new WaitPopup(DrawScene.this.gr, inputMultiplexer, null);


        // Added after the menu button, so the button sees each event first. Every handler in this
        // class returns false, so the scene never stops events from going further.
        inputMultiplexer.addProcessor(this);


        // Labels
        Label.LabelStyle myStyle = new Label.LabelStyle(DrawScene.this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));

        // top labels
        textScoreLabel = new Label("", myStyle);
        // All table text is drawn at 70% of the font's size, so the column x positions below are
        // matched to that scale.
        textScoreLabel.setFontScale(0.7f);
        textGamesLabel = new Label("", myStyle);
        textGamesLabel.setFontScale(0.7f);
        textWinsLabel = new Label("", myStyle);
        textWinsLabel.setFontScale(0.7f);
        textLosesLabel = new Label("", myStyle);
        textLosesLabel.setFontScale(0.7f);

        // position label
        textScoreLabel.setPosition(287, LABELS_POS_Y);
        textScoreLabel.setAlignment(Align.center);
        textScoreLabel.setText(Language.STAT_SCORE);
        textGamesLabel.setPosition(385, LABELS_POS_Y);
        textGamesLabel.setAlignment(Align.center);
        textGamesLabel.setText(Language.STAT_GAMES);
        textWinsLabel.setPosition(490, LABELS_POS_Y);
        textWinsLabel.setAlignment(Align.center);
        textWinsLabel.setText(Language.STAT_WINS);
        textLosesLabel.setPosition(590, LABELS_POS_Y);
        textLosesLabel.setAlignment(Align.center);
        textLosesLabel.setText(Language.STAT_LOSES);

        // Each mode fills two rows from its own set of Data fields. The "" + value and value + ""
        // forms both turn the int into a string for setText.
        switch (gameType) {
            case VS_ANDROID:
                textNickPlayer = new Label("", myStyle);
                textNickPlayer.setFontScale(0.7f);
                textScorePlayer = new Label("", myStyle);
                textScorePlayer.setFontScale(0.7f);
                textScoreAndroid = new Label("", myStyle);
                textScoreAndroid.setFontScale(0.7f);
                textGamesVsAndroid = new Label("", myStyle);
                textGamesVsAndroid.setFontScale(0.7f);
                textGamesVsAndroid2 = new Label("", myStyle);
                textGamesVsAndroid2.setFontScale(0.7f);
                textWinsVsAndroid = new Label("", myStyle);
                textWinsVsAndroid.setFontScale(0.7f);
                textLosesVsAndroid = new Label("", myStyle);
                textLosesVsAndroid.setFontScale(0.7f);
                textWinsAndroid = new Label("", myStyle);
                textWinsAndroid.setFontScale(0.7f);
                textLosesAndroid = new Label("", myStyle);
                textLosesAndroid.setFontScale(0.7f);

                // The nickname is right-aligned with its x at 220, so it ends just left of the
                // score column. In this mode only the human player gets a name, and the second row
                // shows the animated avatar drawn at x 165 in present.
                textNickPlayer.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer.setAlignment(Align.right);
                textNickPlayer.setText(Data.NICKNAME1);
                textScorePlayer.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer.setAlignment(Align.center);
                textScorePlayer.setText("" + Data.LASTSCORE_PL_VS_AN);
                textScoreAndroid.setPosition(287, PLAYER2_POS_Y);
                textScoreAndroid.setAlignment(Align.center);
                textScoreAndroid.setText("" + Data.LASTSCORE_AN_VS_PL);
                // The game count is the same total for both sides, so the same field fills both
                // rows.
                textGamesVsAndroid.setPosition(385, PLAYER1_POS_Y);
                textGamesVsAndroid.setAlignment(Align.center);
                textGamesVsAndroid.setText("" + Data.GAMES_VS_ANDROID);
                textGamesVsAndroid2.setPosition(385, PLAYER2_POS_Y);
                textGamesVsAndroid2.setAlignment(Align.center);
                textGamesVsAndroid2.setText("" + Data.GAMES_VS_ANDROID);
                // The Android row mirrors the player's row: its wins come from LOSES_VS_ANDROID
                // and its losses from WINS_VS_ANDROID. For example, with 3 wins and 1 loss stored,
                // the player row shows 3 | 1 and the Android row shows 1 | 3.
                textWinsVsAndroid.setPosition(490, PLAYER1_POS_Y);
                textWinsVsAndroid.setAlignment(Align.center);
                textWinsVsAndroid.setText("" + Data.WINS_VS_ANDROID);
                textWinsAndroid.setPosition(490, PLAYER2_POS_Y);
                textWinsAndroid.setAlignment(Align.center);
                textWinsAndroid.setText("" + Data.LOSES_VS_ANDROID);
                textLosesVsAndroid.setPosition(590, PLAYER1_POS_Y);
                textLosesVsAndroid.setAlignment(Align.center);
                textLosesVsAndroid.setText("" + Data.LOSES_VS_ANDROID);
                textLosesAndroid.setPosition(590, PLAYER2_POS_Y);
                textLosesAndroid.setAlignment(Align.center);
                textLosesAndroid.setText("" + Data.WINS_VS_ANDROID);

                // The animation's frames come from res.tAnim_Android. present draws only the frame
                // returned by getFrame(0).
                animAndroid = new AnimatedFrame(res.tAnim_Android);
                animAndroid.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                break;
            case VS_PL:
                textNickPlayer1 = new Label("", myStyle);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", myStyle);
                textNickPlayer2.setFontScale(0.7f);
                textScorePlayer1 = new Label("", myStyle);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", myStyle);
                textScorePlayer2.setFontScale(0.7f);
                textGamesPl1 = new Label("", myStyle);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", myStyle);
                textGamesPl2.setFontScale(0.7f);
                textWinsPl1 = new Label("", myStyle);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", myStyle);
                textLosesPl1.setFontScale(0.7f);
                textWinsPl2 = new Label("", myStyle);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", myStyle);
                textLosesPl2.setFontScale(0.7f);

                // Two-player mode names both rows at x 170, which is further left than in Android
                // mode because there is no avatar. The two-argument setAlignment sets the label's
                // alignment and its line alignment together.
                textNickPlayer1.setPosition(170, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right, Align.center);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(170, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right, Align.center);
                textNickPlayer2.setText(Data.NICKNAME2);
                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center, Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_PL1 + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center, Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_PL2 + "");
                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center, Align.center);
                textGamesPl1.setText(Data.GAMES_VS_PL + "");
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center, Align.center);
                textGamesPl2.setText(Data.GAMES_VS_PL + "");
                // Unlike the other modes, each local player has a separate wins and losses field.
                // Nothing is mirrored here, and the values need not be the opposite of each other.
                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center, Align.center);
                textWinsPl1.setText(Data.WINS_PL1 + "");
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center, Align.center);
                textWinsPl2.setText(Data.WINS_PL2 + "");
                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center, Align.center);
                textLosesPl1.setText(Data.LOSES_PL1 + "");
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center, Align.center);
                textLosesPl2.setText(Data.LOSES_PL2 + "");
                break;
            case VS_ONLINE:
                textNickPlayer1 = new Label("", myStyle);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", myStyle);
                textNickPlayer2.setFontScale(0.7f);
                textScorePlayer1 = new Label("", myStyle);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", myStyle);
                textScorePlayer2.setFontScale(0.7f);
                textGamesPl1 = new Label("", myStyle);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", myStyle);
                textGamesPl2.setFontScale(0.7f);
                textWinsPl1 = new Label("", myStyle);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", myStyle);
                textLosesPl1.setFontScale(0.7f);
                textWinsPl2 = new Label("", myStyle);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", myStyle);
                textLosesPl2.setFontScale(0.7f);

                textNickPlayer1.setPosition(170, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right, Align.center);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(170, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right, Align.center);
                // The second row shows the opponent's name as Data.OPPONENT_NAME held it when this
                // scene was built. A name that arrives later is not shown.
                textNickPlayer2.setText(Data.OPPONENT_NAME);
                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center, Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_VS_ONLINE + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center, Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_ONLINE_VS_PL + "");
                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center, Align.center);
                textGamesPl1.setText("" + Data.GAMES_VS_ONLINE);
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center, Align.center);
                textGamesPl2.setText("" + Data.GAMES_VS_ONLINE);
                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center, Align.center);
                textWinsPl1.setText("" + Data.WINS_VS_ONLINE);
                // The opponent's wins and losses are the player's online losses and wins, swapped,
                // the same way as in Android mode.
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center, Align.center);
                textWinsPl2.setText("" + Data.LOSES_VS_ONLINE);
                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center, Align.center);
                textLosesPl1.setText("" + Data.LOSES_VS_ONLINE);
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center, Align.center);
                textLosesPl2.setText("" + Data.WINS_VS_ONLINE);
                break;
            case VS_BLUETOOTH:
                textNickPlayer1 = new Label("", myStyle);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", myStyle);
                textNickPlayer2.setFontScale(0.7f);
                textScorePlayer1 = new Label("", myStyle);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", myStyle);
                textScorePlayer2.setFontScale(0.7f);
                textGamesPl1 = new Label("", myStyle);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", myStyle);
                textGamesPl2.setFontScale(0.7f);
                textWinsPl1 = new Label("", myStyle);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", myStyle);
                textLosesPl1.setFontScale(0.7f);
                textWinsPl2 = new Label("", myStyle);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", myStyle);
                textLosesPl2.setFontScale(0.7f);

                textNickPlayer1.setPosition(170, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right, Align.center);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(170, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right, Align.center);
                // Bluetooth reuses Data.OPPONENT_NAME for the second row, the same field as online
                // mode.
                textNickPlayer2.setText(Data.OPPONENT_NAME);
                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center, Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_VS_BL + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center, Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_BL_VS_PL + "");
                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center, Align.center);
                textGamesPl1.setText("" + Data.GAMES_VS_BL);
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center, Align.center);
                textGamesPl2.setText("" + Data.GAMES_VS_BL);
                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center, Align.center);
                textWinsPl1.setText("" + Data.WINS_VS_BL);
                // The peer's wins and losses are the local Bluetooth losses and wins, swapped.
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center, Align.center);
                textWinsPl2.setText("" + Data.LOSES_VS_BL);
                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center, Align.center);
                textLosesPl1.setText("" + Data.LOSES_VS_BL);
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center, Align.center);
                textLosesPl2.setText("" + Data.WINS_VS_BL);
                break;
        }
    }

    /**
     * Runs when the renderer replaces this scene. The Bluetooth link and the online session are
     * torn down only if the player left on purpose, which is when isExit is true. Data is always
     * saved, and the batch created in the constructor is always released.
     */
    @Override
    public void dispose() {
        if (isExit) {
            if (gameType == VS_BLUETOOTH)
                gr.bluetoothResolver.stopBluetooth();

            if (gameType == VS_ONLINE) {
                gr.onlineMultiplayerResolver.leaveGame();
                // Clears the online state flags in Data, so a later online screen starts from a
                // clean state and does not treat the old match as still running.
                Data.ONLINE_PLAYERS_IN_GAME = false;
                Data.ONLINE_IN_GAME = false;
                Data.SEND_NICKNAMES = false;
                Data.IS_DISCONNECT = false;
            }
        }
        data.saveData();
        batch.dispose();
    }

    /**
     * BACK closes at most one popup per press, checking the rate popup first, then the restart
     * popup, then the wait popup. Only with no popup open does it leave the screen. ESCAPE and Q
     * are checked independently afterwards, and the method always returns false.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            if (isRatePopup) {
                // Dismissing the rate popup with BACK counts as declining it: only isRateTemp is
                // set.
                Data.isRateTemp = true;
                isRatePopup = false;
                nRatePopup.closePopup();
                for (int i = 0; i < arrButtons.size(); i++)
                    inputMultiplexer.addProcessor(arrButtons.get(i));
            } else if (isRestartPopup) {
                for (int i = 0; i < arrButtons.size(); i++)
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                nRestartPopup.closePopup();
                isRestartPopup = false;
                // Closing the restart popup with BACK also leaves the online game, the same way as
                // its decline button.
                gr.onlineMultiplayerResolver.leaveGame();
            } else if (isWaitPopup) {
                for (int i = 0; i < arrButtons.size(); i++)
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                nWaitPopup.closePopup();
                isWaitPopup = false;
                gr.onlineMultiplayerResolver.leaveGame();
            } else {
                // With no popup open, BACK leaves the way the menu button does, but it saves first
                // and never offers the rate popup. Online play still goes back to either the
                // league screen or the online mode screen, depending on Data.MODE_LEAGUE.
                data.saveData();
                if (gameType == VS_BLUETOOTH)
                    gr.bluetoothResolver.sendBluetoothMessage("Q");
                isExit = true;
                if (gameType == VS_ONLINE)
                    if (Data.MODE_LEAGUE != 0)
                        gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
                    else
                        gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
                else
                    gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
            }
        }

        // ESCAPE always goes to the main menu, whatever the mode, so online play does not take the
        // league or online-mode route here.
        if (keycode == Input.Keys.ESCAPE) {
            data.saveData();
            if (gameType == VS_BLUETOOTH)
                gr.bluetoothResolver.sendBluetoothMessage("Q");
            isExit = true;
            gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
        }

        // Q sends "Q" over Bluetooth in every mode, not only in Bluetooth mode, and then exits to
        // the menu.
        if (keycode == Input.Keys.Q) {
            data.saveData();
            gr.bluetoothResolver.sendBluetoothMessage("Q");
            isExit = true;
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The converted coordinates are discarded. Returning false lets the multiplexer keep
        // offering the touch to any processor after this one.
        GameRenderer.getScreenX(screenX);
        GameRenderer.getScreenY(screenY);

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        GameRenderer.getScreenX(screenX);
        GameRenderer.getScreenY(screenY);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        GameRenderer.getScreenX(screenX);
        GameRenderer.getScreenY(screenY);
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
    public void create() {
        this.gr.setEndLeaf(null);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void update(float deltaTime) {
    }

    /**
     * The batch draws in call order, so later items appear on top. The background comes first,
     * then the buttons, then the stat table over them, then the text, and finally the popups so
     * they cover everything else.
     */
    @Override
    public void present(float deltaTime) {
        update(deltaTime);

        batch.begin();

        // Textures are drawn at fixed world coordinates, which match the column and row positions
        // set for the labels in the constructor.
        batch.draw(res.texBgPaperMenu, 0, 0);
        batch.draw(res.texDrawLabel, 140, 370);
        batch.draw(res.texDrawPencil, 685, 50);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }

        // The table texture starts at y = TABLE_POS_Y (140), under both data rows (263 and 200)
        // and the header (323), so all the text falls on it.
        batch.draw(res.texStatTable, 140, TABLE_POS_Y);

        textScoreLabel.draw(batch, 1f);
        textGamesLabel.draw(batch, 1f);
        textWinsLabel.draw(batch, 1f);
        textLosesLabel.draw(batch, 1f);

        // This switch must match the one in the constructor. Each branch draws only the labels
        // that its constructor branch created, because labels from the other modes are null.
        switch (gameType) {
            case VS_ANDROID:
                textScoreAndroid.draw(batch, 1f);
                textNickPlayer.draw(batch, 1f);
                textScorePlayer.draw(batch, 1f);
                textGamesVsAndroid.draw(batch, 1f);
                textGamesVsAndroid2.draw(batch, 1f);
                textWinsVsAndroid.draw(batch, 1f);
                textLosesVsAndroid.draw(batch, 1f);
                textWinsAndroid.draw(batch, 1f);
                textLosesAndroid.draw(batch, 1f);
                // The avatar sits in the second row, left of the score column, in place of the
                // opponent's nickname.
                batch.draw(animAndroid.getFrame(0), 165, 178);
                break;
            case VS_PL:
                textNickPlayer1.draw(batch, 1f);
                textNickPlayer2.draw(batch, 1f);
                textScorePlayer1.draw(batch, 1f);
                textScorePlayer2.draw(batch, 1f);
                textGamesPl1.draw(batch, 1f);
                textGamesPl2.draw(batch, 1f);
                textWinsPl1.draw(batch, 1f);
                textLosesPl1.draw(batch, 1f);
                textWinsPl2.draw(batch, 1f);
                textLosesPl2.draw(batch, 1f);
                break;
            case VS_ONLINE:
                textNickPlayer1.draw(batch, 1f);
                textNickPlayer2.draw(batch, 1f);
                textScorePlayer1.draw(batch, 1f);
                textScorePlayer2.draw(batch, 1f);
                textGamesPl1.draw(batch, 1f);
                textGamesPl2.draw(batch, 1f);
                textWinsPl1.draw(batch, 1f);
                textLosesPl1.draw(batch, 1f);
                textWinsPl2.draw(batch, 1f);
                textLosesPl2.draw(batch, 1f);
                break;
            case VS_BLUETOOTH:
                textNickPlayer1.draw(batch, 1f);
                textNickPlayer2.draw(batch, 1f);
                textScorePlayer1.draw(batch, 1f);
                textScorePlayer2.draw(batch, 1f);
                textGamesPl1.draw(batch, 1f);
                textGamesPl2.draw(batch, 1f);
                textWinsPl1.draw(batch, 1f);
                textLosesPl1.draw(batch, 1f);
                textWinsPl2.draw(batch, 1f);
                textLosesPl2.draw(batch, 1f);
                break;
        }

        // All three popups are presented every frame. Whether each one actually shows anything
        // depends on its own open or closed state.
        nRatePopup.present(batch, deltaTime);
        nRestartPopup.present(batch, deltaTime);
        nWaitPopup.present(batch, deltaTime);

        batch.end();
    }

    /**
     * Turns a numeric scene id into a new scene and installs it through gr.setScene. Id 0 sends
     * "Q" over Bluetooth and sets isExit before going to the menu, while id 5 goes to the menu
     * without doing either. An id with no case returns null and leaves the current scene in place.
     */
    @Override
    public Scene setScene(int sceneId) {
        Scene nS = null;
        switch (sceneId) {
            case 0:
                gr.bluetoothResolver.sendBluetoothMessage("Q");
                isExit = true;
                nS = new MenuScene(gr);
                break;
            case 4:
                // The Bluetooth game is started with the same argument, 35, that bluetoothMessage
                // passes with GameRenderer.SceneName.GameBl.
                nS = new GameBl(gr, 35);
                break;
            case 5:
                nS = new MenuScene(gr);
                break;
            case 3:
                nS = new PreBluetoothGame(gr);
                break;
            case 1:
                // Each local mode gets its own board size from Data: BOARDSIZE_AN for the AI game
                // and BOARDSIZE_PL for the two-player game.
                nS = new GameAI(gr, Data.BOARDSIZE_AN);
                break;
            case 2:
                nS = new GamePl(gr, Data.BOARDSIZE_PL);
                break;
        }
        if (nS != null) {
            gr.setScene(nS);
        }
        return nS;
    }

    @Override
    public void pluginMessage(String message, String value) {

    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public void runNewThread() {

    }

    public void googleMessage(int number, String m) {

    }

    @Override
    public void bluetoothMessage(int what, String msg) {
        // RC_RESTART and RC_CONNECT both start the Bluetooth game with isExit left false, so the
        // link survives dispose. RC_OPPONENT_LEFT returns to the menu and sets isExit so dispose
        // stops Bluetooth. Other codes are ignored.
        switch (what) {
            case DataBluetooth.RC_RESTART:
                gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
                break;
            case DataBluetooth.RC_CONNECT:
                gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
                break;
            case DataBluetooth.RC_OPPONENT_LEFT:
                gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
                isExit = true;
                break;
        }
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // Returns the same multiplexer that was installed as the input processor in the
        // constructor, so a caller can add or remove processors on it.
        return inputMultiplexer;
    }
}
