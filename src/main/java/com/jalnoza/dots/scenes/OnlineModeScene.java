/*
 * Builds the online-mode menu, where the player either asks for a quick match or opens an
 * invitation popup, and routes game-services events back into the scene. All input goes through
 * one InputMultiplexer, in this order: the scene itself, then the two mode buttons, then the back
 * button. Starting a request or opening the popup removes the two mode buttons from that
 * multiplexer. Closing the popup or leaving a room adds them back. Static Data flags and online
 * stats are cleared on construction; each path that opens a room sets openRoom and IS_QUICK_GAME,
 * and each back path clears them.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.Utils;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IGameServicesListener;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.popups.InvitationPopup;

import java.util.ArrayList;

public class OnlineModeScene extends Scene implements InputProcessor {
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private Label.LabelStyle styleBlue, styleRed;
	private Label text1, text2;
	private InvitationPopup invitationPopup;
	/**
	 * Holds only the two mode buttons, so activateButtons and deactivateButtons never touch
	 * buttonBack. The field button is reused as a temporary for each addProcessor call.
	 */
	private ArrayList<Button> arrButtons;
	private Button button, buttonBack;

	public OnlineModeScene(final GameRenderer gr) {
		super(gr);
		this.gr = gr;
		res = gr.getResources();
		data = this.gr.getData();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// The multiplexer becomes the global input processor as soon as the scene is built, before
		// create runs.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		// hide banner ad
		this.gr.adsResolver.setVisibleBannerAd(false);
		Data.ONLINE_PLAYERS_IN_GAME = false;
		Data.ONLINE_IN_GAME = false;
		Data.SEND_NICKNAMES = false;
		styleBlue = new Label.LabelStyle(this.gr.getFont(0), new Color(0.0040f, 0.0275f, 0.6190f, 1));
		styleRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.6190f, 0.0275f, 0.0040f, 1));
		
		text1 = new Label("", styleBlue);
		text1.setPosition(370, 200);
		text1.setAlignment(Align.center);
		text1.setText(Language.QUICK_GAME);
		text1.setFontScale(0.8f);
		text2 = new Label("", styleBlue);
		text2.setPosition(680, 200);
		text2.setAlignment(Align.center);
		text2.setText(Language.INVITE_PLAYERS);
		text2.setFontScale(0.8f);
		
		// The popup shares this scene's multiplexer. onBtn2 cancels: it closes the popup and
		// re-registers the mode buttons. onBtn1 marks a non-quick room, requests invitations and
		// shows a wait dialog. It leaves the mode buttons unregistered until onLeftRoom fires or
		// the scene changes.
		invitationPopup = new InvitationPopup(this.gr, inputMultiplexer, new IPopup() {
			@Override public void onBtn5() { }
			@Override public void onBtn4() { }
			@Override public void onBtn3() { }
			@Override public void onBtn2() {
				invitationPopup.closePopup();
				activateButtons();
			}
			@Override public void onBtn1() {
				Data.IS_QUICK_GAME = false;
				Data.openRoom = true;
				invitationPopup.closePopup();
				gr.onlineMultiplayerResolver.invitePlayers(1, 1, 100);
				gr.platformResolver.showProgressDialog(Language.GR_WAIT);
			}
		});

		arrButtons = new ArrayList<Button>();
		// Touch-down and drag turn the label red as press feedback, while offState and touch-up
		// return it to blue. Touch-up starts a quick-game request and shows the wait dialog. It
		// also unregisters both mode buttons, so no second request can start while one is pending.
		arrButtons.add(button = new Button(res.texQuickGame[0], res.texQuickGame[1], 0, -1, 255, 263, 0, 0, -10, -10, new IButton() {
			@SuppressWarnings("deprecation")
			@Override public void onTouchUp() {
				Data.IS_QUICK_GAME = true;
				Data.openRoom = true;
				gr.onlineMultiplayerResolver.quickGame(1, 1, 100, 0);
				gr.platformResolver.showProgressDialog(Language.GR_WAIT);
				deactivateButtons();
				text1.setStyle(styleBlue);
			}
			@Override public void offState() { text1.setStyle(styleBlue); }
			// The identity check keeps every drag event from setting the style again.
			@Override public void onTouchMoved() {
				if (text1.getStyle() != styleRed)
					text1.setStyle(styleRed);
			}
			@Override public void onTouchDown() { text1.setStyle(styleRed); }
		}));
		inputMultiplexer.addProcessor(button);
		// Touch-up opens the popup and unregisters both mode buttons, so taps behind the popup do
		// not trigger them.
		arrButtons.add(button = new Button(res.texInvitePlayers[0], res.texInvitePlayers[1], 0, -1, 560, 263, 0, 0, -10, -10, new IButton() {
			@SuppressWarnings("deprecation")
			@Override public void onTouchUp() {
				invitationPopup.openPopup();
				text2.setStyle(styleBlue);
				deactivateButtons();
			}
			@Override public void offState() {
				text2.setStyle(styleBlue);
			}
			@Override public void onTouchMoved() {
				if (text2.getStyle() != styleRed)
					text2.setStyle(styleRed);
			}
			@Override public void onTouchDown() {
				text2.setStyle(styleRed);
			}
		}));
		inputMultiplexer.addProcessor(button);
		// The back button is never unregistered. It leaves any game, clears the room flags and
		// starts the transition to the menu.
		buttonBack = new Button(res.texBack[0], res.texBack[1], 0, -1, 10, 510, 0, 0, -10, -10, new IButton() {
			@Override public void onTouchUp() {
				Data.openRoom = false;
				Data.IS_QUICK_GAME = false;
				gr.onlineMultiplayerResolver.leaveGame();
				gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
			}
			@Override public void offState() { }
			@Override public void onTouchMoved() {	}
			@Override public void onTouchDown() { }
		});
		inputMultiplexer.addProcessor(buttonBack);

		// IS_QUICK_GAME is cleared again after the buttons are built.
		Data.IS_QUICK_GAME = false;
		// Обнуление статистики матчей
		Data.GAMES_VS_ONLINE = 0;
		Data.WINS_VS_ONLINE = 0;
		Data.LOSES_VS_ONLINE = 0;
		Data.LASTSCORE_VS_ONLINE = 0;
		Data.LASTSCORE_ONLINE_VS_PL = 0;
		Data.MODE_LEAGUE = 0;
		
		setGameServicesListener();
	}
	public void setGameServicesListener()  {
		// onLeftRoom undoes a pending request: it clears the flags, leaves the game, removes the
		// wait dialog and re-registers the mode buttons.
		gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
			@Override
			public void onLeftRoom() {
				Data.openRoom = false;
				Data.IS_QUICK_GAME = false;
				gr.onlineMultiplayerResolver.leaveGame();
				gr.platformResolver.removeProgressDialog();
				activateButtons();
			}
			
			@Override
			public void startGame(int numberOfPlayers) {
				// startGame marks the renderer connected, starts the transition to the online game
				// scene, plays the connect sound and removes the wait dialog.
				gr.isConnect = true;
				gr.setStartLeaf(GameRenderer.SceneName.GameOnline, 35);
				SoundManager.SoundFile.play(SoundManager.SOUND_CONNECT);
				gr.platformResolver.removeProgressDialog();
			}
		});
	}
	@Override
	public void update(float delta) {
		
	}

	@Override
	public void create() {
		// show fullscreen ad
		gr.adsResolver.showFullscreenAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The end-of-transition listener does nothing in this scene.
		gr.setEndLeaf(new IAnimationEndListener() {
			@Override public void OnEndAnimation() { }
		});
	}

	@Override
	public void present(float delta) {
		// Drawing order is background, mode buttons, back button, labels, then the popup last so
		// it covers everything else.
		update(delta);
		batch.begin();
		batch.draw(res.texBgPaperMenu, 0, 0);
		for (int i = 0; i < arrButtons.size(); i++)
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		buttonBack.present(batch, delta, gr.getCamera());
		text1.draw(batch, 1f);
		text2.draw(batch, 1f);
		invitationPopup.present(batch, delta);
		batch.end();
	}

	@Override
	public void dispose() {
		// Removing the progress dialog here keeps a wait dialog from a pending request from
		// outliving the scene.
		data.saveData();
		gr.platformResolver.removeProgressDialog();
		batch.dispose();
	}

	@Override
	public Scene setScene(int id) {
		return null; }
	
	@Override
	public boolean keyDown(int keycode) {
		Utils.printLog("keyDown: " + keycode);
		// Back and Q first close an open popup and restore the buttons. Only with no popup open do
		// they save, leave the game, clear the flags and go to the menu. Returning false lets
		// later processors see the key as well.
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			if (invitationPopup.isPopup) {
				invitationPopup.closePopup();
				activateButtons();
			} else {
				data.saveData();
				gr.onlineMultiplayerResolver.leaveGame();
				Data.IS_QUICK_GAME = false;
				Data.openRoom = false;
				gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		GameRenderer.getScreenX(x);
		GameRenderer.getScreenY(y);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		GameRenderer.getScreenX(x);
		GameRenderer.getScreenY(y);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		GameRenderer.getScreenX(x);
		GameRenderer.getScreenY(y);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false; }
	
	@Override
	public boolean keyUp(int keycode) {
		return false; }
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false; }
	
	@Override
	public void pause() { }
	
	@Override
	public void pluginMessage(String message, String value) { }
	
	@Override
	public void resume() { }
	
	@Override
	public boolean scrolled(float x, float y) {
		return false; }

	@Override
	public void bluetoothMessage(int what, String msg) { }
	@Override
	public void restoreCompleted() { }

	@Override
	public void runNewThread() { }
	@Override
	public InputMultiplexer getMultiplexer() { return inputMultiplexer; }
	/**
	 * Appends each mode button to the end of the multiplexer, after buttonBack. It does not check
	 * whether a button is already registered.
	 */
	public void activateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i));
	}
	public void deactivateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}
}
