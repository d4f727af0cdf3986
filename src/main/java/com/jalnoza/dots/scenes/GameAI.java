/*
 * Runs one dots game between a human and the computer: the board is a byte grid of owner and
 * marker bits, DoStep applies each move, and the scene draws points, fortress outlines and filled
 * areas. A new point may close a ring of its owner's points around enemy points (Attack,
 * CaptureFortress) or land inside an enemy enclosure (CounterAttack); either way the gains in
 * CurGameState change. The computer simulates moves with DoStep in logging mode and undoes them
 * with RollBack, collects candidate cells in perspPoints and ranks them with GetMinMaxEstimate and
 * PositionEstimate. update drives timers, board animations, the delayed computer move and the
 * switch to a result scene, and present draws each frame. Touch, pan and pinch handlers turn input
 * into grid cells, board scrolling and camera zoom.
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
import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.dots.AnimatedFrame;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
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

import java.util.Random;




public class GameAI extends Scene implements InputProcessor, GestureDetector.GestureListener {
	
	/**
	 * Length in seconds of the timed finish started from the pause popup; update counts endTimer
	 * down from it, and the label turns red below 11.
	 */
	protected static final float TIMER = 40;
	private ShapeRenderer renderer;
    private float oldAlpha = 1;
    private Color color;
    /**
     * Multiplier that setGame applies to the capacity of each move's change list and of the
     * caCheckingPoints and cfCheckingPoints arrays.
     */
    private int debugconst = 2;
    // Board cell flags: owner bits, dead marker and temporary search markers
    private byte brFree = 0x00;
    /**
     * Owner values double as player numbers: brFirst (1) is the human, brSecond (2) the computer,
     * and both index CurGameState directly.
     */
    private byte brFirst = 0x01;
    private byte brSecond = 0x02;
    /**
     * brDead combined with an owner bit marks a captured point (plus brInside when CaptureFortress
     * took it); alone it marks captured empty territory. TrySetPoint treats any nonzero cell as
     * taken.
     */
    private byte brDead = 0x04;
    /**
     * brCheck marks own points already visited by the depth-first search in Attack; ResetStack
     * clears it through aServerStack afterwards.
     */
    private byte brCheck = 0x08;
    /**
     * brInside is set together with brDead on enemy points taken by CaptureFortress, which lets
     * PushNextPoints and CaptureFortress tell them apart from points killed by CounterAttack.
     */
    private byte brInside = 0x10;
    /**
     * brCheck2 marks the cells of the shortened ring built by ReduceEmptyCycles until Attack
     * resets them.
     */
    private byte brCheck2 = 0x20;
    /**
     * brCheck3 marks cells already taken from a flood-fill stack; PushNextPoints never pushes a
     * cell that carries it.
     */
    private byte brCheck3 = 0x40;
    /**
     * brCheck4 marks the walling player's points met by a flood fill, and GetRing later traces
     * those marks to get the fortress outline. As a byte it holds -128.
     */
    private byte brCheck4 = (byte)0x80;
    /**
     * Holds the board's screen origin, size and cell spacing; the board moves by changing its X
     * and Y, and drawn positions are computed from them.
     */
    private TGameBoard  gameBoard;
    /**
     * Finger distance seen at the previous pinch event; 0 means no pinch is in progress.
     */
    private float lastDistance = 0;
   
    private GameRenderer gr;
    private Resources res;
    private Data data;

    private SpriteBatch batch;
    private SpriteBatch batchGUI;
    private PolygonSpriteBatch polyBatch;

   InputMultiplexer inputMultiplexer;

    
    private Button btnPause;
    private PausePopup nPausePopup;
    private FirsthelpPopup nFirstHelpPopup; 

    private Sprite spPaper;
    private Sprite spLineHor;
    private Sprite spLineVer;
    private Sprite spPointBlue;
    private Sprite spPointRed;
    private Sprite spPointRedFrame;
    private Sprite spPointBlueFrame;
    private Sprite spBordersTop;
    private Sprite spBordersBottom;
    private Sprite spBordersRight;
    private Sprite spBordersLeft;
    /**
     * Grid cell under the last press, or -1 after pan, pinch or the pause button cancelled it;
     * touchUp places a point only when the release lands on this same cell.
     */
    private int attackPointX;
    private int attackPointY;
    /**
     * Sprite for the half-transparent preview dot at alphaPoint in double-tap mode; present
     * rebuilds it each frame.
     */
    private Sprite aPoint;
    
    /**
     * Fortress edge sprites kept in absolute screen positions, so each path that moves gameBoard
     * (pan, endAnimation, centerGameBoard with delta) shifts them by the same amount.
     */
    private Array<Sprite> masDrawLines;
    /**
     * Points drawn on the board; KillPoint sets a captured entry's color to 0 so drawDot skips it,
     * and adds a copy to masDrawKilledPoints.
     */
    private Array<TGamePoint>  masDrawPoints;
    private Array<TFortress>  masDrawFortress;
    /**
     * Filled fortress polygons whose vertices are relative to the board origin; present moves each
     * one to gameBoard's X and Y before drawing.
     */
    private Array<PolygonSprite> masDrawSquare;
    private EarClippingTriangulator dt;
    
    private Array<TGamePoint>  masDrawKilledPoints;
    
    /**
     * Number of lines per side; playable cells run from 1 to BoardSize on both axes.
     */
    private int BoardSize;
    /**
     * Cell flags indexed [x][y], sized BoardSize + 2 so that offsets of ±1 from cells 1..BoardSize
     * stay inside the array.
     */
    private byte[][] Board;
    private int CellSize;
    /**
     * Per-player Gain (enemy points captured) and Count (points placed), indexed by player number
     * 1 or 2.
     */
    private TPlayerInfo[] CurGameState;
    /**
     * Net point change of the latest TrySetPoint: +1 per enemy point captured or own point handed
     * back, -1 when the new point is killed by CounterAttack.
     */
    private int  LastPrize;
    /**
     * Net empty cells claimed by the latest move: +1 per cell made territory by CaptureFortress,
     * -1 per cell given to the enemy by CounterAttack.
     */
    private int LastEmptySquare;
    /**
     * When false, CaptureFortress also hands back own points captured with brInside; setGame sets
     * it to the inverse of Data.isVassalOn.
     */
    private boolean Vassal;
    /**
     * Move history indexed by CurrentSeq: mover, point, both players' gains and counts after the
     * move, and for simulated moves the board changes RollBack needs.
     */
    private TMoveInfoEx[] PGamSeq;
    /**
     * Index of the latest move in PGamSeq, -1 before the first move.
     */
    private int CurrentSeq;
    private boolean ComputerGame;
    /**
     * Player number (1 or 2) allowed to move; DoStep rejects any other mover.
     */
    private int ActivePlayer;
    /**
     * Depth selector for ComputerMove: 0 runs no collection pass, 1 simulates single moves, higher
     * values add one more simulated level.
     */
    private int GameLevel;
    /**
     * True while a search runs; touchUp refuses human moves and update holds back the stored
     * computer move until it is false.
     */
    private boolean ComputerThinking;
    /**
     * Level chosen at start; GameLevel may later drop to 0 for the timed finish, but this keeps
     * the original value for the achievement in setScene.
     */
    private int GameLevelInit;
    
    /**
     * Depth-first path of own points in Attack; aRing2 receives its shortened form and
     * aServerStack every point marked brCheck.
     */
    private TGamePoint[] aRing1;
    private TGamePoint[] aRing2;
    private TGamePoint[] aServerStack;
    /**
     * Work arrays of CounterAttack: attacker points marked brCheck4, the flood-fill stack, and the
     * cells popped in order.
     */
    private TGamePoint[] cabrCheck4Stack;
    private TGamePoint[] caFillingArea;
    private TGamePoint[] caCheckingPoints;
    
    /**
     * The same three work arrays for CaptureFortress.
     */
    private TGamePoint[] cfBrCheck4Stack;
    private TGamePoint[] cfFillingArea;
    private TGamePoint[] cfCheckingPoints;
    /**
     * Ring cells saved by SaveFortress during the collection passes, without duplicates;
     * GetBestPoints takes the entries that are free as candidate moves.
     */
    private TGamePoint[] perspPoints;
    private int perspPointsDepth;
    /**
     * Cell of the double-tap preview, (-1, -1) when none; its color is the player who tapped.
     */
    private TGamePoint alphaPoint;

    
    /**
     * Request for a computer move; update starts the search on the next frame with no open pause
     * popup and no board glide.
     */
    private boolean AIMove=false;
    
    
    
    /**
     * Candidates tied for the top GetMinMaxEstimate score, filled by GetBestPoints.
     */
    TGamePoint[] BestPoints;
    
    private Random random;
    
	/**
	 * Seconds since the search was started; a stored move is played only after timerAndroidLimit
	 * (0.7 s).
	 */
	private float timerAndroid = 0;
	private float timerAndroidLimit = 0.7f;
	/**
	 * True from the start of a search until update has played or dropped its result; human taps
	 * are ignored meanwhile.
	 */
	private boolean timerAndroidBool = false;
	/**
	 * Move found while timerAndroidBool was set, which update plays after the delay; null when
	 * there is nothing left to play.
	 */
	private TGamePoint LastCompPoint = new TGamePoint();
   
	/**
	 * Last cells played by each side, for the highlight frames; the start values lie far off the
	 * board so no frame shows before the first move.
	 */
	private TGamePoint FramePointPlayer1 = new TGamePoint(-1000,-1000, 1);
	private TGamePoint FramePointPlayer2 = new TGamePoint(-1000,-1000, 2);
	
	/**
	 * True while the pause popup is open; it stops the countdown, the start of a computer turn and
	 * touch moves.
	 */
	private boolean isPopupPause = false;
	
	/**
	 * Opacity for the preview dot and for the labels of the side that is not acting.
	 */
	private final float alpha = 0.5f;
	
	/**
	 * True during the timed finish, when only the computer moves and DoStep keeps ActivePlayer
	 * unchanged.
	 */
	private boolean isTimerOn = false;
	private float endTimer;
	
	/**
	 * Blink clock for the timer label below 11 seconds: isDrawTimer flips every 0.3 s.
	 */
	private float drawTimer;
	private boolean isDrawTimer;
	
	/**
	 * Two-second wait before endGame once the human has no inner points left in the timed finish.
	 */
	private float earlyStopTimer = 2;
	private boolean isEarlyStopTimer = false;
	
	/**
	 * Scene number requested by endGame or a popup button, -1 for none; update switches only after
	 * the end animation has finished.
	 */
	private int newScene = -1;
	private final int PAPER_TIMER_X = -15;
	private final int PAPER_TIMER_Y = 400;
	
	/**
	 * True during the collection passes; DoStep then keeps ActivePlayer, and captures or
	 * counter-attacks in simulated moves save their rings through SaveFortress.
	 */
	private boolean checking = false;
	
	/**
	 * True while the board glides toward a target set by centerGameBoard(int, int); p_X and p_Y
	 * hold the direction (+1 or -1) of each axis.
	 */
	private boolean isMoveGameBoard = false;
	private int p_X;
	private int p_Y;
	
	/**
	 * Set as each axis of the glide reaches its target; both must be set before the glide ends.
	 */
	private boolean xReady = false;
	private boolean yReady = false;
	private float gameBoardAimX;
	private float gameBoardAimY;

	/**
	 * Total shift of the current glide, applied to masDrawLines in one step when it finishes.
	 */
	private float gameBoardDeltaAimX;
	private float gameBoardDeltaAimY;
	
	/**
	 * The board drops into place at start and slides down off screen at the end; update runs
	 * whichever flag is set.
	 */
	private boolean isStartAnimation = true;
	private boolean isEndAnimation = false;
	
	private boolean isFirstHelpPopup = false;
	/**
	 * Seconds the first-help popup stays open unless a touch closes it earlier.
	 */
	private float helpTimer = 6;
	
	Label.LabelStyle styleEnterRed;
	
	/**
	 * Player number drawn in red; b_color is the one drawn in blue. With Data.isRedDot set the
	 * human (1) is red.
	 */
	private int r_color;
	private int b_color;
	
	
	 private Label textNickPlayer;
	 private Label textScorePlayer;
	 private Label textNickAndroid;
	 private Label textScoreAndroid;
	 
	 private Label textTimer;
	 
	 
	 private AnimatedFrame animAndroid;
	 
	 /**
	  * On the desktop the search runs inside update; elsewhere it is handed to the platform
	  * resolver.
	  */
	 private Application.ApplicationType appType = Gdx.app.getType();
	 
	 
	 private int boardsize;
	 
    /**
     * Pixel offsets of the frame borders and paper around the grid, set per board size in the
     * constructor; a size other than 15, 25 or 35 leaves them 0.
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
  * Builds the batches, input chain, popups, sprites and labels, calls setGame, and opens the
  * first-help popup unless Data.isFirstHelpShowed is already set.
  */
 public GameAI(GameRenderer gr, int boardsize) {
        super(gr);
    	
    	this.boardsize = boardsize;
    	
        renderer = new ShapeRenderer();
        this.gr = gr;
        res = gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        batchGUI = new SpriteBatch();
        polyBatch = new PolygonSpriteBatch();
       
        
        
        renderer.setProjectionMatrix(this.gr.getCamera().combined);
        batch.setProjectionMatrix(this.gr.getCamera().combined);
        // All four batches start with the camera matrix, but the zoom handlers refresh only batch,
        // polyBatch and renderer, so the GUI keeps the unzoomed view.
        batchGUI.setProjectionMatrix(this.gr.getCamera().combined);
        polyBatch.setProjectionMatrix(this.gr.getCamera().combined);

        this.gr.adsResolver.setVisibleBannerAd(false);
        
        // Border and paper offsets for the three board sizes; other sizes keep zeros.
        switch(boardsize) {
        case 15:  {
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
        } break;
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
       } break;  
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
       } break;  
       
    }
    	 // Processors run in the order added: this scene, the gesture detector, then the pause
    	 // button. The scene's touch handlers return false, so each touch also reaches the
    	 // detector and the button.
    	 inputMultiplexer = new InputMultiplexer();
       inputMultiplexer.addProcessor(this);
       inputMultiplexer.addProcessor(new GestureDetector(this));
       Gdx.input.setInputProcessor(inputMultiplexer);
       Gdx.input.setCatchBackKey(true);
       
       
       
       
       btnPause = new Button(res.texPauseBtn[0], res.texPauseBtn[1], 0, -1, 930, -5, 0, 0, -10, -10 , new IButton() {
    	    	 @Override
 				public void onTouchUp() {
    	    		 if(!isPopupPause) {
    	    			 
    	    			 
    	    			 nPausePopup.openPopup();
    	    			 isPopupPause = true;
    	    		 }
    	    	
    	 } @Override
			public void onTouchDown() {

				// Runs after the scene's touchDown, which is earlier in the multiplexer and has
				// already stored a cell; clearing it keeps the release from placing a point under
				// the button.
				attackPointX = -1;
				attackPointY = -1;
				if(isFirstHelpPopup){
					isFirstHelpPopup = false;
					nFirstHelpPopup.closePopup();
				}
			}

			@Override
			public void onTouchMoved() {}

			@Override
			public void offState() {}});
       inputMultiplexer.addProcessor(btnPause);

      
       nPausePopup = new PausePopup(gr, inputMultiplexer, new IPopup(){
			@Override
			public void onBtn1() {
				isPopupPause = false;
				nPausePopup.closePopup();
				
				
			}

			@Override
			public void onBtn2() {
			     // Stop request: random.nextBoolean picks the path. On true, if
			     // isPerspectiveToContinue holds, the computer gets TIMER seconds of uninterrupted
			     // moves at level 0; otherwise, and on false, the game ends with scene 3 (human
			     // ahead), 4 (computer ahead) or 2 (tie).
			     if(random.nextBoolean()){
					   if(!isPerspectiveToContinue()) {
						   if(CurGameState[brFirst].Gain > CurGameState[brSecond].Gain){
			    				isEndAnimation = true;
			    				newScene = 3;
			    			}
			    			else if(CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {
			    				isEndAnimation = true;
			    				newScene = 4;
			    			}
			    			else {
			    				isEndAnimation = true;
			    				newScene = 2;
			    			}
					   }
					   else {
		            	    isPopupPause = false;
		            	    nPausePopup.closePopup();
							// Timed finish: DoStep stops passing the turn while isTimerOn is set
							// and update re-arms AIMove after each move, so the computer keeps
							// playing until the clock or the early stop ends the game.
							isTimerOn = true;
							
							endTimer = TIMER;
							AIMove=true;
							ActivePlayer = 2;
			             	GameLevel=0;
						 				   }
				 }
			     else {
			    	 if(CurGameState[brFirst].Gain > CurGameState[brSecond].Gain){
			    			isEndAnimation = true;
			    			newScene = 3;
			    		}
			    		else if(CurGameState[brFirst].Gain < CurGameState[brSecond].Gain) {
			    			isEndAnimation = true;
			    			newScene = 4;
			    		}
			    		else {
			    			isEndAnimation = true;
			    			newScene = 2;
			    	    }
			     }
				nPausePopup.setSuggestStopAlpha();
				
			}

			@Override
			public void onBtn3() {
				// Gives up: the game ends as a loss (scene 4) after the end animation.
				isPopupPause = false;
				nPausePopup.closePopup();
				isEndAnimation = true;
				newScene = 4;
			}

			@Override
			public void onBtn4() {
				// Leaves for the pre-game scene (5) after the end animation.
				isPopupPause = false;
				nPausePopup.closePopup();
				isEndAnimation = true;
				newScene = 5;
			}

			@Override
			public void onBtn5() {
				// Toggles double-tap placement, read by touchUp and present.
				Data.isDoubleClickOn = !Data.isDoubleClickOn;
				
				
				
			}
       	
        	
        });
            
         // The help popup has no callbacks; update closes it after helpTimer and any touch closes
         // it earlier.
         nFirstHelpPopup = new FirsthelpPopup(gr, inputMultiplexer, null);
         if(boardsize == 15) nFirstHelpPopup.setScaleText();
        

        spPaper = new Sprite(res.texBgGameBoard);
       
        spLineHor = new Sprite(res.texGridLineHor);
        spLineVer = new Sprite(res.texGridLineVer);
        spPointBlue = new Sprite(res.texPointBlue);
        // scale(-0.3f) lowers the sprite scale from 1 to 0.7.
        spPointBlue.scale(-0.3f);
        spPointRed = new Sprite(res.texPointRed);
        spPointRed.scale(-0.3f);
        
        spPointRedFrame = new Sprite(res.texPointRedFrame);
        spPointRedFrame.setPosition(-10, -10);
        spPointBlueFrame = new Sprite(res.texPointBlueFrame);
        spPointBlueFrame.setPosition(-10, -10);
        
        spBordersTop = new Sprite(res.texPaperFrameTop);
   	    spBordersBottom = new Sprite(res.texPaperFrameBottom);
   	    spBordersRight = new Sprite(res.texPaperFrameRight);
   	    spBordersLeft= new Sprite(res.texPaperFrameLeft);
   	    
   	    aPoint = new Sprite();
   	    
   	    Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f,1));
   	    styleEnterRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.619f, 0.0275f, 0.004f, 1));
   	 
   	 // The human's labels take the human's colour and the computer's take the other one.
   	 if(Data.isRedDot) {
   		 b_color = 2;
   		 r_color = 1;
   		 textNickPlayer = new Label("", styleEnterRed); 
     	 textScorePlayer = new Label("", styleEnterRed); 
     	 textNickAndroid = new Label("", style); 
     	 textScoreAndroid = new Label("", style);
         
   	 }
	 else  {
		 b_color = 1;
		 r_color = 2;
		 textNickPlayer = new Label("", style); 
    	 textScorePlayer = new Label("", style); 
    	 textNickAndroid = new Label("", styleEnterRed); 
    	 textScoreAndroid = new Label("", styleEnterRed);
	 }
	 
	
	 
	     textTimer = new Label("", style);
   	     textTimer.setFontScale(0.7f);
     	 textTimer.setPosition(60,442);
     	 textTimer.setAlignment(Align.left);
     	 textTimer.setText(": " + 40 + ".0");
   	 
 	    textNickPlayer.setPosition(5,565);
 	    textNickPlayer.setFontScale(0.7f);
  		textNickPlayer.setAlignment(Align.left);
  		textNickPlayer.setText(Data.NICKNAME1 + " :");  
   	 
   	    textNickAndroid.setPosition(59,520);
 	    textNickAndroid.setFontScale(0.7f);
  		textNickAndroid.setAlignment(Align.left);
  		textNickAndroid.setText(":"); 
   	 
    
  		textScorePlayer.setPosition(250,565);
   		textScorePlayer.setFontScale(0.7f);
   		textScorePlayer.setAlignment(Align.right);
   		textScorePlayer.setText("" + 0);
   	 
        textScoreAndroid.setPosition(250,520);
  		textScoreAndroid.setFontScale(0.7f);
  		textScoreAndroid.setAlignment(Align.right);
  		textScoreAndroid.setText("" + 0);



   	 
    	animAndroid = new AnimatedFrame(res.tAnim_Android);
   	 animAndroid.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        // setGame sizes spPaper and the grid sprites, so it must run after they are created.
        setGame();
        
        
        if(!Data.isFirstHelpShowed) {
        	nFirstHelpPopup.openPopup();
        	isFirstHelpPopup = true;
        	Data.isFirstHelpShowed = true;
        }
        
    }
     
     
     
   
    
   
	/**
	 * Resets a game: allocates board, history, scores and work arrays for BoardSize, empties the
	 * draw lists and parks the board above the screen for the start animation.
	 */
	public void setGame() {
			
		isDrawTimer = true;
		drawTimer = 0;
		timerAndroid = 0;
		
		

		
		BoardSize = boardsize;
		// Fixed spacing in pixels passed to TGameBoard.
		CellSize = 33;
         
		Vassal = !Data.isVassalOn;

       gameBoard = new TGameBoard(0,0,BoardSize,CellSize);
       
       // These sizes are provisional; present sets paper, borders and grid lines again every
       // frame.
       spPaper.setSize(BoardSize*CellSize+CellSize/2, BoardSize*CellSize+CellSize/2);
       spBordersTop.setSize(BoardSize*CellSize, res.texGridLineHor.getRegionHeight());
       spBordersBottom.setSize(BoardSize*CellSize, res.texGridLineHor.getRegionHeight());
       spBordersLeft.setSize(res.texGridLineVer.getRegionWidth(), BoardSize*CellSize);
       spBordersRight.setSize(res.texGridLineVer.getRegionWidth(), BoardSize*CellSize);
       spLineHor.setSize(BoardSize*CellSize, res.texGridLineHor.getRegionHeight());
       spLineVer.setSize(res.texGridLineVer.getRegionWidth(), BoardSize*CellSize);


       alphaPoint = MakePoint(-1, -1);
       
       
       ActivePlayer = brFirst;
		
		ComputerGame = true;
		// GameLevel is one below Data.ANDROID_LEVEL, so level 1 selects case 0 in ComputerMove.
		GameLevel = Data.ANDROID_LEVEL - 1;
		GameLevelInit = Data.ANDROID_LEVEL - 1; 
		
		ComputerThinking = false;
		

   		masDrawPoints = new Array<TGamePoint>();
   		masDrawKilledPoints = new Array<TGamePoint>();
   		masDrawFortress = new Array<TFortress>();
   		masDrawLines = new Array<Sprite>();
   		masDrawSquare = new Array<PolygonSprite>();
   						
		
		CurrentSeq = -1;
		// A new array is zero-filled, so every cell starts as brFree.
		Board = new byte[BoardSize + 2][BoardSize + 2];
		// dead border beyond the last row and column
		for (int i=0;i<=BoardSize;i++)
			Board[i][BoardSize + 1] = brDead;
		for (int i=0;i<=BoardSize;i++)
			Board[BoardSize + 1][i] = brDead;
		// One slot per cell of a (BoardSize+1)² grid: for BoardSize 15 that is 256 slots, each
		// with room for 512 logged changes.
		PGamSeq = new TMoveInfoEx[(BoardSize + 1) * (BoardSize + 1)];
		for (int i=0;i<PGamSeq.length;i++)
			PGamSeq[i] = new TMoveInfoEx();
		for (int i=0;i<PGamSeq.length;i++)
			PGamSeq[i].BoardChangesList = new TMoveInfo[(BoardSize + 1) * (BoardSize + 1) * debugconst];
		// Three slots so player numbers 1 and 2 index it directly.
		CurGameState = new TPlayerInfo[3];
		for (int i=0;i<CurGameState.length;i++)
			CurGameState[i] = new TPlayerInfo();
		random = new Random();
		cabrCheck4Stack = new TGamePoint[((BoardSize + 1) * (BoardSize + 1))];
		caFillingArea = new TGamePoint[((BoardSize + 1) * (BoardSize + 1))];
		caCheckingPoints = new TGamePoint[((BoardSize + 1) * (BoardSize + 1)) * debugconst];
		cfBrCheck4Stack = new TGamePoint[((BoardSize + 1) * (BoardSize + 1)) + 2 ];
		cfFillingArea = new TGamePoint[((BoardSize + 1) * (BoardSize + 1)) + 2 ];
		cfCheckingPoints = new TGamePoint[(((BoardSize + 1) * (BoardSize + 1)) + 2) * debugconst ];
		aRing1 = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
		aRing2 = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
		aServerStack = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
		BestPoints = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
		
		
		
		
		isStartAnimation = true;
		
		// Places the board at Y 1000, above the view; startAnimation then drops it.
		centerGameBoard();
		
		
		
		}
	
	/**
	 * Centres horizontally in the 1024-wide view: with a cell of 33 and 15 lines the board spans
	 * 33 × 16 = 528, so X = 512 − 264 = 248.
	 */
	public void centerGameBoard() {
	    gameBoard.setX(512 - (gameBoard.getCell() * (gameBoard.getSize() + 1))/2);
		gameBoard.setY(1000);
	}
	/**
	 * Sets the origin so that board-local position (x, y) lands at screen position (512, 300),
	 * without animation.
	 */
	public void centerGameBoard(float x, float y) {
		gameBoard.setX(512 - x);
		gameBoard.setY(300 - y);
	}
	
	
	/**
	 * Plays Who at point if it is Who's turn. CurrentSeq is advanced first because TrySetPoint and
	 * EnterChange write into PGamSeq[CurrentSeq]; on failure it steps back so the slot is reused.
	 * The gains and counts stored after the move are what RollBack restores when the following
	 * move is undone.
	 */
	public boolean DoStep(TGamePoint point, byte Who, boolean imitation)
    {
        boolean Result; 
        
        if (!(Who == ActivePlayer)) return false;

        CurrentSeq ++; 
        Result = TrySetPoint(point, Who, imitation); 
        if (Result) 
        {
        	
            PGamSeq[CurrentSeq].Who = Who; 
            PGamSeq[CurrentSeq].Point = point; 
            PGamSeq[CurrentSeq].Gain[0] = CurGameState[ brFirst ].Gain; 
            PGamSeq[CurrentSeq].Gain[1] = CurGameState[ brSecond ].Gain; 
            
            PGamSeq[CurrentSeq].Count[0] = CurGameState[ brFirst ].Count; 
            PGamSeq[CurrentSeq].Count[1] = CurGameState[ brSecond ].Count; 
            
            
            // The turn passes only outside the timed finish and the collection passes; in both the
            // same player keeps moving.
            if(!isTimerOn) {
            	if(!checking) 	ActivePlayer = NextPlayer(ActivePlayer);
            }
            
        } 
        else 
        {
            CurrentSeq --;
        } 
        return Result; 
     }

	
    /**
     * Places the point if the cell is exactly brFree, then resolves captures. With imitation true
     * this is a real move: it draws the point and kills or draws fortresses. With imitation false
     * it is a search move: it starts a fresh change log and records each altered cell for RollBack
     * instead of drawing.
     */
    public boolean TrySetPoint(TGamePoint point, byte Who, boolean imitation) 
    {
        boolean Result;
       
        Result = (Board[point.x][point.y] == brFree);
        if (!Result) return false;
        
       
        CurGameState[ Who ].Count ++;
        Board[point.x][point.y] = Who;

        if (!imitation) PGamSeq[CurrentSeq].NumberOfChanges = -1; 

        if (imitation) DrawNewPoint(point, Who); 
        
        
        LastPrize = 0; 
        LastEmptySquare = 0; 
        
        // A ring can close only where the new point joins two or more separate groups of its
        // owner's points among its eight neighbours.
        if (NumberNearGroups(point, Who) >= 2) Attack(point, Who, imitation); 
        // Only when nothing was captured and the point is off the edge lines does it test whether
        // it landed inside an enemy enclosure.
        if ((LastPrize == 0) && !(IsNearOut(point))) CounterAttack(point, Who, imitation); 
        
        
        return Result; 
     }

 /**
  * Tests whether Who's new point lies in an area walled by the other player: four straight rays
  * must each meet an Attacker point first, then a flood fill from the point must stay on free
  * cells and never reach an edge line. On success the point and each filled cell become dead, the
  * attacker gains 1 and LastPrize drops by 1.
  */
 public boolean CounterAttack(TGamePoint point, byte Who, boolean imitation) 
    {
        boolean CounterAttack2Sides;  
        int StartFilling;
        int Counter; 
        int Counter1, Counter2;  
        TGamePoint nn; 
        byte Attacker; 
        nn = point; 
         
        Attacker = (byte)NextPlayer(Who); 
       
        // In each of the four directions the first occupied cell must belong to the attacker
        CounterAttack2Sides = false; 
        // For a point at (5,5) with Attacker points at (2,5), (9,5), (5,1) and (5,7) and only free
        // cells between, all four rays pass; an own point at (4,5) would end the test at once.
        for (Counter1 = point.x - 1; Counter1 >= 0; --Counter1)
        { 
            if (Board[Counter1][point.y] == Attacker) { CounterAttack2Sides = true; break; } 
            if (Board[Counter1][point.y] != brFree) return false; 
        } 
        if (!CounterAttack2Sides) return false; 
        CounterAttack2Sides = false; 
        for (Counter1 = point.x + 1; Counter1 <= BoardSize; ++Counter1) 
        { 
            if (Board[Counter1][point.y] == Attacker) { CounterAttack2Sides = true; break; } 
            if (Board[Counter1][point.y] != brFree) return false; 
        } 
        if (!CounterAttack2Sides) return false; 

        CounterAttack2Sides = false; 
        for (Counter1 = point.y - 1; Counter1 >= 0; --Counter1) 
        { 
            if (Board[point.x][Counter1] == Attacker) { CounterAttack2Sides = true; break; } 
            if (Board[point.x][Counter1] != brFree) return false; 
        } 
        if (!CounterAttack2Sides) return false; 

        CounterAttack2Sides = false; 
        for (Counter1 = point.y + 1; Counter1 <= BoardSize; ++Counter1) 
        { 
            if (Board[point.x][Counter1] == Attacker) { CounterAttack2Sides = true; break; } 
            if (Board[point.x][Counter1] != brFree) return false; 
        } 
        if (!CounterAttack2Sides) return false; 

        caCheckingPoints[0] =  point; 
        // Seeds the stack with the point's non-attacker orthogonal neighbours and marks touching
        // attacker points with brCheck4; StartFilling is the stack top and Counter2 the top of the
        // marked list.
        PushNextPointsClass pnpc = PushNextPoints(caFillingArea, -1, point, Attacker, brCheck4, cabrCheck4Stack, -1);
        caFillingArea = pnpc.p;
        StartFilling = pnpc.p_len;
        cabrCheck4Stack = pnpc.Changes;
        Counter2 = pnpc.Changes_Depth;
        
         
        Counter = 0; 
        // Each pass marks the previous cell visited, pops the next and records it in
        // caCheckingPoints. A cell can be pushed twice before it is visited, which is why a popped
        // cell equal to brCheck3 is accepted. An own point, dead cell or edge cell ends the fill
        // as a failure; an empty stack means the area is closed.
        do 
        { 
            if (StartFilling < 0) { CounterAttack2Sides = true; break; } 
            Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] | brCheck3);
            nn = caFillingArea[StartFilling]; 
            --StartFilling; 
             
            ++Counter; 
            caCheckingPoints[Counter] =  nn; 
            if (((Board[nn.x][nn.y] == Attacker) || (Board[nn.x][nn.y] == brFree) || (Board[nn.x][nn.y] == brCheck3)) 
                    && !(IsNearOut(nn))) 
            { 
                pnpc = PushNextPoints(caFillingArea, StartFilling, nn, Attacker, brCheck4, cabrCheck4Stack, Counter2);
                caFillingArea = pnpc.p;
                StartFilling = pnpc.p_len;
                cabrCheck4Stack = pnpc.Changes;
                Counter2 = pnpc.Changes_Depth;
              } 
            else { CounterAttack2Sides = false; break; } 
        } 
        while (true); 

        if (CounterAttack2Sides)
        { 
            CurGameState[ Attacker ].Gain ++; 
            LastPrize--; 
            // The stored value has the marker bits stripped; RollBack writes it back and then
            // clears the point itself.
            if (!imitation) EnterChange(point, (byte)~(brCheck + brCheck2 + brCheck3 + brCheck4) );
            Board[point.x][point.y] = (byte) (brDead | Who); 
            while (Counter>0) 
            { 
                nn =  caCheckingPoints[Counter]; 
                --Counter; 
                Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] & ~brCheck3); 
                // Each cell reached by a successful fill was free, so this mask keeps 0 and
                // RollBack restores brFree.
                if (!imitation) EnterChange(nn, (byte)(brCheck + brCheck2 + brCheck3 + brCheck4) );
                Board[nn.x][nn.y] = brDead; 
                // Each cell lost to the enemy lowers the mover's estimate.
                LastEmptySquare--;
            } 
            
            TGamePoint[] Ring = null ;
            int Ring_Depth = 0 ;
            // For a real move the outline starts at the first brCheck4-marked attacker point on
            // the same row left of the point, scanning from column 0, and GetRing traces it before
            // the final ResetStack clears the remaining marks.
            if (imitation) 
            {
                for (Counter1 = 0; Counter1 <= point.x - 1; Counter1++)
                {
                    if ((Board[Counter1][point.y] & brCheck4) != 0)
                    {
                        TGamePoint[] RingPoints = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
                        for (int k = 0; k < RingPoints.length; k++) RingPoints[k] = new TGamePoint();
                        GetRingClass grc = GetRing(MakePoint(Counter1, point.y), Who, RingPoints, -1, brCheck4);
                        Ring = grc.Ring;
                        Ring_Depth = grc.Ring_Depth;
                        break;
                    }
                }
                KillPoint(point);
                DrawFortress(Ring, Ring_Depth, Attacker);
            }
            
            // In a search move during the collection passes the same ring is saved as candidate
            // cells instead of drawn.
            if(!imitation && checking )
            {
                for (Counter1 = 0; Counter1 <= point.x - 1; Counter1++)
                {
                    if ((Board[Counter1][point.y] & brCheck4) != 0)
                    {
                        TGamePoint[] RingPoints = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)];
                        for (int k = 0; k < RingPoints.length; k++) RingPoints[k] = new TGamePoint();
                        GetRingClass grc = GetRing(MakePoint(Counter1, point.y), Who, RingPoints, -1, brCheck4);
                        Ring = grc.Ring;
                        Ring_Depth = grc.Ring_Depth;
                        break;
                    }
                }
                SaveFortress(Ring, Ring_Depth, Attacker);
            }
        }
        else ResetStack(caCheckingPoints,Counter, (byte)~brCheck3);
        
        // Clears brCheck4 from each attacker point the fill touched, whatever the outcome.
        ResetStack(cabrCheck4Stack, Counter2, (byte)~brCheck4);
         return CounterAttack2Sides; 
    } 



    /**
     * Adds the placed point to the draw list with the mover's number as its colour; drawDot maps
     * that number to a red or blue sprite.
     */
    public void DrawNewPoint(TGamePoint point, int color) {
    	masDrawPoints.add(new TGamePoint(point.x, point.y, color));
    }

    // Counts the separate groups of the player's points among the eight neighbours
    public int NumberNearGroups(TGamePoint point, byte Who) 
    {
        // Walks the eight neighbours as a ring (GetLex positions 0..8, with 8 repeating 0) and
        // counts each start of a run of own points. LexSt[1] applies at corner positions, where an
        // empty corner keeps a run going because the edge neighbours beside it touch diagonally.
        // Own points left and right give 2; own points left and above, with the corner between
        // empty, give 1.
        int Result = 0; 
        byte[][][] LexSt = new byte[2][][]; 
        byte q, CurLex; 
        int x,y;
        x = point.x; y = point.y; 
        LexSt[0] = new byte[][] { {0,1}, {0, 1} };
        LexSt[1] = new byte[][] { {0,1}, {1, 1} }; 
        // The start state is the state after positions 7 and 0, so a run wrapping past position 0
        // is not counted twice.
        q = LexSt[1][GetLex(Who, x, y, 7)][GetLex(Who, x, y, 0)]; 
        for (byte i=1;i<=8;i++)
        {
            CurLex=GetLex(Who, x, y, i); 
            if ((q == 0) && (CurLex == 1)) Result++;
            q = LexSt[(i & 1) ^ 1][q][CurLex];
        } 
       

       return Result; 
    } 
    /**
     * Returns 1 only when the neighbour at ring position i is on the board and exactly Who, so
     * flagged or dead points count as 0.
     */
    public byte GetLex(byte Who, int x, int y, int i) 
    { 
        int[][] xy = new int[2][]; 

        xy[0] = new int[] { -1, -1, -1, 0, 1, 1, 1, 0, -1 };
        xy[1] = new int[] { -1, 0, 1, 1, 1, 0, -1, -1, -1 };
        if (!IsOnBoard(x + xy[0][i], y + xy[1][i])) return 0;
        if (Board[x + xy[0][i]][y + xy[1][i]] == Who) return 1;
        return 0; 
    }
    
    /**
     * Depth-first search over Who's points from the new point, with aRing1 as the current path.
     * When the path cannot grow, has at least four points and its tip touches the start, it is a
     * closed loop: ReduceEmptyCycles shortens it, its bounding box is taken and
     * CheckNonEmptyFortress captures enemy points inside. The search then backtracks to try other
     * branches and returns whether any capture happened.
     */
    public boolean Attack(TGamePoint point, byte Who, boolean imitation) 
    {
        boolean Attack2Sides;  
        int Attack1_Depth, Attack2_Depth;
        int Ring2_Depth; 
        TGameRect BoundRect;  
        TGamePoint nn;
        BoundRect = new TGameRect();
        aRing1[0] =  point;
        nn =  point; 
        
        Attack1_Depth = 0; 
        Attack2_Depth = -1; 
        Ring2_Depth = 0;
        Attack2Sides = false; 
        do 
        { 
            Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] | brCheck);
            ++Attack2_Depth;
            // After a backtrack the same point is pushed again; repeats are harmless because
            // ResetStack only clears a bit.
            aServerStack[Attack2_Depth] = nn; 
            // Mask ~0 requires the cell to equal Who exactly, so points already marked brCheck are
            // not revisited.
            nn = NextPoint( aRing1[Attack1_Depth], Who, (byte)~0 );
            if (nn.x != -1) 
            { 
            	++Attack1_Depth;
                aRing1[Attack1_Depth] = nn; 
            } 
            else
            { 
            	if (Attack1_Depth >= 3)
                {
            		if (IsNear(aRing1[Attack1_Depth], point)) 
                    { 
                        ReduceEmptyCyclesClass recc = ReduceEmptyCycles(aRing1, Attack1_Depth, aRing2, Ring2_Depth);
                        aRing2 = recc.Ring2;
                        Ring2_Depth = recc.Ring2_Depth;
                        
                        if (Ring2_Depth >= 3)
                        {
                            if (IsNear(aRing2[Ring2_Depth], point)) {
                                BoundRect = SetNewBounds(SetDefaultBounds(BoundRect), aRing2, Ring2_Depth);
                                if (CheckNonEmptyFortress(BoundRect, Who, aRing2, Ring2_Depth, imitation)) Attack2Sides = true;
                            }
                        } 
                       // Clears this loop's brCheck2 marks before the search backtracks.
                       ResetStack(aRing2, Ring2_Depth, (byte)~brCheck2);
                      }
                } 
                 if (--Attack1_Depth >= 0) 
                    nn = aRing1[Attack1_Depth]; 
            } 
        } 
        while (Attack1_Depth >= 0);
         // Removes brCheck from each own point visited.
         ResetStack(aServerStack, Attack2_Depth, (byte)~brCheck);
         return Attack2Sides; 
    } 

    /**
     * Shortens a closed path by jumping from each kept point to the farthest later point it
     * touches, marking kept points with brCheck2. At index 0 the scan starts at Ring_Depth − 1,
     * because the last point always touches the first and would end the ring at once. For a path
     * 0..6 whose only shortcut joins 1 and 4, indices 0, 1, 4, 5, 6 are kept and 4 is returned.
     */
    public ReduceEmptyCyclesClass ReduceEmptyCycles(TGamePoint[] Ring1, int Ring_Depth, TGamePoint[] Ring2, int Ring2_Depth) 
    {
        int i, j; 
        TGamePoint nn; 
        int Result=0;

        Ring2[0] = Ring1[0]; 
        Board[Ring2[Result].x][Ring2[Result].y] = (byte) (Board[Ring2[Result].x][Ring2[Result].y] | brCheck2);
        i = 0; 
        // i always grows, since consecutive path points touch and j stops no lower than i + 1.
        while (i < Ring_Depth) {
                   nn = Ring1[i]; 
                   if (i == 0) j = Ring_Depth-1; else j = Ring_Depth;
                   // jump to the farthest ring point that still touches the current one
                   while (j > i) 
                   { 
                       if (IsNear(nn, Ring1[j])) break;
                       j--; 
                   } 
                   i = j;
                   Result ++; 
                   Ring2[Result] = Ring1[i];
                   Board[Ring2[Result].x][Ring2[Result].y] = (byte) (Board[Ring2[Result].x][Ring2[Result].y] | brCheck2);
        }
        return new ReduceEmptyCyclesClass(Ring2, Result);
    } 
    /**
     * True only for the eight neighbours; a point is not near itself.
     */
    public boolean IsNear(TGamePoint A, TGamePoint B) 
    {
        return ( !((A.x == B.x) && (A.y == B.y)) && (Math.abs(A.x - B.x) <= 1) && (Math.abs(A.y - B.y) <= 1) );
    } 
    
    /**
     * Starts with an inverted box so the first ring point sets all four sides.
     */
    public TGameRect SetDefaultBounds(TGameRect BoundBox) 
    {
        BoundBox.Left = BoardSize; 
        BoundBox.Top = BoardSize; 
        BoundBox.Right = 0; 
        BoundBox.Bottom = 0; 
        return BoundBox; 
    } 

    public TGameRect CorrectStackBounds(TGamePoint point, TGameRect BoundBox) 
    {
         if (point.x < BoundBox.Left) { BoundBox.Left = point.x;  }
         
        if (point.x > BoundBox.Right) { BoundBox.Right = point.x; 
           } 
        if (point.y < BoundBox.Top) { BoundBox.Top = point.y; 
            } 
        if (point.y > BoundBox.Bottom) { BoundBox.Bottom = point.y; 
           } 
        return BoundBox; 
    } 
    /**
     * Grows BoundBox in place over Ring[0..RingLen] and returns that same object.
     */
    public TGameRect SetNewBounds(TGameRect BoundBox, TGamePoint[] Ring, int RingLen) 
    {
        TGamePoint nn;
        int i;
        TGameRect Result = new TGameRect();
         for (i = 0; i <= RingLen; i++) 
        { 
       nn = Ring[i]; 
       Result = CorrectStackBounds(nn, BoundBox); 
        } 
        return Result;
    } 
    /**
     * Scans only the strict interior of the box, since an enemy point on its border cannot be
     * enclosed by ring points within it. Each exact live enemy point inside the ring starts a
     * CaptureFortress; points it captures turn dead, so later cells of the same area no longer
     * match and are not captured twice.
     */
    public boolean CheckNonEmptyFortress(TGameRect BoundBox, byte Who, TGamePoint[] Ring, int RingLen, boolean imitation) 
    {
        boolean Result; 
        int x, y; 
        boolean PDef; 
        TGamePoint nn; 

        nn = new TGamePoint();
        Result = false; 
        if ( (BoundBox.Right > 0) && (BoundBox.Bottom > 0) )
        {
            for (x = BoundBox.Left+1; x <= BoundBox.Right - 1; x++) 
            { 
                for (y = BoundBox.Top+1; y <= BoundBox.Bottom - 1; y++) 
                { 
                    if (Board[x][y] == NextPlayer(Who))
                    { 
                        nn.x = x; 
                        nn.y = y; 
                        PDef = IsPointInsideRing(nn, Ring, RingLen); 
                        if (PDef)
                        {
                            if ( CaptureFortress(nn, Who, imitation)) Result = true;
                        }
                    }
                }
            }
        }
        return Result; 
    } 

   // Ray casting: counts crossings of the ring below the point
   public boolean IsPointInsideRing(TGamePoint point, TGamePoint[] castle, int castle_Depth) 
    {
       // GetNext tags ring points in the three columns around the point, at or below its row: 1
       // for the left column, 4 for its own, 2 for the right. A run from left through the point's
       // column to right (s reaches 5, then a 2 arrives) or the reverse (6, then a 1) is one
       // crossing and flips Result. For point (5,5), ring points (4,3), (5,2), (6,3) in a row give
       // s = 1, then 5, then a flip.
       boolean Result; 
       int i, z;
        byte   S0, s, S2; 
        i = 0; 
        while (i <= castle_Depth) 
        { 
          if (GetNext(point, castle, i) != 0) ++i; else break; 
        } 

        // The walk must start at an untagged ring point so a run is never split; if every point is
        // tagged there is no such start and the answer is false.
        if (i == castle_Depth + 1) return false; 

        Result = false; 
        S0 = GetNext(point, castle, i); 
        z = i; 
        s = 0; 
        
         do 
         { 
             // Walks the whole ring once and stops back at start index z, whose tag S0 is 0.
             if (i == castle_Depth) i = 0; else i ++; 
             S2 = GetNext(point, castle, i); 
             if (S2 == 0) 
                s = 0; 
             else 
             switch (S2) 
             { 
                 case 1 : { if (s == 6) { Result = !Result; } s = 1; break; } 
                 case 2 : { if (s == 5) { Result = !Result; } s = 2; break; } 
                 default : if (S2 == 4) s = (byte) (s | 4); 
             }
         } 
         while (!((i == z) && (S0 == S2)));

        return Result; 
    } 
    /**
     * Tag of ring point casNum seen from point; 0 when it lies above the point's row or more than
     * one column away.
     */
    public byte GetNext(TGamePoint point, TGamePoint[] castle, int casNum) {
        if (point.y >= castle[casNum].y) 
        {
            switch (point.x - castle[casNum].x) 
            {
                case 0: return 4; 
                case  -1 : return 2;
                 case  1 : return 1;
            }  
        }
         return 0; 
    } 

  	/**
  	 * Flood-fills from an enemy point inside a ring with Who's live points as walls; a fill along
  	 * four directions cannot pass between two diagonally touching walls, so it stays inside the
  	 * ring. Enemy live points become dead and count for Who, own points taken earlier may come
  	 * back, and if anything was captured every free filled cell becomes dead territory. Returns
  	 * whether an enemy point was captured.
  	 */
  	public boolean CaptureFortress(TGamePoint point, byte Who, boolean imitation) 
    {
        boolean Captured;
        int S0, S1, S2;
        TGamePoint nn;
        cfFillingArea[0] = point;
        nn = point;
        S0 = 0;
        S1 = -1;
        S2 = -1;
        Captured = false;
        do 
        {
            if (S0 < 0) break;
            nn = cfFillingArea[S0];
            -- S0;
            ++S1;
            cfCheckingPoints[S1] = nn;
            // A point handed back earlier keeps brInside after losing brDead, so the mask lets it
            // be captured again.
            if ((Board[nn.x][nn.y] & ~brInside) == NextPlayer(Who))
            {
                CurGameState[ Who ].Gain ++; 
                LastPrize ++; 
                if (!imitation) 
                    EnterChange(nn, (byte)~(brCheck + brCheck2 + brCheck3 + brCheck4)); 

                if (imitation) 
                	  KillPoint(nn); 
                Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] | brDead | brInside); 
                Captured = true;
            } 
            else if (!Vassal && (Board[nn.x][nn.y] == (Who | brDead | brInside))|| 
                      (Board[nn.x][nn.y] == (Who | brDead)))
            {
                if (!imitation) EnterChange(nn, (byte)~(brCheck + brCheck2 + brCheck3 + brCheck4));
                Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] & (~brDead));
                CurGameState[ NextPlayer(Who) ].Gain --;
                LastPrize ++;
            } 
            // The cell is marked visited before its neighbours are pushed; walls met are collected
            // with brCheck4 in cfBrCheck4Stack.
            Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] | brCheck3); 
            PushNextPointsClass pnpc = PushNextPoints(cfFillingArea, S0, nn, Who, brCheck4, cfBrCheck4Stack, S2);
            cfFillingArea = pnpc.p;
            S0 = pnpc.p_len;
            cfBrCheck4Stack = pnpc.Changes;
            S2 = pnpc.Changes_Depth;
        }
        while (true);

        while (S1 >= 0) 
        {
            nn = cfCheckingPoints[S1]; 
            S1--; 
            Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] & ~brCheck3); 
            // Empty cells become territory only when the area held at least one enemy point.
            if (Captured && (Board[nn.x][nn.y] == brFree)) { 
                if (!imitation) EnterChange(nn, (byte)~(brCheck + brCheck2 + brCheck3 + brCheck4) );
                Board[nn.x][nn.y] = brDead; 
                LastEmptySquare ++; 
           } 
         }
        S0 = 0;
        TGamePoint[] Ring=null;
        int Ring_Depth=0;
        // For a real capture the drawn outline is the loop of brCheck4-marked walls the fill
        // touched, traced by GetRing from the first marked cell left of the point on its row.
        if (Captured && imitation) {
            for (int Counter1 = 0; Counter1 <= point.x - 1; Counter1++)
            {
                if ((Board[Counter1][point.y] & brCheck4) != 0)
                {
                    nn.y = point.y; 
                    nn.x = Counter1;
                    GetRingClass grc = GetRing(nn, Who, new TGamePoint[(BoardSize + 1) * (BoardSize + 1)], S0, brCheck4);
                    Ring=grc.Ring;
                    Ring_Depth=grc.Ring_Depth;
                    DrawFortress(Ring, Ring_Depth, Who); 
                    break; 
                }
            }
        }

        if((Captured) && (checking) && (!imitation)) {
            for (int Counter1 = 0; Counter1 <= point.x - 1; Counter1++)
            { 
                if ((Board[Counter1][point.y] & brCheck4) != 0)
                {
                    // A point of its own: nn is the caller's scan point here, which SaveFortress
                    // would otherwise keep and the caller's scan move on.
                    nn = new TGamePoint();
                    nn.y = point.y; 
                    nn.x = Counter1;
                    GetRingClass grc = GetRing(nn, Who, new TGamePoint[(BoardSize + 1) * (BoardSize + 1)], Ring_Depth, brCheck4);
                    Ring=grc.Ring;
                    Ring_Depth=grc.Ring_Depth;
                    SaveFortress(Ring, Ring_Depth, Who);
                    break; 
                }
            }
        }
         // brCheck4 is cleared only now, after GetRing has used it.
         ResetStack(cfBrCheck4Stack, S2, (byte)~brCheck4);
        return Captured; 
    }
    
    /**
     * ANDs the mask into each cell of xy[0..Indices]; with Indices −1 nothing changes.
     */
    public void ResetStack(TGamePoint[] xy, int Indices, byte aAttack) 
    {
        while (Indices >= 0) 
        { 
        
            Board[xy[Indices].x][xy[Indices].y] = (byte) (Board[xy[Indices].x][xy[Indices].y] & aAttack); 
            Indices --; 
        } 
     } 
    
    // Records the masked cell value so RollBack can restore it
    public void EnterChange(TGamePoint point, byte OldValue)
    { 
        // Appends to the log of move CurrentSeq, so it is only valid while DoStep's move is in
        // progress; TrySetPoint resets NumberOfChanges to −1 for search moves.
        PGamSeq[CurrentSeq].NumberOfChanges ++; 
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges] = new TMoveInfo();
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point = new TGamePoint();
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.x = point.x; 
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.y = point.y;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].Point.color = point.color;
        PGamSeq[CurrentSeq].BoardChangesList[PGamSeq[CurrentSeq].NumberOfChanges].BoardValue = (byte) (Board[point.x] [point.y] & OldValue); 
     }
    /**
     * Moves a drawn point to the killed list: the copy keeps its colour and is drawn under the
     * fortress fill, while colour 0 hides the original from drawDot.
     */
    public void KillPoint(TGamePoint nn)
         {
        for(int i=0;i<masDrawPoints.size;i++)
        if(masDrawPoints.get(i).x == nn.x && masDrawPoints.get(i).y == nn.y) {
        	masDrawKilledPoints.add(new TGamePoint(nn.x, nn.y, masDrawPoints.get(i).color));
        	masDrawPoints.get(i).color = 0;
        }
         }
     
   
   
    // Pushes orthogonal neighbours that are not the player's live points; marks the player's live points with MarkerBits
    public PushNextPointsClass PushNextPoints(TGamePoint[] points, int p_len, TGamePoint point, byte Who, byte MarkerBits, TGamePoint[] Changes, int Changes_Depth)
        {
            // Visits the four orthogonal neighbours (offsets in xy, last to first) and skips any
            // marked brCheck3. A cell marked again is listed again in Changes; ResetStack handles
            // repeats.
            byte b; int i;
            int[][] xy = new int[4][];
           xy[0] = new int[] { 0, 1 };
           xy[1] = new int[] { 1, 0 };
           xy[2] = new int[] { 0, -1 };
             xy[3] = new int[] {-1, 0};
             
        	i = 3; 
            while (i >= 0) 
            { 
                b = Board[point.x + xy[i][0]][point.y + xy[i][1]]; 
                if ((brCheck3 & b) == 0) 
                {
                	// (Who & b) != Who holds for free, enemy and dead enemy cells; the two
                	// equality tests add Who's own dead points.
                	if ( ( Who & b ) != Who || (b == (Who | brDead | brInside))|| (b == (Who | brDead))) 
                    {
                       {  p_len ++; 
                           points[p_len] =  MakePoint(point.x + xy[i][0], point.y + xy[i][1]);
                       } 
                    }  
                    else if (Who != 0) 
                        { 
                            Board[point.x + xy[i][0]][point.y + xy[i][1]] = (byte) (Board[point.x + xy[i][0]][point.y + xy[i][1]] | MarkerBits); 
                            Changes_Depth ++; 
                            Changes[Changes_Depth] = MakePoint(point.x + xy[i][0], point.y + xy[i][1]);

                       } 
                } 
                i--;
            } 
            return new PushNextPointsClass(points, p_len, Changes, Changes_Depth);
        }
    
    /**
     * Carries both arrays and their new top indices back; the caller must store all four.
     */
    public class PushNextPointsClass {
        public TGamePoint[] p; 
		public int p_len;
		public TGamePoint[] Changes;
		public int Changes_Depth;

		public PushNextPointsClass(TGamePoint[] p, int p_len, TGamePoint[] points, int depth) {
			this.p=p;
            this.p_len=p_len;
            this.Changes=points;
            this.Changes_Depth=depth;
        }
    }
    
    public TGamePoint MakePoint(int x, int y){
    	TGamePoint K=new TGamePoint();
    	K.x=x;
    	K.y=y;
    	return K;
    }
    
    /**
     * Edge test for CounterAttack and TrySetPoint: index 0 or BoardSize on either axis.
     */
    public boolean IsNearOut(TGamePoint nn) 
    {
        return (nn.x == 0 || nn.y == 0 || nn.x == BoardSize || nn.y == BoardSize) ;
    }

    
 
    // Traces the ring of cells marked with aOwnerChange, clearing the mark on the way
    public GetRingClass GetRing(TGamePoint aStart, byte Who, TGamePoint[] Ring, int Ring_Depth, byte aOwnerChange) 
    {
        // Depth-first walk over marked cells, clearing each mark on entry so it is visited once.
        // It stops when the path has at least four points and the tip touches aStart; if no loop
        // exists it backtracks past the start and Ring_Depth ends at −1.
        TGamePoint nn; 
        Ring[0] = aStart;
        nn = aStart;
        Ring_Depth = 0; 
        do 
        { 
            Board[nn.x][nn.y] = (byte) (Board[nn.x][nn.y] & ~aOwnerChange);
            nn = NextPoint( Ring[Ring_Depth], aOwnerChange, aOwnerChange );
           
            if (nn.x != -1) 	{ 	
            	Ring_Depth ++; 	
            Ring[Ring_Depth] = nn; 
                    } else {
                    	if(Ring_Depth >= 3) {
                        if (IsNear(Ring[Ring_Depth], aStart)) break; 
                    	}
                        Ring_Depth --; 
                        if (Ring_Depth >= 0) 
                            nn = Ring[Ring_Depth]; 
                     }
         }  
        while (!(Ring_Depth < 0));    
        return new GetRingClass(Ring, Ring_Depth);
     }  
    
    public class GetRingClass {
        public TGamePoint[] Ring; 
		public int Ring_Depth;
		
		public GetRingClass(TGamePoint[] Ring, int Ring_Depth) {
			super();
			this.Ring=Ring;
			this.Ring_Depth=Ring_Depth;
		}
		
	}
    
    public class ReduceEmptyCyclesClass {
        public TGamePoint[] Ring2; 
		public int Ring2_Depth;
		
		public ReduceEmptyCyclesClass(TGamePoint[] Ring2, int Ring2_Depth) {
			super();
			this.Ring2=Ring2;
			this.Ring2_Depth=Ring2_Depth;
		}
		
	}
    /**
     * Best holds candidates in 0..Len_BestPoints; −1 means none.
     */
    public class GetBestPointsClass {
        public TGamePoint[] BestPoints; 
		public int Len_BestPoints;
		
		public GetBestPointsClass(TGamePoint[] BestPoints, int Len_BestPoints) {
			super();
			this.BestPoints=BestPoints;
			this.Len_BestPoints=Len_BestPoints;
		}
		
	}
    
    /**
     * Appends ring cells to perspPoints, skipping cells already listed at the same position;
     * perspPointsDepth is the count.
     */
    public void SaveFortress(TGamePoint[] Ring, int Ring_Depth, byte Who)
    { 
        int i;
        boolean inPerspPoints;
        int i2;
        for (i = 0; i<=Ring_Depth; i++)  {
            inPerspPoints = false;
            for(i2 = 0; i2<perspPointsDepth; i2++) {
                if(perspPoints[i2].x == Ring[i].x && perspPoints[i2].y == Ring[i].y)inPerspPoints = true;
            }
            if(!inPerspPoints){
            perspPoints[perspPointsDepth] = Ring[i];
            perspPointsDepth++;
            }
        }
    }
    
    
 
    
    /**
     * Turns a traced ring into visuals: one line sprite per edge between consecutive ring points
     * plus the edge from last back to first, a TFortress record, and a polygon filled by ear
     * clipping. Line sprites take absolute positions from gameBoard's current origin, while the
     * vertices in G are board-local and present moves the polygon each frame.
     */
    public void DrawFortress(TGamePoint[] Ring, int Ring_Depth, byte Who) 
    { 
        SoundManager.SoundFile.stop(SoundManager.SOUND_DOT);
        SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_FORT);
        TGamePoint[] WhoO = new TGamePoint[Ring_Depth + 1];
        for(int k=0;k<=Ring_Depth;k++)
        	WhoO[k] = new TGamePoint();
  		// Two floats per ring point: Ring_Depth + 1 points give 2·Ring_Depth + 2 values.
  		float G[] = new float[Ring_Depth * 2 + 2];
        int x = 0;
      		
  			for (int i=0;i<= Ring_Depth;i++, x+=2) {

                WhoO[i].x = Ring[i].x; 
                WhoO[i].y = Ring[i].y; 
                WhoO[i].color = Ring[i].color; 
                
                G[x] = Ring[i].x*gameBoard.getCell();
                G[x+1] = Ring[i].y*gameBoard.getCell();
                    
                // Consecutive ring points touch, so an edge has one of eight directions: same x
                // gives a vertical sprite, same y one rotated 90°, otherwise a diagonal rotated
                // ±45° and stretched 1.25 or 1.3 times lengthwise.
                if(i != Ring_Depth) {
                	 if(Ring[i].x == Ring[i+1].x) {
                       	 if(Ring[i].y > Ring[i+1].y) {
                       		 Sprite spLine;
                            if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                            else spLine = new Sprite(res.texLineBlue);
                       		 spLine.setPosition((Ring[i].x*gameBoard.getCell() -  18) + gameBoard.getX(), Ring[i+1].y*gameBoard.getCell() + gameBoard.getY());
                       		 masDrawLines.add(spLine);
                       	 }
                       	 else { 
                       		 Sprite spLine;
                       		 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                       		 else spLine = new Sprite(res.texLineBlue);
                       		 spLine.setPosition((Ring[i].x*gameBoard.getCell() -  16) + gameBoard.getX(), Ring[i].y*gameBoard.getCell() + gameBoard.getY());
                       		 masDrawLines.add(spLine);       	 }
                   }
                   if(Ring[i].y == Ring[i+1].y) {
                       	 if(Ring[i].x > Ring[i+1].x) {
                       		 Sprite spLine;
                       		 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                       		 else spLine = new Sprite(res.texLineBlue);
                       		 spLine.rotate(90);
                       		 spLine.setPosition((Ring[i+1].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[i].y*gameBoard.getCell() -  16) + gameBoard.getY());
                       		 masDrawLines.add(spLine);
                       	 }
                       	 else { 
                       		 Sprite spLine;
                       		if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                       		else spLine = new Sprite(res.texLineBlue);
                       		 spLine.rotate(90);
                       		 spLine.setPosition(Ring[i].x*gameBoard.getCell() + gameBoard.getX(), (Ring[i].y*gameBoard.getCell() -  18) + gameBoard.getY());
                       		 masDrawLines.add(spLine);
                       	 }
                   }
                   if(Ring[i].x > Ring[i+1].x) {
                       	 if(Ring[i].y > Ring[i+1].y) {
                       		 Sprite spLine;
                       		if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                       		else spLine = new Sprite(res.texLineBlue);
                       		 spLine.setScale(1, 1.25f);
                       		 spLine.rotate(-45);
                       		 spLine.setPosition((Ring[i+1].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[i+1].y*gameBoard.getCell()) + gameBoard.getY());
                       		 masDrawLines.add(spLine);
                       	 }
                          else if(Ring[i].y < Ring[i+1].y) {
                              Sprite spLine;
                              if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                              else spLine = new Sprite(res.texLineBlue);
                              spLine.setScale(1, 1.25f);
                              spLine.rotate(45);
                              spLine.setPosition((Ring[i+1].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[i].y*gameBoard.getCell()) + gameBoard.getY());
                              masDrawLines.add(spLine);
                          }
                   }
                    if(Ring[i].x < Ring[i+1].x) {
                       	 if(Ring[i].y > Ring[i+1].y) {
                       		 Sprite spLine;
                       		if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                       		else spLine = new Sprite(res.texLineBlue);
                       		 spLine.setScale(1, 1.3f);
                       		 spLine.rotate(45);
                       		 spLine.setPosition((Ring[i].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[i+1].y*gameBoard.getCell()) + gameBoard.getY());
                       		 masDrawLines.add(spLine);
                       	 }
                          else if(Ring[i].y < Ring[i+1].y) {
                              Sprite spLine;
                              if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                              else spLine = new Sprite(res.texLineBlue);
                              spLine.setScale(1, 1.25f);
                              spLine.rotate(-45);
                              spLine.setPosition((Ring[i].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[i].y*gameBoard.getCell()) + gameBoard.getY());
                              masDrawLines.add(spLine);
                          }
                   }
                }
          }
          // closing segment between the last and the first ring point
          if(Ring[0].x == Ring[Ring_Depth].x) {
          	 if(Ring[0].y > Ring[Ring_Depth].y) {
          		 Sprite spLine;
                   if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                   else spLine = new Sprite(res.texLineBlue);
                   spLine.setPosition((Ring[0].x*gameBoard.getCell() -  18) + gameBoard.getX(), Ring[Ring_Depth].y*gameBoard.getCell() + gameBoard.getY());
                   masDrawLines.add(spLine);
          	 }
          	 else { 
          		 Sprite spLine;
                 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                 else spLine = new Sprite(res.texLineBlue);
                 spLine.setPosition((Ring[0].x*gameBoard.getCell() -  16) + gameBoard.getX(), Ring[0].y*gameBoard.getCell() + gameBoard.getY());
          		 masDrawLines.add(spLine);
          	 }
          }
          if(Ring[0].y == Ring[Ring_Depth].y) {
          	 if(Ring[0].x > Ring[Ring_Depth].x) {
          		 Sprite spLine;
                  if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                   else spLine = new Sprite(res.texLineBlue);
          		 spLine.rotate(90);
          		spLine.setPosition((Ring[Ring_Depth].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[0].y*gameBoard.getCell() -  16) + gameBoard.getY());
          		 masDrawLines.add(spLine);
          	 }
          	 else { 
          		 Sprite spLine;
          		 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                 else spLine = new Sprite(res.texLineBlue);
          		 spLine.rotate(90);
          		 spLine.setPosition((Ring[0].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[0].y*gameBoard.getCell() -  18) + gameBoard.getY());
          		 masDrawLines.add(spLine);       	 
          		}
          }
          if(Ring[0].x > Ring[Ring_Depth].x) {
          	 if(Ring[0].y > Ring[Ring_Depth].y) {
          		 Sprite spLine;
          		if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                else spLine = new Sprite(res.texLineBlue);
          		 spLine.setScale(1, 1.25f);
          		 spLine.rotate(-45);
          		spLine.setPosition((Ring[Ring_Depth].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[Ring_Depth].y*gameBoard.getCell()) + gameBoard.getY());
          		 masDrawLines.add(spLine);
          	 }
             else if(Ring[0].y < Ring[Ring_Depth].y) {
                 Sprite spLine;
                 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                 else spLine = new Sprite(res.texLineBlue);
                 spLine.setScale(1, 1.25f);
                 spLine.rotate(45);
                 spLine.setPosition((Ring[Ring_Depth].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[0].y*gameBoard.getCell()) + gameBoard.getY());
                 masDrawLines.add(spLine);
             }
          }
           if(Ring[0].x < Ring[Ring_Depth].x) {
          	 if(Ring[0].y > Ring[Ring_Depth].y) {
          		 Sprite spLine;
          		if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                else spLine = new Sprite(res.texLineBlue);
          		 spLine.setScale(1, 1.25f);
          		 spLine.rotate(45);
          		spLine.setPosition((Ring[0].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[Ring_Depth].y*gameBoard.getCell()) + gameBoard.getY());
          		 masDrawLines.add(spLine);
          	 }
             else if(Ring[0].y < Ring[Ring_Depth].y) {
                 Sprite spLine;
                 if(Who == r_color)	spLine = new Sprite(res.texLineRed);
                 else spLine = new Sprite(res.texLineBlue);
                 spLine.setScale(1, 1.25f);
                 spLine.rotate(-45);
                 spLine.setPosition((Ring[0].x*gameBoard.getCell()) + gameBoard.getX(), (Ring[0].y*gameBoard.getCell()) + gameBoard.getY());
                 masDrawLines.add(spLine);
             }
          }
          
          // TFortress gets a copy of the ring points, not the work array.
          masDrawFortress.add(new TFortress(WhoO, Ring_Depth, Who)); 
         
        ShortArray ff;
     // computeTriangles returns vertex indices in threes, used with the same vertex array G.
     dt = new EarClippingTriangulator();
      ff = dt.computeTriangles(G);
         PolygonSprite red = null;
 		PolygonRegion fan;
 		TextureRegion bg = new TextureRegion();	
         
          // Fill texture follows the owner's drawn colour: blue for b_color, red otherwise.
          if(Who == b_color)	bg = new TextureRegion(res.texBackBlue);
          else bg= new TextureRegion(res.texBackRed);
          
 		
          fan = new PolygonRegion(bg, G, ff.items);
          
          
          red = new PolygonSprite(fan);
          
          masDrawSquare.add(red);	
    }
	
    /**
     * Returns the first of the eight neighbours, tried from offset index 7 down to 0, that is on
     * the board and whose value masked by ColorChange equals Who; (−1, −1) when none. Mask ~0
     * finds exact live points; a marker bit as both mask and Who finds marked cells. Each call
     * returns a new object, so callers may keep it.
     */
    public TGamePoint NextPoint(TGamePoint point, byte Who, byte ColorChange)
        {
        	TGamePoint nn; 
        	int[][] xy = new int[2][]; int i;
        
         xy[0] = new int[] { -1, -1, -1, 0, 1, 1, 1, 0, -1 };
         xy[1] = new int[] { -1, 0, 1, 1, 1, 0, -1, -1, -1 };
            nn =  new TGamePoint(); 
            for (i = 7; i>=0; i--) 
            { 	nn.x = point.x + xy[0][i]; 
                nn.y = point.y + xy[1][i]; 
                if ((IsOnBoard(nn))) 
                    if ((Board[nn.x][nn.y] & ColorChange) == Who) 
                          return nn; 
            } 
            nn.y = -1;
            nn.x = nn.y;
            return nn; 
         }
    
    public boolean IsOnBoard(int x, int y) 
       { 
          return (x <= BoardSize && y <= BoardSize && x>0 && y>0); 
       } 

    public boolean IsOnBoard(TGamePoint point) 
    { 
       return (point.x <= BoardSize && point.y <= BoardSize && point.x>0 && point.y>0); 
    } 


 	/**
 	 * The game ends when no playable cell is exactly brFree; dead territory counts as filled.
 	 */
 	public boolean IsEndGame() { 
        for (int x = 1; x < BoardSize+1; x++) {
            for (int y = 1; y < BoardSize+1; y++) {
            	
                if (Board[x][y] == brFree) 
                    return false;
            }
        }

        return true;
    }
 	
    /**
     * Per-frame logic called from present before drawing. Popups and animations run first, a
     * pending scene switch waits for the end animation, a search starts only while the board is
     * still, its move is played after the short delay, and the timed-finish countdown runs last.
     */
    @Override
    public void update(float delta) {
    	
    	
    	if(isFirstHelpPopup){
    		helpTimer -= delta;
    		if(helpTimer <= 0) {
    			isFirstHelpPopup = false;
    			nFirstHelpPopup.closePopup();
    		}
    	}
    	
    	if(isStartAnimation) {
    		startAnimation(delta);
    	}
    	if(isEndAnimation) {
    		endAnimation(delta);
    	}
    	
    	if(isMoveGameBoard) {
    		centerGameBoard(p_X, p_Y, delta);
    	}
    	
        if(newScene != -1 && !isEndAnimation ) {
        	setScene(newScene);
        	newScene = -1;
        }
    	
    	
        if (AIMove) 
        {    
            if(!isPopupPause && !isMoveGameBoard) {
                AIMove = false;
    
                
               	// When timerAndroidBool is still false, AIMove here plays its move at once, and
               	// the timer below then only idles for 0.7 s.
               	if(appType == Application.ApplicationType.Desktop) {
           			AIMove();
           			// No inner human points during the timed finish starts the two-second early
           			// stop.
           			if(humanPoints() == 0 && isTimerOn) isEarlyStopTimer = true;    
           			timerAndroid = 0;
               		timerAndroidBool = true;
                }
           		else {
               			// The search goes to the platform resolver (runNewThread below calls
               			// AIMove); timerAndroidBool is set right after, so a search that sees it
               			// set leaves its move in LastCompPoint.
               			gr.platformResolver.openNewThread();
               			if(humanPoints() == 0 && isTimerOn) isEarlyStopTimer = true;    
               			timerAndroid = 0;
                   		timerAndroidBool = true;
               		} 
                       
               }

        }
        
        
        if(timerAndroidBool ) {
        	timerAndroid += delta; 
        	// The delay ends only once the search has finished, so a search that outlasts it
        	// still leaves its move to this thread.
        	if(timerAndroid >= timerAndroidLimit && !ComputerThinking) {
        		// LastCompPoint is null when the search found no move or already played it.
        		if(LastCompPoint != null) {
        			FramePointPlayer2 = new TGamePoint(LastCompPoint.x, LastCompPoint.y, ActivePlayer);
        		DoStep(LastCompPoint, (byte)ActivePlayer, true);
        	
        		SoundManager.playVibration(40);
                SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
                // Glides the board toward the move when its point is off screen.
                if(!isDotVisible(LastCompPoint.x, LastCompPoint.y))
                	centerGameBoard(LastCompPoint.x, LastCompPoint.y);
                
      		  if (IsEndGame()) endGame();

        	textScorePlayer.setText("" + CurGameState[1].Gain);
       		textScoreAndroid.setText("" + CurGameState[2].Gain);

        		}
        		 timerAndroid = 0;
        		timerAndroidBool = false;
        		
        		// In the timed finish the next computer move is requested at once unless the early
        		// stop has begun.
        		if(isTimerOn) {
        		if(!isEarlyStopTimer)
        				 AIMove = true;
        		}
        		
        	}
        }
        
        if(isTimerOn && !isPopupPause) {
        
        	endTimer -= delta;
        	// Below 11 seconds the label turns red and blinks, flipping every 0.3 s.
        	if(endTimer < 11) {	
        		   textTimer.setStyle(styleEnterRed);
             	   if(isDrawTimer) {
               	   drawTimer += delta; 
               	   if(drawTimer > 0.3f) {
               		   isDrawTimer = false;
               		   drawTimer = 0;}
                  }
               	  else {
                   drawTimer += delta; 
                   if(drawTimer > 0.3f) {
               		   isDrawTimer = true;
               		   drawTimer = 0;}
               	   
                  }
                } 
        	
        	// At zero the game ends, through the two-second early stop when the human has no inner
        	// points left.
        	if(endTimer <= 0) {
        		endTimer = 0;
        		if(humanPoints() == 0 && isTimerOn) {
        			isEarlyStopTimer = true;
        		}
        		else endGame();
        	}
        }
        
        if(isEarlyStopTimer) {
        	earlyStopTimer -= delta;
        	if(earlyStopTimer <= 0) {
        		endGame();
        		earlyStopTimer = 2;
        		isEarlyStopTimer = false;
        	}
        	
        	 
        }
        
        
    }
    
    
    /**
     * Picks the result scene from the gains: 3 when the human (1) is ahead, 4 when the computer
     * (2) is, 2 on a tie; update switches after the end animation.
     */
    public void endGame() {
    	 	   	   	
    	if(CurGameState[1].Gain > CurGameState[2].Gain){
    			isEndAnimation = true;
    			newScene = 3;
    		}
    		else if(CurGameState[1].Gain < CurGameState[2].Gain) {
    			isEndAnimation = true;
    			newScene = 4;
    		}
    		else {
    			isEndAnimation = true;
    			newScene = 2;
    	    }
    	}
    
    /**
     * Draws in layers: paper, grid, borders, fortress lines, preview dot, killed points and
     * last-move frames in one batch, then the filled polygons, then live points above them, then
     * the GUI. Killed points go before the fills so the shading covers them.
     */
    @Override
    public void present(float delta) { 
    	update(delta);
    	
    	
    	batch.begin();
    	
    	// Paper and borders are re-sized every frame from gameBoard, using the per-size offsets
    	// from the constructor.
    	spPaper.setSize((gameBoard.getSize()+1) * gameBoard.getCell() + paperDeltaSizeW,  (gameBoard.getSize()+1) * gameBoard.getCell()+ paperDeltaSizeH);
    	spPaper.setPosition(gameBoard.getX()+ paperDeltaX, gameBoard.getY() + paperDeltaY);
    	spPaper.draw(batch);
    	  	
    		drawGrid(batch);
    		
    		spBordersTop.setSize(gameBoard.getSize()*gameBoard.getCell() + gameBoard.getCell() , res.texPaperFrameTop.getRegionHeight());
    		spBordersTop.setPosition(spPaper.getX() + topDeltaX, spPaper.getY() + spPaper.getHeight() + topDeltaY);
    		spBordersTop.draw(batch);
    		spBordersBottom.setSize(gameBoard.getSize()*gameBoard.getCell()  + gameBoard.getCell() , res.texPaperFrameBottom.getRegionHeight());
    		spBordersBottom.setPosition(spPaper.getX() + bottomDeltaX, spPaper.getY() + bottomDeltaY);
    		spBordersBottom.draw(batch);
    		spBordersLeft.setSize( res.texPaperFrameLeft.getRegionWidth(), gameBoard.getSize()*gameBoard.getCell() + gameBoard.getCell());
    		spBordersLeft.setPosition(spPaper.getX() + leftDeltaX ,spPaper.getY() + leftDeltaY);
    		spBordersLeft.draw(batch);
    		spBordersRight.setSize(res.texPaperFrameRight.getRegionWidth(),  gameBoard.getSize()*gameBoard.getCell() + gameBoard.getCell());
    		spBordersRight.setPosition(spPaper.getX() + spPaper.getWidth() + rightDeltaX, spPaper.getY() + rightDeltaY);
    		spBordersRight.draw(batch);
    	
    		// Lines are hidden during a glide because they are shifted only when it ends.
    		if(!isMoveGameBoard) { 
    		for(int i=0;i<masDrawLines.size;i++) {
    				masDrawLines.get(i).draw(batch);
    		}
    		} 
    		
    		if(Data.isDoubleClickOn) {
    			// In double-tap mode the first tap shows a half-transparent dot of the tapping
    			// player.
    			if(alphaPoint.x != -1) {
    				if(alphaPoint.color == r_color) aPoint = new Sprite(res.texPointRed);
    				else aPoint = new Sprite(res.texPointBlue);
    				aPoint.scale(-0.3f);
    				aPoint.setPosition(alphaPoint.x*gameBoard.getCell() + gameBoard.getX() - 12, alphaPoint.y*gameBoard.getCell() + gameBoard.getY() - 11);
    				aPoint.draw(batch, alpha);
    			}
    		}
    		
    			for(int i=0;i<masDrawKilledPoints.size;i++) {
    				 drawDot(masDrawKilledPoints.get(i), batch);
    			 }
    	   		
    		
    	   	// b_color 2 means the human is red, so the human's last move gets the red frame.
    	   	if(b_color == 2) {
    	   		spPointRedFrame.setPosition(FramePointPlayer1.x*gameBoard.getCell() - 12 + gameBoard.getX(), FramePointPlayer1.y*gameBoard.getCell() - 10 + gameBoard.getY());
    	   		spPointRedFrame.draw(batch);
    	   		spPointBlueFrame.setPosition(FramePointPlayer2.x*gameBoard.getCell() - 12+ gameBoard.getX(), FramePointPlayer2.y*gameBoard.getCell() - 10+ gameBoard.getY());
    	   		spPointBlueFrame.draw(batch);
    	   	}
    	   	else {
    	   		spPointRedFrame.setPosition(FramePointPlayer2.x*gameBoard.getCell() - 12+ gameBoard.getX(), FramePointPlayer2.y*gameBoard.getCell() - 10+ gameBoard.getY());
    	   		spPointRedFrame.draw(batch);
    	   		spPointBlueFrame.setPosition(FramePointPlayer1.x*gameBoard.getCell() - 12+ gameBoard.getX(), FramePointPlayer1.y*gameBoard.getCell() - 10+ gameBoard.getY());
    	   		spPointBlueFrame.draw(batch);
    	   	}
    	
  	   	
    	batch.end();
    	
    	polyBatch.begin();
    	
    		// Each polygon is moved to the current board origin before it is drawn, since its
    		// vertices are board-local.
    		for(int i=0;i<masDrawSquare.size;i++) {
    		masDrawSquare.get(i).setPosition(gameBoard.getX(), gameBoard.getY());
    		masDrawSquare.get(i).draw(polyBatch);
    		polyBatch.flush();
    		}
    		
    		
    	polyBatch.end();
    	batch.begin();
    	
    	 for(int i=0;i<masDrawPoints.size;i++) {
	    		 drawDot(masDrawPoints.get(i), batch);
	    	 }
    	
    	 batch.end();
    	 
    	 batchGUI.begin();
    			
    	 	batchGUI.draw(res.texPaperStat, -2, 470 );
    	 	
    	 
    	 	if(isTimerOn&& !isEndAnimation) {
    	 	   batchGUI.draw(res.texTimerPaper, PAPER_TIMER_X, PAPER_TIMER_Y );
    	 	   textTimer.setText(": " + (int)endTimer);
             if(isDrawTimer) {textTimer.draw(batchGUI, 1);}
    	 	}
    	 	
    	 	// While the human is to move, the computer's labels and avatar are dimmed; during its
    	 	// search, its delay or the timed finish the human's labels are dimmed and the avatar
    	 	// animates unless paused, ending or in the early stop.
    	 	if(!timerAndroidBool && !ComputerThinking && !isTimerOn) {
    	 		
        	   textNickAndroid.draw(batchGUI, alpha);
     	   	   textScoreAndroid.draw(batchGUI, alpha);
     	   	   textNickPlayer.draw(batchGUI, 1);
     	       textScorePlayer.draw(batchGUI, 1);
    	 	   	  
    	 		
    			color = batchGUI.getColor();
    			// The batch alpha is lowered for the still avatar frame and restored afterwards so
    			// later GUI draws are not faded.
    			oldAlpha = color.a;
    			color.a = alpha;
    			batchGUI.setColor(color);
    		  batchGUI.draw(animAndroid.getFrame(0), 5, 500 );
    		  color.a = oldAlpha;
      		batchGUI.setColor(color);
    	 	}
    	 	else{
    	 	
    	 	   if(!isPopupPause && !isEndAnimation && !isEarlyStopTimer)
    	 	   batchGUI.draw(animAndroid.getKeyFrame(), 5, 500 );
    	 	   else batchGUI.draw(animAndroid.getFrame(0), 5, 500 );
    	 	   
    	 	  textNickAndroid.draw(batchGUI, 1);
    	     textScoreAndroid.draw(batchGUI, 1);
    	     textNickPlayer.draw(batchGUI, alpha);
    	  	   textScorePlayer.draw(batchGUI, alpha);
    	  	   
    	 	
    	 	}
    	   		btnPause.present(batchGUI, delta, gr.getCamera());
    	   		nPausePopup.present(batchGUI, delta);
    	   	   nFirstHelpPopup.present(batchGUI, delta);
               batchGUI.end();
    }
    public void drawGrid(ShapeRenderer renderer) {
    	fillRect(renderer);
    	
    }
    
    /**
     * Draws BoardSize vertical and BoardSize horizontal lines at multiples of the cell, each one
     * cell longer than BoardSize cells.
     */
    public void drawGrid(SpriteBatch batch) {
        spLineHor.setSize(gameBoard.getSize()*gameBoard.getCell() + gameBoard.getCell(), res.texGridLineHor.getRegionHeight());
        spLineVer.setSize( res.texGridLineVer.getRegionWidth(), gameBoard.getSize()*gameBoard.getCell() + gameBoard.getCell());
        
      	for(int col = 1; col <= BoardSize; col++) {
      		spLineVer.setPosition(gameBoard.getCell() * col -2 + gameBoard.getX() , gameBoard.getCell()/2 + gameBoard.getY() - gameBoard.getCell()/2);
      		spLineVer.draw(batch);
      	}
      	for(int row = 1; row <= BoardSize; row++) {
      		spLineHor.setPosition(gameBoard.getCell()/2 + gameBoard.getX() - gameBoard.getCell()/2 , gameBoard.getCell() * row -2  + gameBoard.getY()  );
      		spLineHor.draw(batch);
      	}
    }
  
    public void fillRect(ShapeRenderer renderer) {
    	renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(1, 1, 1, 1);
        renderer.rect(gameBoard.getX(), gameBoard.getY(), gameBoard.getSize()*gameBoard.getCell(), gameBoard.getSize()*gameBoard.getCell());
        renderer.end();
   }
    
  	/**
  	 * Colour 0 (killed) matches neither branch and draws nothing.
  	 */
  	public void drawDot(TGamePoint point, SpriteBatch batch) {
		if(point.color == b_color) {
  		spPointBlue.setPosition(point.x * gameBoard.getCell() - 12 + gameBoard.getX(), point.y * gameBoard.getCell() - 11 + gameBoard.getY());
  		spPointBlue.draw(batch);
		}
		if(point.color == r_color) {
	  		spPointRed.setPosition(point.x * gameBoard.getCell() - 12 + gameBoard.getX(), point.y * gameBoard.getCell() - 11 + gameBoard.getY());
	  		spPointRed.draw(batch);
		}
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
	public void dispose() {
		data.saveData();
		disposeNextFrame(batch, batchGUI, polyBatch, renderer);
	}
	
	/**
	 * Resets camera zoom for the next scene; result scenes 2 to 4 also store the final scores and
	 * update the play statistics, and a win unlocks the achievement for the starting level.
	 */
	@Override
	public Scene setScene(int sceneNumber) {
		Scene scene = null;
		switch (sceneNumber) {
		case 0:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			scene = new StartMenuScene(gr);
			break;
		case 1:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			scene = new GameBl(gr, (int) gameBoard.getSize());
			break;
		case 2:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			Data.LASTSCORE_PL_VS_AN = CurGameState[brFirst].Gain;
			Data.LASTSCORE_AN_VS_PL = CurGameState[brSecond].Gain;
			Data.GAMES_VS_ANDROID++;
			scene = new DrawScene(gr, 1);
			break;
		case 3:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			Data.LASTSCORE_PL_VS_AN = CurGameState[brFirst].Gain;
			Data.LASTSCORE_AN_VS_PL = CurGameState[brSecond].Gain;
			Data.GAMES_VS_ANDROID++;
			Data.WINS_VS_ANDROID++;
			if (GameLevelInit == 0) gr.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_1");
			if (GameLevelInit == 1) gr.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_2");
			if (GameLevelInit == 2) gr.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_3");
			scene = new WinScene(gr, 1);
			break;
		case 4:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			Data.LASTSCORE_PL_VS_AN = CurGameState[brFirst].Gain;
			Data.LASTSCORE_AN_VS_PL = CurGameState[brSecond].Gain;
			Data.GAMES_VS_ANDROID++;
			Data.LOSES_VS_ANDROID++;
			scene = new LoseScene(gr, 1);
			break;
		case 5:
			gr.getCamera().zoom = 1;
			gr.getCamera().update();
			scene = new PreGameScene(gr);
			break;
		}
		if (scene != null) gr.setScene(scene);
		return scene;
	}
	
	/**
	 * Back toggles the pause popup; Escape goes straight to the pre-game scene with no end
	 * animation or result statistics. Holding A or Q zooms out or in by 0.02 per key event and
	 * refreshes the world batches.
	 */
	@Override
	public boolean keyDown(int keycode) {  
		
         if (keycode == Keys.BACK) {
        		
        		 if(!isPopupPause) {
        		isPopupPause = true;
        		nPausePopup.openPopup();
        		return true;
        		}
        		else {
        			isPopupPause = false;
        			nPausePopup.closePopup();
        			return true;
        		}
        			
        }
        if (keycode == Keys.ESCAPE) {   
       	 this.gr.getCamera().zoom = 1; 
    	 this.gr.getCamera().update();
        PreGameScene newScene = new PreGameScene(gr);
        	 gr.setScene(newScene);
         }

	
		if(Gdx.input.isKeyPressed(Keys.A))
         {
			this.gr.getCamera().zoom+= 0.02;
			this.gr.getCamera().update();
			batch.setProjectionMatrix(this.gr.getCamera().combined);
       	    polyBatch.setProjectionMatrix(this.gr.getCamera().combined);
       	    renderer.setProjectionMatrix(this.gr.getCamera().combined);
         }
			if(Gdx.input.isKeyPressed(Keys.Q))
				{
				
				this.gr.getCamera().zoom-= 0.02;
				this.gr.getCamera().update();
				batch.setProjectionMatrix(this.gr.getCamera().combined);
	       	    polyBatch.setProjectionMatrix(this.gr.getCamera().combined);
	       	    renderer.setProjectionMatrix(this.gr.getCamera().combined);
		         }                                                                                                                                 
    
         return false;
	 }

  	/**
  	 * Records the grid cell under the press for touchUp. The screen position is mapped to the
  	 * 1024×600 virtual view with the viewport offset and size in GameRenderer, unprojected with
  	 * the camera, then taken relative to the board origin.
  	 */
  	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
  		// A touch while the help popup is open only closes it.
  		if(isFirstHelpPopup){
  			isFirstHelpPopup = false;
  			nFirstHelpPopup.closePopup();
  			return false;
  		}
  		
  		float s_ax = (screenX - GameRenderer.svX) * 1024 / GameRenderer.svW;
  		int s_ay =  600 - (screenY - GameRenderer.svY) * 600 / GameRenderer.svH;
    		
    	Vector3 touch = new Vector3(s_ax, -s_ay, 1f);
    	Vector3 gBoard = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1f);
    	gr.getCamera().unproject(touch,0,GameRenderer.WinH - 1,1024,600);
    	gr.getCamera().unproject(gBoard,0,GameRenderer.WinH - 1,1024,600);
    
    	 float posX = touch.x -  gameBoard.getX();
         float posY = touch.y -  gameBoard.getY();
         // Snaps to the nearest grid line: with a spacing of 33, posX 80 leaves 14 and drops to 66
         // (column 2); posX 90 leaves 24 and rises to 99 (column 3).
         float x_Odd = posX %  gameBoard.getCell1();
         float y_Odd = posY %  gameBoard.getCell1();
         
         if(x_Odd <  gameBoard.getCell1()/2) posX = posX - x_Odd;
         else posX = posX + ( gameBoard.getCell1() - x_Odd); 
         
         if(y_Odd <  gameBoard.getCell1()/2) posY = posY - y_Odd;
         else posY = posY + ( gameBoard.getCell1() - y_Odd); 
         
         posX = posX/ gameBoard.getCell1();
         posY = posY/ gameBoard.getCell1();
         
         int resultX = Math.round(posX); 
         int resultY = Math.round(posY);
     
         attackPointX = resultX;
     	 attackPointY = resultY;
     	 
        return false;
	}
	
	
	/**
	 * Places the human's point when the release lands on the pressed cell, no popup is open and
	 * the timed finish is off.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		screenX = (screenX - GameRenderer.svX) * 1024 / GameRenderer.svW;
		screenY = 600 - (screenY- GameRenderer.svY) * 600 / GameRenderer.svH;
	
		if(!isPopupPause && !isTimerOn) {
			
		Vector3 touch = new Vector3(screenX, -screenY, 1f);
    	Vector3 gBoard = new Vector3(gameBoard.getX(), -gameBoard.getY(), 1f);
    	gr.getCamera().unproject(touch, 0,GameRenderer.WinH - 1,1024,600);
    	gr.getCamera().unproject(gBoard, 0,GameRenderer.WinH - 1,1024,600);
    
    	float posX = touch.x -  gameBoard.getX();
        float posY = touch.y -  gameBoard.getY();
        float x_Odd = posX %  gameBoard.getCell1();
        float y_Odd = posY %  gameBoard.getCell1();
        
        if(x_Odd <  gameBoard.getCell1()/2) posX = posX - x_Odd;
        else posX = posX + ( gameBoard.getCell1() - x_Odd); 
        
        if(y_Odd <  gameBoard.getCell1()/2) posY = posY - y_Odd;
        else posY = posY + ( gameBoard.getCell1() - y_Odd); 
        
        
        posX = posX/ gameBoard.getCell1();
        posY = posY/ gameBoard.getCell1();
        
        int resultX = Math.round(posX); 
        int resultY = Math.round(posY);
       // Pan, pinch and the pause button set the press cell to −1, so only a tap reaches this
       // branch.
       if(resultX == attackPointX && resultY == attackPointY) {
    	   // Without double-tap mode one tap plays; with it the tap must hit the cell already
    	   // shown as preview.
    	   if(alphaPoint.x == resultX && alphaPoint.y == resultY  || !Data.isDoubleClickOn) {
    	    	   			if (IsOnBoard(resultX, resultY) && (!IsEndGame())  && !ComputerThinking && !timerAndroidBool) { 
	          
    	    				// The labels show the scores before this move; AIMove and update
    	    				// refresh them after the computer's reply.
    	    				textScorePlayer.setText("" + CurGameState[1].Gain);
	    	   		textScoreAndroid.setText("" + CurGameState[2].Gain);
	    	   			if (DoStep(new TGamePoint(resultX, resultY, ActivePlayer), (byte)ActivePlayer, true)) {
        	
    	    				SoundManager.playVibration(40);
	    	   		SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
	    	   		FramePointPlayer1 = new TGamePoint(resultX, resultY, ActivePlayer);
	    	   		
	    	   		   if (IsEndGame()) endGame();
               		   else
               			   if (ComputerGame) AIMove = true;
            			}

            		}
	          }
    	   else
    		   if(IsOnBoard(resultX, resultY) && !ComputerThinking && !timerAndroidBool) {
    			   // Any other tap on the board moves the preview; a tap off the board or during
    			   // the computer's turn clears it.
    			   alphaPoint = MakePoint(attackPointX, attackPointY);
    			   alphaPoint.color = ActivePlayer;
    		   } 
    		   else alphaPoint = MakePoint(-1, -1);
     } 
     
		}
		
         // The press is consumed whether or not a point was placed.
         attackPointX = -1;
         attackPointY = -1;
         return false;
		}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		screenX = (screenX - GameRenderer.svX) * 1024 / GameRenderer.svW;
		screenY = (screenY-GameRenderer.svY) * 600 / GameRenderer.svH;
       return false;
    }

 	
 	@Override
	public boolean mouseMoved(int screenX, int screenY) { 
		return false;
	}
 	 
 	 
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
	@Override
	public boolean zoom(float initialDistance, float distance) {
			
		return false;
	}
	
	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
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
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
	/**
	 * Scrolls the board by the drag, scaled by the camera zoom (0.9 when zoom exceeds 1), and
	 * moves fortress lines by the same amount.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (!isPopupPause  && !isMoveGameBoard) {

            float posX;
            float posY;
            
         if(gr.getCamera().zoom <= 1) {
           posX = gr.getCamera().zoom * deltaX;
           posY = gr.getCamera().zoom * deltaY;
         } else {
             posX = 0.9f * deltaX;
             posY = 0.9f * deltaY;
         }
         // The minus values are the board's lower-left corner after the move and the plus values
         // its upper-right corner, BoardSize cells away; both are projected to screen pixels for
         // the limit tests.
         float coorX_minus = gameBoard.getX() + posX;
         float coorY_minus = gameBoard.getY() - posY;
         float coorX_plus = gameBoard.getX() + gameBoard.getCell() * gameBoard.getSize() + posX;
         float coorY_plus = gameBoard.getY() +  gameBoard.getCell() * gameBoard.getSize() - posY;
         
         boolean isMoveX = false;
         boolean isMoveY = false;
         
         Vector3 petOrg = new Vector3(coorX_minus, coorY_minus, 1);	
     		gr.getCamera().project(petOrg, 0, 0, 1024, 600); 
     		Vector3 petOrgP = new Vector3(coorX_plus, coorY_plus, 1);	
     		gr.getCamera().project(petOrgP, 0, 0, 1024, 600); 

     		float gb_X = gameBoard.getX();
     		float gb_Y = gameBoard.getY();
     		// keep the board edges from moving past the screen centre
     		 if(petOrg.x > 500) {
     			 // If the left edge would pass screen x 500, the board is pinned so that edge sits
     			 // there instead.
     			 Vector3 projectOrg = new Vector3(500, gb_Y, 1);	
                 gr.getCamera().unproject(projectOrg, 0, GameRenderer.WinH - 1, 1024, 600);
                 gameBoard.setX(projectOrg.x);
                 
                 for(int i=0;i<masDrawLines.size;i++){
                	 masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + gameBoard.getX() - gb_X, masDrawLines.get(i).getY());
                 }
                 isMoveX = true;
     		 }
     		if(petOrg.y > 300) {
     			 Vector3 projectOrg = new Vector3(gb_X, -300, 1);	
                 gr.getCamera().unproject(projectOrg, 0, GameRenderer.WinH - 1, 1024, 600);
                 gameBoard.setY(projectOrg.y);
                 
                 for(int i=0;i<masDrawLines.size;i++){
                	 masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + gameBoard.getY() - gb_Y);
                 }
                 isMoveY = true;
     			 
     		}
     		 // If the right edge would fall left of screen x 490, the board is pinned so that edge
     		 // sits at 490.
     		 if(petOrgP.x < 490) {
     		     Vector3 projectOrg = new Vector3(490, gb_Y, 1);	
                 gr.getCamera().unproject(projectOrg, 0, GameRenderer.WinH - 1, 1024, 600);
                 gameBoard.setX(projectOrg.x - gameBoard.getCell() * gameBoard.getSize());
                   
                 for(int i=0;i<masDrawLines.size;i++){
                	 masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + gameBoard.getX() - gb_X, masDrawLines.get(i).getY());
                 }
                 isMoveX = true;
     			 
     		 }
     		 if(petOrgP.y < 300) {
     			 Vector3 projectOrg = new Vector3(gb_X, -300, 1);	
                 gr.getCamera().unproject(projectOrg, 0, GameRenderer.WinH - 1, 1024, 600);
                 gameBoard.setY(projectOrg.y - gameBoard.getCell() * gameBoard.getSize());
                 
                 for(int i=0;i<masDrawLines.size;i++){
                	 masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() + gameBoard.getY() - gb_Y);
                 }
                 isMoveY = true;
     			 
     		 }
     		 
         
          // A pinned axis has already moved its lines and gets no drag; its posX or posY is zeroed
          // so the shared loop moves lines only on the free axis.
          if(!isMoveX || !isMoveY) {	         
         if(!isMoveX) {
        	 gameBoard.setX(gameBoard.getX() + posX);
        	 }
        else posX = 0;
         if(!isMoveY) { 
        	 gameBoard.setY(gameBoard.getY() - posY); }
         else posY = 0;
        
         for(int i=0;i<masDrawLines.size;i++){
        	 masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + posX, masDrawLines.get(i).getY() - posY);
         } 
         }
         
         // A drag cancels the pending tap.
         attackPointX = -1;
         attackPointY = -1;
		}
		return false;	
	}
	
	 
	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,Vector2 secondPointer) {
		// Each event changes zoom by 0.02 when the finger distance changed by at least one pixel:
		// closer fingers raise zoom up to 1.4, wider ones lower it down to 0.5.
		float currentDistance = firstPointer.dst(secondPointer);

		float cam_Zoom = gr.getCamera().zoom;
		// A new pinch (lastDistance 0) starts from the distance its fingers first had.
		if(lastDistance == 0) lastDistance = initialFirstPointer.dst(initialSecondPointer);
		if(lastDistance - currentDistance >= 1 ) {
			if(cam_Zoom + 0.02f <= 1.4) gr.getCamera().zoom+= 0.02f;
		}
		else if (lastDistance - currentDistance <= -1 ) {
			if(cam_Zoom - 0.02f >= 0.5f) gr.getCamera().zoom-= 0.02f;
		}
		
		gr.getCamera().update();
		// batchGUI keeps its matrix, so the GUI is not zoomed.
		batch.setProjectionMatrix(gr.getCamera().combined);
   	    polyBatch.setProjectionMatrix(gr.getCamera().combined);
   	    renderer.setProjectionMatrix(gr.getCamera().combined);
		
   	    
   	    // A pinch cancels the pending tap.
   	    attackPointX = -1;
        attackPointY = -1;
		
		lastDistance = currentDistance;      
		return false; 
	}
	@Override
	public void pinchStop() { lastDistance = 0; }
	
	 
	@Override
	public void create() {}
	
	
	/**
	 * Prints board values row by row from the top row down.
	 */
	public void Debug() {
	
        { 
            for (int y = BoardSize; y > 0; y--) {
                for (int x = 1; x <= BoardSize; x++) {
                    System.out.print(Board[x][y] + "\t"); 
                    
                } 
                System.out.print("\n\n"); 
            } 
        } 

        System.out.print("-------------------------------------------------\n"); 
    } 


	@Override
	public void bluetoothMessage(int what, String msg) {
		
	}


	/**
	 * Searches for the computer's move and plays or stores it. ComputerThinking stays true
	 * throughout, blocking human taps and the delayed play in update. The move is played here only
	 * when timerAndroidBool is false; otherwise it is kept in LastCompPoint for update.
	 */
	public void  AIMove() 
    {
        TGamePoint point; 
        
        TimeUtils.nanoTime(); 
        
        LastCompPoint = null;
        
        ComputerThinking = true; 
        if (!IsEndGame()) 
        { 
            point=ComputerMove(); 
            // A move off the board, such as (−1, −1) from GetBestPosition, is not played and
            // LastCompPoint stays null.
            if (IsOnBoard(point)) 
            { 
               if(!timerAndroidBool) {
            	   FramePointPlayer2 = new TGamePoint(point.x, point.y, ActivePlayer);
                DoStep(point, (byte)ActivePlayer, true); 
                
                SoundManager.playVibration(40);
                SoundManager.SoundFile.play(SoundManager.SOUND_DOT);
                if(!isDotVisible(point.x, point.y))
                	centerGameBoard(point.x, point.y);
                
                if (IsEndGame()) endGame();
               			   
                LastCompPoint = null;
            	}
            	else LastCompPoint = point;
            }
        }
        textScorePlayer.setText("" + CurGameState[1].Gain);
   		textScoreAndroid.setText("" + CurGameState[2].Gain);

        ComputerThinking = false; 
	}

   
   /**
    * Picks the computer's move: the collection passes fill perspPoints with cells where either
    * side can close a ring, GetBestPoints keeps those with the best look-ahead estimate, and
    * GetBestPosition breaks ties by PositionEstimate or, with no candidate, picks from the whole
    * board.
    */
   public TGamePoint ComputerMove() 
    {
        TGamePoint result; 
        result = new TGamePoint(); 
        
         ComputerThinking = true; 
         
        switch (GameLevel) 
        {
            // Level 0 runs no collection pass, and perspPoints keeps whatever it held.
            case 0: break;
            case 1: threeMovesDeep(0); 
            				threeMovesDeep2(); 
            				break;
            default: threeMovesDeep(1); 
           						threeMovesDeep2();  
           						break;
        } 
        GetBestPointsClass GBP = GetBestPoints(GameLevel, BestPoints, 0); 
        BestPoints = GBP.BestPoints; 
		int Len_BestPoints = GBP.Len_BestPoints;
        result = GetBestPosition(result, BestPoints, Len_BestPoints); 
       
		ComputerThinking = false; 

		return result; 
    } 
    
   
   
   // Simulates the opponent's replies to collect the fortress points worth considering
   public void threeMovesDeep(int empty) 
    {
        TimeUtils.nanoTime();
        TGamePoint p; 
        // perspPoints is rebuilt here and only extended by threeMovesDeep2. The turn goes to the
        // opponent, and since checking keeps DoStep from switching again, nested levels also play
        // the opponent. Each capture in a simulated move saves its ring; once the moves are
        // undone, the free entries left are cells those moves had taken.
        perspPoints = null; 
        perspPointsDepth = 0; 
        perspPoints = new TGamePoint[(BoardSize + 1) * (BoardSize + 1)]; 
        checking = true;
        
        ActivePlayer = NextPlayer(ActivePlayer);
      	for(int k=1;k<=BoardSize;k++)
        for(int j=1;j<=BoardSize;j++)
        if(Board[k][j]==brFree) {
        if(IsPointPerspective(empty, k,j)) { 
      
        p = MakePoint(k,j);
        // empty 0 gives level −1, one move with no follow-up; empty 1 gives level 0, which also
        // tries each second move near a point.
        GetMinMaxEstimate(empty-1, p); 
        }
       }
        ActivePlayer = NextPlayer(ActivePlayer);
        checking = false;
    } 
    
    /**
     * Simulates each of the computer's single moves next to an existing point with checking on, so
     * rings it could close are added to perspPoints after those found for the opponent.
     */
    public void  threeMovesDeep2() 
    {
        TimeUtils.nanoTime();
        TGamePoint p; 
        checking = true;
        
        int CurEstimate = 0;
        int maxEstimate = Integer.MIN_VALUE; 
        
        for(int k=1;k<=BoardSize;k++)
        for(int j=1;j<=BoardSize;j++)
        	if(Board[k][j]==brFree) {
                 		
                 		if(IsPointPerspective(0, k,j)) {
                 	     p = MakePoint(k,j); 
                 	    CurEstimate = GetMinMaxEstimate(-1, p); 
                 	    
                 	    if (CurEstimate >= maxEstimate) 
                    { 	maxEstimate = CurEstimate; 
                    	
                    }
               }
                 }
        
        checking = false;
        
    }
    
    /**
     * Scores each free candidate in perspPoints with GetMinMaxEstimate and keeps all tied for the
     * top score in Best. checking is off here, so DoStep passes the turn and an estimate at level
     * 0 or more subtracts the opponent's best reply; RollBack returns the turn. Len stays −1 when
     * perspPoints is null or has no free cell.
     */
    public GetBestPointsClass GetBestPoints(int GameLevel, TGamePoint[] Best, int Len)
    {
        TGamePoint p; 
        // A negative level returns null rather than an empty result.
        if (GameLevel < 0) return null; 
        Len=-1;
        if(perspPoints != null) {
        	int maxEstimate = Integer.MIN_VALUE;
        for(int i = 0; i < perspPointsDepth; i++) {
                     		if(Board[perspPoints[i].x][perspPoints[i].y] == brFree) {
                     		
                     	     p = perspPoints[i]; 
                     	     
                     	     int CurEstimate = GetMinMaxEstimate(GameLevel-1, p);
                     	     if (CurEstimate > maxEstimate) 
                        {
                        	maxEstimate = CurEstimate; 
                        	Len = 0; 
                        	Best[Len] = p; 
                        } 
                     	    else
                 		if (CurEstimate == maxEstimate) 
                    	{ 
                    		Len ++; 
                    		Best[Len] = p; 
                    		} 
                        }
        }
        }
        return new GetBestPointsClass(Best, Len);
     } 
    
 
    
       /**
        * With candidates, returns the one with the highest PositionEstimate. Without, it rates
        * free cells: in the timed finish first those next to a human point, then, if none
        * qualified, those next to any point. A tie replaces the pick with chance 1/BoardSize, 1/15
        * on a 15 board. Returns (−1, −1) when no cell qualifies.
        */
       public TGamePoint GetBestPosition(TGamePoint p, TGamePoint[] Best, int Len) 
    {
        boolean Found; 
        int i; 
        int Rating, CurRating;
        TGamePoint temp, xy; 
        xy = MakePoint(-1, -1);
        Rating = Integer.MIN_VALUE; 
        if (Len < 0)
        { 
            Found = false; 
            if(isTimerOn) {
            for(int k=1;k<=BoardSize;k++)
                for(int j=1;j<=BoardSize;j++)
                	if(Board[k][j]==brFree) {
	                 		
	                 		if(IsPointPerspective2( k,j)) {
                			temp = MakePoint(k, j); 
		                    CurRating =  PositionEstimate(temp);
				   	        if (CurRating > Rating || (CurRating == Rating && random.nextInt(BoardSize) == 0))  
		                    { 
		                        Found = true; 
		                        xy=temp;
		                        Rating= CurRating;
		                    }
	            	}
    		}
        }
           
            if(!Found) {
            	for(int k=1;k<=BoardSize;k++) 
	        	{
	            for(int j=1;j<=BoardSize;j++)
	            	if(Board[k][j]==brFree) {
			                 		
			                 		if(IsPointPerspective( 0,k,j)) {
		                		temp = MakePoint(k, j); 
				                    CurRating =  PositionEstimate(temp);
						                if (CurRating > Rating || (CurRating == Rating && random.nextInt(BoardSize) == 0))  
				                    { 
				                        xy=temp;
				                        Rating= CurRating;
				                    }
			        	}
	        		}
        		} 
        }
            p = xy; 
        } 
        else 
        { 
            for (i = 0; i <= Len; i ++) 
            { 
                temp = Best[i];
                CurRating = PositionEstimate(temp);
                if (CurRating > Rating || (CurRating == Rating && random.nextInt(BoardSize) == 0))  
                { 
                    xy=temp; 
                    Rating= CurRating;
                    } 
            } 
               p= xy; }
        return p; 
    } 
    
    /**
     * True when any of the eight neighbours is a live point of either player.
     */
    public boolean IsPointPerspective(int level, int x, int y) 
    {
    	boolean ret = true;
    	
    	if(NumberNearPoints(MakePoint(x,y), (byte)ActivePlayer) == 0 &&
    	   NumberNearPoints(MakePoint(x,y), (byte)NextPlayer(ActivePlayer)) == 0) ret = false;
    	
       
         return ret; 
     }
    
    /**
     * True when a live point of the player not on turn is adjacent.
     */
    public boolean IsPointPerspective2(int x, int y) 
    {
    	boolean ret = true;
    	if(NumberNearPoints(MakePoint(x,y), (byte)NextPlayer(ActivePlayer)) == 0) ret = false;
         return ret; 
     }
    
    // Own gain of the move minus the best reply found at the next level
    public int GetMinMaxEstimate(int level, TGamePoint p)
    {
        TGamePoint Step; 
        int MmaxEst, OwnEst, CurEstimate;
        TGamePoint pz; 

        Step = new TGamePoint();
        Step.x = p.x;
        Step.y = p.y;
        DoStep(Step, (byte)ActivePlayer, false); 

        // Prizes weigh far more than territory: capturing 2 points with 3 empty cells gives 2·1024
        // + 3·4 = 2060; a move killed by CounterAttack with 4 cells lost gives −1024 − 16 = −1040.
        OwnEst = (LastPrize<<10)+(LastEmptySquare<<2);
        
        // At level 0 or more each free cell next to a point is tried for whoever DoStep left on
        // turn, one level lower, and the highest score is subtracted; with no such cell nothing is
        // subtracted.
        if (level >= 0) 
        { 
            MmaxEst = Integer.MIN_VALUE; 
            for(int k=1;k<=BoardSize;k++)
                for(int j=1;j<=BoardSize;j++)
                	if(Board[k][j]==brFree) {
		                 		
		                 		if(IsPointPerspective(level-1, k,j)) {
		                		pz = MakePoint(k, j); 
		                		CurEstimate = GetMinMaxEstimate(level-1, pz);
		                		if (CurEstimate > MmaxEst) 
		                    	{ 
		                        MmaxEst = CurEstimate; 
                    }
		                	}
                	}
             }
        else MmaxEst = Integer.MIN_VALUE;
     
        int result = OwnEst - ((MmaxEst == Integer.MIN_VALUE)? 0 : MmaxEst);
          
  		// Undoes this move's changes and restores turn, gains and counts, so the board is as
  		// before on return.
  		RollBack(false);
        return result; 
    } 
    
    /**
     * Static score of a free cell for the player on turn: it rewards touching groups of both
     * players, most when the two group counts are balanced, and penalises crowding through the
     * Estimate table indexed by neighbour count.
     */
    public int PositionEstimate(TGamePoint p)
    {
        int[] Estimate;  
        int Result = 0; 
        int Prize1, Prize2; 
        int NearG1, NearG2, Near1, Near2; 
        byte NearG_Coef, NearAlpha_Coef; 

        Estimate = new  int [9]; 
        Estimate[0] = -5;
        Estimate[1] = -1; 
        Estimate[2] = 0; 
        Estimate[3] = 0; 

            Estimate[4] = 1;
            Estimate[5] = 2;
            Estimate[6] = 5; 
            Estimate[7] = 20; 
            Estimate[8] = 30;


        
        NearG1 = NumberNearGroups(p, (byte)ActivePlayer); 
        NearG2 = NumberNearGroups(p, (byte)NextPlayer(ActivePlayer));

        Near1 = NumberNearPoints(p, (byte)ActivePlayer); 
        Near2 = NumberNearPoints(p, (byte)NextPlayer(ActivePlayer)); 

        Prize1 = Estimate[ Near1 ];
        Prize2 = Estimate[ Near2 ];


        NearG_Coef = 3;
        NearAlpha_Coef = 2; 

        // With 2 own and 1 enemy group and 3 own and 2 enemy neighbours: (2·3 + 2·1)·(5 − 1) = 32,
        // minus 0 and 0 gives 32; an isolated cell gives 0 + 5 + 5 = 10. PGamSeq[CurrentSeq] is
        // the latest move, so the bonus below is for touching the move before it.
        Result = (NearG1 * NearG_Coef + NearAlpha_Coef * NearG2) * (5 - Math.abs(NearG1 - NearG2));
        Result = Result - Prize1 - Prize2; 
        
        // bonus for playing next to the previous move
        if (CurrentSeq > 0) 
         if ( IsNear(  PGamSeq[ CurrentSeq - 1 ].Point, p ) ) 
             Result +=  5; 

        return Result; 
    }

    
    /**
     * Counts on-board neighbours equal to Who exactly; dead or marked points are not counted.
     */
    public int NumberNearPoints(TGamePoint p, byte Who) 
    {
        int Result; 
        int NX, NY; 
        byte[][] xy = new byte [2][]; int i;
        xy[0] = new byte[] { -1, -1, -1, 0, 1, 1, 1, 0, -1 };
        xy[1] = new byte[] { -1, 0, 1, 1, 1, 0, -1, -1, -1 };
        Result = 0; 
         for (i = 0; i<=7; i++) 
        { 
            NX = p.x + xy[0][i]; 
            NY = p.y + xy[1][i]; 
            if ((IsOnBoard(NX, NY))) 
                if (Board[NX][NY] == Who) Result ++; 
        }
        return Result; 
    }
    
    
    // Undoes the last simulated move using the recorded board changes
    public void  RollBack(boolean AllReestablish) 
    {
        int Counter; 
        // The mover of the move being undone gets the turn back.
        ActivePlayer = PGamSeq[CurrentSeq].Who;
        if (CurrentSeq < 0) 
        { 
            return; 
        } 

        if (!AllReestablish)
        { 
            if (PGamSeq[CurrentSeq].NumberOfChanges >= 0) 
            {  
                // Changes are restored newest first, so a cell logged twice ends with the value it
                // had before the move.
                for (Counter = PGamSeq[CurrentSeq].NumberOfChanges; Counter >= 0; Counter--) 
                { 
                    Board [PGamSeq[CurrentSeq].BoardChangesList[Counter].Point.x] [PGamSeq[CurrentSeq].BoardChangesList[Counter].Point.y] = PGamSeq[CurrentSeq].BoardChangesList[Counter].BoardValue; 
                }
            } 
            // The played point is cleared last, over any logged value for it.
            Board[ PGamSeq[ CurrentSeq ].Point.x ][ PGamSeq[ CurrentSeq ].Point.y ] = brFree; 
            
            CurrentSeq --; 
            // Gains and counts come from the snapshot of the move now on top, or zero when the
            // history is empty.
            if (CurrentSeq >= 0) 
            { 
                CurGameState[ brFirst ].Gain = PGamSeq[ CurrentSeq ].Gain[0]; 
                CurGameState[ brSecond ].Gain = PGamSeq[ CurrentSeq ].Gain[1]; 
                
                CurGameState[ brFirst ].Count = PGamSeq[ CurrentSeq ].Count[ 0 ]; 
                CurGameState[ brSecond ].Count = PGamSeq[ CurrentSeq ].Count[ 1 ]; 
            } 
            else { CurGameState[ brFirst ].Gain = 0; CurGameState[ brSecond ].Gain = 0;  
            			CurGameState[ brFirst ].Count = 0; CurGameState[ brSecond ].Count = 0; }
        } 
    } 
    
    /**
     * Allows the timed finish when the human still has inner live points and at least as many as
     * the human's current gain.
     */
    public boolean  isPerspectiveToContinue() {

      	boolean ret = false;
      	int humanPt = humanPoints();

      	if(humanPt >= CurGameState[1].Gain && humanPt != 0) ret =true;

      	return ret;
    }
    
	

    // Counts the player's live points away from the board edge
    public int  humanPoints() {

      	// Only exact brFirst cells count, and rows and columns 1 and BoardSize are left out.
      	int humanPt = 0;

      	for(int k=1;k<=BoardSize;k++)
              for(int j=1;j<=BoardSize;j++)
              	if(Board[k][j]==brFirst) {
		                		if(k != 1 && k!= BoardSize && j != 1 && j!= BoardSize) {
		                			humanPt++;
		                		}
            				}
        

      	return humanPt;
    }
    
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
		
	}


	@Override
	public void restoreCompleted() {
		
	}

	@Override
	public void resume() {
		
	}


	/**
	 * Runs AIMove when the platform resolver calls back.
	 */
	@Override
	public void runNewThread() {
		AIMove();
		
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	public void CenterBoard(TGamePoint point) {
	}


	    /**
	     * Any value other than brFirst maps to brFirst, so 0 gives 1.
	     */
	    public int NextPlayer(int aActivePlayer) 
	    { if (aActivePlayer == brFirst) 
	        return brSecond; 
	    else return brFirst; 
	    } 


	@Override
	public void pluginMessage(String message, String value) {
		
	}
	
	
	/**
	 * Drops the board at 1400 px per second until its centre reaches screen y 300: with a cell of
	 * 33 and 15 lines aimY = 300 − 264 = 36, reached from 1000 in about 0.69 s. X is re-centred
	 * every frame.
	 */
	public void startAnimation(float delta) {
		
		float aimY = 300 - (gameBoard.getCell() * (gameBoard.getSize() + 1))/2;
		if(gameBoard.getY() > aimY) {
			gameBoard.setY(gameBoard.getY() - delta*1400);
		}
		else  {
			gameBoard.setY(aimY);
			isStartAnimation = false;
		}
		
		
		gameBoard.setX(512 - (gameBoard.getCell() * (gameBoard.getSize() + 1))/2);
		}
	
	/**
	 * Slides board and fortress lines down at 1550 px per second until Y reaches −1400, then
	 * clears isEndAnimation so update can switch scene.
	 */
	public void endAnimation(float delta) {
		
		if(gameBoard.getY() > -1400) {
			gameBoard.setY(gameBoard.getY() - delta*1550);
			
			for(int i=0;i<masDrawLines.size;i++) {
				masDrawLines.get(i).setPosition(masDrawLines.get(i).getX(), masDrawLines.get(i).getY() - delta*1550);
			} 
			
		}
		else  {
			gameBoard.setY(-1400);
			isEndAnimation = false;
		}
		
		
		}
	
	
	/**
	 * Projects the dot's screen position through the camera and tests it against the 1024×600
	 * view.
	 */
	public boolean isDotVisible(int x, int y) {
		boolean ret = true;
		Vector3 touch = new Vector3(x*gameBoard.getCell() + gameBoard.getX(), y*gameBoard.getCell() + gameBoard.getY(), 1f);
		 gr.getCamera().project(touch, 0,0,1024,600);
		 
		 if(touch.x > 1024) ret = false;
		 else if(touch.x < 0) ret = false;
		 else if(touch.y > 600) ret = false;
		 else if(touch.y < 0) ret = false;
		 return ret; 
	}
	 
	/**
	 * Starts a glide that brings cell (x, y) to the screen centre: the centre is unprojected to
	 * world coordinates and the target origin is that point minus the cell's board offset. p_X and
	 * p_Y keep the direction per axis, and update passes them back into the three-argument form.
	 */
	public void centerGameBoard(int x, int y) {
		Vector3 touch = new Vector3(512, -300, 1f);	
		gr.getCamera().unproject(touch, 0, GameRenderer.WinH - 1, 1024, 600); 
		float freeX= touch.x - x*gameBoard.getCell();
		float freeY = touch.y - y*gameBoard.getCell();
		gameBoardAimX = freeX;
		gameBoardAimY = freeY;
		
		if(gameBoardAimX > gameBoard.getX()) p_X = 1;
		else  p_X = -1;
		if(gameBoardAimY > gameBoard.getY()) p_Y = 1;
		else  p_Y = -1;
		
		isMoveGameBoard = true;
		xReady = false;
		yReady = false;
		
		gameBoardDeltaAimX = gameBoardAimX - gameBoard.getX();
		gameBoardDeltaAimY = gameBoardAimY - gameBoard.getY();
		
	}
	
	 /**
	  * Moves each axis 1005 px per second toward its target and snaps once it reaches or passes
	  * it; x and y here are the direction signs. When both axes are done, the stored total shift
	  * moves the fortress lines in one step.
	  */
	 public void centerGameBoard(int x, int y, float delta) {
		
		    if(x > 0) {
		    	if(gameBoard.getX() < gameBoardAimX ) 
		    		gameBoard.setX(gameBoard.getX() + 1005*delta);
		    	else {
					gameBoard.setX(gameBoardAimX);	
					xReady = true;
				}
		    }
		    else {
				if(gameBoard.getX() > gameBoardAimX ) 
					gameBoard.setX(gameBoard.getX() - 1005*delta);	
				else {
					gameBoard.setX(gameBoardAimX);	
					xReady = true;
				}
			}
			
		
			if(y > 0) {
				if(gameBoard.getY() < gameBoardAimY ) 
					gameBoard.setY(gameBoard.getY() + 1005*delta);	
				else {
					gameBoard.setY(gameBoardAimY);	
					yReady = true;	
				}
				
			}
			
			else {
				if(gameBoard.getY() > gameBoardAimY ) 
				    gameBoard.setY(gameBoard.getY() - 1005*delta);	
				else {
					gameBoard.setY(gameBoardAimY);	
					yReady = true;	
				}
				}
			
			 if(xReady && yReady) {
				 isMoveGameBoard = false;
				 gameBoardAimX = -1;
				 gameBoardAimY = -1;
				 
				
				 for(int i=0;i<masDrawLines.size;i++) {
					masDrawLines.get(i).setPosition(masDrawLines.get(i).getX() + gameBoardDeltaAimX, masDrawLines.get(i).getY()  + gameBoardDeltaAimY);
				} 
				 
				 gameBoardDeltaAimX = 0;
				 gameBoardDeltaAimY = 0;
				 
			 }
		
		
	}
}
