package com.jalnoza.dots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.dots.interfaces.IAnimationEndListener;

/**
 * Frame animation over atlas regions. It keeps its own clock, so getKeyFrame takes no delta;
 * after the last loop it stays on the last frame and tells its listener once.
 */
public class AnimatedFrame {

    public enum AnimationMode {
        LOOP
    }

    private final TextureAtlas.AtlasRegion[] frames;
    private float frameTime;
    private int loops;
    private int startFrame;
    private IAnimationEndListener listener;
    private long startTime;
    private boolean isAnimation = false;

    public AnimatedFrame(TextureAtlas.AtlasRegion[] frames) {
        this.frames = frames;
    }

    /**
     * frameTime is how long each frame shows, in 1/60 s ticks (a larger value is slower); loops -1
     * plays forever.
     */
    public void setAnimation(float frameTime, AnimationMode mode, int loops, int startFrame,
                             IAnimationEndListener listener) {
        this.frameTime = frameTime;
        this.loops = loops;
        this.startFrame = startFrame;
        this.listener = listener;
        startTime = System.currentTimeMillis();
        isAnimation = true;
    }

    public TextureAtlas.AtlasRegion getKeyFrame() {
        if (!isAnimation) return frames[frames.length - 1];
        int frame = startFrame + (int) (((System.currentTimeMillis() - startTime) * 60 / (1000 * frameTime)));
        if (loops != -1 && frame >= loops * frames.length) {
            isAnimation = false;
            if (listener != null) listener.OnEndAnimation();
            return frames[frames.length - 1];
        }
        return frames[frame % frames.length];
    }

    public TextureAtlas.AtlasRegion getFrame(int index) {
        return frames[index];
    }

    public boolean isAnimation() {
        return isAnimation;
    }
}
