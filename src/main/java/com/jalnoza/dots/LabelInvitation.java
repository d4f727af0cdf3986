/*
 * Draws a banner that slides up from below the screen to announce a game invitation, showing the
 * inviter's name, a fixed text and two buttons that call the IPopup listener. openPopup resets the
 * banner to START_Y, starts the upward slide and puts the buttons at the front of the input
 * multiplexer. closePopup starts the downward slide and removes the buttons. Each frame, present
 * advances the motion through update and draws the text and buttons only while the banner rests at
 * END_Y. Once the banner is back at START_Y, isPopup turns false and nothing is drawn.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.dots.buttons.PopupButton;
import com.jalnoza.dots.interfaces.IButton;
import com.jalnoza.dots.interfaces.IPopup;

import java.util.ArrayList;

public class LabelInvitation {
    private InputMultiplexer inputMultiplexer = null;
    private Resources res;
    private IPopup listenerPopup;
    private float posX, posY;
    /**
     * Speed in units per second. The slide from START_Y to END_Y covers 166 units, so it takes
     * about 0.61 s.
     */
    private final int SPEED = 270;
    private final int START_Y = -216, END_Y = -50;
    /**
     * isPopup keeps the banner drawn while either slide runs; openPopup and closePopup each set
     * exactly one of the two move flags.
     */
    private boolean isPopup = false, stateMoveUp = false, stateMoveDown = false;
    private Label textI_1, textI_2;
    private ArrayList<PopupButton> arrButtons;
    private PopupButton button;

    public LabelInvitation(GameRenderer gr, InputMultiplexer inMul,  IPopup listener) {
        res = gr.getResources();
        if (inMul != null)
            inputMultiplexer = inMul;
        this.listenerPopup = listener;
        // Centers the banner on a 1024-unit-wide screen using integer division: a region 801 wide
        // gives (1024 - 801) / 2 = 111.
        posX = (1024 - res.texLabelInvitations.getRegionWidth()) / 2;
        posY = START_Y;
        // create text
        Label.LabelStyle labelStyle = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));
        // The placeholder text is overwritten with the inviter's nickname in openPopup.
        textI_1 = new Label("", labelStyle); // Player ...
        textI_1.setFontScale(0.8f);
        // Label positions are fixed screen coordinates, not relative to posY, which is why present
        // draws them only once the banner has stopped at END_Y.
        textI_1.setPosition(90, 90);
        textI_1.setAlignment(Align.left);
        textI_1.setText("Player");

        textI_2 = new Label("", labelStyle); // has invited you
        textI_2.setFontScale(0.8f);
        textI_2.setPosition(90, 50);
        textI_2.setAlignment(Align.left);
        textI_2.setText(Language.HAS_INVITED);

        arrButtons = new ArrayList<PopupButton>();
        // The first button calls onBtn1 on touch-up; with no listener, the touch is ignored.
        arrButtons.add(button = new PopupButton(res.texPlayLow[0], res.texPlayLow[1], 0, -1, 640, 10, // ACCEPT
                0, -11, 20, 5, new IButton() {

            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }

            @Override
            public void offState() {
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchMoved() {
            }

        }));

        // The second button calls onBtn2 on touch-up, with the same null check.
        arrButtons.add(button = new PopupButton(res.texMinimize[0], res.texMinimize[1], 0, -1, 865, 13,
                -11, 50, 20, 5, new IButton() {

            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn2();
            }

            @Override
            public void offState() {
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchMoved() {
            }

        }));
    }

    public void animationMoveUp(float delta) {
        // One step can overshoot END_Y by up to delta*SPEED; the next call then snaps to END_Y and
        // ends the slide. For example, at posY -60 with delta 0.05 it moves to -46.5, then snaps
        // to -50.
        if (posY < END_Y)
            posY += (delta * SPEED);
        else {
            posY = END_Y;
            stateMoveUp = false;
        }
    }

    public void animationMoveDown(float delta) {
        // Mirrors the upward slide; reaching START_Y also clears isPopup, which hides the banner.
        if (posY > START_Y)
            posY -= (delta * SPEED);
        else {
            posY = START_Y;
            stateMoveDown = false;
            isPopup = false;
        }
    }

    public void openPopup(final String nickNamePlayer) {
        isPopup = true;
        stateMoveUp = true;
        stateMoveDown = false;
        // Resetting to START_Y restarts the slide from the bottom even if the banner was still on
        // screen.
        posY = START_Y;
        textI_1.setText(nickNamePlayer);

        if (inputMultiplexer != null) {
            // Inserting at index i places the buttons at the front of the multiplexer in list
            // order, so they receive touches before the processors already registered.
            for (int i = 0; i < arrButtons.size(); i++)
                inputMultiplexer.addProcessor(i, arrButtons.get(i));
        }
    }

    public void closePopup() {
        // isPopup stays true so present keeps drawing during the downward slide; animationMoveDown
        // clears it at the end.
        isPopup = true;
        stateMoveUp = false;
        stateMoveDown = true;

        // The buttons are removed right away, so they stop taking input before the banner has
        // finished sliding out.
        if (inputMultiplexer != null) {
            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor(arrButtons.get(i));
            }
        }
    }

    public void update(float delta) {
        if (stateMoveUp)
            animationMoveUp(delta);

        if (stateMoveDown)
            animationMoveDown(delta);

    }

    public void present(SpriteBatch batch, float delta, Camera camera) {
        if (!isPopup)
            return;

        // The motion advances only here, so a hidden banner does not animate.
        update(delta);
        // present opens and closes the batch itself, so it must not be called while the batch is
        // already drawing.
        batch.begin();
        batch.draw(res.texLabelInvitations, posX, posY);

        // The exact comparison works because animationMoveUp assigns END_Y itself when the slide
        // ends.
        if (posY == END_Y) {
            textI_1.draw(batch, 1f);
            textI_2.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta, camera);
            }
        }
        batch.end();
    }

    public void setInputMultiplexer(InputMultiplexer inMul) {
        if (inMul != null) {
            inputMultiplexer = inMul;

            // When a multiplexer is supplied while the banner is shown and not sliding away, the
            // buttons are attached to it at the front, as in openPopup.
            if (isPopup && !stateMoveDown) {
                for (int i = 0; i < arrButtons.size(); i++) {
                    inputMultiplexer.addProcessor(i, arrButtons.get(i));
                }
            }
        }
    }
}
