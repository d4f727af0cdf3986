package com.jalnoza.dots.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Same press and drag logic as AnimButton, without the wiggle. It maps raw touch coordinates to
 * the 1024x600 world itself and limits its sounds to one per 500 ms.
 */
public class Button extends InputAdapter 
{	
	// to turn on the drawing of debug
    public final boolean drawDebug = false;

    // listener нажатий кн
	private IButton listener;	

    // для рисования debug
    private ShapeRenderer shapeRenderer;

	// состояния кн.
	private boolean isState = false;
	private boolean isStateShow = false;
	
	// состояния кн.
	public boolean stateUp;
	public boolean stateDown;
	
	// последний прикоснувшийся палец	
	private int lastFingerId = -1;
    private int fingerId = -1;

	// кадры кн.
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	
	// звуки кн.
	private int sound_1;
	private int sound_2;
	
	// координаты кн.
	private float posX, posY; 
	// поля для увеличения области нажатия кн.
	private float deltaX_L, deltaY_T, deltaX_R, deltaY_B; 
	
	// ширина и высота кн.
	private float width, height;

    // защита кн. от повторного нажатия
    private long saveTime = 0;

    public Button(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, int sound_1, int sound_2, float posX, float posY,
    		float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButton listener) {


        if (drawDebug) shapeRenderer = new ShapeRenderer();

		this.listener = listener;
		
		this.button_0 = button_0;
		this.button_1 = button_1;
		this.sound_1  = sound_1;
		this.sound_2  = sound_2;
		this.posX = posX; 
		this.posY = posY;
		
		this.deltaX_L = deltaX_L; 
		this.deltaX_R = deltaX_R; 
		this.deltaY_T = deltaY_T; 
		this.deltaY_B = deltaY_B; 
			
		if (button_0 != null) {
			width  = button_0.getRegionWidth(); 
			height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			width  = button_1.getRegionWidth(); 
			height = button_1.getRegionHeight();
		} else {
			width  = 0;
			height = 0;
		}	
	}

	// для наложения параметров жеста на нажатие
	public void setFingerId(int fingerId) {
		this.fingerId = fingerId;
	}
	
    //----------------------------render---------------------------------------

	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		// если нажат/наведен кн или кн включен
		if (isState || isStateShow) {
			// заменить текстуру кн по умолчанию на текстуру для нажатия
			if (button_1 != null) {
				batch.draw(button_1, posX, posY);
				if (drawDebug) {
					shapeRenderer.setProjectionMatrix(camera.combined);
					shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
					shapeRenderer.setColor(Color.RED);
					shapeRenderer.rect(posX, posY, button_1.getRegionWidth(), button_1.getRegionHeight());
					shapeRenderer.end();
				}
			}
		} else {
			// иначе рисуется текстура по умолчанию
			if (button_0 != null) {
				batch.draw(button_0, posX, posY);
				if (drawDebug) {
					shapeRenderer.setProjectionMatrix(camera.combined);
					shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
					shapeRenderer.setColor(Color.RED);
					shapeRenderer.rect(posX, posY, button_0.getRegionWidth(), button_0.getRegionHeight());
					shapeRenderer.end();
				}
			}
		}
	}
    
    // -------------------- нажатия -------------------------
    
	// обработка нажатия на кн
    @Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// определение координат нажатия в мире 1024x600
		int screenX = (x - GameRenderer.svX) * 1024 / GameRenderer.svW;
		int screenY = 600 -
				       ((y - GameRenderer.svY) * 600 / GameRenderer.svH);

		if (contains(screenX, screenY) && lastFingerId == -1) {
			isState = true;	
			lastFingerId = pointer;
			// time protection from double click
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > 500) {
				SoundManager.SoundFile.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchDown();
			return true;
		}
		return false; 
	}
    
	// обработка зажатия кн
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
        // определение координат нажатия в мире 1024x600
        int worldX = (x - GameRenderer.svX) * 1024 / GameRenderer.svW;
        int worldY = 600 -
                ((y - GameRenderer.svY) * 600 / GameRenderer.svH);

		if (contains(worldX, worldY) && lastFingerId == pointer) {
			listener.onTouchMoved();
		}
		else 
			if (contains(worldX, worldY) && lastFingerId == -1 && pointer != fingerId) {
				isState = true;
				lastFingerId = pointer;
				// time protection from double click
				if (sound_1 != -1 && System.currentTimeMillis() - saveTime > 500) {
					SoundManager.SoundFile.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
				listener.onTouchMoved();
			}
			else 
				if (!contains(worldX, worldY) && lastFingerId == pointer) {
					isState = false;
					lastFingerId = -1;
					// time protection from double click
					if (sound_1 != -1 && System.currentTimeMillis() - saveTime > 500) {
						SoundManager.SoundFile.play(sound_1);
						saveTime = System.currentTimeMillis();
					}
					listener.offState();
				}
		// Always false, so other processors also get the drag.
		return false;
	}
    
	// обработка отпускания кн
	@Override 	    
	public boolean touchUp(int x, int y, int pointer, int button) {
		// определение координат нажатия в мире 1024x600
		int screenX = (x - GameRenderer.svX) * 1024 / GameRenderer.svW;
		int screenY = 600 -
				((y - GameRenderer.svY) * 600 / GameRenderer.svH);
		if (contains(screenX, screenY) && lastFingerId == pointer) {
			isState  = false;
			lastFingerId = -1;
			// time protection from double click
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > 500) {
				SoundManager.SoundFile.play(sound_2);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchUp();
			return true;
		}

		return false;
	}
    
	// проверка попадания кн. в хитбокс кн.
    public boolean contains(int screenX, int screenY) {
    	// Inclusive bounds widened by the deltas. They use the width and height taken in the
    	// constructor.
    	if (screenX >= posX - deltaX_L && screenX <= posX + deltaX_R + width &&
    		screenY >= posY - deltaY_B && screenY <= posY + deltaY_T + height)
        	return true;
        else return false;
    }
    
    // ----------------------- включение состояния ------------------------- 
    
    public void setState(boolean is) {
    	isState = is;
    }
    
    public boolean getState() {
    	return isState;
    }
    
    public void setStateShow(boolean is) {
    	isStateShow = is;
    }
    
    public boolean getStateShow() {
    	return isStateShow;
    }  
    
    // ------------------------  перенос кн --------------------------------------------

    public void setPosition(float dx, float dy)
	{	
		// Moves the hitbox along with the drawing; the size stays the same.
		posX = dx;
		posY = dy;
	}  

	// замена кадров кн
    public void setTextures(TextureAtlas.AtlasRegion res1, TextureAtlas.AtlasRegion res2) {
		// width and height are not recomputed, so the hitbox keeps the size of the constructor
		// textures.
		button_0 = res1;
		button_1 = res2;
	}
}
