/*
 * Shows one looping sprite animation centred on a point, picking which one from the shared counter
 * Data.idDoodleAnim and then advancing it, so successive instances cycle through eleven
 * animations. The constructor builds the AnimatedFrame, centres the frame and gives it a random
 * tilt. present must be called every frame with the frame delta; it draws the current key frame
 * and restarts a drawing sound every 0.75 s. When the animation's end listener fires, it stops the
 * last sound and clears isDraw, so present plays no further sounds.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.dots.interfaces.IAnimationEndListener;

public class DoodleAnim {
    private float width, height;
    private Resources res;
    private int angle;
    private float x, y;
    /**
     * Stays null unless Data.idDoodleAnim is 0..10 when the constructor's switch runs; the
     * constructor's wrap keeps the counter in that range.
     */
    private AnimatedFrame animation = null;
    /**
     * Sound instance id returned by the latest play call, used by the end listener to stop that
     * instance.
     */
    private long ID;
    private boolean isDraw = true;
    private final float TIME_DRAW_SOUND = 0.75f;
    /**
     * Starts at the threshold, so the first present call plays the sound at once: 0.75 + delta >=
     * 0.75.
     */
    private float lastSoundTime = TIME_DRAW_SOUND;

    public DoodleAnim(float x0, float y0, GameRenderer gameRenderer) {
        res = gameRenderer.getResources();
        // Delay passed to setAnimation: 10 for every case except the blotch animation, which uses
        // 15.
        int delay = 10;

        switch (Data.idDoodleAnim) {
            case 0:
                animation = new AnimatedFrame(res.tAnim_one_plus_one);
                // The size of frame 0 is used when drawing every frame of the animation.
                width = res.tAnim_one_plus_one[0].getRegionWidth();
                height = res.tAnim_one_plus_one[0].getRegionHeight();
                break;
            case 1:
                animation = new AnimatedFrame(res.tAnim_stickman);
                width = res.tAnim_stickman[0].getRegionWidth();
                height = res.tAnim_stickman[0].getRegionHeight();
                break;
            case 2:
                animation = new AnimatedFrame(res.tAnim_blotch);
                width = res.tAnim_blotch[0].getRegionWidth();
                height = res.tAnim_blotch[0].getRegionHeight();
                delay = 15;
                break;
            case 3:
                animation = new AnimatedFrame(res.tAnim_xyz);
                width = res.tAnim_xyz[0].getRegionWidth();
                height = res.tAnim_xyz[0].getRegionHeight();
                break;
            case 4:
                animation = new AnimatedFrame(res.tAnim_nirvana);
                width = res.tAnim_nirvana[0].getRegionWidth();
                height = res.tAnim_nirvana[0].getRegionHeight();
                break;
            case 5:
                animation = new AnimatedFrame(res.tAnim_p_plus_k);
                width = res.tAnim_p_plus_k[0].getRegionWidth();
                height = res.tAnim_p_plus_k[0].getRegionHeight();
                break;
            case 6:
                animation = new AnimatedFrame(res.tAnim_jalnoza_4ever);
                width = res.tAnim_jalnoza_4ever[0].getRegionWidth();
                height = res.tAnim_jalnoza_4ever[0].getRegionHeight();
                break;
            case 7:
                animation = new AnimatedFrame(res.tAnim_stickgirl);
                width = res.tAnim_stickgirl[0].getRegionWidth();
                height = res.tAnim_stickgirl[0].getRegionHeight();
                break;
            case 8:
                animation = new AnimatedFrame(res.tAnim_pacific);
                width = res.tAnim_pacific[0].getRegionWidth();
                height = res.tAnim_pacific[0].getRegionHeight();
                break;
            case 9:
                animation = new AnimatedFrame(res.tAnim_a_plus_b);
                width = res.tAnim_a_plus_b[0].getRegionWidth();
                height = res.tAnim_a_plus_b[0].getRegionHeight();
                break;
            case 10:
                animation = new AnimatedFrame(res.tAnim_piss);
                width = res.tAnim_piss[0].getRegionWidth();
                height = res.tAnim_piss[0].getRegionHeight();
                break;
        }
        // The listener stops only the sound instance in ID and sets isDraw to false, which blocks
        // further plays in present.
        animation.setAnimation(delay, AnimatedFrame.AnimationMode.LOOP, 1, 0,
                new IAnimationEndListener() {
                    @Override
                    public void OnEndAnimation() {
                        SoundManager.SoundFile.stop(SoundManager.SOUND_DRAW_ANIM, ID);
                        isDraw = false;
                    }
                });
        // Centres the frame on (x0, y0); for example, x0 = 100 and width = 60 give x = 70.
        this.x = x0 - width / 2f;
        this.y = y0 - height / 2f;

        // Math.random() is in [0, 1) and the int cast truncates toward zero, so the angle is
        // -40..39; for example, 0.9 gives -40 + 72 = 32.
        angle = (int) (-40 + Math.random() * 80);
        // Advances the shared counter so the next instance uses the next animation, wrapping from
        // 10 back to 0.
        Data.idDoodleAnim++;
        if (Data.idDoodleAnim > 10) Data.idDoodleAnim = 0;
    }

    public void present(SpriteBatch batch, float delta) {

        // With origin (0, 0), the rotation turns the frame about its bottom-left corner, not its
        // centre.
        batch.draw(animation.getKeyFrame(), x, y, 0, 0, width, height, 1, 1, angle);
        // Time keeps accumulating after isDraw turns false, but the timer is reset only when a
        // sound is actually played.
        lastSoundTime += delta;
        if (lastSoundTime >= TIME_DRAW_SOUND) {
            if (isDraw) {
                lastSoundTime = 0f;
                // Each play overwrites ID, so a later stop reaches only the most recent instance.
                ID = SoundManager.SoundFile.play(SoundManager.SOUND_DRAW_ANIM);
            }
        }

    }


    /**
     * Exposes the AnimatedFrame so callers can query or control its state.
     */
    public AnimatedFrame getAnimation() {
        return animation;
    }

}
