/*
 * Shows a wait popup over a full-screen backdrop, using the same grow and shrink animation and the
 * same open, close and quit calls as the stop-game popup. The owner drives it by calling present
 * every frame. While the paper is at full size and no custom text has been set, the label's
 * trailing dots are animated from a timer that advances only during those frames. setText replaces
 * the text, recenters the label and stops the dot animation for good, because nothing in the class
 * clears isTextChanged.
 */
package com.jalnoza.dots.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IPopup;

import java.util.ArrayList;

public class WaitPopup {
    private GameRenderer gr;
    private Resources res;
    private InputMultiplexer inputMultiplexer;
    private boolean isPopup = false;
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;
    private IPopup listenerPopup;
    /**
     * Seconds elapsed in the current dot cycle; it is reset to 0 after the third step.
     */
    private float animTimer;
    /**
     * Length of each dot step in seconds.
     */
    private final float ANIM_TIMER = 0.7f;
    private ArrayList<Button> arrButtons;
    private Button button;
    private Label textStopGame;
    float widthText = 600;
    /**
     * Set only by setText; after that, present leaves the label text alone.
     */
    private boolean isTextChanged = false;

    public WaitPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        this.gr = gr;
        res = gr.getResources();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;
        animTimer = 0;
        arrButtons = new ArrayList<Button>();

        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1.0f));
        textStopGame = new Label("", style);
        // Left alignment keeps the start of the text fixed while dots are appended.
        textStopGame.setPosition(255, 340);
        textStopGame.setWidth(widthText);
        textStopGame.setWrap(true);
        textStopGame.setAlignment(Align.left);
        textStopGame.setText(Language.PLEASE_WAIT);
    }

    /**
     * Grows by 3 per second and clamps to exactly 1, so the equality test in present becomes true.
     */
    public void animationScaleUp(float delta) {
        if (scale + 3 * delta <= 1) {
            scale += 3 * delta;
        } else {
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Shrinks by 5 per second to 0.3, then clears isPopup so nothing more is drawn.
     */
    public void animationScaleDown(float delta) {
        if (scale - 5 * delta >= 0.3f) {
            scale -= 5 * delta;
        } else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    public void openPopup() {
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }

    }

    /**
     * Keeps isPopup true so the shrinking paper is still drawn until the scale-down ends.
     */
    public void closePopup() {
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    public void quitPopup() {
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    public void update(float delta) {
        if (stateScaleUp) {
            animationScaleUp(delta);
        }
        if (stateScaleDown) {
            animationScaleDown(delta);
        }
    }

    public void present(SpriteBatch batch, float delta) {
        if (!isPopup) return;
        update(delta);

        batch.draw(res.texLabelFon, 0, 0, res.texLabelFon.getRegionWidth() / 2, res.texLabelFon.getRegionHeight() / 2, 1024, 600, 1, 1, 0);

        batch.draw(res.texPopupPaper, (1024 - res.texPopupPaper.getRegionWidth()) / 2, (600 - res.texPopupPaper.getRegionHeight()) / 2,
                res.texPopupPaper.getRegionWidth() / 2, res.texPopupPaper.getRegionHeight() / 2, res.texPopupPaper.getRegionWidth(), res.texPopupPaper.getRegionHeight(),
                scale, scale, 0f);

        if (scale == 1) {
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta,gr.getCamera());
            }
            // Cycles one, two and three trailing dots until a custom text is set
            if (!isTextChanged) {
                animTimer += delta;
                // With ANIM_TIMER 0.7 the label shows one dot up to 0.7 s, two up to 1.4 s and
                // three up to 2.1 s. On the frame the timer passes 2.1 it resets to 0, and the
                // label keeps its three dots for that frame.
                if (animTimer <= ANIM_TIMER) {
                    textStopGame.setText(Language.PLEASE_WAIT + ".");
                } else if (animTimer <= ANIM_TIMER * 2) {
                    textStopGame.setText(Language.PLEASE_WAIT + "..");
                } else if (animTimer <= ANIM_TIMER * 3) {
                    textStopGame.setText(Language.PLEASE_WAIT + "...");
                } else {
                    animTimer = 0;
                }
            }
            textStopGame.draw(batch, 1);
        }

    }

    /**
     * Moves the label from x 255 to 225 and centers it; later frames no longer overwrite the text
     * with the dot animation.
     */
    public void setText(String text) {
        textStopGame.setText(text);
        textStopGame.setPosition(225, 340);
        textStopGame.setAlignment(Align.center, Align.center);
        isTextChanged = true;
    }
}
