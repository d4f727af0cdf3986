/*
 * Drives the menu scenes with taps and keys on a desktop game window, then checks the state left
 * in Data and in private scene fields read through DesktopGame.field. The first test puts a
 * sign-in counter into GameServicesResolverSt before the game starts, so the sign-in button's
 * effect is counted. The second test checks the exit popup at the start menu, and that leaving
 * writes the nickname into the prefs file.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.scenes.HelpScene;
import com.jalnoza.dots.scenes.MenuScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import com.jalnoza.dots.stoppers.GameServicesResolverSt;
import org.junit.After;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    private DesktopGame game;
    /**
     * Counts calls to the overriding signIn; one tap on Sign in must raise it to exactly 1.
     */
    private int signIns;

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    @Test
    public void nicknameHelpSignInPopupAndDoodles() {
        GameRenderer renderer = new GameRenderer();
        // The resolver is set on the renderer before the renderer goes to DesktopGame.
        renderer.setGameServicesResolver(new GameServicesResolverSt() {
            @Override
            public void signIn() {
                signIns++;
            }
        });
        game = new DesktopGame(renderer, true);
        game.waitForScene(StartMenuScene.class);
        game.tap(400, 170);                      // Play
        MenuScene menu = game.waitForScene(MenuScene.class);

        // typedText is what the next tap on a text field enters; the assertion shows a
        // 12-character name cut to its first 10 characters, "Alexander1".
        game.typedText = "Alexander123";
        game.tap(600, 490);                      // nickname field
        assertEquals("Alexander1", Data.NICKNAME1);
        // An empty entry falls back to the name Player.
        game.typedText = "";
        game.tap(600, 490);
        assertEquals("Player", Data.NICKNAME1);

        game.tap(850, 40);                       // achievements while not signed in
        assertTrue(DesktopGame.field(menu, "isPopup"));
        game.tap(690, 210);                      // Sign in
        assertEquals(1, signIns);
        assertFalse(DesktopGame.field(menu, "isPopup"));

        // A tap on free menu space adds one animation to the menu's anim array.
        game.tap(150, 420);                      // free space: a doodle
        assertEquals(1, DesktopGame.<Array<?>>field(menu, "anim").size);

        game.tap(950, 530);                      // help
        game.waitForScene(HelpScene.class);
        game.tap(40, 540);                       // back
        game.waitForScene(MenuScene.class);
    }

    @Test
    public void backAtTheStartMenuAsksBeforeLeavingAndSaves() throws Exception {
        game = new DesktopGame();
        StartMenuScene start = game.waitForScene(StartMenuScene.class);
        game.key(Input.Keys.BACK);
        assertTrue(DesktopGame.field(start, "isExitPopup"));
        game.tap(600, 215);                      // No
        assertFalse(DesktopGame.field(start, "isExitPopup"));
        Data.NICKNAME1 = "Leaving";
        game.key(Input.Keys.BACK);
        // The Yes touch goes straight to the current input processor on the game thread; after it
        // the window thread must end within 20 seconds.
        game.run(() -> {
            Gdx.input.getInputProcessor().touchDown(410, 390, 0, 0);    // Yes
            Gdx.input.getInputProcessor().touchUp(410, 390, 0, 0);
        });
        Thread window = DesktopGame.field(game, "thread");
        window.join(20000);
        assertFalse(window.isAlive());
        // Cleared so tearDown does not call exit on a window that has already closed.
        game = null;
        // Reads the prefs file under DesktopGame.PREFS as UTF-8 to check that the nickname set
        // just before leaving was saved.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(DesktopGame.PREFS, "prefs").toPath()), "UTF-8").contains("Leaving"));
    }
}
