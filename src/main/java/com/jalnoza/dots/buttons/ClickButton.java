package com.jalnoza.dots.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Press and release only. Drags are ignored, so the pointer keeps the button until a touchUp
 * inside the hitbox.
 */
public class ClickButton extends InputAdapter
{
	// listener нажатий кн
	private IButton listener;	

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
	
    public ClickButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, int sound_1, int sound_2, float posX, float posY, 
    		float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButton listener) 
    {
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
			}
		} else {
			// иначе рисуется текстура по умолчанию
			if (button_0 != null) {
				batch.draw(button_0, posX, posY);
			}
		}
	}
    
    // -------------------- нажатия -------------------------
    
	// обработка нажатия на кн
    @Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// определение координат нажатия на экране
		int screenX = GameRenderer.getScreenX(x);
		int screenY = GameRenderer.getScreenY(y);

		// Only a free button takes a press; other fingers are ignored while one holds it.
		if (contains(screenX, screenY) && lastFingerId == -1) {
			isState = true;	
			lastFingerId = pointer;
			if (sound_1 != -1)			
				SoundManager.SoundFile.play(sound_1);		
			listener.onTouchDown();
			return true;
		}
		return false; 
	}
    
	// обработка отпускания кн
	@Override 	    
	public boolean touchUp(int x, int y, int pointer, int button) {
		// определение координат нажатия на экране
		int screenX = GameRenderer.getScreenX(x);
		int screenY = GameRenderer.getScreenY(y);		
		// The release counts only inside the hitbox and from the same pointer. A release elsewhere
		// leaves lastFingerId set.
		if(contains(screenX, screenY) && lastFingerId == pointer) {
			isState  = false;
			lastFingerId = -1;			
			if (sound_2 != -1)			
				SoundManager.SoundFile.play(sound_2);			
			listener.onTouchUp();
			return true;
		}

		return false;
	}

	// обработка зажатия кн
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Returns false so drags go on to other processors.
		return false;
	}
    
	// проверка попадания кн. в хитбокс кн.
    public boolean contains(int screenX, int screenY) {
    	// Inclusive bounds, widened by the deltas, with y growing up from posY.
    	if (screenX >= posX - deltaX_L && screenX <= posX + deltaX_R + width && 
    		screenY >= posY - deltaY_B && screenY <= posY + deltaY_T + height)
        	return true; 
        else 
        	return false;  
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
}
