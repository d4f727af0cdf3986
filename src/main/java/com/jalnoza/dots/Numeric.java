/*
 * Draws a non-negative integer as a row of digit sprites, with texture[d] as the glyph for digit
 * d. setNumber stores the value, position, spacing and anchor, and present dispatches on the
 * anchor to one of three layouts while the caller's batch is begun. setNumber must come before
 * present, since a switch on a null anchor throws. Negative numbers draw nothing.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {
    private TextureAtlas.AtlasRegion tempRegion;
    private TextureAtlas.AtlasRegion[] texture;

    private int N = 0;
    private float posX, posY, spacing;

    public enum AnchorMode {
        LEFT, RIGHT, CENTER
    }
    private AnchorMode anchor;
    private int totalFrames = 1;
    private int frameIndex;

    public Numeric(TextureAtlas.AtlasRegion[] texture) {
        this.texture = texture;
        totalFrames = texture.length;
    }
    /**
     * spacing is a factor applied to each glyph width.
     */
    public void setNumber(int N, float posX, float posY, float spacing, AnchorMode anchor) {
        this.N = N;
        this.posX = posX;
        this.posY = posY;
        this.spacing = spacing;
        this.anchor = anchor;
    }

    public void present(SpriteBatch batch, float parentAlpha) {
        switch (this.anchor) {
            case LEFT:
                drawTextLeft(batch, N, posX, posY, spacing);
                break;
            case RIGHT:
                drawTextRight(batch, N, posX, posY, spacing);
                break;
            case CENTER:
                drawTextCenter(batch, N, posX, posY, spacing);
                break;
            default:
                drawTextLeft(batch, N, posX, posY, spacing);
                break;
        }
    }

    /**
     * x is where the last digit goes; digits are drawn least significant first, each step moving
     * left by that glyph's width times spacing. 305 puts 5 at x, 0 at x-w*s and 3 at x-2w*s.
     */
    private void drawTextRight(SpriteBatch batch, int number, float x, float y, float distance) {
        if (number == 0) {
            frameIndex = number;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y);
        } else {
            while (number > 0) {
                frameIndex = number % 10;
                tempRegion = texture[frameIndex];
                number = number / 10;
                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * distance;
            }
        }
    }

    private void drawTextLeft(SpriteBatch batch, int number, float x, float y, float distance) {
        if (number == 0) {
            frameIndex = number;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y);
        } else {
            // Reversing the digits lets them be popped most significant first; a long holds
            // reversals that would overflow an int.
            long number2 = 0;
            int amountZero = 0;
            while (number > 0) {
                frameIndex = number % 10;
                // Trailing zeros become leading zeros of number2 and vanish, so every zero is
                // counted here and each zero re-emitted below is subtracted. What is left are the
                // trailing zeros, drawn last: 1200 reverses to 21 with two zeros left, giving 1,
                // 2, 0, 0.
                if (frameIndex == 0) amountZero++;
                number2 = number2 * 10 + frameIndex;
                number /= 10;
            }
            while (number2 > 0) {
                frameIndex = (int) (number2 % 10);
                if (frameIndex == 0) amountZero--;
                tempRegion = texture[frameIndex];
                number2 /= 10;
                batch.draw(tempRegion, x, y);
                x += tempRegion.getRegionWidth() * distance;
            }

            while (amountZero > 0) {
                tempRegion = texture[0];
                batch.draw(tempRegion, x, y);
                x += tempRegion.getRegionWidth() * distance;
                amountZero--;
            }
        }
    }

    /**
     * Centres on x, taking every glyph as wide as texture[0]: x moves right by half the total
     * width and back one glyph, then digits are drawn right to left. Three digits 20 wide at
     * spacing 1 land at x+10, x-10 and x-30, covering x-30 to x+30.
     */
    private void drawTextCenter(SpriteBatch batch, int number, float x, float y, float distance) {
        int amountDigits;
        if (number == 0)
            amountDigits = 1;
        else {
            int i = number;
            amountDigits = 0;
            while (i > 0) {
                i /= 10;
                amountDigits++;
            }
        }
        x = x + amountDigits * 0.5f * distance * texture[0].getRegionWidth();
        x -= texture[0].getRegionWidth() * distance;
        if (number == 0) {
            frameIndex = number;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y);
        } else {
            while (number > 0) {
                frameIndex = number % 10;
                tempRegion = texture[frameIndex];
                number = number / 10;
                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * distance;
            }
        }
    }
}
