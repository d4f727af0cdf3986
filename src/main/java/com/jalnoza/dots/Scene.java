package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.utils.Disposable;

/**
 * Base for every screen driven by GameRenderer; the renderer forwards lifecycle, frame, input and
 * message callbacks to the active Scene.
 */
public abstract class Scene {
    GameRenderer gameRenderer;

    public Scene(GameRenderer gameRenderer){
        this.gameRenderer = gameRenderer;
    }

    public abstract void create();

    public abstract void update(float delta);

    public abstract void pause();

    public abstract void resume();

    public abstract void restoreCompleted();

    public abstract void dispose();

    public abstract void present(float delta);

    public abstract void runNewThread();

    public abstract void bluetoothMessage(int what, String msg);

    public abstract void pluginMessage(String message, String value);

    public  abstract InputMultiplexer getMultiplexer();

    /**
     * Returns the Scene for sceneType, letting a screen hand over control.
     */
    public abstract Scene setScene(int sceneType);

    /**
     * Frees the given batches on the next frame, for a scene whose own update can replace it in
     * the middle of present, which then goes on drawing with them.
     */
    protected static void disposeNextFrame(final Disposable... batches) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (Disposable batch : batches) batch.dispose();
            }
        });
    }

}
