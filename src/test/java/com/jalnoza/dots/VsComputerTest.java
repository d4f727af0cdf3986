/*
 * Plays one game against the computer from the menus, choosing the 15x15 board and the hard level,
 * then checks that Data and the stored prefs hold them. It places one dot and waits for the
 * computer's answer. It then surrenders and checks that the loss is counted, and saved once the
 * lose screen is left.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.objects.TGamePoint;
import com.jalnoza.dots.scenes.GameAI;
import com.jalnoza.dots.scenes.LoseScene;
import com.jalnoza.dots.scenes.MenuScene;
import com.jalnoza.dots.scenes.PreGameScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VsComputerTest {
    private DesktopGame game;

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    @Test
    public void playerAndComputerPlaceDotsAndSurrenderIsCountedAsALoss() {
        game = new DesktopGame();
        game.waitForScene(StartMenuScene.class);
        game.tap(400, 170);                      // Play
        game.waitForScene(MenuScene.class);
        game.tap(400, 330);                      // vs computer
        game.waitForScene(PreGameScene.class);
        game.tap(150, 380);                      // board 15x15
        game.tap(700, 160);                      // level up: normal -> hard
        game.tap(880, 45);                       // Play
        GameAI scene = game.waitForScene(GameAI.class);
        assertEquals(15, Data.BOARDSIZE_AN);
        assertEquals(2, Data.ANDROID_LEVEL);
        // Prefs are read on the game thread through game.call; the board size is already stored
        // when the game scene opens.
        assertEquals(15, game.call(() -> Gdx.app.getPreferences("prefs").getInteger("BOARDSIZE_AN")).intValue());

        game.waitFor(() -> !DesktopGame.<Boolean>field(scene, "isStartAnimation"), 10);
        game.tap(512, 300);                      // closes the first-game help
        assertTrue(Data.isFirstHelpShowed);
        // With the help closed, the same tap now places the player's dot, which comes first in
        // masDrawPoints with colour 1.
        game.tap(512, 300);                      // a dot
        Array<TGamePoint> dots = DesktopGame.field(scene, "masDrawPoints");
        // Waits up to 10 seconds for the computer's dot, making two in all.
        game.waitFor(() -> dots.size == 2, 10);  // the computer answers
        assertEquals(1, dots.get(0).color);

        game.key(Input.Keys.BACK);               // pause
        game.tap(512, 270);                      // Surrender
        game.waitForScene(LoseScene.class);
        assertEquals(1, Data.GAMES_VS_ANDROID);
        assertEquals(1, Data.LOSES_VS_ANDROID);
        game.tap(60, 50);                        // Menu: leaving saves
        game.waitForScene(MenuScene.class);
        // The saved loss count is read back only after the Menu tap that saves it.
        assertEquals(1, game.call(() -> Gdx.app.getPreferences("prefs").getInteger("LOSES_VS_ANDROID")).intValue());
    }
}
