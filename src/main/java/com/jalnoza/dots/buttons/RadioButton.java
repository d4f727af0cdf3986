package com.jalnoza.dots.buttons;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Two-state Button: shows its off or on frames (each normal and pressed) and flips its own state
 * on a release inside the hitbox. setState sets the on state.
 */
public class RadioButton extends Button
{
	// включена ли кн.
	private boolean isOn;

	// кадры включенной кн.
	private TextureAtlas.AtlasRegion on_0, on_1;

	// координаты кн.
	private float posX, posY;

	public RadioButton(TextureAtlas.AtlasRegion off_0, TextureAtlas.AtlasRegion off_1, TextureAtlas.AtlasRegion on_0, TextureAtlas.AtlasRegion on_1,
			int sound_1, int sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
			boolean isOn, IButton listener)
	{
		super(off_0, off_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
		this.on_0 = on_0;
		this.on_1 = on_1;
		this.posX = posX;
		this.posY = posY;
		this.isOn = isOn;
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if (isOn)
			batch.draw(getState() ? on_1 : on_0, posX, posY);
		else
			super.present(batch, deltaTime, camera);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!super.touchUp(x, y, pointer, button)) return false;
		if (flipsOnTouchUp()) isOn = !isOn;
		return true;
	}

	protected boolean flipsOnTouchUp() {
		return true;
	}

	@Override
	public void setState(boolean is) {
		isOn = is;
	}
}
