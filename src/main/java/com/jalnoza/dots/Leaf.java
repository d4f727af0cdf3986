/*
 * Animates a page leaf sweeping across a 1024-wide area and back: each frame it draws a paper
 * sprite rotated -30 degrees, then a textured quadrilateral and its shadow. setStartLeaf or
 * setEndLeaf arms a run by setting drawLeaf and the offsets, and either one is ignored while a run
 * is still drawing. draw, called every frame, advances the offsets through updateStart or
 * updateEnd (chosen by isStart) and then renders. A forward run reports its end through
 * listenerSet and the IEndLeaf sender, and a return run through the end listener.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.dots.interfaces.IAnimationEndListener;

public class Leaf {

    private float[] vertLeaf = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private EarClippingTriangulator dt;
    private ShortArray trianLeaf;
    private PolygonRegion polyReg;
    private PolygonSprite poly;
    private PolygonSpriteBatch polyBatch;
    private TextureRegion texBg, texPaper, texShadow;
    private GameRenderer.IEndLeaf sender = null;
    private IAnimationEndListener listenerEndAnim = null;
    private IAnimationEndListener listenerSet = null;
    private boolean drawLeaf = false, isStart = false;
    private final int SPEED = 2700;
    /**
     * Current speed, multiplied by the frame delta in every step; it decelerates toward 150 going
     * forward and accelerates toward 2700 on return.
     */
    private int SPEED_L = SPEED;
    /**
     * deltaLX/deltaLY move the paper sprite, deltaLYD is the height of the polygon's top edge,
     * deltaLXD how far that edge reaches left, and deltaLXA sets the bottom-left corner and the
     * shadow position.
     */
    private float deltaLX = 0, deltaLY = 0, deltaLYD = 0, deltaLXD = 0, deltaLXA = 0;
    private int countFrame = 0;
    private GameRenderer.SceneName nScene;
    private int dataScene;

    public Leaf(GameRenderer gr, TextureRegion texPaper, TextureRegion texBg, TextureRegion texShadow, GameRenderer.IEndLeaf sender) {
        polyBatch = new PolygonSpriteBatch();
        polyBatch.setProjectionMatrix(gr.getCamera().combined);
        dt = new EarClippingTriangulator();
        this.texPaper = texPaper;
        this.texBg = texBg;
        this.texShadow = texShadow;
        this.sender = sender;
    }

    public void dispose() {
        polyBatch.dispose();
    }

    public void setListener(IAnimationEndListener listenerSet) {
        this.listenerSet = listenerSet;
    }


    /**
     * The scene and data are kept only to be handed to the sender when the forward run finishes.
     */
    public void setStartLeaf(GameRenderer.SceneName nScene, int dataScene) {
        if (!drawLeaf) {
            drawLeaf = true;
            isStart = true;
            deltaLX = 0;
            deltaLY = 0;
            deltaLYD = 0;
            deltaLXD = 0;
            deltaLXA = 0;
            SPEED_L = SPEED;
            this.nScene = nScene;
            this.dataScene = dataScene;
        }
    }

    /**
     * The polygon offsets are set to the limits a forward run stops at (600, 1024, 1064), so the
     * return starts from the fully turned shape.
     */
    public void setEndLeaf(IAnimationEndListener listenerEndAnim) {
        if (!drawLeaf) {
            drawLeaf = true;
            deltaLX = 1770;
            deltaLY = 355;
            deltaLYD = 600;
            deltaLXD = 1024;
            deltaLXA = 1064;
            this.listenerEndAnim = listenerEndAnim;
            countFrame = 0;
            // Right after a forward run isStart is still true, so the return keeps the speed the
            // forward run ended with; otherwise it starts at 925.
            if (!isStart)
                SPEED_L = 925;
            isStart = false;
        }
    }

    /**
     * Speed falls by 2*deltaLX*delta with a floor of 150: at delta 1/60 the first frame keeps 2700
     * (deltaLX is 0) and moves deltaLX by 45, and the next frame cuts speed to (int)2698.5 = 2698.
     */
    public void updateStart(float delta) {
        if (SPEED_L - deltaLX * 2 * delta > 150)
            SPEED_L = (int) (SPEED_L - 2 * deltaLX * delta);
        else
            SPEED_L = 150;


        if (SPEED_L * delta + deltaLX < 2048) {
            deltaLX += SPEED_L * delta;
            deltaLY += SPEED_L * 0.2f * delta;
        } else {
            deltaLX = 1024;
        }

        if (SPEED_L * 1.9f * delta + deltaLYD < 600)
            deltaLYD += SPEED_L * 1.9f * delta;
        else
            deltaLYD = 600;

        // The top edge reaches left only after it has fully risen to 600.
        if (deltaLYD == 600) {
            if (SPEED_L * 0.7f * delta + deltaLXD < 1024)
                deltaLXD += SPEED_L * 0.7f * delta;
            else {
                deltaLXD = 1024;
                // For the EXIT scene drawLeaf stays true, so this branch runs on every later frame
                // and calls the sender each time; listenerSet fires once because it is cleared.
                if (nScene != GameRenderer.SceneName.EXIT) {
                    drawLeaf = false;
                }
                if (listenerSet != null) {
                    listenerSet.OnEndAnimation();
                    listenerSet = null;
                }
                if (sender != null && nScene != null) {
                    sender.endLeafAnimation(nScene, dataScene);
                }

            }
        }
        if (SPEED_L * 0.65f * delta + deltaLXA < 1064)
            deltaLXA += SPEED_L * 0.65f * delta;
        else
            deltaLXA = 1064;
    }

    public void updateEnd(float delta) {
        if (SPEED_L + deltaLX * 2 * delta < 2700)
            SPEED_L = (int) (SPEED_L + 2 * deltaLX * delta);
        else
            SPEED_L = 2700;

        // The step factor is 1 while deltaLX is above 150 and grows near zero (100 gives 1.3, 40
        // gives (int)3.75 = 3, so 1.9); the 0.001 keeps the division defined at 0.
        if (deltaLX - ((int) (150f / (deltaLX + 0.001f)) * 0.3f + 1) * SPEED_L * delta > 0) {
            deltaLX -= ((int) (150f / (deltaLX + 0.001f)) * 0.3f + 1) * SPEED_L * delta;
            deltaLY -= ((int) (150f / (deltaLX + 0.001f)) * 0.05f + 0.2f) * SPEED_L * delta;
        } else {
            deltaLX = 0;
            deltaLY = 0;
            // Three frames at zero must pass before the run ends; draw then stops calling
            // updateEnd, so the end listener fires once.
            countFrame++;
            if (countFrame >= 3) {
                drawLeaf = false;
                if (listenerEndAnim != null)
                    listenerEndAnim.OnEndAnimation();
            }
        }
        if (deltaLXD - SPEED_L * 0.7f * delta > 0)
            deltaLXD -= SPEED_L * 0.7f * delta;
        else
            deltaLXD = 0;

        // Mirrors the forward order: the top edge lowers only after it has fully retracted.
        if (deltaLXD == 0) {
            if (deltaLYD - SPEED_L * 1.9f * delta > 0)
                deltaLYD -= SPEED_L * 1.9f * delta;
            else
                deltaLYD = 0;
        }
        if (deltaLXD < 939) {
            if (deltaLXA - SPEED_L * 0.639f * delta > 0)
                deltaLXA -= SPEED_L * 0.639f * delta;
            else
                deltaLXA = 0;
        }
    }

    /**
     * The passed batch must not be begun by the caller, and it is ended before polyBatch begins,
     * because two libGDX batches cannot draw at the same time.
     */
    public void draw(SpriteBatch batch, float delta) {
        if (!drawLeaf) return;
        if (isStart)
            updateStart(delta);
        else
            updateEnd(delta);

        batch.begin();
        batch.draw(texPaper, 1024 - deltaLX, 25 + deltaLY, 0, 0, texPaper.getRegionWidth(), texPaper.getRegionHeight(), 1, 1, -30);
        batch.end();

        polyBatch.begin();
        // Corners go top-left, top-right, bottom-right, bottom-left and are textured with texBg;
        // region and sprite are rebuilt every frame because the vertices change.
        vertLeaf[0] = 1024 - deltaLXD;
        vertLeaf[1] = vertLeaf[3] = deltaLYD;
        vertLeaf[2] = 1024;
        vertLeaf[4] = 1024;
        vertLeaf[5] = vertLeaf[7] = 0;
        vertLeaf[6] = 1024 - deltaLXA + 40;

        trianLeaf = dt.computeTriangles(vertLeaf);
        polyReg = new PolygonRegion(texBg, vertLeaf, trianLeaf.items);
        poly = new PolygonSprite(polyReg);
        poly.draw(polyBatch);

        // The shadow is 290 wide in local coordinates; placed at 1024-deltaLXA+39, its top-left
        // lands at 1024-deltaLXD-1, one unit left of the background polygon's slanted edge.
        vertLeaf[0] = deltaLXA - deltaLXD - 40;
        vertLeaf[1] = vertLeaf[3] = deltaLYD;
        vertLeaf[2] = 290;
        vertLeaf[4] = 290;
        vertLeaf[5] = vertLeaf[7] = vertLeaf[6] = 0;

        trianLeaf = dt.computeTriangles(vertLeaf);
        polyReg = new PolygonRegion(texShadow, vertLeaf, trianLeaf.items);
        poly = new PolygonSprite(polyReg);
        poly.setPosition(1024 - deltaLXA + 39, 0);
        poly.draw(polyBatch);
        polyBatch.end();
    }
}
