/*
 * Runs the Bluetooth pre-game lobby. Bluetooth is initialised on construction, and its service
 * starts when the entry transition ends. The scene shows scan and back buttons and reacts to
 * Bluetooth messages: it adds or removes a find-me button, stores an index, or starts the match.
 * Taps on the background spawn doodle animations. The buttons sit ahead of the scene in the
 * multiplexer, and isBluetooth blocks scan and discoverable requests until create's end listener
 * has run.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DataBluetooth;
import com.jalnoza.dots.DoodleAnim;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class PreBluetoothGame extends Scene implements InputProcessor {
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;
	/**
	 * Set only by the end-of-transition listener, and set even when Bluetooth is not enabled.
	 */
	private boolean isBluetooth = false;
	/**
	 * Every doodle added is kept and drawn on each frame.
	 */
	private Array<DoodleAnim> anim = new Array<DoodleAnim>();
	private boolean btnTouchDown = false;
	InputMultiplexer inputMultiplexer;
	private ArrayList<Button> arrButtons;
	private Button buttonFindMe;
	private Button button;

	public PreBluetoothGame(GameRenderer gr) {
		super(gr);

		this.gr = gr;
		res = gr.getResources();
		data = this.gr.getData();
		batch = new SpriteBatch();
		// Set camera
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		// hide banner ad
		this.gr.adsResolver.setVisibleBannerAd(false);
		// Only initialisation happens here; the service starts later, in create's end listener.
		this.gr.bluetoothResolver.initBluetooth();
		Data.OPPONENT_IN_GAME = false;

		arrButtons = new ArrayList<Button>();
		// Centred on a 1024-wide layout: a region 300 wide gives x = (1024 - 300) / 2 = 362.
		arrButtons.add(button = new Button(res.texScan[0], res.texScan[1], 0, -1, (1024 - res.texScan[0].getRegionWidth()) / 2, 250, 0, 0, -10, -10,
				new IButton() {
					@Override public void onTouchUp() { if (isBluetooth) PreBluetoothGame.this.gr.bluetoothResolver.scanDevice(); }
					@Override public void onTouchDown() { btnTouchDown = true; }
					@Override public void offState() { }
					@Override public void onTouchMoved() { }
				}));
		inputMultiplexer.addProcessor(button);
		arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 0, -1, 10, 510, 0, 0, -10, -10, new IButton() {
			@Override public void onTouchUp() {
				PreBluetoothGame.this.gr.bluetoothResolver.stopBluetooth();
				PreBluetoothGame.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
			}
			@Override public void onTouchDown() { btnTouchDown = true; }
			@Override public void offState() { }
			@Override public void onTouchMoved() { }
		}));
		inputMultiplexer.addProcessor(button);
		// The scene goes last, so the buttons see each touch first. Each handler in this scene
		// returns false.
		inputMultiplexer.addProcessor(this);
	}
	/**
	 * Called for RC_VALUE 10. The button is drawn through arrButtons at y 130, below the scan
	 * button.
	 */
	public void addButtonFindMe() {
		arrButtons.add(buttonFindMe = new Button(res.texShowMe[0], res.texShowMe[1], 0, -1, (1024 - res.texShowMe[0].getRegionWidth()) / 2, 130, 0, 0, -10, -10,
				new IButton() {
					@Override public void onTouchUp() { if (isBluetooth) gr.bluetoothResolver.ensureDiscoverable(); }
					@Override public void onTouchDown() { btnTouchDown = true; }
					@Override public void offState() { }
					@Override public void onTouchMoved() { }
				}));
		inputMultiplexer.addProcessor(buttonFindMe);
	}
	public void removeButtonFindMe() {
		// Called for RC_VALUE 11. It removes whichever button buttonFindMe refers to from both the
		// draw list and the input chain.
		arrButtons.remove(buttonFindMe);
		inputMultiplexer.removeProcessor(buttonFindMe);
	}
	@Override
	public void update(float delta) {
		return;
	}

	@Override
	public void create() {
		// When the entry transition ends, the service starts only if Bluetooth is enabled.
		// isBluetooth still becomes true either way.
		gr.setEndLeaf(new IAnimationEndListener() {
			@Override public void OnEndAnimation() {
				if (gr.bluetoothResolver.isEnabledBluetooth())
					gr.bluetoothResolver.startBluetoothService();
				isBluetooth = true;
			}});
	}

	@Override
	public void present(float delta) {
		update(delta);
		batch.begin();
		// Drawing order is background, logo, doodles, then buttons on top.
		batch.draw(res.texBgPaperMenu, 0, 0);
		batch.draw(res.texBgLogoMenu, 155, 380);
		for (int i = 0; i < anim.size; i++)
			anim.get(i).present(batch, delta);
		for (int i = 0; i < arrButtons.size(); i++)
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		batch.end();
	}

	@Override
	public void dispose() { data.saveData(); batch.dispose(); }

	@Override
	public Scene setScene(int id) {
		// Maps ids 0 to 3 to a new scene and installs it on the renderer. Any other id returns
		// null and leaves the current scene in place.
		Scene scene = null;
		switch(id) {
		case 0:
			scene = new MenuScene(gr);
			break;
		case 1:
			scene = new PreGameScene(gr);
			break;
		case 2:
			scene = new PreGameScene2(gr);
			break;
		case 3:
			scene = new GameBl(gr, 35);
			break;
		}
		if (scene != null) gr.setScene(scene);
		return scene;
	}

	@Override
	public boolean keyDown(int keycode) {
		
		// BACK stops Bluetooth before leaving, while Q saves and leaves without stopping it.
		if (keycode == Keys.BACK) {
			gr.bluetoothResolver.stopBluetooth();
			data.saveData();
			gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
		}
		if (keycode == Keys.Q) {
			data.saveData();
			gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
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
		x = GameRenderer.getScreenX(x);
		y = GameRenderer.getScreenY(y);
		// Only taps at y of 100 or more add a doodle, and none is added while any earlier doodle
		// is still animating. btnTouchDown is cleared on every path.
		if (y >= 100) {
			for (int i = 0; i < anim.size; i++) {
				if (anim.get(i).getAnimation().isAnimation()) {
					btnTouchDown = false;
					return false;
				}
			}
			anim.add(new DoodleAnim(x, y, gr));
		}
		btnTouchDown = false;
		return false;
	}

	@Override
	public boolean keyTyped(char character) { return false; }
	
	@Override
	public boolean keyUp(int keycode) { return false; }
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) { return false; }
	
	@Override
	public void pause() { }
	
	@Override
	public void pluginMessage(String message, String value) { }
	
	@Override
	public void resume() { }
	
	@Override
	public boolean scrolled(float x, float y) { return false; }
	
	/**
	 * Codes other than the three handled below are ignored.
	 */
	@Override
	public void bluetoothMessage(int what, String msg) {
		switch(what) {
		case DataBluetooth.RC_VALUE:
			// For RC_VALUE the message must be an integer, or Integer.valueOf throws
			// NumberFormatException. 10 adds the find-me button, 11 removes it, and any other
			// value is stored in Data.M_INDEX and answered with "C".
			int state = Integer.valueOf(msg);
			if (state == 10)
				addButtonFindMe();
			else if (state == 11)
				removeButtonFindMe();
			else {
				Data.M_INDEX = state;
				gr.bluetoothResolver.sendBluetoothMessage("C");
			}
			break;
		case DataBluetooth.RC_CONNECT:
			// RC_CONNECT starts the Bluetooth match. RC_IN_GAME only records that the opponent is
			// in the game.
			gr.setStartLeaf(GameRenderer.SceneName.GameBl, 35);
				break;
		case DataBluetooth.RC_IN_GAME:
			Data.OPPONENT_IN_GAME = true;
			break;
		}
	}
	@Override
	public void restoreCompleted() { }

	@Override
	public void runNewThread() { }

	@Override
	public InputMultiplexer getMultiplexer() { return inputMultiplexer; }
}
