/*
 * Plays two-player games in one desktop window. startGame goes through the menus, names the
 * players Alice and Bob, picks the 15x15 board, waits for the start animation to end and closes
 * the first-game help, then returns the game scene. The tests tap cells with tapCell and read
 * private scene fields such as masDrawPoints and CurGameState to check turns, a capture, double
 * click, pause, overtime and surrender counts.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.objects.TGamePoint;
import com.jalnoza.dots.objects.TPlayerInfo;
import com.jalnoza.dots.scenes.GamePl;
import com.jalnoza.dots.scenes.MenuScene;
import com.jalnoza.dots.scenes.PreGameScene2;
import com.jalnoza.dots.scenes.StartMenuScene;
import com.jalnoza.dots.scenes.WinScene;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TwoPlayersTest {
    private DesktopGame game;

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    private GamePl startGame() {
        game = new DesktopGame();
        game.waitForScene(StartMenuScene.class);
        game.tap(400, 170);                      // Play
        game.waitForScene(MenuScene.class);
        game.tap(400, 240);                      // two players
        game.waitForScene(PreGameScene2.class);
        game.typedText = "Alice";
        game.tap(600, 270);                      // first nickname
        game.typedText = "Bob";
        game.tap(600, 175);                      // second nickname
        game.tap(150, 380);                      // board 15x15
        game.tap(880, 45);                       // Play
        GamePl scene = game.waitForScene(GamePl.class);
        // Waits up to 10 seconds for isStartAnimation to clear before the help is closed.
        game.waitFor(() -> !DesktopGame.<Boolean>field(scene, "isStartAnimation"), 10);
        game.tap(512, 300);                      // closes the first-game help
        return scene;
    }

    @Test
    public void turnsAlternateARingCapturesAndTheWinIsCounted() {
        GamePl scene = startGame();
        assertEquals("Alice", Data.NICKNAME1);
        assertEquals("Bob", Data.NICKNAME2);
        // Moves alternate from Alice: her (5,4), (4,5), (6,5) and (5,6) ring Bob's (5,5), while
        // his (10,10) and (11,10) are elsewhere; after these seven moves it is Bob's turn.
        int[][] moves = {{5, 4}, {5, 5}, {4, 5}, {10, 10}, {6, 5}, {11, 10}, {5, 6}};
        for (int[] move : moves) game.tapCell(scene, move[0], move[1]);
        TPlayerInfo[] state = DesktopGame.field(scene, "CurGameState");
        // CurGameState is indexed by player number, 1 for Alice and 2 for Bob.
        assertEquals(1, state[1].Gain);          // Alice's ring took Bob's dot
        assertEquals(0, state[2].Gain);

        game.key(Input.Keys.BACK);
        // Bob is to move after seven moves, so his surrender gives player 1 the win.
        game.tap(512, 270);                      // Surrender: Bob gives up on his turn
        game.waitForScene(WinScene.class);
        assertEquals(1, Data.GAMES_VS_PL);
        assertEquals(1, Data.WINS_PL1);
        assertEquals(1, Data.LOSES_PL2);
    }

    @Test
    public void withDoubleClickTheFirstTapOnlyMarksTheCell() {
        GamePl scene = startGame();
        game.run(() -> Data.isDoubleClickOn = true);
        // The same Array is checked after each tap, so it must be the scene's live list.
        Array<TGamePoint> dots = DesktopGame.field(scene, "masDrawPoints");
        game.tapCell(scene, 7, 7);
        assertEquals(0, dots.size);
        game.tapCell(scene, 7, 7);
        assertEquals(1, dots.size);
    }

    @Test
    public void pausePopupResumesStopsWithOvertimeAndGoesToTheMenu() {
        GamePl scene = startGame();
        game.key(Input.Keys.BACK);
        assertTrue(DesktopGame.field(scene, "isPopupPause"));
        game.tap(512, 450);                      // Resume
        assertFalse(DesktopGame.field(scene, "isPopupPause"));

        game.key(Input.Keys.BACK);
        // After the wait popup closes, the timer runs and Bob moves alone, so both taps below
        // place his dots.
        game.tap(512, 355);                      // Stop game: Bob plays alone for 40 s
        assertTrue(DesktopGame.field(scene, "isWaitPopup"));
        game.tap(512, 300);                      // closes the wait popup
        assertTrue(DesktopGame.field(scene, "isTimerOn"));
        game.tapCell(scene, 3, 3);
        game.tapCell(scene, 4, 4);
        int bobsDots = 0;
        // Colour 2 marks Bob's dots.
        for (TGamePoint dot : DesktopGame.<Array<TGamePoint>>field(scene, "masDrawPoints"))
            if (dot.color == 2) bobsDots++;
        assertEquals(2, bobsDots);               // both moves were Bob's

        game.key(Input.Keys.BACK);
        // Menu in the pause popup returns to the two-player setup scene.
        game.tap(512, 190);                      // Menu
        game.waitForScene(PreGameScene2.class);
    }
}
