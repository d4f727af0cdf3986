/*
 * Shows the start menu: a paper background, a logo and still doodle images, a play button and a
 * settings button, and a doodle animation wherever the player taps empty space. The constructor
 * puts both buttons into one InputMultiplexer, then adds the scene itself, and installs that
 * multiplexer as the global input processor. The back key, or keycode 45, toggles an ExitPopup.
 * While the popup is open the buttons are taken out of the multiplexer, and they are put back when
 * it closes. The isExitPopup and touchBtn flags are shared by keyDown, the button callbacks and
 * touchUp to decide whether a tap spawns a doodle.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.DoodleAnim;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.popups.ExitPopup;

import java.util.ArrayList;

public class StartMenuScene extends Scene implements InputProcessor{

	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private ArrayList<Button> arrButtons;
	private Button button;
	private ExitPopup nExitPopup;
	/**
	 * Becomes true only in keyDown when the popup opens, and false whenever a path closes it.
	 */
	private boolean isExitPopup = false;
	/**
	 * Set by either button's onTouchDown and cleared in touchUp, so a release that ends a button
	 * press does not also start a doodle.
	 */
	private boolean touchBtn = false;
	/**
	 * Doodle animations created by taps, drawn every frame in the order they were added.
	 */
	private Array<DoodleAnim> anim = new Array<>();

	public StartMenuScene(GameRenderer gr) {
		super(gr);
		this.gr = gr;
		res = this.gr.getResources();
		data = this.gr.getData();

		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		// Replaces the processor the previous scene installed, so input now goes only through this
		// scene's multiplexer.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Stops the Android back key from leaving the app, so keyDown receives it as
		// Input.Keys.BACK.
		Gdx.input.setCatchBackKey(true);

		this.gr.adsResolver.setVisibleBannerAd(false);
		this.gr.mAdsManager.firstLoadAds();
		isExitPopup = false;

		arrButtons = new ArrayList<>();
		// play
		arrButtons.add(button = new Button(res.texPlayMain[0], res.texPlayMain[1], 0, -1,
				365,145, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouchUp() {
				StartMenuScene.this.gr.setStartLeaf(GameRenderer.SceneName.MenuScene,0);
			}

			@Override
			public void onTouchDown() {
				touchBtn = true;
			}

			@Override
			public void offState() {

			}

			@Override
			public void onTouchMoved() {

			}
		}));
		inputMultiplexer.addProcessor(button);
		// settings
		arrButtons.add(button = new Button(res.texSettings[0], res.texSettings[1], 0, -1,
				5,20, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouchUp() {
				StartMenuScene.this.gr.setStartLeaf(GameRenderer.SceneName.SettingsScene,0);
			}

			@Override
			public void onTouchDown() {
				touchBtn = true;
			}

			@Override
			public void offState() {

			}

			@Override
			public void onTouchMoved() {

			}
		}));
		inputMultiplexer.addProcessor(button);
		// Added after the buttons so a press reaches a button's onTouchDown before touchUp here
		// reads touchBtn.
		inputMultiplexer.addProcessor(this);

		// onBtn2 closes the popup and restores the buttons. onBtn1 closes it, copies
		// Data.isRateTemp into Data.isRate, saves, and requests the EXIT scene. onBtn3 to onBtn5
		// do nothing.
		nExitPopup = new ExitPopup(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn2() {
				if (isExitPopup) {
					for (int i = 0; i < arrButtons.size(); i++) {
						inputMultiplexer.addProcessor(arrButtons.get(i));
					}

					nExitPopup.closePopup();
					isExitPopup = false;
				}
			}

			@Override
			public void onBtn1() {
				if (isExitPopup) {
					nExitPopup.closePopup();
					isExitPopup = false;
				}
				Data.isRate = Data.isRateTemp;
				data.saveData();
				StartMenuScene.this.gr.setStartLeaf(GameRenderer.SceneName.EXIT,0);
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
	}

	@Override
	public void create() {
		// The flag on gr makes the invitation popup be created only the first time this menu is
		// created, not on later returns to it.
		if(!gr.isLoadCompleted){
			gr.isLoadCompleted = true;
			gr.createPopupInvitation();
		}
		gr.setEndLeaf(null);
	}

	@Override
	public void update(float delta) {

	}

	@Override
	public void present(float delta) {

		update(delta);

		batch.begin();
		batch.draw(res.texBgPaperMenu, 0, 0);

		for(int i = 0; i < anim.size; i++){
			anim.get(i).present(batch,delta);
		}

		batch.draw(res.texBgLogoMenu, 155,330);
		// Only the last frame of each animation array is drawn, which gives a still image. The
		// p_plus_k and stickman frames are rotated by -10 and -30 degrees about origin 0,0.
		batch.draw(res.tAnim_nirvana[res.tAnim_nirvana.length-1],55,270);
		batch.draw(res.tAnim_p_plus_k[res.tAnim_p_plus_k.length-1],
				225,80,0,0,
				res.tAnim_p_plus_k[res.tAnim_p_plus_k.length-1].getRegionWidth(),
				res.tAnim_p_plus_k[res.tAnim_p_plus_k.length-1].getRegionHeight(),
				1,1,-10);
		batch.draw(res.tAnim_stickman[res.tAnim_stickman.length-1],865,
				300,0,0,
				res.tAnim_stickman[res.tAnim_stickman.length-1].getRegionWidth(),
				res.tAnim_stickman[res.tAnim_stickman.length-1].getRegionHeight(),
				1,1,-30
		);

		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		}
		// The popup is drawn after the buttons so that it covers them while open.
		nExitPopup.present(batch, delta);
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public Scene setScene(int scene) {
		Scene TRScene = null;
		switch (scene) {
			case 1:
				TRScene = new MenuScene(gr);
				break;
			case 2:
				TRScene = new SettingsScene(gr);
				break;
			case 0:
				Gdx.app.exit();
				break;
			default:
				break;
		}
		if (TRScene != null)
			gr.setScene(TRScene);

		return TRScene;
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Data is saved before either branch. Opening the popup removes both buttons, so taps
		// under it cannot start play or settings. A second press closes it and re-adds them.
		// Returning true marks the key as handled.
		if (keycode == Input.Keys.BACK) {
			data.saveData();
			if (!isExitPopup) {
				isExitPopup = true;
				for (int i = 0; i < arrButtons.size(); i++) {
					inputMultiplexer.removeProcessor(arrButtons.get(i));
				}

				nExitPopup.openPopup();
				return true;
			} else {
				isExitPopup = false;
				nExitPopup.closePopup();
				for (int i = 0; i < arrButtons.size(); i++) {
					inputMultiplexer.addProcessor(arrButtons.get(i));
				}
				return true;
			}
		}
		// Q key acts like the back key
		if (keycode == 45) {
			data.saveData();
			if (!isExitPopup) {
				isExitPopup = true;
				for (int i = 0; i < arrButtons.size(); i++) {
					inputMultiplexer.removeProcessor(arrButtons.get(i));
				}

				nExitPopup.openPopup();
				return true;
			} else {
				for (int i = 0; i < arrButtons.size(); i++) {
					inputMultiplexer.addProcessor(arrButtons.get(i));
				}
				isExitPopup = false;
				nExitPopup.closePopup();
				return true;
			}
		} else {
			return false;
		}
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
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int x = GameRenderer.getScreenX(screenX);
		int y = GameRenderer.getScreenY(screenY);

		if(!isExitPopup && !touchBtn){
			// Taps with y below 100 never start a doodle. A new one is added only when no existing
			// doodle reports isAnimation(). For example, a release at y = 80 only clears touchBtn.
			if(y >= 100) {
				for(int i = 0; i < anim.size; i++)
					if(anim.get(i).getAnimation().isAnimation()){
						touchBtn = false;
						return false;
					}
				anim.add(new DoodleAnim(x, y, gr));
			}
		}
		touchBtn = false;

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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
	public void bluetoothMessage(int what, String msg) {

	}

	@Override
	public void pluginMessage(String message, String value) {
	}

	@Override
	public void runNewThread() {

	}

	@Override
	public InputMultiplexer getMultiplexer () {
		return inputMultiplexer;
	}

	@Override
	public void restoreCompleted() {
	}
}
