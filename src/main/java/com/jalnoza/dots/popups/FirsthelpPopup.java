/*
 * Help overlay in which a picture and two captions slide down from heights 1040 and 1080 to fixed
 * positions. openPopup starts the slide. Each present call advances it through update, clamps both
 * heights at their targets and draws the picture and captions there. Nothing is drawn with scale
 * here, so scale only times the slide. setScaleText is a separate call that shrinks the caption
 * font.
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

/**
 * Класс popup'a первой подсказки - картинки с двумя надписями, выезжающими сверху
 *
 */
public class FirsthelpPopup {
    private Button button;
    private Label textHelp1, textHelp2; // надписи подсказки

    private boolean isPopup = false; // показан ли попап
    private float scale = 0.3f; // логический коэффициент скейла текстуры popup'а
    private boolean stateScaleUp = false, stateScaleDown = false; // нужно ли делать плавный скейл, чтобы окошко плавно вылетало и исчезало
    /**
     * Current height shared by both captions, falling toward OVERLBL_Y.
     */
    private float y_over = 1040;
    private float y_fon = 1080;
    /**
     * Targets: captions stop at 80 and the picture at 120, keeping the same 40-unit gap as the
     * starting heights 1040 and 1080.
     */
    private final int OVERLBL_Y = 80;
    private final int OVERBCK_Y = 120;

    private GameRenderer gr; // ссылка на game renderer
    private Resources res; // ссылка на ресурсы
    private InputMultiplexer inputMultiplexer; // мультиплексор для подключения к нему обработчиков ввода
    private IPopup listenerPopup; // слушатель нажатий на кнопки попапа

    private ArrayList<Button> arrButtons; // массив кнопок попапа

    public FirsthelpPopup(GameRenderer gr, InputMultiplexer ip, IPopup lp){
        this.gr = gr; // ссылка на game renderer, чтоб обращаться к методам
        this.res = gr.getResources(); // получение ресурсов
        this.inputMultiplexer = ip;
        this.listenerPopup = lp;
        arrButtons = new ArrayList<Button>(); // массив кнопок

        Label.LabelStyle labelStyle = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));
        textHelp1 = new Label("", labelStyle);
        // Only x is fixed here; y is rewritten from y_over on every present.
        textHelp1.setPosition(345, OVERLBL_Y);
        textHelp1.setAlignment(Align.center);
        textHelp1.setText(Language.FIRST_HELP1);

        textHelp2 = new Label("", labelStyle);
        textHelp2.setPosition(673, OVERLBL_Y);
        textHelp2.setAlignment(Align.center);
        textHelp2.setText(Language.FIRST_HELP2);
    }

    /**
     * Runs until scale would pass 3, about 0.9 s from 0.3 at 3 per second, then snaps scale to 1
     * and stops. Heights fall 1400 per second while at or above target; both travel 960, so they
     * arrive after about 0.69 s, within that window.
     */
    public void animationScaleUp(float delta){
        if(scale+delta*3 <= 3) {
            scale += delta * 3;

            // A step can land below the target; present clamps it back before drawing.
            if(y_over >= OVERLBL_Y){
                y_over -= delta*1400;
            }
            if(y_fon >= OVERBCK_Y){
                y_fon -= delta*1400;
            }
        }
        else {
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Clears isPopup at 0.3; present ignores scale, so closing only delays hiding by about 0.14 s
     * from scale 1.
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
     * y_over and y_fon are not reset, so after the first slide the picture and captions reappear
     * already at their targets.
     */
    public void openPopup(){
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));

    }

    public void closePopup(){
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    public void quitPopup(){
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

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

        // Catches the last step of the slide, which can overshoot below the target.
        if(y_over <= OVERLBL_Y)
            y_over = OVERLBL_Y;
        if(y_fon <= OVERBCK_Y)
            y_fon = OVERBCK_Y;

        // Centres the picture horizontally, then moves it 32 left; x uses integer division of the
        // region width.
        spriteBatch.draw(res.texFirstHelp, (1024-res.texFirstHelp.getRegionWidth())/2-32, y_fon);
        // Both captions share y_over, so they move as one.
        textHelp1.setY(y_over);
        textHelp2.setY(y_over);

        textHelp1.draw(spriteBatch, 1f);
        textHelp2.draw(spriteBatch, 1f);
    }

    /**
     * Not called by the constructor; the caller chooses when to scale both captions' font to 0.7
     * horizontally and 0.8 vertically.
     */
    public void setScaleText(){
        textHelp1.setFontScaleX(0.7f);
        textHelp1.setFontScaleY(0.8f);
        textHelp2.setFontScaleX(0.7f);
        textHelp2.setFontScaleY(0.8f);
    }
}
