/*
 * Launches the game through the desktop launcher's main method and waits for the start menu. It
 * then checks that a few loaded textures and animation frames are not null, and tearDown exits the
 * window.
 */
package com.jalnoza.dots;

import com.jalnoza.dots.scenes.StartMenuScene;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class GameStartTest {
    private DesktopGame game;

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    @Test
    public void desktopLauncherLoadsTheArtAndOpensTheStartMenu() {
        game = new DesktopGame(() -> DesktopLauncher.main(new String[0]));
        game.waitForScene(StartMenuScene.class);
        Resources res = game.game.getResources();
        assertNotNull(res.texBgLogoMenu);
        assertNotNull(res.texPlayMain[1]);
        assertNotNull(res.tAnim_xyz[3]);
    }
}
