/*
 * Runs a two-player dots game: taps snap to grid nodes, points go into the Board grid, and closed
 * loops capture opponent points. Each cell byte holds an owner id plus dead, inside and search
 * marker bits. A move flows through touchUp, DoStep and TrySetPoint into Attack, which traces
 * loops of the mover's points and calls CaptureFortress, and into CounterAttack, which kills a
 * point placed in an empty area the opponent encloses. DrawFortress turns each capture into
 * sprites that present draws after update advances animations, popups and the countdown. Marker
 * bits are cleared before each search returns, since later checks compare exact cell values.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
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
import com.jalnoza.dots.popups.WaitPopup;

/**
 * Игра Player against Player
 */
public class GamePl extends Scene implements InputProcessor, GestureDetector.GestureListener {

    // Время на ход в режиме таймера (секунды)
    protected static final float TIMER = 40.0F;

    private GameRenderer gr;
    private Resources res;
    private Data data;

    /**
     * batch draws the board layer through the camera and gets a new projection whenever the zoom
     * changes. batchGUI keeps the projection set in the constructor, so the score panel, timer,
     * pause button and popups do not follow the zoom.
     */
    private SpriteBatch batch;
    private SpriteBatch batchGUI;
    /**
     * Draws the triangulated enclosure fills; it shares the board camera projection and is updated
     * together with batch when zooming.
     */
    private PolygonSpriteBatch polyBatch;
    private ShapeRenderer renderer = new ShapeRenderer();

    /**
     * Chains this scene, a GestureDetector wrapping this scene, and the pause button; every
     * handler in this scene returns false, so each event keeps flowing to the later processors.
     */
    InputMultiplexer inputMultiplexer;

    // Окно паузы
    private Button btnPause;
    private PausePopup nPausePopup;
    private FirsthelpPopup nFirstHelpPopup;
    private WaitPopup nWaitPopup;

    // Текстуры
    private Sprite spPaper;
    private Sprite spLineHor;
    private Sprite spLineVer;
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

    /**
     * Sprite for the translucent preview of alphaPoint; present replaces it with a new blue or red
     * sprite on each frame that has a preview to show.
     */
    private Sprite aPoint; // вспомогательная точка
    private Label.LabelStyle styleEnterRed;
    /**
     * Player id whose dots, lines and fills use the blue textures; r_color gets the red ones. The
     * constructor swaps the two when Data.isRedDot is set.
     */
    private int b_color;
    private int r_color;
    private Label textNickPlayer1; // ник 1-го игрока
    private Label textScorePlayer1; // счет 1-го игрока
    private Label textNickPlayer2; // -- // 2-го игрока
    private Label textScorePlayer2; // -- // 2-го игрока
    private Label textTimer; // время до конца хода для одного игрока

    /**
     * Position, size and cell spacing of the drawn board; every sprite position and the tap
     * snapping are computed from its X, Y and cell values.
     */
    private TGameBoard gameBoard; // игровая поверхность
    private float oldAlpha = 1;
    private final float alpha = 0.3f;
    /**
     * True while update slides the board toward gameBoardAimX/Y; pan is ignored and fortress lines
     * are not drawn until the slide ends.
     */
    private boolean isMoveGameBoard = false;
    /**
     * Target board origin for the slide started by the two-argument centerGameBoard; reset to -1
     * once the board arrives.
     */
    private float gameBoardAimX;
    private float gameBoardAimY;
    /**
     * Total shift from the board origin at the start of the slide to the target; it is applied to
     * every fortress line once, when the slide finishes.
     */
    private float gameBoardDeltaAimX;
    private float gameBoardDeltaAimY;
    /**
     * Direction signs (+1 or -1) per axis for the slide, chosen by comparing the target with the
     * start position.
     */
    private int p_X, p_Y;
    /**
     * Per-axis arrival flags; the slide ends only when both are true.
     */
    private boolean xReady = false;
    private boolean yReady = false;

    /**
     * Multiplier on the capacity of per-move change lists and of search lists that may record the
     * same cell more than once.
     */
    private int debugconst = 2;

    // RGB
    private Color color;

    /**
     * Last placed point of each player, outlined by the blue or red frame sprite; the start value
     * -1000 puts both frames far off the board until that player has moved.
     */
    private TGamePoint FramePointPlayer1 = new TGamePoint(-1000, -1000, 1);
    private TGamePoint FramePointPlayer2 = new TGamePoint(-1000, -1000, 2);

    // Идет ли игра на паузе в данный момент
    private boolean isPopupPause = false;

    // Игровое поле
    private byte[][] Board;
    /**
     * BoardSize is the number of playable nodes per side, copied from boardsize in setGame;
     * CellSize is the pixel spacing handed to TGameBoard.
     */
    private int BoardSize;
    private int CellSize;
    private int boardsize;
    /**
     * Holds the inverse of Data.isVassalOn; when false, CaptureFortress also revives own points
     * that died inside an earlier capture (owner bit, brDead and brInside all set).
     */
    private boolean Vassal;

    // Смещения рамок и подложки поля
    private float topDeltaX;
    private float topDeltaY;
    private float bottomDeltaX;
    private float bottomDeltaY;
    private float leftDeltaX;
    private float leftDeltaY;
    private float rightDeltaX;
    private float rightDeltaY;
    private float paperDeltaSizeW;
    private float paperDeltaSizeH;
    private float paperDeltaX;
    private float paperDeltaY;

    // Игрок, который сейчас ходит
    private int ActivePlayer;

    // Предварительно выбранная точка (двойной клик)
    private TGamePoint alphaPoint;

    // Последовательность ходов
    private TMoveInfoEx[] PGamSeq;
    /**
     * Index of the last recorded move in PGamSeq, -1 before the first move; DoStep advances it
     * before TrySetPoint so that EnterChange logs into the right record.
     */
    private int CurrentSeq;
    /**
     * Last valid move index, kept equal to CurrentSeq after each accepted step or rollback.
     */
    private int SeqCount;

    // Идентификатор игры
    @SuppressWarnings("unused")
    private long ID;

    // Состояние игры (суммарный набор очков обеих сторон)
    private TPlayerInfo[] CurGameState;

    // Количество очков текущего игрока
    private int LastPrize;

    // Количество новоиспеченных пустых квадратов
    private int LastEmptySquare;

    // Состояния клеток игрового поля
    private byte brFree = 0;
    /**
     * A live point's cell holds exactly brFirst or brSecond; the same values index CurGameState
     * and identify ActivePlayer.
     */
    private byte brFirst = 1;
    private byte brSecond = 2;
    /**
     * Set on cells that are out of play: captured points (with their owner bit and brInside),
     * empty nodes inside a capture, a point killed by CounterAttack, and the top row and right
     * column of the margin.
     */
    private byte brDead = 4;

    // Вспомогательные константы
    private byte brCheck = 8;
    /**
     * Marks a cell that died inside a CaptureFortress area, which keeps it apart from a point
     * killed by CounterAttack (owner bit and brDead only).
     */
    private byte brInside = 16;
    /**
     * Search markers: brCheck for cells on Attack's search, brCheck2 for points kept in a
     * shortened ring, brCheck3 for cells already expanded by a flood fill, brCheck4 for the points
     * enclosing a flood fill. Each is cleared before its search returns, and GetRing clears
     * brCheck4 from the outline it walks.
     */
    private byte brCheck2 = 32;
    private byte brCheck3 = 64;
    /**
     * -128 is the top bit of a byte, so brCheck4 still acts as a single flag in the signed cell
     * values.
     */
    private byte brCheck4 = -128;

    // Уничтоженные точки
    private Array<TGamePoint> masDrawKilledPoints;

    // Точки на игровом поле
    private Array<TGamePoint> masDrawPoints;

    // Линии
    private Array<Sprite> masDrawLines;

    // Массив прорисованных fortress
    private Array<TFortress> masDrawFortress;

    // Переменная для triangulator'a (превращает замкнутые области на поле в треугольники)
    private EarClippingTriangulator dt;
    /**
     * Triangulated fill of each enclosure in board-relative pixels; present moves each one to the
     * current board origin before drawing.
     */
    private Array<PolygonSprite> masDrawSquare;

    // Конечный ли результат или нет
    private boolean isOver = false;

    // Расстояние между пальцами при последнем pinch
    private float lastDistance = 0;

    // Тип платформы
    private Application.ApplicationType appType;

    /**
     * isDrawTimer flips every 0.3 s in the last seconds so the countdown blinks; drawTimer holds
     * the time since the last flip.
     */
    private boolean isDrawTimer;
    /**
     * Countdown mode: switched on when the wait popup closes; while it is on, DoStep keeps the
     * same ActivePlayer and update ends the game when endTimer reaches zero.
     */
    private boolean isTimerOn;
    private float drawTimer;
    /**
     * Grid node under the finger at touchDown; touchUp places a point only if the finger lifts
     * over the same node, and pan, pinch and the pause button set it to -1 to cancel the tap.
     */
    private int attackPointX, attackPointY;
    private boolean isBlocked;
    /**
     * Seconds left on the countdown, reset to TIMER each time the wait popup is dismissed.
     */
    private float endTimer;
    /**
     * Delay before update calls endGame while isEarlyStopTimer is set; it is put back to 2 s
     * afterwards.
     */
    private float earlyStopTimer = 2.0f;
    private boolean isEarlyStopTimer = false;
    /**
     * Scene id requested by a popup button or endGame; update passes it to setScene only after the
     * slide-out has finished, then resets it to -1.
     */
    private int newScene = -1;
    /**
     * HUD position of the timer panel; the timer label is placed relative to it.
     */
    private final int PAPER_TIMER_X = -15;
    private final int PAPER_TIMER_Y = 400;
    /**
     * The board slides in when the scene starts and slides out before any scene change.
     */
    private boolean isStartAnimation = true;
    private boolean isEndAnimation = false;
    private boolean isFirstHelpPopup = false;
    /**
     * Seconds before the first-help popup closes by itself.
     */
    private float helpTimer = 6f;
    private boolean isWaitPopup = false;
    /**
     * Seconds the wait popup stays open before closing by itself and starting the countdown.
     */
    private float waitTimer = 5f;

    private boolean debugfort;

    /**
     * @param gr
     * @param boardsize размер игрового поля
     */
    public GamePl(GameRenderer gr, int boardsize) {
        super(gr);
        appType = Gdx.app.getType();

        this.boardsize = boardsize;
        this.gr = gr;
        this.res = gr.getResources();
        this.data = gr.getData();

        batch = new SpriteBatch();
        batchGUI = new SpriteBatch();
        polyBatch = new PolygonSpriteBatch();
        // The camera's combined matrix is given to every batch and the shape renderer here; later
        // zoom changes update batch and polyBatch again, but never batchGUI.
        renderer.setProjectionMatrix(gr.getCamera().combined);
        batch.setProjectionMatrix(gr.getCamera().combined);
        batchGUI.setProjectionMatrix(gr.getCamera().combined);
        polyBatch.setProjectionMatrix(gr.getCamera().combined);

        gr.adsResolver.setVisibleBannerAd(false);

        // Устанавливаем константы для рамок поля
        switch (boardsize) {
            // Pixel offsets that line the frame strips and the paper up with the grid for each
            // supported board size; any other size leaves them all at zero.
            case 15:
                topDeltaX = 10;
                topDeltaY = -17;
                bottomDeltaX = 10;
                bottomDeltaY = 0;
                leftDeltaX = 2;
                leftDeltaY = 12;
                rightDeltaX = -18;
                rightDeltaY = 8;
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
                paperDeltaSizeW = 33;
                paperDeltaSizeH = 34;
                paperDeltaX = -20;
                paperDeltaY = -20;
                break;
        }

        // Пауза
        btnPause = new Button(res.texPauseBtn[0],res.texPauseBtn[1], 0, -1, 930, -5, 0, 0, -10, -10,
                new IButton() {
                    // Opens the pause popup on release unless it is already open, so a repeated
                    // tap does not reopen it.
                    @Override
                    public void onTouchUp() {
                        if(!isPopupPause){
                            nPausePopup.openPopup();
                            isPopupPause = true;
                        }
                    }

                    @Override
                    public void onTouchMoved() {

                    }

                    @Override
                    public void onTouchDown() {
                        // Pressing the pause button cancels any tap in progress on the board, so
                        // the matching touchUp places nothing, and dismisses the first-help popup.
                        attackPointX = -1;
                        attackPointY = -1;
                        if (isFirstHelpPopup){
                            isFirstHelpPopup = false;
                            nFirstHelpPopup.closePopup();
                        }
                    }

                    @Override
                    public void offState() {

                    }
                });

        // This scene gets raw touches first, then the gesture detector, whose pan and pinch
        // callbacks come back to this scene, then the pause button.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(new GestureDetector(this));
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The back key is caught so that keyDown can use it to toggle the pause popup.
        Gdx.input.setCatchBackKey(true);

        inputMultiplexer.addProcessor(btnPause);

        // Pause popup actions: buttons 1 to 5 resume, pass the turn and start the countdown, give
        // up, leave to scene 5, and toggle double-tap placement.
        nPausePopup = new PausePopup(gr, inputMultiplexer, new IPopup() {

            @Override
            public void onBtn5() {
                // Flips the global double-tap setting that touchUp reads on every release.
                Data.isDoubleClickOn ^= true;
            }

            @Override
            public void onBtn4() {
                // Leaving is deferred: update calls setScene only after endAnimation has slid the
                // board out.
                isPopupPause = false;
                nPausePopup.closePopup();
                isEndAnimation = true;
                newScene = 5;
            }

            @Override
            public void onBtn3() {
                // Giving up awards the game to the opponent of the player to move: scene 42
                // (second player wins) when player one is active, otherwise 41.
                if (ActivePlayer == brFirst)
                {
                    isPopupPause = false;
                    nPausePopup.closePopup();
                    isEndAnimation = true;
                    newScene = 42;
                }
                else
                {
                    isPopupPause = false;
                    nPausePopup.closePopup();
                    isEndAnimation = true;
                    newScene = 41;
                }
            }

            @Override
            public void onBtn2() {
                isPopupPause = false;
                nPausePopup.closePopup();
                // Hands the turn to the other player and asks them to confirm through the wait
                // popup; closing it by a tap or after waitTimer turns isTimerOn on and restarts
                // endTimer at TIMER.
                ActivePlayer = NextPlayer(ActivePlayer);
                nPausePopup.setSuggestStopAlpha();
                if (ActivePlayer == brFirst) {
                    nWaitPopup.setText(Data.NICKNAME1 + ", " + Language.POPUP_40SEC);
                } else {
                    nWaitPopup.setText(Data.NICKNAME2 + ", " + Language.POPUP_40SEC);
                }
                nWaitPopup.openPopup();
                isWaitPopup = true;
            }

            @Override
            public void onBtn1() {
                isPopupPause = false;
                nPausePopup.closePopup();
            }
        });

        // The first-help and wait popups get no listener; this scene closes them itself from
        // touchDown, the pause button and update.
        nFirstHelpPopup = new FirsthelpPopup(gr, inputMultiplexer, null);

        // Only the smallest board gets the scaled help text.
        if (boardsize == 15) {
            nFirstHelpPopup.setScaleText();
        }

        nWaitPopup = new WaitPopup(gr, inputMultiplexer, null);

        spPaper = new Sprite(res.texBgGameBoard);

        spLineHor = new Sprite(res.texGridLineHor);
        spLineVer = new Sprite(res.texGridLineVer);
        spPointBlue = new Sprite(res.texPointBlue);
        // Live dots are drawn at 70% of the texture size; the preview sprite in present uses the
        // same scale.
        spPointBlue.scale(-0.3f);
        spPointBlack = new Sprite(res.texPointBlack);
        spPointRed = new Sprite(res.texPointRed);
        spPointRed.scale(-0.3f);
        spPointRedFrame = new Sprite(res.texPointRedFrame);
        // Frames start off the board at (-10, -10); present repositions them each frame from
        // FramePointPlayer1 and FramePointPlayer2.
        spPointRedFrame.setPosition(-10, -10);
        spPointBlueFrame = new Sprite(res.texPointBlueFrame);
        spPointBlueFrame.setPosition(-10, -10);
        spLineRed = new Sprite(res.texLineRed);
        spBordersTop = new Sprite(res.texPaperFrameTop);
        spBordersBottom = new Sprite(res.texPaperFrameBottom);
        spBordersRight = new Sprite(res.texPaperFrameRight);
        spBordersLeft = new Sprite(res.texPaperFrameLeft);
        aPoint = new Sprite();

        // Player one's labels are blue and player two's red, unless Data.isRedDot swaps both the
        // label styles and the dot colours below.
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.004f,0.02750f ,0.619f ,1f)); // blue font
        styleEnterRed = new Label.LabelStyle(gr.getFont(0), new Color(0.619f, 0.0275f, 0.004f ,1f)); // red font

        // With isRedDot, player one (brFirst) is drawn with red dots, lines and fills and player
        // two with blue.
        if (Data.isRedDot) // нужно ли менять цвет точек
        {
            b_color = brSecond;
            r_color = brFirst;
            textNickPlayer1 = new Label("", styleEnterRed);
            textScorePlayer1 = new Label("", styleEnterRed);
            textNickPlayer2 = new Label("", style);
            textScorePlayer2 = new Label("", style);
        }
        else
        {
            b_color = brFirst;
            r_color = brSecond;
            textNickPlayer1 = new Label("", style);
            textScorePlayer1 = new Label("", style);
            textNickPlayer2 = new Label("", styleEnterRed);
            textScorePlayer2 = new Label("", styleEnterRed);
        }

        // The countdown label starts blue; update switches it to the red style below 11 seconds.
        textTimer = new Label("", style);
        textTimer.setFontScale(0.7f);
        textTimer.setPosition(PAPER_TIMER_X + 75, PAPER_TIMER_Y + 42);
        textTimer.setAlignment(Align.left);
        textTimer.setText(": " + TIMER);

        // HUD positions use the fixed GUI projection; player one's nickname and score sit above
        // player two's.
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
        textNickPlayer2.setText(Data.NICKNAME2 + " :");

        textScorePlayer2.setPosition(250, 520);
        textScorePlayer2.setFontScale(0.7f);
        textScorePlayer2.setAlignment(Align.right);
        textScorePlayer2.setText("0");

        animAndroid = new AnimatedFrame(res.tAnim_Android);
        animAndroid.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        // Устанавливаем свойства игры
        setGame();

        // The help popup shows only while Data.isFirstHelpShowed is unset; the flag is set at once
        // so later instances of this scene skip it.
        if (!Data.isFirstHelpShowed)
        {
            nFirstHelpPopup.openPopup();
            isFirstHelpPopup = true;
            Data.isFirstHelpShowed = true;
        }
    }

    /**
     *
     * Результат PushNextPoints: стек точек и список помеченных точек
     */
    public class PushNextPointsClass
    {

        /**
         * Stack with its top index and the list of marked enclosing points with its last index, as
         * updated by PushNextPoints; callers copy all four back because the indexes are ints
         * passed by value.
         */
        public TGamePoint[] p;
        public int p_len;
        public TGamePoint[] Changes;
        public int Changes_Depth;

        public PushNextPointsClass(TGamePoint[] stack, int stackTop,
                                   TGamePoint[] changes, int changes_Depth)
        {
            super();
            this.p = stack;
            this.p_len = stackTop;
            this.Changes = changes;
            this.Changes_Depth = changes_Depth;
        }

    }

    /**
     *
     * Класс, содержащий лучшие точки
     */
    public class GetBestPointsClass
    {

        public TGamePoint[] BestPoints;
        public int Len_BestPoints;

        public GetBestPointsClass(TGamePoint[] bestPoints, int len_BestPoints)
        {
            super();
            BestPoints = bestPoints;
            Len_BestPoints = len_BestPoints;
        }

    }

    /**
     *
     * Класс возвращающий ring
     */
    public class GetRingClass
    {

        /**
         * Ring points and the index of the last one, as built by GetRing; an index of -1 means no
         * closed loop was found.
         */
        public TGamePoint[] Ring;
        public int Ring_Depth;

        public GetRingClass(TGamePoint[] ring, int ring_Depth)
        {
            super();
            Ring = ring;
            Ring_Depth = ring_Depth;
        }

    }

    /**
     *
     * Класс ReduceEmptyCycles
     */
    public class ReduceEmptyCyclesClass
    {

        /**
         * Shortened ring and the index of its last point, as built by ReduceEmptyCycles.
         */
        public TGamePoint[] Ring2;
        public int Ring2_Depth;

        public ReduceEmptyCyclesClass(TGamePoint[] ring2, int ring2_Depth)
        {
            super();
            Ring2 = ring2;
            Ring2_Depth = ring2_Depth;
        }

    }

    /**
     * Старт игры
     */
    public void setGame() {
        // Turn, timer and blink state are reset so a new board starts with the countdown off.
        isDrawTimer = true;
        drawTimer = 0;

        isTimerOn = false;
        isBlocked = false;

        // Board of boardsize playable nodes per side, 33 pixels apart; Vassal is read from the
        // settings once here.
        this.BoardSize = this.boardsize;
        this.CellSize = 33;
        this.Vassal = !Data.isVassalOn;

        // The board starts at origin (0, 0); centerGameBoard at the end moves it to the slide-in
        // start.
        this.gameBoard = new TGameBoard(0, 0, BoardSize, CellSize);

        // Initial sizes only; present recomputes the paper, frame and grid sizes from gameBoard
        // every frame.
        spPaper.setSize(BoardSize * CellSize + CellSize / 2, BoardSize
                * CellSize + CellSize / 2);

        spBordersTop.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());
        spBordersBottom.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());
        spBordersLeft.setSize(res.texGridLineVer.getRegionWidth(), BoardSize
                * CellSize);
        spBordersRight.setSize(res.texGridLineVer.getRegionWidth(), BoardSize
                * CellSize);
        spLineHor.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());
        spLineVer.setSize(res.texGridLineVer.getRegionWidth(), BoardSize
                * CellSize);

        // (-1, -1) means no preview; present and touchUp check x against -1.
        alphaPoint = MakePoint(-1, -1);

        // Признак того, чья очередь
        this.ActivePlayer = brFirst;

        // Текущая последовательность
        this.masDrawPoints = new Array<TGamePoint>();
        // Drawing lists start empty and are filled by DrawNewPoint, KillPoint and DrawFortress as
        // moves are made.
        this.masDrawKilledPoints = new Array<TGamePoint>();
        this.masDrawFortress = new Array<TFortress>();
        this.masDrawLines = new Array<Sprite>();
        this.masDrawSquare = new Array<PolygonSprite>();

        // -1 means no move yet; DoStep pre-increments, so the first move is recorded in
        // PGamSeq[0].
        CurrentSeq = -1; // Указатель на текущий ход
        SeqCount = -1;

        // Создание игрового доски
        this.Board = new byte[BoardSize + 2][BoardSize + 2];

        // Board spans indexes 0 to BoardSize+1, a one-cell margin around the playable nodes
        // 1..BoardSize. The top row and right column of the margin are set to brDead; row 0 and
        // column 0 stay brFree.
        for (int i = 0; i < BoardSize + 1; i++) {
            Board[i][BoardSize + 1] = brDead;
        }

        for (int i = 0; i < BoardSize + 1; i++) {
            Board[BoardSize + 1][i] = brDead;
        }
        // Выделение памяти под последовательность
        this.PGamSeq = new TMoveInfoEx[(BoardSize + 1) * (BoardSize + 1)];
        // One move record per possible placement, allocated up front; TrySetPoint attaches a
        // change list only in the non-drawing mode.
        for (int i = 0; i < PGamSeq.length; i++) {
            PGamSeq[i] = new TMoveInfoEx();
        }

        // Информация о текущем игровом состоянии
        this.CurGameState = new TPlayerInfo[3];
        // Indexed by player id (brFirst = 1, brSecond = 2); Gain is the capture score and Count
        // the number of points placed.
        for (int i = 0; i < CurGameState.length; i++) {
            CurGameState[i] = new TPlayerInfo();
        }

        // Анимация появления поля
        isStartAnimation = true;
        // Places the board above the screen so startAnimation can slide it down.
        centerGameBoard();
    }

    /**
     * Центрирование игрового поля
     */
    public void centerGameBoard()
    {
        // Centres the board horizontally on x = 512: with a cell of 33 and size 15 the origin is
        // 512 - 33 * 16 / 2 = 248. Y = 1000 is the slide-in start.
        gameBoard.setX(512 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);
        gameBoard.setY(1000);
    }

    /**
     *
     * @param p_Number	-	точка
     * @param PlayerID	-	номер игрока
     * @param IsUp
     * @return
     */
    public boolean DoStep(TGamePoint p_Number, byte PlayerID, boolean IsUp) {
        boolean Result;
        Result = false;

        // Moves are accepted only from the player whose turn it is; any other PlayerID returns
        // false without touching the board.
        if (PlayerID == ActivePlayer) {

            // Advanced before TrySetPoint because changes logged during the move go to
            // PGamSeq[CurrentSeq]; it is stepped back if the cell was taken.
            CurrentSeq = CurrentSeq + 1;
            Result = (TrySetPoint(p_Number, PlayerID, IsUp));

            if (Result) {
                // Records who moved, where, and both players' scores and point counts after the
                // move; RollBack restores these from the previous record.
                PGamSeq[CurrentSeq].Who = PlayerID;
                PGamSeq[CurrentSeq].Point = p_Number;
                PGamSeq[CurrentSeq].Gain[0] = CurGameState[brFirst].Gain;
                PGamSeq[CurrentSeq].Gain[1] = CurGameState[brSecond].Gain;
                PGamSeq[CurrentSeq].Count[0] = CurGameState[brFirst].Count;
                PGamSeq[CurrentSeq].Count[1] = CurGameState[brSecond].Count;

                SeqCount = CurrentSeq;

                // In countdown mode the same player keeps the turn; otherwise the turn passes
                // after every accepted move.
                if (!isTimerOn) {
                    ActivePlayer = NextPlayer(ActivePlayer);
                }
            } else {
                CurrentSeq = CurrentSeq - 1;
            }
        }
        return Result;
    }

    /**
     *
     * @param p_Number	-	точка
     * @param pColor	-	цвет игрока
     * @param IsUp
     * @return
     */
    public boolean TrySetPoint(TGamePoint p_Number, byte pColor, boolean IsUp) {

        // Проверка на то, пуста ли ячейка
        boolean Result = (Board[p_Number.x][p_Number.y] == brFree);

        // A cell that is occupied, dead or still carries a marker bit is rejected before anything
        // changes.
        if (!Result)
            return Result;

        // Увеличение счетчика игрока
        CurGameState[pColor].Count++;

        // Помещение точки на игровое поле
        Board[p_Number.x][p_Number.y] = pColor;

        // Необходимо для изменений в последовательности ходов вследствие последнего хода
        if (!IsUp)
        {
            // With IsUp false the move is logged for RollBack instead of drawn: a new change list
            // of (BoardSize+1)^2 * debugconst entries, where NumberOfChanges = -1 means none
            // logged yet. A size 15 board gives 16 * 16 * 2 = 512 entries.
            PGamSeq[CurrentSeq].BoardChangesList = new TMoveInfo[(BoardSize + 1) * (BoardSize + 1) * debugconst];
            for (int i = 0; i < PGamSeq[CurrentSeq].BoardChangesList.length; i++){
                PGamSeq[CurrentSeq].BoardChangesList[i] = new TMoveInfo();
            }
            PGamSeq[CurrentSeq].NumberOfChanges = -1;
        }

        // With IsUp true the point goes into the drawing list and any capture produces sprites.
        if (IsUp)
        {
            DrawNewPoint(p_Number, pColor);
        }

        // LastPrize and LastEmptySquare describe this move only. Attack runs only when the new
        // point touches two or more separate runs of own neighbours, since a single run cannot
        // close a loop through it; the suicide check runs only if nothing was captured and the
        // point is not on the edge.
        LastPrize = 0;
        LastEmptySquare = 0;

        // Проверяем можно ли атаковать окружающих противников
        if (NumberNearGroups(p_Number, pColor) >= 2)
            Attack(p_Number, pColor, IsUp);

        // Теперь проверим нет ли попытки самоубийства
        if (LastPrize == 0 && !IsNearOut(p_Number) && LastPrize == 0)
            CounterAttack(p_Number, pColor, IsUp);

        // True whenever the point was placed, whether or not anything was captured.
        return Result;
    }

    /**
     *
     * @param p_Number	-	точка
     * @param pColor	-	цвет игрока
     * @param IsUp
     * @return
     */
    public boolean CounterAttack(TGamePoint p_Number, byte pColor, boolean IsUp) {
        // Checks whether the point just placed lies in an empty area closed by the opponent and,
        // if so, gives it to the opponent. Four straight scans first need an opponent point in
        // every orthogonal direction with only free cells between; then a flood fill over
        // non-opponent cells must reach neither the edge nor any non-free cell.
        TGamePoint p2_Number;
        boolean a, IsKill;
        byte ChangeColor;

        // The opponent's id; its live points bound the flood fill and receive brCheck4.
        ChangeColor = ((byte) NextPlayer(pColor));
        p2_Number = p_Number;
        a = true;

        // Влево
        int x = p_Number.x - 1;

        // Walks left over free cells; meeting an opponent point clears a and stops, while any
        // other non-free cell returns false at once.
        for(; ;) {
            if (x < 0) {
                break;
            }
            if (Board[x][p_Number.y] == ChangeColor) {
                a = false;
                break;
            } else if (Board[x][p_Number.y] != brFree) {
                return false; // самоубийность не наш метод нет резона идти дальше
            }

            x--;
        }

        // Дошли до края поля, не встретив противника
        if (a) {
            // Running off the board without meeting the opponent leaves an open line, so the point
            // is not enclosed.
            return false;
        }

        a = true;

        // Вправо
        x = p_Number.x + 1;
        // Same scan to the right, stopping past BoardSize.
        for(; ;) {
            if (x > BoardSize) {
                break;
            }
            if (Board[x][p_Number.y] == ChangeColor) {
                a = false;
                break;
            } else if (Board[x][p_Number.y] != brFree) {
                return false; // самоубийность не наш метод нет резона идти дальше
            }

            x++;
        }

        if (a) {
            return false;
        }

        a = true;
        // Вниз
        int y = p_Number.y - 1;
        // Down and then up are scanned the same way; all four must meet an opponent point.
        // Example: a point at (5,5) with opponent points at (3,5), (8,5), (5,2) and (5,7) and free
        // cells between passes all four scans.
        for(; ;) {
            if (y < 0) {
                break;
            }
            if (Board[p_Number.x][y] == ChangeColor) {
                a = false;
                break;
            } else if (Board[p_Number.x][y] != brFree) {
                return false; // самоубийность не наш метод нет резона идти дальше
            }

            y--;
        }

        if (a) {
            return false;
        }

        a = true;

        // Вверх
        y = p_Number.y + 1;
        for(; ;) {
            if (y > BoardSize) {
                break;
            }
            if (Board[p_Number.x][y] == ChangeColor) {
                a = false;
                break;
            } else if (Board[p_Number.x][y] != brFree) {
                return false; // самоубийность не наш метод нет резона идти дальше
            }

            y++;
        }

        if (a) {
            return false;
        }

        // Точки, помеченные brCheck4, для последующего сброса
        TGamePoint[] Changes = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
        // Stack and lists are sized for the whole board. BoardChangesList holds the placed point
        // at index 0 and each popped cell after it, so a kill can mark them dead and a failure can
        // clear their brCheck3.
        TGamePoint[] stack = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
        // Тут будем хранить все обработанные точки, чтобы потом сбросить все разметки
        TGamePoint[] BoardChangesList = new TGamePoint[debugconst * (BoardSize + 1) * (BoardSize + 1)];
        BoardChangesList[0] = p_Number;

        // Заносим первую точку
        PushNextPointsClass pnpc = PushNextPoints(stack, -1, p_Number,
                ChangeColor, brCheck4, Changes, -1);
        // Seeds the stack with the non-opponent neighbours of the new point and marks adjacent
        // opponent points with brCheck4, recording them in Changes.
        stack = pnpc.p;
        int Depth = pnpc.p_len;
        Changes = pnpc.Changes;
        int Changes_Depth = pnpc.Changes_Depth;
        // Index of the last entry in BoardChangesList; entry 0 is the placed point itself.
        int BoardChangesList_Depth = 0; // Указывает на последний проверенный

        // Assumed enclosed until the fill meets the edge or a non-free cell.
        IsKill = true;
        // Если в стеке еще есть точки, переносим начало анализа на них
        while (Depth >= 0) {
            // Помечаем точку как проверяемую
            Board[p_Number.x][p_Number.y] = ((byte) (Board[p_Number.x][p_Number.y] | brCheck3));
            // Берем точку для анализа
            p_Number = stack[Depth];
            // Вынимаем эту точку из стека
            Depth--;
            // Запоминаем ее для последующего удаления
            BoardChangesList_Depth++;
            // At the top of each pass the cell expanded last time (the placed point on the first
            // pass) gets brCheck3, so PushNextPoints never pushes it again; then the next cell is
            // popped and logged.
            BoardChangesList[BoardChangesList_Depth] = p_Number;

            // A popped cell passes if it is free, free with brCheck3 (pushed twice), or equal to
            // ChangeColor; a free cell on the edge means the area is open. Any other value, such
            // as an own or dead point, ends the search with IsKill false.
            if (Board[p_Number.x][p_Number.y] == ChangeColor || Board[p_Number.x][p_Number.y] == brFree
                    || Board[p_Number.x][p_Number.y] == brCheck3) {
                if (IsNearOut(p_Number)) {
                    IsKill = false;
                    break;
                }
            } else {
                IsKill = false;
                break;
            }

            // Pushes the unexpanded non-opponent neighbours of this cell and marks its opponent
            // neighbours with brCheck4.
            pnpc = PushNextPoints(stack, Depth, p_Number, ChangeColor,
                    brCheck4, Changes, Changes_Depth);
            stack = pnpc.p;
            Depth = pnpc.p_len;
            Changes = pnpc.Changes;
            Changes_Depth = pnpc.Changes_Depth;
        }

        // Отмечаем результат
        if (IsKill) {
            // Передаем balls
            CurGameState[ChangeColor].Gain++;
            // The opponent scores one; LastPrize goes to -1 to show the mover lost a point on this
            // move.
            LastPrize = LastPrize - 1;

            if (!IsUp)
            {
                // When not drawing, the placed cell is logged for RollBack before it is
                // overwritten.
                EnterChange(p2_Number, (byte) (~(brCheck | brCheck2 | brCheck3 | brCheck4)));
            }
            // The placed point becomes a dead point of the mover, without brInside.
            Board[p2_Number.x][p2_Number.y] = (byte) (brDead | pColor);

            // Отмечаем убитые точки
            while (BoardChangesList_Depth > 0) {
                // Every cell of the closed area after index 0 has brCheck3 cleared, is logged when
                // not drawing, and becomes brDead; LastEmptySquare counts them down.
                p_Number = BoardChangesList[BoardChangesList_Depth];
                BoardChangesList_Depth--;
                Board[p_Number.x][p_Number.y] = ((byte) (Board[p_Number.x][p_Number.y] & ((byte) ~brCheck3)));
                if (!IsUp)
                {
                    EnterChange(p_Number, ((byte) (brCheck | brCheck2 | brCheck3 | brCheck4)));
                }
                Board[p_Number.x][p_Number.y] = brDead;
                LastEmptySquare = LastEmptySquare - 1;
            }

            if (IsUp) {
                // Ищем точку, с которой начнется отрисовка
                TGamePoint[] FortressRing = null;
                int FortressRing_Depth = 0;
                // Scans the placed point's row from column 0 for the first opponent point carrying
                // brCheck4; GetRing starts the outline of the enclosure there.
                for (int i1 = 0; i1 <= p2_Number.x - 1; i1++) {
                    if ((Board[i1][p2_Number.y] & brCheck4) != 0) {
                        // Выделяем память
                        FortressRing = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
                        // FortressRing is filled with fresh points; GetRing overwrites entries
                        // from index 0 as it walks.
                        for (int i = 0; i < FortressRing.length; i++) {
                            FortressRing[i] = new TGamePoint();
                        }
                        // Получаем
                        GetRingClass grc = GetRing(MakePoint(i1, p2_Number.y),
                                pColor, FortressRing, -1, brCheck4);
                        FortressRing = grc.Ring;
                        FortressRing_Depth = grc.Ring_Depth;

                        break;
                    }
                }

                // The placed point moves from the live dots to the killed dots, and the enclosure
                // is drawn in the opponent's colour.
                KillPoint(p2_Number);
                DrawFortress(FortressRing, FortressRing_Depth, ChangeColor);
            }
        } else {
            // Восстанавливаем состояние обработанных точек
            ResetStack(BoardChangesList, BoardChangesList_Depth, (byte) (~brCheck3));
        }

        // Сбрасываем нафиг пометки по обработанным точкам
        ResetStack(Changes, Changes_Depth, (byte) (~brCheck4));
        // brCheck4 marks are cleared on both paths just above; the result is true only when the
        // placed point was enclosed and killed.
        return IsKill;
    }

    /**
     * Проверка находится ли точка на границе игрового поля
     *
     * @param p - точка
     * @return true - лежит на границе | false - нет.
     */
    public boolean IsNearOut(TGamePoint p)
    {
        // True when either coordinate is 0 or BoardSize; CounterAttack and TrySetPoint treat such
        // a cell as open to the outside.
        if (p.x == 0 || p.y == 0 || p.x == BoardSize || p.y == BoardSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Frame animation set up in the constructor.
     */
    private AnimatedFrame animAndroid;

    /**
     * Отрисовка линий и прочих объектов
     */
    @Override
    public void present(float delta) {

        // Animations, timers and any pending scene change are advanced first, so this frame uses
        // the current board position.
        update(delta);

        batch.begin();
        // The paper is one cell larger than the grid plus per-size padding; the frame strips are
        // then placed relative to the paper.
        spPaper.setSize(
                paperDeltaSizeW + (gameBoard.getSize() + 1) * gameBoard.getCell(),
                paperDeltaSizeH + (gameBoard.getSize() + 1) * gameBoard.getCell());

        spPaper.setPosition(gameBoard.getX() + paperDeltaX, gameBoard.getY() + paperDeltaY);
        spPaper.draw(batch);
        // Grid lines go over the paper but under frames, lines and dots.
        drawGrid(batch);

        // Frame strips are resized and repositioned every frame because the board origin moves
        // during slides and pans.
        spBordersTop.setSize(gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell(),
                res.texPaperFrameTop.getRegionHeight());
        spBordersTop.setPosition(spPaper.getX() + topDeltaX, spPaper.getY()
                + spPaper.getHeight() + topDeltaY);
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

        // Fortress line sprites hold absolute positions that are shifted only when a slide ends,
        // so they are hidden while the board is moving.
        if (!isMoveGameBoard) {
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).draw(batch);
            }
        }

        // Preview of the pending double-tap point in its player's colour at half opacity; a new
        // Sprite is made each frame for it.
        if (Data.isDoubleClickOn && alphaPoint.x != -1) {
            // отрисовываем alpha-точку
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

        // Killed dots are drawn before the fills, so captured points appear under the enclosure.
        for (int i = 0; i < masDrawKilledPoints.size; i++) {
            drawDot(masDrawKilledPoints.get(i), batch);
        }

        // Each player's last point gets a frame; before that player's first move the -1000
        // coordinates keep it far off screen.
        spPointRedFrame.setPosition(FramePointPlayer2.x * gameBoard.getCell() - 12 + gameBoard.getX(),
                FramePointPlayer2.y * gameBoard.getCell() - 10 + gameBoard.getY());
        spPointRedFrame.draw(batch);
        spPointBlueFrame.setPosition(FramePointPlayer1.x * gameBoard.getCell() - 12 + gameBoard.getX(),
                FramePointPlayer1.y * gameBoard.getCell() - 10 + gameBoard.getY());
        spPointBlueFrame.draw(batch);

        // batch is ended before polyBatch begins so the two batches do not draw at the same time.
        batch.end();

        polyBatch.begin();

        for (int i = 0; i < masDrawSquare.size; i++) {
            // Fill vertices are board-relative, so each fill is moved to the current board origin
            // and flushed before the next one.
            masDrawSquare.get(i).setPosition(gameBoard.getX(), gameBoard.getY());
            masDrawSquare.get(i).draw(polyBatch);
            polyBatch.flush();
        }

        polyBatch.end();


        batch.begin();

        // Live dots are drawn last so they sit on top of the fills; killed entries have color 0,
        // for which drawDot draws nothing.
        for (int i = 0; i < masDrawPoints.size; i++) {
            drawDot(masDrawPoints.get(i), batch);
        }
        batch.end();

        batchGUI.begin();

        // координаты таймера/панели не трогать
        batchGUI.draw(res.texPaperStat, -2, 470);

        // The countdown panel shows only in countdown mode and not during the slide-out; the
        // number is skipped on the off phase of the blink.
        if (isTimerOn && !isEndAnimation) {
            batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y);
            textTimer.setText(": " + ((int) endTimer));
            if (isDrawTimer) {
                textTimer.draw(batchGUI, 1f);
            }
        }

        // The player to move is drawn at full opacity and the other at 0.3.
        if (ActivePlayer == brFirst) {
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

        // popup
        nPausePopup.present(batchGUI, delta);
        // Popups are drawn after the HUD so they cover it.
        nFirstHelpPopup.present(batchGUI, delta);
        nWaitPopup.present(batchGUI, delta);
        batchGUI.end();
    }

    /**
     * Рисует сетку поля
     *
     * @param batch
     */
    public void drawGrid(SpriteBatch batch) {
        // Lines are (BoardSize+1) cells long, leaving one cell of margin on both sides of nodes
        // 1..BoardSize.
        spLineHor.setSize(gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell(),
                res.texGridLineHor.getRegionHeight());
        spLineVer.setSize(res.texGridLineVer.getRegionWidth(),
                gameBoard.getSize() * gameBoard.getCell() + gameBoard.getCell());

        // One vertical line per column 1..BoardSize at x = i * cell, shifted 2 pixels left; the
        // horizontal lines below follow the same rule on y, and nodes sit where they cross.
        for (int i = 1; i <= BoardSize; i++) {
            spLineVer.setPosition(gameBoard.getCell() * i - 2 + gameBoard.getX(),
                    gameBoard.getCell()/2 + gameBoard.getY() - gameBoard.getCell() / 2);
            spLineVer.draw(batch);
        }

        for (int i = 1; i <= BoardSize; i++) {
            spLineHor.setPosition(gameBoard.getCell() / 2 + gameBoard.getX() - gameBoard.getCell() / 2,
                    gameBoard.getCell() * i - 2 + gameBoard.getY());
            spLineHor.draw(batch);
        }
    }

    /**
     * Откат последнего хода
     *
     * @param IsUp - при false изменения поля откатываются
     */
    public void RollBack(boolean IsUp) {
        // Nothing to undo before the first move.
        if (CurrentSeq < 0) {
            return;
        }

        // The turn goes back to whoever made the undone move, in both modes.
        ActivePlayer = PGamSeq[CurrentSeq].Who;

        // Only the non-drawing mode restores the board; sprites are not reverted here.
        if (!IsUp) {

            if (PGamSeq[CurrentSeq].NumberOfChanges >= 0) {
                // Вернем поле в первоначальный вид
                for (int i = PGamSeq[CurrentSeq].NumberOfChanges; i >= 0; i--) {
                    // Logged changes are replayed newest first, so a cell changed twice ends with
                    // the value it had before the move.
                    Board[PGamSeq[CurrentSeq].BoardChangesList[i].Point.x][PGamSeq[CurrentSeq].BoardChangesList[i].Point.y] = PGamSeq[CurrentSeq].BoardChangesList[i].BoardValue;
                }
            }

            // The placed point is not in the change log and is freed separately.
            Board[PGamSeq[CurrentSeq].Point.x][PGamSeq[CurrentSeq].Point.y] = brFree;

            PGamSeq[CurrentSeq].BoardChangesList = null;

            CurrentSeq = CurrentSeq - 1;
            SeqCount = CurrentSeq;

            // Scores and counts come from the previous record, or are zeroed when the first move
            // is undone.
            if (CurrentSeq >= 0) {
                CurGameState[brFirst].Gain = PGamSeq[CurrentSeq].Gain[0];
                CurGameState[brSecond].Gain = PGamSeq[CurrentSeq].Gain[1];
                CurGameState[brFirst].Count = PGamSeq[CurrentSeq].Count[0];
                CurGameState[brSecond].Count = PGamSeq[CurrentSeq].Count[1];
            } else {
                CurGameState[brFirst].Gain = 0;
                CurGameState[brSecond].Gain = 0;
                CurGameState[brFirst].Count = 0;
                CurGameState[brSecond].Count = 0;
            }
        }
    }

    /**
     * Проверка на то, закончились ли точки противника
     *
     * @return - true - точек больше нету | false - нет.
     */
    public boolean isOpponentPointsEnd() {
        // Looks for any cell holding exactly the opponent's id; dead or marked points do not
        // count. Any ActivePlayer other than 1 or 2 gives false.
        if (ActivePlayer == 1) {
            for (int i = 1; i <= BoardSize; i++) {
                for (int j = 1; j <= BoardSize; j++) {
                    if (Board[i][j] == brSecond) {
                        return false;
                    }
                }
            }
            return true;
        } else if (ActivePlayer == 2) {
            for (int i = 1; i <= BoardSize; i++) {
                for (int j = 1; j <= BoardSize; j++) {
                    if (Board[i][j] == brFirst) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Количество соседних групп точек вокруг вставленной точки
     * @param p - вставляемая точка
     * @param pColor - тип плеера (или тип противника)
     * @return - кол-во соседних групп точек игрока
     */
    public int NumberNearGroups(TGamePoint p, byte pColor) {
        // Transition table indexed by step parity, current state and next neighbour. After an
        // orthogonal neighbour (odd step) the state becomes that neighbour's value; after a corner
        // (even step) it becomes current OR next, so an empty corner between two own orthogonal
        // neighbours does not split them.
        byte[][][] NexState = new byte[2][2][2];
        NexState[0][0][0] = 0;
        NexState[0][0][1] = 1;
        NexState[0][1][0] = 0;
        NexState[0][1][1] = 1;
        NexState[1][0][0] = 0;
        NexState[1][0][1] = 1;
        NexState[1][1][0] = 1;
        NexState[1][1][1] = 1;

        // Обнулили счетчики точек
        // 0 = пусто, 1 - наше
        int result = 0;
        // A group is counted each time the walk goes from state 0 to an own neighbour.
        int i = 0;

        // Проходим по порядку за точкой и смотрим на цвет точки
        byte LexState = GetLex(pColor, p.x, p.y, 7);
        // The start state joins neighbour 7, the orthogonal one before the first corner, with
        // corner 0 by the corner rule.
        byte NextLexState = GetLex(pColor, p.x, p.y, i);
        byte CurState = NexState[1][LexState][NextLexState];

        // Обходим соседей 1..8, последний шаг замыкает круг
        for (i = 1; i <= 8; i++)
        {
            // Step 8 reads direction 8, which repeats direction 0 and closes the circle. Example:
            // own points only left (direction 1) and right (direction 5) of p give states 0, 1, 1,
            // 0, 0, 1, 1, 0, 0 and a result of 2.
            NextLexState = GetLex(pColor, p.x, p.y, i);

            if ((CurState == 0) && (NextLexState == 1)) {
                result = result + 1;
            }

            CurState = NexState[(i - 1) % 2][CurState][NextLexState];
        }
        return result;
    }

    /**
     * Стоит ли в заданном направлении от точки точка игрока
     *
     * @param pColor - тип плеера (или тип противника)
     * @param Dir - направление обхода
     * @return 0 - нет | 1 - точка игрока
     */
    public byte GetLex(byte pColor, int x, int y, int Dir) {
        byte Result = 0;
        // Offsets for directions 0 to 8: the first row is dx, the second dy, going round the eight
        // neighbours with index 8 repeating index 0; odd indexes are the orthogonal neighbours.
        int inc_y[][] = new int[2][];

        inc_y[0] = new int[]{-1,-1,-1, 0, 1, 1, 1, 0, -1}; // x
        inc_y[1] = new int[]{-1, 0, 1, 1, 1, 0,-1,-1, -1}; // y

        // Neighbours outside 1..BoardSize count as 0, and so does any cell not exactly equal to
        // pColor, so dead or marked points never form a group.
        if (!IsOnBoard(inc_y[0][Dir] + x, inc_y[1][Dir] + y)) {
            Result = 0;
        } else {
            if (Board[x + inc_y[0][Dir]][y + inc_y[1][Dir]] == pColor) {
                Result = 1;
            } else {
                Result = 0;
            }
        }
        return Result;
    }

    /**
     *
     * @param p_Number	-	точка (или крайняя поставленная точка)
     * @param pColor				-	тип плеера (или тип противника)
     * @param IsUp					-	рисовать ли результат
     * @return	-	true - захвачена хотя бы одна крепость | false - нет.
     */
    public boolean Attack(TGamePoint p_Number, byte pColor, boolean IsUp) {

        // Searches for closed loops of the mover's live points through p_Number by depth-first
        // search. Each loop found is shortened by ReduceEmptyCycles, bounded by a box, and every
        // opponent point strictly inside it is captured by CaptureFortress; the result is true if
        // any capture happened.
        boolean n_fort = false;
        TGamePoint p_new;
        TGameRect Bound = new TGameRect();

        // Стек пути обхода
        TGamePoint[] State_p = new TGamePoint[(BoardSize + 1)
                * (BoardSize + 1)];
        // Ring receives the shortened loop each time one is found and is reused for every loop.
        TGamePoint[] Ring = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
        // Все помеченные brCheck точки
        TGamePoint[] BoardChangesList = new TGamePoint[(BoardSize + 1)
                * (BoardSize + 1)];

        int ring_depth = 0;
        // BoardChangesList records every cell given brCheck so all marks can be cleared at the
        // end; a point revisited while backtracking is recorded again, which only repeats the same
        // clear.
        int BoardChangesList_Depth = -1;
        int depth = 0;

        // The path starts at the placed point; depth is the top of State_p.
        State_p[depth] = p_Number; // Кладем в стек корневую вершину
        p_new = p_Number;

        while (depth >= 0)
        {
            // With brCheck set the cell no longer equals pColor, so NextPoint's exact match (mask
            // -1) skips it and no point is taken twice.
            Board[p_new.x][p_new.y] = (byte) (Board[p_new.x][p_new.y] | brCheck); // Пометили
            BoardChangesList_Depth = BoardChangesList_Depth + 1;
            BoardChangesList[BoardChangesList_Depth] = p_new;

            // Next unmarked live own neighbour of the path's last point, or x = -1 if none
            // remains.
            p_new = NextPoint(State_p[depth], pColor, ((byte) -1));

            // Обошли все соседние точки
            if (p_new.x == -1)
            {
                // Путь вернулся к корневой точке
                if ((depth >= 3) && IsNear(State_p[depth], p_Number))
                {
                    // A dead end next to the start with at least four points on the path closes a
                    // loop; it is shortened by jumping ahead wherever a later point is already
                    // adjacent.
                    ReduceEmptyCyclesClass recs = ReduceEmptyCycles(State_p, depth, Ring, ring_depth);
                    Ring = recs.Ring2;
                    ring_depth = recs.Ring2_Depth;

                    // ... но если получился ring длиной 3
                    // или меньше, смысла в таком ring'e нет
                    if ((ring_depth >= 3) && (IsNear(Ring[ring_depth], p_Number)))
                    {
                        // The shortened ring must still have at least four points and close back
                        // onto p_Number; its bounding box limits the scan for enclosed opponent
                        // points.
                        Bound = SetNewBounds(SetDefaultBounds(Bound), Ring, ring_depth);
                        if (CheckNonEmptyFortress(Bound, pColor, Ring, ring_depth, IsUp)) {
                            n_fort = true;
                        }
                    }
                    // Уберем отметки о проверке
                    ResetStack(Ring, ring_depth, (byte) (~brCheck2));
                }
                // brCheck2 marks of the ring have just been cleared whether or not anything was
                // captured; the search now backtracks one step so the previous path point's other
                // neighbours are tried.
                depth = depth - 1;
                if (depth >= 0)
                {
                    p_new = State_p[depth];
                }
            }
            else
            {
                // Зашли на новую
                depth = depth + 1;
                // Extends the path; the new point is marked at the top of the next pass.
                State_p[depth] = p_new;
            }
        }

        // Сбрасываем нафиг пометки по обработанным точкам
        ResetStack(BoardChangesList, BoardChangesList_Depth, (byte) (~brCheck));

        // True if at least one enclosed opponent point was captured; all brCheck marks were
        // cleared just above.
        return n_fort;
    }

    /**
     *
     * @param N_Number	-	текущая точка
     * @param pColor	-	искомое значение клетки
     * @param Mask	-	маска значения клетки
     * @return	-	соседняя точка или (-1, -1), если такой нет
     */
    public TGamePoint NextPoint(TGamePoint N_Number, byte pColor, byte Mask) {
        // Смещения по x и y для обхода восьми соседей
        int[][] inc_y = {{-1, -1, -1, 0, 1, 1, 1, 0, -1}, {-1, 0, 1, 1, 1, 0, -1, -1, -1}};

        // A new point is made per call, so callers can keep the returned point in their stacks.
        TGamePoint NewSeg = MakePoint(0, 0);

        // Neighbours are tried from index 7 down, as offsets (0,-1), (1,-1), (1,0), (1,1), (0,1),
        // (-1,1), (-1,0), (-1,-1); the first match wins.
        for (byte i = 7; i >= 0; i--) {
            NewSeg.x = (N_Number.x + inc_y[0][i]);
            NewSeg.y = (N_Number.y + inc_y[1][i]);

            // Cells outside 1..BoardSize are skipped and the cell ANDed with Mask must equal
            // pColor. Attack passes -1 for an exact match; GetRing passes the marker bit as both
            // mask and value to follow marked points.
            if (IsOnBoard(NewSeg) && ((Board[NewSeg.x][NewSeg.y] & Mask) == pColor)) {
                return NewSeg;
            }
        }
        // (-1, -1) signals that no neighbour matched.
        TGamePoint NewSeg2 = MakePoint(-1, -1);

        return NewSeg2;

    }

    /**
     * Проверка на то, что точка на игровом поле
     *
     * @param PF_Number_x - координата x
     * @param PF_Number_y - координата y
     * @return | true - да | false - нет.
     */
    public boolean IsOnBoard(int PF_Number_x, int PF_Number_y)
    {
        // Playable nodes are 1..BoardSize on both axes; margin indexes 0 and BoardSize+1 are
        // outside.
        boolean Result = (PF_Number_x <= BoardSize && PF_Number_y <= BoardSize
                && PF_Number_x > 0 && PF_Number_y > 0);
        return Result;
    }

    /**
     * Проверка на то, что точка на игровом поле
     *
     * @param PF_Number - точка
     * @return | true - да | false - нет.
     */
    public boolean IsOnBoard(TGamePoint PF_Number)
    {
        // Same test as the coordinate version, for a point.
        boolean Result = (PF_Number.x <= BoardSize && PF_Number.y <= BoardSize
                && PF_Number.x > 0 && PF_Number.y > 0);
        return Result;
    }

    /**
     *
     * @param p2				-	первая точка
     * @param p3				-	вторая точка
     * @return 			-	true - если точки различны и соседние | false - иначе.
     */
    public boolean IsNear(TGamePoint p2, TGamePoint p3) {
        // True for the eight neighbours only; a point is not near itself. Example: (3,4) and (4,5)
        // are near, (3,4) and (5,4) are not.
        boolean b;
        b = !(p2.x == p3.x && p2.y == p3.y);
        if ((Math.abs(p2.x - p3.x) <= 1)
                && (Math.abs(p2.y - p3.y) <= 1) && b) {
            return true;
        }

        return false;
    }

    /**
     *
     * @param Ring		-	Ring
     * @param Depth			-	индекс последней точки в Ring
     * @return
     */
    public ReduceEmptyCyclesClass ReduceEmptyCycles(TGamePoint[] Ring,
                                                    int Depth, TGamePoint[] Ring2, int Ring2_Depth) {
        // Shortens the path Ring[0..Depth] into Ring2 by jumping from each kept point to the
        // farthest later point that touches it, marking each kept point with brCheck2. Consecutive
        // path points always touch, so the inner search stops by i+1 at the latest and the walk
        // always advances.
        int i, j;
        Ring2_Depth = 0;
        Ring2[0] = Ring[0];
        Board[Ring[0].x][Ring[0].y] = (byte) (Board[Ring[0].x][Ring[0].y] | brCheck2);

        i = 0;
        while (i < Depth) {
            TGamePoint p = Ring[i];
            // From the start, the search begins at Depth-1 instead of Depth: the last point
            // touches Ring[0] by construction, and jumping straight to it would collapse the loop.
            if (i == 0) {
                j = Depth - 1;
            } else {
                j = Depth;
            }
            // Example: for path P0..P5 where P0 touches P3 but not P4, i = 0 tries P4 then P3 and
            // keeps P3; from P3 the search starts at P5, and if P5 touches P3 the ring becomes P0,
            // P3, P5.
            while (j > i && !IsNear(p, Ring[j])) {
                j = j - 1;
            }

            Ring2_Depth = Ring2_Depth + 1;
            Ring2[Ring2_Depth] = Ring[j];
            Board[Ring2[Ring2_Depth].x][Ring2[Ring2_Depth].y] = (byte) (Board[Ring2[Ring2_Depth].x][Ring2[Ring2_Depth].y] | brCheck2);
            i = j;
        }

        ReduceEmptyCyclesClass recs = new ReduceEmptyCyclesClass(Ring2,
                Ring2_Depth);
        return recs;
    }

    /**
     *
     * @param Bound
     * @return
     */
    public TGameRect SetDefaultBounds(TGameRect Bound) {
        // Starts with an inverted box (Left and Top at BoardSize, Right and Bottom at 0) so the
        // first ring point sets all four edges; Top tracks the smallest y and Bottom the largest.
        Bound.Left = BoardSize;
        Bound.Top = BoardSize;
        Bound.Right = 0;
        Bound.Bottom = 0;
        return Bound;
    }

    /**
     *
     * @param p				-	точка
     * @param Bound			-	хранилище для всех областей
     * @return Bound
     */
    public TGameRect CorrectStackBounds(TGamePoint p, TGameRect Bound) {
        // Обновляем bounds
        if (p.x < Bound.Left) {
            Bound.Left = p.x;
        }
        if (p.x > Bound.Right) {
            Bound.Right = p.x;
        }
        if (p.y < Bound.Top) {
            Bound.Top = p.y;
        }
        if (p.y > Bound.Bottom) {
            Bound.Bottom = p.y;
        }

        return Bound;
    }

    /**
     *
     * @param Bound	-	хранилище для всех областей
     * @param Ring	-	точки кольца
     * @param Ring_Depth
     * @return
     */
    public TGameRect SetNewBounds(TGameRect Bound, TGamePoint[] Ring,
                                  int Ring_Depth) {

        // Widens Bound in place to cover Ring[0..Ring_Depth] and returns it; with a negative depth
        // the loop does not run and the new empty TGameRect is returned instead.
        TGamePoint p = new TGamePoint();
        TGameRect Result = new TGameRect();

        for (int i = 0; i <= Ring_Depth; i++) {
            p = Ring[i];
            Result = CorrectStackBounds(p, Bound);
        }

        return Result;
    }

    /**
     *
     * @param Bound	-	хранилище для всех областей
     * @param pColor	-	цвет игрока
     * @param Ring		-	точки кольца
     * @param Ring_Depth
     * @return	-	true - истина | false - ложь
     */
    public boolean CheckNonEmptyFortress(TGameRect Bound, byte pColor,
                                         TGamePoint[] Ring, int Ring_Depth, boolean IsUp) {
        boolean NewF;
        int i, j;
        // g is reused for every tested cell; its x and y are overwritten each time.
        TGamePoint g = new TGamePoint();
        NewF = false;
        // Если вообще что-то уже нашли ...
        if (!((Bound.Right <= 0) || (Bound.Bottom <= 0))) {
            // A box still at its defaults (Right or Bottom at 0) holds no ring points, so nothing
            // is scanned; otherwise only cells strictly inside the box are tested.
            for (i = Bound.Left + 1; i <= Bound.Right - 1; i++) {
                for (j = Bound.Top + 1; j <= Bound.Bottom - 1; j++) {
                    // ... пытаемся захватить все потоки точек
                    if (Board[i][j] == NextPlayer(pColor)) {
                        g.x = i;
                        g.y = j;
                        // CaptureFortress runs only for points inside the ring; captured points
                        // gain brDead and brInside, so they no longer equal the opponent id later
                        // in this scan.
                        if ((IsPointInsideRing(g, Ring, Ring_Depth))
                                && (CaptureFortress(g, pColor, IsUp))) {
                            NewF = true;
                        }
                    }
                }
            }
        }

        return NewF;
    }

    /**
     *
     * @param g
     * @param Ring
     * @param Ring_Depth	-   индекс последней точки кольца
     * @return
     */
    public boolean IsPointInsideRing(TGamePoint g, TGamePoint[] Ring,
                                     int Ring_Depth) {
        // Casts a ray from g down its column (toward smaller y) and counts ring crossings. GetNext
        // labels each ring point at or below g's row 1 (one column left), 4 (g's column) or 2 (one
        // column right), else 0; a crossing is a run that comes from one side, passes column g.x
        // and leaves on the other. An odd count means inside.
        boolean Result, new_series;
        byte PrevEdge, Edge;
        int cur_depth, end_depth, cod;

        // Определяем начальную depth
        end_depth = 0;
        // Finds a point labelled 0 to start from, so the walk never begins in the middle of a run;
        // if no point has label 0, g is reported outside.
        while ((end_depth <= Ring_Depth) && (GetNext(g, Ring, end_depth) != 0)) {
            end_depth = end_depth + 1;
        }

        if (end_depth == Ring_Depth + 1) {
            return false;
        }
        // Получаем depth, с которой начнем проверку
        cur_depth = end_depth;

        // Идем вдоль ring'a
        Result = false;
        PrevEdge = 0;
        cod = 0;
        // new_series lets the loop take its first step although cur_depth starts equal to
        // end_depth; the walk stops after wrapping back round to end_depth.
        new_series = true;

        while (!((cur_depth == end_depth) && (!new_series))) {
            // The ring is closed, so after the last index the walk continues at 0.
            if (cur_depth == Ring_Depth) {
                cur_depth = 0;
            } else {
                cur_depth = cur_depth + 1;
            }
            new_series = false;
            Edge = GetNext(g, Ring, cur_depth);
            switch (Edge) {
                case 0:
                    PrevEdge = 0;
                    break;
                case 1:
                    // Arriving on the left after a run that came from the right through g's column
                    // (PrevEdge 2|4 = 6) is one crossing.
                    if (PrevEdge == 6) {
                        cod = cod + 1;
                    }
                    PrevEdge = 1;
                    break;
                case 2:
                    // Arriving on the right after a run from the left through the column (1|4 = 5)
                    // is one crossing; touching the column and returning to the same side leaves
                    // PrevEdge at 5 or 6 without a count.
                    if (PrevEdge == 5) {
                        cod = cod + 1;
                    }
                    PrevEdge = 2;
                    break;
                case 4:
                    // Column points add bit 4 to the side already seen, so any number of them may
                    // lie between the two sides; a label 0 in between resets PrevEdge.
                    PrevEdge |= 4;
                    break;
            }
        }
        // Example: g = (5,5) with ring (4,4), (4,5), (4,6), (5,6), (6,6), (6,5), (6,4), (5,4)
        // gives labels 1, 1, 0, 0, 0, 2, 2, 4; starting after index 2 the walk sees 2, 2, 4
        // (PrevEdge 6) and then 1, so cod = 1 and g is inside.
        if ((cod & 1) != 0) {
            Result = true;
        } else {
            Result = false;
        }

        return Result;
    }

    /**
     *
     * @param Ring - ring
     * @return
     */
    public byte GetNext(TGamePoint g, TGamePoint[] Ring, int cur_Depth) {
        byte Result;
        Result = 0;
        // Ring points with y greater than g.y always get 0; only points at or below g's row in
        // columns g.x-1, g.x and g.x+1 are labelled.
        if ((g.y >= Ring[cur_Depth].y)
                && (g.x - Ring[cur_Depth].x == -1)) {
            Result = 2;
        } else {
            if ((g.y >= Ring[cur_Depth].y)
                    && (g.x - Ring[cur_Depth].x == 0)) {
                Result = 4;
            } else {
                if ((g.y >= Ring[cur_Depth].y)
                        && (g.x - Ring[cur_Depth].x == 1)) {
                    Result = 1;
                }
            }
        }
        return Result;
    }

    /**
     *
     * @param p
     * @param pColor	-	цвет игрока
     * @param IsUp
     * @return
     */
    public boolean CaptureFortress(TGamePoint p, byte pColor,
                                   boolean IsUp)
    {
        // Flood-fills from the enclosed opponent point p over every cell that is not a live pColor
        // point, inside the area those points close off. Live opponent points are killed and
        // scored, dead pColor points are revived and the opponent loses that score, and after a
        // kill the empty cells of the area become dead. The live pColor points met at the border
        // get brCheck4 for drawing the outline.
        boolean Result;
        TGamePoint p2;
        TGamePoint end_p;
        TGamePoint[] Ring;
        // BoardChangesList collects the brCheck4 border points for the final reset;
        // BoardChangesList2 collects every popped cell, possibly more than once, so its brCheck3
        // can be cleared.
        TGamePoint[] BoardChangesList = new TGamePoint[(BoardSize + 1)
                * (BoardSize + 1) + 2];
        TGamePoint[] stack = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)
                + 2];
        // Тут сохраняются точки, которые уже проверяли
        TGamePoint[] BoardChangesList2 = new TGamePoint[debugconst * ((BoardSize + 1)
                * (BoardSize + 1) + 2)];
        TGamePoint[] Ring2;

        // Указывают на последний проверенный
        int BoardChangesList_depth, BoardChangesList2_depth, stack_depth;

        GetRingClass grc;

        // The fill starts with p alone on the stack.
        stack[0] = p;
        stack_depth = 0;
        BoardChangesList2_depth = -1;

        BoardChangesList_depth = -1;

        Result = false;

        for(; stack_depth >= 0;) {
            // Вынимаем точку для анализа
            p2 = stack[stack_depth];
            stack_depth = stack_depth - 1;

            // Запоминаем
            BoardChangesList2_depth = BoardChangesList2_depth + 1;
            BoardChangesList2[BoardChangesList2_depth] = p2;

            // Умираем, убиваем
            if ((Board[p2.x][p2.y] & ~brInside) == NextPlayer(pColor)) {
                // Передаем balls
                CurGameState[pColor].Gain++;
                // The match ignores brInside, so opponent points lying in an older capture area
                // are taken too; each kill adds one to pColor's Gain and to LastPrize.
                LastPrize = LastPrize + 1;
                if (!IsUp)
                {
                    // When not drawing the cell is logged for RollBack before it changes; when
                    // drawing the dot moves to the killed list.
                    EnterChange(p2, ((byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4)));
                }
                if (IsUp)
                {
                    KillPoint(p2);
                }
                // The point keeps its owner bit and gains brDead and brInside, so exact-match
                // searches no longer see it.
                Board[p2.x][p2.y] = ((byte) (Board[p2.x][p2.y] | brDead | brInside));
                Result = true;
            }
            else if (((!Vassal) && (Board[p2.x][p2.y] == ((byte) (brDead | pColor | brInside)))) || (Board[p2.x][p2.y] == (byte) (brDead | pColor)))
            {
                // A dead pColor point in the area comes back to life: brDead is cleared, the
                // opponent gives back one Gain and LastPrize rises. Points that died inside an
                // area (with brInside) qualify only when Vassal is false.
                if (!IsUp)
                {
                    EnterChange(p2, ((byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4)));
                }
                Board[p2.x][p2.y] = (byte) (Board[p2.x][p2.y] & ((byte) ~brDead));
                CurGameState[NextPlayer(pColor)].Gain--;
                LastPrize = LastPrize + 1;
            }

            // brCheck3 marks the cell as expanded so PushNextPoints does not push it again.
            Board[p2.x][p2.y] = ((byte) (Board[p2.x][p2.y] | brCheck3));

            // Pushes each orthogonal neighbour that is not expanded and not a live pColor point;
            // live pColor neighbours get brCheck4 and are recorded instead.
            PushNextPointsClass pnpc = PushNextPoints(stack, stack_depth, p2,
                    pColor, brCheck4, BoardChangesList, BoardChangesList_depth);
            stack = pnpc.p;
            stack_depth = pnpc.p_len;
            BoardChangesList = pnpc.Changes;
            BoardChangesList_depth = pnpc.Changes_Depth;


        }
        // Сбрасываем отметки
        while (BoardChangesList2_depth >= 0) {
            // Вынимаем точку для анализа
            p2 = BoardChangesList2[BoardChangesList2_depth];
            BoardChangesList2_depth = BoardChangesList2_depth - 1;
            // Clears brCheck3 from every popped cell; after a kill, cells that are then exactly
            // free become dead and unplayable, counted by LastEmptySquare.
            Board[p2.x][p2.y] = (byte) (Board[p2.x][p2.y] & ((byte) ~brCheck3));
            if ((Result) && (Board[p2.x][p2.y] == brFree))
            {
                if (!IsUp)
                {
                    EnterChange(p2,(byte) ~(brCheck | brCheck2 | brCheck3 | brCheck4));
                }
                Board[p2.x][p2.y] = brDead;
                LastEmptySquare = LastEmptySquare + 1;
            }
        }

        // The outline is drawn only after a kill with drawing on; it starts at the first brCheck4
        // point on p's row, scanning from column 0.
        if (Result && IsUp)
        {
            // Ищем точку, с которой начнется отрисовка
            for (int i1 = 0; i1 <= p.x - 1; i1++)
            {
                if ((Board[i1][p.y] & brCheck4) != 0)
                {
                    // Массив для ring'а
                    Ring2 = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
                    // Получаем
                    end_p = MakePoint(i1, p.y);
                    // GetRing removes brCheck4 from the points it walks; the ResetStack below
                    // clears the rest.
                    grc = GetRing(end_p, pColor, Ring2, 0, brCheck4);
                    Ring = grc.Ring;
                    int Ring_Depth = grc.Ring_Depth;

                    // Отрисовываем
                    DrawFortress(Ring, Ring_Depth, pColor);
                    break;
                }
            }
        }
        // Сбрасываем нафиг пометки по обработанным точкам
        ResetStack(BoardChangesList, BoardChangesList_depth, ((byte) ~brCheck4));
        // True if at least one opponent point was killed; revivals alone leave it false.
        return Result;
    }

    /**
     *
     * @param	BoardChanges	-	массив точек (стэк)
     * @param	Depth	-	индекс последней точки
     * @param	Mask	-	маска, накладываемая на клетки
     */
    public void ResetStack(TGamePoint[] BoardChanges, int Depth,
                           byte Mask) {
        // ANDs Mask into every listed cell from Depth down to 0; callers pass the complement of a
        // marker bit, so duplicates and cells already cleared stay unchanged, and a negative Depth
        // does nothing.
        while (Depth >= 0) {
            Board[BoardChanges[Depth].x][BoardChanges[Depth].y] = ((byte) (Board[BoardChanges[Depth].x][BoardChanges[Depth].y] & Mask));
            Depth = Depth - 1;
        }
    }

    /**
     *
     * @param p - точка
     * @param NewVal - маска значения клетки
     */
    public void EnterChange(TGamePoint p, byte NewVal)
    {
        // Appends a copy of p and the cell value ANDed with NewVal to the current move's change
        // list, which RollBack replays newest first. The list exists only after TrySetPoint ran
        // with IsUp false, and every caller logs only in that mode.
        PGamSeq[CurrentSeq].NumberOfChanges++;
        // A new TGamePoint is stored so later changes to p do not alter the record.
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point = new TGamePoint();
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.x = p.x;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.y = p.y;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.color = p.color;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].BoardValue = (byte) (Board[p.x][p.y] & NewVal);
    }

    /**
     * Помечает точку как убитую
     *
     * @param p - точка
     */
    public void KillPoint(TGamePoint p)
    {
        // Every live drawing entry at p's position is copied to the killed list with its colour,
        // then its colour is set to 0, which drawDot skips; the entry itself stays in
        // masDrawPoints.
        for(int i = 0; i < masDrawPoints.size; i++)
        {
            if(masDrawPoints.get(i).x == p.x && masDrawPoints.get(i).y == p.y)
            {
                // Добавляем точку в убитые
                masDrawKilledPoints.add(new TGamePoint(p.x, p.y, masDrawPoints.get(i).color));

                // Убиваем эту точку
                masDrawPoints.get(i).color = 0;
            }
        }
    }

    /**
     *
     * @param plColor	-	цвет игрока
     * @param p	-	точка
     */
    public void DrawNewPoint(TGamePoint p, int plColor)
    {
        // A new point object is stored, so the caller's p can be reused.
        masDrawPoints.add(new TGamePoint(p.x, p.y, plColor));
    }

    /**
     *
     * @param stack		-	стэк
     * @param stack_depth	-	индекс вершины стэка
     * @param cur_p		-	точка для проверки
     * @param pColor		-	цвет
     * @param Mask		-	метка для точек игрока
     * @return
     */
    public PushNextPointsClass PushNextPoints(TGamePoint[] stack, int stack_depth, TGamePoint cur_p, byte pColor, byte Mask,
                                              TGamePoint[] BoardChangesList, int BoardChangesList_depth)
    {
        // Expands cur_p to its four orthogonal neighbours for CounterAttack and CaptureFortress. A
        // neighbour with brCheck3 is skipped; one with the pColor bit that is not pColor|brDead or
        // pColor|brDead|brInside gets Mask and is recorded in BoardChangesList; every other
        // neighbour is pushed on the stack. The arrays and both top indexes come back in a
        // PushNextPointsClass.
        int i;

        int[][] inc_y =  new int[4][2];
        // Offsets (dx, dy) are (0,1), (1,0), (0,-1) and (-1,0); the loop runs them from index 3
        // down to 0.
        inc_y[0] = new int[]{0,1};
        // Кладем в стек соседей

        inc_y[1] = new int[]{1,0};
        inc_y[2] = new int[]{0,-1};
        inc_y[3] = new int[]{-1,0};
        for (i = 3; i >= 0; i--)
        {
            // Если с этой точкой не покончено...
            if (!((Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] & brCheck3) != 0))
            {
                // Живая точка игрока помечается, остальные кладутся в стек
                if (((Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] & pColor) == pColor)
                        && (Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] != (byte) (pColor | brDead | brInside))
                        && (Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] != (byte) (brDead | pColor)))
                {
                    if ((Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] & pColor) != 0)
                    {
                        // Помечаем, чтобы потом сбросить поле в первоначальный вид
                        Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] = (byte)(Board[cur_p.x + inc_y[i][0]][cur_p.y + inc_y[i][1]] | Mask);
                        // Marked points are recorded so the caller can clear Mask later; a point
                        // already marked passes the same tests and is marked and recorded again,
                        // which ResetStack handles.
                        BoardChangesList_depth++;
                        BoardChangesList[BoardChangesList_depth] = MakePoint(
                                cur_p.x + inc_y[i][0], cur_p.y + inc_y[i][1]);
                    }
                }
                else
                {

                    // Every other neighbour is pushed even if it is already on the stack; the
                    // second pop finds it expanded or already changed.
                    stack_depth = stack_depth + 1;
                    stack[stack_depth] = MakePoint(cur_p.x + inc_y[i][0],
                            cur_p.y + inc_y[i][1]);
                }
            }
        }

        return new PushNextPointsClass(stack, stack_depth, BoardChangesList,
                BoardChangesList_depth);
    }

    /**
     *
     * @param Fortress				-	массив точек для отрисовки fortress'а
     * @param lastpoint				-	индекс последней точки fortress'а
     * @param playerColor			-	цвет игрока, которому принадлежит fortress
     */
    public void DrawFortress(TGamePoint[] Fortress, int lastpoint, byte playerColor)
    {
        // Turns a ring of board points into line sprites and a filled polygon in playerColor. Each
        // consecutive pair, and the closing pair from the last point to the first, gets one line:
        // vertical, horizontal (rotated 90) or diagonal (rotated 45 or -45 and scaled in y),
        // anchored at the smaller x and smaller y of the pair. Line positions include the current
        // board origin; fill vertices do not.
        TGamePoint[] Fortress1;
        // The drawing sound plays once per enclosure drawn.
        SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_ANIM);
        debugfort = true;
        // Two floats per ring point, x * cell and y * cell, relative to the board origin. Example
        // with a cell of 33: ring (4,4), (4,5), (5,5) gives 132, 132, 132, 165, 165, 165.
        float[] triangles1 = new float[(lastpoint + 1) * 2]; // все точки с удвоением!
        int trianglesCount = 0;


        // Copies the first lastpoint+1 points into new objects for the stored TFortress record.
        Fortress1 = new  TGamePoint[lastpoint + 1];
        for (int i = 0; i < Fortress1.length; i++) {
            Fortress1[i] = new TGamePoint();
        }
        for (int i = 0; i <= lastpoint; i++) {
            Fortress1[i].x = Fortress[i].x;
            Fortress1[i].y = Fortress[i].y;
            Fortress1[i].color = Fortress[i].color;
            triangles1[trianglesCount] = Fortress[i].x * gameBoard.getCell();
            triangles1[trianglesCount+1] = Fortress[i].y * gameBoard.getCell();

            // A step with equal x and decreasing y anchors at point i+1's y; the else branch
            // handles increasing y and anchors at point i. The two branches use x offsets -18 and
            // -16.
            if (i != lastpoint  && (Fortress[i].x == Fortress[i + 1].x) && (Fortress[i].y > Fortress[i + 1].y)){
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            } else if (i != lastpoint  && Fortress[i].x == Fortress[i + 1].x) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() - 16 + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() - 16 + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            }

            // Horizontal steps use the line sprite rotated 90 degrees, anchored at the pair's
            // smaller x, with y offsets -16 or -18 by direction.
            if (i != lastpoint  && (Fortress[i].y == Fortress[i + 1].y) && (Fortress[i].x > Fortress[i + 1].x)){
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.rotate(90);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() - 16 + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.rotate(90);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() - 16 + gameBoard.getY());
                }
                masDrawLines.add(line);
            } else if (i != lastpoint  && Fortress[i].y == Fortress[i + 1].y) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.rotate(90);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() - 18 + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.rotate(90);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() - 18 + gameBoard.getY());
                }
                masDrawLines.add(line);
            }

            // Diagonal steps rotate the sprite by -45 or 45 degrees and scale it 1.25 in y (1.3
            // for one direction), anchored at the pair's smaller x and smaller y.
            if (i != lastpoint  && Fortress[i].x > Fortress[i + 1].x && Fortress[i].y > Fortress[i + 1].y) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setScale(1f, 1.25f);
                    line.rotate(-45);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setScale(1f, 1.25f);
                    line.rotate(-45);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            } else if (i != lastpoint  && Fortress[i].x > Fortress[i + 1].x && Fortress[i].y < Fortress[i + 1].y) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setScale(1f, 1.25f);
                    line.rotate(45);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setScale(1f, 1.25f);
                    line.rotate(45);
                    line.setPosition(Fortress[i + 1].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            }


            if (i != lastpoint  && Fortress[i].x < Fortress[i + 1].x && Fortress[i].y > Fortress[i + 1].y) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setScale(1f, 1.3f);
                    line.rotate(45);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setScale(1f, 1.3f);
                    line.rotate(45);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i + 1].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            } else if (i != lastpoint  && Fortress[i].x < Fortress[i + 1].x && Fortress[i].y < Fortress[i + 1].y) {
                Sprite line;
                if(playerColor == b_color){
                    line = new Sprite(res.texLineBlue);
                    line.setScale(1f, 1.25f);
                    line.rotate(-45);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }else {
                    line = new Sprite(res.texLineRed);
                    line.setScale(1f, 1.25f);
                    line.rotate(-45);
                    line.setPosition(Fortress[i].x * gameBoard.getCell() + gameBoard.getX(),
                            Fortress[i].y * gameBoard.getCell() + gameBoard.getY());
                }
                masDrawLines.add(line);
            }

            trianglesCount+=2;
        }

        // Closing segment from the last point back to the first, built by the same rules as the
        // pairs inside the loop.
        if ((Fortress[0].x == Fortress[lastpoint].x) && (Fortress[0].y > Fortress[lastpoint].y)){
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setPosition(Fortress[0].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setPosition(Fortress[0].x * gameBoard.getCell() - 18 + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        } else if ((Fortress[0].x == Fortress[lastpoint].x)) {
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setPosition(Fortress[0].x * gameBoard.getCell()  - 16 + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setPosition(Fortress[0].x * gameBoard.getCell()  - 16 + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        }

        if ((Fortress[0].y == Fortress[lastpoint].y) && (Fortress[0].x > Fortress[lastpoint].x)){
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.rotate(90);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() - 16 + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.rotate(90);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() - 16 + gameBoard.getY());
            }
            masDrawLines.add(line);
        } else if ((Fortress[0].y == Fortress[lastpoint].y)) {
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.rotate(90);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() - 18 + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.rotate(90);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() - 18 + gameBoard.getY());
            }
            masDrawLines.add(line);
        }

        if ((Fortress[0].x > Fortress[lastpoint].x) && (Fortress[0].y > Fortress[lastpoint].y)){
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setScale(1f, 1.25f);
                line.rotate(-45);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setScale(1f, 1.25f);
                line.rotate(-45);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        } else if ((Fortress[0].x > Fortress[lastpoint].x) && (Fortress[0].y < Fortress[lastpoint].y)) {
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setScale(1f, 1.25f);
                line.rotate(45);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setScale(1f, 1.25f);
                line.rotate(45);
                line.setPosition(Fortress[lastpoint].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        }

        if ((Fortress[0].x < Fortress[lastpoint].x) && (Fortress[0].y > Fortress[lastpoint].y)){
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setScale(1f, 1.25f);
                line.rotate(45);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setScale(1f, 1.25f);
                line.rotate(45);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[lastpoint].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        } else if ((Fortress[0].x < Fortress[lastpoint].x) && (Fortress[0].y < Fortress[lastpoint].y)) {
            Sprite line;
            if(playerColor == b_color){
                line = new Sprite(res.texLineBlue);
                line.setScale(1f, 1.25f);
                line.rotate(-45);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }else {
                line = new Sprite(res.texLineRed);
                line.setScale(1f, 1.25f);
                line.rotate(-45);
                line.setPosition(Fortress[0].x * gameBoard.getCell() + gameBoard.getX(),
                        Fortress[0].y * gameBoard.getCell() + gameBoard.getY());
            }
            masDrawLines.add(line);
        }

        // Сохраняем fortress в структуре для дальнейшей отрисовки
        masDrawFortress.add(new TFortress(Fortress1, lastpoint, playerColor));

        // A new triangulator is made per enclosure; computeTriangles returns vertex indexes into
        // triangles1, which PolygonRegion pairs with the fill texture.
        dt = new EarClippingTriangulator();
        // строим триангуляцию
        ShortArray triangles = dt.computeTriangles(triangles1);

        TextureRegion region;

        if(playerColor == b_color) {
            region = new TextureRegion(res.texBackBlue);
        }else {
            region = new TextureRegion(res.texBackRed);
        }
        // The region's vertices are board-relative; present moves the sprite to the board origin
        // each frame.
        PolygonRegion polyReg = new PolygonRegion(region, triangles1, triangles.items);
        PolygonSprite poly = new PolygonSprite(polyReg);
        // Added to masDrawSquare, which present draws under the live dots.
        masDrawSquare.add(poly);

    }

    /**
     *
     * @param CurPoint			-	начальная точка
     * @param ColorNotToPass	-	цвет игрока
     * @param NoColor			-	метка точек, по которым строится кольцо
     * @return					- кольцо точек и индекс последней точки
     */
    public GetRingClass GetRing(TGamePoint CurPoint, byte ColorNotToPass, TGamePoint[] Ring, int Ring_Depth, byte NoColor)
    {
        // Traces a closed loop through cells carrying NoColor, starting at CurPoint, by
        // depth-first search; each visited cell loses NoColor so it is not taken twice, and dead
        // ends are backtracked. It stops at the first point at depth 3 or more that touches
        // CurPoint, so the ring has at least four points; the returned depth is -1 if the points
        // run out.
        int cur_Depth;	//	индекс точки в кольце

        TGamePoint p2;
        cur_Depth = 0;
        Ring[0] = CurPoint;

        // Стартуем с начальной точки
        p2 = CurPoint;

        while (cur_Depth >= 0)
        {

            // Снимаем метку с точки
            byte temp = (byte) ~NoColor;
            Board[p2.x][p2.y] = (byte) (Board[p2.x][p2.y] & temp);
            // NextPoint with NoColor as both mask and value finds any neighbour still carrying the
            // marker, in NextPoint's fixed order.
            p2 = NextPoint(Ring[cur_Depth], NoColor, NoColor);

            // Если помеченная точка найдена, идем дальше
            if (p2.x != -1)
            {
                cur_Depth = cur_Depth + 1;
                Ring[cur_Depth] = p2;
            }
            else
            {
                // Кольцо замкнулось
                if (cur_Depth >= 3 && IsNear(Ring[cur_Depth], CurPoint))
                {
                    break;
                }

                // Backtracking: the previous ring point becomes current; clearing its mark again
                // at the top of the loop changes nothing.
                cur_Depth = cur_Depth - 1;
                if (cur_Depth >= 0)
                {
                    p2 = Ring[cur_Depth];
                }
            }
        }

        GetRingClass grc = new GetRingClass(Ring, cur_Depth);

        return grc;
    }

    /**
     * Создает точку с заданными координатами
     *
     * @param x - координата x
     * @param y - координата y
     * @return - полученная точка
     */
    public TGamePoint MakePoint(int x, int y)
    {
        // Other fields keep TGamePoint's defaults; color is not set here.
        TGamePoint tempPoint = new TGamePoint();
        tempPoint.x = x;
        tempPoint.y = y;
        return tempPoint;
    }

    /**
     * Отображает точку цвета одного из игроков
     *
     * @param pointDraw - точка для отображения
     * @param batch - отображение
     */
    public void drawDot(TGamePoint pointDraw, SpriteBatch batch)
    {
        // Dots are placed at offsets -12 and -11 from the node's pixel position; a point whose
        // color matches neither b_color nor r_color, such as a killed entry with color 0, draws
        // nothing.
        if (pointDraw.color == b_color)
        {
            spPointBlue.setPosition(pointDraw.x * gameBoard.getCell() - 12 + gameBoard.getX(),
                    pointDraw.y * gameBoard.getCell() - 11 + gameBoard.getY());
            spPointBlue.draw(batch);
        }

        if (pointDraw.color == r_color)
        {
            spPointRed.setPosition(pointDraw.x * gameBoard.getCell() - 12 + gameBoard.getX(),
                    pointDraw.y * gameBoard.getCell() - 11 + gameBoard.getY());
            spPointRed.draw(batch);
        }
    }

    /**
     * Анимация начала игры
     *
     * @param delta - время кадра
     */
    public void startAnimation(float delta)
    {
        // Slides the board down at 1400 pixels per second until it reaches a resting Y of 300
        // minus half its height, then snaps there and ends the animation. With a cell of 33 and
        // size 15 the rest is 300 - 264 = 36, so the slide from 1000 takes about 0.69 s.
        if (gameBoard.getY() > 300 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2 )
        {
            gameBoard.setY(gameBoard.getY() - delta * 1400);
        }
        else
        {
            gameBoard.setY(300 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);
            isStartAnimation = false;
        }
        // X is reset to the centred value each frame.
        gameBoard.setX(512 - gameBoard.getCell() * (gameBoard.getSize() + 1) / 2);
    }

    /**
     * Анимация закрытия игры
     *
     * @param delta - время кадра
     */
    public void endAnimation(float delta)
    {
        // Slides the board and every fortress line down at 1550 pixels per second until Y reaches
        // -1400; clearing isEndAnimation then lets update perform the pending scene change.
        if (gameBoard.getY() > -1400)
        {
            gameBoard.setY(gameBoard.getY() - delta * 1550);
            // Lines hold absolute positions, so they move by the same step as the board.
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() - delta * 1550);
            }
        }
        else {
            gameBoard.setY(-1400);
            isEndAnimation = false;
        }
    }

    /**
     * Плавное перемещение поля к целевой позиции
     *
     * @param p_x - направление по X
     * @param p_y - направление по Y
     * @param delta - время кадра
     */
    public void centerGameBoard(int p_x, int p_y, float delta)
    {
        // Moves the board 1005 pixels per second along each axis toward gameBoardAimX/Y in the
        // direction set by p_x and p_y, snapping to the target once reached or passed and marking
        // that axis ready.
        if (p_x > 0) {
            if (gameBoard.getX() < gameBoardAimX) {
                gameBoard.setX(gameBoard.getX() + delta * 1005);
            } else {
                gameBoard.setX(gameBoardAimX);
                xReady = true;
            }
        } else {
            if (gameBoard.getX() > gameBoardAimX) {
                gameBoard.setX(gameBoard.getX() - delta * 1005);
            } else {
                gameBoard.setX(gameBoardAimX);
                xReady = true;
            }
        }

        if (p_y > 0) {
            if (gameBoard.getY() < gameBoardAimY) {
                gameBoard.setY(gameBoard.getY() + delta * 1005);
            } else {
                gameBoard.setY(gameBoardAimY);
                yReady = true;
            }
        } else {
            if (gameBoard.getY() > gameBoardAimY) {
                gameBoard.setY(gameBoard.getY() - delta * 1005);
            } else {
                gameBoard.setY(gameBoardAimY);
                yReady = true;
            }
        }

        // When both axes have arrived the slide ends, the aims go back to -1, and the fortress
        // lines are shifted once by the whole delta.
        if (xReady && yReady) {
            isMoveGameBoard = false;
            gameBoardAimX = -1;
            gameBoardAimY = -1;
            for (int i = 0; i < masDrawLines.size; i++) {
                masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + gameBoardDeltaAimX, masDrawLines.get(i).getY() + gameBoardDeltaAimY);
            }
        }
    }

    /**
     * UpDate
     */
    @Override
    public void update(float delta) {
        // GameFirstHelpTimer
        if (isFirstHelpPopup){
            // The first-help popup closes itself when helpTimer runs out.
            helpTimer -= delta;
            if (helpTimer <= 0){
                isFirstHelpPopup = false;
                nFirstHelpPopup.closePopup();
            }
        }

        //wait timer
        if (isWaitPopup){
            // The wait popup closes itself after waitTimer and starts the countdown at TIMER, as a
            // tap on it does in touchDown.
            waitTimer -= delta;
            if (waitTimer <= 0){
                isWaitPopup = false;
                nWaitPopup.closePopup();
                isTimerOn = true;
                endTimer = TIMER;
            }
        }
        // animation first GameScene
        if (isStartAnimation) {
            startAnimation(delta);
        }

        // animation after end Game
        if (isEndAnimation) {
            endAnimation(delta);
        }

        // animation move Game
        if (isMoveGameBoard) {
            centerGameBoard(p_X, p_Y, delta);
        }

        // changing Scene
        if (newScene != -1) {
            // A requested scene change waits until the slide-out has finished.
            if (!isEndAnimation) {
                setScene(newScene);
                newScene = -1;
            }
        }

        // запуск таймера обратного отсчета
        if (isTimerOn && !isPopupPause) {

            // до конца осталось 10 секунд
            if ((endTimer -= delta) < 11.0f) {
                // endTimer is reduced in the condition above on every unpaused frame; below 11
                // seconds the label turns red and isDrawTimer flips every 0.3 s, so the number
                // blinks.
                textTimer.setStyle(styleEnterRed);
                if (isDrawTimer) {
                    if ((drawTimer += delta) > 0.3f) {
                        isDrawTimer = false;
                        drawTimer = 0f;
                    }
                } else {
                    if ((drawTimer += delta) > 0.3f) {
                        isDrawTimer = true;
                        drawTimer = 0f;
                    }
                }
            }

            // At zero the game ends and the result is decided by captured points.
            if (endTimer <= 0f) {
                endTimer = 0f;
                endGame();
            }
        }

        // Once earlyStopTimer runs out while isEarlyStopTimer is set, endGame is called and the
        // delay is put back to 2 s.
        if (isEarlyStopTimer){
            earlyStopTimer -= delta;
            if(earlyStopTimer <= 0){
                endGame();
                earlyStopTimer = 2f;
                isEarlyStopTimer = false;
            }
        }

    }

    /**
     * Chooses the result scene from the capture scores: 41 when player one has more, 42 when
     * player two has more, 2 on a tie. It only requests the change; update applies it after the
     * slide-out.
     */
    public void endGame() {
        if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {
            isEndAnimation = true;
            newScene = 41;
        } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {
            isEndAnimation = true;
            newScene = 42;
        } else {
            isEndAnimation = true;
            newScene = 2;
        }
    }

    /**
     * Вывод отладочного сообщения в консоль
     */
    public void Debug()
    {
        // Prints rows from the top (y = BoardSize) down, columns 1..BoardSize, as raw cell bytes
        // including marker bits.
        for (int j=BoardSize;j>0;j--)
        {
            for (int i=1;i<=BoardSize;i++)
                System.out.print(Board[i][j]+"\t");
            System.out.print("\n"+"\n");
        }
        System.out.print("-------------------------------------------------"+"\n");
    }

    /**
     * Opens the pause popup when the app is paused, unless it is already open.
     */
    @Override
    public void pause() {
        if(!isPopupPause){
            nPausePopup.openPopup();
            isPopupPause = true;
        }
    }

    @Override
    public Scene setScene(int scene) {
        // Every target resets the camera zoom to 1, since pinch and the A and Q keys change the
        // shared camera. Result scenes 2, 41 and 42 update the global game counts and last scores
        // first; an unknown id returns null and leaves the scene unchanged.
        Scene ret = null;

        switch (scene) {
            // меню
            case 0:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                ret = new StartMenuScene(gr);
                break;
            case 1:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                // Scene 1 opens a GameBl game with the same board size.
                ret = new GameBl(gr, (int) gameBoard.getSize());
                break;
            // ничья
            case 2:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();

                Data.GAMES_VS_PL ++;
                Data.LASTSCORE_PL1 = CurGameState[brFirst].Gain;
                Data.LASTSCORE_PL2 = CurGameState[brSecond].Gain;
                ret = new DrawScene(gr, 2);
                break;
            case 3:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                ret = new WinScene(gr, 2);
                break;
            case 5:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                ret = new PreGameScene2(gr);
                break;
            // победа 1-го игрока
            case 41:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();

                Data.GAMES_VS_PL ++;
                Data.LASTSCORE_PL1 = CurGameState[brFirst].Gain;
                Data.LASTSCORE_PL2 = CurGameState[brSecond].Gain;
                Data.WINS_PL1 ++;
                Data.LOSES_PL2 ++;
                ret = new WinScene(gr, 21);
                break;

            // победа 2-го игрока
            case 42:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();

                Data.GAMES_VS_PL ++;
                Data.LASTSCORE_PL1 = CurGameState[brFirst].Gain;
                Data.LASTSCORE_PL2 = CurGameState[brSecond].Gain;
                Data.WINS_PL2 ++;
                Data.LOSES_PL1 ++;
                ret = new WinScene(gr, 22);
                break;
        }
        if (ret != null) {
            gr.setScene(ret);
        }
        return ret;
    }


    @Override
    public boolean keyDown(int keycode) {
        // Back and Escape both toggle the pause popup and consume the key.
        if (keycode == Input.Keys.BACK) {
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

        if (keycode == Input.Keys.ESCAPE){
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

        // отдаление
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            // A and Q change the zoom by 0.02 while held, read from the current key state; only
            // the board batches and renderer get the new projection, so the HUD does not zoom.
            gr.getCamera().zoom += 0.02;
            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            renderer.setProjectionMatrix(gr.getCamera().combined);
        }

        // приближение
        if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
            gr.getCamera().zoom -= 0.02;
            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            renderer.setProjectionMatrix(gr.getCamera().combined);
        }
        // Other keys are not consumed.
        return false;
    }

    /**
     * Видна ли точка поля на экране
     *
     * @param p_Number_x - координата x точки
     * @param p_Number_y - координата y точки
     * @return - true - видна | false - нет
     */
    public boolean isDotVisible(int p_Number_x, int p_Number_y) {
        // Projects the node's world position into a 1024 by 600 viewport and reports whether it
        // falls inside; touchUp uses this to decide whether to slide the board after a move.
        Vector3 temp1 = new Vector3(p_Number_x * gameBoard.getCell()
                + gameBoard.getX(), p_Number_y * gameBoard.getCell()  + gameBoard.getY(), 1);

        gr.getCamera().project(temp1, 0, 0, 1024, 600);

        if (temp1.x > 1024 || temp1.x < 0 || temp1.y > 600 || temp1.y < 0){
            return false;
        }
        return true;
    }

    /**
     * Starts a slide that brings node (p_Number_x, p_Number_y) to the world point obtained by
     * unprojecting (512, -300); the direction signs and total delta are stored for the
     * three-argument overload that update calls each frame.
     */
    public void centerGameBoard(int p_Number_x, int p_Number_y)
    {
        Vector3 temp = new Vector3(512, -300, 1);

        gr.getCamera().unproject(temp, 0, GameRenderer.WinH - 1, 1024, 600);

        gameBoardAimX = temp.x - p_Number_x * gameBoard.getCell();
        gameBoardAimY = temp.y - p_Number_y * gameBoard.getCell();

        if (gameBoardAimX > gameBoard.getX()) {
            p_X = 1;
        } else {
            p_X = -1;
        }

        if (gameBoardAimY > gameBoard.getY()) {
            p_Y = 1;
        } else {
            p_Y = -1;
        }

        isMoveGameBoard = true;
        xReady = false;
        yReady = false;
        // Total shift, applied to the fortress lines when the slide ends.
        gameBoardDeltaAimX = gameBoardAimX - gameBoard.getX();
        gameBoardDeltaAimY = gameBoardAimY - gameBoard.getY();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // A touch while the first-help popup is open only closes it.
        if (isFirstHelpPopup){
            isFirstHelpPopup = false;
            nFirstHelpPopup.closePopup();
            return false;
        }

        // A touch on the wait popup only closes it and starts the countdown for the player now to
        // move.
        if (isWaitPopup){
            isWaitPopup = false;
            nWaitPopup.closePopup();
            isTimerOn = true;
            endTimer = TIMER;
            return false;
        }


        // Maps the raw touch into a 1024 by 600 space using GameRenderer.svX, svY, svW and svH
        // with y flipped; the negated y then goes through unproject into board world coordinates.
        int newX = (x - GameRenderer.svX) * 1024 / GameRenderer.svW;
        int newY = 600 - (y - GameRenderer.svY) * 600 / GameRenderer.svH;
        Vector3 currentPoint = new Vector3(newX, -newY, 1);
        Vector3 currentPoint1 = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1);

        gr.getCamera().unproject(currentPoint, 0, GameRenderer.WinH - 1, 1024, 600);
        gr.getCamera().unproject(currentPoint1, 0, GameRenderer.WinH - 1, 1024, 600);

        // Offset of the touch from the board origin, snapped to the nearest multiple of
        // getCell1(): a remainder below half a cell rounds down, otherwise up. With getCell1() =
        // 33, offsets 80 and 85 give nodes 2 (80 - 14 = 66) and 3 (85 + 14 = 99).
        float fSnapX =  (currentPoint.x - gameBoard.getX());
        float fSnapY =  (currentPoint.y - gameBoard.getY());
        float remainderX = fSnapX % gameBoard.getCell1();
        float remainderY = fSnapY % gameBoard.getCell1();
        float snappedX, snappedY;

        if (remainderX < gameBoard.getCell1() / 2) {
            snappedX = (fSnapX - remainderX);
        } else {
            snappedX = (fSnapX + (gameBoard.getCell1() - remainderX));
        }

        if (remainderY < gameBoard.getCell1() / 2) {
            snappedY = (fSnapY - remainderY);
        } else {
            snappedY = (fSnapY + (gameBoard.getCell1() - remainderY));
        }

        float x_, y_;
        x_ = snappedX / gameBoard.getCell1();
        y_ = snappedY / gameBoard.getCell1();

        // The node is only remembered here; touchUp places the point if the finger lifts over the
        // same node.
        attackPointX = Math.round(x_);
        attackPointY = Math.round(y_);

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Same conversion and snapping as touchDown; nothing is placed while the pause popup is
        // open.
        int newX = (x - GameRenderer.svX) * 1024 / GameRenderer.svW;
        int newY = 600 - (y - GameRenderer.svY) * 600 / GameRenderer.svH;
        int xS, yS;

        if (!isPopupPause){
            Vector3 currentPoint = new Vector3(newX, -newY, 1);
            Vector3 currentPoint1 = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1);

            gr.getCamera().unproject(currentPoint, 0, GameRenderer.WinH - 1, 1024, 600);
            gr.getCamera().unproject(currentPoint1, 0, GameRenderer.WinH - 1, 1024, 600);

            float fSnapX =  (currentPoint.x - gameBoard.getX());
            float fSnapY =  (currentPoint.y - gameBoard.getY());
            float remainderX = fSnapX % gameBoard.getCell1();
            float remainderY = fSnapY % gameBoard.getCell1();
            float snappedX, snappedY;

            if (remainderX < gameBoard.getCell1() / 2) {
                snappedX = (fSnapX - remainderX);
            } else {
                snappedX = (fSnapX + (gameBoard.getCell1() - remainderX));
            }

            if (remainderY < gameBoard.getCell1() / 2) {
                snappedY = (fSnapY - remainderY);
            } else {
                snappedY = (fSnapY + (gameBoard.getCell1() - remainderY));
            }

            float x_, y_;
            x_ = snappedX / gameBoard.getCell1();
            y_ = snappedY / gameBoard.getCell1();

            xS = Math.round(x_);
            yS = Math.round(y_);

            // Lifting over another node, or after a pan, pinch or pause-button press set
            // attackPointX to -1, cancels the tap.
            if (xS != attackPointX || yS != attackPointY) {
                attackPointX = -1;
                attackPointY = -1;
                return false;
            }

            // A point is placed when double-tap mode is off or this node is already the previewed
            // alphaPoint; otherwise an on-board tap only sets the preview and an off-board tap
            // clears it.
            if (!((alphaPoint.x != xS || alphaPoint.y != yS) && Data.isDoubleClickOn)){
                // No move once every playable node is occupied or dead.
                if (IsOnBoard(xS, yS) && !IsEndGame()) {
                    // The point carries the mover's id and IsUp true, so captures are drawn at
                    // once and no change log is kept.
                    if (DoStep(new TGamePoint(xS, yS, ActivePlayer), ((byte) ActivePlayer), true)) {
                        SoundManager.playVibration(40);
                        SoundManager.SoundFile.play(SoundManager.SOUND_DOT);

                        // If the new point does not project inside the viewport, the board slides
                        // to bring it into view.
                        if (!isDotVisible(xS, yS)) {
                            centerGameBoard(xS, yS);
                        }

                        // Without the countdown DoStep has already passed the turn, so
                        // ActivePlayer names the other player; the branches are mirrored so the
                        // frame colour matches the mover's dots in both modes.
                        if (isTimerOn == false){
                            if(ActivePlayer == b_color){
                                FramePointPlayer2 = new TGamePoint(xS, yS, ActivePlayer);
                            }else{
                                FramePointPlayer1 = new TGamePoint(xS, yS, ActivePlayer);
                            }
                        }else{
                            if(ActivePlayer == b_color){
                                FramePointPlayer1 = new TGamePoint(xS, yS, ActivePlayer);
                            }else{
                                FramePointPlayer2 = new TGamePoint(xS, yS, ActivePlayer);
                            }
                        }

                        // The shown scores are each player's capture count (Gain).
                        textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
                        textScorePlayer2.setText(CurGameState[brSecond].Gain + "");

                        // Filling the last free node ends the game at once.
                        if (IsEndGame()) {
                            endGame();
                        }
                    }
                }
            } else if (IsOnBoard(xS, yS)) {
                    // The preview takes the node stored at touchDown, equal to (xS, yS) here, and
                    // the current player's colour.
                    alphaPoint = MakePoint(attackPointX, attackPointY);
                    alphaPoint.color = ActivePlayer;
            } else {
                alphaPoint = MakePoint(-1, -1);
            }
        }
        // The pending tap is cleared after every release.
        attackPointX = -1;
        attackPointY = -1;
        return false;
    }

    /**
     * Проверяется - на завершении ли игра
     *
     * @return
     */
    public boolean IsEndGame() {
        // The game is over when no playable node is exactly brFree; dead and marked cells count as
        // taken. isOver is set as a side effect.
        for (int i = 1; i < BoardSize + 1; i++) {
            for (int j = 1; j < BoardSize + 1; j++) {
                if (Board[i][j] == brFree) {
                    return false;
                }
            }
        }
        isOver = true;
        return true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public void runNewThread() {

    }

    public int NextPlayer(int pColor) {

        // Maps 1 to 2 and any other value to 1.
        if (pColor == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void bluetoothMessage(int what, String msg) {
    }

    @Override
    public void pluginMessage(String message, String value) {

    }

    @Override
    public void restoreCompleted() {
    }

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

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Dragging moves the board unless paused or sliding. The finger delta is scaled by the
        // camera zoom when zoom is at most 1 and by 0.9 otherwise.
        if (!isPopupPause && !isMoveGameBoard) {

            float dX;
            float dY;

            Vector3 tempPoint1;

            if(gr.getCamera().zoom <= 1) {
                dX = gr.getCamera().zoom * deltaX;
                dY = gr.getCamera().zoom * deltaY;
            } else {
                dX = 0.9f * deltaX;
                dY = 0.9f * deltaY;
            }

            // The prospective origin and far corner are projected to screen space to test the
            // limits; deltaY is subtracted because touch y grows the opposite way to the board's
            // y.
            Vector3 tempPoint = new Vector3(gameBoard.getX() + dX, gameBoard.getY()
                    - dY, 1);
            Vector3 tempPoint2 = new Vector3(gameBoard.getX()
                    + gameBoard.getCell() * gameBoard.getSize() + dX,
                    gameBoard.getY() + gameBoard.getCell() * gameBoard.getSize()
                            - dY, 1);

            gr.getCamera().project(tempPoint, 0, 0, 1024, 600);
            gr.getCamera().project(tempPoint2, 0, 0, 1024, 600);

            float oldX = gameBoard.getX();
            float oldY = gameBoard.getY();
            // Упирается ли поле в границу по X / по Y
            boolean xClamped = false;
            boolean yClamped = false;

            // If the origin would project past x 500, X is clamped to the unprojected limit and
            // the lines are shifted by the same amount.
            if (tempPoint.x > 500) {
                xClamped = true;
                tempPoint1 = new Vector3(500, oldY, 1);

                gr.getCamera().unproject(tempPoint1, 0, GameRenderer.WinH - 1, 1024, 600);
                gameBoard.setX(tempPoint1.x);
                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - oldX), masDrawLines.get(i).getY());
                }

            }
            // Same clamp for Y at 300 on the origin side.
            if (tempPoint.y > 300) {
                yClamped = true;
                tempPoint1 = new Vector3(oldX, -300, 1);
                gr.getCamera().unproject(tempPoint1, 0, GameRenderer.WinH - 1, 1024, 600);
                gameBoard.setY(tempPoint1.y);
                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + (gameBoard.getY() - oldY));
                }
            }

            // The far corner (origin plus size * cell) is held at x 490 and y 300 the same way,
            // setting the origin that far back.
            if (tempPoint2.x < 490) {
                xClamped = true;
                tempPoint1 = new Vector3(490, oldY, 1);

                gr.getCamera().unproject(tempPoint1, 0, GameRenderer.WinH - 1, 1024, 600);
                gameBoard.setX(tempPoint1.x - gameBoard.getCell() * gameBoard.getSize());
                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - oldX), masDrawLines.get(i).getY());
                }
            }
            if (tempPoint2.y < 300) {
                yClamped = true;
                tempPoint1 = new Vector3(oldX, -300, 1);
                gr.getCamera().unproject(tempPoint1, 0, GameRenderer.WinH - 1, 1024, 600);
                gameBoard.setY(tempPoint1.y - gameBoard.getCell() * gameBoard.getSize());
                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + (gameBoard.getY() - oldY));
                }
            }

            // Axes that were not clamped move by the drag delta; a clamped axis adds nothing more,
            // and the lines move by the remaining delta. If both axes were clamped, nothing more
            // moves.
            if (!xClamped || !yClamped) {
                if (!xClamped) {
                    gameBoard.setX(gameBoard.getX() + dX);
                } else {
                    dX = 0;
                }
                if (!yClamped) {
                    gameBoard.setY(gameBoard.getY() - dY);
                } else {
                    dY = 0;
                }
                for (int i = 0; i < masDrawLines.size; i++) {
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + dX, masDrawLines.get(i).getY() - dY);
                }
            }
            // Any pan cancels the pending tap, so touchUp places nothing.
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

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                         Vector2 pointer1, Vector2 pointer2) {
        if (!isPopupPause) {
            // Compares the finger distance with the previous pinch event: closer by at least 1
            // pixel raises zoom by 0.02 up to 1.4, farther by at least 1 lowers it by 0.02 down to
            // 0.5.
            float distance = pointer1.dst(pointer2);

            float a = gr.getCamera().zoom;
            float deltaDistance = lastDistance - distance;

            // пальцы сближаются - отдаляем камеру, расходятся - приближаем
            if (deltaDistance >= 1) {
                if (a + 0.02f <= 1.4)
                    gr.getCamera().zoom += 0.02f;
            } else if (deltaDistance <= -1 && a - 0.02f >= 0.5f) {
                gr.getCamera().zoom -= 0.02f;
            }
            // Only the board batches get the new projection; the HUD stays fixed.
            gr.getCamera().update();
            batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);
            // A pinch also cancels the pending tap.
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
    public void create() {
    }

    @Override
    public void dispose() {
        // The batches and the renderer are handed to disposeNextFrame rather than disposed here.
        disposeNextFrame(batch, batchGUI, polyBatch, renderer);
    }


    @Override
    public void resume() {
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
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
}
