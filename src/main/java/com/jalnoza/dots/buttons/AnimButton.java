package com.jalnoza.dots.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Button that wiggles after setAnim. The first pointer that presses inside the hitbox owns it
 * until release or drag-out; lastFingerId -1 means free.
 */
public class AnimButton extends InputAdapter
{
	// listener нажатий кн
	private IButton listener;	

	// состояние кн.
	private boolean isState = false;
	private boolean isStateShow = false;
	
	// анимация кн.
	private boolean isAnim = false;
	private float countTime = 0; // счетчик времени анимации
	private int count = 0; // ограничение на количество анимаций		
	private float deltaT = 0.07f; // время одной итерации анимации
	private float angle = 0; // угол анимации
	
	// состояния кн.
	public boolean stateUp;
	public boolean stateDown;
	
	// последний прикоснувшийся палец	
	private int lastFingerId = -1;
    /**
     * Pointer id given by setFingerId; a drag by this pointer cannot grab the button.
     */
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
	
    public AnimButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, int sound_1, int sound_2, float posX, float posY, 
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
	
	// запуск анимации кн.
	public void setAnim()
	{
		isAnim = true;
		countTime = 0;
    	deltaT = 0.07f;
    	// The angle starts at 5 and flips sign every 0.07 s. After 15 flips (about 1.05 s) it
    	// stops at 0.
    	angle = 5;
    	count = 0;
	}
	
	// метод анимации кн.
    public void animation(float delta)
    {
    	countTime += delta; // обновление таймера анимации
    	// если прошла итерация анимации
    	if (countTime >= deltaT) 
    	{
    		// Reset rather than reduced by deltaT, so a long frame gives only one flip and the
    		// leftover time is lost.
    		countTime = 0; // обнуление таймера
    		angle = -angle; // изменение угла поворота
    		count++; // увеличение количества анимаций
    		// если количество циклов анимации превысило определенное значение, обнуление параметров анимации
    		if (count >= 15)
    		{
    			isAnim = false;
    			angle = 0;
    		}
    	}
    }
    
    //----------------------------render---------------------------------------

	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		// The wiggle only advances while present is being called.
		if (isAnim) animation(deltaTime);
			// если нажат/наведен кн или кн включен
			if (isState || isStateShow) {
				// если есть текстура для нажатия на кн
				if (button_1 != null)
					batch.draw(button_1, posX, posY);
			} else {
				// иначе рисуется текстура по умолчанию с учетом угла анимации
				if (button_0 != null)
					batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2,
							button_0.getRegionHeight() / 2, width, height, 1, 1, angle);
			}
	}
    
    // -------------------- нажатия -------------------------
    
	// обработка нажатия на кн
    @Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// Only a free button takes a press, so a second finger is ignored while one holds it.
		if (contains(GameRenderer.getScreenX(x), GameRenderer.getScreenY(y)) && lastFingerId == -1) {				
			isState = true;	
			// A press cancels any running wiggle.
			isAnim = false;
			angle  = 0;
			
			lastFingerId = pointer;
			if (sound_1 != -1)			
				SoundManager.SoundFile.play(sound_1);		
			listener.onTouchDown();				
			return true;
		}
		return false; 
	}
    
	// обработка зажатия кн
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int screenX = GameRenderer.getScreenX(x);
		int screenY = GameRenderer.getScreenY(y);

		// Always returns false, so other input processors still get the drag.
		if (contains	(screenX, screenY) && lastFingerId == pointer) { 														
			listener.onTouchMoved();			
		}
		else 
			if (contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) { 														
				isState = true;	
				isAnim = false;
				angle  = 0;
				
				lastFingerId = pointer;
				if (sound_1 != -1)			
					SoundManager.SoundFile.play(sound_1);		
				listener.onTouchMoved();							
			}
			else 
				if (!contains(screenX, screenY) && lastFingerId == pointer) { 
					isState = false;
					
					lastFingerId = -1;
					// Leaving the hitbox plays sound_1, not sound_2.
					if (sound_1 != -1)			
						SoundManager.SoundFile.play(sound_1);				
					listener.offState();
				}
		
		return false;
	}
    
	// обработка отпускания кн
	@Override 	    
	public boolean touchUp(int x, int y, int pointer, int button) {
		// After a drag-out, lastFingerId is already -1, so no onTouchUp fires.
		if (contains(GameRenderer.getScreenX(x), GameRenderer.getScreenY(y))
				&& lastFingerId == pointer) {
			isState  = false;
			isAnim   = false;
			angle    = 0;
			lastFingerId = -1;
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouchUp();
			return true;
		}

		return false;
	}
    
	// проверка попадания кн. в хитбокс кн.
    public boolean contains(int screenX, int screenY) 
    {
    	// Inclusive bounds, widened by the deltas, with y growing up from posY. For example, posX
    	// 100, width 50, deltaX_L 10 and deltaX_R 5 accept x from 90 to 155.
    	if (screenX >= posX - deltaX_L && screenX <= posX + deltaX_R + width && 
    		screenY >= posY - deltaY_B && screenY <= posY + deltaY_T + height)
        	return true;
        else
        	return false;
    }
    
    // ----------------------- включение состояния ------------------------- 
    
    public void setState(boolean is)
    {
    	isState = is;
    }
    
    public boolean getState()
    {
    	return isState;
    }
    
    public void setStateShow(boolean is)
    {
    	isStateShow = is;
    }
    
    public boolean getStateShow()
    {
    	return isStateShow;
    }  
}
