/*
 * Confirmation popup whose paper panel grows from scale 0.3 to full size over a full-screen
 * background texture, then shows Yes and No buttons under a wrapped exit message. openPopup adds
 * the buttons to the input multiplexer and starts the grow. closePopup removes them and starts a
 * shrink that ends by hiding the popup, while quitPopup hides it at once. The animation advances
 * only inside present, which draws nothing unless isPopup is set. Yes is reported to the IPopup
 * listener as onBtn1 and No as onBtn2.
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

/**
 * Класс Exit popup'a - окошка с заданным текстом и с двумя кнопками: да - выйти, нет - остаться на игре
 *
 */
public class ExitPopup {
    private boolean isPopup = false; // показан ли попап
    private float scale = 0.3f; // логический коэффициент скейла текстуры popup'а
    private boolean stateScaleUp = false, stateScaleDown = false; // нужно ли делать плавный скейл, чтобы окошко плавно вылетало и исчезало

    float widthText = 600; // ширина фрейма, в котором находится текст

    private GameRenderer gr; // ссылка на game renderer
    private Resources res; // ссылка на ресурсы
    private InputMultiplexer inputMultiplexer; // мультиплексор для подключения к нему обработчиков ввода
    private IPopup listenerPopup; // слушатель нажатий на кнопки попапа

    private ArrayList<Button> arrButtons; // массив кнопок попапа
    private Button button; // последняя созданная кнопка
    private Label textExitGame; // надпись

    public ExitPopup(GameRenderer gr, InputMultiplexer ip, IPopup lp){
        this.gr = gr;
        this.res = gr.getResources();
        this.inputMultiplexer = ip;
        this.listenerPopup = lp;
        arrButtons = new ArrayList<Button>();
        // создание кнопок (и добавление их в соответствующий массив)
        arrButtons.add(button = new Button(res.texYesBtn[0], res.texYesBtn[1],
                0,
                -1,
                285, 175,
                -10f, -10f, -10f, -15f,
                new IButton() {
            @Override
            public void onTouchUp() {
                // With a null listener the Yes button does nothing.
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        // The No button's x is 739 minus the Yes texture width, so it moves if that texture's
        // width changes.
        arrButtons.add(button = new Button(res.texNoBtn[0], res.texNoBtn[1], 0, -1,
                739 - res.texYesBtn[0].getRegionWidth(), 180,
                -10f, -10f, -10f, -10f,
                new IButton() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn2();
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void offState() {

            }
        }));

        Label.LabelStyle labelStyle = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));
        textExitGame = new Label("", labelStyle);
        // With width 600 the frame starts at (1024 - 600) / 2 = 212, centring it horizontally;
        // center alignment with wrap centres each wrapped line inside it.
        textExitGame.setPosition((1024f - widthText)/2f, 360);
        textExitGame.setAlignment(Align.center);
        textExitGame.setWidth(600);
        textExitGame.setWrap(true);

        textExitGame.setText(Language.EXIT_GAME);
    }

    /**
     * Grows scale by 3 per second of delta, about 0.23 s from 0.3 to 1. The last step snaps to
     * exactly 1 and stops, which lets the scale == 1 test in present succeed.
     */
    public void animationScaleUp(float delta){
        if(scale+delta*3 <= 1)
            scale+=delta*3;
        else {
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Shrinks at 5 per second, about 0.14 s from 1 to 0.3; only at that floor is isPopup cleared,
     * so the shrink stays visible.
     */
    public void animationScaleDown(float delta){
        if(scale-delta*5 >= 0.3f)
            scale-=delta*5;
        else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    /**
     * Restarts from scale 0.3 so each opening replays the grow, and adds every button to the
     * multiplexer so it gets touches.
     */
    public void openPopup(){
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));

    }

    /**
     * isPopup stays true so present keeps drawing the shrink, but the buttons are removed at once
     * and stop reacting before the panel disappears.
     */
    public void closePopup(){
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    /**
     * Hides with no animation and leaves scale at 0.3 for the next open.
     */
    public void quitPopup(){
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    /**
     * Within this class only present calls this, so the animation runs only on frames where the
     * popup is drawn.
     */
    public void update(float delta){
        if(stateScaleUp)
            animationScaleUp(delta);
        if(stateScaleDown)
            animationScaleDown(delta);
    }

    public void present(SpriteBatch spriteBatch, float delta){
        if(!isPopup)
            return;

        update(delta);
        // Stretches the background over the full 1024x600 area, with its origin at half the
        // texture region size.
        spriteBatch.draw(res.texLabelFon, 0, 0, res.texLabelFon.getRegionWidth()/2, res.texLabelFon.getRegionHeight()/2, 1024, 600, 1, 1, 0);
        // Centres the paper with integer halves of the region size (e.g. width 700 gives x = 162)
        // and scales it about its own centre.
        spriteBatch.draw(res.texPopupPaper, (1024-res.texPopupPaper.getRegionWidth())/2, (600-res.texPopupPaper.getRegionHeight())/2, res.texPopupPaper.getRegionWidth()/2, res.texPopupPaper.getRegionHeight()/2, res.texPopupPaper.getRegionWidth(), res.texPopupPaper.getRegionHeight(), scale, scale, 0);

        // Buttons and text appear only at full size; during the grow or shrink only the paper is
        // drawn.
        if(scale == 1){
            for(int i = 0; i < arrButtons.size(); i++){
                arrButtons.get(i).present(spriteBatch, delta, gr.getCamera());
            }

            textExitGame.draw(spriteBatch, 1f);
        }
    }
}
