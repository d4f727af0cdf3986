/*
 * Changes five settings by taps and leaves the settings scene, which saves them. It then exits,
 * starts a second game with a new GameRenderer and checks that Data and SoundManager hold each
 * changed value.
 */
package com.jalnoza.dots;

import com.jalnoza.dots.scenes.SettingsScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest {
    private DesktopGame game;

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    @Test
    public void settingsAreSavedAndReadBackOnTheNextStart() {
        game = new DesktopGame();
        game.waitForScene(StartMenuScene.class);
        game.tap(40, 60);                        // settings
        game.waitForScene(SettingsScene.class);
        game.tap(240, 380);                      // double click
        game.tap(240, 280);                      // capture of hemmed-in dots
        game.tap(650, 120);                      // dot colour
        game.tap(895, 490);                      // vibration off
        game.tap(735, 487);                      // sound off
        // Leaving by back is what saves, so the exit comes only after the start menu shows again.
        game.tap(40, 540);                       // back: leaving saves
        game.waitForScene(StartMenuScene.class);
        game.exit();

        game = new DesktopGame(new GameRenderer(), false);
        game.waitForScene(StartMenuScene.class);
        assertTrue(Data.isDoubleClickOn);
        assertTrue(Data.isVassalOn);
        assertTrue(Data.isRedDot);
        assertFalse(SoundManager.isVibroOn);
        assertFalse(SoundManager.isSoundOn);
    }
}
