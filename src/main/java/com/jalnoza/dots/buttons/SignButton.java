package com.jalnoza.dots.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.interfaces.IButton;

/**
 * Sign-in / sign-out button: shows sign-out while signed in. Its state changes only by setState,
 * when the sign-in result is known, never by a touch.
 */
public class SignButton extends RadioButton {

	public SignButton(TextureAtlas.AtlasRegion signIn_0, TextureAtlas.AtlasRegion signIn_1, TextureAtlas.AtlasRegion signOut_0, TextureAtlas.AtlasRegion signOut_1,
			int sound_1, int sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
			boolean isSigned, IButton listener) {
		super(signIn_0, signIn_1, signOut_0, signOut_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, isSigned, listener);
	}

	@Override
	protected boolean flipsOnTouchUp() {
		return false;
	}
}
