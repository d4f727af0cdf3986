/*
 * Plays an online game between two players over a local relay. The desktop game is player A; a
 * second AppWarpResolver, driven directly by the test, is player B, and its callbacks become
 * strings on a blocking queue. setUp starts the relay on a free port and points appwarp.port at it
 * before any resolver is built. tearDown exits the game and stops the relay. Each test reads the
 * queue in order with next(), so events must arrive in the order they are asserted.
 */
package com.jalnoza.dots;

import appwarp.relay.RelayServer;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.dots.objects.TGamePoint;
import com.jalnoza.dots.resolvers.AppWarpResolver;
import com.jalnoza.dots.scenes.GameOnline;
import com.jalnoza.dots.scenes.MenuScene;
import com.jalnoza.dots.scenes.OnlineModeScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Player A is the real desktop game; player B is a second AppWarpResolver whose events are
 * recorded. Both meet through a relay on a free localhost port.
 */
public class OnlineGameTest {
    private RelayServer relay;
    private DesktopGame game;
    /**
     * Filled on whichever thread calls B's manager back and read by next(); the blocking queue
     * lets the test wait for each event.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private AppWarpResolver playerB;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the relay take a free port, which getPort reads back.
        relay = RelayServer.start(0);
        System.setProperty("appwarp.port", String.valueOf(relay.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        if (game != null) game.exit();
        relay.stop();
    }

    private void startGame() {
        game = new DesktopGame();
        // Player B shares the desktop game's renderer but has its own manager, so only B's
        // callbacks land in events.
        playerB = new AppWarpResolver("key", "secret", game.game);
        playerB.setOnlineMultiplayerManager(new IOnlineMultiplayerManager() {
            public void startGame(int index) { events.add("start " + index); }
            public void invitationCreated(String id, int variant) { events.add("room " + id + " " + variant); }
            public void invitationReceived(String id, int variant) { }
            public void onLeftRoom() { events.add("left room"); }
            public void message(byte[] msg, int sender) { events.add("msg " + new String(msg) + " from " + sender); }
            public void peerLeft(int index) { events.add("peer left " + index); }
            public void callbackStatusCode(int code) { events.add("status " + code); }
        });
    }

    private String next() throws InterruptedException {
        // Waits up to 20 seconds for the next event, and fails the test if none comes.
        String event = events.poll(20, TimeUnit.SECONDS);
        if (event == null) throw new AssertionError("no event");
        return event;
    }

    @Test
    public void quickGameMeetsExchangesNamesAndAMoveAndTellsWhenThePeerLeaves() throws Exception {
        startGame();
        // B enters the quick-match queue first, so when A taps Quick game the relay pairs the
        // waiting B as index 0 and A as index 1.
        playerB.quickGame(1, 1, 100, 0);
        game.waitForScene(StartMenuScene.class);
        game.tap(400, 170);      // Play
        game.waitForScene(MenuScene.class);
        game.tap(400, 150);      // Online
        game.waitForScene(OnlineModeScene.class);
        // The invite popup is opened and closed with BACK before Quick game is tapped.
        game.tap(655, 330);      // Invite players: its popup
        game.key(Input.Keys.BACK);    // closes it
        game.tap(350, 330);      // Quick game
        assertEquals("start 0", next());
        GameOnline scene = game.waitForScene(GameOnline.class);
        assertEquals(1, Data.M_INDEX_O);
        // A sends I2 once the scene opens; B's matching I2 makes A send S1/ with its nickname, and
        // B's S0/Bob sets the opponent's name.
        assertEquals("msg I2 from 1", next());

        playerB.sendReliableMessage("I2".getBytes());
        assertEquals("msg S1/" + Data.NICKNAME1 + " from 1", next());
        playerB.sendReliableMessage("S0/Bob".getBytes());
        game.waitFor(() -> "Bob".equals(Data.OPPONENT_NAME), 10);
        playerB.sendReliableMessage("G 30 ".getBytes());   // x 30, y 1 on the 35 board
        game.waitFor(() -> hasDot(scene, 30, 1), 10);

        // Double click is switched on, so the first tapCell only previews the cell and the second
        // places the dot.
        Data.isDoubleClickOn = true;
        game.tap(512, 300);                     // closes the first-game help
        game.tapCell(scene, 18, 18);            // previewed
        game.tapCell(scene, 18, 18);            // placed: x 18, y 18 is 17 * 36 + 18
        // A's move goes out as G, the cell number and a space, with sender 1 being A's index; 17 *
        // 36 + 18 = 612 + 18 = 630, just as 30 stands for x 30, y 1.
        assertEquals("msg G 630  from 1", next());
        playerB.sendReliableMessage("G 31 ".getBytes());
        game.waitFor(() -> hasDot(scene, 31, 1), 10);
        // stepTimer is private, so reflection sets it on the game thread to make A's turn run out
        // without a dot.
        java.lang.reflect.Field stepTimer = GameOnline.class.getDeclaredField("stepTimer");
        stepTimer.setAccessible(true);
        game.run(() -> {
            try {
                stepTimer.setFloat(scene, 0.5f);   // no new dot before the turn's time is up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("msg G -5  from 1", next());  // the turn is skipped

        // When B leaves, its own manager reports left room, and A's side sets Data.IS_DISCONNECT.
        playerB.leaveGame();
        assertEquals("left room", next());
        game.waitFor(() -> Data.IS_DISCONNECT, 10);
    }

    @Test
    public void invitationRoomIsJoinedByItsIdAndAMissingRoomFails() throws Exception {
        startGame();
        // Joining an id the relay holds no room for gives status 2, the relay's ERROR value,
        // followed by left room.
        playerB.playInvitation("no-such-room");
        assertEquals("status " + 2, next());
        assertEquals("left room", next());
        // B holds nothing now, so leaving adds no event; the final poll() checks that no stray
        // event arrived.
        playerB.leaveGame();     // nothing held: no answer

        // A server socket on port 0 is opened and closed at once to get a port that nothing
        // listens on.
        int closedPort;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        System.setProperty("appwarp.port", String.valueOf(closedPort));
        AppWarpResolver unreachable = new AppWarpResolver("key", "secret", game.game);
        // The unreachable resolver reuses B's manager, read from its private field, so its failure
        // lands in the same queue as status 5 and left room.
        unreachable.setOnlineMultiplayerManager(DesktopGame.field(playerB, "pIOnlineMultiplayerManager"));
        unreachable.quickGame(1, 1, 100, 0);
        assertEquals("status " + 5, next());
        assertEquals("left room", next());

        // B creates a private room; the room event carries the new id and the variant 100 as it
        // was sent.
        playerB.invitePlayers(1, 1, 100);
        String[] room = next().split(" ");
        assertEquals("room", room[0]);
        assertEquals("100", room[2]);
        // The relay makes the id from 9 random bytes in URL-safe Base64 without padding, so it
        // fits this character set.
        assertTrue(room[1].matches("[A-Za-z0-9_-]+"));
        HashMap<String, Object> link = new HashMap<>();
        link.put("room", room[1]);
        link.put("mode", room[2]);
        // A joins by handing the game a link map with the room id and mode; the creator B gets
        // index 0 and A gets index 1.
        game.run(() -> game.game.onDynamicLinkDataComplete(link));
        assertEquals("start 0", next());
        game.waitForScene(GameOnline.class);
        assertEquals(1, Data.M_INDEX_O);
        assertNull(events.poll());
    }

    /**
     * True when masDrawPoints holds a dot at x, y; used with waitFor because B's moves arrive on
     * another thread.
     */
    private static boolean hasDot(GameOnline scene, int x, int y) {
        for (TGamePoint p : DesktopGame.<Array<TGamePoint>>field(scene, "masDrawPoints"))
            if (p.x == x && p.y == y) return true;
        return false;
    }
}
