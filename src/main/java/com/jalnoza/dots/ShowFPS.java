/*
 * Draws the current frames-per-second count as a black, left-aligned label at a fixed position,
 * using the renderer's first font.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ShowFPS {

    private Label labelFPS;

    public ShowFPS(float x, float y,GameRenderer gr){
        Label.LabelStyle labelStyle = new Label.LabelStyle(gr.getFont(0),new Color(0f, 0f, 0f, 1f));
        labelFPS = new Label("",labelStyle);
        labelFPS.setPosition(x,y);
        labelFPS.setAlignment(Align.left);
        labelFPS.setText("");

    }


    public float getFPS(){
        return Gdx.graphics.getFramesPerSecond();
    }

    public void draw(SpriteBatch batch){
        // getFPS widens the int count to float, so 60 shows as "60.0"; the text is rebuilt on
        // every draw.
        labelFPS.setText(""+getFPS());
        labelFPS.draw(batch,1);
    }

}
