/*
 * Shows a modal prompt on a 1024×600 layout: a dimming backdrop, then a paper panel that grows
 * from 0.3 to full size on open and shrinks on close. Once the panel is fully open, two buttons
 * and a wrapped message appear; the message starts as Language.POPUP_SIGN_IN and setText can
 * replace it. The texSignIn button reports onBtn1 and the texCancelBtn button reports onBtn2 to
 * the IPopup listener. openPopup adds both buttons to the shared InputMultiplexer, and closePopup
 * or quitPopup removes them. The caller only calls present every frame; it runs the animation and
 * draws nothing while the popup is hidden.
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

public class SignPopup {

    private GameRenderer gr;
    private Resources res;

    private InputMultiplexer inputMultiplexer;

    /**
     * May be null; each callback checks it before use, so with no listener the buttons are inert.
     */
    private IPopup listenerPopup;
    private ArrayList<Button> arrButtons;
    private Button button;

    private Label text;
    /**
     * Wrap width of the message label; it also fixes the label's left edge so the block is
     * centred.
     */
    float widthText = 700;

    /**
     * True from openPopup until the shrink animation ends or quitPopup runs; present draws nothing
     * while it is false.
     */
    private boolean isPopup = false;
    /**
     * Ranges from 0.3 to 1.0; the buttons and message are drawn only at exactly 1.0f.
     */
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;

    public SignPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listener) {
        this.gr = gr;
        res = gr.getResources();

        this.inputMultiplexer = inputMultiplexer;

        listenerPopup = listener;
        arrButtons = new ArrayList<Button>(); // создаем массив кнопок

        button = new Button(res.texSignIn[0], res.texSignIn[1], 0, -1,
                565, 175,
                -10, -10, -10, -15,
                new IButton() {

                    // Touch-up on the sign-in-textured button, on the right at x 565, is reported
                    // as onBtn1.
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

        button = new Button(res.texCancelBtn[0], res.texCancelBtn[1], 0, -1,
                250, 175,
                -10, -10, -10, -10,
                new IButton() {

                    // The cancel-textured button, on the left at x 250, reports onBtn2.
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
        arrButtons.add(button);


        // текст
        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        text = new Label("", style);
        // (1024 - 700) / 2 = 162, so the 700-wide label is centred across the screen at height
        // 370.
        text.setPosition((1024 - widthText) / 2, 370);
        text.setAlignment(Align.center);  // задаем прилегания текста
        text.setWidth(widthText);
        text.setWrap(true);  // для того чтобы текст мог располагаться на нескольких строках
        text.setText(Language.POPUP_SIGN_IN);
    }

    ///////////////////////////////////////// for popup
    public void animationScaleUp(float dt) {
        // Grows at 3 per second, about 0.23 s from 0.3; the final step is clamped to exactly 1.0f,
        // which the draw test in present relies on.
        if (this.scale + 3 * dt <= 1.0f) this.scale = this.scale + 3 * dt;
        else {
            this.scale = 1.0f;
            stateScaleUp = false;
        }
    }

    ///////////////////////////////////////// for popup
    public void animationScaleDown(float dt) {
        // Shrinks at 5 per second, about 0.14 s; reaching 0.3 stops the animation and clears
        // isPopup.
        if (this.scale - 5 * dt >= 0.3f) this.scale = this.scale - 5 * dt;
        else {
            this.scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    ///////////////////////////////////////// for popup
    public void openPopup() {
        // Starts the grow from 0.3 each time; the buttons accept touches at once, before they are
        // drawn at full scale.
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));
    }

    ///////////////////////////////////////// for popup
    public void closePopup() {
        // Input is removed straight away, while isPopup stays true so that the shrinking panel is
        // still drawn.
        isPopup = true;
        scale = 1.0f;
        stateScaleUp = false;
        stateScaleDown = true;
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    public void quitPopup() {
        // Closes at once with no animation and resets the scale to 0.3 for the next openPopup.
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    ///////////////////////////////////////// for popup
    public void update(float dt) {
        // openPopup and closePopup each clear the other flag, so the grow and the shrink never run
        // on the same frame.
        if (stateScaleUp)
            animationScaleUp(dt);
        if (stateScaleDown)
            animationScaleDown(dt);
    }

    public void present(SpriteBatch spriteBatch, float delta) {

        if (!isPopup) return;
        // present is the only caller of update here, so the animation moves only while the popup
        // is shown.
        update(delta);

        // The backdrop is stretched over the full 1024×600 area and is not scaled with the panel.
        spriteBatch.draw(res.texLabelFon,
                0, 0, res.texLabelFon.getRegionWidth() / 2, res.texLabelFon.getRegionHeight() / 2, 1024, 600, 1, 1, 0);

        // фон = бумага
        spriteBatch.draw(res.texPopupPaper,
                (1024 - res.texPopupPaper.getRegionWidth()) / 2,
                (600 - res.texPopupPaper.getRegionHeight()) / 2,
                res.texPopupPaper.getRegionWidth() / 2,
                res.texPopupPaper.getRegionHeight() / 2,
                res.texPopupPaper.getRegionWidth(),
                res.texPopupPaper.getRegionHeight(),
                scale, scale, 0);

        // A closePopup call lowers scale below 1.0 in the update above when delta is non-zero, so
        // the controls vanish when the shrink starts.
        if (scale == 1.0f) {

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(spriteBatch, delta, gr.getCamera());
            }

            text.draw(spriteBatch, 1f);
        }
    }

    ////////////////////////////////
    public void setText(String text) {
        // Replaces the message in place; the label keeps its 700-wide wrap and centring, so a
        // longer text flows onto more lines instead of widening.
        this.text.setText(text);
    }
    ////////////////////////////////

}
