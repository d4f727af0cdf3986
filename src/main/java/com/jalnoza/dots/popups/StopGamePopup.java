/*
 * Shows a modal confirmation popup with two buttons over a full-screen backdrop, laid out in a
 * 1024 by 600 area. openPopup adds the buttons to the shared InputMultiplexer and starts a grow
 * animation. closePopup removes them and starts a shrink animation, and quitPopup hides everything
 * at once. The owner calls present every frame; it advances the animation through update and draws
 * nothing while the popup is hidden. Releasing the first or second button calls onBtn1 or onBtn2
 * on the listener, and the buttons and text are drawn only once the paper is at full size.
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
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;

import java.util.ArrayList;

public class StopGamePopup {
    private GameRenderer gr;
    private Resources res;
    private InputMultiplexer inputMultiplexer;
    /**
     * Set by openPopup and closePopup, and cleared by quitPopup or by the end of the shrink
     * animation; present draws nothing while it is false.
     */
    private boolean isPopup = false;
    /**
     * Stays between 0.3 and 1, and reaches exactly 1 so that the equality test in present can show
     * the buttons.
     */
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;
    private IPopup listenerPopup;
    private ArrayList<Button> arrButtons;
    private Button button;
    private Label textStopGame;
    float widthText = 600;

    public StopGamePopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        this.gr = gr;
        res = gr.getResources();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;
        arrButtons = new ArrayList<Button>();


        // Each button acts only on release; the null check reads the constructor argument captured
        // by the anonymous class.
        arrButtons.add(button = new Button(res.texYesBtn[0], res.texYesBtn[1], 0, -1, 295, 175, -10, -10, -10, -15, new IButton() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onBtn1();
                }
            }

            @Override
            public void offState() {
            }
        }));
        arrButtons.add(button = new Button(res.texNoBtn[0], res.texNoBtn[1], 0, -1, 575, 180, -10, -10, -10, -10, new IButton() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchMoved() {
            }

            @Override
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onBtn2();
                }
            }

            @Override
            public void offState() {
            }
        }));

        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1.0f));
        textStopGame = new Label("", style);
        // Centers the 600-wide wrapped label horizontally: (1024 - 600) / 2 = 212.
        textStopGame.setPosition((1024 - widthText) / 2, 380);
        textStopGame.setAlignment(Align.center);
        textStopGame.setWidth(widthText);
        textStopGame.setWrap(true);
        textStopGame.setText(Language.STOP_GAME);
    }

    /**
     * Grows by 3 per second and clamps to exactly 1, which ends the animation; with delta 0.1 the
     * scale goes 0.3, 0.6, 0.9, then 1.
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
     * Shrinks by 5 per second down to 0.3 and then hides the popup, so a close from 1 lasts about
     * 0.14 seconds.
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
     * isPopup stays true so present keeps drawing the shrinking paper, while the buttons stop
     * receiving input at once.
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

    /**
     * update runs before the scale test, so on the first frame after closePopup the scale already
     * falls below 1 and the buttons and text disappear.
     */
    public void present(SpriteBatch batch, float delta) {
        if (!isPopup) return;
        update(delta);

        batch.draw(res.texLabelFon, 0, 0, res.texLabelFon.getRegionWidth() / 2, res.texLabelFon.getRegionHeight() / 2, 1024, 600, 1, 1, 0);

        // The paper is centered in the area and scaled about its own center, so it grows and
        // shrinks in place.
        batch.draw(res.texPopupPaper, (1024 - res.texPopupPaper.getRegionWidth()) / 2, (600 - res.texPopupPaper.getRegionHeight()) / 2,
                res.texPopupPaper.getRegionWidth() / 2, res.texPopupPaper.getRegionHeight() / 2, res.texPopupPaper.getRegionWidth(), res.texPopupPaper.getRegionHeight(),
                scale, scale, 0f);

        if (scale == 1) {
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta,gr.getCamera());
            }
            textStopGame.draw(batch, 1);
        }

    }

    public void setText(String text) {
        textStopGame.setText(text);
    }
}
