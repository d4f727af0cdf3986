/*
 * Shows the end-of-game screen. It has a statistics table filled from static Data fields, a
 * restart button, a menu button, and three popups: rating, an opponent's rematch request, and
 * waiting for the opponent. The constructor picks labels, stats and side effects by gameType, and
 * present draws them every frame in a fixed back-to-front order. All input goes through one
 * InputMultiplexer. When a popup opens the buttons are removed from it, and they are re-added when
 * it closes. The boolean flags record which popup is showing, so BACK and network callbacks close
 * the right one. Leaving sets isExit, which dispose reads to stop Bluetooth or leave the online
 * game, while the online rematch paths clear it.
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
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.GoogleData;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.Utils;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IGameServicesListener;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.popups.RatePopup;
import com.jalnoza.dots.popups.StopGamePopup;
import com.jalnoza.dots.popups.WaitPopup;

import java.util.ArrayList;

/**
 * The scene is also an InputProcessor, added to its own multiplexer after the buttons, so it sees
 * keys and touches as part of the same chain.
 */
public class WinScene extends Scene implements InputProcessor {
    private GameRenderer gr;
    private Resources res;
    private Data data;

    private SpriteBatch batch;

    /**
     * Set when the player leaves toward a menu. dispose tears down the Bluetooth or online session
     * only when it is true, and the online rematch paths reset it to false so the session survives
     * the scene change.
     */
    private boolean isExit = false;
    /**
     * Chooses every branch in this class: 1 restarts GameAI, 21 and 22 restart GamePl, 3 and 30
     * share the Bluetooth stats, and 4 and 40 share the online stats. Types 30 and 40 get no
     * restart button.
     */
    private int gameType;
    /**
     * True while this scene's rate popup is open, so the popup callbacks and BACK know they must
     * add the scene buttons back to the multiplexer.
     */
    private boolean isRatePopup = false;
    /**
     * True while the rematch popup opened by onRestart is showing. BACK and peerLeft use it to
     * close that popup.
     */
    private boolean isRestartPopup = false;
    /**
     * True while the wait popup is showing after this side pushed an online restart.
     */
    private boolean isWaitPopup = false;
    /**
     * Set once this side has asked for or accepted an online rematch. readMessage and inGame only
     * move to GameOnline when it is set, and the leaf listener in create skips the fullscreen ad
     * while it is set.
     */
    private boolean isPushRestart = false;
    /**
     * The only input processor this scene installs; getMultiplexer returns it. Buttons are added
     * to and removed from it as popups open and close.
     */
    InputMultiplexer inputMultiplexer;

    public WinScene(GameRenderer gr, int type) {
        super(gr);

        this.gr = gr;
        res = gr.getResources();
        data = gr.getData();
        gameType = type;

        // batch
        batch = new SpriteBatch();
        // Uses the camera's combined matrix, so the fixed coordinates used in present, such as
        // 140, 340, are in the camera's world units.
        batch.setProjectionMatrix(gr.getCamera().combined);

        // input processors
        inputMultiplexer = new InputMultiplexer();
        // Installing the multiplexer in the constructor makes it the active input target as soon
        // as the scene exists. Catching BACK lets keyDown handle the key instead of the platform.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        gr.adsResolver.setPositionBannerAd(2);

        // buttons
        arrButtons = new ArrayList<Button>();
        // What a touch-up does depends on gameType. For local types 1, 21 and 22, while the player
        // has neither rated nor dismissed the prompt, the first restart only opens the rate popup,
        // and the player must tap restart again after closing it.
        buttonRestart = new Button(res.texRestartBtn[0], res.texRestartBtn[1], 0, -1, 200,
                15, -10, -10, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                switch (gameType) {
                    case 1:
                        // Removing every button processor stops taps from reaching restart or menu
                        // while the rate popup is on screen. onBtn1, onBtn2 and BACK add them
                        // back.
                        if (!Data.isRate && !Data.isRateTemp) {
                            for (int i = 0; i < arrButtons.size(); i++) {
                                inputMultiplexer.removeProcessor(arrButtons.get(i));
                            }
                            nRatePopup.openPopup();
                            isRatePopup = true;
                        } else
                            gr.setStartLeaf(GameRenderer.SceneName.GameAI, Data.BOARDSIZE_AN);
                        break;
                    case 21:
                        if (!Data.isRate && !Data.isRateTemp) {
                            for (int i = 0; i < arrButtons.size(); i++) {
                                inputMultiplexer.removeProcessor(arrButtons.get(i));
                            }
                            nRatePopup.openPopup();
                            isRatePopup = true;
                        } else
                            gr.setStartLeaf(GameRenderer.SceneName.GamePl, Data.BOARDSIZE_PL);
                        break;
                    case 22:
                        if (!Data.isRate && !Data.isRateTemp) {
                            for (int i = 0; i < arrButtons.size(); i++) {
                                inputMultiplexer.removeProcessor(arrButtons.get(i));
                            }
                            nRatePopup.openPopup();
                            isRatePopup = true;
                        } else
                            gr.setStartLeaf(GameRenderer.SceneName.GamePl, Data.BOARDSIZE_PL);
                        break;
                    case 3:
                        // Bluetooth restart is immediate: R tells the peer, and this side starts
                        // GameBl with argument 35 without waiting for a reply.
                        gr.bluetoothResolver.sendBluetoothMessage("R");
                        gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
                        break;
                    case 4:
                        // Online restart is only a request. R goes out as bytes, isPushRestart is
                        // set, the buttons are disabled and the wait popup shows. It stays until
                        // readMessage or inGame from the game-services listener moves to
                        // GameOnline, or until BACK or peerLeft cancels it.
                        gr.onlineMultiplayerResolver.sendReliableMessage("R".getBytes());
                        isPushRestart = true;
                        for (int i = 0; i < arrButtons.size(); i++) {
                            inputMultiplexer.removeProcessor(arrButtons.get(i));
                        }
                        nWaitPopup.openPopup();
                        isWaitPopup = true;
                        break;
                }
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }
        });
        // Types 30 and 40 never get the restart button, so arrButtons holds only the menu button
        // for them and the restart handler cannot fire.
        if (gameType != 30 && gameType != 40) {
            arrButtons.add(buttonRestart);
            inputMultiplexer.addProcessor(buttonRestart);
        }

        // Menu button. For Bluetooth type 3 it first sends Q to the peer. isExit is set before any
        // branch, so even when the rate popup opens instead of leaving, a later dispose still
        // tears down the session.
        buttonMenu = new Button(res.texPopUpMenu[0], res.texPopUpMenu[1], 0, -1, 0, 15,
                0, -10, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {

                if (gameType == 3)
                    gr.bluetoothResolver.sendBluetoothMessage("Q");

                isExit = true;
                // Online types gate leaving on the rate prompt, as the local restarts do. Once the
                // player has rated or dismissed the prompt, a nonzero MODE_LEAGUE goes to the
                // league screen and 0 goes to the online mode screen.
                if (gameType == 4 || gameType == 40) {
                    if (Data.isRate || Data.isRateTemp) {
                        if (Data.MODE_LEAGUE != 0)
                            gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
                        else
                            gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);

                    } else {
                        for (int i = 0; i < arrButtons.size(); i++) {
                            inputMultiplexer.removeProcessor(arrButtons.get(i));
                        }
                        nRatePopup.openPopup();
                        isRatePopup = true;
                    }
                } else {
                    gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
                }
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }
        });
        // The menu button is added for every gameType, so at least this button stays available in
        // all modes.
        arrButtons.add(buttonMenu);
        inputMultiplexer.addProcessor(buttonMenu);

        // popUps
        nRatePopup = new RatePopup(gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                // Buttons are restored only if this scene opened the popup. Opening the store
                // page, setting both rating flags and saving happen on every call, so the restart
                // and menu gates above let the player through from then on.
                if (isRatePopup) {
                    for (int i = 0; i < arrButtons.size(); i++) {
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    }
                    isRatePopup = false;
                    nRatePopup.closePopup();
                }
                gr.platformResolver.openUrl("market://details?id=com.jalnoza.dots");
                Data.isRateTemp = true;
                Data.isRate = true;
                data.saveData();
            }

            @Override
            public void onBtn2() {
                // Dismissing sets only isRateTemp and does not call saveData here. isRateTemp
                // alone already satisfies the gates above, so the prompt does not block the next
                // tap.
                if (isRatePopup) {
                    for (int i = 0; i < arrButtons.size(); i++) {
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    }
                    isRatePopup = false;
                    nRatePopup.closePopup();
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

        // Shown when the opponent asks for a rematch through onRestart. Accepting sets
        // isPushRestart, which also suppresses the fullscreen ad in create, then replies with G
        // and starts GameOnline with argument 35.
        nRestartPopup = new StopGamePopup(gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                isPushRestart = true;
                gr.onlineMultiplayerResolver.sendReliableMessage("G".getBytes());
                gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
            }

            @Override
            public void onBtn2() {
                // Declining re-adds all buttons and then removes restart from both the list and
                // the multiplexer, leaving only the menu button active before the online game is
                // left.
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                }
                arrButtons.remove(buttonRestart);
                inputMultiplexer.removeProcessor(buttonRestart);
                nRestartPopup.closePopup();
                isRestartPopup = false;

                gr.onlineMultiplayerResolver.leaveGame();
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

        // Created with a null IPopup, so nothing here reacts to its buttons. It is closed from
        // readMessage, inGame, peerLeft or BACK.
        nWaitPopup = new WaitPopup(gr, inputMultiplexer, null);




        // Labels
        inputMultiplexer.addProcessor(this);

        // Both styles use font 0 and the same colour. END_GAME_LABEL is used only for textWinner.
        Label.LabelStyle STAT_LABEL = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        Label.LabelStyle END_GAME_LABEL = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));

        // The four header labels are built for every gameType at LABELS_POS_Y. Their x positions
        // 287, 385, 490 and 590 are the column centres that the player rows below reuse.
        textScoreLabel = new Label("", STAT_LABEL);
        textScoreLabel.setFontScale(0.65f);
        textGamesLabel = new Label("", STAT_LABEL);
        textGamesLabel.setFontScale(0.65f);
        textWinsLabel = new Label("", STAT_LABEL);
        textWinsLabel.setFontScale(0.65f);
        textLosesLabel = new Label("", STAT_LABEL);
        textLosesLabel.setFontScale(0.65f);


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


        // Each branch creates only the labels that present draws for the same gameType. Any other
        // gameType leaves them all null, and present's default branch draws none of them.
        switch (gameType) {
            case 21:
                textWinner = new Label("", END_GAME_LABEL);
                textWinner.setFontScale(0.7f);

                textNickPlayer1 = new Label("", STAT_LABEL);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", STAT_LABEL);
                textNickPlayer2.setFontScale(0.7f);

                textScorePlayer1 = new Label("", STAT_LABEL);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", STAT_LABEL);
                textScorePlayer2.setFontScale(0.7f);

                textGamesPl1 = new Label("", STAT_LABEL);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", STAT_LABEL);
                textGamesPl2.setFontScale(0.7f);

                textWinsPl1 = new Label("", STAT_LABEL);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", STAT_LABEL);
                textLosesPl1.setFontScale(0.7f);

                textWinsPl2 = new Label("", STAT_LABEL);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", STAT_LABEL);
                textLosesPl2.setFontScale(0.7f);

                textWinner.setPosition(512, 465);
                // This scale of 2 replaces the 0.7 set when the label was created, so the winner
                // line is drawn larger than the table text.
                textWinner.setFontScale(2);
                textWinner.setAlignment(Align.center);
                // Type 21 names NICKNAME1 as the winner, while type 22 below names NICKNAME2. The
                // rest of the table is the same in both.
                textWinner.setText(Data.NICKNAME1 + " " + Language.STAT_WIN_LABEL);
                // Nicknames are right-aligned at x 220 so they end to the left of the score column
                // centred at 287.
                textNickPlayer1.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(220, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right);
                textNickPlayer2.setText(Data.NICKNAME2);

                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_PL1 + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_PL2 + "");

                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center);
                // Both rows show the same GAMES_VS_PL because the game count is shared by the two
                // players.
                textGamesPl1.setText(Data.GAMES_VS_PL + "");
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center);
                textGamesPl2.setText(Data.GAMES_VS_PL + "");

                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center);
                textWinsPl1.setText(Data.WINS_PL1 + "");
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center);
                textWinsPl2.setText(Data.WINS_PL2 + "");

                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center);
                textLosesPl1.setText(Data.LOSES_PL1 + "");
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center);
                textLosesPl2.setText(Data.LOSES_PL2 + "");
                break;
            case 22://PlayerFriends
                textWinner = new Label("", END_GAME_LABEL);
                textWinner.setFontScale(0.7f);

                textNickPlayer1 = new Label("", STAT_LABEL);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", STAT_LABEL);
                textNickPlayer2.setFontScale(0.7f);

                textScorePlayer1 = new Label("", STAT_LABEL);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", STAT_LABEL);
                textScorePlayer2.setFontScale(0.7f);

                textGamesPl1 = new Label("", STAT_LABEL);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", STAT_LABEL);
                textGamesPl2.setFontScale(0.7f);

                textWinsPl1 = new Label("", STAT_LABEL);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", STAT_LABEL);
                textLosesPl1.setFontScale(0.7f);

                textWinsPl2 = new Label("", STAT_LABEL);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", STAT_LABEL);
                textLosesPl2.setFontScale(0.7f);

                textWinner.setPosition(512, 465);
                textWinner.setFontScale(2);
                textWinner.setAlignment(Align.center);
                // The only difference from type 21: the headline names NICKNAME2.
                textWinner.setText(Data.NICKNAME2 + " " + Language.STAT_WIN_LABEL);
                textNickPlayer1.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(220, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right);
                textNickPlayer2.setText(Data.NICKNAME2);

                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_PL1 + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_PL2 + "");

                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center);
                textGamesPl1.setText(Data.GAMES_VS_PL + "");
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center);
                textGamesPl2.setText(Data.GAMES_VS_PL + "");

                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center);
                textWinsPl1.setText(Data.WINS_PL1 + "");
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center);
                textWinsPl2.setText(Data.WINS_PL2 + "");

                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center);
                textLosesPl1.setText(Data.LOSES_PL1 + "");
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center);
                textLosesPl2.setText(Data.LOSES_PL2 + "");
                break;
            case 30:
            case 3:
                textNickPlayer1 = new Label("", STAT_LABEL);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", STAT_LABEL);
                textNickPlayer2.setFontScale(0.7f);

                textScorePlayer1 = new Label("", STAT_LABEL);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", STAT_LABEL);
                textScorePlayer2.setFontScale(0.7f);

                textGamesPl1 = new Label("", STAT_LABEL);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", STAT_LABEL);
                textGamesPl2.setFontScale(0.7f);

                textWinsPl1 = new Label("", STAT_LABEL);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", STAT_LABEL);
                textLosesPl1.setFontScale(0.7f);

                textWinsPl2 = new Label("", STAT_LABEL);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", STAT_LABEL);
                textLosesPl2.setFontScale(0.7f);

                textNickPlayer1.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(220, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right);
                // The second row is labelled with OPPONENT_NAME, and its numbers are derived from
                // this player's own Bluetooth stats.
                textNickPlayer2.setText(Data.OPPONENT_NAME);

                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center);
                textScorePlayer1.setText(Data.LASTSCORE_VS_BL + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_BL_VS_PL + "");

                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center);
                textGamesPl1.setText(Data.GAMES_VS_BL + "");
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center);
                textGamesPl2.setText(Data.GAMES_VS_BL + "");

                // The second row mirrors the first: the opponent's wins are this player's losses
                // and the reverse. With WINS_VS_BL 5 and LOSES_VS_BL 2, row one reads 5 wins and 2
                // losses, and row two reads 2 wins and 5 losses.
                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center);
                textWinsPl1.setText(Data.WINS_VS_BL + "");
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center);
                textWinsPl2.setText(Data.LOSES_VS_BL + "");

                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center);
                textLosesPl1.setText(Data.LOSES_VS_BL + "");
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center);
                textLosesPl2.setText(Data.WINS_VS_BL + "");

                // Reaching this screen in type 3 or 30 unlocks an achievement through the
                // game-services resolver.
                gr.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
                break;
            case 40:
            case 4:
                textNickPlayer1 = new Label("", STAT_LABEL);
                textNickPlayer1.setFontScale(0.7f);
                textNickPlayer2 = new Label("", STAT_LABEL);
                textNickPlayer2.setFontScale(0.7f);

                textScorePlayer1 = new Label("", STAT_LABEL);
                textScorePlayer1.setFontScale(0.7f);
                textScorePlayer2 = new Label("", STAT_LABEL);
                textScorePlayer2.setFontScale(0.7f);

                textGamesPl1 = new Label("", STAT_LABEL);
                textGamesPl1.setFontScale(0.7f);
                textGamesPl2 = new Label("", STAT_LABEL);
                textGamesPl2.setFontScale(0.7f);

                textWinsPl1 = new Label("", STAT_LABEL);
                textWinsPl1.setFontScale(0.7f);
                textLosesPl1 = new Label("", STAT_LABEL);
                textLosesPl1.setFontScale(0.7f);

                textWinsPl2 = new Label("", STAT_LABEL);
                textWinsPl2.setFontScale(0.7f);
                textLosesPl2 = new Label("", STAT_LABEL);
                textLosesPl2.setFontScale(0.7f);

                textNickPlayer1.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer1.setAlignment(Align.right);
                textNickPlayer1.setText(Data.NICKNAME1);
                textNickPlayer2.setPosition(220, PLAYER2_POS_Y);
                textNickPlayer2.setAlignment(Align.right);
                textNickPlayer2.setText(Data.OPPONENT_NAME);

                textScorePlayer1.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer1.setAlignment(Align.center);
                // Same layout as the Bluetooth branch, with the online counters in its place and
                // the same win/loss mirroring in the second row.
                textScorePlayer1.setText(Data.LASTSCORE_VS_ONLINE + "");
                textScorePlayer2.setPosition(287, PLAYER2_POS_Y);
                textScorePlayer2.setAlignment(Align.center);
                textScorePlayer2.setText(Data.LASTSCORE_ONLINE_VS_PL + "");

                textGamesPl1.setPosition(385, PLAYER1_POS_Y);
                textGamesPl1.setAlignment(Align.center);
                textGamesPl1.setText(Data.GAMES_VS_ONLINE + "");
                textGamesPl2.setPosition(385, PLAYER2_POS_Y);
                textGamesPl2.setAlignment(Align.center);
                textGamesPl2.setText(Data.GAMES_VS_ONLINE + "");

                textWinsPl1.setPosition(490, PLAYER1_POS_Y);
                textWinsPl1.setAlignment(Align.center);
                textWinsPl1.setText(Data.WINS_VS_ONLINE + "");
                textWinsPl2.setPosition(490, PLAYER2_POS_Y);
                textWinsPl2.setAlignment(Align.center);
                textWinsPl2.setText(Data.LOSES_VS_ONLINE + "");

                textLosesPl1.setPosition(590, PLAYER1_POS_Y);
                textLosesPl1.setAlignment(Align.center);
                textLosesPl1.setText(Data.LOSES_VS_ONLINE + "");
                textLosesPl2.setPosition(590, PLAYER2_POS_Y);
                textLosesPl2.setAlignment(Align.center);
                textLosesPl2.setText(Data.WINS_VS_ONLINE + "");

                // Only quick games add to the all-time leaderboard. The id is first stored in
                // GoogleData.LEADERBOARD_TEMP, and that field is what gets passed to the
                // increment.
                if (Data.IS_QUICK_GAME){
                    GoogleData.LEADERBOARD_TEMP = "YOUR_LEADERBOARD_ID";
                    gr.gameServicesResolver.incLeaderboardScoreAllTime(GoogleData.LEADERBOARD_TEMP);
                }
                gr.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");

                // League win counters are bumped in the constructor, so each construction of this
                // scene for type 4 or 40 counts one win, and saveData in dispose persists it.
                // MODE_LEAGUE 1 counts only when neither IS_OPEN_1 nor IS_OPEN_PREM is set, 2 only
                // without IS_OPEN_PREM, 3 always, and any other value counts nothing.
                switch (Data.MODE_LEAGUE){
                    case 1:
                        if (!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM)
                            Data.M_WIN_1++;
                        break;
                    case 2:
                        if (!Data.IS_OPEN_PREM)
                            Data.M_WIN_2++;
                        break;
                    case 3:
                        Data.M_WIN_3++;
                        break;
                }
                break;
            // Type 1 uses its own label set with no second-row nickname; present draws a frame of
            // animAndroid at (165, 158) instead.
            case 1:
                textNickPlayer = new Label("", STAT_LABEL);
                textNickPlayer.setFontScale(0.7f);
                textScorePlayer = new Label("", STAT_LABEL);
                textScorePlayer.setFontScale(0.7f);

                textScoreAndroid = new Label("", STAT_LABEL);
                textScoreAndroid.setFontScale(0.7f);

                textGamesVsAndroid = new Label("", STAT_LABEL);
                textGamesVsAndroid.setFontScale(0.7f);
                textGamesVsAndroid2 = new Label("", STAT_LABEL);
                textGamesVsAndroid2.setFontScale(0.7f);

                textWinsVsAndroid = new Label("", STAT_LABEL);
                textWinsVsAndroid.setFontScale(0.7f);
                textLosesVsAndroid = new Label("", STAT_LABEL);
                textLosesVsAndroid.setFontScale(0.7f);

                textWinsAndroid = new Label("", STAT_LABEL);
                textWinsAndroid.setFontScale(0.7f);
                textLosesAndroid = new Label("", STAT_LABEL);
                textLosesAndroid.setFontScale(0.7f);

                textNickPlayer.setPosition(220, PLAYER1_POS_Y);
                textNickPlayer.setAlignment(Align.right);
                textNickPlayer.setText(Data.NICKNAME1);

                textScorePlayer.setPosition(287, PLAYER1_POS_Y);
                textScorePlayer.setAlignment(Align.center);
                textScorePlayer.setText(Data.LASTSCORE_PL_VS_AN + "");
                textScoreAndroid.setPosition(287, PLAYER2_POS_Y);
                textScoreAndroid.setAlignment(Align.center);
                textScoreAndroid.setText(Data.LASTSCORE_AN_VS_PL + "");

                textGamesVsAndroid.setPosition(385, PLAYER1_POS_Y);
                textGamesVsAndroid.setAlignment(Align.center);
                textGamesVsAndroid.setText(Data.GAMES_VS_ANDROID + "");
                textGamesVsAndroid2.setPosition(385, PLAYER2_POS_Y);
                textGamesVsAndroid2.setAlignment(Align.center);
                textGamesVsAndroid2.setText(Data.GAMES_VS_ANDROID + "");

                textWinsVsAndroid.setPosition(490, PLAYER1_POS_Y);
                textWinsVsAndroid.setAlignment(Align.center);
                textWinsVsAndroid.setText(Data.WINS_VS_ANDROID + "");
                textWinsAndroid.setPosition(490, PLAYER2_POS_Y);
                textWinsAndroid.setAlignment(Align.center);
                // Same mirroring as the multiplayer branches: the second row's wins come from
                // LOSES_VS_ANDROID and its losses from WINS_VS_ANDROID.
                textWinsAndroid.setText(Data.LOSES_VS_ANDROID + "");

                textLosesVsAndroid.setPosition(590, PLAYER1_POS_Y);
                textLosesVsAndroid.setAlignment(Align.center);
                textLosesVsAndroid.setText(Data.LOSES_VS_ANDROID + "");
                textLosesAndroid.setPosition(590, PLAYER2_POS_Y);
                textLosesAndroid.setAlignment(Align.center);
                textLosesAndroid.setText(Data.WINS_VS_ANDROID + "");

                animAndroid = new AnimatedFrame(res.tAnim_Android);
                // The animation is set to LOOP mode here, and present reads it through
                // getFrame(0).
                animAndroid.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                break;
            default:
                break;
        }

        // Registering after the popups and buttons exist means a game-services callback arriving
        // right away finds nRestartPopup, nWaitPopup and buttonRestart already built. Calling this
        // earlier would leave them null inside the callbacks.
        setGameServicesListener();
    }

    /**
     * Clears the end leaf and hooks the current leaf's animation end. The fullscreen ad shows
     * unless isPushRestart is set when the animation finishes, so requesting or accepting an
     * online rematch beforehand skips the ad.
     */
    @Override
    public void create() {
        gr.setEndLeaf(null);
        gr.getLeaf().setListener(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                if (!isPushRestart) {
                    gr.adsResolver.showFullscreenAd("YOUR_AD_UNIT_ID");
                }
            }
        });
    }

    @Override
    public void update(float deltaTime) {


    }

    /**
     * Drawing runs back to front inside one begin/end pair: background, headline art, buttons,
     * table and headers, per-type labels, and the popups last, so an open popup covers everything
     * else.
     */
    @Override
    public void present(float deltaTime) {
        update(deltaTime);

        batch.begin();
        batch.draw(res.texBgPaperMenu, 0, 0);

        // Types 21 and 22 skip the shared win artwork because they draw the textWinner label with
        // the winner's name instead.
        if (gameType != 22 && gameType != 21)
            batch.draw(res.texWinLabel, 140, 340);
        batch.draw(res.texWinPencil, 685, 30);

        // Only buttons still in arrButtons are drawn, so a restart button removed after a decline
        // or peerLeft also disappears from the screen.
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime,gr.getCamera());
        }

        batch.draw(res.texStatTable, 140, 120);
        textScoreLabel.draw(batch, 1);
        textGamesLabel.draw(batch, 1);
        textWinsLabel.draw(batch, 1);
        textLosesLabel.draw(batch, 1);

        // This switch must stay in step with the constructor's. Drawing a label for a gameType
        // whose branch did not create it would dereference null.
        switch (gameType) {
            case 21:
                textWinner.draw(batch, 1);

                textNickPlayer1.draw(batch, 1);
                textNickPlayer2.draw(batch, 1);
                textScorePlayer1.draw(batch, 1);
                textScorePlayer2.draw(batch, 1);
                textGamesPl1.draw(batch, 1);
                textGamesPl2.draw(batch, 1);
                textWinsPl1.draw(batch, 1);
                textLosesPl1.draw(batch, 1);
                textWinsPl2.draw(batch, 1);
                textLosesPl2.draw(batch, 1);
                break;
            case 22:
                textWinner.draw(batch, 1);

                textNickPlayer1.draw(batch, 1);
                textNickPlayer2.draw(batch, 1);
                textScorePlayer1.draw(batch, 1);
                textScorePlayer2.draw(batch, 1);
                textGamesPl1.draw(batch, 1);
                textGamesPl2.draw(batch, 1);
                textWinsPl1.draw(batch, 1);
                textLosesPl1.draw(batch, 1);
                textWinsPl2.draw(batch, 1);
                textLosesPl2.draw(batch, 1);
                break;
            case 30:
            case 3:
                textNickPlayer1.draw(batch, 1);
                textNickPlayer2.draw(batch, 1);
                textScorePlayer1.draw(batch, 1);
                textScorePlayer2.draw(batch, 1);
                textGamesPl1.draw(batch, 1);
                textGamesPl2.draw(batch, 1);
                textWinsPl1.draw(batch, 1);
                textLosesPl1.draw(batch, 1);
                textWinsPl2.draw(batch, 1);
                textLosesPl2.draw(batch, 1);
                break;
            case 40:
            case 4:
                textNickPlayer1.draw(batch, 1);
                textNickPlayer2.draw(batch, 1);
                textScorePlayer1.draw(batch, 1);
                textScorePlayer2.draw(batch, 1);
                textGamesPl1.draw(batch, 1);
                textGamesPl2.draw(batch, 1);
                textWinsPl1.draw(batch, 1);
                textLosesPl1.draw(batch, 1);
                textWinsPl2.draw(batch, 1);
                textLosesPl2.draw(batch, 1);
                break;
            case 1:
                textScoreAndroid.draw(batch, 1);
                textNickPlayer.draw(batch, 1);
                textScorePlayer.draw(batch, 1);
                textGamesVsAndroid.draw(batch, 1);
                textGamesVsAndroid2.draw(batch, 1);
                textWinsVsAndroid.draw(batch, 1);
                textLosesVsAndroid.draw(batch, 1);
                textWinsAndroid.draw(batch, 1);
                textLosesAndroid.draw(batch, 1);

                batch.draw(animAndroid.getFrame(0), 165, 158);
                break;
            default:
                break;
        }

        // The popups are presented every frame whatever the flags say. They come last so an open
        // one is drawn above the table.
        nRatePopup.present(batch, deltaTime);
        nRestartPopup.present(batch, deltaTime);
        nWaitPopup.present(batch, deltaTime);


        batch.end();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Session teardown depends on isExit. When it is set, Bluetooth types stop Bluetooth, and
     * online types leave the game and clear the four online state flags. Data is saved and the
     * batch disposed in every case, which also persists the league counters and rating flags
     * changed above.
     */
    @Override
    public void dispose() {
        if (isExit) {
            if (gameType == 3 || gameType == 30)
                gr.bluetoothResolver.stopBluetooth();
            if (gameType == 4 || gameType == 40) {
                gr.onlineMultiplayerResolver.leaveGame();
                Data.ONLINE_PLAYERS_IN_GAME = false;
                Data.ONLINE_IN_GAME = false;
                Data.SEND_NICKNAMES = false;
                Data.IS_DISCONNECT = false;
            }
        }
        data.saveData();
        batch.dispose();
    }

    @Override
    public void runNewThread() {

    }

    /**
     * Maps an id to a new scene and passes it to gr.setScene: 5 the menu, 1 GameAI, 2 GamePl, 4
     * GameBl with 35, 3 PreBluetoothGame, and 0 the menu after sending Q over Bluetooth and
     * setting isExit. Any other id creates nothing and returns null without switching.
     */
    @Override
    public Scene setScene(int id) {
        Scene currentScene = null;
        switch (id) {
            case 5:
                currentScene = new MenuScene(gr);
                break;
            case 1:
                currentScene = new GameAI(gr, Data.BOARDSIZE_AN);
                break;
            case 2:
                currentScene = new GamePl(gr, Data.BOARDSIZE_PL);
                break;
            case 4:
                currentScene = new GameBl(gr, 35);
                break;
            case 3:
                currentScene = new PreBluetoothGame(gr);
                break;
            case 0:
                gr.bluetoothResolver.sendBluetoothMessage("Q");
                isExit = true;
                currentScene = new MenuScene(gr);
                break;
            default:
                break;
        }

        if (currentScene != null)
            gr.setScene(currentScene);

        return currentScene;
    }

    /**
     * BACK closes whichever popup is open, checking rate, then restart, then wait, and leaves the
     * screen only when none is flagged. Returning false lets the multiplexer keep offering the key
     * to any processor after this one.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            if (isRatePopup) {
                // BACK on the rate prompt counts as a dismissal, just like onBtn2, so the next
                // restart or menu tap goes through.
                Data.isRateTemp = true;
                isRatePopup = false;
                nRatePopup.closePopup();
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                }
            } else if (isRestartPopup) {
                // Closing the rematch popup with BACK behaves like declining it: only the menu
                // button stays active and the online game is left.
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                }
                arrButtons.remove(buttonRestart);
                inputMultiplexer.removeProcessor(buttonRestart);
                nRestartPopup.closePopup();
                isRestartPopup = false;

                gr.onlineMultiplayerResolver.leaveGame();
            } else if (isWaitPopup) {
                // Cancelling the wait also gives up the rematch. Restart is removed and the online
                // game is left, and isPushRestart stays set.
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.addProcessor(arrButtons.get(i));
                }
                arrButtons.remove(buttonRestart);
                inputMultiplexer.removeProcessor(buttonRestart);
                nWaitPopup.closePopup();
                isWaitPopup = false;

                gr.onlineMultiplayerResolver.leaveGame();
            } else {
                // With no popup open, BACK saves, sends Q to a Bluetooth peer, marks exit and goes
                // to the league, online or main menu as the menu button does, but without the rate
                // prompt.
                data.saveData();
                if (gameType == 3)
                    gr.bluetoothResolver.sendBluetoothMessage("Q");
                isExit = true;
                if (gameType == 4 || gameType == 40) {
                    if (Data.MODE_LEAGUE != 0)
                        gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
                    else
                        gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
                } else
                    gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
            }
        }

        // ESCAPE goes straight to MenuScene for every gameType, even online ones and with a popup
        // open, and skips the rate prompt.
        if (keycode == Input.Keys.ESCAPE) {
            data.saveData();
            if (gameType == 3)
                gr.bluetoothResolver.sendBluetoothMessage("Q");
            isExit = true;
            gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
        }

        // The Q key behaves exactly like ESCAPE.
        if (keycode == Input.Keys.Q) {
            data.saveData();
            if (gameType == 3)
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

    /**
     * Returning false leaves the touch to any processor after this one in the multiplexer.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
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
    public void pluginMessage(String message, String value) {

    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public void bluetoothMessage(int what, String msg) {
        // RC_CONNECT and RC_RESTART start a new Bluetooth game. RC_OPPONENT_LEFT returns to the
        // menu and marks exit so dispose stops Bluetooth. Other codes are ignored.
        switch (what) {
            case DataBluetooth.RC_CONNECT:
                gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
                break;
            case DataBluetooth.RC_RESTART:
                gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
                break;
            case DataBluetooth.RC_OPPONENT_LEFT:
                gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
                isExit = true;
                break;
        }
    }

    /**
     * Replaces the manager's listener with one bound to this scene, so online events during the
     * win screen drive its popups and transitions. peerLeft cancels any rematch popup and removes
     * restart, onRestart shows the opponent's request, and readMessage and inGame start the
     * rematch only after this side has pushed restart.
     */
    public void setGameServicesListener() {
        gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
            @Override
            public void peerLeft(int peerID) {
                // Restart is removed even when no popup was open, so after the opponent leaves
                // only the menu button remains, and the toast tells the player why.
                if (isRestartPopup) {
                    for (int i = 0; i < arrButtons.size(); i++) {
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    }
                    nRestartPopup.closePopup();
                    isRestartPopup = false;
                }
                if (isWaitPopup) {
                    for (int i = 0; i < arrButtons.size(); i++) {
                        inputMultiplexer.addProcessor(arrButtons.get(i));
                    }
                    nWaitPopup.closePopup();
                    isWaitPopup = false;
                }
                arrButtons.remove(buttonRestart);
                inputMultiplexer.removeProcessor(buttonRestart);
                gr.platformResolver.showToast(Language.OPPONENT_LEFT);
            }

            @Override
            public void onRestart(String byteStr) {
                Utils.printLog("---WinScene onRestart");
                // The buttons are disabled while the rematch request is on screen. isExit is
                // cleared so that, if the player had tapped menu earlier, an accepted rematch does
                // not leave the game in dispose.
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.removeProcessor(arrButtons.get(i));
                }
                nRestartPopup.openPopup();
                isRestartPopup = true;
                isExit = false;
            }

            @Override
            public void readMessage(String message) {
                // Once isPushRestart is set, any incoming message is taken as the opponent's
                // answer and the message text is not inspected. isExit is cleared so dispose keeps
                // the online session for GameOnline.
                if (isPushRestart) {
                    gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
                    nWaitPopup.closePopup();
                    isWaitPopup = false;
                    isExit = false;
                }
            }

            @Override
            public void inGame(int playerInGame) {
                // Mirrors readMessage, so either callback starts the rematch once isPushRestart is
                // set.
                if (isPushRestart) {
                    gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
                    nWaitPopup.closePopup();
                    isWaitPopup = false;
                    isExit = false;
                }
            }
        });
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * Y positions of the header row and the two player rows: headers at 303, the first row 60
     * lower at 243, and the second row 63 lower at 180.
     */
    public static final int LABELS_POS_Y = 303;
    public static final int PLAYER1_POS_Y = 243;
    public static final int PLAYER2_POS_Y = 180;
    public static final int TABLE_POS_Y = 303;

    private Label textScoreLabel;
    private Label textGamesLabel;
    private Label textWinsLabel;
    private Label textLosesLabel;

    /**
     * Per-row labels for types 21, 22, 3, 30, 4 and 40. textWinner is created only for 21 and 22.
     */
    private Label textWinner;
    private Label textNickPlayer1;
    private Label textNickPlayer2;
    private Label textScorePlayer1;
    private Label textScorePlayer2;
    private Label textGamesPl1;
    private Label textGamesPl2;
    private Label textWinsPl1;
    private Label textLosesPl1;
    private Label textWinsPl2;
    private Label textLosesPl2;
    /**
     * Labels created and drawn only for type 1.
     */
    private Label textNickPlayer, textScorePlayer, textScoreAndroid, textGamesVsAndroid, textGamesVsAndroid2, textWinsVsAndroid, textLosesVsAndroid, textWinsAndroid, textLosesAndroid;

    private AnimatedFrame animAndroid;
    /**
     * The buttons the scene currently owns. present draws exactly these and the popup handlers
     * re-add exactly these, so removing restart from the list hides it and keeps it disabled at
     * the same time.
     */
    private ArrayList<Button> arrButtons;
    private Button buttonRestart;
    private Button buttonMenu;
    private RatePopup nRatePopup;
    private StopGamePopup nRestartPopup;
    private WaitPopup nWaitPopup;
}
