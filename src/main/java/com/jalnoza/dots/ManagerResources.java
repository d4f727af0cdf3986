/*
 * Shows a waiting screen while the shared AssetManager loads assets, then notifies a callback.
 * createManager must run first: it registers the manager with Texture and builds the batch and
 * label that the other two methods use. startRestoring is meant to be called every frame, and each
 * call advances loading by one update() step.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ManagerResources {

    public interface RestoringFinished {
        void restoreCompleted();
    }

    private String[] points = new String[]{"", ".", "..", "..."};
    private float countP = 0;
    private transient AssetManager manager;
    private Label textWait;
    private SpriteBatch batch;
    public static boolean pause, resume;
    private final  transient  GameRenderer gr;

    public ManagerResources(GameRenderer gr) {
        this.gr = gr;
    }

    public void createManager(Resources resources) {
        Texture.setAssetManager(resources.getManager());
        manager = resources.getManager();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        textWait = new Label("", style);
        textWait.setPosition(250, 305);
        textWait.setAlignment(Align.left);
        textWait.setText(Language.GR_WAIT + points[(int) countP]);
        textWait.setFontScale(1.3f);
    }

    public void prepareRestore(){
        // Restarts the dot cycle so a new wait begins with no dots.
        countP = 0;
        textWait.setText(Language.GR_WAIT + points[(int) countP]);
    }
    public void startRestoring(float delta, RestoringFinished ff){
        // Once loading is done nothing is drawn, and the callback fires again on any later call.
        if (!manager.update()) {
            batch.begin();
            batch.draw(gr.getResources().texLeafPaper, 0, 0);
            // Dots advance three per second and wrap at four: after 0.5 s countP is 1.5, giving
            // one dot; after 1.4 s it wraps from 4.2 to 0.2, giving none.
            countP = (countP + delta * 3) % points.length;
            textWait.setText(Language.GR_WAIT + points[(int) countP]);
            textWait.draw(batch, 1);
            batch.end();
        }else {
            ff.restoreCompleted();
        }
    }
}
