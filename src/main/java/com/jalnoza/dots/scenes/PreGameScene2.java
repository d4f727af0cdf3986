/*
 * Shows the setup screen for a two-player game: a board size of 15, 25 or 35, read at first from
 * Data.BOARDSIZE_PL, and a nickname for each player. Tapping the button next to either name opens
 * the platform text dialog with this scene as listener; list_num records which name was asked for,
 * and input writes the shortened result to the matching label and Data field. Each frame, present
 * draws the background, buttons, bird marker, labels, name frames and a blinking cursor. Every way
 * out copies the size back into Data.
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
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class PreGameScene2 extends Scene implements InputProcessor, Input.TextInputListener{

	private GameRenderer gr;
	private Resources res;
	private Data data;
	/**
	 * Holds this scene so the anonymous button callbacks can pass it as the TextInputListener;
	 * inside those callbacks this would refer to the IButton.
	 */
	private Scene listener;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	/**
	 * Tells input which name the dialog is for: 0 none, 1 first, 2 second.
	 */
	private int list_num;
	
	private Sprite bird;
	private Label textEnterNickname1;
	private Label textEnterNickname2;
	private Label textName1;
	private Label textName2;
	/**
	 * Blink phase in seconds: from 0 to 0.5 the cursor is shown, and below 0 it is hidden.
	 */
	private float cursorTimer = 0;
	private int boardSize;
	private int gameDifficulty;
	private ArrayList <Button> arrButtons;
	private Button button;
	private Button buttonName1;
	private Button buttonName2;

	public PreGameScene2(GameRenderer gameRenderer) {
		super(gameRenderer);
		this.gr =  gameRenderer;
		
		res = gr.getResources();
		data =  this.gr.getData();
		listener = this;
		list_num = 0;
		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		gr.adsResolver.setVisibleBannerAd(false);
		
		bird = new Sprite(res.texBird);
		boardSize = Data.BOARDSIZE_PL;
		switch (boardSize) {
		case 15:
			bird.setPosition(272, 360);
			break;
		case 25:
			bird.setPosition(573, 361);
			break;
		case 35:
			bird.setPosition(883, 359);
			break;
		}
		
		// Both styles use the same font; the red and blue components are swapped between them.
		Label.LabelStyle styleBlue = new Label.LabelStyle(this.gr.getFont(0),	new Color(0.004f,	0.0275f,	0.619f, 1));
		Label.LabelStyle styleRed = new Label.LabelStyle(this.gr.getFont(0),	new Color(0.619f,	0.0275f,	0.004f, 1));
		// When isRedDot is true the first prompt is red and the second blue; otherwise the colours
		// are reversed.
		if(Data.isRedDot){
			textEnterNickname1 = new Label("", styleRed);
			textEnterNickname2 = new Label("", styleBlue);
		}else{
			textEnterNickname1 = new Label("", styleBlue);
			textEnterNickname2 = new Label("", styleRed);
		}	
		
		textEnterNickname1.setPosition(435, 255);
		textEnterNickname1.setAlignment(Align.right);
		textEnterNickname1.setText(Language.ENTER_NICKNAME1);
		
		textEnterNickname2.setPosition(435, 165);
		textEnterNickname2.setAlignment(Align.right);
		textEnterNickname2.setText(Language.ENTER_NICKNAME2);
		
		// Both name labels are blue whatever isRedDot holds.
		textName1 = new Label("", styleBlue);	
		textName1.setFontScale(0.9f);	
		textName1.setPosition(478, 253);
		textName1.setAlignment(Align.left);
		textName1.setText(Data.NICKNAME1);
		
		textName2 = new Label("", styleBlue);	
		textName2.setFontScale(0.9f);	
		textName2.setPosition(478, 163);
		textName2.setAlignment(Align.left);
		textName2.setText(Data.NICKNAME2);
		
		arrButtons = new ArrayList <Button>();
		
		// Built with null textures; a tap sets list_num to 1 before it opens the dialog, so the
		// reply reaches the first name.
		buttonName1 = new Button(null, null, -1, -1, 670, 260, 215, 225, 35, 40
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						list_num = 1;
						// The dialog opens filled with the current first nickname.
						Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_NICKNAME_DIALOG, Data.NICKNAME1, "");
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(buttonName1);
		inputMultiplexer.addProcessor(buttonName1);
		
		buttonName2 = new Button(null, null, -1, -1, 670, 170, 215, 225, 35, 40
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						list_num = 2;
						// Same as the first name button, but with list_num 2 and the second
						// nickname.
						Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_NICKNAME_DIALOG, Data.NICKNAME2, "");
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(buttonName2);
		inputMultiplexer.addProcessor(buttonName2);
		
		//---- board 15x15 ----
		button = new Button(res.texBoard15x15[0], res.texBoard15x15[1], 0, -1, 70, 308, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						boardSize = 15;
						bird.setPosition(272, 360);
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		
		//---- board 25x25 ----
		button = new Button(res.texBoard25x25[0], res.texBoard25x25[1], 0, -1, 370, 308, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						boardSize = 25;
						bird.setPosition(573, 361);
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		
		//---- board 35x35 ----
		button = new Button(res.texBoard35x35[0], res.texBoard35x35[1], 0, -1, 670, 308, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {	
						boardSize = 35;
						bird.setPosition(883, 359);
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		
		// ---- Start Game button----
		button = new Button(res.texPlayLow[0], res.texPlayLow[1], 0, -1, 800, 15, 0, 0, -10, -10
				, new IButton() {
					
					@Override
					public void onTouchUp() {
						// Only the size is stored here; input has already written the nicknames
						// into Data.
						Data.BOARDSIZE_PL = boardSize;
						gr.setStartLeaf(GameRenderer.SceneName.GamePl, Data.BOARDSIZE_PL);
					}
					
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		
		//---- Back button ----
		button = new Button(res.texBack[0], res.texBack[1], 0, -1, 10, 510, 0, 0, -10, -10
				, new IButton() {
					
					@Override
					public void onTouchUp() {
						Data.BOARDSIZE_PL = boardSize;
						gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
					}
					@Override
					public void onTouchMoved() {}
					@Override
					public void onTouchDown() {}
					@Override
					public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
	}
	
	@Override
	public void bluetoothMessage(int what, String msg) {}
	@Override
	public void resume() {}
	@Override
	public void runNewThread() {}
	@Override
	public void create() {
		gr.adsResolver.showFullscreenAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Clears the end listener, unlike the computer setup screen, which sets an empty one.
		gr.setEndLeaf(null);
	}
	
	@Override
	public void update(float delta) {}
	
	@Override
	public void present(float delta) {
		update(delta);
		
		batch.begin();
		
			batch.draw(res.texBgPaperMenu, 0, 0);
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, gr.getCamera());
			}
			bird.draw(batch);
			textEnterNickname1.draw(batch, 1f);
			textName1.draw(batch, 1f);
			textEnterNickname2.draw(batch, 1f);
			textName2.draw(batch, 1f);
			// Frames are drawn after the name labels, so they appear over the text.
			batch.draw(res.texNickFrame, 460, 222);
			batch.draw(res.texNickFrame, 460, 132);
			// blinking cursor: visible for 0.5s, hidden for 0.5s
			if(cursorTimer <= 0.5f && cursorTimer >= 0){
				batch.draw(res.texNickCursor, 472, 231);
				batch.draw(res.texNickCursor, 472, 141);
				cursorTimer += delta;
			}else if(cursorTimer > 0.5f) cursorTimer = -0.5f ;
				else cursorTimer += delta;
		batch.end();
	}

	@Override
	public void dispose() {
		data.saveData();
		batch.dispose();
	}
	
	@Override
	public Scene setScene(int variable) {
		// Variable 1 builds a GamePl with the chosen size and 0 builds the menu, each after
		// storing the size; any other value returns null and the scene stays.
		Scene scr = null;
		switch (variable) {
		case 1:
			Data.BOARDSIZE_PL = boardSize;
			scr = new GamePl(gr, Data.BOARDSIZE_PL);
			break;
		case 0:
			Data.BOARDSIZE_PL = boardSize;
			scr = new MenuScene(gr);
			break;
		}
		if(scr != null)
			gr.setScene(scr);
		return scr;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		
		// BACK saves Data, stores the size and asks for the menu; the method still returns false
		// for every key.
		if(keycode == Input.Keys.BACK){
			data.saveData();
			Data.BOARDSIZE_PL = boardSize;
			gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
		}
		//the Q key also returns to the menu
		if(keycode == Input.Keys.Q){
			data.saveData();
			Data.BOARDSIZE_PL = boardSize;
			gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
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
		screenX = GameRenderer.getScreenX(screenX);
		screenY = GameRenderer.getScreenY(screenY);
		
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) { 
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

	/**
	 * A cancelled dialog changes no name and leaves list_num as it was; the next name button tap
	 * overwrites it.
	 */
	@Override
	public void canceled() {
		
	}

	@Override
	public void input(String text) {
		// Names are cut to 10 characters before the empty check, so "abcdefghijkl" becomes
		// "abcdefghij" and an empty reply becomes "Player".
		if(text.length()>10) text = text.substring(0, 10);
		if(text.equals("")) text = "Player";
		switch (list_num) {
		case 1:
			textName1.setText(text);
			Data.NICKNAME1 = text;
			break;
		
		case 2:
			textName2.setText(text);
			Data.NICKNAME2 = text;
			break;
		}
		// Reset so that a reply arriving without a new name button tap updates neither name.
		list_num = 0;
	}

	@Override
	public void pluginMessage(String message, String value) {
		
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void restoreCompleted() {
		
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		// Exposes the multiplexer that holds this scene, both name buttons and the other buttons.
		return inputMultiplexer;
	}	
}
