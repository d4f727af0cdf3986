package com.jalnoza.dots.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.SoundManager;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Two-state button: shows its off or on frames (each normal and pressed) and flips its own state
 * on a release inside the hitbox, before the listener runs.
 */
public class RadioButton extends InputAdapter
{
	// listener нажатий кн
	private IButton listener;

	// включена ли кн. и нажата ли она
	private boolean isOn;
	private boolean isState = false;

	// последний прикоснувшийся палец
	private int lastFingerId = -1;

	// кадры кн.: выключена и включена
	private TextureAtlas.AtlasRegion off_0, off_1, on_0, on_1;

	// звуки кн.
	private int sound_1;
	private int sound_2;

	// координаты кн. и поля для увеличения области нажатия
	private float posX, posY;
	private float deltaX_L, deltaY_T, deltaX_R, deltaY_B;

	// ширина и высота кн.
	private float width, height;

	public RadioButton(TextureAtlas.AtlasRegion off_0, TextureAtlas.AtlasRegion off_1, TextureAtlas.AtlasRegion on_0, TextureAtlas.AtlasRegion on_1,
			int sound_1, int sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
			boolean isOn, IButton listener)
	{
		this.listener = listener;
		this.off_0 = off_0;
		this.off_1 = off_1;
		this.on_0 = on_0;
		this.on_1 = on_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = posX;
		this.posY = posY;
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;
		this.isOn = isOn;
		width  = off_0.getRegionWidth();
		height = off_0.getRegionHeight();
	}

	//----------------------------render---------------------------------------

	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if (isOn)
			batch.draw(isState ? on_1 : on_0, posX, posY);
		else
			batch.draw(isState ? off_1 : off_0, posX, posY);
	}

	// -------------------- нажатия -------------------------

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (contains(GameRenderer.getScreenX(x), GameRenderer.getScreenY(y)) && lastFingerId == -1) {
			isState = true;
			lastFingerId = pointer;
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouthDown();
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (!contains(GameRenderer.getScreenX(x), GameRenderer.getScreenY(y)) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (contains(GameRenderer.getScreenX(x), GameRenderer.getScreenY(y)) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			if (flipsOnTouchUp()) isOn = !isOn;
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouthUp();
			return true;
		}
		return false;
	}

	protected boolean flipsOnTouchUp() {
		return true;
	}

	// проверка попадания кн. в хитбокс кн.
	public boolean contains(int screenX, int screenY) {
		return screenX >= posX - deltaX_L && screenX <= posX + deltaX_R + width &&
				screenY >= posY - deltaY_B && screenY <= posY + deltaY_T + height;
	}

	// ----------------------- включение состояния -------------------------

	public void setState(boolean is) {
		isOn = is;
	}
}
