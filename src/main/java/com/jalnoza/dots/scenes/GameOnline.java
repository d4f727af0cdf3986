/*
 * Runs one online match of a dots game in which each player places points on grid nodes and
 * captures the other player's points by closing a ring of their own around them. A local tap is
 * snapped to a node in touchDown and touchUp, then applied through DoStep, which calls
 * TrySetPoint, NumberNearGroups, Attack or CounterAttack on the shared bit-flag Board, and is sent
 * as a "G <number>" message. The listener registered in setGameServicesListener parses incoming
 * messages and applies opponent moves through gameSetOpponent. update, called from present each
 * frame, runs the turn, final, stop-decision and popup timers, and once the end animation finishes
 * it switches to the scene id held in newScene. Captures are stored as line sprites and
 * triangulated fill polygons, which present draws over the grid.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.jalnoza.dots.Dynamics;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IGameServicesListener;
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

/**
 * Registered as the first processor of inputMultiplexer, ahead of the gesture detector and the
 * pause button. Every input method here returns false, so each event also reaches the later
 * processors, and one touch can both be snapped by touchDown/touchUp and drive pan or the pause
 * button.
 */
public class GameOnline extends Scene implements InputProcessor, GestureDetector.GestureListener
{
	private ShapeRenderer renderer = new ShapeRenderer();
	private float oldAlpha = 1f;
	/**
	 * True while the local player may place a point, and touchUp ignores taps while it is false.
	 * It is cleared after a normal local move and set again when an opponent move arrives, unless
	 * the final timer is running.
	 */
	private boolean step = false;
	/**
	 * When true, dispose asks the multiplayer service to leave the game. The exit button and the
	 * 15-second no-answer path in update set it; an end-of-game message, onRestart and onLeftRoom
	 * clear it.
	 */
	private boolean isExit=false;
	
	/**
	 * Kept so that the countdown sound started below 11 seconds can be stopped individually when
	 * the step timer climbs back above that mark.
	 */
	private long ID; //Айди проигрываемого сейчас звука

    /**
     * During the final phase the local player keeps the turn after a move, so touchUp is blocked
     * for this many seconds through isSendTimerOn, spacing out consecutive moves sent to the
     * opponent.
     */
    protected static final float SEND_TIMER = 0.5f;
    private float sendTimer;
	private boolean isSendTimerOn;

    /**
     * Length in seconds of each countdown: the per-move step timer, the final timer started after
     * a declined stop offer, and the window for answering a stop offer.
     */
    protected static final float TIMER = 40.0f;
    /**
     * Control codes travel in the same "G <number> " messages as moves. Moves are encoded as
     * positive numbers (see gameSetOpponent), so the codes are negative and readMessage tells the
     * two apart by sign.
     */
    protected static final int GOTO_END_SCENE = -2;
    protected static final int SUGGEST_STOP_GAME = -1;
    protected static final int START_END_TIMER = -3;
    protected static final int CAPITULATION = -4;
    protected static final int STEP_TIMER = -5;

    /**
     * Seconds left in the final phase. It only counts down while isTimerOn, and present shows it
     * on the timer paper.
     */
    private float endTimer;
    private boolean isTimerOn;

    /**
     * drawTimer accumulates frame time and flips isDrawTimer every 0.3 s once a countdown is under
     * 11 s. Because present draws the timer label only while isDrawTimer is true, the label
     * blinks.
     */
    private float drawTimer;
    private boolean isDrawTimer;
	
	/**
	 * Armed when a countdown starts or rises back above 11 s, and cleared once the countdown sound
	 * is played, so the sound starts once per countdown.
	 */
	private boolean isSoundTimer;

    /**
     * Seconds left for answering the opponent's stop offer. When it reaches zero, update ends the
     * game as if the offer had been accepted.
     */
    private float StopTimerDecision;
    private boolean isStopTimerDecision;

    /**
     * Per-move countdown shared by both players. When it expires, update places the provisional
     * point, skips the local turn, or handles the opponent's timeout.
     */
    private float stepTimer;
    private boolean isStepTimer;

	/**
	 * Reasons for leaving the match, checked when the wait-popup timer runs out: surrender and a
	 * timed-out opponent lead to scene 3, a departed peer to scene 40.
	 */
	private boolean isOppSurrendered;
	private boolean isOppLeft;
	private boolean isOppTimerLeft;
	/**
	 * Time spent waiting for the opponent's STEP_TIMER message after the step timer ran out on
	 * their turn. At 15 s the opponent is treated as gone.
	 */
	private float oppTimerOffTimer;
	/**
	 * Seconds before the 40-second notice closes by itself and starts the final timer.
	 */
	private float waitTimer = 5f;

	/**
	 * Set by startGameMsg and applied in update, so the opponent's name label changes during the
	 * frame update rather than inside the network callback.
	 */
	private boolean isChangeOpponentName;

    /**
     * Lower-left corner, in GUI coordinates, of the paper drawn behind the timer label.
     */
    private final int PAPER_TIMER_X = -15;
    private final int PAPER_TIMER_Y = 400;

    /**
     * Seconds before the first-help popup closes by itself. A tap or the pause button closes it
     * sooner.
     */
    private float helpTimer = 6f;
    private boolean isFirstHelpPopup;

	/**
	 * Holds the board's screen position, cell size and size. Pan, centring and the start and end
	 * animations scroll the board by moving it, while the game state itself lives in Board.
	 */
	private TGameBoard gameBoard;
	private int CellSize;
	private int BoardSize;
    /**
     * Net change made by the current move: CaptureFortress adds one per captured or revived point,
     * and CounterAttack subtracts one when the new point itself is enclosed. TrySetPoint resets it
     * to 0 and runs CounterAttack only if Attack left it at 0.
     */
    private int LastPrize;
    /**
     * Indexed [x][y], with playable nodes at 1..BoardSize. Each cell holds a player colour
     * (brFirst or brSecond) combined with the brDead, brInside and search-mark bits declared
     * below. A node counts as free only when its cell equals brFree exactly.
     */
    private byte[][] Board;
    /**
     * Index in PGamSeq of the last accepted move, or -1 before the first move. DoStep advances it
     * before TrySetPoint so that EnterChange writes into the right slot.
     */
    private int CurrentSeq;
    /**
     * One record per move: who moved, where, both scores and point counts after the move, and an
     * optional list of changed cells that RollBack replays.
     */
    private TMoveInfoEx[] PGamSeq;
    /**
     * Indexed by colour. Slot 1 (brFirst) is this device's player, slot 2 (brSecond) is the
     * opponent, and slot 0 is not used.
     */
    private TPlayerInfo[] CurGameState;
    /**
     * Index of the last move kept in history. It mirrors CurrentSeq after a move and is cut back
     * by RollBack.
     */
    private int SeqCount;
    
	/**
	 * Provisional point in double-tap mode: the first tap stores it here and a second tap on the
	 * same node places it, with (-1,-1) meaning none. Its color field decides whether present
	 * draws it blue or red.
	 */
	private TGamePoint alphaPoint;
	
	private Array<TGamePoint> masDrawPoints; //точки на доске
	/**
	 * Captured points, copied here by KillPoint with their original colour. They are drawn beneath
	 * the fill polygons, while the live entry in masDrawPoints is set to colour 0.
	 */
	private Array<TGamePoint> masDrawKilledPoints;
	private Array<TFortress> masDrawFortress; //фортеци на сцене
	/**
	 * These line sprites hold absolute screen positions, so every code path that moves gameBoard
	 * also shifts them by the same amount.
	 */
	private Array<Sprite> masDrawLines; //линии на доске
	private Array<PolygonSprite> masDrawSquare; //треугольная закраска
	
	/**
	 * Colour number of the player whose move is expected: 1 for this device, 2 for the opponent.
	 * DoStep rejects a move in any other colour and switches it after a move unless the final
	 * timer runs.
	 */
	private int ActivePlayer;

    /**
     * Set when the opponent's STEP_TIMER message arrives, meaning their own timer expired. update
     * then counts the opponent's skip and hands the turn over.
     */
    private boolean oppTimerOff;
    private int startActivePlayer;
    /**
     * Consecutive expired turns. Two opponent skips end the match as a win after the wait popup,
     * and two local skips end it as a loss. Placing a point resets the mover's counter.
     */
    private int oppSkips,mySkips;
    /**
     * Count of empty nodes turned into brDead by the current capture: CaptureFortress increments
     * it and CounterAttack decrements it.
     */
    private int LastEmptySquare;

    /**
     * Set to true in setGame. With it, CaptureFortress revives only attacker cells equal to
     * brDead|AttColor, i.e. without brInside.
     */
    private boolean Vassal;
    private boolean debugfort;
    private EarClippingTriangulator dt;

    /**
     * Board size passed to the constructor. setGame copies it to BoardSize, and setScene reuses
     * the board's size for a restart.
     */
    private int boardsize;

    /**
     * Target position and total shift of the centring scroll run by
     * centerGameBoard(int,int,float). xReady and yReady report which axis has reached its target.
     */
    private boolean xReady,yReady;
    private float gameBoardAimX,gameBoardAimY,gameBoardDeltaAimX,gameBoardDeltaAimY;

	private Resources res;
	private GameRenderer gr;
	private Data data;
	/**
	 * Scene id chosen by game-ending code. update applies it through setScene only after the end
	 * animation finishes, then resets it to -1.
	 */
	private int newScene=-1;
	
	
	/**
	 * Multiplier for stacks and change lists that may receive the same node more than once.
	 */
	private int debugconst = 2;
	
	/**
	 * The flag bits share one byte per cell, with the colours in the two low bits, so a live point
	 * equals its colour exactly; GetLex, CheckNonEmptyFortress and NextPoint with marker -1 rely
	 * on that exact test. brCheck4 is written as -128 because the top bit 0x80 is negative in a
	 * signed byte.
	 */
	private byte brFree  = 0;    // стартовое значение, над точками делать "or"
	private byte brFirst = 1;	// точка 1-го игрока
	
    private byte brSecond = 2;	// точка 2-го игрока

    private byte brDead = 4; // точка не может быть зайтив в текущем ходе, над точками делать "and" с отрицанием

    // Значения для ищущего игрока, использующего один буфер (не более битов в точке!):
    private byte brCheck = 8;   // помечает точку, уже просмотренную в текущем ходе.

    /**
     * CaptureFortress sets it together with brDead on captured points, and PushNextPoints lets a
     * fill pass through a point of its own colour that carries brDead, with or without this bit.
     */
    private byte brInside = 16; // помечает точку, находящуюся внутри контура

    /**
     * ReduceEmptyCycles sets it on the kept points of a shortened ring, and Attack clears it with
     * ResetStack after each candidate ring.
     */
    private byte brCheck2 = 32;  // второй флан

   // используется в ReduceEmptyCycles

    private byte brCheck3 = 64;  // третий флан

   // используется в PushNextPoints, CounterAttack и CaptureFortress в качестве "помечено"

    private byte brCheck4 = -128;  // четвертый флан

   // используется в GetRing, PushNextPoints, CounterAttack, CaptureFortress
    
    private boolean isOver=false;

    /**
     * Finger distance seen by the previous pinch call. Because it starts at 0, the first pinch
     * call reads as the fingers spreading apart.
     */
    private float lastDistance = 0;

    /**
     * Nodes under the last-move frames: present draws the blue frame on FramePointPlayer1 and the
     * red one on FramePointPlayer2. Both start far off the board, so no frame shows before the
     * first move of each colour.
     */
    private TGamePoint FramePointPlayer1 = new TGamePoint(-1000, -1000, 1);
    private TGamePoint FramePointPlayer2 = new TGamePoint(-1000, -1000, 2);

    /**
     * batch and polyBatch follow camera zoom in keyDown and pinch, while batchGUI keeps the
     * projection set in the constructor. The score panel, timer and popups therefore do not zoom.
     */
    private SpriteBatch batch;
    private SpriteBatch batchGUI;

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

    private boolean isPopupPause = false;

    private boolean isStopGamePopup = false;

    private boolean isWaitPopup = false;
    private boolean isWait40SecPopup = false;

    private float waitPopupTimer = 2f;
    private boolean isWaitPopupTimer;

    private Application.ApplicationType appType = Gdx.app.getType();	// получаем версию платформы

    private Button btnPause;

    /**
     * Sprite for the provisional point. present replaces it with a new blue or red sprite each
     * frame.
     */
    private Sprite aPoint = new Sprite();

    private Label textNickPlayer1;
    private Label textScorePlayer1;

    private Label textNickPlayer2;
    private Label textScorePlayer2;

    private Label textTimer;

    /**
     * Offsets for the paper and its four frame strips, chosen per board size in the constructor.
     * For a size other than 15, 25 or 35 they stay 0.
     */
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

    /**
     * Label styles in dark blue and dark red. present and update also swap textTimer between them
     * to show whose time is running.
     */
    private Label.LabelStyle styleEnterRed;
    private Label.LabelStyle styleEnterBlue;

    /**
     * Which colour number is drawn blue (b_color) and which red (r_color). With Data.isRedDot,
     * this device's player 1 is red; otherwise it is blue.
     */
    private int b_color;
    private int r_color;

    /**
     * Draws the triangulated fill of each captured area, whose vertices are relative to the board
     * origin.
     */
    private PolygonSpriteBatch polyBatch;

    /**
     * Node snapped in touchDown. touchUp places a point only if the release snaps to the same
     * node, and pan, pinch and the pause button reset these to -1 so that a drag or zoom does not
     * place one.
     */
    private int attackPointX,attackPointY;
    private boolean isBlocked;

    /**
     * Point sprites are scaled by -alpha, which leaves them at 70 % of their texture size. present
     * scales the provisional point the same way.
     */
    private final float  alpha  = 0.3f;

    /**
     * While true, update moves the board toward the centring target and present hides the fortress
     * lines, which are shifted only when the move ends.
     */
    private boolean isMoveGameBoard = false;
    private int p_X,p_Y;

    /**
     * isEndAnimation slides the board off screen before a scene switch, and isStartAnimation
     * lowers it into place when a game starts.
     */
    private boolean isEndAnimation;
    private boolean isStartAnimation = true;

    /**
     * Delay in seconds before the result is shown once the opponent has no live points left during
     * the final phase.
     */
    private float earlyStopTimer = 2f;
    private boolean isEarlyStopTimer;

    private WaitPopup     nWaitPopup;
    private PausePopup    nPausePopup;
    private StopGamePopup nStopGamePopup;
    private FirsthelpPopup nFirstHelpPopup;

    private AnimatedFrame animAndroid;


	InputMultiplexer inputMultiplexer;
    //----------------------------------------------------------------------- Конструктор----------------------------------------------------------------------------------------
    public GameOnline(GameRenderer gr, int boardSize)
    {
		super(gr);

		this.boardsize = boardSize;
		this.gr = gr;
		res = this.gr.getResources();
		data  = this.gr.getData(); // основные данные проекта
		// Three batches: world sprites, GUI, and fill polygons. All start with the camera's
		// current projection.
		batch = new SpriteBatch ();
		batchGUI =new SpriteBatch ();
		polyBatch = new PolygonSpriteBatch();
		
		renderer.setProjectionMatrix(this.gr.getCamera().combined);
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		batchGUI.setProjectionMatrix(this.gr.getCamera().combined);
		polyBatch.setProjectionMatrix(this.gr.getCamera().combined);

        // Hides the banner ad for the duration of the match.
        this.gr.adsResolver.setVisibleBannerAd(false);

        // Starts unzoomed so that the fixed layout offsets below line up with the board.
        this.gr.getCamera().zoom = 1;
        this.gr.getCamera().update();


        // Frame and paper offsets per supported board size. present adds them to the paper
        // position each frame.
        switch (boardSize) {

            case 15: {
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
            }
            break;

            case 25: {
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
            }
            break;

            case 35: {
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
            }
            break;
        }

		// Processors receive events in the order added: this scene, then the gesture detector for
		// pan and pinch, then the pause button.
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(new GestureDetector(this));
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Keeps the Android back key from closing the app, so that keyDown can toggle the pause
		// popup instead.
		Gdx.input.setCatchBackKey(true);
 		
        // Pressing the pause button first clears attackPointX/Y, so the same touch cannot also
        // place a point on touchUp. It also closes the first-help popup if that is open.
        btnPause = new Button(res.texPauseBtn[0], res.texPauseBtn[1],0,-1,	930,-5, 0,0,-10,-10, new IButton() {
	        @Override
	        public void onTouchUp() {
	        	
	            if (!isPopupPause)
	            {
					nPausePopup.openPopup();
	                isPopupPause = true;
	            }
	        }

			@Override
			public void offState() {

			}

			@Override
			public void onTouchDown() {
				attackPointX=-1;attackPointY=-1;
				if(isFirstHelpPopup)
				{
					isFirstHelpPopup=false;nFirstHelpPopup.closePopup();
				}
			}

			@Override
			public void onTouchMoved() {

			}
        });
		inputMultiplexer.addProcessor(btnPause);

		//region popups create
		{
		// Pause menu actions: resume, offer to stop, surrender, leave to the online menu, and
		// toggle double-tap placement.
		nPausePopup = new PausePopup(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn1() {
				isPopupPause = false;
				nPausePopup.closePopup();
			}



			@Override
			public void onBtn2() {
				// A stop offer can be sent only before the final timer starts. The wait popup
				// stays open until the opponent answers.
				if(!isTimerOn)
				{
				gr.onlineMultiplayerResolver.sendReliableMessage(("G " + SUGGEST_STOP_GAME + " ").getBytes());
				nWaitPopup.openPopup();
				isWaitPopup = true;
				}
			}

			@Override
			public void onBtn3() {
				// The surrender is sent first; this side then plays the end animation into the
				// loss scene 4.
				gr.onlineMultiplayerResolver.sendReliableMessage(("G " + CAPITULATION + " ").getBytes());
				isPopupPause = false;
				nPausePopup.closePopup();
				isEndAnimation = true;
				newScene = 4;
			}

			@Override
			public void onBtn4() {
                // Leaving sets isExit so that dispose asks the service to leave the game, then
                // goes to scene 5 after the end animation.
                gr.getCamera().zoom=1;gr.getCamera().update();
					isExit=true;
					isPopupPause = false;
					nPausePopup.closePopup();
				isEndAnimation = true;
				newScene = 5;
			}

			@Override
			public void onBtn5() {
				Data.isDoubleClickOn = !Data.isDoubleClickOn;

			}
		});

		nFirstHelpPopup = new FirsthelpPopup(this.gr, inputMultiplexer, null);

        nWaitPopup = new WaitPopup(this.gr, inputMultiplexer, null);

		// Answers to the opponent's stop offer. Button 1 accepts and ends the game by score;
		// button 2 declines and gives this player the final 40-second phase.
		nStopGamePopup = new StopGamePopup(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn1() {
                isStopTimerDecision = false;
                // Accepting sends GOTO_END_SCENE so that the opponent also ends the game. It then
                // picks win (3), loss (4) or draw (6) by comparing the scores of player 1 (this
                // device) and player 2.
                if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1;
                    gr.getCamera().update();
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());

                    isEndAnimation = true;
                    newScene = 3;
                } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {

                    gr.getCamera().zoom = 1;
                    gr.getCamera().update();
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());

                    isEndAnimation = true;
                    newScene = 4;
                } else {

                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());

                    isEndAnimation = true;
                    newScene = 6;
                }
			}

			@Override
			public void onBtn2() {
                if (isPopupPause) {
                    nPausePopup.closePopup();
                    isPopupPause = false;
                }
                if (isStopGamePopup) {
                    nStopGamePopup.closePopup();
                    isStopGamePopup = false;
                }

                // Declining shows the 40-second notice. When it is tapped away or waitTimer runs
                // out, the final timer starts and START_END_TIMER is sent, telling the opponent to
                // wait.
                nWaitPopup.setText(Language.POPUP_40SEC);
                nWaitPopup.openPopup();
                isWait40SecPopup = true;
                isStopTimerDecision = false;


                // This player takes the turn and keeps it through the final phase, because DoStep
                // does not switch players while isTimerOn.
                isDrawTimer = true;
                drawTimer = 0.0f;
                ActivePlayer = 1;
                step = true;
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
		}

		//endregion
		
		//region инициализация текстур
		spPaper = new Sprite (res.texBgGameBoard);
		spLineHor = new Sprite (res.texGridLineHor);
		spLineVer = new Sprite (res.texGridLineVer);

		spPointBlue= new Sprite(res.texPointBlue);spPointBlue.scale(-alpha);
		spPointBlack= new Sprite(res.texPointBlack);
		spPointRed= new Sprite(res.texPointRed);spPointRed.scale(-alpha);

        // Both frames start at (-10,-10); present moves them onto the last blue and red moves.
        spPointRedFrame = new Sprite(res.texPointRedFrame);spPointRedFrame.setPosition(-10,-10);
        spPointBlueFrame = new Sprite(res.texPointBlueFrame);spPointBlueFrame.setPosition(-10,-10);

        spLineRed = new Sprite(res.texLineRed);
        spBordersTop = new Sprite(res.texPaperFrameTop);
        spBordersBottom = new Sprite(res.texPaperFrameBottom);
        spBordersRight = new Sprite(res.texPaperFrameRight);
        spBordersLeft = new Sprite(res.texPaperFrameLeft);
        aPoint=new Sprite();
        
        styleEnterBlue = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));
        styleEnterRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.619f, 0.0275f, 0.004f, 1f));

        // Each player's name and score labels take that player's drawn colour.
        if(Data.isRedDot) {
            b_color = 2;
            r_color = 1;
            textNickPlayer1 = new Label("", styleEnterRed);
            textScorePlayer1 = new Label("", styleEnterRed);

            textNickPlayer2 = new Label("", styleEnterBlue);
            textScorePlayer2 = new Label("", styleEnterBlue);

        }
        else
        {
            b_color = 1;
            r_color = 2;
            textNickPlayer1 = new Label("", styleEnterBlue);
            textScorePlayer1 = new Label("", styleEnterBlue);

            textNickPlayer2 = new Label("", styleEnterRed);
            textScorePlayer2 = new Label("", styleEnterRed);
        }

        textTimer = new Label("", styleEnterBlue);
        textTimer.setFontScale(0.7f);
        textTimer.setPosition(60, 442);
        textTimer.setAlignment(Align.left);
        textTimer.setText(": " + TIMER);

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

        textScorePlayer2.setPosition(250,520);
        textScorePlayer2.setFontScale(0.7f);
        textScorePlayer2.setAlignment(Align.right);
        textScorePlayer2.setText("0");
		
		animAndroid = new AnimatedFrame(res.tAnim_Android);
		animAndroid.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        // Registers the network listener, then builds the board with setGame.
        setGameServicesListener();
        setGame();


        // The help popup opens only while the stored flag is unset, and setting
        // Data.isFirstHelpShowed keeps it from reopening in later games.
        if(!Data.isFirstHelpShowed)
        {
            nFirstHelpPopup.openPopup();
            isFirstHelpPopup=true;
            Data.isFirstHelpShowed=true;
        }
    }

	/**
	 * Resets per-game state and builds a fresh board: turn order from Data.M_INDEX_O, an empty
	 * Board with a dead outer row and column, the move history and the score slots. It also reacts
	 * to a disconnect flagged before the scene opened.
	 */
	public void setGame(){

        isDrawTimer = true;
        drawTimer = 0;

        oppTimerOffTimer=0;

        // If the connection dropped before this scene, the opponent-left message is shown and the
        // wait-popup timer later moves on to scene 40.
        if(Data.IS_DISCONNECT)
        {
            isOppLeft = true;
            isWaitPopupTimer = true;
            if (isWaitPopup)
            {
                nWaitPopup.setText(Language.OPPONENT_LEFT);
                isWaitPopupTimer = true;
            } else
            {
                nWaitPopup.setText(Language.OPPONENT_LEFT);
                nWaitPopup.openPopup();
                isWaitPopup = true;
            }
        }

        // The device with room index 0 moves first. On the other device the opponent (colour 2) is
        // active and step stays false.
        if (Data.M_INDEX_O == 0) {
            step = true;
            ActivePlayer = 1;
            startActivePlayer = 1;
        }
        else
        {
            step =  false;
            ActivePlayer = 2;
            startActivePlayer = 2;
        }
        oppSkips=0;mySkips=0;

        isTimerOn = false;
        isBlocked = false;
        isSendTimerOn = false;
        sendTimer = SEND_TIMER;

        // Cell size is fixed at 33 units. gameBoard starts at (0,0) and is centred at the end of
        // this method.
        BoardSize = boardsize;
        CellSize=33;
        Vassal=true;
        gameBoard = new TGameBoard(0,0,BoardSize,CellSize);

        // present resizes the paper every frame, so this size only holds until the first frame.
        spPaper.setSize(BoardSize * CellSize + CellSize / 2,
                BoardSize * CellSize + CellSize / 2);

        spBordersTop.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());

        spBordersBottom.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());

        spBordersLeft.setSize(res.texGridLineVer.getRegionWidth(),
                BoardSize * CellSize);

        spBordersRight.setSize(res.texGridLineVer.getRegionWidth(),
                BoardSize * CellSize);

        spLineHor.setSize(BoardSize * CellSize,
                res.texGridLineHor.getRegionHeight());
        spLineVer.setSize(res.texGridLineVer.getRegionWidth(),
                BoardSize * CellSize);

        // No provisional point at the start.
        alphaPoint=MakePoint(-1, -1);

        masDrawPoints  = new Array<TGamePoint>();
        masDrawKilledPoints  = new Array<TGamePoint>();
        masDrawFortress  = new Array<TFortress>();

        masDrawLines = new Array<Sprite>();
        masDrawSquare  = new Array<PolygonSprite>();

        // Empty history: both counters start at -1.
        CurrentSeq = -1;
        SeqCount=-1;
        // Row and column BoardSize+1 are marked brDead for indexes 0..BoardSize, so a scan that
        // steps one past the last playable line meets a non-free cell. Row and column 0 stay
        // brFree, and IsOnBoard keeps them out of play.
        Board = new byte[BoardSize + 2][BoardSize + 2];
        for (int i = 0; i < BoardSize+1; i++)
        {
            Board[i][BoardSize+1] = brDead;
        }
        for (int i = 0; i < BoardSize+1; i++)
        {
            Board[BoardSize+1][i] = brDead;
        }
        // One slot per possible move; (BoardSize+1)^2 covers all BoardSize^2 nodes.
        PGamSeq = new TMoveInfoEx[(BoardSize+1) * (BoardSize+1)];
        for (int i = 0; i < PGamSeq.length; i++)
        {
            PGamSeq[i] = new TMoveInfoEx();
        }
        // Three slots, so that colours 1 and 2 can index the array directly.
        CurGameState = new TPlayerInfo[3];
        for (int i = 0; i < CurGameState.length; i++)
        {
            CurGameState[i] = new TPlayerInfo();
        }

       isStartAnimation=true;


        centerGameBoard();

    }
       /**
        * Centres the board in the 1024x600 virtual screen using a span of (size+1) cells. For
        * example, size 15 with cell 33 spans 528 units, giving x = 512-264 = 248 and y = 300-264 =
        * 36.
        */
       public void centerGameBoard()
      {
        gameBoard.setX(512 - (gameBoard.getCell() * (gameBoard.getSize() + 1)) / 2);
        gameBoard.setY(300 - (gameBoard.getCell() * (gameBoard.getSize() + 1)) / 2);

      }
	
	//------------------------------------------------------------------------- Функции игры------------------------------------------------------------------------------------

    //Сделать шаг
      public boolean DoStep(TGamePoint p, byte color,boolean b) {
          // Applies one move for either side. It rejects the move unless color is the active
          // player, then TrySetPoint places the point and resolves captures. On success, the move
          // and both players' scores and counts are stored in PGamSeq, and the turn passes to the
          // other colour except in the final phase, where the same player keeps placing. Returns
          // false if the node was not free.
          boolean F;
          int CurColor = color;
          if (CurColor != ActivePlayer) return false;

          // Advanced before TrySetPoint because the change list and EnterChange write into
          // PGamSeq[CurrentSeq]; a failed move restores the old value.
          CurrentSeq++;                // увеличиваем на единицу количество сделанных ходов

          F = TrySetPoint(p, color, b); // ПОПЫТКА поставить очередную точку в позицию "by"

          if (F) {
              PGamSeq[CurrentSeq].Who = color; // запоминаем какой цвет фишки мы ставили в ходе
              PGamSeq[CurrentSeq].Point = p; // запоминаем позицию установки фишки активного игрока
              PGamSeq[CurrentSeq].Gain[0] = CurGameState[brFirst].Gain;   // запоминаем призовые очки первого игрока
              PGamSeq[CurrentSeq].Gain[1] = CurGameState[brSecond].Gain;   // запоминаем призовые очки второго игрока
              PGamSeq[CurrentSeq].Count[0] = CurGameState[brFirst].Count; // запоминаем количество установленных фишек первого игрока
              PGamSeq[CurrentSeq].Count[1] = CurGameState[brSecond].Count; // запоминаем количество установленных фишек второго игрока

              SeqCount = CurrentSeq;         // запоминаем, что сделали еще один ход

              // Смена активного играка, если не идёт финальный таймер
              if(!isTimerOn)
                  ActivePlayer = NextPlayer(ActivePlayer);      // сменим активного


           } else CurrentSeq--;  // восстанавливаем прежнее значение счетчика номера хода

          return F;
      }
	
	//поставить точку
      public boolean TrySetPoint(TGamePoint By, byte Color, boolean bReady) {
          // Places a point of Color on a free node and resolves what it causes. With bReady false,
          // a change list is allocated so that RollBack can undo the move. With bReady true, as in
          // every call in this file, the point is added to the draw list instead.
          boolean F;
          byte CurColor = Color;

          // проверим, свободна ли выбранная нами точка
          if (Board[By.x][By.y] == brFree) F = true; else F = false;

          if (F) {
              CurGameState[CurColor].Count += 1; // увеличим кол-во установленных точек п. CurColor (01)

              Board[By.x][By.y] = Color;  // ищущий игрок поставит сюда свой маркер

              if (!bReady) {    // формируем список изменений для отката шага
                  // выделяем память под динам.массив BoardChangesList
                  PGamSeq[CurrentSeq].BoardChangesList = new TMoveInfo[(BoardSize+1) * (BoardSize+1) * debugconst];
                  // Room for debugconst entries per node of the (BoardSize+1)^2 grid.
                  // NumberOfChanges -1 marks the list as empty.
                  for (int i = 0; i < PGamSeq[CurrentSeq].BoardChangesList.length; i++)
                  {
                      PGamSeq[CurrentSeq].BoardChangesList[i] = new TMoveInfo();
                  }
                  PGamSeq[CurrentSeq].NumberOfChanges = -1;
              }

              if (bReady){
                  // The point is drawn before captures are resolved, so KillPoint can find it if
                  // CounterAttack gives it to the opponent.
                  DrawNewPoint(By, Color);
              }

              // Reset before the analysis; LastPrize still at 0 after Attack means nothing was
              // captured.
              LastPrize=0;LastEmptySquare=0;
              // Attack runs only when NumberNearGroups finds at least two separate runs of own
              // points around the new node.
              if (NumberNearGroups(By, Color) >= 2)  Attack(By, Color, bReady);  // анализ атаки
              // Checks whether the new point was placed inside an enclosure, but only if nothing
              // was captured and the point is not on the outermost line or at index 0.
              if (LastPrize == 0 && !IsNearOut(By))   CounterAttack(By, Color, bReady);  // анализ контратаки
          }

          return F;
      }

      /**
       * Checks whether the point just placed by pColor lies in an area enclosed by the other
       * colour (CurColor); if so, that colour scores it. First come four ray tests: in each
       * direction the first non-free node must be a CurColor point, or the method returns false at
       * once. Then a flood fill from p over everything that is not a live CurColor point must find
       * only empty nodes and never reach the edge. The bordering CurColor points are marked
       * brCheck4 on the way.
       */
      public boolean CounterAttack(TGamePoint p, byte pColor, boolean mReady){

          TGamePoint Curp = p;
          // CurColor is the colour whose points would enclose p, and it receives the point if the
          // test succeeds.
          byte CurColor = (byte)NextPlayer(pColor); // цвет жертвы контратаки
          int i;
          boolean F;

          // примитивный тест вынесения нового камня под опасный удар:
          // по каждому из четырёх направлений за пустыми точками должна стоять точка жертвы
          recall_test_met_1: {
              // In each labelled block, breaking to the label on an opponent point moves on to the
              // next test. Any other non-free node, or running past the board, returns false. For
              // example, free nodes followed by an opponent point pass to the left of p, while
              // free nodes followed by an own point fail.
              for (i = p.x-1; i>=0;i--)
              {
                  if (Board[i][p.y] == CurColor) break recall_test_met_1;
                  if (Board[i][p.y] != brFree) return false;
              }
              return false;
          }

          recall_test_met_2:{
              for (i = p.x+1; i<=BoardSize;i++)
              {
                  if (Board[i][p.y] == CurColor) break recall_test_met_2;
                  if (Board[i][p.y] != brFree) return false;
              }
              return false;
          }

          recall_test_met_3:{
              for (i = p.y-1; i>=0;i--)
              {
                  if (Board[p.x][i] == CurColor) break recall_test_met_3;
                  if (Board[p.x][i] != brFree) return false;
              }
              return false;
          }

          recall_test_met_4:{
              for (i = p.y+1; i<=BoardSize;i++)
              {
                  if (Board[p.x][i] == CurColor) break recall_test_met_4;
                  if (Board[p.x][i] != brFree) return false;
              }
              return false;
          }

          // Проводим тест на обратный захват.
          // Нащупываем возможные будущие жертвы контратаки

          TGamePoint[] Ring = new TGamePoint[(BoardSize+1) * (BoardSize+1)];
          // Ring2 is the fill stack, and Ring collects the opponent points given brCheck4.
          // ToRingTest lists every node visited, with p at index 0, so that marks can be cleared
          // and empty nodes made dead afterwards.
          TGamePoint[] Ring2 = new TGamePoint[(BoardSize+1) * (BoardSize+1)];

          TGamePoint[] ToRingTest = new TGamePoint[debugconst * (BoardSize+1) * (BoardSize+1)];
          int ToRingTest_Depth = 0;

          int r_len = -1; ToRingTest[ToRingTest_Depth] = p;

          // Seeds the stack with p's side neighbours.
          PushNextPointsClass pn2 = PushNextPoints(Ring2 , r_len , p, CurColor, brCheck4, Ring, -1);
          Ring2 = pn2.p;
          r_len = pn2.p_len;
          Ring = pn2.Changes;
          int Ring_Depth = pn2.Changes_Depth;

          // The fill loop leaves through recall_test_success_5 when the stack is empty, meaning
          // the area is closed and F is true. It leaves through recall_test_met_5 with F false
          // when a popped node holds something other than exactly CurColor, brFree or brCheck3, or
          // lies on the edge.
          recall_test_met_5:{
              recall_test_success_5:{

              for (;;)
              {
                  if (r_len< 0) break recall_test_success_5;

                  // The current node is marked visited before moving on, so PushNextPoints will
                  // not push it again.
                  Board[Curp.x][Curp.y] |= brCheck3;
                  ToRingTest_Depth++;
                  Curp = Ring2[r_len];r_len--;ToRingTest[ToRingTest_Depth] = Curp;
                  if (( (Board[Curp.x][Curp.y] != CurColor &&
                          Board[Curp.x][Curp.y] != brFree &&
                          Board[Curp.x][Curp.y] != brCheck3) ) || IsNearOut(Curp))
                  {F = false;break recall_test_met_5;}

                  PushNextPointsClass pn3 = PushNextPoints(Ring2, r_len, Curp, CurColor, brCheck4, Ring, Ring_Depth);
                  Ring2 = pn3.p;
                  r_len = pn3.p_len;
                  Ring = pn3.Changes;
                  Ring_Depth = pn3.Changes_Depth;
              }
          }
          F = true;
          }
          if (F) {
              // The enclosing colour scores the new point, and LastPrize goes negative.
              CurGameState[CurColor].Gain += 1;
              LastPrize--;
              if (!mReady)
                  EnterChange(p, ((byte)~(brCheck|brCheck2|brCheck3|brCheck4)));


              // The new point becomes dead but keeps its colour bits.
              Board[p.x][p.y] = (byte)(brDead | pColor);

              // Index 0 is p itself, so the loop stops above it and only the area's empty nodes
              // become brDead. That makes them unplayable, since TrySetPoint needs brFree.
              while (ToRingTest_Depth > 0) {
                  TGamePoint Curp2 = ToRingTest[ToRingTest_Depth]; ToRingTest_Depth--;
                  Board[Curp2.x][Curp2.y] &= ~brCheck3; // стираем метки данного игрока, они здесь нам больше не нужны
                  if (!mReady)
                      EnterChange(Curp2, (byte)(brCheck | brCheck2 | brCheck3 | brCheck4));
                  Board[Curp2.x][Curp2.y] = brDead;
                  LastEmptySquare--;

              }

              // For drawing, the ring is traced with GetRing from the first brCheck4 node found on
              // p's row, scanning from x = 0 toward p. KillPoint then hides the new point and
              // DrawFortress draws the ring.
              if (mReady) {
                  TGamePoint[] Ring_tmp = null;
                  int Ring2_Depth = 0;
                  for ( i = 0; i<=p.x-1;i+=1)
                  {
                      if ((Board[i][p.y] & brCheck4) != 0) // ищем любой полезный нам флан
                      {
                          Ring_tmp = new TGamePoint[(BoardSize+1) * (BoardSize+1)];
                          for (int debug=0;++debug<=(BoardSize+1) * (BoardSize+1);) Ring_tmp[debug-1] = new TGamePoint();

                          GetRingClass gr2 = GetRing(MakePoint(i, p.y), pColor, Ring_tmp, -1, brCheck4);
                          Ring_tmp = gr2.Ring;
                          Ring2_Depth = gr2.Ring_Depth;
                          break;
                      }
                  }

                  KillPoint(p);
                  DrawFortress(Ring_tmp, Ring2_Depth, CurColor);

              }

          } else {
              // On failure, only the visited marks are cleared.
              ResetStack(ToRingTest, ToRingTest_Depth, (byte)~brCheck3);  // ProcLinks
          }

          // The brCheck4 marks on opponent points are cleared in both cases; GetRing has already
          // removed them along a traced ring.
          ResetStack(Ring, Ring_Depth, (byte)~brCheck4);  // SetOnlyEmptySquare
          return F;}
      
      /**
       * Records a placed point for drawing; drawDot uses its colour to choose blue or red.
       */
      public void DrawNewPoint(TGamePoint p,int c){

          masDrawPoints.add(new TGamePoint (p.x, p.y,c));
      }



    /**
     * Counts separate runs of PlayerMarker points among the eight neighbours of p, walked as a
     * closed ring through GetLex indexes 0..8, where 8 equals 0, odd indexes are side neighbours
     * and even ones are corners. curs says whether the walk is inside a run: after a side
     * neighbour it equals that neighbour, after a corner it stays set if either the corner or the
     * previous state is set. A run is counted where an occupied neighbour follows a clear state.
     * Example: own points only at (x-1,y) and (x+1,y) give nng = 2.
     */
    public int NumberNearGroups(TGamePoint p, byte PlayerMarker){
        
        int nng = 0;
        final byte [][][]f={{{0,1},{0,1}},{{0,1},{1,1}}};
		int x = p.x, y = p.y;
		// The start state combines the neighbour before index 0 (index 7) with index 0, so a run
		// that crosses the starting point is counted once, not twice.
		byte curtype = GetLex(PlayerMarker, x, y, 7);
		byte curl = GetLex(PlayerMarker, x, y, 0);
		byte curs = f[1][curtype][curl];

		for (byte i = 1; i <= (byte)8; ++i) {
			byte curl2 = GetLex(PlayerMarker, x, y, i);
			if ((curs == 0) && (curl2 == 1)) ++nng;
			curs = f[(i & 1) ^ 1][curs][curl2];
		}

		return nng;
	}
    /**
     * Returns 1 when the i-th neighbour in table D is on the board and equals pm exactly. Dead,
     * marked or off-board neighbours count as 0.
     */
    public byte GetLex(byte pm, int x, int y, int i){
        byte val;
        int [][]D= {{-1,-1,-1,0,1,1,1,0,-1},{-1,0,1,1,1,0,-1,-1,-1}};

        if (!IsOnBoard(x + D[0][i], y + D[1][i]))
            val = (byte) 0;
        else if (Board[x + D[0][i]][y + D[1][i]] == pm) val = (byte) 1; else val = (byte) 0;
        return val;
    }
      
      //Аттака
         public boolean Attack(TGamePoint p, byte MyColor,boolean bReady) {

            // Searches for rings of MyColor points through the new point p and captures opponent
            // points inside them. A depth-first walk over exact MyColor points keeps the current
            // path in a; NextPoint with marker -1 demands an exact match, which skips
            // brCheck-marked points. A path that cannot be extended, has at least four points and
            // ends next to p is a closed ring; it is shortened, bounded and passed to
            // CheckNonEmptyFortress. b1 keeps every visited point so that brCheck can be cleared
            // at the end. Returns whether any capture happened.
            boolean F1;
            byte AttColor = MyColor;

            TGameRect CabinBounds = new TGameRect();

            TGamePoint[] a;
            TGamePoint[] b;
            TGamePoint[] b1;
            TGamePoint Xa;

            a = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
            b = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
            b1 = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
            
            int ai = 0, bi = 0, b1i = -1;
            F1 = false;

            a[0] = p;

            Xa = p;

            while (ai >= 0) {
                // The point is marked before the walk extends past it, so the walk cannot step
                // back onto its own path.
                Board[Xa.x][Xa.y] |= brCheck; b1[++b1i] = Xa;

                // перебираем различные варианты обхода в качестве КОНТУРА НАЧИНАЕМ ПРОХОДИТЬ ТОЛЬКО РАЗНЫЕ УЗЛЫ графа
                Xa = NextPoint(a[ai], AttColor, (byte) -1);
                if (Xa.x != -1) {
                    ai++;
                    a[ai] = Xa;

                    continue;
                }

                // проверим - получился ли контур на замыкание?
                if (ai >= 3 && IsNear(a[ai], p)) {

                    // ai >= 3 means the path holds at least four points, the fewest that can
                    // enclose a node.
                    ReduceEmptyCyclesClass dc = ReduceEmptyCycles(a, ai, b, bi);
                    b = dc.Ring2;
                    bi = dc.Ring2_Depth;

                    // после упаковки контур может разомкнуться
                    if (bi >= 3 && IsNear(b[bi], p)) {
                        // The bounds start inverted (Left/Top = BoardSize, Right/Bottom = 0) and
                        // are widened to the ring's points.
                        CabinBounds = SetNewBounds(SetDefaultBounds(CabinBounds), b, bi);

                        if (CheckNonEmptyFortress(CabinBounds, AttColor, b, bi, bReady))
                            F1 = true;  // запоминаем, что была попытка атаки
                    }

                    // Clears the brCheck2 set by ReduceEmptyCycles, so the next candidate ring
                    // starts unmarked.
                    ResetStack(b, bi, (byte)~brCheck2); // ProcLinks
                }

                // Backtracks one step. The abandoned point keeps brCheck, so this walk does not
                // revisit it.
                if (--ai >= 0)
                    Xa = a[ai];
            }

            ResetStack(b1, b1i, (byte)~brCheck); // SetOnlyEmptySquare
            return F1;
        }
      
         /**
          * True for distinct nodes that touch, diagonals included; (2,2) and (3,3) are near, while
          * (2,2) and (4,2) are not.
          */
         public boolean IsNear(TGamePoint a, TGamePoint b){
            return (a.x != b.x || a.y != b.y) && Math.abs(a.x - b.x) <= 1 && Math.abs(a.y - b.y) <= 1;
        } 
         
     //уменьшить пустые циклы
         public ReduceEmptyCyclesClass ReduceEmptyCycles(TGamePoint[] a, int alen, TGamePoint[] b,
                int b_depth) {
            // Shortens the closed path a[0..alen] into b by jumping from each point to the
            // farthest later path point that touches it, marking the kept points brCheck2. From
            // a[0] the search starts at alen-1, because a[alen] touches a[0] by construction and
            // jumping there would end the ring at once. Example: the path (1,1),(2,1),(2,2),(1,2)
            // reduces to (1,1),(2,2),(1,2) with bi = 2, which Attack then rejects as too small.
            int b1i = 0, bi = 0;
            TGamePoint Z;
            b[bi] = a[0];Board[b[bi].x][b[bi].y]|=brCheck2;

            while (b1i < alen) {
                Z = a[b1i];

                // поиск самой дальней соседней точки контура
                for (int i = (b1i == 0) ? alen - 1 : alen; i > b1i; i--) {
                    if (IsNear(Z, a[i])) {
                        b1i = i;
                        break;
                    }
                }

                bi++;
                b[bi] = a[b1i];Board[b[bi].x][b[bi].y]|=brCheck2;
            }

            return new ReduceEmptyCyclesClass(b, bi);
        }
    
    /**
     * Inverted box, so the first CorrectStackBounds call sets all four sides.
     */
    public TGameRect SetDefaultBounds(TGameRect rc) {
        rc.Left = BoardSize;
        rc.Top = BoardSize;
        rc.Right = 0;
        rc.Bottom = 0;
        return rc;
    }
	
	    /**
	     * Widens rc to include Xa; Top holds the smallest y and Bottom the largest.
	     */
	    public TGameRect CorrectStackBounds(TGamePoint Xa, TGameRect rc) {
            if (Xa.x < rc.Left) rc.Left = Xa.x;
            if (Xa.x > rc.Right) rc.Right = Xa.x;
            if (Xa.y < rc.Top) rc.Top = Xa.y;
            if (Xa.y > rc.Bottom) rc.Bottom = Xa.y;
            return rc;
        }

     /**
      * Applies CorrectStackBounds to a[0..ai]. rc is modified in place, and the object returned is
      * rc itself.
      */
     public TGameRect SetNewBounds(TGameRect rc,TGamePoint[]  a , int ai) {
            TGameRect newRC = new TGameRect();
            for (int i = 0; i <= ai; i++)
                newRC = CorrectStackBounds(a[i], rc);
            return newRC;
        }

     /**
      * Scans only nodes strictly inside the bounding box for live opponent points, since border
      * nodes cannot lie inside the ring, and starts CaptureFortress for each one that
      * IsPointInsideRing confirms. The Right > 0 && Bottom > 0 guard skips a box that was never
      * widened. A capture turns the captured points brDead, so later nodes of the same area fail
      * the exact-colour test and are not captured twice.
      */
     public boolean CheckNonEmptyFortress(TGameRect rc, byte AttColor, TGamePoint[] b,int bi,boolean bReady) {

            int ax,ay;
            boolean F = false;
            TGamePoint p = new TGamePoint();

            if (rc.Right > 0 && rc.Bottom > 0)
                for (ax = rc.Left + 1; ax <= rc.Right - 1; ax++)
                    for (ay = rc.Top + 1; ay <= rc.Bottom - 1; ay++)
                        if (Board[ax][ay] == NextPlayer(AttColor)) {
                            p.x = ax;
                            p.y = ay;

                            if (IsPointInsideRing(p, b, bi)) if (CaptureFortress(p, AttColor, bReady)) F = true;
                        }
            return F;
        }

     /**
      * Parity test along the column through p, counting how often the ring crosses it among ring
      * points with y <= p.y. GetNext codes points 1 (one column left), 4 (p's column) and 2 (one
      * column right). A crossing is left, column, right (hk becomes 5, then a 2 arrives) or right,
      * column, left (hk 6, then a 1). An odd count means inside. Example: p = (3,3) and
      * consecutive ring points (2,2),(3,1),(4,2) give 1, 4, 2, so Q becomes 1.
      */
     public boolean IsPointInsideRing(TGamePoint p, TGamePoint[] a, int ai) {
            int i = 0;
            byte hk = 0;
            byte Q = 0;
            boolean IsPointInsideRing = false;

            while (i <= ai && GetNext(p, a, i) != 0) i++; // ищем точку контура, для которой GetNext даёт 0

            // The walk must start after a point coded 0 so that no crossing is split; if every
            // point is coded nonzero, p is reported outside.
            if (i == ai + 1) return IsPointInsideRing;  // такой точки нет

            int j = i;

            // The loop reads j = i+1..ai, then 0..i, reading i last. The flag set on the first
            // pass lets the loop stop when j comes back to i.
            for (IsPointInsideRing = false;!(j == i && IsPointInsideRing);) {
                IsPointInsideRing = true; // вторым проходом завершим круг
                if (j == ai) j = 0; else j++;
                
                switch (GetNext(p, a, j)) {
                    case 0: hk = 0; break;
                    case 1: {
                        if (hk == 6) {Q++;}
                        hk = 1;
                        break;
                    }
                    case 2: {
                        if (hk == 5) {Q++;}
                        hk = 2;
                        break;
                    }
                    case 4: hk |= 4; break;
                }
            }
            IsPointInsideRing = ((Q & 1) != 0);
            return IsPointInsideRing;
        }

     /**
      * Codes ring point a[i] relative to p. Only points with y <= p.y count: 1 for one column left
      * of p, 4 for p's column, 2 for one column right, and 0 otherwise.
      */
     public byte GetNext(TGamePoint p, TGamePoint[] a, int i) {
            byte k; k = 0;
            if (p.y >= a[i].y) {
                if (p.x - a[i].x == -1) k = 2;
                else if (p.x - a[i].x == 0) k = 4;   // если лежим на линии фантома
                else if (p.x - a[i].x == 1) k = 1;
            }
            return k;
        }
     
     //попытаться захватить фартецию

public boolean CaptureFortress(TGamePoint p, byte AttColor,boolean mReady){

        // Flood-fills from the opponent point p inside a ring, crossing every node that is not a
        // live AttColor point. The attacker points bordering the fill get brCheck4 and are
        // collected in n. Each live defender point met is captured: the attacker scores, the point
        // becomes brDead|brInside and KillPoint hides it. Each attacker point that the defender
        // had captured earlier is revived, and the defender loses that point. Afterwards, visited
        // empty nodes become brDead if anything was captured, and the ring is traced from the
        // marked border and drawn.
        TGamePoint Xa = null;

        // n collects border points marked brCheck4, and b1 is the fill stack. b lists every popped
        // node, possibly more than once, hence its debugconst-times size.
        TGamePoint[] n =new TGamePoint[(BoardSize+1) * (BoardSize+1)+2];
        TGamePoint[] b1 =new TGamePoint[(BoardSize+1) * (BoardSize+1)+2];
        int bi=-1, b1i=0;
        boolean F = false;

        int DefColor = NextPlayer(AttColor);

        TGamePoint[] b = new TGamePoint[debugconst * ((BoardSize+1) * (BoardSize+1)+2)];
        int n_len = -1;

    b1 [0] = p ;

    while ( b1i >= 0) {
        Xa = b1 [b1i--];
        b [++bi] = Xa;

        // Проверим сперва точку, в которую метим на возможность продолжения движения
        if ((Board [Xa .x][ Xa .y] & ~brInside) == DefColor ) { // закрасим поле
            // brInside is masked out of the test, so a defender point already inside an earlier
            // area still matches. brDead or a visit mark makes the test fail.
            CurGameState [AttColor ].Gain += 1; // увеличим кол-во захваченных точек п. AttColor
            LastPrize++;
            if (!mReady)
                EnterChange(Xa, ((byte)~(brCheck | brCheck2 | brCheck3 | brCheck4)));

            if (mReady)
                KillPoint(Xa);


            // brDead keeps the point from matching again, and brInside tags it as captured inside
            // an area.
            Board [Xa .x][ Xa .y] |= brDead | brInside;

            F = true;

        } else if (!Vassal && Board [Xa .x][ Xa .y] == (brDead | AttColor | brInside) || Board [Xa .x][ Xa .y] == (brDead | AttColor)) {   // очистим поле

            // Since && binds tighter than ||, the test reads (!Vassal && inside dead attacker
            // point) || (dead attacker point without brInside); with Vassal true, only the second
            // part applies. Clearing brDead makes that attacker point live again and takes one
            // point off the defender's score.
            if (!mReady)
                EnterChange(Xa, (byte)~(brCheck | brCheck2 | brCheck3 | brCheck4));
            Board [Xa .x][ Xa .y] &= ~brDead;
            CurGameState [NextPlayer(AttColor)].Gain -= 1;
            LastPrize++;
        }

        // Visit mark; PushNextPoints skips nodes that carry it.
        Board [Xa .x][ Xa .y] |= brCheck3;

        // Pushes the side neighbours that are not live attacker points. Live attacker neighbours
        // get brCheck4 and go to n.
        PushNextPointsClass pn2 = PushNextPoints(b1, b1i , Xa , AttColor, brCheck4, n, n_len);
        b1 = pn2.p;
        b1i = pn2.p_len;
        n = pn2.Changes;
        n_len = pn2.Changes_Depth;

    }

        // Clears the visit marks. If anything was captured, the area's empty nodes become brDead,
        // so neither player can place there.
        while ( bi >= 0) {
            Xa = b [bi--];
            Board [Xa .x][ Xa .y] &= ~brCheck3; // стираем метки данного игрока, они здесь нам больше не нужны
            // The exact brFree test leaves out nodes that still hold a colour.
            if (F && (Board [Xa .x][ Xa .y] == brFree)) {
                if (!mReady)
                EnterChange (Xa , ((byte)~(brCheck | brCheck2 | brCheck3 | brCheck4)));
                Board [Xa .x][ Xa .y] = brDead;
                LastEmptySquare++;
            }
        }

         //если был захват фортеции
    if (F && mReady) {

        // The first brCheck4 node on p's row, scanning from x = 0 toward p, starts the ring trace.
        for ( int i = 0; i<=p.x-1;i+=1)
        {
            if ((Board[i][p.y] & brCheck4) != 0) // ищем любой полезный нам флан
            {
                // Xa, the last node popped from b, is reused as the start point of the trace.
                Xa.y = p.y;
                Xa.x = i;
                TGamePoint[] Ring = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
                GetRingClass gr2 = GetRing(Xa, AttColor, Ring, 0, brCheck4);
                Ring = gr2.Ring;
                int bi2 = gr2.Ring_Depth;
                DrawFortress(Ring, bi2, AttColor);
                break;
            }
        }

        }

    // Clears brCheck4 from the border points left marked after the trace.
    ResetStack(n, n_len, (byte)~brCheck4); // SetOnlyEmptySquare
    return F;
    }



    /**
     * ANDs the cells of b[0..bi] with m, usually the complement of one flag, so that flag is
     * cleared. bi = -1 does nothing.
     */
    public void ResetStack(TGamePoint[] b, int bi, byte m) {
            while (bi >= 0) {
                Board[b[bi].x][b[bi].y] &= m;
                bi--;
            }
        }

    /**
     * Appends p and its current cell value masked by u to the current move's change list, so
     * RollBack can write that value back; the caller's mask decides which bits are kept.
     */
    public void EnterChange(TGamePoint p, byte u) {
            PGamSeq[CurrentSeq].NumberOfChanges++;
            PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point = new TGamePoint();
            PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.x = p.x;
            PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.y = p.y;
            PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.color = p.color;
            PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].BoardValue = (byte)(Board[p.x][p.y] & u);
        }

    //Убить точку если она в кольце
    public void KillPoint(TGamePoint p){
        

        // Each drawn entry at p is copied into masDrawKilledPoints with its colour and then set to
        // colour 0. drawDot skips colour 0, since it draws only b_color and r_color. The killed
        // copies are drawn before the fill polygons, so they appear under the captured area's
        // fill.
        for (int i = 0; i < masDrawPoints.size; i++)
        {
                        if (masDrawPoints.get(i).x == p.x && masDrawPoints.get(i).y == p.y)
                        {
                            masDrawKilledPoints.add(new TGamePoint(p.x,p.y,masDrawPoints.get(i).color));
                            masDrawPoints.get(i).color = 0;
                        }
        }
    }

    /**
     * Carries PushNextPoints' results, the fill stack with its top index and the marked-point list
     * with its top index, since a Java method returns one value.
     */
    public class PushNextPointsClass
    {
        public TGamePoint[] p;
        public int p_len;
        public TGamePoint[] Changes;
        public  int Changes_Depth;

        public PushNextPointsClass(TGamePoint[] p, int p_len,  TGamePoint[] Changes, int Changes_Depth)
        {
            this.p = p;
            this.p_len = p_len;
            this.Changes = Changes;
            this.Changes_Depth = Changes_Depth;
        }
    }

    public class GetBestPointsClass
    {
        public  TGamePoint[] BestPoints;
        public  int Len_BestPoints;

        public GetBestPointsClass( TGamePoint[] BestPoints, int Len_BestPoints)
        {
            this.BestPoints = BestPoints;
            this.Len_BestPoints = Len_BestPoints;
        }
    }

    /**
     * Result of GetRing: the traced ring and the index of its last point, or -1 if no ring closed.
     */
    public class GetRingClass
    {
        public   TGamePoint[] Ring;
        public  int Ring_Depth;

        public GetRingClass(TGamePoint[] Ring, int Ring_Depth)
        {
            this.Ring = Ring;
            this.Ring_Depth = Ring_Depth;
        }
    }

    /**
     * Result of ReduceEmptyCycles: the shortened ring and the index of its last point.
     */
    public class ReduceEmptyCyclesClass
    {
        public   TGamePoint[] Ring2;
        public  int Ring2_Depth;

        public ReduceEmptyCyclesClass(TGamePoint[] Ring2, int Ring2_Depth)
        {

            this.Ring2 = Ring2;
            this.Ring2_Depth = Ring2_Depth;
        }
    }

        /**
         * Handles the four side neighbours of By. Nodes marked brCheck3 are skipped as already
         * visited. Any node that is not a live PenColor point (empty, the other colour, or
         * PenColor with brDead, with or without brInside) is pushed onto p. Each live PenColor
         * point gets NewMark and is recorded in Changes. Neighbours are read without bounds
         * checks, so By must not lie on index 0 or BoardSize+1; CounterAttack stops at the edge
         * before expanding such a node.
         */
        public PushNextPointsClass PushNextPoints(TGamePoint[] p, int p_len, TGamePoint By, byte PenColor, byte NewMark, TGamePoint[] Changes, int Changes_Depth) {

            /*
            цвета  brFirst=01; brSecond=10;  brFree=0;		// цвета фишек
        brDead=100;
        Части  brCheck=1000;   // помечает точку, уже просмотренную в текущем ходе.
        brInside=10000; // помечает точку, находящуюся внутри контура
        brCheck2=100000; // второй флан
        brCheck3=1000000;// третий флан
        brCheck4=10000000;// четвертый флан
            */

            int i;

            TGamePoint Nextp;
            // Side neighbours only, so a fill cannot slip between two diagonally adjacent points
            // of a ring.
            int[] Dx = new int[]{0, 1, 0, -1};
            int[] Dy = new int[]{1, 0, -1, 0};

            for (i = Dx.length-1; i >= 0; i--) {
                Nextp = MakePoint(By.x+ Dx[i], By.y+ Dy[i]);
                if ((Board[Nextp.x][Nextp.y]&brCheck3) != 0) continue;
                if ((Board[Nextp.x][Nextp.y]&PenColor) != PenColor || (Board[Nextp.x][Nextp.y] == ( PenColor | brDead | brInside) || Board[Nextp.x][Nextp.y] == ( PenColor | brDead))) {
                    p[++p_len] = Nextp;
                } else if ((Board[Nextp.x][Nextp.y]&PenColor) != brFree) {  // маркер уткнулся на не свободную точку
                    Board[Nextp.x][Nextp.y] |= NewMark;
                    Changes[++Changes_Depth] = MakePoint(Nextp.x, Nextp.y);
                }
            }
            return new PushNextPointsClass(p, p_len, Changes, Changes_Depth);
        }

        /**
         * True on the outermost playable line or on index 0.
         */
        public boolean IsNearOut(TGamePoint a) {
            return a.x == 0 || a.y == 0 || a.x == BoardSize || a.y == BoardSize;
        }
     /**
      * The new point's colour is not set here.
      */
     public TGamePoint MakePoint(int x,int y){
         TGamePoint p=new TGamePoint();
         p.x=x;
         p.y=y;
         return p;
     }
     /**
      * Traces a closed ring over nodes carrying the Mark bit, starting at p. NextPoint finds a
      * neighbour with (cell & Mark) == Mark, and each node's mark is cleared when the walk reaches
      * it, so the walk never returns there. It backtracks on dead ends and stops once the path has
      * at least four nodes and its end touches p. The incoming Ring_Depth is overwritten with 0,
      * and a result of -1 means no ring closed.
      */
     public GetRingClass GetRing(TGamePoint p, byte MyColor, TGamePoint[] Ring, int Ring_Depth,  byte Mark) {

    TGamePoint Xa;

    Ring_Depth = 0;
    Ring[Ring_Depth] = p;         // ищем будущий кружок
    Xa = p;

    while (Ring_Depth >= 0) {
        Board[Xa.x][Xa.y] &= ~Mark; // обратный ProcLinks включает и вновь нашедшую точку из Ring
        Xa = NextPoint(Ring[Ring_Depth], Mark, Mark);

        if (Xa.x != -1) {
            Ring_Depth++;
            Ring[Ring_Depth] = Xa;
            continue;
        }
        if (Ring_Depth >= 3 && IsNear(Ring[Ring_Depth], p)) break;
        if (--Ring_Depth >= 0) Xa = Ring[Ring_Depth];
    }

    return new GetRingClass(Ring, Ring_Depth);

}
    /**
     * Prints Board to standard output, highest y first, one row per line.
     */
    public void Debug(){
        for (int k =BoardSize; k>0;k-=1) {
            for (int i = 1; i <=BoardSize;i+=1) {
                System.out.print(Board[i][k] + "\t");
            }
            System.out.print("\n\n");
        }
        System.out.print("-------------------------------------------------\n");
    }
    
    /**
     * Turns a traced ring into graphics: a line sprite per edge, a TFortress record and a fill
     * polygon. Edge sprites use absolute screen coordinates (node times cell plus board position,
     * with small offsets), so they must be moved whenever the board moves. The polygon's vertices
     * are node times cell, relative to the board, and present positions it at the board origin
     * each frame. Diagonal edges are rotated 45 degrees and stretched in height to span the longer
     * step.
     */
    public void DrawFortress(TGamePoint Ring[],int Ring_Depth,byte AttColor){



        // Replaces the point sound with the capture sound.
        SoundManager.SoundFile.stop(SoundManager.SOUND_DOT);
        SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_FORT);

        debugfort=true;


    // Copies the ring into new point objects, so the stored fortress shares none of the ring's
    // objects.
    TGamePoint [] Fortress=new TGamePoint [Ring_Depth+1];

    for (int i = 0; i<=Ring_Depth;i++) {
        Fortress[i]=new TGamePoint ();
    }
        // Flat x,y vertex list for the triangulator.
        float[] dtp = new float[(Ring_Depth +1)*2];
        
        Sprite s1;
        
        for (int i = 0,j; i<=Ring_Depth;i++) {
        	Fortress[i].x=Ring[i].x;
        	Fortress[i].y=Ring[i].y;
        	Fortress[i].color=Ring[i].color;

        	j=2*i;
            dtp[j] =Ring[i].x*gameBoard.getCell();//получаем коорлинаты для дальнейшей отрисовки многоугольника
            dtp[j+1] =Ring[i].y*gameBoard.getCell();

        	
        	
		// The last point has no successor; the edge back to Ring[0] is drawn after the loop.
		if(i==Ring_Depth);
		else
		{
			// Vertical edge: the sprite is placed at the end with the smaller y and shifted left
			// by 18 or 16 units, depending on the direction.
			if(Ring[i].x==Ring[i+1].x)
			{    
				if(Ring[i].y>Ring[i+1].y)
				{
	                if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
	                else s1=new Sprite(res.texLineRed);
	                s1.setPosition(Ring[i].x*gameBoard.getCell()-18+gameBoard.getX(),Ring[i+1].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);

				}
				else
				{
					if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
					s1.setPosition(Ring[i].x*gameBoard.getCell()-16+gameBoard.getX(),Ring[i].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);
			}
			}
			// Horizontal edge: the sprite is rotated 90 degrees, placed at the end with the
			// smaller x and shifted down by 16 or 18 units.
			if(Ring[i].y==Ring[i+1].y)
			{
				if(Ring[i].x>Ring[i+1].x)
				{
					if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
            	s1.rotate(90);
            	s1.setPosition(Ring[i+1].x*gameBoard.getCell()+gameBoard.getX(),Ring[i].y*gameBoard.getCell()-16+gameBoard.getY());
				masDrawLines.add(s1);
			}
			else
			{
				if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
				else s1=new Sprite(res.texLineRed);
	            s1.rotate(90);
	            s1.setPosition(Ring[i].x*gameBoard.getCell()+gameBoard.getX(),Ring[i].y*gameBoard.getCell()-18+gameBoard.getY());
				masDrawLines.add(s1);
			}
			}
			// Diagonal edge toward smaller x, rotated -45 or 45 degrees and stretched 1.25 in
			// height.
			if(Ring[i].x>Ring[i+1].x)
			{    
				if(Ring[i].y>Ring[i+1].y)
				{
					if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
            	s1.setScale(1,1.25f);s1.rotate(-45);
            	s1.setPosition(Ring[i+1].x*gameBoard.getCell()+gameBoard.getX(),Ring[i+1].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);
			}
				else
				{
					if(Ring[i].y<Ring[i+1].y)
					{
						if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
						else s1=new Sprite(res.texLineRed);
		            s1.setScale(1,1.25f);s1.rotate(45);
		            s1.setPosition(Ring[i+1].x*gameBoard.getCell()+gameBoard.getX(),Ring[i].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);
			}

				}
			}
			// Diagonal edge toward larger x; the rising case is stretched 1.3 and the falling case
			// 1.25.
			if(Ring[i].x<Ring[i+1].x)
			{ 
				if(Ring[i].y>Ring[i+1].y)
				{
					if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
                s1.setScale(1,1.3f);s1.rotate(45);
				s1.setPosition(Ring[i].x*gameBoard.getCell()+gameBoard.getX(),Ring[i+1].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);
				}
				else
					{
					if(Ring[i].y<Ring[i+1].y)
				{
						if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
						else s1=new Sprite(res.texLineRed);
                s1.setScale(1,1.25f);s1.rotate(-45);
                s1.setPosition(Ring[i].x*gameBoard.getCell()+gameBoard.getX(),Ring[i].y*gameBoard.getCell()+gameBoard.getY());
				masDrawLines.add(s1);
				}
				}
			}
		}
	}
 	    // Closing edge from Ring[Ring_Depth] back to Ring[0], placed by the same rules with
 	    // Ring[0] standing for Ring[i] and Ring[Ring_Depth] for Ring[i+1].
 	    if(Ring[0].x==Ring[Ring_Depth].x)
		{
	    	if(Ring[0].y>Ring[Ring_Depth].y)
			{
	            if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
	            else s1=new Sprite(res.texLineRed);
	            s1.setPosition(Ring[0].x*gameBoard.getCell()-18+gameBoard.getX(),Ring[Ring_Depth].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);

			}
			else
			{
				if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
				else s1=new Sprite(res.texLineRed);
				s1.setPosition(Ring[0].x*gameBoard.getCell()-16+gameBoard.getX(),Ring[0].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);
		}
		}
	    if(Ring[0].y==Ring[Ring_Depth].y)
		{
			if(Ring[0].x>Ring[Ring_Depth].x)
			{
				if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
				else s1=new Sprite(res.texLineRed);
        	s1.rotate(90);
	            s1.setPosition(Ring[Ring_Depth].x*gameBoard.getCell()+gameBoard.getX(),Ring[0].y*gameBoard.getCell()-16+gameBoard.getY());
			masDrawLines.add(s1);
		}
		else
		{
			if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
			else s1=new Sprite(res.texLineRed);
            s1.rotate(90);
            s1.setPosition(Ring[0].x*gameBoard.getCell()+gameBoard.getX(),Ring[0].y*gameBoard.getCell()-18+gameBoard.getY());
			masDrawLines.add(s1);
		}
		}
	    if(Ring[0].x>Ring[Ring_Depth].x)
		{    
			if(Ring[0].y>Ring[Ring_Depth].y)
			{ 
				if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
				else s1=new Sprite(res.texLineRed);
        	s1.setScale(1,1.25f);s1.rotate(-45);
	            s1.setPosition(Ring[Ring_Depth].x*gameBoard.getCell()+gameBoard.getX(),Ring[Ring_Depth].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);
		}


			else
			{
				if(Ring[0].y<Ring[Ring_Depth].y)
			{

					if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
        	s1.setScale(1,1.25f);s1.rotate(45);
	            s1.setPosition(Ring[Ring_Depth].x*gameBoard.getCell()+gameBoard.getX(),Ring[0].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);
			}

			}
		}
	    if(Ring[0].x<Ring[Ring_Depth].x)
		{    
	    	if(Ring[0].y>Ring[Ring_Depth].y)
			{
	    		if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
				else s1=new Sprite(res.texLineRed);
            s1.setScale(1,1.25f);s1.rotate(45);
	            s1.setPosition(Ring[0].x*gameBoard.getCell()+gameBoard.getX(),Ring[Ring_Depth].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);
			}
	    	else
			{
	    		if(Ring[0].y<Ring[Ring_Depth].y)
				{
	    			if(AttColor==b_color)s1=new Sprite(res.texLineBlue);
					else s1=new Sprite(res.texLineRed);
	    	s1.setScale(1,1.25f);s1.rotate(-45);
            s1.setPosition(Ring[0].x*gameBoard.getCell()+gameBoard.getX(),Ring[0].y*gameBoard.getCell()+gameBoard.getY());
			masDrawLines.add(s1);
			}
			}
    	}
    	
	// TFortress keeps the copied points, the last index and the attacking colour.
	masDrawFortress.add(new TFortress(Fortress,Ring_Depth,AttColor));

	// Ear clipping returns triangle indexes into dtp, and the PolygonRegion maps the fill texture
	// over those triangles.
	dt=new EarClippingTriangulator();
	ShortArray sa=dt.computeTriangles(dtp);
	
	TextureRegion bg = new TextureRegion();


	// The fill uses the attacker's drawn colour.
	if(AttColor==b_color)bg = new TextureRegion(res.texBackBlue);
	else bg = new TextureRegion(res.texBackRed);
	PolygonRegion p = new PolygonRegion(bg,dtp,sa.items); // передаём координаты вершин
	PolygonSprite sprite = new PolygonSprite(p); // связываем форму и текстуру
	masDrawSquare.add(sprite);//добавляем в массив для дальнейшей отсрисовки
	
}
 /**
  * Returns the first of Xa's eight neighbours, tried from table index 7 down to 0, that is on the
  * board and satisfies (cell & Marker) == PenColor, or (-1,-1) if none does. Marker -1 demands
  * that the cell equal PenColor exactly, while a Marker equal to PenColor accepts any cell with
  * that bit. Each call returns a new point, so callers can store it.
  */
 public TGamePoint NextPoint(TGamePoint Xa, byte PenColor, byte Marker) {

        int[][] TurnX= {{-1, -1, -1, 0, 1, 1, 1, 0, -1},{-1, 0, 1, 1, 1, 0, -1, -1, -1}};

        int i;
        TGamePoint Nextp = new TGamePoint();

        for (i = 7; i >= 0; i -= 1) {
            Nextp.x = Xa.x + TurnX[0][i];
            Nextp.y = Xa.y + TurnX[1][i];
            if (IsOnBoard(Nextp) && (Board[Nextp.x][Nextp.y] & Marker) == PenColor) return Nextp;
        }
        Nextp.x = -1;
        Nextp.y = -1;
        return Nextp;
    }

    /**
     * Playable nodes run from 1 to BoardSize inclusive; index 0 and BoardSize+1 form the border.
     */
    public boolean IsOnBoard(int ax,int ay){
        return ax<=BoardSize&&ay<=BoardSize&&ax>0&&ay>0;
    }

    public boolean IsOnBoard(TGamePoint p){
        return p.x<=BoardSize&&p.y<=BoardSize&&p.x>0&&p.y>0;
    }

    /**
     * The game is over when no node equals brFree, so dead empty nodes count as filled. Sets
     * isOver as a side effect.
     */
    public boolean IsEndGame() {
    int i, k;
    for (i=1;i<BoardSize+1;i++)
        for (k=1;k<BoardSize+1;k++)
            if (Board[i][k] == brFree) {
                return false;
            }
        isOver=true;
        return true;
} 
 
    /**
     * Advances per-frame state in a fixed order: self-closing popups, skip limits, the start and
     * end animations, the pending scene switch and board centring, then the final timer,
     * stop-offer countdown, step timer, send hold, wait-popup timer and early stop. A countdown
     * that ends here decides the result by comparing the scores of colours 1 and 2 and sets
     * newScene. That scene is applied once the end animation has cleared isEndAnimation.
     */
    @Override
	public void update(float delta) {
    	// The help popup closes by itself after helpTimer runs out.
    	if(isFirstHelpPopup)
        {
            helpTimer -=delta;
            if(helpTimer <=0)
            {
                isFirstHelpPopup=false;
                nFirstHelpPopup.closePopup();
            }
        }

                // Without a tap, the 40-second notice closes after waitTimer and starts the final
                // timer. touchDown does the same on a tap and also arms the countdown sound.
                if(isWait40SecPopup)
                {
                    waitTimer -=delta;
                    if(waitTimer <=0)
                    {

                                    isWait40SecPopup = false;
                                    nWaitPopup.closePopup();
                                    isTimerOn=true;
                                    endTimer = TIMER;
                                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + START_END_TIMER + " ").getBytes());

                    }
                }

                // Two expired opponent turns in a row count as the opponent leaving: the wait
                // popup shows the left message, and the wait-popup timer later ends in scene 3.
                if(oppSkips>=2)
                {
                    oppSkips = 0;
                    isOppTimerLeft = true;
                    isWaitPopupTimer = true;
                    if (isWaitPopup) {
                        nWaitPopup.setText(Language.OPPONENT_LEFT);
                        isWaitPopupTimer = true;
                    } else {
                        nWaitPopup.setText(Language.OPPONENT_LEFT);
                        nWaitPopup.openPopup();
                        isWaitPopup = true;
                    }
                }

        // Two expired local turns in a row mean a loss. Scene 4 is switched to without the end
        // animation, since isEndAnimation is not set here.
        if(mySkips>=2)
        {
            mySkips=0;
            newScene=4;
        }
        
        
        if(isStartAnimation)
            startAnimation(delta);
        if(isEndAnimation)
            endAnimation(delta);

        if(isChangeOpponentName){
            textNickPlayer2.setText(Data.OPPONENT_NAME);isChangeOpponentName=false;
        }

        // The scene switch waits until endAnimation has cleared isEndAnimation.
        if(newScene!=-1&&!isEndAnimation){
			setScene(newScene);newScene=-1;
		}

        // Continues a centring scroll started by a move on an off-screen node.
        if(isMoveGameBoard)
         centerGameBoard(p_X,p_Y,delta);


        // Final phase: below 11 s the sound plays once and the label blinks, the label is coloured
        // for the active player, and the result is decided at 0.
        if(isTimerOn)
        {
            endTimer -= delta;
            if(endTimer < 11)
            {
                if (isSoundTimer){
                    ID=SoundManager.SoundFile.play(SoundManager.SOUND_TIMER);
                    isSoundTimer = false;}
                if(isDrawTimer)
                {
                    drawTimer += delta;
                    if(drawTimer > 0.3f)
                    {
                        isDrawTimer = false;
                        drawTimer = 0.0f;
                    }
                }else{
                    drawTimer += delta;
                    if(drawTimer > 0.3f) {
                        isDrawTimer = true;
                        drawTimer = 0.0f;
                    }
                }
            }
            if(ActivePlayer== b_color)
                textTimer.setStyle(styleEnterBlue);
            else 
                textTimer.setStyle(styleEnterRed);

           // At 0 the timer is clamped. If isOpponentPointsEnd reports no opponent points, the
           // result waits 2 s through isEarlyStopTimer. Otherwise a higher score wins (3), a lower
           // one loses (4), and equal scores draw (6).
           if(endTimer<=0) {
               endTimer=0;
               if(isOpponentPointsEnd())
                   isEarlyStopTimer=true;
               else
               if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain) {
                   gr.getCamera().zoom=1;gr.getCamera().update();
                   isEndAnimation = true;
                   newScene = 3;
               } else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {
                   gr.getCamera().zoom=1;gr.getCamera().update();
                   isEndAnimation = true;
                   newScene = 4;
               } else {
                   gr.getCamera().zoom=1;gr.getCamera().update();
                   isEndAnimation = true;
                   newScene = 6;
               }
           }
            }


        // Countdown for answering a stop offer, blinking below 11 s. At 0 the offer counts as
        // accepted: GOTO_END_SCENE is sent and the result follows the scores.
        if(isStopTimerDecision)
        {
            StopTimerDecision -= delta;
            if(StopTimerDecision < 11)
            {
                    if (isDrawTimer)
                    {
                        drawTimer += delta;
                        if (drawTimer > 0.3f)
                        {
                            isDrawTimer = false;
                            drawTimer = 0.0f;
                        }
                    }

                    else
                    {
                        drawTimer += delta;
                        if (drawTimer > 0.3f)
                        {
                            isDrawTimer = true;
                            drawTimer = 0.0f;
                        }
                    }
            }
            else {
                // Above 11 s the label takes this device's colour.
                if(!Data.isRedDot)
                textTimer.setStyle(styleEnterBlue);
                else
                textTimer.setStyle(styleEnterRed);
            }

            if(StopTimerDecision <= 0)
            {

                if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain)
                {
                    gr.getCamera().zoom=1;gr.getCamera().update();
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                    isEndAnimation = true;
                    newScene = 3;
                }

                else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain)
                {
                    gr.getCamera().zoom=1;gr.getCamera().update();
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                    isEndAnimation = true;
                    newScene = 4;
                }
                else
                {
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                    isEndAnimation = true;
                    newScene = 6;
            }
            }
        }

        // The step timer pauses during the final phase, the end animation and a pending wait-popup
        // timer.
        if(isStepTimer && !isTimerOn && !isEndAnimation && !isWaitPopupTimer)
        {
            stepTimer -= delta;
            if(stepTimer < 11)
            {
                if (isSoundTimer){
                    ID=SoundManager.SoundFile.play(SoundManager.SOUND_TIMER);
                    isSoundTimer = false;}

                if(isDrawTimer)
                {
                    drawTimer += delta;
                    if(drawTimer > 0.3f)
                    {
                        isDrawTimer = false;
                        drawTimer = 0.0f;
                    }
                }
                else
                {
                    drawTimer += delta;
                    if(drawTimer > 0.3f)
                    {
                        isDrawTimer = true;
                        drawTimer = 0.0f;
                    }
                }
            }
            else
            {
				// Above 11 s any countdown sound is stopped and re-armed, which covers a fresh
				// TIMER after a move.
				SoundManager.SoundFile.stop(SoundManager.SOUND_TIMER, ID);
				isSoundTimer = true;
				
                if(ActivePlayer== b_color)
                    textTimer.setStyle(styleEnterBlue);
                else
                    textTimer.setStyle(styleEnterRed);
            }

            // When an opponent on OPPONENT_VERSION below 2 is playing, both sides restart the
            // timer independently on expiry. From version 2, the side whose turn ran out restarts
            // it and announces this with STEP_TIMER.
            if(stepTimer <= 0)
            {
				if(Dynamics.OPPONENT_VERSION<2) {

					isStepTimer = true;
					stepTimer = TIMER;
				}
                isDrawTimer = true;
                drawTimer = 0.0f;
                // In double-tap mode, a provisional point on a free node is placed when the local
                // turn runs out, following the same steps as a placement in touchUp. Otherwise the
                // turn is skipped.
                if(step)
                {
                	//region Двойное нажатие вкл
                	if(alphaPoint.x!=-1&&alphaPoint.y!=-1&&Data.isDoubleClickOn&&Board[alphaPoint.x][alphaPoint.y]==brFree) {
                	if (IsOnBoard(alphaPoint.x, alphaPoint.y)) {
                        if (!IsEndGame() && DoStep(new TGamePoint(alphaPoint.x, alphaPoint.y, ActivePlayer), (byte) ActivePlayer, true)) {
                        	SoundManager.playVibration(40);
                            SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
                            isStepTimer = true;
                            stepTimer = TIMER;
                            oppTimerOff=false;

                            isDrawTimer = true;
                            drawTimer = 0.0f;

                            mySkips = 0;

                            if (IsEndGame())
                                endGame();

                            if(isTimerOn) {
                                if(isOpponentPointsEnd())
                                    isEarlyStopTimer=true;
                            }

                            // Encodes the node as (y-1)*(size+1)+x, which is at least 1 for
                            // playable nodes, so readMessage can tell it from the negative codes.
                            // For example, size 15 and node (3,2) give 1*16+3 = 19.
                            int message = (int) ((alphaPoint.y - 1) * (gameBoard.getSize() + 1) + alphaPoint.x);
                            gr.onlineMultiplayerResolver.sendReliableMessage(("G " + message + " ").getBytes());

                            // Outside the final phase the turn passes to the opponent. Inside it,
                            // this player keeps placing and input is held for SEND_TIMER seconds.
                            if (!isTimerOn) {
                                step = false;
                            } else {
                                isSendTimerOn = true;
                                sendTimer = SEND_TIMER;
                            }



                            // DoStep has already switched ActivePlayer unless the final timer
                            // runs, so the mover is the other colour in the first branch and
                            // ActivePlayer itself in the second. Either way, FramePointPlayer1
                            // ends on the last blue move and FramePointPlayer2 on the last red
                            // one.
                            if (!isTimerOn) {
                                if (ActivePlayer == b_color) {
                                	FramePointPlayer2=new TGamePoint (alphaPoint.x, alphaPoint.y, ActivePlayer);
                                } else {
                                	FramePointPlayer1=new TGamePoint (alphaPoint.x, alphaPoint.y, ActivePlayer);
                                }
                            } else {
                                if (ActivePlayer == b_color) {
                                	FramePointPlayer1=new TGamePoint (alphaPoint.x, alphaPoint.y, ActivePlayer);
                                } else {
                                	FramePointPlayer2= new TGamePoint (alphaPoint.x, alphaPoint.y, ActivePlayer);
                                }
                            }
                            textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
                            textScorePlayer2.setText(CurGameState[brSecond].Gain + "");
                        }
                    }
                	}
                	//endregion
                	//region предварительная точка не выбрана
                	else
                	{//пропуск хода по истечении времени
						// Turn skipped: one more local skip, and the opponent becomes active. From
						// version 2 the step timer restarts and STEP_TIMER tells the opponent.
						step=false;mySkips++;
							ActivePlayer = 2;

						if(Dynamics.OPPONENT_VERSION>=2) {
							isStepTimer = true;
							stepTimer = TIMER;
							gr.onlineMultiplayerResolver.sendReliableMessage(("G " + STEP_TIMER + " ").getBytes());
						}

                	}
                	//endregion

                }
                else
                {
                	// The opponent's turn ran out. With older versions the skip is counted and the
                	// turn taken at once. From version 2 this side waits for the opponent's
                	// STEP_TIMER (oppTimerOff) before taking the turn; meanwhile stepTimer stays
                	// at 0 and oppTimerOffTimer adds up. After 15 s the opponent is treated as
                	// gone, and isExit makes dispose leave the game.
                	if(Dynamics.OPPONENT_VERSION<2) {
                		 oppSkips++;
						 ActivePlayer = 1;
						step = true;
					}
					else
                	if(oppTimerOff) {
                		
                		oppSkips++;
						ActivePlayer = 1;
                		isStepTimer = true;
						stepTimer = TIMER;
						step = true;
						oppTimerOff=false;
						oppTimerOffTimer=0;
                	}
					else
					{
						stepTimer=0;
						oppTimerOffTimer+=delta;//если 15 секунд нет ответа, то выходим из игры
						if(oppTimerOffTimer>=15)
						{
							isExit=true;
			                isOppTimerLeft = true;
			                isWaitPopupTimer = true;
			                if (isWaitPopup) {
			                    nWaitPopup.setText(Language.OPPONENT_LEFT);
			                    isWaitPopupTimer = true;
			                } else {
			                    nWaitPopup.setText(Language.OPPONENT_LEFT);
			                    nWaitPopup.openPopup();
			                    isWaitPopup = true;
			                }
						}
					}
                }
                
            }
        }

        // Ends the input hold that follows a move in the final phase.
        if(isSendTimerOn)
        {
            sendTimer -= delta;
            if(sendTimer <= 0)
            {
                sendTimer = SEND_TIMER;
                isSendTimerOn = false;

            }
        }


        // The wait popup closes after 2 s. Any reason flag that is set starts the end animation
        // into its scene; if several are set, the later check's scene wins.
        if(isWaitPopupTimer)
        {
            waitPopupTimer -= delta;
            if(waitPopupTimer <= 0)
            {
                if(isOppSurrendered) {
                    isEndAnimation = true;
                    newScene = 3;
                }
                if(isOppLeft) {
                    isEndAnimation = true;
                    newScene = 40;
                }
                if(isOppTimerLeft){
                    isEndAnimation = true;
                    newScene = 3;
                }
                if(isPopupPause)
                {
                    nPausePopup.closePopup();
                    isPopupPause=false;
                }
                    nWaitPopup.closePopup();
                isWaitPopup = false;
                waitPopupTimer = 2.0f;
                isWaitPopupTimer = false;
            }
        }

        // Delayed result once the opponent's points are gone. A higher score wins, anything else
        // goes to scene 4, and GOTO_END_SCENE tells the opponent.
        if(isEarlyStopTimer)
        {
            earlyStopTimer -= delta;
            if(earlyStopTimer <= 0)
            {

                if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain)
                {
                    gr.getCamera().zoom=1;gr.getCamera().update();
                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                    isEndAnimation = true;
                    newScene = 3;
                }else{
                    gr.getCamera().zoom=1;gr.getCamera().update();gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                    isEndAnimation = true;
                    newScene = 4;                }

                earlyStopTimer = 2.0f;
                isEarlyStopTimer = false;
            }
        }
	}
	 /**
	  * On this device's turn, returns true when no node equals brSecond exactly, i.e. the opponent
	  * has no live point left, since captured points carry brDead. On the opponent's turn it
	  * returns false.
	  */
	 public boolean isOpponentPointsEnd(){
		 if(ActivePlayer==1)
		 {
			 for (int i=1;i<=BoardSize;i++)
		            for (int k=1;k<=BoardSize;k++)
		                if (Board[i][k] == brSecond)
		                    return  false;
			 return  true;
		 }
		 else
		 return false;
	 }
	 /**
	  * Called when the board is full: picks win 3, loss 4 or draw 6 by comparing scores and starts
	  * the end animation.
	  */
	 public void endGame()
     {
         if (CurGameState[brFirst].Gain > CurGameState[brSecond].Gain)
         {
             isEndAnimation = true;
             newScene = 3;
         }
         else if (CurGameState[brFirst].Gain < CurGameState[brSecond].Gain)
         {
             isEndAnimation = true;
             newScene = 4;
         }
         else
         {
             isEndAnimation = true;
             newScene = 6;
         }

     }

     /**
      * Undoes the last move, if there is one, by first setting ActivePlayer back to its mover.
      * With is false, the recorded changes are written back newest first, the move's node becomes
      * free and the history shrinks by one. Scores and counts then come from the previous move's
      * snapshot, or zero if there is none. A change list exists only for moves made with bReady
      * false.
      */
     public void RollBack(boolean is)
     {
         int i;

          if (CurrentSeq < 0)  return;

         ActivePlayer = PGamSeq[CurrentSeq].Who;

          if (!is)
          {   //если разыгрываем гипотетическую позицию

              if (PGamSeq[CurrentSeq].NumberOfChanges >= 0)
              {
                  for (i = PGamSeq[CurrentSeq].NumberOfChanges; i >=0;i--)
                      Board[PGamSeq[CurrentSeq].BoardChangesList[i].Point.x][PGamSeq[CurrentSeq].BoardChangesList[i].Point.y] = PGamSeq[CurrentSeq].BoardChangesList[i].BoardValue;	// восстановим позицию п.CurColor в PGamSeq[CurrentSeq]
              }

              Board[PGamSeq[CurrentSeq].Point.x][PGamSeq[CurrentSeq].Point.y] = brFree;	// откатим очередной ход - вернем точку в исходное положение
              PGamSeq[CurrentSeq].BoardChangesList = null;

              CurrentSeq--;	    // идем на шаг назад по истории
              SeqCount = CurrentSeq; // обрезаем историю

              if (CurrentSeq >= 0)
              {
                  // Snapshots store player 1 at index 0 and player 2 at index 1, hence colour
                  // minus one.
                  CurGameState[brFirst].Gain = PGamSeq[CurrentSeq].Gain[brFirst-1];   // восстанавливаем призовые очки первого игрока
                  CurGameState[brSecond].Gain = PGamSeq[CurrentSeq].Gain[brSecond-1];   // восстанавливаем призовые очки второго игрока

                  CurGameState[brFirst].Count = PGamSeq[CurrentSeq].Count[brFirst-1]; // восстанавливаем количество установленных фишек первого игрока
                  CurGameState[brSecond].Count = PGamSeq[CurrentSeq].Count[brSecond-1]; // восстанавливаем количество установленных фишек второго игрока
              }
              else
              {
                  CurGameState[brFirst].Gain = 0;
                  CurGameState[brSecond].Gain = 0;

                  CurGameState[brFirst].Count = 0;
                  CurGameState[brSecond].Count = 0;
              }
          }
      }
    
		
	/**
	 * Runs update, then draws in layers: paper, grid and frame strips, fortress lines, the
	 * provisional point, captured points, last-move frames, fill polygons through polyBatch, live
	 * points, and finally the unzoomed GUI. Captured points come before the fills so the fill
	 * covers them, and live points come after so they stay on top.
	 */
	@Override
	public void present(float delta) {
        update(delta);
		
		batch.begin();
        
        // The paper is resized each frame to (size+1) cells plus the per-size offsets, replacing
        // the size set in setGame.
        spPaper.setSize(((gameBoard.getSize() + 1) * gameBoard.getCell())+paperDeltaSizeW,
        ((gameBoard.getSize() + 1) * gameBoard.getCell())+paperDeltaSizeH);
        
        spPaper.setPosition(gameBoard.getX()+paperDeltaX, gameBoard.getY()+paperDeltaY);
        spPaper.draw(batch);

        //region отрисовка фона, рамки и линий по вертикали и горизонтали
        drawGrid(batch);

        spBordersTop.setSize(((gameBoard.getSize()) * gameBoard.getCell()+gameBoard.getCell()),
                res.texPaperFrameTop.getRegionHeight());

        spBordersTop.setPosition(spPaper.getX()+topDeltaX, spPaper.getY()+spPaper.getHeight()
                +topDeltaY);
        spBordersTop.draw(batch);

        spBordersBottom.setSize(((gameBoard.getSize()) * gameBoard.getCell())+gameBoard.getCell(),
                res.texPaperFrameBottom.getRegionHeight());


        spBordersBottom.setPosition(spPaper.getX()+bottomDeltaX, spPaper.getY()+bottomDeltaY);
        spBordersBottom.draw(batch);

        spBordersLeft.setSize(res.texPaperFrameLeft.getRegionWidth(),
                (gameBoard.getSize() * gameBoard.getCell())+gameBoard.getCell());
        
        spBordersLeft.setPosition(spPaper.getX()+leftDeltaX, spPaper.getY()+leftDeltaY);
        spBordersLeft.draw(batch);

        spBordersRight.setSize(res.texPaperFrameRight.getRegionWidth(),
                (gameBoard.getSize() * gameBoard.getCell())+gameBoard.getCell());
        spBordersRight.setPosition(spPaper.getX()+spPaper.getWidth()+rightDeltaX, spPaper.getY()+rightDeltaY);
        spBordersRight.draw(batch);

        //endregion

        //линии фортеций не рисуются, пока доска сдвигается
        if(!isMoveGameBoard)
        for (int i = 0; i < masDrawLines.size; i++)
            masDrawLines.get(i).draw(batch);


        // The provisional point is drawn in its own colour at half opacity.
        if(Data.isDoubleClickOn&&alphaPoint.x!=-1)
		{
			if(alphaPoint.color==b_color)
			    aPoint = new Sprite(res.texPointBlue);
            else
                aPoint = new Sprite(res.texPointRed);

			aPoint.scale(-alpha);
            aPoint.setPosition(((alphaPoint.x) * gameBoard.getCell()) + gameBoard.getX() - 12,
                    ((alphaPoint.y) * gameBoard.getCell())+ gameBoard.getY() - 11);
        	aPoint.draw(batch,.5f);
		}


        for (int i = 0; i < masDrawKilledPoints.size; i++) {
                drawDot(masDrawKilledPoints.get(i),batch);
        }
            
        // The red frame follows FramePointPlayer2 and the blue frame FramePointPlayer1. Their
        // starting values keep both off screen until set.
        spPointRedFrame.setPosition((FramePointPlayer2.x * gameBoard.getCell()) - 12 + gameBoard.getX(), ((FramePointPlayer2.y * gameBoard.getCell()) - 10 + gameBoard.getY()));
        spPointRedFrame.draw(batch);

        spPointBlueFrame.setPosition((FramePointPlayer1.x * gameBoard.getCell()) - 12 + gameBoard.getX(), ((FramePointPlayer1.y * gameBoard.getCell()) - 10 + gameBoard.getY()));
        spPointBlueFrame.draw(batch);

        batch.end();

        polyBatch.begin();


        // Each fill is moved to the board origin because its vertices are relative to the board,
        // and it is flushed right after drawing.
        for (int i = 0; i < masDrawSquare.size; i++) {
        
        	masDrawSquare.get(i).setPosition(gameBoard.getX(), gameBoard.getY());
        	{
                masDrawSquare.get(i).draw(polyBatch);

                polyBatch.flush();
            }}

        polyBatch.end();

    	batch.begin();

    	for (int i = 0; i < masDrawPoints.size; i++) {

    		drawDot(masDrawPoints.get(i),batch);
            }
    	
    	batch.end();




		
		batchGUI.begin();

        batchGUI.draw(res.texPaperStat,-2,470);

        // Each running countdown draws the timer paper, and its label is shown only in the visible
        // phase of the blink.
        if(isTimerOn&&!isEndAnimation) {
            batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y);
            textTimer.setText(": " + (int) endTimer);
            if (isDrawTimer) textTimer.draw(batchGUI, 1f);
        }
        if(isStopTimerDecision&&!isTimerOn&&!isEndAnimation) {
            batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y);
            textTimer.setText(": " + (int) StopTimerDecision);
            if (isDrawTimer) textTimer.draw(batchGUI, 1f);
        }
        if(isStepTimer && !isTimerOn && !isEndAnimation && !isWaitPopupTimer)
        {
            batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y);
            textTimer.setText(": " + (int) stepTimer);
            if (isDrawTimer) textTimer.draw(batchGUI, 1f);
        }

        // The inactive player's name and score are drawn at 30 % opacity.
        if(ActivePlayer==1)
        {
            textNickPlayer2.draw(batchGUI, 0.3f);
            textScorePlayer2.draw(batchGUI, 0.3f);

            textNickPlayer1.draw(batchGUI, 1.0f);
            textScorePlayer1.draw(batchGUI, 1.0f);
        }
        else
        {
            textNickPlayer2.draw(batchGUI,1.0f);
            textScorePlayer2.draw(batchGUI,1.0f);

            textNickPlayer1.draw(batchGUI,0.3f);
            textScorePlayer1.draw(batchGUI,0.3f);
        }

        btnPause.present(batchGUI, delta,gr.getCamera());

        nPausePopup.present(batchGUI, delta);
        nStopGamePopup.present(batchGUI, delta);
        nWaitPopup.present(batchGUI, delta);
        nFirstHelpPopup.present(batchGUI, delta);

        batchGUI.end();
		}

    /**
     * Draws BoardSize vertical and BoardSize horizontal grid lines at cell times i from the board
     * origin, each spanning (size+1) cells and shifted back 2 units.
     */
    public void drawGrid(SpriteBatch batch){

        spLineHor.setSize((gameBoard.getSize()) * gameBoard.getCell() + gameBoard.getCell(),
                res.texGridLineHor.getRegionHeight());

        spLineVer.setSize(res.texGridLineVer.getRegionWidth(), (gameBoard.getSize()) * gameBoard.getCell() +gameBoard.getCell());

        for (int i = 1; i <= BoardSize; i++) {
            spLineVer.setPosition((gameBoard.getCell() * i) - 2 + gameBoard.getX(),
                    gameBoard.getCell() / 2 + (gameBoard.getY() )- gameBoard.getCell() / 2);
            spLineVer.draw(batch);
        }

        for (int i = 1; i <= BoardSize; i++) {
            spLineHor.setPosition((gameBoard.getCell() / 2 + gameBoard.getX() - gameBoard.getCell() / 2),
                    (gameBoard.getCell() * i - 2 + gameBoard.getY()));
            spLineHor.draw(batch);
        }
	}

     /**
      * Picks the blue or red sprite through b_color and r_color; colour 0 matches neither and
      * draws nothing. The -12/-11 offsets place the reduced sprite over the node.
      */
     public void drawDot(TGamePoint p,SpriteBatch batch){
    	 if(p.color==b_color) {
             spPointBlue.setPosition((p.x * gameBoard.getCell()) - 12 + gameBoard.getX(), (p.y * gameBoard.getCell()) - 11 + gameBoard.getY());
             spPointBlue.draw(batch);
         }
         if(p.color==r_color) {
             spPointRed.setPosition((p.x * gameBoard.getCell()) - 12 + gameBoard.getX(), (p.y * gameBoard.getCell() )- 11 + gameBoard.getY());
             spPointRed.draw(batch);
         }
    }
    
	
	/**
	 * When the app is paused, the pause popup opens so the match is held behind it on return.
	 */
	@Override
	public void pause() {
	      if (!isPopupPause) {
	          nPausePopup.openPopup();
              isPopupPause = true;

	      }
	}

	@Override
	public void resume() {
		
	}

	/**
	 * Leaves the service game only when isExit is set, clears the global online flags, and hands
	 * the batches and renderer to disposeNextFrame.
	 */
	@Override
	public void dispose() {
		if(isExit)
			gr.onlineMultiplayerResolver.leaveGame();
		Data.PAUSE_GAME=false;
		Data.ONLINE_PLAYERS_IN_GAME=false;
		Data.ONLINE_IN_GAME=false;
		Data.SEND_NICKNAMES=false;
		Data.IS_DISCONNECT = false;
		disposeNextFrame(batch, batchGUI, polyBatch, renderer);
	}


	/**
	 * Maps scene ids to scenes: 0 start menu, 1 new online game of the same size, 2 pre-game
	 * screen, 3 and 40 wins, 4 loss, 5 online menu, 6 draw. Result ids update the online game
	 * counters and last scores before the switch. Every id except 5 removes the network listener.
	 * An unknown id returns null and keeps the current scene.
	 */
	@Override
	public Scene setScene(int screenID) {
		Scene scene = null;

        switch (screenID) {

            case 0:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new StartMenuScene(gr);
                break;

            case 1:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new GameOnline(gr, (int) gameBoard.getSize());
                break;
                
            case 2:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new PreGameScene2 (gr);
                break;
                
            case 3:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                Data.GAMES_VS_ONLINE++;
                Data.WINS_VS_ONLINE++;

                Data.LASTSCORE_VS_ONLINE = CurGameState[brFirst].Gain;
                Data.LASTSCORE_ONLINE_VS_PL = CurGameState[brSecond].Gain;
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new WinScene (gr, 4);
                break;

			case 40:
				gr.getCamera().zoom = 1;
				gr.getCamera().update();
				Data.GAMES_VS_ONLINE++;
				Data.WINS_VS_ONLINE++;

				Data.LASTSCORE_VS_ONLINE = CurGameState[brFirst].Gain;
				Data.LASTSCORE_ONLINE_VS_PL = CurGameState[brSecond].Gain;
				gr.mGameServicesManager.setGameServicesListener(null);
				scene = new WinScene (gr, 40);
				break;

                case 4:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                Data.GAMES_VS_ONLINE++;
                Data.LOSES_VS_ONLINE++;

                    Data.LASTSCORE_VS_ONLINE = CurGameState[brFirst].Gain;
                Data.LASTSCORE_ONLINE_VS_PL = CurGameState[brSecond].Gain;
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new LoseScene(gr, 4);
                    break;
                 
            case 5:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                scene = new OnlineModeScene(gr);
                break;

                case 6:
                gr.getCamera().zoom = 1;
                gr.getCamera().update();
                    Data.GAMES_VS_ONLINE++;

                    Data.LASTSCORE_VS_ONLINE = CurGameState[brFirst].Gain;
                Data.LASTSCORE_ONLINE_VS_PL = CurGameState[brSecond].Gain;
                gr.mGameServicesManager.setGameServicesListener(null);
                scene = new DrawScene(gr, 4);
                break;
        }

		
		if(scene!=null)
			gr.setScene(scene);
		return scene;
	}
	
	
	/**
	 * BACK and ESCAPE toggle the pause popup. A and Q, checked as currently held, zoom out and in
	 * by 0.02 and refresh the world batches' projection.
	 */
	@Override
	public boolean keyDown(int keycode) { 
	     if (keycode == Keys.BACK){ //нажата кнопка назад
	         if(!isPopupPause) {isPopupPause=true;nPausePopup.openPopup();return true;}
	        else {isPopupPause=false;nPausePopup.closePopup(); return true;}
	         } 
	    if (keycode == Keys.ESCAPE)
	    {
	         if(!isPopupPause) {isPopupPause=true;nPausePopup.openPopup();return true;}
	        else {isPopupPause=false;nPausePopup. closePopup(); return true;}
	         } 
	    if(Gdx.input.isKeyPressed(Keys.A))
	    {
	    	gr.getCamera().zoom += .02;
            gr.getCamera().update(); 
        	batch.setProjectionMatrix(gr.getCamera().combined);
        	polyBatch.setProjectionMatrix(gr.getCamera().combined);
        	renderer.setProjectionMatrix(gr.getCamera().combined);
	    }
	    
	    if(Gdx.input.isKeyPressed(Keys.Q))
	    {
	    	gr.getCamera().zoom -= .02;
            gr.getCamera().update(); 
        	batch.setProjectionMatrix(gr.getCamera().combined);
        	polyBatch.setProjectionMatrix(gr.getCamera().combined);
        	renderer.setProjectionMatrix(gr.getCamera().combined);
	    }

	   
	     return false; 
	}
	
	/**
	 * First dismisses the first-help popup or the 40-second notice, the latter also starting the
	 * final timer, and that touch is used up. Otherwise it converts the touch to the 1024x600
	 * virtual screen, unprojects it through the camera and snaps it to the nearest node, storing
	 * the node in attackPointX/Y for touchUp.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		
		if(isFirstHelpPopup)
        {
            isFirstHelpPopup=false;
            nFirstHelpPopup.closePopup();
            return false;
        }
        
        if(isWait40SecPopup)
        {
            isWait40SecPopup = false;
            nWaitPopup.closePopup();
            isTimerOn=true;
            endTimer = TIMER;
            isSoundTimer = true;
        	gr.onlineMultiplayerResolver.sendReliableMessage(("G " + START_END_TIMER + " ").getBytes());
            return false;
        	}

			// Screen pixels to virtual coordinates through the viewport offsets and sizes, with y
			// flipped.
			x=(x - GameRenderer.svX)*1024/GameRenderer. svW;
			y=600-(y - GameRenderer.svY)*600/GameRenderer. svH;
		Vector3 touchPoint=new Vector3(x,-y,1);//преобразовуем точку округленную до целого
		Vector3 boardPoint=new Vector3(gameBoard.getX(),-gameBoard.getY(),1);
		gr.getCamera().unproject(touchPoint,0, GameRenderer.WinH-1, 1024, 600);
		gr.getCamera().unproject(boardPoint,0, GameRenderer.WinH-1, 1024, 600);

		float sxf = touchPoint.x - gameBoard.getX(); //точки с учетом изменения координат игровой доски
		float syf = touchPoint.y - gameBoard.getY();
		// Rounding to the nearest node: with a cell of 33, a point 85 units right of the board
		// leaves remainder 19, which is at least 16.5, so it rounds up to 99 and node 3; 80 leaves
		// 14 and rounds down to 66 and node 2. Negative offsets give negative remainders and round
		// toward zero, onto nodes IsOnBoard rejects.
		float mx = sxf % gameBoard.getCell1(); // остаток от округления
		float my = syf % gameBoard.getCell1(); // остаток от округления
		float mxf = mx < (gameBoard.getCell1() / 2) ? sxf - mx : sxf + (gameBoard.getCell1() - mx); //если остаток больше или равен половине размера ячейки то добавляем к точке остаток, а если меньше то отнимаем
		float myf = my < (gameBoard.getCell1() / 2) ? syf - my : syf + (gameBoard.getCell1() - my);
		float sxf2 = mxf / gameBoard.getCell1(); //получаем координаты расставленных точек
		float syf2 = myf / gameBoard.getCell1();
		int pointX = Math.round(sxf2); //делаем из float int
		int pointY = Math.round(syf2);

		attackPointX=pointX;attackPointY=pointY;

		return false;
	}
	
	/**
	 * Places a point only when this player may move, the input hold is over, no pause or stop
	 * popup is open, and the release snaps to the same node as the press. In double-tap mode, the
	 * first tap stores a provisional point and a second tap on it places the point; a tap off the
	 * board clears it.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		x=(x - GameRenderer.svX)*1024/GameRenderer. svW;
		y=600-(y - GameRenderer.svY)*600/GameRenderer. svH;

        if(!isPopupPause &&step&&!isSendTimerOn&&!isStopGamePopup){

            //region Поставить точку
         	Vector3 touchPoint=new Vector3(x,-y,1);//преобразовуем точку округленную до целого
    		Vector3 boardPoint=new Vector3(gameBoard.getX(),-gameBoard.getY(),1);
    		gr.getCamera().unproject(touchPoint,0, GameRenderer.WinH-1, 1024, 600);
    		gr.getCamera().unproject(boardPoint,0, GameRenderer.WinH-1, 1024, 600);

    		float sxf = touchPoint.x - gameBoard.getX(); //точки с учетом изменения координат игровой доски
    		float syf = touchPoint.y - gameBoard.getY();
    		float mx = sxf % gameBoard.getCell1(); // остаток от округления
    		float my = syf % gameBoard.getCell1(); // остаток от округления
    		float mxf = mx < (gameBoard.getCell1() / 2) ? sxf - mx : sxf + (gameBoard.getCell1() - mx); //если остаток больше или равен половине размера ячейки то добавляем к точке остаток, а если меньше то отнимаем
    		float myf = my < (gameBoard.getCell1() / 2) ? syf - my : syf + (gameBoard.getCell1() - my);
    		float sxf2 = mxf / gameBoard.getCell1(); //получаем координаты расставленных точек
    		float syf2 = myf / gameBoard.getCell1();
    		int pointX = Math.round(sxf2); //делаем из float int
    		int pointY = Math.round(syf2);

    		 if(pointX==attackPointX&&pointY==attackPointY)
        	 {

	            	if(alphaPoint.x==pointX&&alphaPoint.y==pointY||!Data.isDoubleClickOn){
                
	    	
	                    if (IsOnBoard(pointX,pointY)) {
	                        if (!IsEndGame() && DoStep(new TGamePoint(pointX, pointY, ActivePlayer), (byte) ActivePlayer, true)) {
                        	SoundManager.playVibration(40);
	                            SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
	                            isStepTimer = true;
	                            stepTimer = TIMER;
	                            oppTimerOff=false;

	                            isDrawTimer = true;
	                            drawTimer = 0.0f;

	                            mySkips = 0;

	                            if (IsEndGame())
	                                endGame();

	                            if(isTimerOn) {
	                                if (isOpponentPointsEnd())
	                                    isEarlyStopTimer = true;
	                            }


	                            // Same node encoding as in update: (y-1)*(size+1)+x.
	                            int message = (int) ((pointY - 1) * (gameBoard.getSize() + 1) + pointX);
	                            gr.onlineMultiplayerResolver.sendReliableMessage(("G " + message + " ").getBytes());

	                            if (!isTimerOn) {
	                                step = false;
	                            } else {
	                                isSendTimerOn = true;
	                                sendTimer = SEND_TIMER;
	                            }

	                            // If the new point is off screen, the board scrolls to centre it.
	                            if (!isDotVisible(pointX,pointY))
	                                centerGameBoard(pointX, pointY);

	                            if (!isTimerOn) {
	                                if (ActivePlayer == b_color) {
	                                	FramePointPlayer2=new TGamePoint (pointX, pointY, ActivePlayer);
	                                } else {
	                                	FramePointPlayer1=new TGamePoint (pointX, pointY, ActivePlayer);
	                                }
	                            } else {
	                                if (ActivePlayer == b_color) {
	                                	FramePointPlayer1=new TGamePoint (pointX, pointY, ActivePlayer);
	                                } else {
	                                	FramePointPlayer2= new TGamePoint (pointX, pointY, ActivePlayer);
	                                }
	                            }
	                            textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
	                            textScorePlayer2.setText(CurGameState[brSecond].Gain + "");
	                        }
	                    }
	            	}
	            	else if(IsOnBoard(pointX,pointY)&&Data.isDoubleClickOn)
	            	{
	            		// Remembers the node and the colour in which it will be drawn.
	            		alphaPoint = MakePoint(attackPointX,attackPointY);
	            		alphaPoint.color=ActivePlayer;
	            	}

	            else alphaPoint=MakePoint(-1, -1);//точка вне доски - сбрасываем предварительную точку
        	 }
            //endregion
        }
        // Resets the press node, so a later release needs a new press.
        attackPointX=-1;attackPointY=-1; ////приводим к первоначальному значению
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
        
		x=(x - GameRenderer.svX)*1024/GameRenderer. svW;
		y=(y - GameRenderer.svY)*600/GameRenderer. svH;
		
		
		
		return false;	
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

	/**
	 * Scrolls the board by the drag delta, scaled by zoom up to 1 and by 0.9 when zoomed out, and
	 * keeps it covering the screen centre. If the lower-left corner would pass screen x 500 or y
	 * 300, or the upper-right corner x 490 or y 300, that axis is pinned at the limit instead.
	 * Fortress line sprites are moved by the same shift. Nothing moves while a popup is open or a
	 * centring scroll runs.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {

        if(!isPopupPause&&!isMoveGameBoard&&!isStopGamePopup){

            float deltaXTemp,deltaYTemp;
            if(gr.getCamera().zoom<=1)
            {
                deltaXTemp= deltaX*gr.getCamera().zoom;
                deltaYTemp = deltaY*gr.getCamera().zoom;
            }
            else
            {
                deltaYTemp = deltaY*0.9f;
                deltaXTemp= deltaX*0.9f;
            }


            float thisX=gameBoard.getX()+deltaXTemp;
            float thisY=gameBoard.getY()-deltaYTemp;
            float newX=gameBoard.getX()+gameBoard.getCell()*gameBoard.getSize()+deltaXTemp;
            float newY=gameBoard.getY()+gameBoard.getCell()*gameBoard.getSize()-deltaYTemp;

            Vector3 newVector = new Vector3(thisX, thisY, 1);
            // Projects the proposed corners to screen pixels so they can be compared with the
            // limits.
            gr.getCamera().project(newVector, 0, 0, 1024, 600);
            Vector3 newVector2 = new Vector3(newX, newY, 1);
            gr.getCamera().project(newVector2, 0, 0, 1024, 600);

            float _oldCellX = gameBoard.getX();
            float _oldCellY = gameBoard.getY();

            boolean _mX = false;
            boolean _mY = false;

            if (newVector.x > 500) {
                Vector3 boardXZero = new Vector3(500, _oldCellY, 1);
                gr.getCamera().unproject(boardXZero, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setX(boardXZero.x);
                _mX = true;
                for (int i = 0; i < masDrawLines.size; i++)
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - _oldCellX),
                            masDrawLines.get(i).getY());
            }

            if (newVector.y > 300) {

                Vector3 boardYZero = new Vector3(_oldCellX, -300, 1);
                gr.getCamera().unproject(boardYZero, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setY(boardYZero.y);
                _mY = true;
                for (int i = 0; i < masDrawLines.size; i++)
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(),
                            masDrawLines.get(i).getY() + (gameBoard.getY() - _oldCellY));
            }


            if (newVector2.x < 490) {
                Vector3 boardXZero = new Vector3(490, _oldCellY, 1);
                gr.getCamera().unproject(boardXZero, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setX(boardXZero.x - gameBoard.getCell() * gameBoard.getSize());
                _mX = true;
                for (int i = 0; i < masDrawLines.size; i++)
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + (gameBoard.getX() - _oldCellX),
                            masDrawLines.get(i).getY());
            }
            if (newVector2.y < 300) {

                Vector3 boardYZero = new Vector3(_oldCellX, -300, 1);
                gr.getCamera().unproject(boardYZero, 0, GameRenderer.WinH - 1, 1024, 600);

                gameBoard.setY(boardYZero.y - gameBoard.getCell() * gameBoard.getSize());
                _mY = true;
                for (int i = 0; i < masDrawLines.size; i++)
                    masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(),
                            masDrawLines.get(i).getY() + (gameBoard.getY() - _oldCellY));
            }

            // Axes that are not pinned move freely. A pinned axis has already moved its lines, so
            // its delta is zeroed before the shared line update.
            if (!_mX || !_mY) {
                    if(!_mX) {
                        gameBoard.setX(gameBoard.getX() + deltaXTemp);
                    } else {
                    	deltaXTemp = 0;
                    }

                    if(!_mY) {
                        gameBoard.setY(gameBoard.getY() - deltaYTemp);
                    } else {
                    	deltaYTemp = 0;
                    }
                    for (int i = 0; i < masDrawLines.size; i++)
                        masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + deltaXTemp, masDrawLines.get(i).getY() - deltaYTemp);

            }
            attackPointX=-1;attackPointY=-1;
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
	 * Each call zooms by 0.02 when the finger distance changed by at least 1 since the previous
	 * call: closer fingers zoom out up to 1.4, spreading fingers zoom in down to 0.5. Only the
	 * world batches take the new projection.
	 */
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		if(!isPopupPause&&!isStopGamePopup){
            
            final float currentDistance = pointer1.dst(pointer2);
            float oldCamera = gr.getCamera().zoom;

			if ((lastDistance - currentDistance) >= 1) //масштабируем -
			{
				if (oldCamera + 0.02f <= 1.4)
					gr.getCamera().zoom += 0.02f;
			}
			else if ((lastDistance - currentDistance) <= -1)  //масштабируем +
			{
				if (gr.getCamera().zoom - 0.02f >= 0.5f) {
					gr.getCamera().zoom -= 0.02f;
				}
			}

			gr.getCamera().update();

			batch.setProjectionMatrix(gr.getCamera().combined);
            polyBatch.setProjectionMatrix(gr.getCamera().combined);

            attackPointX=-1;attackPointY=-1;
            lastDistance = currentDistance;
            return false;
    	}
		return false;
	}

	@Override
	public void pinchStop() {
		
	}

	@Override
	public void restoreCompleted() {

	}

	@Override
         public boolean keyUp (int keycode) {

             return false;
         }

    @Override
	public boolean keyTyped(char character) {
		return false;
	}
	

	@Override
	public boolean scrolled(float x, float y) {
		return false;
	}

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer() {

		return inputMultiplexer;
	}

    /**
     * Returns 2 for 1, and 1 for any other value.
     */
    public int NextPlayer(int i) {
        if (i == 1) return 2;
        return 1;
    }

    /**
     * Decodes the opponent's move and applies it with DoStep in the active colour. For example,
     * with size 15 the number 19 gives y = (int)(19/16 + 1) = 2 and x = 19 % 16 = 3. On success it
     * restarts the step timer, clears the opponent's skip and wait counters, ends the game if the
     * board is full, scrolls to the point if needed, and updates frames and scores.
     */
    public void gameSetOpponent(int position) {

            float position2 = position;
            int pointY = (int) (position2 / (gameBoard.getSize() + 1) + 1);
            int pointX = (int) (position2 % (gameBoard.getSize() + 1));

            
            
            if (IsOnBoard(pointX, pointY) && !IsEndGame() && DoStep(new TGamePoint(pointX, pointY, ActivePlayer), (byte) ActivePlayer, true)) {
            	SoundManager.playVibration(40);
            	SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
                isStepTimer = true;
                stepTimer = TIMER;
                oppSkips = 0;
                oppTimerOff = false;
                oppTimerOffTimer = 0;


                isDrawTimer = true;
                drawTimer = 0.0f;

                if (IsEndGame())
                    endGame();

                if (!isDotVisible(pointX,pointY))
                    centerGameBoard(pointX, pointY);

                if (!isTimerOn) {
                    if (ActivePlayer == b_color) {
                    	FramePointPlayer2=new TGamePoint (pointX, pointY, ActivePlayer);
                    } else {
                    	FramePointPlayer1=new TGamePoint (pointX, pointY, ActivePlayer);
                    }
                } else {
                    if (ActivePlayer == b_color) {
                    	FramePointPlayer1=new TGamePoint (pointX, pointY, ActivePlayer);
                    } else {
                    	FramePointPlayer2= new TGamePoint (pointX, pointY, ActivePlayer);
                    }
                }
                textScorePlayer1.setText(CurGameState[brFirst].Gain + "");
                textScorePlayer2.setText(CurGameState[brSecond].Gain + "");
            }
    }

    @Override
    public void bluetoothMessage(int what, String msg) {

    }    
    
    @Override
	public void pluginMessage(String message, String value) {
	
	}
    
	/**
	 * Sends "I2" once per game, guarded by Data.ONLINE_IN_GAME, which inGame checks as well.
	 */
	@Override
	public void create(){
		if(!Data.ONLINE_IN_GAME) {
                Data.ONLINE_IN_GAME = true;
                gr.onlineMultiplayerResolver.sendReliableMessage(("I" + 2).getBytes());
            }
	}

    /**
     * Projects the node to screen pixels and reports whether it lies within the 1024x600 area.
     */
    public boolean isDotVisible(int pointX,int pointY){
        Vector3 newVector = new Vector3(pointX* gameBoard.getCell()+gameBoard.getX(), pointY* gameBoard.getCell()+ gameBoard.getY(), 1);
        gr.getCamera().project(newVector,0,0, 1024,600);
        if (newVector.x > 1024 || newVector.x < 0 || newVector.y > 600 || newVector.y < 0)
            return false;
        else
            return true;
    }
    
	/**
	 * Sets up the animated scroll: the target board position puts the node at the screen centre,
	 * (512, 300) unprojected through the camera. p_X and p_Y give the direction on each axis, and
	 * the total shift is kept so the fortress lines can be moved once the scroll ends.
	 */
	public void centerGameBoard(int cellX, int cellY)
      {
        Vector3 newVector = new Vector3(512, -300, 1);
        gr.getCamera().unproject(newVector, 0, GameRenderer.WinH - 1, 1024, 600);
          
        gameBoardAimX = newVector.x - cellX * gameBoard.getCell();
        gameBoardAimY = newVector.y - cellY * gameBoard.getCell();
        
        if(gameBoardAimX>gameBoard.getX())p_X=1;else p_X=-1;
        if(gameBoardAimY>gameBoard.getY())p_Y=1;else p_Y=-1;
        isMoveGameBoard=true;
        xReady=false;yReady=false;
        gameBoardDeltaAimX=gameBoardAimX - gameBoard.getX();
        gameBoardDeltaAimY=gameBoardAimY - gameBoard.getY();
      }

    /**
     * Lowers the board at 1400 units per second until it reaches the centred y, holding x centred,
     * then clears isStartAnimation.
     */
    public void startAnimation(float delta)
    {
        float newCellY = 300 - (gameBoard.getCell() * (gameBoard.getSize() + 1)) / 2;
        if(gameBoard.getY() > newCellY)
            gameBoard.setY(gameBoard.getY() - (1400 * delta));
        else
        {
            gameBoard.setY(newCellY);
            isStartAnimation = false;
        }
        gameBoard.setX(512 - (gameBoard.getCell() * (gameBoard.getSize() + 1)) / 2);
    }
    /**
     * Slides the board and its lines down at 1550 units per second to y = -1400, then clears
     * isEndAnimation so that update can switch scenes.
     */
    public void endAnimation(float delta)
    {

        if(gameBoard.getY() > -1400)
        {
            gameBoard.setY(gameBoard.getY() - (1550 * delta));
            for (int i = 0; i < masDrawLines.size; i++)
                masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() - (1550 * delta));

        }
        else
        {
            gameBoard.setY(-1400);
            isEndAnimation = false;
        }
    }


    /**
     * Moves each axis at 1005 units per second toward the target in the given direction, snapping
     * to it once it is reached or passed. When both axes are done, the lines, hidden during the
     * scroll, jump by the total shift.
     */
    public void centerGameBoard(int  p_X,int p_Y,float delta)
      {
        if(p_X>0)
        {
            if(gameBoard.getX() < gameBoardAimX)
                gameBoard.setX(gameBoard.getX() + (1005 * delta));
            else 
                {
                	gameBoard.setX(gameBoardAimX);
                	xReady=true;
                }
        }
        else
        {
            if(gameBoard.getX() > gameBoardAimX)
                gameBoard.setX(gameBoard.getX() - (1005 * delta));
            else {gameBoard.setX(gameBoardAimX);xReady=true; }
        }

        if(p_Y>0)
        {
            if(gameBoard.getY() < gameBoardAimY)
                gameBoard.setY(gameBoard.getY() + (1005 * delta));
            else {gameBoard.setY(gameBoardAimY);yReady=true; }
        }
        else
        {
            if(gameBoard.getY() > gameBoardAimY)
                gameBoard.setY(gameBoard.getY() - (1005 * delta));
            else {gameBoard.setY(gameBoardAimY);yReady=true; }
        }

        if(xReady&&yReady) {
        	
        	isMoveGameBoard=false;
        	gameBoardAimX=-1;gameBoardAimY=-1;
        	for (int i = 0; i < masDrawLines.size; i++)
        	        masDrawLines.get(i).setPosition(masDrawLines.get(i).getX()+gameBoardDeltaAimX, masDrawLines.get(i).getY()+gameBoardDeltaAimY);
        	}
     }

	@Override
	public void runNewThread() {
		
	}

	/**
	 * Registers the online service callbacks for this match; setScene removes them when switching
	 * to most other scenes.
	 */
	public void setGameServicesListener() {
		gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {

			// Splits the message on spaces and handles each number in order, skipping "G" and
			// empty tokens. A positive number is an opponent move, after which this player may
			// move unless the final phase runs. The negative codes are a stop offer, end of game,
			// the start of the opponent's final phase, surrender and the opponent's timeout.
			@Override
			public void readMessage(String message) {
				 String[] parts = message.split(" ");

                    for (int i = 0; i < parts.length; i++) {
                    	if(!parts[i].equals("G"))
                    	{
                    		if(!parts[i].equals(""))
                    		{
                    		if(Integer.valueOf(parts[i]) > 0) {
                    			gameSetOpponent(Integer.valueOf(parts[i]));
                    			if(!isTimerOn)
	        	                    step=true;
                    		}
        	                else if(Integer.valueOf(parts[i]) == SUGGEST_STOP_GAME) {
		                         // Stop offer: opens the answer popup, starts the 40-second
		                         // decision countdown and pauses the step timer.
		                         if(!isStopGamePopup){
		                                nStopGamePopup.openPopup();
		                                isStopGamePopup = true;
                                }
                                isStopTimerDecision = true;
		                         StopTimerDecision = TIMER;
		                         isStepTimer = false;
                            }

                    		// The opponent ended the game: answers with GOTO_END_SCENE, picks the
                    		// result by score, and clears isExit so that dispose does not leave
                    		// the game again.
                    		if (Integer.valueOf(parts[i]) == GOTO_END_SCENE) {
                                if (CurGameState[brFirst].Gain>CurGameState[brSecond].Gain) {

                                    gr.getCamera().zoom = 1;
                                    gr.getCamera().update();

                                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                                    isEndAnimation = true;
                                    newScene = 3;
                                } else if (CurGameState[brFirst].Gain<CurGameState[brSecond].Gain) {

                                    gr.getCamera().zoom = 1;
                                    gr.getCamera().update();

                                	gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                                    isEndAnimation = true;
                                    newScene = 4;
                                } else {

                                    gr.onlineMultiplayerResolver.sendReliableMessage(("G " + GOTO_END_SCENE + " ").getBytes());
                                    isEndAnimation = true;
                                    newScene = 6;
                                }

                                Data.OPPONENT_IN_GAME = false;
                                isExit=false;
                            }
        	                // The opponent declined this side's stop offer and now places alone:
        	                // closes the stop popups, hands the turn over for the rest of the game
        	                // and starts the final timer.
        	                if (Integer.valueOf(parts[i]) == START_END_TIMER) {
        	                	
        	                	nPausePopup.setSuggestStopAlpha();
                                if(isWaitPopup) {
                                    nWaitPopup.setText(Language.OPPONENT_STEP);
                                    isWaitPopupTimer = true;
                                }
        	                	
                                if(isStopGamePopup)
                                {
                                	nStopGamePopup.closePopup();
                                	isStopGamePopup=false;
                                }
                            ActivePlayer=2;
                            step=false;
                            isTimerOn = true;
                            endTimer = TIMER;
                            isSoundTimer = true;

                            isDrawTimer = true;
                            drawTimer = 0;
                            }
        	                // Surrender: shows the message, and the wait-popup timer then leads to
        	                // the win scene 3.
        	                if (Integer.valueOf(parts[i]) == CAPITULATION) {
                                isOppSurrendered = true;
                                isWaitPopupTimer = true;
                                if(isWaitPopup){
                                    nWaitPopup.setText(Language.OPPONENT_SURRENDERED);
                                    isWaitPopupTimer = true;
                                }else {
                                    nWaitPopup.setText(Language.OPPONENT_SURRENDERED);
                                    nWaitPopup.openPopup();
                                    isWaitPopup = true;
                                }
                            }
                            // The opponent's step timer expired; update uses this to take the
                            // turn.
                            if(Integer.valueOf(parts[i]) == STEP_TIMER)
                                oppTimerOff=true;
                    }}
				}
			}

			// On the first call, marks the game joined and sends "I2". Later calls send this
			// player's room index and nickname as "S<index>/<nickname>".
			@Override
			public void inGame(int msg) {
				Data.ONLINE_PLAYERS_IN_GAME=true;
				if(!Data.ONLINE_IN_GAME) {
                		Data.ONLINE_IN_GAME = true;
                		gr.onlineMultiplayerResolver.sendReliableMessage(("I" + 2).getBytes());
                	}
                	else
                	{
                		 Data.SEND_NICKNAMES=true;
                		gr.onlineMultiplayerResolver.sendReliableMessage(("S" + Data.M_INDEX_O + "/" + Data.NICKNAME1).getBytes());
                	}
			}

			// Counts the game for the league mode, reads the opponent's name from
			// "<index>/<name>", sends this player's nickname once, removes the progress dialog,
			// sets the turn as setGame does and starts the step timer.
			@Override
			public void startGameMsg(String message) {
                // League counters: modes 1 and 2 count only when the corresponding open flags are
                // unset, and mode 3 always counts.
                switch (Data.MODE_LEAGUE)
                {
                    case 1:
                        if(!Data.IS_OPEN_1&&!Data.IS_OPEN_PREM)
                        Data.M_GAME_1++;
                        break;
                    case 2: if(!Data.IS_OPEN_PREM)
                    Data.M_GAME_2++;
                    break;
                    case 3: Data.M_GAME_3++;
                    break;

                }
                    String []parts = message.split("/");
                    Integer.valueOf(parts[0]);
                    Data.OPPONENT_NAME=parts[1];
                    isChangeOpponentName = true;

                    if(!Data.SEND_NICKNAMES)
                    {
                        Data.SEND_NICKNAMES = true;
                        gr.onlineMultiplayerResolver.sendReliableMessage(("S" +
                                 Data.M_INDEX_O + "/" + Data.NICKNAME1).getBytes());
                    }

			    gr.platformResolver.removeProgressDialog();
				
				if (Data.M_INDEX_O == 0) {
                    step = true;
                	ActivePlayer=1;
                    startActivePlayer = 1;
                	
                }
                else
                {
                    step =  false;
	                ActivePlayer=2;
                    startActivePlayer = 2;

	                }

                    isStepTimer = true;
                    stepTimer = TIMER;
                    isDrawTimer = true;
                    drawTimer = 0.0f;
                    oppSkips = 0;
                    mySkips = 0;
			}

			// Asks the renderer to start a new online game scene and clears isExit.
			@Override
			public void onRestart(String message) {
				gr.setStartLeaf(GameRenderer.SceneName.GameOnline,35);
                isExit=false;
			}

			@Override
			public void peerName(String msg) {
				
			}

			// Shows the opponent-left message; the wait-popup timer then leads to scene 40.
			@Override
			public void peerLeft(int msg) {
		          
				isOppLeft = true;
                isWaitPopupTimer = true;
		            if(isWaitPopup){
		                nWaitPopup.setText(Language.OPPONENT_LEFT);
		                isWaitPopupTimer = true;
		            }else {
                        nWaitPopup.setText(Language.OPPONENT_LEFT);
                        nWaitPopup.openPopup();
		                isWaitPopup = true;
		            }
			}

			// The room has already been left, so dispose must not call leaveGame.
			@Override
			public void onLeftRoom() {
				isExit=false;
			}
		});
		
	}
    
}
