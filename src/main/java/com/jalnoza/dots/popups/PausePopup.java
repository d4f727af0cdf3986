/*
 * Shows a modal pause panel on a 1024×600 layout: a dimming backdrop, a panel that grows from 0.3
 * to full size on open and shrinks back on close, and, once fully open, four textured buttons, a
 * textureless touch area by the checkbox and a label. Each button forwards its touch-up to one of
 * the IPopup listener's onBtn1 to onBtn5 callbacks. openPopup registers the buttons with the
 * shared InputMultiplexer, and closePopup or quitPopup removes them. The caller only calls present
 * every frame; it advances the animation and draws nothing while the popup is hidden. The stop
 * button is kept outside the button list so that setSuggestStopAlpha can take its input away and
 * draw it faded.
 */
package com.jalnoza.dots.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.dots.Data;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Resources;
import com.jalnoza.dots.buttons.Button;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;

import java.util.ArrayList;

public class PausePopup {

    private GameRenderer gr;
    private Resources res;

    private InputMultiplexer inputMultiplexer;

    /**
     * May be null; every callback checks it first, so with no listener the buttons do nothing.
     */
    private IPopup listenerPopup;
    /**
     * Buttons that are registered, unregistered and drawn as a group; buttonStop is left out so
     * its input and fading can be handled on their own.
     */
    private ArrayList<Button> arrButtons;
    /**
     * button is only a temporary while the constructor builds the list; afterwards it refers to
     * the last button built.
     */
    private Button button, buttonStop;

    private Label textDoubleClick;

    /**
     * True while any part of the popup must be drawn, including the shrink animation; present
     * returns at once when it is false.
     */
    private boolean isPopup = false;
    /**
     * Panel scale, kept between 0.3 and 1.0; controls are drawn only when it equals exactly 1.0f,
     * which the grow animation reaches by clamping, not by summing dt steps.
     */
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;

    /**
     * Nothing in this class clears it once setSuggestStopAlpha sets it, so the stop button stays
     * faded and out of the input chain for the popup's lifetime.
     */
    private boolean isStopAlpha = false;

    private Color color;
    /**
     * oldAlpha keeps the batch's alpha during the faded draw so it can be put back; alpha is the
     * fade given to the stop button.
     */
    private float oldAlpha = 1f, alpha = 0.3f;

    public PausePopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listener) {
        this.gr = gr;
        res = gr.getResources();

        this.inputMultiplexer = inputMultiplexer;

        listenerPopup = listener;
        arrButtons = new ArrayList<Button>(); // создаем массив кнопок

        // наполняем его кнопками

        button = new Button(res.texPopUpMenu[0], res.texPopUpMenu[1], 0, -1,
                (1024 - res.texPopUpMenu[0].getRegionWidth()) / 2, 150,
                -20, -10, -10, -15,
                new IButton() {

                    // Touch-up on the menu-textured button at y 150, the lowest of the stack, is
                    // reported as onBtn4.
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn4();
                        }
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void offState() {
                    }
                });
        // Centring uses (1024 - regionWidth) / 2 in integer arithmetic; for example, a
        // 300-pixel-wide texture lands at x 362.
        arrButtons.add(button);

        button = new Button(res.texPopUpResume[0], res.texPopUpResume[1], 0, -1,
                (1024 - res.texPopUpResume[0].getRegionWidth()) / 2, 410,
                -20, -10, -10, -20,
                new IButton() {

                    // The resume-textured button at y 410, the top of the stack, reports onBtn1.
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn1();
                        }
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void offState() {
                    }
                });
        arrButtons.add(button);

        // кнопка "стоп" хранится отдельно от массива, ее ввод подключается вручную
        buttonStop = new Button(res.texPopUpEndGame[0], res.texPopUpEndGame[1], 0, -1,
                (1024 - res.texPopUpEndGame[0].getRegionWidth()) / 2, 320,
                -20, -10, -20, -20,
                new IButton() {

                    // The stop button reports onBtn2; it is not added to arrButtons, so it is
                    // drawn and registered separately.
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn2();
                        }
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void offState() {
                    }
                });

        button = new Button(res.texPopUpSurrender[0], res.texPopUpSurrender[1], 0, -1,
                (1024 - res.texPopUpSurrender[0].getRegionWidth()) / 2, 235,
                -20, -10, -20, -25,
                new IButton() {

                    // The surrender-textured button at y 235 reports onBtn3.
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn3();
                        }
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void offState() {
                    }
                });
        arrButtons.add(button);

        // невидимая кнопка поверх чекбокса
        button = new Button(null, null, -1, 4,
                345, 155,
                5, 65, 5, 65,
                new IButton() {

                    // Reports onBtn5 and changes nothing itself; the tick drawn in present follows
                    // Data.isDoubleClickOn, which this class never writes.
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn5();
                        }
                    }

                    @Override
                    public void onTouchMoved() {
                    }

                    @Override
                    public void onTouchDown() {
                    }

                    @Override
                    public void offState() {
                    }
                });

        arrButtons.add(button);

        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        // The label is drawn directly on the batch in present at 430, 120, only when the panel is
        // at full scale.
        textDoubleClick = new Label("", style);

        textDoubleClick.setFontScale(0.8f);
        textDoubleClick.setPosition(430, 120);
        textDoubleClick.setAlignment(Align.left);  // задаем прилегания текста
        textDoubleClick.setText(Language.DOUBLE_CLICK);
    }

    ///////////////////////////////////////// for popup
    public void animationScaleUp(float dt) {
        // Grows at 3 per second, so 0.3 to 1.0 takes about 0.23 s; at dt 0.016 scale goes 0.3,
        // 0.348, 0.396 and so on, and the step that would pass 1.0 is clamped to exactly 1.0f and
        // ends the animation.
        if (this.scale + 3 * dt <= 1.0f) this.scale = this.scale + 3 * dt;
        else {
            this.scale = 1.0f;
            stateScaleUp = false;
        }
    }

    ///////////////////////////////////////// for popup
    public void animationScaleDown(float dt) {
        // Shrinks at 5 per second, about 0.14 s from 1.0 to 0.3; the step that would go below 0.3
        // clamps, stops the animation and clears isPopup, which hides the popup from the next
        // present on.
        if (this.scale - 5 * dt >= 0.3f) this.scale = this.scale - 5 * dt;
        else {
            this.scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    ///////////////////////////////////////// for popup
    public void openPopup() {
        // Restarts the grow from 0.3 even if the popup was already open or closing.
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;
        // Buttons are added at once, so they accept touches during the grow animation even though
        // they are drawn only at full scale.
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));
        // The stop button is registered only while setSuggestStopAlpha has not disabled it.
        if (!isStopAlpha)
            inputMultiplexer.addProcessor(buttonStop);
    }

    ///////////////////////////////////////// for popup
    public void closePopup() {
        // isPopup stays true so the shrink is still drawn; animationScaleDown clears it at the
        // end. Input is removed at once, before the panel has shrunk.
        isPopup = true;
        scale = 1.0f;
        stateScaleUp = false;
        stateScaleDown = true;
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        // Skipped when disabled, since setSuggestStopAlpha has already removed it.
        if (!isStopAlpha)
            inputMultiplexer.removeProcessor(buttonStop);
    }

    public void quitPopup() {
        // Hides at once with no animation and resets to the closed state, so a later openPopup
        // starts again from 0.3.
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        if (!isStopAlpha)
            inputMultiplexer.removeProcessor(buttonStop);
    }

    ///////////////////////////////////////// for popup
    public void update(float dt) {
        // The two flags are never both true: openPopup and closePopup each clear the other one,
        // and the animations only clear their own flag.
        if (stateScaleUp)
            animationScaleUp(dt);
        if (stateScaleDown)
            animationScaleDown(dt);
    }

    public void present(SpriteBatch spriteBatch, float delta) {

        if (!isPopup) return;
        // present is the only caller of update here, so the animation advances only while the
        // popup is shown, by the frame's delta.
        update(delta);

        // The backdrop is stretched over the whole 1024×600 area at scale 1, so it does not
        // animate with the panel.
        spriteBatch.draw(res.texLabelFon,
                0, 0, res.texLabelFon.getRegionWidth() / 2, res.texLabelFon.getRegionHeight() / 2, 1024, 600, 1, 1, 0);

        // фон
        spriteBatch.draw(res.texPlanePause,
                (1024 - res.texPlanePause.getRegionWidth()) / 2,
                (600 - res.texPlanePause.getRegionHeight()) / 2,
                res.texPlanePause.getRegionWidth() / 2,
                res.texPlanePause.getRegionHeight() / 2,
                res.texPlanePause.getRegionWidth(),
                res.texPlanePause.getRegionHeight(),
                scale, scale, 0);

        // Because update already ran, a closePopup drops scale below 1.0 on the same frame when
        // delta is non-zero, so the controls vanish as soon as the shrink starts.
        if (scale == 1.0f) {

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(spriteBatch, delta, gr.getCamera());
            }

            textDoubleClick.draw(spriteBatch, 1f);
            // CHECK BOX
            spriteBatch.draw(res.texCheckBox, 345, 95);
            // CHECK BOX "V"
            if (Data.isDoubleClickOn)
                spriteBatch.draw(res.texBird, 360, 103);

            // inactive 'stop' button is drawn semi-transparent
            if (isStopAlpha) {
                // getColor gives the batch's own Color, so its alpha is changed, applied with
                // setColor and restored afterwards; without the restore, everything drawn later
                // with this batch would be faded to 0.3.
                color = spriteBatch.getColor();
                oldAlpha = color.a;
                color.a = alpha;
                spriteBatch.setColor(color);
                buttonStop.present(spriteBatch, delta, gr.getCamera());
                color.a = oldAlpha;
                spriteBatch.setColor(color);
            } else {
                buttonStop.present(spriteBatch, delta, gr.getCamera());
            }

        }
    }

    // set stop button inactive
    public void setSuggestStopAlpha() {
        // Removes the stop button's input at once, even while the popup is open; with isStopAlpha
        // set, closePopup and quitPopup will not remove it again and openPopup will not add it
        // back.
        isStopAlpha = true;
        inputMultiplexer.removeProcessor(buttonStop);
    }
}
