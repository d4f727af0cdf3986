/*
 * Shows the league progress screen: three tiers, a bar of won games, markers that disappear as win
 * thresholds are passed, and buttons that start a quick online game in a tier or go back. The
 * constructor reads the shared static counters in Data for the open tier and decides which tier
 * change, if any, is pending. It then lets setSecondLeague, setFirstLeague or setPremLeague place
 * the sprites and reset the other tiers, and builds one animated bar segment per win since the
 * last visit. Each frame, present draws the bar, plays those segments one at a time, and applies a
 * pending tier change by calling the matching set method again once no marker removal is running.
 * Bar animation waits for the scene-transition callback set in create, and the M_WINLAST counters
 * are copied from the win counters before leaving so that the next visit animates only new wins.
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
import com.jalnoza.dots.AnimatedFrame;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.GoogleData;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

/**
 * Acts as its own InputProcessor and sits ahead of the buttons in the multiplexer; its touch
 * handlers return false, so each touch still reaches the buttons.
 */
public class LeagueModeScene extends Scene implements InputProcessor {
    /**
     * Holds this scene first, then the four buttons; deactivateButtons takes the buttons out again
     * so that a started match ignores further taps.
     */
    InputMultiplexer inputMultiplexer;
    private GameRenderer gr;
    private Data data;
    private Resources res;
    private SpriteBatch batch;
    private Label.LabelStyle styleBlue;
    private Label.LabelStyle styleRed;
    private Label textLeague1;
    private Label textLeague2;
    private Label textLeague3;
    private Label textGames;
    private Label textWins;
    /**
     * All four buttons in creation order; present draws them, and activateButtons and
     * deactivateButtons add or remove them as input processors.
     */
    private ArrayList<Button> arrButtons;
    /**
     * Refers to the left tier button until the back button is created, then to the back button.
     */
    private Button button;
    private Button buttonFirst;
    private Button buttonPrem;
    /**
     * Bar cell index where the first animated segment is drawn, fixed at the win count seen on the
     * previous visit.
     */
    private int animStartPosition;
    /**
     * Stamp effect for the current-tier sprite: animCurrLeague counts down from INIT_SCALE_OPEN
     * and serves as the sprite scale until it reaches 1.
     */
    private boolean isAnimCurrLeague;
    private float animCurrLeague;
    private float currLeagueScale;
    /**
     * Makes the stamp sound play once per stamp effect.
     */
    private boolean isPlayStamp;
    /**
     * Number of bar cells drawn as finished; each finished segment raises it by one until it
     * equals currProgress.
     */
    private int lastProgress;
    private int currProgress;
    private long ID;
    /**
     * True while animated segments remain; gates the repeating draw sound.
     */
    private boolean isDraw;
    /**
     * Starts at TIME_DRAW_SOUND so the first draw sound plays on the first frame the animation is
     * allowed.
     */
    private float lastSoundTime = 0.75f;
    private final float TIME_DRAW_SOUND = 0.75f;

    // анимация удаления бенча
    private boolean isAnimRemoveGreen;
    /**
     * isAnimRemove flags mark a marker removal in progress, while the remove flags set in the
     * constructor allow it to be drawn; present needs both, and tier changes wait until all three
     * isAnimRemove flags are false.
     */
    private boolean isAnimRemoveRed;
    private boolean removeGreen;
    private boolean removeRed;
    private boolean removeChampAhead;
    /**
     * Rebuilt by each set method; removal animations change the scale of the low and champion
     * sprites, so a set method starts them fresh.
     */
    private Sprite currentLeague;
    private Sprite nextLeagueLow;
    private Sprite prevLeagueLow;
    private Sprite championLabel;
    /**
     * X positions of the three marker lines; -100 is the value the code uses for a marker that is
     * gone.
     */
    private int greenLinePos;
    private int redLinePos;
    private int blueLinePos;

    /**
     * Pending tier changes decided in the constructor; the last segment callback, or the
     * constructor itself when there are no segments, turns them into isAnim requests that present
     * carries out.
     */
    private boolean goToSecondLeague;
    private boolean goToFirstLeague;
    private boolean leaveSecondLeague;
    private boolean removeChamp;
    private boolean goToPremierLeague;
    private boolean restartPremierLeague;
    private boolean leavePremierLeague;

    // анимации
    private ArrayList<AnimatedFrame> animations;
    private AnimatedFrame animation;

    /**
     * Requests for present to call the matching set method on the next frame in which no removal
     * animation runs.
     */
    private boolean isAnimFirstLeague;
    /**
     * False until the scene transition ends (see create); set false again when a tier change is
     * requested, which hides the animated segment.
     */
    private boolean isPlayAnimation;
    private boolean isAnimSecondLeague;
    private boolean isAnimPremierLeague;
    private boolean isAnimRemoveChamp;

    /**
     * Start scale of the stamp; falling at 4 per second, it reaches 1 after one second.
     */
    private final float INIT_SCALE_OPEN = 5;
    /**
     * Index of the only segment present draws; raised by each segment's end callback.
     */
    private int drawAnimIndex = 0;

    /**
     * Removal timers advance at two thirds of real time; each is reset to 0 when its animation
     * starts.
     */
    private float animRemoveTimerRed = 0;
    private float animRemoveTimerGreen = 0;
    private float animRemoveTimerChamp = 0;

    /**
     * Builds the scene state in a fixed order: input and labels, the four buttons, the tier
     * evaluation, the set method for the open tier, then the bar segments.
     */
    public LeagueModeScene(GameRenderer gameRenderer) {
        super(gameRenderer);
        gr = gameRenderer;
        res = gr.getResources();
        data = gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Routes all input through the multiplexer, with this scene first; the back key is caught
        // so keyDown can handle it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        gr.adsResolver.setVisibleBannerAd(false);

        // Blue is the idle label colour; red marks a pressed tier button.
        styleBlue = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        styleRed = new Label.LabelStyle(gr.getFont(0), new Color(0.619f, 0.0275f, 0.004f, 1));

        // Each tier label is recoloured only by the button whose callbacks name it.
        textLeague1 = new Label("", styleBlue);
        textLeague1.setPosition(195, 45);
        textLeague1.setAlignment(Align.center);
        textLeague1.setText(Language.LEAGUE1);
        textLeague1.setFontScale(0.8f);

        textLeague2 = new Label("", styleBlue);
        textLeague2.setPosition(505, 45);
        textLeague2.setAlignment(Align.center);
        textLeague2.setText(Language.LEAGUE2);
        textLeague2.setFontScale(0.8f);

        textLeague3 = new Label("", styleBlue);
        textLeague3.setPosition(820, 45);
        textLeague3.setAlignment(Align.center);
        textLeague3.setText(Language.LEAGUE3);
        textLeague3.setFontScale(0.8f);

        // Text is filled in by the set method with the games count of the tier shown.
        textGames = new Label("", styleBlue);
        textGames.setPosition(512, 515);
        textGames.setAlignment(Align.center);

        textWins = new Label("", styleBlue);
        textWins.setPosition(275, 436);
        textWins.setAlignment(Align.center);
        textWins.setText(Language.STAT_WINS);
        textWins.setFontScale(1.2f);


        arrButtons = new ArrayList<>();
        // Left tier button, always available: sets mode 100, copies wins into the M_WINLAST
        // counters so the next visit animates only new wins, removes button input and asks the
        // online resolver for a quick game.
        arrButtons.add(button = new Button(res.texLeagueTwo[0], res.texLeagueTwo[1], 0, -1, 80, 70, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                Data.MODE_LEAGUE = 100;
                Data.M_WINLAST_1 = Data.M_WIN_1;
                Data.M_WINLAST_2 = Data.M_WIN_2;
                Data.M_WINLAST_3 = Data.M_WIN_3;
                Data.IS_QUICK_GAME = true;
                Data.openRoom = true;
                // Taking the buttons out of the multiplexer keeps further taps from starting a
                // second request.
                deactivateButtons();
                gr.onlineMultiplayerResolver.quickGame(1, 1, Data.MODE_LEAGUE, 0);
                textLeague1.setStyle(styleBlue);
            }

            @Override
            public void offState() {
                textLeague1.setStyle(styleBlue);
            }

            @Override
            public void onTouchDown() {
                // Pressing turns the label red; release or offState turns it blue again.
                textLeague1.setStyle(styleRed);
            }

            @Override
            public void onTouchMoved() {
                if (textLeague1.getStyle() != styleRed)
                    textLeague1.setStyle(styleRed);
            }
        }));
        inputMultiplexer.addProcessor(button);
        // Middle tier button: starts a game in mode 200 only when Data.IS_OPEN_1 is set; otherwise
        // a tap only restores the label colour.
        arrButtons.add(buttonFirst = new Button(res.texLeagueOne[0], res.texLeagueOne[1], 0, -1, 385, 70, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                if (Data.IS_OPEN_1) {
                    Data.MODE_LEAGUE = 200;
                    Data.M_WINLAST_1 = Data.M_WIN_1;
                    Data.M_WINLAST_2 = Data.M_WIN_2;
                    Data.M_WINLAST_3 = Data.M_WIN_3;
                    Data.IS_QUICK_GAME = true;
                    Data.openRoom = true;
                    deactivateButtons();
                    gr.onlineMultiplayerResolver.quickGame(1, 1, Data.MODE_LEAGUE, 0);
                }
                textLeague2.setStyle(styleBlue);
            }

            @Override
            public void offState() {
                textLeague2.setStyle(styleBlue);
            }

            @Override
            public void onTouchDown() {
                textLeague2.setStyle(styleRed);
            }

            @Override
            public void onTouchMoved() {
                if (textLeague2.getStyle() != styleRed)
                    textLeague2.setStyle(styleRed);
            }
        }));
        inputMultiplexer.addProcessor(buttonFirst);
        // Right tier button: same as the middle one, gated on Data.IS_OPEN_PREM, with mode 300.
        arrButtons.add(buttonPrem = new Button(res.texLeaguePrem[0], res.texLeaguePrem[1], 0, -1, 700, 70, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                if (Data.IS_OPEN_PREM) {
                    Data.MODE_LEAGUE = 300;
                    Data.M_WINLAST_1 = Data.M_WIN_1;
                    Data.M_WINLAST_2 = Data.M_WIN_2;
                    Data.M_WINLAST_3 = Data.M_WIN_3;
                    Data.IS_QUICK_GAME = true;
                    Data.openRoom = true;
                    deactivateButtons();
                    gr.onlineMultiplayerResolver.quickGame(1, 1, Data.MODE_LEAGUE, 0);
                }
                textLeague3.setStyle(styleBlue);
            }

            @Override
            public void offState() {
                textLeague3.setStyle(styleBlue);
            }

            @Override
            public void onTouchDown() {
                textLeague3.setStyle(styleRed);
            }

            @Override
            public void onTouchMoved() {
                if (textLeague3.getStyle() != styleRed)
                    textLeague3.setStyle(styleRed);
            }
        }));
        inputMultiplexer.addProcessor(buttonPrem);
        // Back button: records the current wins as seen and starts the transition to
        // OnlineModeScene.
        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 0, -1, 10, 510, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouchUp() {
                Data.M_WINLAST_1 = Data.M_WIN_1;
                Data.M_WINLAST_2 = Data.M_WIN_2;
                Data.M_WINLAST_3 = Data.M_WIN_3;
                gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }
        }));
        inputMultiplexer.addProcessor(button);
        // анимация удаления бенч
        removeGreen = false;
        removeRed = false;

        // CURR_LEAGUE is fixed here from the open flags and is not changed by the set methods,
        // which compare against it to tell whether the tier shown differs from the one the scene
        // opened with.
        if (Data.IS_OPEN_PREM)//открыт премьер
            Data.CURR_LEAGUE = 3;
        else if (Data.IS_OPEN_1) //открыта первая
            Data.CURR_LEAGUE = 2;
        else
            Data.CURR_LEAGUE = 1;


        // Losses are games minus wins. Example: 9 games and 5 wins give 4 losses, which is not
        // above 5, so there is no reset; it is above 2, so removeChampAhead is set, and with at
        // least 5 wins goToFirstLeague is set. 10 games and 3 wins give 7 losses, so the counters
        // reset and goToSecondLeague is set.
        if (!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
            // текущая лига
            boolean isLoss = Data.M_GAME_1 - Data.M_WIN_1 > 5;
            if (Data.M_GAME_1 - Data.M_WIN_1 > 2)
                removeChampAhead = true;
            if (Data.M_GAME_1 >= 10)
                Data.M_GAME_1 = 10;
            // M_WINLAST_1 is zeroed too, so setSecondLeague sees no new wins and no segments are
            // built.
            if (isLoss) {
                Data.M_GAME_1 = 0;
                Data.M_WIN_1 = 0;
                Data.M_WINLAST_1 = 0;
                goToSecondLeague = true;
                removeChampAhead = false;
            } else {
                if (Data.M_WIN_1 >= 5)
                    removeGreen = true;//убираем лепесток есть возможность открыть лигу
                if (Data.M_GAME_1 - Data.M_WIN_1 > 2 && Data.M_WIN_1 >= 5) {
                    goToFirstLeague = true;
                    leaveSecondLeague = true;
                }
                // From 8 wins the champion marker is removed; the leaderboard is incremented only
                // when wins changed since the last visit, so reopening the scene does not count
                // again.
                if (Data.M_WIN_1 >= 8) {
                    if (Data.M_WIN_1 >= 10) {
                        Data.M_WIN_1 = 10;
                    }
                    if (Data.M_WIN_1 - Data.M_WINLAST_1 != 0) {
                        GoogleData.LEADERBOARD_TEMP = "LEADERBOARD_ID_LEAGUE_1";
                        gr.gameServicesResolver.incLeaderboardScoreAllTime(GoogleData.LEADERBOARD_TEMP);
                    }

                    goToFirstLeague = true;
                    leaveSecondLeague = true;
                    removeChamp = true;
                }
            }
        }
        // Same scheme with other limits: more than 7 losses sets goToSecondLeague; more than 3
        // losses with at least 3 wins resets the counters and sets goToFirstLeague; otherwise the
        // marker thresholds are 3, 7 and 9 wins.
        if (Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
            // текущая лига
            boolean isLossSecond = Data.M_GAME_2 - Data.M_WIN_2 > 7;
            boolean isWinFirst = Data.M_GAME_2 - Data.M_WIN_2 > 3 && Data.M_WIN_2 >= 3;
            if (Data.M_GAME_2 - Data.M_WIN_2 > 1)
                removeChampAhead = true;
            // Zeroing the wins also empties the bar range, so no segments are built for this case.
            if (isWinFirst) {
                Data.M_GAME_2 = 0;
                Data.M_WIN_2 = 0;
                Data.M_WINLAST_2 = 0;
                goToFirstLeague = true;
                removeChampAhead = false;
            }
            if (Data.M_GAME_2 >= 10)
                Data.M_GAME_2 = 10;
            if (!isWinFirst && !isLossSecond) {
                if (Data.M_WIN_2 >= 3)
                    removeRed = true;
                if (Data.M_WIN_2 >= 7)
                    removeGreen = true;
                if (Data.M_GAME_2 - Data.M_WIN_2 > 1 && Data.M_WIN_2 >= 7) {
                    goToPremierLeague = true;
                }
                if (Data.M_WIN_2 >= 9) {
                    if (Data.M_WIN_2 >= 10) {
                        Data.M_WIN_2 = 10;
                    }
                    if (Data.M_WIN_2 - Data.M_WINLAST_2 != 0) {
                        GoogleData.LEADERBOARD_TEMP = "LEADERBOARD_ID_LEAGUE_2";
                        gr.gameServicesResolver.incLeaderboardScoreAllTime(GoogleData.LEADERBOARD_TEMP);
                    }
                    goToPremierLeague = true;
                    removeChamp = true;
                }
            }
            if (isLossSecond) {
                goToSecondLeague = true;
            }
        }

        // Premier limits: more than 5 losses sets goToFirstLeague; any loss with at least 5 wins
        // resets the counters and sets goToPremierLeague and restartPremierLeague; otherwise 5
        // wins remove the red marker and 10 wins remove the champion marker.
        if (Data.IS_OPEN_PREM) {
            // текущая лига
            boolean isLossSecond = Data.M_GAME_3 - Data.M_WIN_3 > 5;
            boolean isWinFirst = Data.M_GAME_3 - Data.M_WIN_3 > 0 && Data.M_WIN_3 >= 5;
            if (Data.M_GAME_3 - Data.M_WIN_3 > 0)
                removeChampAhead = true;
            if (isWinFirst) {
                Data.M_GAME_3 = 0;
                Data.M_WIN_3 = 0;
                Data.M_WINLAST_3 = 0;
                goToPremierLeague = true;
                removeChampAhead = false;
                restartPremierLeague = true;
            }
            if (Data.M_GAME_3 >= 10)
                Data.M_GAME_3 = 10;
            if (!isWinFirst && !isLossSecond) {
                if (Data.M_WIN_3 >= 5)
                    removeRed = true;
                if (Data.M_WIN_3 > 9) {
                    if (Data.M_WIN_3 >= 10) {
                        Data.M_WIN_3 = 10;
                    }
                    if (Data.M_WIN_3 - Data.M_WINLAST_3 != 0) {
                        GoogleData.LEADERBOARD_TEMP = "LEADERBOARD_ID_LEAGUE_3";
                        gr.gameServicesResolver.incLeaderboardScoreAllTime(GoogleData.LEADERBOARD_TEMP);
                    }
                    goToPremierLeague = true;
                    removeChamp = true;
                }
            }
            if (isLossSecond) {
                goToFirstLeague = true;
                leavePremierLeague = true;
            }
        }

        // Runs after the evaluation because each set method reads the go flags or
        // restartPremierLeague to decide on the stamp, and the M_WINLAST counter to place markers
        // and the bar start.
        switch (Data.CURR_LEAGUE) {
            case 1:
                setSecondLeague();
                break;
            case 2:
                setFirstLeague();
                break;
            case 3:
                setPremLeague();
                break;
        }

        // Recorded after the set method has read them, so the current wins count as seen from now
        // on.
        Data.M_WINLAST_1 = Data.M_WIN_1;
        Data.M_WINLAST_2 = Data.M_WIN_2;
        Data.M_WINLAST_3 = Data.M_WIN_3;

        // создание анимации прогресса
        animations = new ArrayList<>();
        // One segment per new win. Example: 3 wins seen last time and 6 now give three segments
        // for cells 3, 4 and 5; with no new wins, or fewer, the loop adds nothing.
        for (int i = 0; i < currProgress - lastProgress; i++) {
            isDraw = true;
            animation = new AnimatedFrame(res.texLeagueProgress);
            // Runs when a segment finishes: moves on to the next segment, checks whether a marker
            // threshold was just reached and, after the last segment, turns the pending tier
            // change into a request for present.
            animation.setAnimation(20f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    // drawAnimIndex picks which segment is drawn, so segments play one after
                    // another. lastProgress turns each finished segment into a static one.
                    drawAnimIndex++;
                    lastProgress++;
                    if (lastProgress == currProgress) {
                        isDraw = false;
                    }
                    // The tier is read from the open flags, which the set method has already
                    // rewritten for the tier shown.
                    if (!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
                        // lastProgress names the cell just filled, so a threshold fires only in
                        // the segment that crosses it; going from 3 to 6 wins fires the green
                        // removal when lastProgress becomes 5.
                        if (Data.M_WIN_1 >= 5
                                && lastProgress == 5) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveGreen = true;
                            animRemoveTimerGreen = 0;
                            nextLeagueLow.setScale(1);
                        }
                        if (Data.M_WIN_1 >= 8
                                && lastProgress == 8) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveChamp = true;
                            animRemoveTimerChamp = 0;
                            championLabel.setScale(1);
                        }


                        if (lastProgress == currProgress && goToFirstLeague) {
                            isAnimFirstLeague = true;
                            isPlayAnimation = false;
                        }
                        // Counters of this tier are zeroed here only after the bar has played.
                        if (lastProgress == currProgress && goToSecondLeague) {
                            isAnimSecondLeague = true;
                            Data.M_GAME_1 = 0;
                            Data.M_WIN_1 = 0;
                            Data.M_WINLAST_1 = 0;
                            isPlayAnimation = false;
                        }
                    }
                    // 2 лига
                    if (Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
                        if (Data.M_WIN_2 >= 3
                                && lastProgress == 3) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveRed = true;
                            animRemoveTimerRed = 0;
                            prevLeagueLow.setScale(1);
                        }
                        if (Data.M_WIN_2 >= 7
                                && lastProgress == 7) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            // замена лепестка
                            isAnimRemoveGreen = true;
                            animRemoveTimerGreen = 0;
                            nextLeagueLow.setScale(1);
                        }
                        if (Data.M_WIN_2 >= 9
                                && lastProgress == 9) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveChamp = true;
                            animRemoveTimerChamp = 0;
                            championLabel.setScale(1);
                        }

                        if (lastProgress == currProgress && goToPremierLeague) {
                            isAnimPremierLeague = true;
                            isPlayAnimation = false;
                        }
                        if (lastProgress == currProgress && goToSecondLeague) {
                            isAnimSecondLeague = true;
                            isPlayAnimation = false;
                        }
                        if (lastProgress == currProgress && goToFirstLeague) {
                            isAnimFirstLeague = true;
                            Data.M_GAME_2 = 0;
                            Data.M_WIN_2 = 0;
                            Data.M_WINLAST_2 = 0;
                            isPlayAnimation = false;
                        }
                    }

                    if (Data.IS_OPEN_PREM) {
                        if (Data.M_WIN_3 >= 5
                                && lastProgress == 5) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveRed = true;
                            animRemoveTimerRed = 0;
                            prevLeagueLow.setScale(1);
                        }

                        // In the premier tier goToPremierLeague also removes the champion marker
                        // and requests a restart stamp, then clears the counters.
                        if (lastProgress == currProgress && goToPremierLeague) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_COMPLETED);
                            isAnimRemoveChamp = true;
                            animRemoveTimerChamp = 0;
                            championLabel.setScale(1);
                            restartPremierLeague = true;
                            isAnimPremierLeague = true;
                            Data.M_GAME_3 = 0;
                            Data.M_WIN_3 = 0;
                            Data.M_WINLAST_3 = 0;
                            isPlayAnimation = false;
                        }
                        if (lastProgress == currProgress && goToFirstLeague) {
                            isAnimFirstLeague = true;
                            isPlayAnimation = false;
                        }
                    }
                }
            });
            animations.add(animation);
        }

        // With no segments no callback ever runs, so the same tier-change requests are made here
        // directly.
        if (animations.size() == 0) {
            // 1 лига
            if (!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
                if (goToFirstLeague) {
                    isAnimFirstLeague = true;
                    isPlayAnimation = false;
                }
                if (goToSecondLeague) {
                    isAnimSecondLeague = true;
                    Data.M_GAME_1 = 0;
                    Data.M_WIN_1 = 0;
                    Data.M_WINLAST_1 = 0;
                    isPlayAnimation = false;
                }
            }

            // 2 лига
            if (Data.IS_OPEN_1 && !Data.IS_OPEN_PREM) {
                if (goToPremierLeague) {
                    isAnimPremierLeague = true;
                    isPlayAnimation = false;
                }
                if (goToSecondLeague) {
                    isAnimSecondLeague = true;
                    isPlayAnimation = false;
                }
                if (goToFirstLeague) {
                    isAnimFirstLeague = true;
                    Data.M_GAME_2 = 0;
                    Data.M_WIN_2 = 0;
                    Data.M_WINLAST_2 = 0;
                    isPlayAnimation = false;
                }
            }

            if (Data.IS_OPEN_PREM) {
                if (goToFirstLeague) {
                    isAnimFirstLeague = true;
                    isPlayAnimation = false;
                }
                if (goToPremierLeague) {
                    isAnimRemoveChamp = true;
                    animRemoveTimerChamp = 0;
                    championLabel.setScale(1);
                    restartPremierLeague = true;
                    isAnimPremierLeague = true;
                    Data.M_GAME_3 = 0;
                    Data.M_WIN_3 = 0;
                    Data.M_WINLAST_3 = 0;
                    isPlayAnimation = false;
                }
            }

        }


        // Lock textures for closed tiers; the set method has already made the same choice.
        if (!Data.IS_OPEN_1) {
            buttonFirst.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
        if (!Data.IS_OPEN_PREM) {
            buttonPrem.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
    }

    /**
     * Holds back the bar animation and the draw sound until the scene transition has finished.
     */
    @Override
    public void create() {
        // по завершении анимации перехода между сценами, отрисуем её
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                isPlayAnimation = true;
            }
        });
    }

    /**
     * Shows tier 1: hides the red marker, shows the green one only while last-seen wins are under
     * 5, loads the sprites, sets the bar range from M_WINLAST_1 to M_WIN_1, zeroes the other two
     * tiers and clears both open flags.
     */
    public void setSecondLeague() {
        redLinePos = -100;
        if (Data.M_WINLAST_1 < 5) // текущая лига
            greenLinePos = 565;
        else
            greenLinePos = -100;
        blueLinePos = 730;

        textGames.setText(Language.STAT_GAMES + " : " + Data.M_GAME_1 + "/10");

        currentLeague = new Sprite(res.texLeagueTwoCur);
        nextLeagueLow = new Sprite(res.texLeagueOneLow);
        prevLeagueLow = new Sprite(res.texLeagueTwoLow);
        championLabel = new Sprite(res.texLeagueChampion);

        animStartPosition = Data.M_WINLAST_1;  // стартовая позиция серой линии
        lastProgress = Data.M_WINLAST_1; // начало анимации
        currProgress = Data.M_WIN_1; // конец анимации
        // The stamp plays when the scene opened on another tier or when this tier restarts; it
        // also cancels removeChampAhead so that the champion line shows for the new tier.
        if (Data.CURR_LEAGUE != 1 || goToSecondLeague) {
            isPlayStamp = true;
            isAnimCurrLeague = true;
            animCurrLeague = INIT_SCALE_OPEN;
            removeChampAhead = false;
        }
        Data.M_GAME_2 = 0;
        Data.M_WIN_2 = 0;
        Data.M_WINLAST_2 = 0;

        Data.M_GAME_3 = 0;
        Data.M_WIN_3 = 0;
        Data.M_WINLAST_3 = 0;

        // With both flags cleared here, the checks below always pick the lock textures.
        Data.IS_OPEN_1 = false;
        Data.IS_OPEN_PREM = false;

        if (Data.IS_OPEN_1) {
            buttonFirst.setTextures(res.texLeagueOne[0], res.texLeagueOne[1]);
        } else {
            buttonFirst.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
        if (Data.IS_OPEN_PREM) {
            buttonPrem.setTextures(res.texLeaguePrem[0], res.texLeaguePrem[1]);
        } else {
            buttonPrem.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
    }

    /**
     * Shows tier 2: red marker while last-seen wins are under 3, green while under 7; zeroes tiers
     * 1 and 3, sets IS_OPEN_1, clears IS_OPEN_PREM and unlocks the achievement on each call.
     */
    public void setFirstLeague() {
        if (Data.M_WINLAST_2 < 3) // текущая лига
            redLinePos = 485;
        else
            redLinePos = -100;

        if (Data.M_WINLAST_2 < 7) // текущая лига
            greenLinePos = 655;
        else
            greenLinePos = -100;

        blueLinePos = 775;

        textGames.setText(Language.STAT_GAMES + " : " + Data.M_GAME_2 + "/10");

        currentLeague = new Sprite(res.texLeagueOneCur);
        prevLeagueLow = new Sprite(res.texLeagueTwoLow);
        nextLeagueLow = new Sprite(res.texLeaguePremLow);
        championLabel = new Sprite(res.texLeagueChampion);
        animStartPosition = Data.M_WINLAST_2;  // стартовая позиция серой линии
        lastProgress = Data.M_WINLAST_2; // начало анимации
        currProgress = Data.M_WIN_2; // конец анимации
        if (Data.CURR_LEAGUE != 2 || goToFirstLeague) {
            isPlayStamp = true;
            isAnimCurrLeague = true;
            animCurrLeague = INIT_SCALE_OPEN;
            removeChampAhead = false;
        }
        Data.M_GAME_1 = 0;
        Data.M_WIN_1 = 0;
        Data.M_WINLAST_1 = 0;

        Data.M_GAME_3 = 0;
        Data.M_WIN_3 = 0;
        Data.M_WINLAST_3 = 0;

        Data.IS_OPEN_1 = true;
        Data.IS_OPEN_PREM = false;

        // сохран. ачивки
        gr.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_LEAGUE_2");


        if (Data.IS_OPEN_1) {
            buttonFirst.setTextures(res.texLeagueOne[0], res.texLeagueOne[1]);
        } else {
            buttonFirst.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
        if (Data.IS_OPEN_PREM) {
            buttonPrem.setTextures(res.texLeaguePrem[0], res.texLeaguePrem[1]);
        } else {
            buttonPrem.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
    }

    /**
     * Shows tier 3: red marker while last-seen wins are under 5, green always hidden; zeroes tiers
     * 1 and 2 and sets IS_OPEN_PREM, leaving IS_OPEN_1 as it was.
     */
    public void setPremLeague() {
        if (Data.M_WINLAST_3 < 5) // текущая лига
            redLinePos = 573;
        else
            redLinePos = -100;
        greenLinePos = -100;
        blueLinePos = 818;

        textGames.setText(Language.STAT_GAMES + " : " + Data.M_GAME_3 + "/10");

        currentLeague = new Sprite(res.texLeaguePremCur);
        prevLeagueLow = new Sprite(res.texLeagueOneLow);
        nextLeagueLow = new Sprite(res.texLeaguePremLow);
        championLabel = new Sprite(res.texLeagueChampion);
        animStartPosition = Data.M_WINLAST_3;  // стартовая позиция серой линии
        lastProgress = Data.M_WINLAST_3; // начало анимации
        currProgress = Data.M_WIN_3; // конец анимации

        // restartPremierLeague is consumed here, so each restart request plays the stamp once.
        if (Data.CURR_LEAGUE != 3 || restartPremierLeague) {
            isPlayStamp = true;
            restartPremierLeague = false;
            isAnimCurrLeague = true;
            animCurrLeague = INIT_SCALE_OPEN;
            removeChampAhead = false;

        }
        Data.M_GAME_1 = 0;
        Data.M_WIN_1 = 0;
        Data.M_WINLAST_1 = 0;

        Data.M_GAME_2 = 0;
        Data.M_WIN_2 = 0;
        Data.M_WINLAST_2 = 0;

        Data.IS_OPEN_PREM = true;

        // сохран. ачивки
        gr.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_LEAGUE_3");

        if (Data.IS_OPEN_1) {
            buttonFirst.setTextures(res.texLeagueOne[0], res.texLeagueOne[1]);
        } else {
            buttonFirst.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
        if (Data.IS_OPEN_PREM) {
            buttonPrem.setTextures(res.texLeaguePrem[0], res.texLeaguePrem[1]);
        } else {
            buttonPrem.setTextures(res.texLeagueLock[0], res.texLeagueLock[1]);
        }
    }

    @Override
    public void update(float dt) {

    }

    /**
     * Draws one frame and advances every effect by dt; effects move only through these calls.
     */
    @Override
    public void present(float dt) {
        update(dt);

        batch.begin();
        batch.draw(res.texBgPaperMenu, 0, 0);

        // Finished cells sit left to right from x 377, one texture width apart.
        int progressX = 377;
        int progressY = 410;
        for (int i = 0; i < lastProgress; i++)
            batch.draw(res.texLeagueProgress[8], progressX + i * res.texLeagueProgress[8].getRegionWidth(), progressY);
        if (isPlayAnimation) {
            for (int i = 0; i < animations.size(); i++) {
                // Only the segment at drawAnimIndex is drawn, at cell animStartPosition + i, which
                // equals lastProgress and so lies right after the finished cells; with start 3 and
                // index 1 it is at cell 4 while cells 0 to 3 are static.
                if (drawAnimIndex == i) {
                    batch.draw(animations.get(i).getKeyFrame(), progressX + animStartPosition * res.texLeagueProgress[8].getRegionWidth() + i * res.texLeagueProgress[8].getRegionWidth(), progressY);
                }
            }
        }
        // The assignment is evaluated first, so the timer grows every frame; the draw sound
        // repeats every 0.75 seconds while segments remain and animation is on.
        if ((lastSoundTime += dt) >= TIME_DRAW_SOUND && isDraw && isPlayAnimation) {
            lastSoundTime = 0;
            ID = SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_ANIM);
        }

        // Centres the stats panel across a width of 1024.
        batch.draw(res.texLeagueStat, (1024 - res.texLeagueStat.getRegionWidth()) / 2, 320);

        // Tier changes wait until every removal animation has ended; each check clears its request
        // so the set method runs once.
        if (isAnimSecondLeague && !isAnimRemoveChamp && !isAnimRemoveGreen && !isAnimRemoveRed) {
            isAnimSecondLeague = false;
            setSecondLeague();
        }
        if (isAnimFirstLeague && !isAnimRemoveChamp && !isAnimRemoveGreen && !isAnimRemoveRed) {
            isAnimFirstLeague = false;
            setFirstLeague();
        }
        if (isAnimPremierLeague && !isAnimRemoveChamp && !isAnimRemoveGreen && !isAnimRemoveRed) {
            isAnimPremierLeague = false;
            setPremLeague();
        }
        // Stamp scale drops by 4 per second from 5, so after 0.5 s it is 3. From 1 downward the
        // scale stays at 1 and the sound plays once; the effect ends when the counter reaches 0,
        // about 0.25 s later.
        if (isAnimCurrLeague) {
            animCurrLeague -= dt * 4f;
            currLeagueScale = animCurrLeague;
            if (animCurrLeague <= 1) {
                currLeagueScale = 1;
                if (isPlayStamp) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_STAMP);
                    isPlayStamp = false;
                }
                if (animCurrLeague <= 0)
                    isAnimCurrLeague = false;
            }

            currentLeague.setScale(currLeagueScale);
            currentLeague.setPosition(170, 470);
            currentLeague.draw(batch);
        } else {
            // Drawn as a plain region, so any scale left on the sprite is not applied.
            batch.draw(currentLeague, 170, 470);          // текущая
        }

        // Removal pulse: grows by 0.05 per frame while the timer is under 0.25, shrinks by 0.05
        // per frame until 0.55, then hides the marker. At two-thirds speed these phases last about
        // 0.375 s and 0.45 s; the size change is applied per drawn frame.
        if (isAnimRemoveGreen && removeGreen) {
            animRemoveTimerGreen += dt * 2 / 3;

            if (animRemoveTimerGreen < 0.25f) {
                nextLeagueLow.scale(0.05f);
            } else if (animRemoveTimerGreen < 0.55f) {
                nextLeagueLow.scale(-0.05f);
            } else {
                greenLinePos = -100;
                isAnimRemoveGreen = false;
            }
            nextLeagueLow.setPosition(greenLinePos + 20, 362);
            nextLeagueLow.draw(batch);
        } else if (!isAnimCurrLeague) {
            batch.draw(res.texLeagueLineGreen, greenLinePos, 365);        // сл п-п
            batch.draw(nextLeagueLow, greenLinePos + 20, 362);
        }

        if (isAnimRemoveRed && removeRed) {
            animRemoveTimerRed += dt * 2 / 3;

            if (animRemoveTimerRed < 0.25f) {
                prevLeagueLow.scale(0.05f);
            } else if (animRemoveTimerRed < 0.55f) {
                prevLeagueLow.scale(-0.05f);
            } else {
                redLinePos = -100;
                isAnimRemoveRed = false;
            }
            prevLeagueLow.setPosition(redLinePos + 20, 362);
            prevLeagueLow.draw(batch);
        } else if (!isAnimCurrLeague) {
            batch.draw(res.texLeagueLineRed, redLinePos, 365);
            batch.draw(prevLeagueLow, redLinePos + 20, 362);
        }
        // Hides the champion line on the first frame when the constructor found too many losses
        // for the top marker.
        if (removeChampAhead) {
            removeChampAhead = false;
            blueLinePos = -100;
        }
        // Champion removal adds a phase: from 0.55 to 0.95 the line moves to -100 and the label
        // follows it, then the effect ends.
        if (isAnimRemoveChamp && removeChamp) {
            animRemoveTimerChamp += dt * 2 / 3;

            if (animRemoveTimerChamp < 0.25f) {
                championLabel.scale(0.05f);
            } else if (animRemoveTimerChamp < 0.55f) {
                championLabel.scale(-0.05f);
            } else if (animRemoveTimerChamp < 0.95f) {
                blueLinePos = -100;
            } else {
                isAnimRemoveChamp = false;
            }
            championLabel.setPosition(blueLinePos - 70, 455);
            championLabel.draw(batch);
        } else if (!isAnimCurrLeague) {
            // The static label draws the texture, not championLabel, so a scale left over from
            // removal is not shown.
            batch.draw(res.texLeagueLineBlue, blueLinePos, 405);
            batch.draw(res.texLeagueChampion, blueLinePos - 70, 455);
        }

        for (int i = 0; i < arrButtons.size(); i++)
            arrButtons.get(i).present(batch, dt, gr.getCamera());

        textLeague1.draw(batch, 1f);
        textLeague2.draw(batch, 1f);
        textLeague3.draw(batch, 1f);

        textGames.draw(batch, 1f);
        textWins.draw(batch, 1f);
        batch.end();
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void runNewThread() {

    }

    /**
     * Marks the current wins as seen before saving, so the next visit starts the bar from them.
     */
    @Override
    public void dispose() {
        Data.M_WINLAST_1 = Data.M_WIN_1;
        Data.M_WINLAST_2 = Data.M_WIN_2;
        Data.M_WINLAST_3 = Data.M_WIN_3;
        data.saveData();
        batch.dispose();
    }

    /**
     * BACK saves, marks wins as seen, stops the bar animation and leaves; Q saves and leaves
     * without touching the M_WINLAST counters. Returning false passes the key on to the later
     * processors.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            data.saveData();
            Data.M_WINLAST_1 = Data.M_WIN_1;
            Data.M_WINLAST_2 = Data.M_WIN_2;
            Data.M_WINLAST_3 = Data.M_WIN_3;
            isPlayAnimation = false;
            gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
        }
        if (keycode == Input.Keys.Q) {
            data.saveData();
            gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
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
     * Touch handlers return false so the multiplexer passes each touch on to the buttons; the
     * converted coordinates are not used.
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
    public void bluetoothMessage(final int systemCode, final String message) {

    }

    @Override
    public void pluginMessage(final String message, final String value) {

    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    /**
     * Adds every button back after the processors already present.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));
    }

    /**
     * Removes every button, leaving only this scene to receive input.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    /**
     * Always returns null.
     */
    @Override
    public Scene setScene(int col) {
        return null;
    }
}
