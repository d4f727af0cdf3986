package com.jalnoza.dots;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.jalnoza.dots.objects.TGameBoard;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the real GameRenderer in an LWJGL3 window (under Xvfb) on its own thread and
 * feeds events to the current scene's input on the render thread. Coordinates are the game's
 * 1024x600 world, y up.
 */
public class DesktopGame {
    public static final File PREFS = new File("target/test-prefs");

    public final GameRenderer game;
    public volatile String typedText = "";
    private final Thread thread;

    // Data's statics as the JVM first had them: each game starts from them
    private static final Map<Field, Object> FIRST_DATA = new HashMap<>();

    public DesktopGame(GameRenderer game, boolean freshPrefs) {
        this.game = game;
        resetData();
        if (freshPrefs) new File(PREFS, "prefs").delete();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        config.setPreferencesConfig(PREFS.getPath() + "/", Files.FileType.Local);
        config.disableAudio(true);
        thread = new Thread(() -> new Lwjgl3Application(game, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    // the player types typedText into the text input dialog
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint,
                                             OnscreenKeyboardType type) {
                        listener.input(typedText);
                    }
                };
            }
        });
        thread.start();
        waitFor(() -> true, 30);
    }

    public DesktopGame() {
        this(new GameRenderer(), true);
    }

    /** Starts the game as a player does, by this launcher, and reaches it through Gdx.app. */
    public DesktopGame(Runnable launcher) {
        resetData();
        thread = new Thread(launcher);
        thread.start();
        game = launchedGame();
    }

    private static GameRenderer launchedGame() {
        for (int i = 0; i < 600; i++) {
            try {
                if (Gdx.app != null) return (GameRenderer) Gdx.app.getApplicationListener();
            } catch (NullPointerException e) {
                // the window is not made yet
            }
            sleep(50);
        }
        throw new AssertionError("the game did not start");
    }

    public <T> T call(Callable<T> job) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void run(Runnable job) {
        call(() -> {
            job.run();
            return null;
        });
    }

    public void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && game.getScene() != null && call(condition::getAsBoolean)) return;
            sleep(50);
        }
        throw new AssertionError("timed out after " + seconds + " s in " + game.getScene());
    }

    /** Waits for the scene and for the page turn to end (a page turn ignores new ones). */
    @SuppressWarnings("unchecked")
    public <T extends Scene> T waitForScene(Class<T> type) {
        waitFor(() -> type.isInstance(game.getScene()) && !leafTurning(), 30);
        return (T) game.getScene();
    }

    private boolean leafTurning() {
        return field(game.getLeaf(), "drawLeaf");
    }

    private static void resetData() {
        try {
            boolean first = FIRST_DATA.isEmpty();
            for (Field f : Data.class.getFields()) {
                if (Modifier.isFinal(f.getModifiers()) || !Modifier.isStatic(f.getModifiers())) continue;
                if (first) FIRST_DATA.put(f, f.get(null));
                else f.set(null, FIRST_DATA.get(f));
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a private field of the object, as the test can't see it otherwise. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        try {
            Field f = object.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void tap(float x, float y) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) x, (int) (600 - y), 0, 0);
            input.touchUp((int) x, (int) (600 - y), 0, 0);
        });
        sleep(100);
    }

    /** Taps the crossing (x, y) of the board of a game scene. */
    public void tapCell(Scene scene, int x, int y) {
        TGameBoard board = field(scene, "gameBoard");
        tap(board.getX() + x * board.getCell1(), board.getY() + y * board.getCell1());
    }

    public void key(int keycode) {
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    public void exit() {
        run(() -> Gdx.app.exit());
        try {
            thread.join(20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Gdx.app = null;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
