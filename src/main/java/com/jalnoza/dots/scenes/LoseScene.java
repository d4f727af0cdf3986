/*
 * Shows the end-of-game loss screen with a statistics table and lets the player restart or leave,
 * for gameType 1 (Android opponent stats), 3 (Bluetooth resolver) and 4 (online multiplayer
 * resolver). The constructor builds two buttons, three popups and the labels for the chosen type,
 * and puts the buttons and this scene on one InputMultiplexer that becomes the active input
 * processor. Opening any popup pulls every button off the multiplexer so taps no longer reach
 * them, and closing it puts them back. The flags isRatePopup, isRestartPopup, isWaitPopup,
 * isPushRestart and isExit are shared by the button callbacks, keyDown, the game-services listener
 * and dispose, where isExit decides whether the Bluetooth or online connection is torn down.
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

public class LoseScene extends Scene implements InputProcessor {
	private GameRenderer gr;
	private Resources res;
	private Data data;
	/**
	 * Set on every path that leaves for a menu or mode screen; dispose reads it to stop Bluetooth
	 * or leave the online game. The online restart paths clear it again so the connection survives
	 * into the next game.
	 */
	private boolean isExit = false;
	/**
	 * Each marks its popup as open; keyDown checks them in the order rate, restart, wait to decide
	 * what BACK closes, and peerLeft uses the last two.
	 */
	private boolean isRatePopup = false;
	private boolean isRestartPopup = false;
	private boolean isWaitPopup = false;
	/**
	 * Set when the local player presses Restart in gameType 4. Only while it is true do
	 * readMessage and inGame start the new online game, and it keeps create's animation listener
	 * from showing the fullscreen ad.
	 */
	private boolean isPushRestart = false;
	/**
	 * Only 1, 3 and 4 get player labels; for any other value present draws just the header row,
	 * and the Restart button does nothing.
	 */
	private int gameType;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	/**
	 * Buttons moved on and off the multiplexer as a group whenever a popup opens or closes.
	 * buttonRestart is taken out of this list for good once the online opponent is gone or a
	 * rematch is declined, so later restores bring back only Menu.
	 */
	private ArrayList<Button> arrButtons;
	private Button button, buttonRestart, buttonMenu;
	private RatePopup nRatePopup;
	private StopGamePopup nRestartPopup;
	private WaitPopup nWaitPopup;

    /**
     * Row baselines: the local player's row at 243, the opponent's at 180, column headers at 303.
     * The table texture is drawn at TABLE_POS_Y - 183, that is y 120, under these rows.
     */
    public final static int PLAYER1_POS_Y = 243;
    public final static int PLAYER2_POS_Y = 180;
    public final static int LABELS_POS_Y = 303;
    public final static int TABLE_POS_Y = 303;

	private Label textScoreLabel, textGamesLabel, textWinsLabel, textLosesLabel;
	private Label textNickPlayer1, textNickPlayer2, textScorePlayer1, textScorePlayer2, textGamesPl1, textGamesPl2, textWinsPl1, textLosesPl1, textWinsPl2, textLosesPl2;
	private Label textNickPlayer, textScorePlayer, textScoreAndroid, textGamesVsAndroid, textGamesVsAndroid2, textWinsVsAndroid, textLosesVsAndroid, textWinsAndroid, textLosesAndroid;
	private AnimatedFrame animAndroid;
	/**
	 * Must run before create and present, since those use the batch, popups and labels made here.
	 * The multiplexer is made the input processor before anything is added; processors added later
	 * still receive events because the multiplexer is consulted on each event.
	 */
	public LoseScene(GameRenderer gr, int gameType) {
		super(gr);
		this.gr = gr;
		res = this.gr.getResources();
		data = this.gr.getData();
		
		this.gameType = gameType;
		isPushRestart = false;
		batch = new SpriteBatch(); 
		// The projection is set once from the camera's combined matrix; the batch is not refreshed
		// later if the camera moves.
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key makes Android BACK arrive in keyDown instead of closing the app.
        Gdx.input.setCatchBackKey(true);

		this.gr.adsResolver.setPositionBannerAd(2);
		
		arrButtons = new ArrayList<Button>();
		
//		buttonRestart
		buttonRestart = new Button(res.texRestartBtn[0], res.texRestartBtn[1], 0, -1, 200, 15, -10, -10, -10, -10, new IButton() {
			@Override
			public void onTouchUp() {
				switch (LoseScene.this.gameType) {
				case 1:
					if (Data.isRate || Data.isRateTemp) {
						LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameAI, Data.BOARDSIZE_AN); 
					} else {
						// Buttons come off the multiplexer while the popup is open so taps behind
						// it do nothing; the popup's callbacks or BACK put them back.
						for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.removeProcessor(arrButtons.get(i));}
						nRatePopup.openPopup();
						isRatePopup = true;
					}
					break;
				case 3:
					LoseScene.this.gr.bluetoothResolver.sendBluetoothMessage("R");
					LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
					break;
				case 4:
					LoseScene.this.gr.onlineMultiplayerResolver.sendReliableMessage("R".getBytes());
					// Must be set before the reply arrives, since readMessage and inGame ignore
					// messages while it is false.
					isPushRestart = true;
					for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.removeProcessor(arrButtons.get(i));}
					nWaitPopup.openPopup();
					isWaitPopup = true;
					break;
				}
			}
			@Override
			public void onTouchDown() {}
			@Override
			public void onTouchMoved() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(buttonRestart);
		inputMultiplexer.addProcessor(buttonRestart);

//		buttonMenu
		buttonMenu = new Button(res.texPopUpMenu[0], res.texPopUpMenu[1], 0, -1, 0, 15, 0, -10, -10, -10, new IButton() {
			@Override
			public void onTouchUp() {
				if (LoseScene.this.gameType == 3) {LoseScene.this.gr.bluetoothResolver.sendBluetoothMessage("Q");}
				isExit = true;
				if (LoseScene.this.gameType == 4) { 
					if (!(Data.isRate || Data.isRateTemp)) {
						for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.removeProcessor(arrButtons.get(i));}
						nRatePopup.openPopup();
						isRatePopup = true;
					} else {
						if (Data.MODE_LEAGUE != 0) {
							LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
						} else LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
					}
				} else {
					LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0); 
				}
			}
			@Override
			public void onTouchDown() {}
			@Override
			public void onTouchMoved() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(buttonMenu);
		inputMultiplexer.addProcessor(buttonMenu);
		
//		nRatePopup
		nRatePopup = new RatePopup(LoseScene.this.gr, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn2() {
				// The isRatePopup guard keeps the buttons from being re-added when the callback
				// fires without the popup marked open.
				if (isRatePopup) {
					for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
					nRatePopup.closePopup();
					isRatePopup = false;
					Data.isRateTemp = true;
				}
			}
			
			@Override
			public void onBtn1() {
				if (isRatePopup) {
					for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
					nRatePopup.closePopup();
					isRatePopup = false;
				}
				LoseScene.this.gr.platformResolver.openUrl("market://details?id=com.jalnoza.dots");
				// Only the accept path also sets isRate and saves at once with data.saveData; a
				// decline sets only isRateTemp.
				Data.isRateTemp = true; Data.isRate = true;
				data.saveData();
			}

			@Override
			public void onBtn3() {}
			@Override
			public void onBtn4() {}
			@Override
			public void onBtn5() {}

		});
		
//		Stop Restart popup
		nRestartPopup = new StopGamePopup(LoseScene.this.gr, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn2() {
				// All buttons are restored and then buttonRestart is removed again, so after
				// declining only Menu is live.
				for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
				arrButtons.remove(buttonRestart);
				inputMultiplexer.removeProcessor(buttonRestart);
				nRestartPopup.closePopup();
				isRestartPopup = false;
				LoseScene.this.gr.onlineMultiplayerResolver.leaveGame();
			}
			
			@Override
			public void onBtn1() {
				LoseScene.this.gr.onlineMultiplayerResolver.sendReliableMessage("G".getBytes());
				LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
			}

			@Override
			public void onBtn3() {}
			@Override
			public void onBtn4() {}
			@Override
			public void onBtn5() {}

		});
		nRestartPopup.setText(Language.POPUP_RESTART);
		
//		Wait popup
		nWaitPopup = new WaitPopup(LoseScene.this.gr, inputMultiplexer, null);

//		add Processor
		inputMultiplexer.addProcessor(this);

		// One style for all labels, each scaled to 0.7 after creation.
		Label.LabelStyle textStyle = new Label.LabelStyle(LoseScene.this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
		textScoreLabel = new Label("", textStyle); textScoreLabel.setFontScale(0.7f);
		textGamesLabel = new Label("", textStyle); textGamesLabel.setFontScale(0.7f);
		textWinsLabel = new Label("", textStyle); textWinsLabel.setFontScale(0.7f);
		textLosesLabel = new Label("", textStyle); textLosesLabel.setFontScale(0.7f);
		// Header columns sit at x 287, 385, 490 and 590; each player row below reuses these x
		// values so its numbers line up under the headers.
		textScoreLabel.setPosition(287, LABELS_POS_Y); textScoreLabel.setAlignment(Align.center); textScoreLabel.setText(Language.STAT_SCORE);
		textGamesLabel.setPosition(385, LABELS_POS_Y); textGamesLabel.setAlignment(Align.center); textGamesLabel.setText(Language.STAT_GAMES);
		textWinsLabel.setPosition(490, LABELS_POS_Y); textWinsLabel.setAlignment(Align.center); textWinsLabel.setText(Language.STAT_WINS);
		textLosesLabel.setPosition(590, LABELS_POS_Y); textLosesLabel.setAlignment(Align.center); textLosesLabel.setText(Language.STAT_LOSES);
		
		// Each case fills the local row at PLAYER1_POS_Y and the opponent row at PLAYER2_POS_Y.
		// The opponent's wins cell shows the local loses and its loses cell the local wins, while
		// the games count repeats on both rows: with 4 wins and 7 loses the top row reads 4 and 7,
		// the bottom row 7 and 4.
		switch (this.gameType) {
		case 1:
			textNickPlayer = new Label("", textStyle); textNickPlayer.setFontScale(0.7f);
			textScorePlayer = new Label("", textStyle); textScorePlayer.setFontScale(0.7f);
			textScoreAndroid = new Label("", textStyle); textScoreAndroid.setFontScale(0.7f);
			textGamesVsAndroid = new Label("", textStyle); textGamesVsAndroid.setFontScale(0.7f);
			textGamesVsAndroid2 = new Label("", textStyle); textGamesVsAndroid2.setFontScale(0.7f);
			textWinsVsAndroid = new Label("", textStyle); textWinsVsAndroid.setFontScale(0.7f);
			textLosesVsAndroid = new Label("", textStyle); textLosesVsAndroid.setFontScale(0.7f);
			textWinsAndroid = new Label("", textStyle); textWinsAndroid.setFontScale(0.7f);
			textLosesAndroid = new Label("", textStyle); textLosesAndroid.setFontScale(0.7f);
			// Right-aligned nicknames end at x 220, left of the score column.
			textNickPlayer.setPosition(220, PLAYER1_POS_Y); textNickPlayer.setAlignment(Align.right); textNickPlayer.setText(Data.NICKNAME1); 
			textScorePlayer.setPosition(287, PLAYER1_POS_Y); textScorePlayer.setAlignment(Align.center, Align.center); textScorePlayer.setText(Data.LASTSCORE_PL_VS_AN + ""); 
			textScoreAndroid.setPosition(287, PLAYER2_POS_Y); textScoreAndroid.setAlignment(Align.center, Align.center); textScoreAndroid.setText(Data.LASTSCORE_AN_VS_PL + ""); 
			textGamesVsAndroid.setPosition(385, PLAYER1_POS_Y); textGamesVsAndroid.setAlignment(Align.center, Align.center); textGamesVsAndroid.setText(Data.GAMES_VS_ANDROID + ""); 
			textGamesVsAndroid2.setPosition(385, PLAYER2_POS_Y); textGamesVsAndroid2.setAlignment(Align.center, Align.center); textGamesVsAndroid2.setText(Data.GAMES_VS_ANDROID + ""); 
			textWinsVsAndroid.setPosition(490, PLAYER1_POS_Y); textWinsVsAndroid.setAlignment(Align.center, Align.center); textWinsVsAndroid.setText(Data.WINS_VS_ANDROID + ""); 
			textWinsAndroid.setPosition(490, PLAYER2_POS_Y); textWinsAndroid.setAlignment(Align.center, Align.center); textWinsAndroid.setText(Data.LOSES_VS_ANDROID + ""); 
			textLosesVsAndroid.setPosition(590, PLAYER1_POS_Y); textLosesVsAndroid.setAlignment(Align.center, Align.center); textLosesVsAndroid.setText(Data.LOSES_VS_ANDROID + "");
			textLosesAndroid.setPosition(590, PLAYER2_POS_Y); textLosesAndroid.setAlignment(Align.center, Align.center); textLosesAndroid.setText(Data.WINS_VS_ANDROID + ""); 
			
			// Case 1 has no bottom-row nickname label; this looping animation is drawn there
			// instead, at x 165 and y PLAYER2_POS_Y - 22 = 158 in present.
			animAndroid = new AnimatedFrame(res.tAnim_Android);
			animAndroid.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null); 
			break;
		// Same layout as case 4, filled from the Bluetooth score and stat fields and
		// Data.OPPONENT_NAME.
		case 3:
			textNickPlayer1 = new Label("", textStyle); textNickPlayer1.setFontScale(0.7f);
			textNickPlayer2 = new Label("", textStyle); textNickPlayer2.setFontScale(0.7f);
			textScorePlayer1 = new Label("", textStyle); textScorePlayer1.setFontScale(0.7f);
			textScorePlayer2 = new Label("", textStyle); textScorePlayer2.setFontScale(0.7f);
			textGamesPl1 = new Label("", textStyle); textGamesPl1.setFontScale(0.7f);
			textGamesPl2 = new Label("", textStyle); textGamesPl2.setFontScale(0.7f);
			textWinsPl1 = new Label("", textStyle); textWinsPl1.setFontScale(0.7f);
			textLosesPl1 = new Label("", textStyle); textLosesPl1.setFontScale(0.7f);
			textWinsPl2 = new Label("", textStyle); textWinsPl2.setFontScale(0.7f);
			textLosesPl2 = new Label("", textStyle); textLosesPl2.setFontScale(0.7f);
			textNickPlayer1.setPosition(220, PLAYER1_POS_Y); textNickPlayer1.setAlignment(Align.right); textNickPlayer1.setText(Data.NICKNAME1); 
			textNickPlayer2.setPosition(220, PLAYER2_POS_Y); textNickPlayer2.setAlignment(Align.right); textNickPlayer2.setText(Data.OPPONENT_NAME);
			textScorePlayer1.setPosition(287, PLAYER1_POS_Y); textScorePlayer1.setAlignment(Align.center); textScorePlayer1.setText(Data.LASTSCORE_VS_BL + ""); 
			textScorePlayer2.setPosition(287, PLAYER2_POS_Y); textScorePlayer2.setAlignment(Align.center); textScorePlayer2.setText(Data.LASTSCORE_BL_VS_PL + ""); 
			textGamesPl1.setPosition(385, PLAYER1_POS_Y); textGamesPl1.setAlignment(Align.center); textGamesPl1.setText(Data.GAMES_VS_BL + ""); 
			textGamesPl2.setPosition(385, PLAYER2_POS_Y); textGamesPl2.setAlignment(Align.center); textGamesPl2.setText(Data.GAMES_VS_BL + ""); 
			textWinsPl1.setPosition(490, PLAYER1_POS_Y); textWinsPl1.setAlignment(Align.center); textWinsPl1.setText(Data.WINS_VS_BL + ""); 
			textWinsPl2.setPosition(490, PLAYER2_POS_Y); textWinsPl2.setAlignment(Align.center); textWinsPl2.setText(Data.LOSES_VS_BL + ""); 
			textLosesPl1.setPosition(590, PLAYER1_POS_Y); textLosesPl1.setAlignment(Align.center); textLosesPl1.setText(Data.LOSES_VS_BL + ""); 
			textLosesPl2.setPosition(590, PLAYER2_POS_Y); textLosesPl2.setAlignment(Align.center); textLosesPl2.setText(Data.WINS_VS_BL + ""); 
			
			break;
		case 4:
			textNickPlayer1 = new Label("", textStyle); textNickPlayer1.setFontScale(0.7f);
			textNickPlayer2 = new Label("", textStyle); textNickPlayer2.setFontScale(0.7f);
			textScorePlayer1 = new Label("", textStyle); textScorePlayer1.setFontScale(0.7f);
			textScorePlayer2 = new Label("", textStyle); textScorePlayer2.setFontScale(0.7f);
			textGamesPl1 = new Label("", textStyle); textGamesPl1.setFontScale(0.7f);
			textGamesPl2 = new Label("", textStyle); textGamesPl2.setFontScale(0.7f);
			textWinsPl1 = new Label("", textStyle); textWinsPl1.setFontScale(0.7f);
			textLosesPl1 = new Label("", textStyle); textLosesPl1.setFontScale(0.7f);
			textWinsPl2 = new Label("", textStyle); textWinsPl2.setFontScale(0.7f);
			textLosesPl2 = new Label("", textStyle); textLosesPl2.setFontScale(0.7f);
			
			textNickPlayer1.setPosition(220, PLAYER1_POS_Y); textNickPlayer1.setAlignment(Align.right); textNickPlayer1.setText(Data.NICKNAME1); 
			textNickPlayer2.setPosition(220, PLAYER2_POS_Y); textNickPlayer2.setAlignment(Align.right); textNickPlayer2.setText(Data.OPPONENT_NAME);
			textScorePlayer1.setPosition(287, PLAYER1_POS_Y); textScorePlayer1.setAlignment(Align.center, Align.center); textScorePlayer1.setText(Data.LASTSCORE_VS_ONLINE + ""); 
			textScorePlayer2.setPosition(287, PLAYER2_POS_Y); textScorePlayer2.setAlignment(Align.center, Align.center); textScorePlayer2.setText(Data.LASTSCORE_ONLINE_VS_PL + ""); 
			textGamesPl1.setPosition(385, PLAYER1_POS_Y); textGamesPl1.setAlignment(Align.center, Align.center); textGamesPl1.setText(Data.GAMES_VS_ONLINE + ""); 
			textGamesPl2.setPosition(385, PLAYER2_POS_Y); textGamesPl2.setAlignment(Align.center, Align.center); textGamesPl2.setText(Data.GAMES_VS_ONLINE + ""); 
			textWinsPl1.setPosition(490, PLAYER1_POS_Y); textWinsPl1.setAlignment(Align.center, Align.center); textWinsPl1.setText(Data.WINS_VS_ONLINE + ""); 
			textWinsPl2.setPosition(490, PLAYER2_POS_Y); textWinsPl2.setAlignment(Align.center, Align.center); textWinsPl2.setText(Data.LOSES_VS_ONLINE + ""); 
			textLosesPl1.setPosition(590, PLAYER1_POS_Y); textLosesPl1.setAlignment(Align.center, Align.center); textLosesPl1.setText(Data.LOSES_VS_ONLINE + ""); 
			textLosesPl2.setPosition(590, PLAYER2_POS_Y); textLosesPl2.setAlignment(Align.center, Align.center); textLosesPl2.setText(Data.WINS_VS_ONLINE + ""); 
			
			break;
		}

		// Registered for every gameType; isPushRestart, which readMessage and inGame check, is set
		// only by type 4's Restart.
		setGameServicesListener();
	}

	@Override
	public void create() {
		// Clears the end leaf and hooks the current leaf's animation end; when it finishes, a
		// fullscreen ad shows unless the player already pressed online Restart.
		gr.setEndLeaf(null);
		gr.getLeaf().setListener(new IAnimationEndListener() {
			
			@Override
			public void OnEndAnimation() {
				if (!isPushRestart) LoseScene.this.gr.adsResolver.showFullscreenAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			}
		});
	}

	/**
	 * update is empty, so present only draws. Everything goes through one begin/end pair, and the
	 * draw order is the layering: background, lose label, pencil, buttons, table, headers, player
	 * rows, then the popups.
	 */
	@Override
	public void present(float dTime) {
		update(dTime);
		batch.begin();
		batch.draw(res.texBgPaperMenu, 0, 0);
		batch.draw(res.texLoseLabel, 85, 335);
		batch.draw(res.texLosePencil, 655, 90);
		
		for (int i = 0; i < arrButtons.size(); i ++ ) {arrButtons.get(i).present(batch, dTime, gr.getCamera());}
		
		batch.draw(res.texStatTable, 140, TABLE_POS_Y - 183);
		
		textScoreLabel.draw(batch, 1);
		textGamesLabel.draw(batch, 1);
		textWinsLabel.draw(batch, 1);
		textLosesLabel.draw(batch, 1);

		switch (this.gameType) {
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
			batch.draw(animAndroid.getFrame(0), 165, PLAYER2_POS_Y - 22);
			break;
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
		}

		// Popups are presented every frame and last, so they cover the table and buttons.
		nRatePopup.present(batch, dTime);
		nRestartPopup.present(batch, dTime);
		nWaitPopup.present(batch, dTime);

		batch.end();
	}

	@Override
	public void update(float dTime) {

	}

	/**
	 * Runs for every exit from this scene. With isExit set, gameType 3 stops Bluetooth and
	 * gameType 4 leaves the online game and resets the four online flags to false for the next
	 * session. Without it the connection stays open for the new game scene. Data is saved and the
	 * batch freed in both cases.
	 */
	@Override
	public void dispose() {
		if (isExit) { 
			if (this.gameType == 3) this.gr.bluetoothResolver.stopBluetooth();
			if (this.gameType == 4) {
				this.gr.onlineMultiplayerResolver.leaveGame();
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
	 * BACK closes whichever popup is open, checked in order rate, restart, wait; with none open it
	 * leaves like Menu, but without the rate prompt. ESCAPE and Q skip the popup checks and always
	 * go to MenuScene, also in gameType 4. The method always returns false.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Input.Keys.BACK) {
			if (isRatePopup) { 
				// BACK on the rate popup counts as a decline, the same as onBtn2.
				Data.isRateTemp = true;
				isRatePopup = false;
				nRatePopup.closePopup();
				for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
			} else 
			if (isRestartPopup) {
				// BACK on the restart popup declines the rematch: buttons come back without
				// Restart and the online game is left, like onBtn2.
				for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
				arrButtons.remove(buttonRestart);
				inputMultiplexer.removeProcessor(buttonRestart);
				nRestartPopup.closePopup();
				isRestartPopup = false;
				LoseScene.this.gr.onlineMultiplayerResolver.leaveGame();
			} else 
			if (isWaitPopup) {
				// BACK on the wait popup drops the pending restart the same way: Restart is
				// removed and the online game is left.
				for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
				arrButtons.remove(buttonRestart);
				inputMultiplexer.removeProcessor(buttonRestart);
				nWaitPopup.closePopup();
				isWaitPopup = false;
				LoseScene.this.gr.onlineMultiplayerResolver.leaveGame();
			} else {
				// Unlike Menu, this path saves data itself and never shows the rate popup before
				// leaving.
				data.saveData();
				if (gameType == 3) this.gr.bluetoothResolver.sendBluetoothMessage("Q");
				isExit = true;
				if (LoseScene.this.gameType == 4) { 
					if (Data.MODE_LEAGUE != 0) {
						LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene, 0);
					} else LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene, 0);
				} else {
					LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0); 
				}
			}
		}
		if (keyCode == Input.Keys.ESCAPE) {data.saveData(); if (gameType == 3) LoseScene.this.gr.bluetoothResolver.sendBluetoothMessage("Q"); isExit = true; LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);}
		if (keyCode == Input.Keys.Q) {data.saveData(); if (gameType == 3) LoseScene.this.gr.bluetoothResolver.sendBluetoothMessage("Q"); isExit = true; LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);}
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
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		screenX = GameRenderer.getScreenX(screenX);
		screenY = GameRenderer.getScreenY(screenY);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		screenX = GameRenderer.getScreenX(screenX);
		screenY = GameRenderer.getScreenY(screenY);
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
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		screenX = GameRenderer.getScreenX(screenX);
		screenY = GameRenderer.getScreenY(screenY);
		return false;
	}

	/**
	 * The multiplexer built in the constructor, holding the buttons currently enabled and this
	 * scene.
	 */
	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	/**
	 * Maps an id to a new scene and installs it with gr.setScene; an unknown id installs nothing
	 * and returns null. Id 0 always sends "Q" over Bluetooth and marks isExit, whatever gameType
	 * is, while id 5 reaches MenuScene without either. Ids 1 and 4 build GameAI with
	 * Data.BOARDSIZE_AN and GameBl with 35.
	 */
	@Override
	public Scene setScene(int sceneId) {
		Scene scene = null;
		switch (sceneId) {
		case 0:
			LoseScene.this.gr.bluetoothResolver.sendBluetoothMessage("Q");
			isExit = true;
			scene = new MenuScene(gr);
			break;
		case 1:
			scene = new GameAI(gr, Data.BOARDSIZE_AN);
			break;
		case 2:
			scene = new PreGameScene2(gr);
			break;
		case 3:
			scene = new PreBluetoothGame(gr);
			break;
		case 4:
			scene = new GameBl(gr, 35);
			break;
		case 5:
			scene = new MenuScene(gr);
			break; 
		}
		if (scene != null) gr.setScene(scene);
		return scene;
	}

	@Override
	public void restoreCompleted() {
	}

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

	@Override
	public void bluetoothMessage(int what, String msg) {
		switch (what) {
		// RC_CONNECT and RC_RESTART both start a new Bluetooth game on the same board.
		case DataBluetooth.RC_CONNECT:
			LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
			break;
		case DataBluetooth.RC_RESTART:
			LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
			break;
		// The peer left: isExit makes dispose stop Bluetooth, and the menu is requested. Codes not
		// listed here are ignored.
		case DataBluetooth.RC_OPPONENT_LEFT:
			isExit = true;
			LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
			break;
		}
	}

	@Override
	public void runNewThread() {
		
	}

	/**
	 * Routes online-game events into this scene's popups and flags. readMessage and inGame act the
	 * same way and do not look at the message content.
	 */
	public void setGameServicesListener() {
		LoseScene.this.gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
			
			@Override
			public void readMessage(String message) {
				// Only a restart the local player already asked for starts the game; isExit is
				// cleared so dispose keeps the connection.
				if (isPushRestart) {
					LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
					nWaitPopup.closePopup();
					isWaitPopup = false;
					isExit = false;
				}
			}
			
			@Override
			public void peerLeft(int role) {
				// Any open restart or wait popup is closed and the buttons restored, then Restart
				// is always removed, leaving only Menu, and a toast reports that the opponent
				// left.
				if (isRestartPopup) {
					for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
					nRestartPopup.closePopup();
					isRestartPopup = false;
				}
				if (isWaitPopup) {
					for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.addProcessor(arrButtons.get(i));}
					nWaitPopup.closePopup();
					isWaitPopup = false;
				}
				arrButtons.remove(buttonRestart);
				inputMultiplexer.removeProcessor(buttonRestart);
				LoseScene.this.gr.platformResolver.showToast(Language.OPPONENT_LEFT);
			}
			
			@Override
			public void onRestart(String message) {
				Utils.printLog("---LoseScene onRestart");
				// The opponent asked for a rematch: buttons go off the multiplexer, the restart
				// popup opens, and isExit is cleared so a scene change from here keeps the
				// connection unless a later exit sets it again.
				for (int i = 0; i < arrButtons.size(); i ++ ) {inputMultiplexer.removeProcessor(arrButtons.get(i));}
				nRestartPopup.openPopup();
				isRestartPopup = true;
				isExit = false;
			}
			
			@Override
			public void inGame(int role) {
				if (isPushRestart) {
					LoseScene.this.gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
					nWaitPopup.closePopup();
					isWaitPopup = false;
					isExit = false;
				}
			}
		});
	}

	@Override
	public void pluginMessage(String message, String value) {}
}
