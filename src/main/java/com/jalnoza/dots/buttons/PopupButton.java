package com.jalnoza.dots.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.interfaces.IButton;

/**
 * A Button on a popup or banner, added to the input multiplexer only while the popup is open.
 */
public class PopupButton extends Button {

    public PopupButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, int sound_1, int sound_2, float posX, float posY,
                       float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButton listener) {
        super(button_0, button_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
    }
}
