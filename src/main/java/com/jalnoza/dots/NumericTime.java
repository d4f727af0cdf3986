/*
 * Draws a non-negative integer as digit sprites the same way as Numeric, with texture[d] as the
 * glyph for digit d. The right-anchored layout also pads with leading zeros up to N_COUNT digits,
 * as clock fields need. setNumber must run before present, which switches on the stored anchor.
 * The left and center layouts ignore N_COUNT. A negative number draws nothing on the left or
 * center and only padding zeros on the right.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class NumericTime {
    private TextureAtlas.AtlasRegion tempRegion;
    private TextureAtlas.AtlasRegion[] texture;

    private int N = 0;
    /**
     * Minimum digit count, used only by the right-anchored layout.
     */
    private int N_COUNT = 0;
    private float posX, posY, spacing;

    private Numeric.AnchorMode anchor;
    private int totalFrames = 1;
    private int frameIndex;

    public NumericTime(TextureAtlas.AtlasRegion[] texture) {
        this.texture = texture;
        totalFrames = texture.length;
    }

    public void setNumber(int N, int COUNT, float posX, float posY, float spacing, Numeric.AnchorMode anchor) {
        this.N = N;
        this.N_COUNT = COUNT;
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
     * Digits go right to left from x, then zeros fill in until N_COUNT glyphs exist; numbers
     * longer than N_COUNT are not cut. N 5 with count 2 puts 5 at x and 0 at x-w*s, which reads
     * 05.
     */
    private void drawTextRight(SpriteBatch batch, int number, float x, float y, float distance) {
        int i = 0;
        if (number == 0) {
            // Zero is drawn as N_COUNT zeros, so a count of 0 draws nothing for it.
            while (i < N_COUNT) {
                frameIndex = 0;
                tempRegion = texture[frameIndex];
                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * distance;
                i++;
            }
        } else {
            while (number > 0) {
                frameIndex = number % 10;
                tempRegion = texture[frameIndex];
                number = number / 10;
                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * distance;
                i++;
            }
            while (i < N_COUNT) {
                frameIndex = 0;
                tempRegion = texture[frameIndex];
                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * distance;
                i++;
            }
        }
    }

    /**
     * Digits are popped most significant first from the reversed value. Trailing zeros lost in the
     * reversal are left over in amountZero and drawn at the end, so 1200 gives 1, 2, 0, 0.
     */
    private void drawTextLeft(SpriteBatch batch, int number, float x, float y, float distance) {
        if (number == 0) {
            frameIndex = number;
            tempRegion = texture[frameIndex];
            batch.draw(tempRegion, x, y);
        } else {
            long number2 = 0;
            int amountZero = 0;
            while (number > 0) {
                frameIndex = number % 10;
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
     * Centres on x, taking each glyph as texture[0]'s width: it shifts right by half the total
     * width, back one glyph, then draws right to left. Two digits 20 wide at spacing 1 land at x
     * and x-20, spanning x-20 to x+20.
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
