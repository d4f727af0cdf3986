/*
 * Screen whose WIN, LOSE and DRAW buttons change league win and game counters in Data for the
 * league chosen by Data.MODE_LEAGUE, plus a back button that targets LeagueModeScene. The scene is
 * the first processor in its InputMultiplexer, followed by the four buttons, and the multiplexer
 * is installed as the global processor. Each result label turns red while its button is pressed or
 * dragged, and blue again on release or offState. Changes are saved through data.saveData(), which
 * dispose and keyDown call.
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
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class TestScene extends Scene implements InputProcessor {

	private GameRenderer gr;
	private Resources res;
	private Data data;

	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	/**
	 * Both styles use font 0 and differ only in colour. Labels switch between these two objects by
	 * reference, which is why onTouchMoved compares getStyle() with != against styleRed.
	 */
	private Label.LabelStyle styleBlue;
	private Label.LabelStyle styleRed;

	private Label textLeague1,textLeague2,textLeague3;

	private ArrayList<Button> arrButtons;
	private Button button;
	private Button buttonFirst;
	private Button buttonPrem;

	public TestScene(GameRenderer gr) {
		super(gr);
		this.gr = gr;
		res = this.gr.getResources();
		data = this.gr.getData();

		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		this.gr.adsResolver.setVisibleBannerAd(false);
		// label styles
		styleBlue = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f,0.0275f,0.619f,1f));
		styleRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.619f,0.0275f,0.004f,1f));

		textLeague1 = new Label("", styleBlue);
		textLeague1.setPosition(195,200);
		textLeague1.setAlignment(Align.center);
		textLeague1.setText("WIN");
		textLeague1.setFontScale(0.8f);

		textLeague2 = new Label("", styleBlue);
		textLeague2.setPosition(505,200);
		textLeague2.setAlignment(Align.center);
		textLeague2.setText("LOSE");
		textLeague2.setFontScale(0.8f);

		textLeague3 = new Label("", styleBlue);
		textLeague3.setPosition(820,200);
		textLeague3.setAlignment(Align.center);
		textLeague3.setText("DRAW");
		textLeague3.setFontScale(0.8f);

		arrButtons = new ArrayList<>();
		// WIN
		arrButtons.add(button = new Button(res.texLeagueTwo[0], res.texLeagueTwo[1], 0, -1,
				80,263, 0,0,-10,-10, new IButton() {

			@Override
			public void onTouchUp() {
				// In league 1, WIN adds a win only when both IS_OPEN_1 and IS_OPEN_PREM are false;
				// in league 2 only when IS_OPEN_PREM is false. The game count still grows in both
				// cases. League 3 always adds both. For example, MODE_LEAGUE 1 with IS_OPEN_1 true
				// adds 1 to M_GAME_1 and leaves M_WIN_1 unchanged. Any other mode changes nothing.
				switch (Data.MODE_LEAGUE){
					case 1:
						if(!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM)
							Data.M_WIN_1++;
						Data.M_GAME_1++;
						break;
					case 2:
						if(!Data.IS_OPEN_PREM)
							Data.M_WIN_2++;
						Data.M_GAME_2++;
						break;
					case 3:
						Data.M_WIN_3++;
						Data.M_GAME_3++;
						break;
				}
				textLeague1.setStyle(styleBlue);
			}

			@Override
			public void onTouchMoved() {
				// The style is set only when it is not already red, so repeated move events do not
				// keep setting the same style.
				if(textLeague1.getStyle() != styleRed)
					textLeague1.setStyle(styleRed);
			}

			@Override
			public void onTouchDown() {
				textLeague1.setStyle(styleRed);
			}

			@Override
			public void offState() {
				textLeague1.setStyle(styleBlue);
			}

		}));
		inputMultiplexer.addProcessor(button);
		// LOSE
		arrButtons.add(buttonFirst = new Button(res.texLeagueOne[0], res.texLeagueOne[1], 0, -1,
				385,263, 0,0,-10,-10, new IButton() {
			@Override
			public void onTouchUp() {
				// LOSE never adds a win. In leagues 1 and 2 the same open flags that guard WIN's
				// win count guard the game count here, so with those flags set nothing changes.
				// League 3 always adds a game.
				switch (Data.MODE_LEAGUE){
					case 1:
						if(!Data.IS_OPEN_1 && !Data.IS_OPEN_PREM)
							Data.M_GAME_1++;
						break;
					case 2:
						if(!Data.IS_OPEN_PREM)
							Data.M_GAME_2++;
						break;
					case 3:
						Data.M_GAME_3++;
						break;
				}
				textLeague2.setStyle(styleBlue);
			}

			@Override
			public void onTouchMoved() {
				if(textLeague2.getStyle() != styleRed)
					textLeague2.setStyle(styleRed);
			}

			@Override
			public void onTouchDown() {
				textLeague2.setStyle(styleRed);
			}

			@Override
			public void offState() {
				textLeague2.setStyle(styleBlue);
			}

		}));
		inputMultiplexer.addProcessor(buttonFirst);
		// DRAW
		arrButtons.add(buttonPrem = new Button(res.texLeaguePrem[0], res.texLeaguePrem[1], 0, -1,
				700,263, 0,0,-10,-10, new IButton() {
			// DRAW only changes its label colour and updates no counters.
			@Override
			public void onTouchUp() {
				textLeague3.setStyle(styleBlue);
			}

			@Override
			public void onTouchMoved() {
				if(textLeague3.getStyle() != styleRed)
					textLeague3.setStyle(styleRed);
			}

			@Override
			public void onTouchDown() {
				textLeague3.setStyle(styleRed);
			}

			@Override
			public void offState() {
				textLeague3.setStyle(styleBlue);
			}
		}));
		inputMultiplexer.addProcessor(buttonPrem);
		// back
		arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 0, -1,
				10, 510, 0,0,-10,-10, new IButton() {
			@Override
			public void onTouchUp() {
				// The on-screen back button targets LeagueModeScene and does not save. The
				// hardware back key in keyDown saves and targets OnlineModeScene.
				TestScene.this.gr.setStartLeaf(GameRenderer.SceneName.LeagueModeScene,0);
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

	}

	@Override
	public void create() {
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

		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		}
		// Labels are drawn after the buttons so their text lies over the button images, with
		// parent alpha 1.
		textLeague1.draw(batch, 1);
		textLeague2.draw(batch, 1);
		textLeague3.draw(batch, 1);
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Saving here covers leaving through the on-screen back button, whose handler does not
		// save.
		data.saveData();
		batch.dispose();
	}

	@Override
	public Scene setScene(int scene) {
		// Always returns null, whatever the index.
		Scene TRScene = null;

		return TRScene;
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK and keycode 45 both save and request OnlineModeScene. The method still returns
		// false for every key, so the multiplexer passes the key on to the buttons after this
		// scene.
		if (keycode == Input.Keys.BACK) {
			data.saveData();
			gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene,0);
		}

		// Q key acts like the back key
		if (keycode == 45) {
			data.saveData();
			gr.setStartLeaf(GameRenderer.SceneName.OnlineModeScene,0);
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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
	public boolean scrolled(float amount, float i) {
		return false;
	}

	@Override
	public InputMultiplexer getMultiplexer () {
		return inputMultiplexer;
	}


	@Override
	public void bluetoothMessage(int what, String msg) {

	}

	/**
	 * Appends the buttons after the scene in the multiplexer. Calling it again without
	 * deactivateButtons adds each button a second time.
	 */
	public void activateButtons() {
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
	}

	public void deactivateButtons() {
		// Removes all four buttons, which leaves this scene as the only processor the shown code
		// adds.
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
	}

	@Override
	public void pluginMessage(String message, String value) {
	}

	public void googleMessage(int MessageID, String Message){

	}

	@Override
	public void runNewThread() {

	}

	@Override
	public void restoreCompleted() {
	}
}
