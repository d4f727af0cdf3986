/*
 * Checks the result screens and league changes by setting scenes and Data fields directly instead
 * of playing games. The first test replaces openUrl with a recorder before the game starts. For
 * each of the win, lose and draw screens, it checks that a button's first press brings up the rate
 * popup, that Rate opens the rate URL once and sets Data.isRate, and that a second press reaches
 * the next scene. The second test sets league counters and waits for the league flags to change.
 */
package com.jalnoza.dots;

import com.jalnoza.dots.scenes.DrawScene;
import com.jalnoza.dots.scenes.GameAI;
import com.jalnoza.dots.scenes.LeagueModeScene;
import com.jalnoza.dots.scenes.LoseScene;
import com.jalnoza.dots.scenes.OnlineModeScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import com.jalnoza.dots.scenes.WinScene;
import com.jalnoza.dots.stoppers.PlatformResolverSt;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultScreensTest {
    private DesktopGame game;
    /**
     * URLs handed to openUrl, cleared before each screen so each check sees only that screen's one
     * URL.
     */
    private final List<String> urls = new ArrayList<>();

    @After
    public void tearDown() {
        if (game != null) game.exit();
    }

    /** Opens the scene, asks for the rate popup with the button at (x, y), rates, then presses it again. */
    private void rateThenPressAgain(Supplier<Scene> scene, float x, float y, Class<? extends Scene> next) {
        // Both rate flags are cleared so the button press asks for a rating again on each screen.
        Data.isRate = Data.isRateTemp = false;
        urls.clear();
        // The scene is built and set on the game thread through game.call, which returns it so the
        // test can wait for its class.
        Scene shown = game.call(() -> {
            Scene s = scene.get();
            game.game.setScene(s);
            return s;
        });
        game.waitForScene(shown.getClass());
        game.tap(x, y);
        game.tap(690, 220);                      // Rate
        assertEquals(List.of(Dynamics.RATE_IT_URL), urls);
        assertTrue(Data.isRate);
        game.tap(x, y);
        game.waitForScene(next);
    }

    @Test
    public void rateButtonOpensTheStorePageAndHandsTheButtonsBack() {
        GameRenderer renderer = new GameRenderer();
        renderer.setPlatformResolver(new PlatformResolverSt() {
            @Override
            public void openUrl(String url) {
                urls.add(url);
            }
        });
        game = new DesktopGame(renderer, true);
        game.waitForScene(StartMenuScene.class);
        rateThenPressAgain(() -> new WinScene(renderer, 1), 300, 50, GameAI.class);     // Restart
        rateThenPressAgain(() -> new LoseScene(renderer, 1), 300, 50, GameAI.class);    // Restart
        rateThenPressAgain(() -> new DrawScene(renderer, 4), 60, 50, OnlineModeScene.class); // Menu
    }

    /** A season lost by the last game's win: the league changes once that win has been drawn. */
    @Test
    public void leagueSeasonLostWithAFinalWinLeavesTheLeague() {
        game = new DesktopGame();
        game.waitForScene(StartMenuScene.class);
        // Each league case is set up in Data before a fresh LeagueModeScene is shown, and the
        // waits allow up to 15 seconds for the flag to change.
        Data.IS_OPEN_1 = true;                   // middle league: 2 wins of 10
        Data.M_GAME_2 = 10;
        Data.M_WIN_2 = 2;
        Data.M_WINLAST_2 = 1;
        game.run(() -> game.game.setScene(new LeagueModeScene(game.game)));
        game.waitFor(() -> !Data.IS_OPEN_1, 15);

        // The premier case must close IS_OPEN_PREM while IS_OPEN_1 ends up open, so the player is
        // back in the middle league.
        Data.IS_OPEN_1 = Data.IS_OPEN_PREM = true;    // premier league: 4 wins of 10
        Data.M_GAME_3 = 10;
        Data.M_WIN_3 = 4;
        Data.M_WINLAST_3 = 3;
        game.run(() -> game.game.setScene(new LeagueModeScene(game.game)));
        game.waitFor(() -> !Data.IS_OPEN_PREM, 15);
        assertTrue(Data.IS_OPEN_1);
    }
}
