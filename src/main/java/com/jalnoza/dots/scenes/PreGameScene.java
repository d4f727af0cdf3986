/*
 * Shows the setup screen for a game against the computer: a board size of 15, 25 or 35 and an AI
 * difficulty from 1 to 3, both read at first from the static fields in Data. Buttons added to an
 * input multiplexer after the scene change these local choices, moving the bird marker or cycling
 * the level, and present draws the background, buttons, marker and level label each frame. Every
 * way out (the play button, the back button, BACK or Q, and setScene) first copies both choices
 * back into Data, so they become the defaults for the next visit.
 */
package com.jalnoza.dots.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.Scene;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IButton;

import java.util.ArrayList;

public class PreGameScene extends Scene implements InputProcessor{

	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;
	/**
	 * Holds this scene followed by every button, in the order they are created below.
	 */
	InputMultiplexer inputMultiplexer;
	
	private Sprite bird;
	private int boardSize;
	private int gameDifficulty;	//AI difficulty, 1 to 3
	/**
	 * Buttons are drawn in this list's order each frame.
	 */
	private ArrayList <Button> arrButtons;
	private Button button;

	public PreGameScene(GameRenderer gameRenderer) {
		super(gameRenderer);
		this.gr =  gameRenderer;
		
		res = gr.getResources();
		data =  this.gr.getData();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		// The scene goes in first, so the multiplexer offers each event to it before the buttons;
		// all its handlers return false, so events always reach the buttons as well.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key stops the platform from handling it itself, so keyDown receives
		// BACK and can return to the menu.
		Gdx.input.setCatchBackKey(true);
		
		gr.adsResolver.setVisibleBannerAd(false);
		
		bird = new Sprite(res.texBird);
		boardSize = Data.BOARDSIZE_AN;
		// If the stored size is not 15, 25 or 35, no case matches and the bird keeps its default
		// position until a board is tapped.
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
		// Read as stored; present draws no level label for a value outside 1 to 3.
		gameDifficulty = Data.ANDROID_LEVEL;
		arrButtons = new ArrayList <Button>();
		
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
		
		//---- Difficulty up (wraps to 1) ----
		button = new Button(res.texRightArrow[0], res.texRightArrow[1], 0, -1, 670, 130, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						// Example: at 3 a tap gives 4, which is reset to 1.
						gameDifficulty++;
						if(gameDifficulty>3) gameDifficulty = 1;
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
		
		//---- Difficulty down (wraps to 3) ----
		button = new Button(res.texLeftArrow[0], res.texLeftArrow[1], 0, -1, 215, 130, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						gameDifficulty--;
						// Example: at 1 a tap gives 0, which is reset to 3.
						if(gameDifficulty<1) gameDifficulty = 3;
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
		
		//---- Start Game button ----
		button = new Button(res.texPlayLow[0], res.texPlayLow[1], 0, -1, 800, 15, 0, 0, -10, -10
				, new IButton() {	
					
					@Override
					public void onTouchUp() {
						// Both choices go into Data before the transition, so the size passed on
						// is the one just picked.
						Data.BOARDSIZE_AN = boardSize;
						Data.ANDROID_LEVEL = gameDifficulty;
						gr.setStartLeaf(GameRenderer.SceneName.GameAI, Data.BOARDSIZE_AN);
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
						Data.BOARDSIZE_AN = boardSize;
						Data.ANDROID_LEVEL = gameDifficulty;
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
		gr.setEndLeaf(new IAnimationEndListener() {	
			@Override
			public void OnEndAnimation() {
				
			}
		});
	}
	
	@Override
	public void update(float delta) {
	
	}
	
	@Override
	public void present(float delta) {
		update(delta);
		
		batch.begin();
		
			batch.draw(res.texBgPaperMenu, 0, 0);
			// Buttons are drawn after the background and before the bird, so the marker shows on
			// top of the chosen board.
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, gr.getCamera());
			}
			bird.draw(batch);
			// All three level images share one position, so only the label for the current
			// difficulty appears.
			switch (gameDifficulty) {
			case 1:
				batch.draw(res.texEasyLevel, 347, 155);
				break;
			case 2:
				batch.draw(res.texMediumLevel, 347, 155);
				break;
			case 3:
				batch.draw(res.texHardLevel, 347, 155);
				break;
			}
			
		batch.end();
	}

	@Override
	public void dispose() {
		// Data is saved before the batch this scene created is released.
		data.saveData();
		batch.dispose();
	}
	
	@Override
	public Scene setScene(int variable) {
		// Variable 1 builds a GameAI with the chosen size and 0 builds the menu, each after
		// storing both choices; any other value returns null and leaves the current scene in
		// place.
		Scene scr = null;
		switch (variable) {
		case 1:
			Data.BOARDSIZE_AN = boardSize;
			Data.ANDROID_LEVEL = gameDifficulty;
			scr = new GameAI(gr, Data.BOARDSIZE_AN);
			break;
		case 0:
			Data.BOARDSIZE_AN = boardSize;
			Data.ANDROID_LEVEL = gameDifficulty;
			scr = new MenuScene(gr);
			break;
		}
		if(scr != null)
			gr.setScene(scr);
		return scr;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// BACK saves Data, stores both choices and asks for the menu; the method still returns
		// false for every key.
		if(keycode == Input.Keys.BACK){
			data.saveData();
			Data.BOARDSIZE_AN = boardSize;
			Data.ANDROID_LEVEL = gameDifficulty;
			gr.setStartLeaf(GameRenderer.SceneName.MenuScene, 0);
		}
		//the Q key also returns to the menu
		if(keycode == Input.Keys.Q){
			data.saveData();
			Data.BOARDSIZE_AN = boardSize;
			Data.ANDROID_LEVEL = gameDifficulty;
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
		// Exposes the multiplexer that holds this scene and all its buttons.
		return inputMultiplexer;
	}	
}
