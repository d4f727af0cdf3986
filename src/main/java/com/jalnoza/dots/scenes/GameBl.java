/*
 * Runs one two-player dots match over Bluetooth. Taps become grid points, and each dot goes into a
 * byte board whose low bits hold the owner and whose high bits hold dead and search flags.
 * Enclosures capture dots and are drawn as outlines and fills. A local move goes touchDown,
 * touchUp, DoStep, then TrySetPoint, which may call Attack and CounterAttack, and is sent as "G
 * <index> "; an incoming index takes the same DoStep path through gameSetOpponent. The input
 * handlers, the Bluetooth handler and update share ActivePlayer, step and the timer flags, and
 * scene changes wait in newScene until the end slide finishes. setGame must run before any board
 * method.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.dots.AnimatedFrame;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DataBluetooth;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.objects.TFortress;
import com.jalnoza.dots.objects.TGameBoard;
import com.jalnoza.dots.objects.TGamePoint;
import com.jalnoza.dots.objects.TGameRect;
import com.jalnoza.dots.objects.TMoveInfo;
import com.jalnoza.dots.objects.TMoveInfoEx;
import com.jalnoza.dots.objects.TPlayerInfo;
import com.jalnoza.dots.popups.FirsthelpPopup;
import com.jalnoza.dots.popups.PausePopup;
import com.jalnoza.dots.popups.StopGamePopup;
import com.jalnoza.dots.popups.WaitPopup;

public class GameBl extends Scene implements InputProcessor, GestureDetector.GestureListener {
    private ShapeRenderer renderer = new ShapeRenderer();
    /**
     * Grid dimension copied from boardsize in setGame. Playable cells have both coordinates in
     * 1..BoardSize.
     */
    private int BoardSize;
    private int CellSize; //размер клетки игрового поля

    private EarClippingTriangulator dt;
    /**
     * Indexed [x][y] with size BoardSize+2. Row and column 0 stay free, and index BoardSize+1 is
     * set to brDead, so the plus-or-minus-one neighbour reads in PushNextPoints stay inside the
     * array for playable cells.
     */
    private byte[][] Board;
    /**
     * Control codes sent after "G". They are negative, so they never clash with move indexes,
     * which touchUp always makes positive.
     */
    protected static final int SUGGEST_STOP_GAME = -1;
    protected static final int GOTO_END_SCENE = -2;
    protected static final int START_END_TIMER = -3;
    protected static final int CAPITULATION = -4;
    protected static final float TIMER = 40;
    /**
     * Seconds that must pass between two overtime moves from this side; also the reset value of
     * sendTimer.
     */
    protected static final float SEND_TIMER = 1;

    /**
     * True while this device may place a dot. It is cleared after a normal local move and set
     * again when the opponent's move arrives.
     */
    private boolean step = false;
    /**
     * Set only when the player quits through the pause popup; dispose then stops Bluetooth.
     */
    private boolean isExit = false;
    /**
     * Pending scene index for setScene, where -1 means none. update applies it only once
     * isEndAnimation has gone false.
     */
    private int newScene = -1;

    /* Представление доски ---------------------------------------------------------------------
* 0-(brFree) - Свободная точка, 1-(brFirst) - точка первого, 2-(brSecond) - второго
* 4-(brDead) - невозможность ставить точку, 8-(brCheck) - используется в алгоритме взятия окружения атаки
* 16-(brInside) - используется в алгоритме взятия заполненного окружения
* 32-(brCheck2) - используется в алгоритме разбиения окружения атаки из самопересечений
* 64-(brCheck3) - используется во всех алгоритмах поиска
* 128-(brCheck4) - используется в алгоритме поиска окружения точки при оформлении пустого
* ---------------------------------------------------------------------*/
    private int debugconst = 2;
    private byte brFree = 0; //точка свободна
    private byte brFirst = 1; //точка 1 игрока
    private byte brSecond = 2; //точка 2 игрока
    private byte brDead = 4; //клетка отрезана
    /**
     * In Attack, marks dots already on the walked path, so NextPoint's exact-value test no longer
     * returns them.
     */
    private byte brCheck = 8;
    private byte brInside = 16; //точка взята
    /**
     * Marks the dots kept in the shortened ring built by ReduceEmptyCycles until Attack clears
     * them.
     */
    private byte brCheck2 = 32;
    /**
     * Marks cells already expanded by a flood fill; PushNextPoints skips any neighbour carrying
     * it.
     */
    private byte brCheck3 = 64;
    /**
     * Marks live dots that bound a flood fill; GetRing later follows these marks to trace the
     * outline that gets drawn.
     */
    private byte brCheck4 = (byte) 128;

    /**
     * Index of the last recorded move, -1 before the first one.
     */
    private int SeqCount;
    /**
     * One entry per move: who moved, the point, score and count snapshots and, when draw is false,
     * the undo log. The (BoardSize+1)^2 slots exceed the BoardSize^2 playable cells.
     */
    private TMoveInfoEx PGamSeq[];
    /**
     * Score (Gain) and dot count per player, indexed by player number 1 or 2; slot 0 is allocated
     * but never read here.
     */
    private TPlayerInfo CurGameState[];

    // Данные движения игрового поля
    private TGameBoard gameBoard;
    /**
     * Target board origin of the centring animation, set by centerGameBoard(int,int) and reset to
     * -1 when the animation ends.
     */
    private float gameBoardAimX;
    private float gameBoardAimY;
    /**
     * Total shift of that animation. It is applied to the outline sprites in one step when the
     * board arrives.
     */
    private float gameBoardDeltaAimX;
    private float gameBoardDeltaAimY;

    //отладка
    private boolean debugfort = false;
    /**
     * Net capture change of the current TrySetPoint. It rises by one per enemy dot taken or own
     * dot freed and falls by one for a counter-capture; zero means CounterAttack still runs.
     */
    private int LastPrize;
    /**
     * Net number of free cells turned dead by the current move; CaptureFortress adds and
     * CounterAttack subtracts.
     */
    private int LastEmptySquare; //для захвата пустого сквера
    /**
     * Preview dot for double-tap mode; x == -1 means no preview is shown.
     */
    private TGamePoint alphaPoint;
    /**
     * Holds 1 or 2. DoStep switches it after each move, except while the overtime timer runs.
     */
    private int ActivePlayer;//чей ход текущий
    private int startActivePlayer;
    /**
     * Cell under the last touchDown. touchUp places a dot only if it lifts on the same cell, and
     * pan, pinch and the pause button set both to -1 to cancel the tap.
     */
    private int attackPointX;
    private int attackPointY;
    /**
     * Every placed dot. Captured dots keep their entry with colour 0, which drawDot draws as
     * nothing.
     */
    private Array<TGamePoint> masDrawPoints;
    //отображение атаки сквером
    private Array<TGamePoint> masDrawKilledPoints;
    private Array<TFortress> masDrawFortress;

    /**
     * Outline segments of every fortress, positioned in world coordinates when created. Any board
     * move must shift them as well.
     */
    private Array<Sprite> masDrawLines;

    /**
     * Filled fortress polygons in board-local coordinates; present moves them to the board origin
     * each frame.
     */
    private Array<PolygonSprite> masDrawSquare;
    private int CurrentSeq;//текущий номер хода

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    /**
     * Never re-projected on zoom, so the score panel, timer, button and popups keep a fixed size
     * while the board zooms.
     */
    private SpriteBatch batchGUI;

    private PolygonSpriteBatch polyBatch;

    private Texture textureSolid;

    // application type
    private Application.ApplicationType appType;

    /**
     * Board size passed to the constructor. It selects the frame offsets and is copied into
     * BoardSize by setGame.
     */
    private int boardsize;

    private Color color;
    /**
     * Direction signs (+1 or -1) of the centring animation on each axis.
     */
    private int p_X;
    private int p_Y;
    /**
     * True while the board animates toward a dot. pan is ignored and outlines are hidden until it
     * ends.
     */
    private boolean isMoveGameBoard;

    /**
     * Per-axis completion flags of the centring animation; both must be true to stop it.
     */
    private boolean xReady;
    private boolean yReady;

    // 40 second timer for player
    private float endTimer;
    /**
     * Accumulator for the 0.3 s blink of the timer label.
     */
    private float drawTimer;
    /**
     * True during overtime. DoStep then keeps the same ActivePlayer, and endTimer counts down from
     * 40.
     */
    private boolean isTimerOn;
    /**
     * Whether the timer label is drawn this frame; toggled to make it blink.
     */
    private boolean isDrawTimer;

    private boolean isBlocked;

    // one second send timer
    private boolean isSendTimerOn;
    private float sendTimer;

    // закрытие окна ожидания через 2 секунды
    private float waitPopupTimer = 2;
    /**
     * Starts the 2 s countdown after which the wait popup closes and a surrender or leave leads to
     * its end scene.
     */
    private boolean isWaitPopupTimer;

    // 2 секунды до завершения при досрочной остановке
    private float earlyStopTimer = 2;
    /**
     * Set when the opponent has no live dots during overtime. After earlyStopTimer's 2 s, update
     * ends the game by score.
     */
    private boolean isEarlyStopTimer;

    // когда "оппонент сдался", "оппонент вышел"
    private boolean isOppSurrendered;
    /**
     * Together with isOppSurrendered, chooses scene 3 or scene 30 when the wait popup timer runs
     * out.
     */
    private boolean isOppLeft;


    // когда пришло новое ник имя оппонента
    private boolean isChangeOpponentName;

    // table
    private final int PAPER_TIMER_X = -15;
    private final int PAPER_TIMER_Y = 400;

    // animation
    private boolean isStartAnimation = true;
    /**
     * While true, the board slides off screen and any pending newScene waits.
     */
    private boolean isEndAnimation = false;

    // first help popup
    private boolean isFirstHelpPopup = false;
    /**
     * Seconds before the first-help popup closes by itself.
     */
    private float helpTimer = 6;

    //multiplexers
    InputMultiplexer inputMultiplexer;

    // game board
    private Sprite spPaper;

    // gridlines
    private Sprite spLineHor;
    private Sprite spLineVer;

    // points
    private Sprite spPointBlue;
    private Sprite spPointBlack;
    private Sprite spPointRed;
    private Sprite spPointRedFrame;
    private Sprite spPointBlueFrame;

    private Sprite spLineRed;

    private Sprite spBordersTop;
    private Sprite spBordersBottom;
    private Sprite spBordersRight;
    private Sprite spBordersLeft;

    // polygon line
    private float topDeltaX;
    private float topDeltaY;
    private float bottomDeltaX;
    private float bottomDeltaY;
    private float leftDeltaX;
    private float leftDeltaY;
    private float rightDeltaX;
    private float rightDeltaY;

    // paper
    private float paperDeltaSizeW;
    private float paperDeltaSizeH;
    private float paperDeltaX;
    private float paperDeltaY;

    // buttons
    private Button btnPause;

    // popups
    private PausePopup nPausePopup;
    private FirsthelpPopup nFirstHelpPopup;
    private WaitPopup nWaitPopup;
    private StopGamePopup nStopGamePopup;

    /**
     * Recreated each frame in present for the preview dot.
     */
    private Sprite aPoint;

    // другие параметры
    private float oldAlpha = 1f;
    private final float alpha = 0.3f;
    /**
     * Set by IsEndGame once no free playable cell remains.
     */
    private boolean isOver = false;

    // zooming
    private float lastDistance = 0;

    // виды цветов
    private int b_color;
    /**
     * Player numbers drawn with blue and red sprites; Data.isRedDot swaps them.
     */
    private int r_color;

    // цвет текста
    private Label.LabelStyle styleEnterRed;

    // кадр вокруг точек
    private TGamePoint FramePointPlayer1 = new TGamePoint(-1000, -1000, 1);
    /**
     * Last dot of each colour, surrounded by a frame. The start value -1000 keeps both frames off
     * screen until moves are made.
     */
    private TGamePoint FramePointPlayer2 = new TGamePoint(-1000, -1000, 2);

    /**
     * Popup visibility flags. The input handlers test them to keep taps, pans and pinches off the
     * board while a popup is up.
     */
    private boolean isPopupPause = false;
    private boolean isStopGamePopup = false;
    private boolean isWaitPopup = false;
    private boolean isWait40SecPopup = false;
    /**
     * Seconds the overtime notice stays up before the countdown starts; a touch starts it sooner.
     */
    private float waitTimer = 5;

    // labels
    private Label textNickPlayer1;
    private Label textScorePlayer1;
    private Label textNickPlayer2;
    private Label textScorePlayer2;
    private Label textTimer;

    private AnimatedFrame animAndroid;

    /**
     * Builds the batches, popups, sprites and labels, registers input, then calls setGame. The
     * board, the move log and the score table exist only after that call.
     */
    public GameBl(GameRenderer gr, int boardsize) {
        super(gr);
        // get application type
        appType = Gdx.app.getType();
        this.boardsize = boardsize;
        // get link to instance
        this.gr = gr;
        // get data
        res = gr.getResources();
        data = gr.getData();
        // create sprite batch
        batch = new SpriteBatch();
        batchGUI = new SpriteBatch();
        polyBatch = new PolygonSpriteBatch();

        // set projection matrixes
        renderer.setProjectionMatrix(gr.getCamera().combined);
        // All batches start with the camera's current matrix. keyDown later refreshes batch,
        // polyBatch and renderer, pinch refreshes only batch and polyBatch, and batchGUI keeps
        // this one.
        batch.setProjectionMatrix(gr.getCamera().combined);
        batchGUI.setProjectionMatrix(gr.getCamera().combined);
        polyBatch.setProjectionMatrix(gr.getCamera().combined);

        gr.adsResolver.setVisibleBannerAd(false);
        gr.adsResolver.setPositionBannerAd(5);

        // Pixel offsets of the paper and its four frame strips for the three handled sizes; any
        // other size leaves them all at 0.
        switch (boardsize) {
            case 15:
                topDeltaX = 10;
                topDeltaY = -17;
                bottomDeltaX = 10;
                bottomDeltaY = 0;
                leftDeltaX = 2;
                leftDeltaY = 12;
                rightDeltaX = -18;
                rightDeltaY = 8;

                // paper
                paperDeltaSizeW = 15;
                paperDeltaSizeH = 18;
                paperDeltaX = -10;
                paperDeltaY = -9;
                break;
            case 25:
                topDeltaX = 12;
                topDeltaY = -21;
                bottomDeltaX = 12;
                bottomDeltaY = 4;
                leftDeltaX = 8;
                leftDeltaY = 15;
                rightDeltaX = -22;
                rightDeltaY = 11;

                // paper
                paperDeltaSizeW = 24;
                paperDeltaSizeH = 27;
                paperDeltaX = -14;
                paperDeltaY = -14;
                break;
            case 35:
                topDeltaX = 17;
                topDeltaY = -26;
                bottomDeltaX = 18;
                bottomDeltaY = 8;
                leftDeltaX = 14;
                leftDeltaY = 18;
                rightDeltaX = -25;
                rightDeltaY = 14;

                // paper
                paperDeltaSizeW = 33;
                paperDeltaSizeH = 34;
                paperDeltaX = -20;
                paperDeltaY = -20;
                break;
        }

        // multiplexers
        inputMultiplexer = new InputMultiplexer();
        // add in inputMultiplexer gameScene
        inputMultiplexer.addProcessor(this);
        // add gestureDetector
        inputMultiplexer.addProcessor(new GestureDetector(this));
        // add inputMultiplexer
        Gdx.input.setInputProcessor(inputMultiplexer);

        // set catching Back key
        Gdx.input.setCatchBackKey(true);

        // buttons
        btnPause = new Button(res.texPauseBtn[0], res.texPauseBtn[1], 0, -1,
                930, -5, 0, 0, -10, -10,
                new IButton() {
                    // The scene's own touchDown runs earlier in the multiplexer and has already
                    // recorded a cell. Clearing it here makes the following touchUp place nothing
                    // under the button. A press also dismisses the first-help popup.
                    @Override
                    public void onTouchDown() {
                        // reset the touched cell
                        attackPointX = -1;
                        attackPointY = -1;
                        if (isFirstHelpPopup) {
                            isFirstHelpPopup = false;
                            nFirstHelpPopup.closePopup();
                        }
                    }

                    @Override
                    public void onTouchUp() {
                        // open pause popup
                        if (!isPopupPause) {
                            nPausePopup.openPopup();
                            isPopupPause = true;
                        }
                    }

                    @Override
                    public void onTouchMoved() {

                    }

                    @Override
                    public void offState() {

                    }
                });
        // add pause button in multiplexer
        inputMultiplexer.addProcessor(btnPause);

        // pause popup
        nPausePopup = new PausePopup(gr, inputMultiplexer, new IPopup() {
            // Offering to stop works only before overtime. The opponent answers through its stop
            // popup, and the wait popup here is closed by the 2 s timer that START_END_TIMER,
            // CAPITULATION or a leave message starts.
            @Override
            public void onBtn2() {
                // suggest to stop the game
                if (!isTimerOn) {
                    gr.bluetoothResolver.sendBluetoothMessage("G " + SUGGEST_STOP_GAME + " ");

                    // open Wait Popup
                    nWaitPopup.openPopup();
                    isWaitPopup = true;
                }
            }

            // Resigning tells the opponent with CAPITULATION and goes to scene 4, the loss branch
            // of setScene, after the slide-out.
            @Override
            public void onBtn3() {
                // out by resign
                gr.bluetoothResolver.sendBluetoothMessage("G " + CAPITULATION + " ");
                isPopupPause = false;
                nPausePopup.closePopup();

                isEndAnimation = true;
                newScene = 4;
            }

            // Quitting resets the zoom and sets isExit so dispose stops Bluetooth. It sends "Q"
            // and returns to scene 5 after the slide-out.
            @Override
            public void onBtn4() {
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();

                isExit = true;
                gr.bluetoothResolver.sendBluetoothMessage("Q");
                isPopupPause = false;
                nPausePopup.closePopup();

                isEndAnimation = true;
                newScene = 5;
            }

            @Override
            public void onBtn1() {
                // continue game
                isPopupPause = false;
                nPausePopup.closePopup();
            }

            // Toggles double-tap mode: the first tap shows a preview dot, and a second tap on it
            // places the dot.
            @Override
            public void onBtn5() {
                Data.isDoubleClickOn = !Data.isDoubleClickOn;
            }

        });

        // first help popup
        nFirstHelpPopup = new FirsthelpPopup(gr, inputMultiplexer, null);

        // wait popup
        nWaitPopup = new WaitPopup(gr, inputMultiplexer, null);

        // stop game popup
        nStopGamePopup = new StopGamePopup(gr, inputMultiplexer, new IPopup() {
            // Accepting the stop ends the match here by score (3 win, 4 loss, 6 draw) and sends
            // GOTO_END_SCENE so the other device ends too.
            @Override
            public void onBtn1() {
                // if firstPlayer is winner
                if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                    isEndAnimation = true;
                    newScene = 3;

                    // if second player is winner
                } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                    isEndAnimation = true;
                    newScene = 4;

                    //it is draw
                } else {

                    gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                    isEndAnimation = true;
                    newScene = 6;

                }
            }

            // The second answer starts overtime for this side. It becomes ActivePlayer 1 with step
            // set, and once the notice closes (after waitTimer or a touch) isTimerOn starts the 40
            // s countdown and START_END_TIMER makes the opponent wait.
            @Override
            public void onBtn2() {
                // close stop game popup
                if (isPopupPause) {
                    nPausePopup.closePopup();
                    isPopupPause = false;
                }


                if (isStopGamePopup) {
                    nStopGamePopup.closePopup();
                    isStopGamePopup = false;
                }

                // open Wait40sec popup
                nWaitPopup.setText(Language.POPUP_40SEC);
                nWaitPopup.openPopup();
                isWait40SecPopup = true;


                ActivePlayer = 1;
                step = true;
                isDrawTimer = true;
                drawTimer = 0;


                // set suggest stop alpha
                nPausePopup.setSuggestStopAlpha();
            }

            @Override
            public void onBtn3() {
            }

            @Override
            public void onBtn4() {
            }

            @Override
            public void onBtn5() {
                Data.isDoubleClickOn = !Data.isDoubleClickOn;
            }
        });

        // paper
        spPaper = new Sprite(res.texBgGameBoard);
        // dashline hor
        spLineHor = new Sprite(res.texGridLineHor);
        // dashline ver
        spLineVer = new Sprite(res.texGridLineVer);

        // point color blue
        spPointBlue = new Sprite(res.texPointBlue);
        // Sprite.scale adds to the current scale, so the dot is drawn at 0.7 of its texture size.
        spPointBlue.scale(-0.3f);
        spPointBlack = new Sprite(res.texPointBlack);
        // point color red
        spPointRed = new Sprite(res.texPointRed);
        spPointRed.scale(-0.3f);

        spPointRedFrame = new Sprite(res.texPointRedFrame);
        // Temporary spot; present moves both frames to FramePointPlayer1 and FramePointPlayer2
        // every frame.
        spPointRedFrame.setPosition(-10, -10);

        spPointBlueFrame = new Sprite(res.texPointBlueFrame);
        spPointBlueFrame.setPosition(-10, -10);

        // line Red
        spLineRed = new Sprite(res.texLineRed);

        // boarders
        spBordersTop = new Sprite(res.texPaperFrameTop);
        spBordersBottom = new Sprite(res.texPaperFrameBottom);
        spBordersRight = new Sprite(res.texPaperFrameRight);
        spBordersLeft = new Sprite(res.texPaperFrameLeft);

        aPoint = new Sprite();

        // label styles: blue and red
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        styleEnterRed = new Label.LabelStyle(gr.getFont(0), new Color(0.619f, 0.0275f, 0.004f, 1));

        // поставить нужный цвет имени для нужного цвета точек
        if (Data.isRedDot) {
            b_color = 2;
            r_color = 1;

            textNickPlayer1 = new Label("", styleEnterRed);
            textScorePlayer1 = new Label("", styleEnterRed);
            textNickPlayer2 = new Label("", style);
            textScorePlayer2 = new Label("", style);
        } else {
            b_color = 1;
            r_color = 2;

            textNickPlayer1 = new Label("", style);
            textScorePlayer1 = new Label("", style);
            textNickPlayer2 = new Label("", styleEnterRed);
            textScorePlayer2 = new Label("", styleEnterRed);

        }

        textTimer = new Label("", style);
        textTimer.setFontScale(0.7f);
        textTimer.setPosition(60, 442);
        textTimer.setAlignment(Align.left);
        // Placeholder text; present overwrites it with the whole seconds left once overtime runs.
        textTimer.setText(": " + 40 + ".0");

        textNickPlayer1.setPosition(5, 560);
        textNickPlayer1.setFontScale(0.7f);
        textNickPlayer1.setAlignment(Align.left);
        textNickPlayer1.setText(Data.NICKNAME1 + ":");

        textScorePlayer1.setPosition(250, 560);
        textScorePlayer1.setFontScale(0.7f);
        textScorePlayer1.setAlignment(Align.right);
        textScorePlayer1.setText("0");

        textNickPlayer2.setPosition(5, 520);
        textNickPlayer2.setFontScale(0.7f);
        textNickPlayer2.setAlignment(Align.left);
        textNickPlayer2.setText(Data.OPPONENT_NAME + " :");

        textScorePlayer2.setPosition(250, 520);
        textScorePlayer2.setFontScale(0.7f);
        textScorePlayer2.setAlignment(Align.right);
        textScorePlayer2.setText("0");

        // images
        animAndroid = new AnimatedFrame(res.tAnim_Android);
        animAndroid.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        // Must come before present and input handling, which read gameBoard, Board and
        // CurGameState.
        setGame();

        // The help popup appears once while Data.isFirstHelpShowed stays false; update closes it
        // after helpTimer.
        if (!Data.isFirstHelpShowed) {
            nFirstHelpPopup.openPopup();
            isFirstHelpPopup = true;
            Data.isFirstHelpShowed = true;
        }
    }

    /**
     * Resets the turn order from Data.M_INDEX, clears the timers, drawing lists and move log, and
     * rebuilds Board with its dead top row and right column. The board is then centred, so the
     * start slide has nothing left to move.
     */
    public void setGame() {
        // timer
        isDrawTimer = true;
        drawTimer = 0;

        // если данный игрок играет первым, то first
        if (Data.M_INDEX == 1) {
            step = true;
            ActivePlayer = 1;
            startActivePlayer = 1;
        } else {
            step = false;
            ActivePlayer = 2;
            startActivePlayer = 2;
        }

        // выключить таймер
        isTimerOn = false;
        isBlocked = false;

        // таймер отправки сообщений
        isSendTimerOn = false;
        sendTimer = SEND_TIMER;

        BoardSize = boardsize;
        CellSize = 33;
        // With Vassal true, CaptureFortress frees only own dots marked dead|player, not those that
        // also carry brInside.
        Vassal = true;

        gameBoard = new TGameBoard(0, 0, BoardSize, CellSize);

        // Only a first value; present resizes the paper each frame using the per-size offsets.
        spPaper.setSize(BoardSize * CellSize + CellSize / 2, BoardSize * CellSize + CellSize / 2);

        spBordersTop.setSize(BoardSize * CellSize, res.texGridLineHor.getRegionHeight());
        spBordersBottom.setSize(BoardSize * CellSize, res.texGridLineHor.getRegionHeight());

        spBordersLeft.setSize(res.texGridLineVer.getRegionWidth(), BoardSize * CellSize);
        spBordersRight.setSize(res.texGridLineVer.getRegionWidth(), BoardSize * CellSize);

        spLineHor.setSize(BoardSize * CellSize, res.texGridLineHor.getRegionHeight());
        spLineVer.setSize(res.texGridLineVer.getRegionWidth(), BoardSize * CellSize);

        alphaPoint = MakePoint(-1, -1);
        masDrawPoints = new Array<TGamePoint>();
        masDrawKilledPoints = new Array<TGamePoint>();
        masDrawFortress = new Array<TFortress>();
        masDrawLines = new Array<Sprite>();
        masDrawSquare = new Array<PolygonSprite>();
        CurrentSeq = -1;
        SeqCount = -1; //Очистка для новой игры.
        // доска Board размером BoardSize + 2
        Board = new byte[BoardSize + 2][BoardSize + 2];
        // Only indices 0..BoardSize of the top row (y = BoardSize+1) and the right column (x =
        // BoardSize+1) become brDead. Row and column 0 stay brFree, so IsOnBoard and IsNearOut
        // keep searches off the lower and left edges.
        for (int i = 0; i < BoardSize + 1; i++) {
            Board[i][BoardSize + 1] = brDead; // верхняя граница
        }
        for (int i = 0; i < BoardSize + 1; i++) {
            Board[BoardSize + 1][i] = brDead; // правая граница
        }
        // One slot per possible move. CurrentSeq cannot pass BoardSize^2 - 1, because each
        // playable cell takes one dot.
        PGamSeq = new TMoveInfoEx[(BoardSize + 1) * (BoardSize + 1)];
        for (int i = 0; i < PGamSeq.length; i++)
            PGamSeq[i] = new TMoveInfoEx(); //информация на каждый ход
        CurGameState = new TPlayerInfo[3]; //текущее состояние игры
        for (int i = 0; i < CurGameState.length; i++)
            CurGameState[i] = new TPlayerInfo();

        // Centring right after this means startAnimation finds the board already at its target and
        // stops on its first frame.
        isStartAnimation = true;
        centerGameBoard();
    }

    /**
     * Places the board so its (size+1)-cell square is centred on (512, 300). For size 15 and a
     * cell of 33, x becomes 512 - 33*16/2 = 248.
     */
    public void centerGameBoard() {
        gameBoard.setX(512 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);
        gameBoard.setY(300 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);
    }

    /**
     * Applies one move for the player on turn. CurrentSeq advances first because TrySetPoint and
     * EnterChange write into PGamSeq[CurrentSeq]. The entry records who moved and the scores after
     * the move, and the turn passes unless overtime runs. A refused move leaves CurrentSeq
     * unchanged.
     */
    public boolean DoStep(TGamePoint p, byte player, boolean draw) // сделать шаг
    {
        boolean result;

        if (player != ActivePlayer) return false;
        CurrentSeq++; // номер текущего хода
        result = TrySetPoint(p, player, draw);
        if (result) {
            //Ход игрока
            PGamSeq[CurrentSeq].Who = player;
            PGamSeq[CurrentSeq].Point = p;
            // Slot 0 holds player 1 and slot 1 player 2, matching the brFirst-1 and brSecond-1
            // look-ups in RollBack.
            PGamSeq[CurrentSeq].Gain[0] = CurGameState[brFirst].Gain;
            PGamSeq[CurrentSeq].Gain[1] = CurGameState[brSecond].Gain;
            PGamSeq[CurrentSeq].Count[0] = CurGameState[brFirst].Count;
            PGamSeq[CurrentSeq].Count[1] = CurGameState[brSecond].Count;
            SeqCount = CurrentSeq;
            // In overtime one side places several dots in a row, so ActivePlayer stays the same.
            if (!isTimerOn) {
                ActivePlayer = this.NextPlayer(ActivePlayer);
            }
        } else {
            CurrentSeq--; //ход не состоялся
        }

        return result;
    }

    /**
     * Places the dot only on a cell exactly equal to brFree, so own, enemy and dead cells are all
     * refused. With draw false it first allocates this move's undo log; with draw true the dot is
     * added to the drawing list instead.
     */
    public boolean TrySetPoint(TGamePoint p, byte player, boolean draw) // установить точку
    {

        boolean result;

        result = Board[p.x][p.y] == brFree;
        if (result) // если клетка пустая (0)
        {
            CurGameState[player].Count++;
            Board[p.x][p.y] = player; // клетка = player
            if (!draw) {
                PGamSeq[CurrentSeq].BoardChangesList = new TMoveInfo[(BoardSize + 1) * (BoardSize + 1) * debugconst];
                for (int i = 0; i < PGamSeq[CurrentSeq].BoardChangesList.length; i++)
                    PGamSeq[CurrentSeq].BoardChangesList[i] = new TMoveInfo();
                PGamSeq[CurrentSeq].NumberOfChanges = -1;
            }
            if (draw)
                DrawNewPoint(p, player);//нарисовать точку
            // Per-move counters, reset before the capture checks add to them.
            LastPrize = 0;
            LastEmptySquare = 0;//если взяли пустой сквер
            // A new dot can close a ring only if it joins at least two separate groups of own
            // neighbours; with one group it merely extends a chain.
            if (NumberNearGroups(p, player) >= 2) {
                Attack(p, player, draw);
            }//проверка атаки на взятие
            // If nothing was captured or freed and the dot is not on the outer line, checks
            // whether it landed inside an empty enemy enclosure.
            if (LastPrize == 0 && !IsNearOut(p)) {
                CounterAttack(p, player, draw);
            }
        }
        return result;
    }

    /**
     * Chooses which own captured dots CaptureFortress may free; setGame sets it to true.
     */
    private boolean Vassal;

    /**
     * Decides whether player's new dot sits in an area closed by otherPlayer's live dots that
     * holds nothing but free cells. If so, otherPlayer scores one, the dot becomes dead|player and
     * each enclosed free cell becomes brDead. The four ray scans are a quick pre-check, and the
     * flood fill then confirms closure; brCheck3 and brCheck4 are cleared on both outcomes.
     */
    public boolean CounterAttack(TGamePoint p, byte player, boolean draw) // защита
    {
        int i;
        boolean result;
        TGamePoint aPoint = p;
        boolean found;
        byte otherPlayer;

        otherPlayer = (byte) NextPlayer(player);

        // в каждом из четырёх направлений по свободным клеткам должна встретиться точка соперника
        found = false;
        // Each ray may cross only free cells before meeting an enemy dot. Any other value, or
        // running off the array, ends the check with no capture.
        for (i = p.x - 1; i >= 0; i--) {
            if (Board[i][p.y] == otherPlayer) {
                found = true;
                break;
            }
            if (Board[i][p.y] != brFree) return false;
        }
        if (!found) return false;

        found = false;
        for (i = p.x + 1; i <= BoardSize; i++) {
            if (Board[i][p.y] == otherPlayer) {
                found = true;
                break;
            }
            if (Board[i][p.y] != brFree) return false;
        }
        if (!found) return false;

        found = false;
        for (i = p.y - 1; i >= 0; i--) {
            if (Board[p.x][i] == otherPlayer) {
                found = true;
                break;
            }
            if (Board[p.x][i] != brFree) return false;
        }
        if (!found) return false;

        found = false;
        for (i = p.y + 1; i <= BoardSize; i++) {
            if (Board[p.x][i] == otherPlayer) {
                found = true;
                break;
            }
            if (Board[p.x][i] != brFree) return false;
        }
        if (!found) return false;

        // Work arrays: Changes lists boundary dots marked brCheck4, stack holds cells still to
        // visit, and visited holds every popped cell. The doubled size leaves room for cells
        // popped twice.
        int size = (BoardSize + 1) * (BoardSize + 1);
        TGamePoint[] Changes = new TGamePoint[size];
        TGamePoint[] stack = new TGamePoint[size];
        TGamePoint[] visited = new TGamePoint[debugconst * size];
        visited[0] = p;

        // Seeds the stack with p's four neighbours. Live otherPlayer dots are marked as boundary
        // instead of being pushed.
        PushNextPointsClass pn = PushNextPoints(stack, -1, p, otherPlayer, brCheck4, Changes, -1);
        stack = pn.p;
        int p_len = pn.p_len;
        Changes = pn.Changes;
        int Changes_Depth = pn.Changes_Depth;
        int numberchecked = 0;

        // заливка области вокруг точки; если дошли до края доски, окружения нет
        while (true) {
            if (p_len < 0) {
                result = true;
                break;
            }
            // The previous cell is marked only now, so a cell can be pushed twice before its mark
            // is set. Such a cell pops holding exactly brCheck3, which the test below accepts.
            Board[aPoint.x][aPoint.y] |= brCheck3;
            aPoint = stack[p_len];
            p_len--;
            numberchecked++;
            visited[numberchecked] = aPoint;
            // The fill may cover only free cells. Reaching an own dot, a dead cell or the outer
            // line means there is no empty enclosure. Example: if an enemy ring holds just p and
            // one free cell, that cell pops as brFree, its only unmarked neighbours are enemy
            // boundary dots, the stack empties and result becomes true.
            if ((Board[aPoint.x][aPoint.y] != otherPlayer && Board[aPoint.x][aPoint.y] != brFree
                    && Board[aPoint.x][aPoint.y] != brCheck3) || IsNearOut(aPoint)) {
                result = false;
                break;
            }
            pn = PushNextPoints(stack, p_len, aPoint, otherPlayer, brCheck4, Changes, Changes_Depth);
            stack = pn.p;
            p_len = pn.p_len;
            Changes = pn.Changes;
            Changes_Depth = pn.Changes_Depth;
        }

        // The placed dot counts as a point for otherPlayer, and LastPrize drops below zero.
        if (result) {
            // точка поставлена внутрь окружения соперника
            CurGameState[otherPlayer].Gain++;
            LastPrize--;
            if (!draw)
                EnterChange(p, (byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4));
            Board[p.x][p.y] = (byte) (brDead | player);
            // visited[0] is p itself, so the loop stops at index 1 and turns only the filled cells
            // into brDead, lowering LastEmptySquare once per cell.
            while (numberchecked > 0) {
                TGamePoint vp = visited[numberchecked];
                numberchecked--;
                Board[vp.x][vp.y] &= ~brCheck3;
                if (!draw)
                    EnterChange(vp, (byte) (brCheck | brCheck2 | brCheck3 | brCheck4));
                Board[vp.x][vp.y] = brDead;
                LastEmptySquare--;
            }
            // For drawing, scans p's row from x = 0 toward p for the first brCheck4 dot and starts
            // GetRing there to trace the outline.
            if (draw) {
                TGamePoint[] ring = null;
                int ringDepth = 0;
                for (int x = 0; x <= p.x - 1; x++) {
                    if ((Board[x][p.y] & brCheck4) != 0) {
                        TGamePoint[] r = new TGamePoint[size];
                        for (int k = 0; k < size; k++)
                            r[k] = new TGamePoint();
                        GetRingClass rc = GetRing(MakePoint(x, p.y), player, r, -1, brCheck4);
                        ring = rc.Ring;
                        ringDepth = rc.Ring_Depth;
                        break;
                    }
                }
                // p leaves the live dots and the outline is drawn in otherPlayer's colour.
                KillPoint(p);
                DrawFortress(ring, ringDepth, otherPlayer);
            }
        } else {
            ResetStack(visited, numberchecked, (byte) ~brCheck3);
        }
        // brCheck4 is cleared on every outcome, including dots that GetRing already unmarked.
        ResetStack(Changes, Changes_Depth, (byte) ~brCheck4);

        return result;

    }

    /**
     * Adds a live dot with its owner as colour; drawDot maps the owner to blue or red through
     * b_color and r_color.
     */
    public void DrawNewPoint(TGamePoint p, int color) {
        masDrawPoints.add(new TGamePoint(p.x, p.y, color));
    }

    // количество групп своих точек вокруг клетки
    public int NumberNearGroups(TGamePoint p, byte player)
    {
        int result;
        byte last, first;
        result = 0;

        // Transition tables: a[0][prev][next] gives next, and a[1][prev][next] gives prev OR next.
        // Odd directions 1, 3, 5, 7 are the orthogonal neighbours and use a[0]; the diagonals 2,
        // 4, 6, 8 use a[1], so an own orthogonal dot carries across an empty corner. This is
        // because two orthogonal neighbours such as left and (0,+1) touch diagonally and form one
        // group even when the corner between them is empty.
        byte[][][] a = new byte[2][][];
        a[0] = new byte[][]{{0, 1}, {0, 1}};
        a[1] = new byte[][]{{0, 1}, {1, 1}};
        // Direction 8 repeats direction 0, so the loop goes once around all eight neighbours.
        // previous starts as the state after directions 7 and 0, so a group that wraps past the
        // start is counted once.
        last = GetLex(player, p.x, p.y, 7); // лексема последней клетки
        first = GetLex(player, p.x, p.y, 0); // лексема первой клетки
        byte player_number = 1;
        byte previous = a[player_number][last][first];
        // Example: own dots only at left (1) and right (5). Left starts group one, the empty
        // corner at 2 keeps the state, the empty cell at 3 clears it, and right starts group two,
        // giving 2, so Attack runs. Own dots at left (1) and (0,+1) at 3 with corner 2 empty give
        // 1.
        for (byte l = 1; l <= 8; l++) {
            byte i = l;
            byte next = GetLex(player, p.x, p.y, l);
            if ((previous == 0) && (next == 1)) // начало новой группы
            {
                result++;
            }
            previous = a[i & 1 ^ 1][previous][next];
        }
        return result;
    }

    // 1, если соседняя клетка в направлении direct принадлежит игроку
    public byte GetLex(byte p, int x, int y, int direct)
    {
        // Eight neighbour offsets in a circle starting at (-1,-1); entry 8 repeats entry 0 so
        // callers can wrap. A cell off the playable area reads 0, and only a cell exactly equal to
        // p reads 1, so flagged or dead dots break groups.
        int[][] dir = new int[2][];
        dir[0] = new int[]{-1, -1, -1, 0, 1, 1, 1, 0, -1};
        dir[1] = new int[]{-1, 0, 1, 1, 1, 0, -1, -1, -1};

        if (!IsOnBoard(x + dir[0][direct], y + dir[1][direct])) {
            return (byte) 0;
        } else {
            return Board[x + dir[0][direct]][y + dir[1][direct]] == p ? (byte) 1 : (byte) 0;
        }

    }

    /**
     * Looks for closed cycles of player's live dots through p with a depth-first walk over
     * 8-neighbours, where chain is the current path. A cycle is recognised when the path cannot
     * grow, has at least four dots and its last dot touches p. It is then shortened by
     * ReduceEmptyCycles, and if it still closes, its bounding box is searched for enemy dots to
     * capture. All brCheck marks are cleared through visited at the end.
     */
    public boolean Attack(TGamePoint p, byte player, boolean draw) // атака
    {
        TGameRect b = new TGameRect();
        int size = (BoardSize + 1) * (BoardSize + 1);
        TGamePoint[] chain = new TGamePoint[size];
        TGamePoint[] p_d = new TGamePoint[size];
        TGamePoint[] visited = new TGamePoint[size];
        int p_d_len = 0;
        chain[0] = p;
        TGamePoint aPoint = p;
        int numberchecked = -1;
        int p_len = 0;
        boolean result = false;

        // обход цепочки своих точек в глубину в поисках замкнутого цикла
        while (p_len >= 0) {
            // On backtracking, aPoint is already marked, so this OR changes nothing; the dot is
            // only listed in visited once more, which the final clear handles.
            Board[aPoint.x][aPoint.y] |= brCheck;
            numberchecked++;
            visited[numberchecked] = aPoint;
            aPoint = NextPoint(chain[p_len], player, (byte) -1);

            if (aPoint.x == -1) {
                // p_len >= 3 means at least four dots on the path, the fewest that can surround a
                // cell.
                if ((p_len >= 3) && IsNear(chain[p_len], p)) { // цикл замкнулся
                    ReduceEmptyCyclesClass rc = ReduceEmptyCycles(chain, p_len, p_d, p_d_len);
                    p_d = rc.Ring2;
                    p_d_len = rc.Ring2_Depth;
                    if ((p_d_len >= 3) && IsNear(p_d[p_d_len], p)) {
                        // SetDefaultBounds makes an inverted box, and SetNewBounds widens it to
                        // the ring's extent.
                        b = SetNewBounds(SetDefaultBounds(b), p_d, p_d_len);
                        if (CheckNonEmptyFortress(b, player, p_d, p_d_len, draw)) {
                            result = true;
                        }
                    }
                    // The brCheck2 marks from ReduceEmptyCycles are cleared before the walk goes
                    // on, whatever the capture result.
                    ResetStack(p_d, p_d_len, (byte) ~brCheck2);
                }

                // возвращаемся
                p_len--;
                if (p_len >= 0) aPoint = chain[p_len];

            } else {
                // Продолжаем цепочку
                p_len++;
                chain[p_len] = aPoint;
            }
        }
        ResetStack(visited, numberchecked, (byte) ~brCheck);

        return result;

    }

    /**
     * Shortens the closed path b[0..g_d] by jumping from each dot to the farthest later dot that
     * touches it; the kept dots are marked brCheck2 and returned in p with their last index. For f
     * = 0 the search starts at g_d-1, because b[g_d] touches b[0] as the closing step and jumping
     * there would collapse the ring. Example: if b2 touches b5 and no other shortcut exists,
     * b0..b6 becomes b0, b1, b2, b5, b6.
     */
    public ReduceEmptyCyclesClass ReduceEmptyCycles(TGamePoint b[], int g_d, TGamePoint[] p, int p_len) {
        int f = 0;
        int i;
        p[0] = b[0];
        Board[p[0].x][p[0].y] |= brCheck2;
        p_len = 0;
        while (f < g_d) {
            TGamePoint cur = b[f];
            if (f == 0) i = g_d - 1;
            else i = g_d;
            // ищем самую дальнюю соседнюю точку цепочки
            while ((i > f) && !IsNear(cur, b[i]))
                i--;
            p_len++;
            p[p_len] = b[i];
            Board[p[p_len].x][p[p_len].y] |= brCheck2;
            f = i;
        }
        return new ReduceEmptyCyclesClass(p, p_len);
    }


    /**
     * True for the eight neighbours of cB; a point is not near itself.
     */
    public boolean IsNear(TGamePoint cB, TGamePoint p) {

        return ((p.x == cB.x) && (p.y == cB.y)) ? false : ((Math.abs(p.x - cB.x) <= 1)) && (Math.abs(p.y - cB.y) <= 1);

    }

    /**
     * Inverted box (Left and Top at BoardSize, Right and Bottom at 0), so the first
     * CorrectStackBounds call sets all four sides.
     */
    public TGameRect SetDefaultBounds(TGameRect b)
    {


        b.Left = BoardSize;
        b.Top = BoardSize;
        b.Right = 0;
        b.Bottom = 0;
        return b;

    }

    /**
     * Widens b in place to include aPoint and returns the same object. Top is the smallest y and
     * Bottom the largest.
     */
    public TGameRect CorrectStackBounds(TGamePoint aPoint, TGameRect b) //расширение границ
    {
        if (aPoint.x < b.Left) b.Left = aPoint.x;
        if (aPoint.x > b.Right) b.Right = aPoint.x;
        if (aPoint.y < b.Top) b.Top = aPoint.y;
        if (aPoint.y > b.Bottom) b.Bottom = aPoint.y;

        return b;
    }

    /**
     * Widens b to include p[0..p_len] and returns it, since CorrectStackBounds hands back b
     * itself.
     */
    public TGameRect SetNewBounds(TGameRect b, TGamePoint[] p, int p_len) {
        TGameRect result = new TGameRect();
        for (int i = 0; i <= p_len; i++) {
            result = CorrectStackBounds(p[i], b);
        }
        return result;
    }

    /**
     * Looks strictly inside the ring's bounding box for live enemy dots (exact NextPlayer value),
     * tests each with IsPointInsideRing and captures its region with CaptureFortress. Cells on the
     * box border cannot be inside the ring, so they are skipped. Returns true if any capture
     * happened; aPoint is one object reused for every candidate.
     */
    public boolean CheckNonEmptyFortress(TGameRect b, byte player, TGamePoint[] p, int p_len, boolean draw) {
        boolean result;
        int x, y;
        TGamePoint aPoint;

        result = false;

        aPoint = new TGamePoint();

        // Right or Bottom still at 0 means the box was never widened.
        if (!((b.Right <= 0) || (b.Bottom <= 0))) {
            for (x = b.Left + 1; x <= b.Right - 1; x++)
                for (y = b.Top + 1; y <= b.Bottom - 1; y++)
                    if (Board[x][y] == NextPlayer(player)) {
                        aPoint.x = x;
                        aPoint.y = y;
                        if (IsPointInsideRing(aPoint, p, p_len)) {
                            if (CaptureFortress(aPoint, player, draw)) {
                                result = true;
                            }
                        }
                    }
        }
        return result;

    }

    /**
     * Even-odd test using a ray from p toward smaller y along column p.x. GetNext codes each ring
     * dot at or below p's row: 1 for column p.x-1, 4 for column p.x, 2 for column p.x+1, otherwise
     * 0. A crossing counts when the ring passes from one side column through the centre column to
     * the other (1, 4, 2 or 2, 4, 1); touching the centre and returning to the same side does not.
     * An odd count means inside.
     */
    public boolean IsPointInsideRing(TGamePoint p, TGamePoint[] b, int g_d)
    {

        boolean result;
        int Sum;
        int l;
        int i;
        byte Exit1;
        byte cur;
        boolean fault;
        result = false;

        Sum = 0;
        Exit1 = 0;


        // Starts the walk at a dot coded 0, so no crossing is split by the wrap from g_d back to
        // 0. With no such dot the ring never leaves the three-column strip, and p is treated as
        // outside.
        for (l = 0; l <= g_d; l++) {
            if (GetNext(p, b, l) == 0) break;
        } // go to next zero
        fault = l == g_d + 1;
        if (fault) // a point is not in the ring
        {
            return false;
        }

        // обходим кольцо и считаем пересечения луча от точки
        i = l;
        do {
            if (i == g_d) i = 0;
            else i++;

            cur = GetNext(p, b, i); // 0 || 1 || 2 || 4
            // Exit1 holds the last side (1 or 2), with bit 4 added once the centre column is
            // reached; a 0 dot resets it. Example with p at (5,5): ring dots (4,3), (5,2) and
            // (6,3) give codes 1, 4, 2, so Exit1 goes 1 then 5, and the 2 adds one to Sum.
            switch (cur) {
                case 0:
                    Exit1 = 0;
                    break;
                case 1: {
                    if (Exit1 == 6)
                    {
                        Sum++;
                    }
                    Exit1 = 1;
                    break;
                }
                case 2: {
                    if (Exit1 == 5)
                    {
                        Sum++;
                    }
                    Exit1 = 2;
                    break;
                }
                case 4:
                {
                    Exit1 |= 4;
                    break;

                }
            }
        } while (i != l);
        fault = (Sum & 1) != 0;
        if (fault) // odd number of intersections: point inside
        {
            result = true;
        }

        return result;
    }


    /**
     * Classifies ring dot b[i] against p; dots with greater y than p, or more than one column
     * away, give 0.
     */
    public byte GetNext(TGamePoint p, TGamePoint[] b, int i)
    {
        if (p.y >= b[i].y) {
            switch (p.x - b[i].x) {
                case -1: return 2;
                case 0: return 4;
                case 1: return 1;
            }
        }
        return 0;

    }

    // Взятие фигуры
    public boolean CaptureFortress(TGamePoint p, byte player, boolean draw) {
        // Flood fill from enemy dot p across everything except player's live dots, which become
        // the boundary (brCheck4, listed in Changes). Each enemy dot reached is captured: player
        // scores, LastPrize rises, the dot is hidden and becomes dead|inside. Each own dot
        // captured earlier as dead|player is freed, and the opponent loses that point. Afterwards
        // every visited cell loses brCheck3 and, if anything was captured, the free cells become
        // brDead.
        boolean result;
        int x;
        TGamePoint p_do_po = null;
        TGamePoint[] Changes;
        int Changes_Depth;

        // Room for each cell twice, because a cell can be pushed again before its brCheck3 mark is
        // set and is then popped twice.
        TGamePoint[] visited = new TGamePoint[debugconst * ((BoardSize + 1) * (BoardSize + 1) + 2)];
        TGamePoint[] p_po = new TGamePoint[(BoardSize + 1) * (BoardSize + 1) + 2];
        int p_po_len;
        int numberchecked;
        byte ToBlack;

        p_po[0] = p;
        p_po_len = 0;

        numberchecked = -1;
        Changes = new TGamePoint[(BoardSize + 1) * (BoardSize + 1) + 2];
        Changes_Depth = -1;

        result = false;
        while (!(p_po_len < 0)) {
            p_do_po = p_po[p_po_len];
            p_po_len--;
            numberchecked++;
            visited[numberchecked] = p_do_po;
            // Masking off brInside also matches an enemy dot that still carries brInside. A dot
            // captured in this fill also has brDead and brCheck3, so it never matches twice.
            if ((Board[p_do_po.x][p_do_po.y] & ~brInside) == NextPlayer(player)) {
                // взял очко
                CurGameState[player].Gain++;
                LastPrize++;
                if (!draw)
                    EnterChange(p_do_po, (byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4));
                if (draw) KillPoint(p_do_po);
                Board[p_do_po.x][p_do_po.y] |= brDead | brInside;
                result = true;
            } else {
                // With Vassal true only dead|player matches, so an own dot that also has brInside
                // stays captured.
                if ((!Vassal && Board[p_do_po.x][p_do_po.y] == (brDead | player | brInside))
                        || Board[p_do_po.x][p_do_po.y] == (brDead | player)) // своя ранее взятая точка освобождается
                {
                    if (!draw)
                        EnterChange(p_do_po, (byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4));
                    Board[p_do_po.x][p_do_po.y] = (byte) (Board[p_do_po.x][p_do_po.y] & ~brDead);
                    CurGameState[NextPlayer(player)].Gain--;
                    LastPrize++;
                }

            }
            // Marked after the checks, so the tests above see the cell's value without this flag.
            Board[p_do_po.x][p_do_po.y] |= brCheck3;
            PushNextPointsClass pn = PushNextPoints(p_po, p_po_len, p_do_po, player, brCheck4, Changes, Changes_Depth);
            p_po = pn.p;
            p_po_len = pn.p_len;
            Changes = pn.Changes;
            Changes_Depth = pn.Changes_Depth;
        } // end while

        ToBlack = (byte) ~brCheck3;
        while (!(numberchecked < 0)) {
            p_do_po = visited[numberchecked];
            numberchecked--;
            Board[p_do_po.x][p_do_po.y] &= ToBlack;
            if (result) // если взяли очко
            {
                // Only cells that were exactly free become dead; captured and freed dots keep
                // their values.
                if ((Board[p_do_po.x][p_do_po.y] == brFree)) { //Если клетка свободна
                    if (!draw)
                        EnterChange(p_do_po, (byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4));
                    Board[p_do_po.x][p_do_po.y] = brDead; // ставится дохлая клетка
                    LastEmptySquare++;
                }
            }
        } // end while
        // For drawing, the outline starts at the first brCheck4 dot on p's row left of p, found by
        // scanning from x = 0.
        if (result && draw) {
            for (x = 0; x <= p.x - 1; x++) {
                if ((Board[x][p.y] & brCheck4) != 0) {
                    // p_do_po is visited[0] here, the same object as p, so these writes move p to
                    // the ring start. The loop breaks right after, so its bound p.x is not read
                    // again.
                    p_do_po.y = p.y;
                    p_do_po.x = x;
                    // GetRing follows the brCheck4 marks and clears them as it walks.
                    GetRingClass gr = GetRing(p_do_po, player,
                            new TGamePoint[(BoardSize + 1) * (BoardSize + 1)], 0, brCheck4);
                    DrawFortress(gr.Ring, gr.Ring_Depth,
                            player);
                    break;
                }
            }
        }
        ResetStack(Changes, Changes_Depth, (byte) ~brCheck4);

        return result;

    }

    /**
     * ANDs b_val into each listed cell from index g_cur down to 0. With a mask such as ~brCheck3
     * it clears one flag and keeps the rest; a cell listed twice is simply cleared twice.
     */
    public void ResetStack(TGamePoint[] p, int g_cur, byte b_val) {
        while (!(g_cur < 0)) {
            Board[p[g_cur].x][p[g_cur].y] = (byte) (Board[p[g_cur].x][p[g_cur].y] & b_val);
            g_cur--;
        }
    }

    /**
     * Appends one undo entry for the current move: the cell and its value ANDed with b_val, taken
     * before the caller changes the cell. RollBack writes these values back newest first. The log
     * must have been allocated by TrySetPoint with draw false.
     */
    public void EnterChange(TGamePoint p, byte b_val) {
        PGamSeq[CurrentSeq].NumberOfChanges++;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point = new TGamePoint();
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.x = p.x;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.y = p.y;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.color = p.color;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].BoardValue = (byte) (Board[p.x][p.y] & b_val);

    }

    /**
     * Hides the dot at p by setting its colour to 0, which drawDot draws as nothing. A copy goes
     * to masDrawKilledPoints, which present draws beneath the fills.
     */
    public void KillPoint(TGamePoint p) //скрыть точку
    {
        int i;
        for (i = 0; i < masDrawPoints.size; i++) {
            if ((masDrawPoints.get(i).x == p.x) && (masDrawPoints.get(i).y == p.y)) {
                masDrawKilledPoints.add(new TGamePoint(p.x, p.y, masDrawPoints.get(i).color));
                masDrawPoints.get(i).color = 0;

            }
        }
    }

    /**
     * Bundles the visit stack and boundary list with their top indexes, since PushNextPoints
     * changes all four.
     */
    public class PushNextPointsClass {
        public TGamePoint[] p;
        public int p_len;
        public TGamePoint[] Changes;
        public int Changes_Depth;

        public PushNextPointsClass(TGamePoint[] p, int p_len, TGamePoint[] Changes, int Changes_Depth) {
            this.p = p;
            this.p_len = p_len;
            this.Changes = Changes;
            this.Changes_Depth = Changes_Depth;
        }
    }

    /**
     * For each of aPoint's four orthogonal neighbours: a neighbour with brCheck3 is skipped. A
     * live dot of player (its bit set but not dead) is marked with brMask and added to Changes as
     * boundary; anything else is pushed for visiting. Neighbours are read at plus or minus one, so
     * aPoint must lie in 1..BoardSize on both axes.
     */
    public PushNextPointsClass PushNextPoints(TGamePoint[] p, int p_len, TGamePoint aPoint, byte player, byte brMask, TGamePoint[] Changes, int Changes_Depth) // два массива в итоге возвращ
    {
        int i, w;
        int[][] dir = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
        for (i = 3; i >= 0; i--) // проверка соседних клеток
        {
            w = Board[aPoint.x + dir[i][0]][aPoint.y + dir[i][1]];
            if ((w & brCheck3) != 0) // уже пройдена
            {
                continue;
            }
            // A boundary dot already carrying brMask still matches and is added to Changes again;
            // the later reset just clears it twice.
            if (((w & player) == player)
                    && (w != (player | brDead | brInside))
                    && (w != (brDead | player))) // живая точка игрока - граница
            {
                if ((w & player) != 0)
                {
                    Board[aPoint.x + dir[i][0]][aPoint.y + dir[i][1]] |= brMask;
                    Changes_Depth++;
                    Changes[Changes_Depth] = MakePoint(aPoint.x + dir[i][0], aPoint.y + dir[i][1]);
                }
            } else {
                p_len++;
                p[p_len] = MakePoint(aPoint.x + dir[i][0], aPoint.y + dir[i][1]);
            }
        }

        return new PushNextPointsClass(p, p_len, Changes, Changes_Depth);

    }

    /**
     * True on row or column 0 and on the last playable line BoardSize. The counter-capture fill
     * stops there, so an area touching the outer line never counts as enclosed.
     */
    public boolean IsNearOut(TGamePoint p) // проверка на сторону доски
    {
        return (p.x == 0) || (p.y == 0) || (p.x == BoardSize) || (p.y == BoardSize);
    }

    public TGamePoint MakePoint(int x, int y) {
        TGamePoint result = new TGamePoint();
        result.x = x;
        result.y = y;
        return result;
    }


    /**
     * Result of GetRing: the traced points and the index of the last one, or -1 when no ring
     * closed.
     */
    public class GetRingClass {
        public TGamePoint[] Ring;

        public int Ring_Depth;

        public GetRingClass(TGamePoint[] r, int r_d) {
            this.Ring = r;
            this.Ring_Depth = r_d;
        }
    }

    // Поиск окружения
    public GetRingClass GetRing(TGamePoint p, byte player, TGamePoint[] Ring, int Ring_Depth, byte Mask) {
        TGamePoint np;
        int i;

        i = 0;
        // Depth-first walk over 8-neighbours whose cell has the Mask bit; the bit is cleared on
        // each cell entered, so each is used once. It backtracks from dead ends and stops at the
        // first dead end lying next to p after at least four points, returning that path as the
        // ring.
        Ring[0] = p;

        np = p;
        while (!(i < 0))
        {
            Board[np.x][np.y] &= ~Mask;
            // Passing Mask as both the wanted value and the mask finds any neighbour whose Mask
            // bit is set.
            np = NextPoint(Ring[i], Mask, Mask);
            if (np.x != -1)
            {
                i++;
                Ring[i] = np;
            } else if ((i >= 3) && (IsNear(Ring[i], p))) {
                break;
            } else {
                i--;
                if (i >= 0) np = Ring[i];
            }
        } // end while
        // If no closing dead end was found, i has fallen to -1.
        return new GetRingClass(Ring, i);
    }

    /**
     * Turns ring points p[0..p_len] into visuals. Each step between consecutive points, plus the
     * closing step from p[p_len] to p[0], gets one line sprite, and a filled polygon is
     * triangulated from the points scaled by the cell size. Line sprites take world positions from
     * the current board origin, so later board moves must shift masDrawLines. The polygon is
     * board-local and placed by present each frame; b_color picks the blue textures, any other
     * player red.
     */
    public void DrawFortress(TGamePoint[] p, int p_len, byte player) {
        SoundManager.SoundFile.stop(SoundManager.SOUND_DOT);
        SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_FORT);

        int i;
        debugfort = true;

        TGamePoint[] DrawPoints;
        DrawPoints = new TGamePoint[p_len + 1];
        for (i = 0; i <= p_len; i++)
            DrawPoints[i] = new TGamePoint();
        // Polygon vertices as x,y pairs in board-local pixels, in ring order as the triangulator
        // needs.
        float[] newPoints = new float[2 * (p_len + 1)];
        int countNP = 0;

        for (i = 0; i <= p_len; i++) {
            DrawPoints[i].x = p[i].x;
            DrawPoints[i].y = p[i].y;
            DrawPoints[i].color = p[i].color;

            newPoints[countNP] = p[i].x * gameBoard.getCell();
            newPoints[countNP + 1] = p[i].y * gameBoard.getCell();

            // Vertical step: the unrotated texture sits at the lower of the two points, with a
            // slightly different x offset for downward and upward steps.
            if ((i != p_len) && (p[i].x == p[i + 1].x)) {
                if (p[i].y > p[i + 1].y) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }

                    l.setPosition(p[i].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                            p[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                } else {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.setPosition(p[i].x * gameBoard.getCell() - 16 + gameBoard.getX(),
                            p[i].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                }
            }
            // Horizontal step: the texture is turned 90 degrees and anchored at the left point.
            if ((i != p_len) && (p[i].y == p[i + 1].y)) {
                if (p[i].x > p[i + 1].x) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.rotate(90);
                    l.setPosition(p[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i].y * gameBoard.getCell() - 16 + gameBoard.getY());
                    masDrawLines.add(l);

                } else {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.rotate(90);
                    l.setPosition(p[i].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i].y * gameBoard.getCell() - 18 + gameBoard.getY());
                    masDrawLines.add(l);

                }
            }

            // Diagonal step: the texture is stretched lengthwise by 1.25 (1.3 in one case), turned
            // plus or minus 45 degrees by slope, and anchored at the lower left corner of the
            // step.
            if ((i != p_len) && (p[i].x > p[i + 1].x)) {
                if (p[i].y > p[i + 1].y) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.setScale(1f, 1.25f);
                    l.rotate(-45);
                    l.setPosition(p[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                } else if (p[i].y < p[i + 1].y) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.setScale(1f, 1.25f);
                    l.rotate(45);
                    l.setPosition(p[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                }
            }
            if ((i != p_len) && (p[i].x < p[i + 1].x)) {
                if (p[i].y > p[i + 1].y) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.setScale(1f, 1.3f);
                    l.rotate(45);
                    l.setPosition(p[i].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                } else if (p[i].y < p[i + 1].y) {
                    Sprite l;
                    if (player == b_color) {
                        l = new Sprite(res.texLineBlue);
                    } else {
                        l = new Sprite(res.texLineRed);
                    }
                    l.setScale(1f, 1.25f);
                    l.rotate(-45);
                    l.setPosition(p[i].x * gameBoard.getCell() + gameBoard.getX(),
                            p[i].y * gameBoard.getCell() + gameBoard.getY());
                    masDrawLines.add(l);

                }
            }

            countNP += 2;
        }

        // отрезок, замыкающий кольцо
        if ((p[0].x == p[p_len].x)) {
            // The closing step follows the same placement rules, with p[p_len] as the first point.
            if (p[0].y > p[p_len].y) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setPosition(p[0].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                        p[p_len].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);
            } else {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setPosition(p[0].x * gameBoard.getCell() - 16 + gameBoard.getX(),
                        p[0].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);

            }
        }

        if ((p[0].y == p[p_len].y)) {
            if (p[0].x > p[p_len].x) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.rotate(90);
                l.setPosition(p[p_len].x * gameBoard.getCell() + gameBoard.getX(),
                        p[0].y * gameBoard.getCell() - 16 + gameBoard.getY());
                masDrawLines.add(l);

            } else {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.rotate(90);
                l.setPosition(p[0].x * gameBoard.getCell() + gameBoard.getX(),
                        p[0].y * gameBoard.getCell() - 18 + gameBoard.getY());
                masDrawLines.add(l);

            }
        }

        if ((p[0].x > p[p_len].x)) {
            if (p[0].y > p[p_len].y) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setScale(1f, 1.25f);
                l.rotate(-45);
                l.setPosition(p[p_len].x * gameBoard.getCell() + gameBoard.getX(),
                        p[p_len].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);

            } else if (p[0].y < p[p_len].y) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setScale(1f, 1.25f);
                l.rotate(45);
                l.setPosition(p[p_len].x * gameBoard.getCell() + gameBoard.getX(),
                        p[0].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);

            }
        }

        if ((p[0].x < p[p_len].x)) {
            if (p[0].y > p[p_len].y) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setScale(1f, 1.25f);
                l.rotate(45);
                l.setPosition(p[0].x * gameBoard.getCell() + gameBoard.getX(),
                        p[p_len].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);

            } else if (p[0].y < p[p_len].y) {
                Sprite l;
                if (player == b_color) {
                    l = new Sprite(res.texLineBlue);
                } else {
                    l = new Sprite(res.texLineRed);
                }
                l.setScale(1f, 1.25f);
                l.rotate(-45);
                l.setPosition(p[0].x * gameBoard.getCell() + gameBoard.getX(),
                        p[0].y * gameBoard.getCell() + gameBoard.getY());
                masDrawLines.add(l);

            }
        }

        // TFortress gets copied points, so later changes to the objects in p do not reach it.
        masDrawFortress.add(new TFortress(DrawPoints, p_len, player));
        ShortArray sarrIndex = null;
        PolygonRegion polyReg = null;
        dt = new EarClippingTriangulator();
        // Triangle indexes into newPoints; PolygonRegion spreads the fill texture over these
        // triangles.
        sarrIndex = dt.computeTriangles(newPoints);
        // creating polygon region (texture region and triangles)
        TextureRegion fillTexRegionRight = new TextureRegion();
        if (player == b_color) {
            fillTexRegionRight = new TextureRegion(res.texBackBlue);
        } else {
            fillTexRegionRight = new TextureRegion(res.texBackRed);
        }
        polyReg = new PolygonRegion(fillTexRegionRight, newPoints, sarrIndex.items);
        PolygonSprite p_spr = new PolygonSprite(polyReg);
        masDrawSquare.add(p_spr);
    }


    public class GetBestPointsClass {
        public TGamePoint[] BestPoints;
        public int Len_BestPoints;

        public GetBestPointsClass(TGamePoint[] BestPoints, int Len_BestPoints) {
            this.BestPoints = BestPoints;
            this.Len_BestPoints = Len_BestPoints;
        }
    }

    /**
     * Result of ReduceEmptyCycles: the shortened ring and its last index.
     */
    public class ReduceEmptyCyclesClass {
        public TGamePoint[] Ring2;
        public int Ring2_Depth;

        public ReduceEmptyCyclesClass(TGamePoint[] Ring2, int Ring2_Depth) {
            this.Ring2 = Ring2;
            this.Ring2_Depth = Ring2_Depth;
        }
    }

    /**
     * Returns a new point for the first of the eight neighbours, tried from direction 7 down to 0,
     * that lies in 1..BoardSize and whose cell ANDed with Mask equals player; otherwise (-1,-1).
     * With Mask -1 the whole byte must equal player, so flagged dots are skipped; with Mask equal
     * to player it finds any cell carrying that bit.
     */
    public TGamePoint NextPoint(TGamePoint p, byte player, byte Mask)
    {
        int[][] a = {{-1, -1, -1, 0, 1, 1, 1, 0, -1},
                {-1, 0, 1, 1, 1, 0, -1, -1, -1}};

        TGamePoint result = new TGamePoint();

        for (int i = 7; i >= 0; i--) {
            result.x = p.x + a[0][i];
            result.y = p.y + a[1][i];
            if (IsOnBoard(result)) {
                if ((Board[result.x][result.y] & Mask) == player) {
                    return result;
                }
            }
        }
        result.x = -1;
        result.y = -1;
        return result;
    }

    /**
     * Playable cells only; index 0 and BoardSize+1 count as outside.
     */
    public boolean IsOnBoard(int x, int y) // проверка на границы
    {
        return (x <= BoardSize) && (y <= BoardSize) && (x > 0) && (y > 0);
    }

    public boolean IsOnBoard(TGamePoint p) // проверка на границы
    {
        return (p.x <= BoardSize) && (p.y <= BoardSize) && (p.x > 0) && (p.y > 0);
    }


    /**
     * Returns true and sets isOver once no playable cell is exactly free; dead cells count as
     * filled.
     */
    public boolean IsEndGame() // нет ли свободных клеток
    {
        for (int x = 1; x < BoardSize + 1; x++) {
            for (int y = 1; y < BoardSize + 1; y++) {
                if (Board[x][y] == brFree) {
                    return false;
                }
            }
        }
        isOver = true;
        return true;

    }

    /**
     * Per-frame step run by present before drawing. It advances the popup timers, start and end
     * slides, the pending scene switch, the centring animation and the overtime countdown. Timer
     * expiries only set flags and newScene; the scene changes once isEndAnimation is false.
     */
    @Override
    public void update(float delta) {
        if (isFirstHelpPopup) {
            helpTimer -= delta;
            if (helpTimer <= 0) {
                isFirstHelpPopup = false;
                nFirstHelpPopup.closePopup();
            }
        }

        // When the notice closes, this side's 40 s starts and START_END_TIMER tells the opponent
        // to wait.
        if (isWait40SecPopup) {
            waitTimer -= delta;
            if (waitTimer <= 0) {
                isWait40SecPopup = false;
                nWaitPopup.closePopup();

                isTimerOn = true;
                endTimer = 40;

                gr.bluetoothResolver.sendBluetoothMessage("G " + START_END_TIMER + " ");
            }
        }

        if (isStartAnimation) {
            startAnimation(delta);
        }

        if (isEndAnimation) {
            endAnimation(delta);
        }

        // если изменилось ник имя оппонента
        if (isChangeOpponentName) {
            this.textNickPlayer2.setText(Data.OPPONENT_NAME);
            isChangeOpponentName = false;
        }

        // delayed scene change
        if (newScene != -1) {
            // The slide-out must finish first; endAnimation clears isEndAnimation once the board
            // reaches -1400.
            if (!isEndAnimation) {
                setScene(newScene);
                newScene = -1;
            }
        }
        // if game board is moving to the point
        if (isMoveGameBoard) {
            // Moves the board one frame toward the aim set by centerGameBoard(int,int).
            centerGameBoard(p_X, p_Y, delta);
        }

        // timer for player, blinks red in the last seconds
        if (isTimerOn) {
            endTimer -= delta;
            // Below 11 s the label turns red and blinks, alternating 0.3 s visible and 0.3 s
            // hidden.
            if (endTimer < 11) {
                textTimer.setStyle(styleEnterRed);
                if (isDrawTimer) {
                    drawTimer += delta;
                    if (drawTimer > 0.3f) {
                        isDrawTimer = false;
                        drawTimer = 0;
                    }
                } else {
                    drawTimer += delta;
                    if (drawTimer > 0.3f) {
                        isDrawTimer = true;
                        drawTimer = 0;
                    }
                }
            }
            // Time is up. If the opponent has no live dots, the 2 s early stop ends the game;
            // otherwise player 1 ahead gives scene 3 and any other score gives scene 4.
            if (endTimer <= 0) {
                endTimer = 0;
                // opponent points end
                if (isOpponentPointsEnd()) {
                    isEarlyStopTimer = true;
                }
                // time is up
                else if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    isEndAnimation = true;
                    newScene = 3;
                } else {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    isEndAnimation = true;
                    newScene = 4;
                }
            }
        }

        // send timer
        if (isSendTimerOn) {
            // Once SEND_TIMER has passed, touchUp accepts the next overtime tap.
            sendTimer -= delta;
            if (sendTimer <= 0) {
                sendTimer = SEND_TIMER;
                isSendTimerOn = false;

            }
        }

        // wait popup timer
        if (isWaitPopupTimer) {
            // After 2 s the wait popup closes; a surrender leads to scene 3 and a leave to scene
            // 30.
            waitPopupTimer -= delta;
            if (waitPopupTimer <= 0) {
                // если оппонент сдался, то происходит переход в конечную сцену победы
                if (isOppSurrendered) {
                    isEndAnimation = true;
                    newScene = 3;
                }
                // if opponent left game
                if (isOppLeft) {
                    isEndAnimation = true;
                    newScene = 30;
                }

                // close pause popup if it was open
                if (isPopupPause) {
                    nPausePopup.closePopup();
                    isPopupPause = false;
                }
                // close Wait popup
                nWaitPopup.closePopup();
                isWaitPopup = false;

                waitPopupTimer = 2;
                isWaitPopupTimer = false;
            }
        }

        // early stop timer
        if (isEarlyStopTimer) {
            // Ends the match by score after 2 s and sends GOTO_END_SCENE so the opponent ends too;
            // equal scores take the else branch, scene 4.
            earlyStopTimer -= delta;
            if (earlyStopTimer <= 0) {
                // if firstPlayer is winner

                if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                    isEndAnimation = true;
                    newScene = 3;

                } else {

                    gr.getCamera().zoom = 1f;
                    gr.getCamera().update();

                    gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                    isEndAnimation = true;
                    newScene = 4;

                }

                earlyStopTimer = 2;
                isEarlyStopTimer = false;
            }
        }

    }

    // метод победы или поражения
    public void endGame() {
        // if firstPlayer is winner
        if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

            // Runs when no free cell is left. The comparison picks scene 3, 4 or 6, and
            // isEndAnimation delays the switch until the board has slid away.
            isEndAnimation = true;

            newScene = 3;
            // if second player is winner
        } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {

            isEndAnimation = true;

            newScene = 4;
            //it is draw
        } else {

            isEndAnimation = true;

            newScene = 6;
        }

    }

    /**
     * Draws in layers. batch draws the paper, grid, frame strips, outlines, preview dot, captured
     * dots and last-move frames. polyBatch draws the fortress fills, then batch draws live dots so
     * they sit above the fills. batchGUI draws the score panel, timer, pause button and popups in
     * fixed screen coordinates.
     */
    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        // paper layer
        spPaper.setSize((gameBoard.getSize() + 1) * gameBoard.getCell() + paperDeltaSizeW,
                (gameBoard.getSize() + 1) * gameBoard.getCell() + paperDeltaSizeH);
        spPaper.setPosition(gameBoard.getX() + paperDeltaX, gameBoard.getY() + paperDeltaY);
        spPaper.draw(batch);

        drawGrid(batch);

        // boarders
        spBordersTop.setSize(gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell(),
                res.texPaperFrameTop.getRegionHeight());
        spBordersTop.setPosition(spPaper.getX() + topDeltaX, spPaper.getY() + spPaper.getHeight() + topDeltaY);
        spBordersTop.draw(batch);
        spBordersBottom.setSize(gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell(),
                res.texPaperFrameBottom.getRegionHeight());
        spBordersBottom.setPosition(spPaper.getX() + bottomDeltaX, spPaper.getY() + bottomDeltaY);
        spBordersBottom.draw(batch);

        spBordersLeft.setSize(res.texPaperFrameLeft.getRegionWidth(),
                gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell());
        spBordersLeft.setPosition(spPaper.getX() + leftDeltaX, spPaper.getY() + leftDeltaY);
        spBordersLeft.draw(batch);
        spBordersRight.setSize(res.texPaperFrameRight.getRegionWidth(),
                gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell());
        spBordersRight.setPosition(spPaper.getX() + spPaper.getWidth() + rightDeltaX, spPaper.getY() + rightDeltaY);
        spBordersRight.draw(batch);

        // draw lines
        if (!isMoveGameBoard) {
            // Outlines are hidden during the centring animation, because they are shifted only
            // when it ends.
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).draw(batch);
            }
        }

        // draw alpha point
        if (Data.isDoubleClickOn && alphaPoint.x != -1) {

            // The preview uses the colour of the player who set it and is drawn at half opacity.
            if (alphaPoint.color == b_color) {
                aPoint = new Sprite(res.texPointBlue);
            } else {
                aPoint = new Sprite(res.texPointRed);
            }
            aPoint.scale(-0.3f);
            aPoint.setPosition(alphaPoint.x * gameBoard.getCell() + gameBoard.getX() - 12,
                    alphaPoint.y * gameBoard.getCell() + gameBoard.getY() - 11);
            aPoint.draw(batch, 0.5f);
        }

        // draw killed points
        for (int i = 0; i < masDrawKilledPoints.size; i++) {
            drawDot(masDrawKilledPoints.get(i), batch);
        }

        // draw point frames
        spPointRedFrame.setPosition(FramePointPlayer2.x * gameBoard.getCell() - 12 + gameBoard.getX(), FramePointPlayer2.y * gameBoard.getCell() - 10 + gameBoard.getY());
        spPointRedFrame.draw(batch);

        spPointBlueFrame.setPosition(FramePointPlayer1.x * gameBoard.getCell() - 12 + gameBoard.getX(), FramePointPlayer1.y * gameBoard.getCell() - 10 + gameBoard.getY());
        spPointBlueFrame.draw(batch);

        batch.end();

        //-----------------------------------------------------------------------

        polyBatch.begin();

        // draw polygones
        for (int i = 0; i < masDrawSquare.size; i++) {
            // Fills are board-local, so each is placed at the board origin every frame and flushed
            // before the next.
            masDrawSquare.get(i).setPosition(gameBoard.getX(), gameBoard.getY());
            masDrawSquare.get(i).draw(polyBatch);
            polyBatch.flush();
        }

        polyBatch.end();
        //-----------------------------------------------------------------------

        batch.begin();
        // draw points
        for (int i = 0; i < masDrawPoints.size; i++) {
            drawDot(masDrawPoints.get(i), batch);
        }

        batch.end();

        batchGUI.begin();

        // draw table
        batchGUI.draw(res.texPaperStat, -2, 470);

        // draw timer
        if (isTimerOn && !isEndAnimation) {
            // Shown only during overtime; the label shows whole seconds and is skipped on
            // blink-off frames.
            batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y);
            textTimer.setText(": " + (int) endTimer);

            if (isDrawTimer) textTimer.draw(batchGUI, 1);
        }

        // highlight the active player
        if (ActivePlayer == 1) {
            // The player not on turn is drawn at 0.3 alpha.
            textNickPlayer2.draw(batchGUI, 0.3f);
            textScorePlayer2.draw(batchGUI, 0.3f);
            textNickPlayer1.draw(batchGUI, 1f);
            textScorePlayer1.draw(batchGUI, 1f);
        } else {
            textNickPlayer2.draw(batchGUI, 1f);
            textScorePlayer2.draw(batchGUI, 1f);
            textNickPlayer1.draw(batchGUI, 0.3f);
            textScorePlayer1.draw(batchGUI, 0.3f);
        }

        // buttons
        btnPause.present(batchGUI, delta, gr.getCamera());

        // popups
        nPausePopup.present(batchGUI, delta);
        nStopGamePopup.present(batchGUI, delta);
        nWaitPopup.present(batchGUI, delta);
        nFirstHelpPopup.present(batchGUI, delta);

        batchGUI.end();

    }

    /**
     * Prints the playable cells with the highest y first, one row per line, so the layout matches
     * the screen with y upward; values include flag bits.
     */
    public void Debug() {
        int i, j;

        for (i = BoardSize; i > 0; i--) {
            for (j = 1; j <= BoardSize; j++) {
                System.out.print(Board[j][i] + "\t");
            }
            System.out.print("\n\n");
        }
        System.out.print("-------------------------------------------------\n");
    }

    /**
     * Draws BoardSize vertical and BoardSize horizontal lines at multiples of the cell size from
     * the board origin, each spanning size+1 cells; the -2 shifts the line texture against the
     * grid coordinate.
     */
    public void drawGrid(SpriteBatch batch) {
        spLineHor.setSize(gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell(), res.texGridLineHor.getRegionHeight());
        spLineVer.setSize(res.texGridLineVer.getRegionWidth(), gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell());

        for (int i = 1; i <= BoardSize; i++) {
            spLineVer.setPosition(gameBoard.getCell() * i - 2 + gameBoard.getX(), gameBoard.getCell() / 2 + gameBoard.getY() - gameBoard.getCell() / 2);
            spLineVer.draw(batch);
        }

        for (int i = 1; i <= BoardSize; i++) {
            spLineHor.setPosition(gameBoard.getCell() / 2 + gameBoard.getX() - gameBoard.getCell() / 2, gameBoard.getCell() * i - 2 + gameBoard.getY());
            spLineHor.draw(batch);
        }

    }

    /**
     * Picks blue or red by comparing the colour with b_color and r_color. Colour 0 from KillPoint
     * matches neither, so nothing is drawn.
     */
    public void drawDot(TGamePoint aPoint, SpriteBatch batch) {
        if (aPoint.color == b_color) {
            spPointBlue.setPosition(aPoint.x * gameBoard.getCell() - 12 + gameBoard.getX(), aPoint.y * gameBoard.getCell() - 11 + gameBoard.getY());
            spPointBlue.draw(batch);

        }
        if (aPoint.color == r_color) {
            spPointRed.setPosition(aPoint.x * gameBoard.getCell() - 12 + gameBoard.getX(), aPoint.y * gameBoard.getCell() - 11 + gameBoard.getY());
            spPointRed.draw(batch);

        }

    }

    @Override
    public void resume() {
        //do nothing
    }

    /**
     * Opens the pause popup when the application is paused.
     */
    @Override
    public void pause() {
        // open pause popup
        if (!isPopupPause) {
            nPausePopup.openPopup();
            isPopupPause = true;
        }
    }

    /**
     * Bluetooth is stopped only when the player left through the pause popup's quit button.
     */
    @Override
    public void dispose() {
        if (isExit) {
            // stop bluetooth
            gr.bluetoothResolver.stopBluetooth();
        }
        disposeNextFrame(batch, batchGUI, polyBatch, renderer);
    }

    @Override
    public void runNewThread() {
        // do nothing
    }

    /**
     * Starts the handshake. If the opponent is already in the game, this side sends "S" plus its
     * nickname, otherwise "I"; bluetoothMessage answers RC_IN_GAME with the nickname.
     */
    @Override
    public void create() {
        if (Data.OPPONENT_IN_GAME) {
            gr.bluetoothResolver.sendBluetoothMessage("S" + Data.NICKNAME1);
        } else {
            gr.bluetoothResolver.sendBluetoothMessage("I");
        }
    }

    /**
     * Maps indexes to scenes: 0 start menu, 1 a new game of the same size, 2 pre-game, 3 and 30
     * win, 4 loss, 5 menu, 6 draw. The result scenes also update Data's counters and last scores.
     * Zoom is reset to 1 first; an unknown index returns null and changes nothing.
     */
    @Override
    public Scene setScene(int sceneIndex) {
        // set new scene
        Scene scene = null;
        switch (sceneIndex) {
            case 0:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                scene = new StartMenuScene(gr);
                break;
            case 1:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                scene = new GameBl(gr, (int) gameBoard.getSize());
                break;
            case 2:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                scene = new PreGameScene2(gr);
                break;
            case 3:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                Data.GAMES_VS_BL++;
                Data.WINS_VS_BL++;
                Data.LASTSCORE_VS_BL = CurGameState[brFirst].Gain;
                Data.LASTSCORE_BL_VS_PL = CurGameState[brSecond].Gain;
                scene = new WinScene(gr, 3);
                break;
            case 4:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                Data.GAMES_VS_BL++;
                Data.LOSES_VS_BL++;
                Data.LASTSCORE_VS_BL = CurGameState[brFirst].Gain;
                Data.LASTSCORE_BL_VS_PL = CurGameState[brSecond].Gain;
                scene = new LoseScene(gr, 3);
                break;
            case 5:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                scene = new MenuScene(gr);
                break;
            case 6:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                Data.GAMES_VS_BL++;
                Data.LASTSCORE_VS_BL = CurGameState[brFirst].Gain;
                Data.LASTSCORE_BL_VS_PL = CurGameState[brSecond].Gain;
                scene = new DrawScene(gr, 3);
                break;
            // opponent left game
            case 30:
                gr.getCamera().zoom = 1f;
                gr.getCamera().update();
                Data.GAMES_VS_BL++;
                Data.WINS_VS_BL++;
                Data.LASTSCORE_VS_BL = CurGameState[brFirst].Gain;
                Data.LASTSCORE_BL_VS_PL = CurGameState[brSecond].Gain;
                scene = new WinScene(gr, 30);
                break;
        }

        // return new scene
        if (scene != null) gr.setScene(scene);
        return scene;
    }

    /*****************************
     * InputProcessor interception
     ****************************/
    @Override
    public boolean keyDown(int keyCode) {
        // if pressed button Back
        if (keyCode == Input.Keys.BACK) {

            // Back and Escape toggle the pause popup and consume the key.
            if (!isPopupPause) {
                isPopupPause = true;
                nPausePopup.openPopup();
                return true;
            } else {
                isPopupPause = false;
                nPausePopup.closePopup();
                return true;
            }

            // if pressed button Escape
        } else if (keyCode == Input.Keys.ESCAPE) {
            if (!isPopupPause) {
                isPopupPause = true;
                nPausePopup.openPopup();
                return true;
            } else {
                isPopupPause = false;
                nPausePopup.closePopup();
                return true;
            }
        }

        // if pressed A zoom +
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            // A zooms out and Q zooms in by 0.02 per press, with no bounds here. batchGUI is left
            // alone, so the interface keeps its size.
            gr.getCamera().zoom += 0.02;

            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            renderer.setProjectionMatrix(gr.getCamera().combined);
        }

        // if pressed Q zoom -
        if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
            gr.getCamera().zoom -= 0.02;

            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            renderer.setProjectionMatrix(gr.getCamera().combined);
        }

        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {

        return false;
    }

    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Records the grid point nearest the touch; touchUp places a dot only if it lifts on the same
     * point. A touch that closes the help popup or the overtime notice does only that. Returning
     * false lets the gesture detector and button see the event.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // close popup
        if (isFirstHelpPopup) {
            isFirstHelpPopup = false;
            nFirstHelpPopup.closePopup();
            return false;
        }

        // Touching also starts overtime early, the same as waitTimer running out in update.
        if (isWait40SecPopup) {
            isWait40SecPopup = false;
            nWaitPopup.closePopup();

            isTimerOn = true;
            endTimer = 40;

            gr.bluetoothResolver.sendBluetoothMessage("G " + START_END_TIMER + " ");

            return false;
        }

        // remember the touched cell
        int fingerX = ((screenX - GameRenderer.svX) * 1024) / GameRenderer.svW;
        int fingerY = 600 - (((screenY - GameRenderer.svY) * 600) / GameRenderer.svH);

        Vector3 touchPointCamera = new Vector3(fingerX, -fingerY, 1f);
        Vector3 point2 = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1f);
        gr.getCamera().unproject(touchPointCamera, 0, GameRenderer.WinH - 1, 1024, 600);
        gr.getCamera().unproject(point2, 0, GameRenderer.WinH - 1, 1024, 600);

        // relative position point
        float x = touchPointCamera.x - gameBoard.getX();
        float y = touchPointCamera.y - gameBoard.getY();

        // Snaps to the nearest multiple of the cell step. For a step of 33, x = 70 has remainder
        // 4, below 16.5, so it becomes 66 and index 2, while x = 85 has remainder 19 and rounds up
        // to 99, index 3.
        float mod_x = x % gameBoard.getCell1();
        float mod_y = y % gameBoard.getCell1();

        x = (mod_x < gameBoard.getCell1() / 2) ? (x - mod_x) : x + (gameBoard.getCell1() - mod_x);
        y = (mod_y < gameBoard.getCell1() / 2) ? (y - mod_y) : y + (gameBoard.getCell1() - mod_y);

        x = x / gameBoard.getCell1();
        y = y / gameBoard.getCell1();

        attackPointX = Math.round(x);
        attackPointY = Math.round(y);
        return false;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Places a dot when it is this side's turn, no pause is open, the overtime send delay is over,
     * and the finger lifts on the point it went down on. In double-tap mode the first tap on a
     * point only sets the preview. A tap on the preview, or any tap with the mode off, goes
     * through DoStep and is sent to the opponent.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int fingerX = ((screenX - GameRenderer.svX) * 1024) / GameRenderer.svW;
        int fingerY = 600 - (((screenY - GameRenderer.svY) * 600) / GameRenderer.svH);

        // if game is not in pause and is my turn and send timer is off
        if (!isPopupPause && step && !isSendTimerOn) {

            Vector3 touchPointCamera = new Vector3(fingerX, -fingerY, 1f);
            Vector3 point2 = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1f);
            gr.getCamera().unproject(touchPointCamera, 0, GameRenderer.WinH - 1, 1024, 600);
            gr.getCamera().unproject(point2, 0, GameRenderer.WinH - 1, 1024, 600);

            // relative position point
            float x = touchPointCamera.x - gameBoard.getX();
            float y = touchPointCamera.y - gameBoard.getY();

            float mod_x = x % gameBoard.getCell1();
            float mod_y = y % gameBoard.getCell1();

            x = (mod_x < gameBoard.getCell1() / 2) ? (x - mod_x) : x + (gameBoard.getCell1() - mod_x);
            y = (mod_y < gameBoard.getCell1() / 2) ? (y - mod_y) : y + (gameBoard.getCell1() - mod_y);

            x = x / gameBoard.getCell1();
            y = y / gameBoard.getCell1();

            int X = Math.round(x);
            int Y = Math.round(y);

            if ((X == attackPointX) && (Y == attackPointY)) {

                // if the alpha point differs from the touched point and double click is on, set the alpha point
                if (!(alphaPoint.x == X && alphaPoint.y == Y) && Data.isDoubleClickOn) {
                    // проверка на нажатие вне доски
                    if (IsOnBoard(X, Y)) {
                        // make a point ALPHA
                        alphaPoint = MakePoint(attackPointX, attackPointY);
                        alphaPoint.color = ActivePlayer;
                    } else {
                        // A tap outside the playable area clears the preview.
                        alphaPoint = MakePoint(-1, -1);
                    }
                } else if (IsOnBoard(X, Y) && !IsEndGame() && DoStep(new TGamePoint(X, Y, ActivePlayer), (byte) ActivePlayer, true)) {
                    SoundManager.playVibration(40);
                    SoundManager.SoundFile.play(SoundManager.SOUND_DOT);

                    // if game just ended
                    if (IsEndGame()) {
                        // game end
                        endGame();
                    }

                    // если таймер игры включен и у оппонента кончились точки,
                    // через 2 секунды происходит переход в конечную сцену
                    if (isTimerOn && isOpponentPointsEnd()) {
                        isEarlyStopTimer = true;
                    }

                    // send the placed dot
                    int indexx = (int) ((Y - 1) * (gameBoard.getSize() + 1) + X);
                    // The index is (Y-1)*(size+1)+X, so for size 15 and point (3,5) it is 4*16+3 =
                    // 67. X is at least 1, so the value is positive and cannot be read as a
                    // negative control code; gameSetOpponent reverses it.
                    gr.bluetoothResolver.sendBluetoothMessage("G " + indexx + " ");

                    // lock if there is no overtime
                    if (!isTimerOn) {
                        // lock the player, the opponent's move
                        step = false;
                    } else {
                        // In overtime the turn stays here, and taps are only spaced by the
                        // one-second send timer.
                        isSendTimerOn = true;
                        sendTimer = SEND_TIMER;
                    }

                    // move the board if the dot is out of the screen
                    if (!isDotVisible(X, Y)) {
                        // заставить доску центрировать точку
                        centerGameBoard(X, Y);
                    }

                    // рисуем фреймы вокруг последних точек первого и второго цвета точки
                    if (!isTimerOn) {
                        // In normal play DoStep has already passed the turn, so ActivePlayer is
                        // the next player and the placed dot has the other colour. In overtime
                        // ActivePlayer is still the mover. Either way, the frame of the placed
                        // dot's colour moves to it.
                        if (ActivePlayer == b_color)
                            FramePointPlayer2 = new TGamePoint(X, Y, ActivePlayer);
                        else
                            FramePointPlayer1 = new TGamePoint(X, Y, ActivePlayer);
                    } else {
                        if (ActivePlayer == b_color)
                            FramePointPlayer1 = new TGamePoint(X, Y, ActivePlayer);
                        else
                            FramePointPlayer2 = new TGamePoint(X, Y, ActivePlayer);
                    }

                    this.textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
                    this.textScorePlayer2.setText(CurGameState[brSecond].Gain + "");
                }
            }

        }
        // Any lift ends the touch, so the recorded point is cleared whatever happened.
        attackPointX = -1;
        attackPointY = -1;

        return false;
    }

    /**
     * Only for ActivePlayer 1: true when no cell holds exactly brSecond, meaning no live unflagged
     * dot of player 2 is left. For ActivePlayer 2 it is always false.
     */
    public boolean isOpponentPointsEnd() {
        if (ActivePlayer == 1) {
            for (int x = 1; x <= BoardSize; x++)
                for (int y = 1; y <= BoardSize; y++)
                    if (Board[x][y] == brSecond) {
                        return false;
                    }
            return true;
        }
        return false;
    }

    /**
     * Undoes the latest move and sets ActivePlayer back to its mover. With draw false, it writes
     * the logged cell values back newest first, frees the move's cell and drops its log. Scores
     * and counts come from the previous move's snapshot, or zero before any move. With draw true
     * only ActivePlayer changes, and the drawing lists are never touched.
     */
    public void RollBack(boolean draw) {
        int i;

        if (CurrentSeq < 0) return;
        ActivePlayer = PGamSeq[CurrentSeq].Who;
        if (!draw) {
            if (PGamSeq[CurrentSeq].NumberOfChanges >= 0) {
                for (i = PGamSeq[CurrentSeq].NumberOfChanges; i >= 0; i--) {
                    Board[PGamSeq[CurrentSeq].BoardChangesList[i].Point.x]
                            [PGamSeq[CurrentSeq].BoardChangesList[i].Point.y] =
                            PGamSeq[CurrentSeq].BoardChangesList[i].BoardValue;
                }
            }
            Board[PGamSeq[CurrentSeq].Point.x]
                    [PGamSeq[CurrentSeq].Point.y] = brFree;
            PGamSeq[CurrentSeq].BoardChangesList = null;
            CurrentSeq--;
            SeqCount = CurrentSeq;

            if (CurrentSeq >= 0) {
                CurGameState[brFirst].Gain = PGamSeq[CurrentSeq].Gain[brFirst - 1];
                CurGameState[brSecond].Gain = PGamSeq[CurrentSeq].Gain[brSecond - 1];
                CurGameState[brFirst].Count = PGamSeq[CurrentSeq].Count[brFirst - 1];
                CurGameState[brSecond].Count = PGamSeq[CurrentSeq].Count[brSecond - 1];
            } else {
                CurGameState[brFirst].Gain = 0;
                CurGameState[brSecond].Gain = 0;
                CurGameState[brFirst].Count = 0;
                CurGameState[brSecond].Count = 0;
            }
        }
    }

    /********************************
     * GestureDetector interception
     ********************************/
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /**
     * Drags the board when no popup blocks it and no centring animation runs. The drag is scaled
     * by the zoom up to 1 and by 0.9 above it, then checked on screen. If the near corner would
     * pass x 500 or y 300, or the far corner would drop below x 490 or y 300, that axis is pinned
     * at the limit. Outline sprites move by the same amount, and a pending tap is cancelled.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // if pause is close
        if (!isPopupPause && !isMoveGameBoard && !isStopGamePopup) {
            float deltaX1 = deltaX;
            float deltaY1 = deltaY;

            if (gr.getCamera().zoom <= 1) {
                deltaX1 = gr.getCamera().zoom * deltaX1;
                deltaY1 = gr.getCamera().zoom * deltaY1;
            } else {
                deltaX1 = 0.9f * deltaX;
                deltaY1 = 0.9f * deltaY;
            }

            // nearby coordinates of the board
            float boardX, boardY;
            // far coordinates of the board
            float boardX2, boardY2;
            boardX = gameBoard.getX() + deltaX1;
            boardY = gameBoard.getY() - deltaY1;
            // The far corner is size cells from the origin.
            boardX2 = gameBoard.getX() + gameBoard.getCell() * gameBoard.getSize() + deltaX1;
            boardY2 = gameBoard.getY() + gameBoard.getCell() * gameBoard.getSize() - deltaY1;

            Vector3 v = new Vector3(boardX, boardY, 1);
            Vector3 v2 = new Vector3(boardX2, boardY2, 1);
            // retrieve screen coordinates
            gr.getCamera().project(v, 0, 0, 1024, 600);
            gr.getCamera().project(v2, 0, 0, 1024, 600);

            float oldBoardX, oldBoardY;
            oldBoardX = gameBoard.getX();
            oldBoardY = gameBoard.getY();

            boolean xFlag = false, yFlag = false;

            // keep the board near the screen centre
            if (v.x > 500) {
                xFlag = true;

                Vector3 v3 = new Vector3(500, oldBoardY, 1);
                gr.getCamera().unproject(v3, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setX(v3.x);

                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - oldBoardX), masDrawLines.get(i).getY());
                }
            }

            if (v.y > 300) {
                yFlag = true;

                Vector3 v3 = new Vector3(oldBoardX, -300, 1);
                gr.getCamera().unproject(v3, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setY(v3.y);

                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + (gameBoard.getY() - oldBoardY));
                }
            }

            if (v2.x < 490) {
                xFlag = true;

                Vector3 v3 = new Vector3(490, oldBoardY, 1);
                gr.getCamera().unproject(v3, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setX(v3.x - gameBoard.getCell() * gameBoard.getSize());

                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - oldBoardX), masDrawLines.get(i).getY());
                }
            }

            if (v2.y < 300) {
                yFlag = true;

                Vector3 v3 = new Vector3(oldBoardX, -300, 1);
                gr.getCamera().unproject(v3, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setY(v3.y - gameBoard.getCell() * gameBoard.getSize());

                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + (gameBoard.getY() - oldBoardY));
                }
            }
            // if gameBoard is not limited on both axes, move along the free one
            if (!xFlag || !yFlag) {

                // Axes not pinned move by the drag. A pinned axis gets 0, so the outlines, already
                // moved when pinning, are not moved twice.
                if (!xFlag) {
                    gameBoard.setX(gameBoard.getX() + deltaX1);
                } else {
                    deltaX1 = 0;
                }
                if (!yFlag) {
                    gameBoard.setY(gameBoard.getY() - deltaY1);
                } else {
                    deltaY1 = 0;
                }

                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + deltaX1, masDrawLines.get(i).getY() - deltaY1);
                }
            }

            attackPointX = -1;
            attackPointY = -1;
        }
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    /**
     * Changes zoom by 0.02 per event once the finger distance moved by at least one pixel since
     * the previous event. Spreading lowers zoom down to 0.5 for a closer view; pinching raises it
     * up to 1.4. lastDistance keeps its value between pinches, so a new pinch first compares with
     * the end of the last one. A pending tap is cancelled.
     */
    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        // if pause is close
        if (!isPopupPause && !isStopGamePopup) {
            // change zoom
            float distance = pointer1.dst(pointer2);
            float zoom = gr.getCamera().zoom;
            if (lastDistance - distance >= 1) {
                if (zoom + 0.02f <= 1.4) gr.getCamera().zoom += 0.02f;
            } else if (lastDistance - distance <= -1) {
                if (zoom - 0.02f >= 0.5f) gr.getCamera().zoom -= 0.02f;
            }
            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            attackPointX = -1;
            attackPointY = -1;
            lastDistance = distance;
        }
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    // is dot visible
    public boolean isDotVisible(int x, int y) {
        // Projects the dot's world position to the 1024x600 screen. Outside those bounds the dot
        // counts as hidden, and callers centre the board on it.
        Vector3 p = new Vector3(x * gameBoard.getCell() + gameBoard.getX(), y * gameBoard.getCell() + gameBoard.getY(), 1);
        gr.getCamera().project(p, 0, 0, 1024, 600);
        if (p.x > 1024 || p.x < 0 || p.y > 600 || p.y < 0) {
            return false;
        }
        return true;
    }

    // center the game board on the point
    public void centerGameBoard(int x, int y) {
        // Sets the board origin target so point (x, y) lands under the screen centre, given here
        // as (512, -300) in the flipped convention used with unproject. The direction signs decide
        // which way each axis moves, and the full shift is saved for the outline sprites; update
        // runs the animation.
        Vector3 centerTable = new Vector3(512, -300, 1);
        gr.getCamera().unproject(centerTable, 0, GameRenderer.WinH - 1, 1024, 600);

        this.gameBoardAimX = centerTable.x - gameBoard.getCell() * x;
        this.gameBoardAimY = centerTable.y - gameBoard.getCell() * y;

        if (this.gameBoardAimX > gameBoard.getX())
            p_X = 1;
        else
            p_X = -1;

        if (this.gameBoardAimY > gameBoard.getY())
            p_Y = 1;
        else
            p_Y = -1;

        isMoveGameBoard = true;
        xReady = false;
        yReady = false;

        gameBoardDeltaAimX = this.gameBoardAimX - gameBoard.getX();
        gameBoardDeltaAimY = this.gameBoardAimY - gameBoard.getY();
    }

    // message processing from bluetooth
    @Override
    public void bluetoothMessage(int what, String msg) {
        // RC_GAME carries game tokens; the other codes are connection events.
        switch (what) {
            // opponent connected
            case DataBluetooth.RC_IN_GAME:
                Data.OPPONENT_IN_GAME = true;
                gr.bluetoothResolver.sendBluetoothMessage("S" + Data.NICKNAME1);
                break;

            // nick name of opponent
            case DataBluetooth.RC_START:
                // msg is the opponent's nickname; update applies it to the label through
                // isChangeOpponentName.
                Data.OPPONENT_NAME = msg;
                // change opponent nick
                isChangeOpponentName = true;

                if (Data.M_INDEX == 1) {
                    step = true;
                    ActivePlayer = 1;
                    startActivePlayer = 1;
                } else {
                    step = false;
                    ActivePlayer = 2;
                    startActivePlayer = 2;
                }

                // send message with my nick name
                if (!Data.OPPONENT_IN_GAME) {
                    // Only a side not yet marked replies, so a side that already sent its name
                    // does not send it again here.
                    Data.OPPONENT_IN_GAME = true;

                    gr.bluetoothResolver.sendBluetoothMessage("S" + Data.NICKNAME1);
                }
                break;

            // step of opponent
            case DataBluetooth.RC_GAME:
                // A message may hold several "G n " groups. Tokens are handled in order, and "G",
                // empty and non-numeric tokens are skipped.
                String[] textToAnalyze = msg.split(" ");

                // analyze message tokens
                for (int i = 0; i < textToAnalyze.length; i++) {
                    String token = textToAnalyze[i];
                    if (token.equals("G") || token.equals("")) {
                        continue;
                    }

                    int value;
                    try {
                        value = Integer.parseInt(token);
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    // Positive values are move indexes; the turn returns to this side unless
                    // overtime is running.
                    if (value > 0) {
                        gameSetOpponent(value);

                        if (!isTimerOn)
                            step = true;
                        // suggest stop game
                    } else if (value == SUGGEST_STOP_GAME) {
                        // open popup: the opponent wants to stop
                        if (!isStopGamePopup) {
                            nStopGamePopup.openPopup();
                            isStopGamePopup = true;
                        }
                        // goto end scene
                    } else if (value == GOTO_END_SCENE) {
                        // if firstPlayer is winner

                        if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

                            gr.getCamera().zoom = 1f;
                            gr.getCamera().update();

                            gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                            isEndAnimation = true;
                            newScene = 3;


                            // if second player is winner
                        } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {

                            gr.getCamera().zoom = 1f;
                            gr.getCamera().update();

                            gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                            isEndAnimation = true;
                            newScene = 4;

                            //it is draw
                        } else {

                            gr.bluetoothResolver.sendBluetoothMessage("G " + GOTO_END_SCENE + " ");

                            isEndAnimation = true;
                            newScene = 6;
                        }


                        // The opponent is marked gone and isExit is cleared, so dispose leaves
                        // Bluetooth running.
                        Data.OPPONENT_IN_GAME = false;
                        isExit = false;

                        // turn on timer 40 sec
                    } else if (value == START_END_TIMER) {

                        // set suggest stop alpha
                        nPausePopup.setSuggestStopAlpha();

                        // update Wait Popup
                        if (isWaitPopup) {
                            // If this side offered the stop, the wait popup now shows the
                            // opponent-turn text and closes after 2 s.
                            nWaitPopup.setText(Language.OPPONENT_STEP);

                            isWaitPopupTimer = true;
                        }

                        // close stop game popup
                        if (isStopGamePopup) {
                            nStopGamePopup.closePopup();
                            isStopGamePopup = false;
                        }

                        // wait opponent's point
                        ActivePlayer = 2;
                        // The opponent plays overtime: this side becomes player 2 and cannot tap
                        // while its 40 s countdown runs.
                        step = false;

                        isTimerOn = true;
                        endTimer = 40;

                        // opponent surrendered
                    } else if (value == CAPITULATION) {
                        // update opens scene 3 once the 2 s wait popup timer expires.
                        isOppSurrendered = true;
                        isWaitPopupTimer = true;

                        // open Wait Popup
                        if (isWaitPopup) {
                            nWaitPopup.setText(Language.OPPONENT_SURRENDERED);
                            isWaitPopupTimer = true;
                        } else {
                            nWaitPopup.setText(Language.OPPONENT_SURRENDERED);
                            nWaitPopup.openPopup();
                            isWaitPopup = true;
                        }
                    }
                }
                break;

            // opponent quit
            case DataBluetooth.RC_RESTART:
                // A new GameBl of the same size starts after the slide-out.
                isEndAnimation = true;
                newScene = 1;

                Data.OPPONENT_IN_GAME = false;
                isExit = false;
                break;

            // opponent left
            case DataBluetooth.RC_OPPONENT_LEFT:
                // update opens scene 30 once the 2 s wait popup timer expires.
                isOppLeft = true;
                isWaitPopupTimer = true;

                // open Wait Popup
                if (isWaitPopup) {
                    nWaitPopup.setText(Language.OPPONENT_LEFT);
                    isWaitPopupTimer = true;
                } else {
                    nWaitPopup.setText(Language.OPPONENT_LEFT);
                    nWaitPopup.openPopup();
                    isWaitPopup = true;
                }
                break;
        }
    }

    // place the opponent's dot by its index
    public void gameSetOpponent(int NT) {
        // Reverses touchUp's formula: p.x gets Y = NT/(size+1)+1 and p.y gets X = NT%(size+1), so
        // the board point is (p.y, p.x). For 67 on size 15, 67/16 truncates to 4, plus 1 gives Y
        // 5, and 67%16 gives X 3.
        TGamePoint p = MakePoint((int) ((NT / (gameBoard.getSize() + 1)) + 1), (int) (NT % (gameBoard.getSize() + 1)));

        // Indexes that decode outside the playable area are ignored.
        if (NT < 0 || !IsOnBoard(p.y, p.x)) {
            return;
        }

        // The dot is placed for ActivePlayer, which on this side is the opponent's number while
        // this side waits. The rest mirrors touchUp without sending.
        if (!IsEndGame() && DoStep(new TGamePoint(p.y, p.x, ActivePlayer), (byte) ActivePlayer, true)) {

            SoundManager.playVibration(40);
            SoundManager.SoundFile.play(SoundManager.SOUND_DOT);

            // if game just ended
            if (IsEndGame()) {
                // go to end scene
                endGame();
            }

            // move the board if the dot is out of the screen
            if (!isDotVisible(p.y, p.x)) {
                // заставить доску центрировать точку
                centerGameBoard(p.y, p.x);
            }

            // рисуем фреймы вокруг последних точек первого и второго цвета точки
            if (!isTimerOn) {
                if (ActivePlayer == b_color)
                    FramePointPlayer2 = new TGamePoint(p.y, p.x, ActivePlayer);
                else
                    FramePointPlayer1 = new TGamePoint(p.y, p.x, ActivePlayer);
            } else {
                if (ActivePlayer == b_color)
                    FramePointPlayer1 = new TGamePoint(p.y, p.x, ActivePlayer);
                else
                    FramePointPlayer2 = new TGamePoint(p.y, p.x, ActivePlayer);
            }
            this.textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
            this.textScorePlayer2.setText(CurGameState[brSecond].Gain + "");
        }
    }

    // function return next player
    public int NextPlayer(int aktPlayer) {
        // Any value other than 1 maps to 1.
        if (aktPlayer == 1)
            return 2;
        else return 1;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    // plugin message
    @Override
    public void pluginMessage(String message, String value) {

    }

    // restore completed
    @Override
    public void restoreCompleted() {

    }

    /**
     * Moves the board down at 1400 units per second to the centred y, keeping x centred. If it
     * already sits at or below that y, as setGame leaves it, it snaps there and the animation
     * ends.
     */
    public void startAnimation(float delta) {
        float endY = (300 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);

        // if game board haven't finish moving
        if (gameBoard.getY() > endY) {
            gameBoard.setY(gameBoard.getY() - 1400 * delta);
        } else {
            gameBoard.setY(endY);

            isStartAnimation = false;
        }
        gameBoard.setX(512 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);

    }

    /**
     * Slides the board and its outlines down at 1550 units per second until y reaches -1400.
     * Clearing isEndAnimation then lets update apply newScene.
     */
    public void endAnimation(float delta) {
        // if game board haven't finish moving
        if (gameBoard.getY() > -1400) {
            gameBoard.setY(gameBoard.getY() - 1550 * delta);

            // move lines
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(),
                        masDrawLines.get(i).getY() - 1550 * delta);
            }
        } else {
            gameBoard.setY(-1400);

            isEndAnimation = false;
        }
    }

    /**
     * One frame of the centring animation: each axis moves 1005*delta toward its aim and snaps
     * once it reaches or passes it. When both axes are done, the outlines are shifted by the whole
     * saved delta at once and the aim is reset to -1.
     */
    public void centerGameBoard(int p_X, int p_Y, float delta) {
        if (p_X > 0) {
            if (gameBoard.getX() < gameBoardAimX) {
                gameBoard.setX(gameBoard.getX() + 1005 * delta);
            } else {
                gameBoard.setX(this.gameBoardAimX);
                xReady = true;
            }
        } else {
            if (gameBoard.getX() > gameBoardAimX) {
                gameBoard.setX(gameBoard.getX() - 1005 * delta);
            } else {
                gameBoard.setX(this.gameBoardAimX);
                xReady = true;
            }
        }
        if (p_Y > 0) {
            if (gameBoard.getY() < gameBoardAimY) {
                gameBoard.setY(gameBoard.getY() + 1005 * delta);
            } else {
                gameBoard.setY(this.gameBoardAimY);
                yReady = true;
            }

        } else {
            if (gameBoard.getY() > gameBoardAimY) {
                gameBoard.setY(gameBoard.getY() - 1005 * delta);
            } else {
                gameBoard.setY(this.gameBoardAimY);
                yReady = true;
            }
        }

        // if game board finish moving
        if (xReady && yReady) {
            isMoveGameBoard = false;
            gameBoardAimX = -1;
            gameBoardAimY = -1;

            // moving lines
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + gameBoardDeltaAimX,
                        masDrawLines.get(i).getY() + gameBoardDeltaAimY);
            }
        }
    }

}
