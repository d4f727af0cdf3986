/*
 * Connects platform game services and online multiplayer to the game. Resolver callbacks arrive
 * here, update global state in Data, Dynamics and GoogleData, and are then passed on to a single
 * listener. The listener is checked for null each time, so events that arrive before
 * setGameServicesListener update state but are otherwise dropped. It also handles the invitation
 * link flow: invitationCreated builds a URL and asks the platform for a dynamic link,
 * onDynamicLinkComplete shares it, and onDynamicLinkDataComplete accepts incoming invitation data.
 */
package com.jalnoza.dots.managers;

import com.jalnoza.dots.Data;
import com.jalnoza.dots.Dynamics;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.GoogleData;
import com.jalnoza.dots.Language;
import com.jalnoza.dots.Utils;
import com.jalnoza.dots.interfaces.IGameServicesListener;
import com.jalnoza.dots.interfaces.IGameServicesManager;
import com.jalnoza.dots.interfaces.IGameServicesResolver;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.dots.objects.LeaderboardPlayer;

import java.util.HashMap;
import java.util.List;

public class GameServicesManager implements IGameServicesManager, IOnlineMultiplayerManager {

    private IGameServicesResolver gameServicesResolver;
    private GameRenderer gameRenderer;
    private IGameServicesListener listener = null;
    /**
     * Set when an incoming invitation is accepted; nothing in this class ever resets it.
     */
    public boolean isAcceptedInvitation;

    public GameServicesManager(GameRenderer gameRenderer) {
        this.gameRenderer = gameRenderer;
    }

    /**
     * checkAuthenticated runs at once, so the resolver must be set before resume() or any other
     * use of checkAuthenticated.
     */
    public void setGameServicesResolver(IGameServicesResolver gameServicesResolver) {
        this.gameServicesResolver = gameServicesResolver;
        this.gameServicesResolver.setGameServicesManager(this);
        checkAuthenticated();
    }

    public void setGameServicesListener(IGameServicesListener listener) {
        this.listener = listener;
    }

    public void checkInvitation() {
        gameRenderer.platformResolver.getInvitationProperties();
    }

    /**
     * Both "room" and "mode" must be present. If mode is not an integer, it stays -1 and the
     * invitation is ignored. Example: room "abc" with mode "2" joins room "abc" and reports mode 2
     * to the listener.
     */
    public void onDynamicLinkDataComplete(HashMap<String, Object> properties) {
        if (properties != null) {
            if (properties.get("room") != null && properties.get("mode") != null) {
                int mode = -1;
                try {
                    mode = Integer.parseInt(properties.get("mode").toString());
                } catch (NumberFormatException e) {
                }

                // Negative modes, including a parse failure, are rejected the same way as missing
                // keys.
                if (mode > -1) {
                    isAcceptedInvitation = true;
                    gameRenderer.onlineMultiplayerResolver.playInvitation(properties.get("room").toString());

                    if (listener != null) {
                        listener.acceptedInvitation(mode);
                    }
                }
            }
        }
    }

    @Override
    public void signedIn() {
        Utils.printLog("===signedIn");
        GoogleData.isSigned = true;
        if (listener != null) {
            listener.signedIn();
        }
    }

    @Override
    public void signedOut() {
        Utils.printLog("===signedOut");
        GoogleData.isSigned = false;
        if (listener != null) {
            listener.signedOut();
        }
    }

    @Override
    public void startGame(int index) {
        Utils.printLog("===startGame: " + index);
        Data.M_INDEX_O = index;
        if (listener != null) {
            listener.startGame(index);
        }
    }

    @Override
    public void message(byte[] bufTemp, int senderId) {
        // The log shows the raw buffer, tag byte included; only readMessageData strips the tag.
        Utils.printLog("===message: " + new String(bufTemp) + " ===senderIndex: " + senderId);
        readMessageData(bufTemp);
    }

    /**
     * The first byte is a message tag and the remaining bytes are the payload, decoded with the
     * platform default charset. The buffer needs at least one byte, because an empty one makes the
     * substring length -1. Unknown tags are ignored.
     */
    public void readMessageData(byte[] bufTemp) {
        String message = new String(bufTemp, 1, bufTemp.length - 1);
        switch (bufTemp[0]) {
            case 71: // readMessage
                if (listener != null) {
                    listener.readMessage(message);
                }
                break;
            case 73: // inGame
                // The payload must be a decimal integer; anything else makes parseInt throw, and
                // nothing here catches it.
                inGame(Integer.parseInt(message));
                break;
            case 83: // startGameMsg
                if (listener != null) {
                    listener.startGameMsg(message);
                }
                break;
            case 78: // peerName
                if (listener != null) {
                    listener.peerName(message);
                }
                break;
            case 82: // onRestart
                onRestart(message);
                break;
        }
    }

    public void inGame(int gameVersion) {
        Utils.printLog("===inGame: " + gameVersion);
        // Global state is updated before the listener runs, so the listener already sees the
        // opponent in the game and the opponent's version.
        Data.ONLINE_PLAYERS_IN_GAME = true;
        Dynamics.OPPONENT_VERSION = gameVersion;
        if (listener != null) {
            listener.inGame(gameVersion);
        }
    }

    public void onRestart(String name) {
        Utils.printLog("===onRestart: " + name);
        if (listener != null) {
            listener.onRestart(name);
        }
    }

    @Override
    public void invitationReceived(String versionName, int moveTime) {
        if (listener != null) {
            listener.invitationReceived(versionName, moveTime);
        }
    }

    @Override
    public void createNewSnapshot() {

    }

    @Override
    public void onLoadedSnapshot(String data, byte[] coverImage) {

    }

    @Override
    public void peerLeft(int senderIndex) {
        Utils.printLog("===peerLeft: " + senderIndex);
        // The disconnect flag is also set before the listener is notified.
        Data.IS_DISCONNECT = true;
        if (listener != null) {
            listener.peerLeft(senderIndex);
        }
    }

    @Override
    public void onLeftRoom() {
        Utils.printLog("===onLeftRoom");
        // Leaving the room clears both the open-room flag and the renderer's connection flag.
        Data.openRoom = false;
        gameRenderer.isConnect = false;
        if (listener != null) {
            listener.onLeftRoom();
        }
    }

    @Override
    public void onLeaderboardScore(String leaderboardScore, long score) {
        if (listener != null) {
            listener.leaderboardScore(leaderboardScore, score);
        }
    }

    @Override
    public void onSuccessSubmitScoreForInc(String leaderboardId) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String leaderboardId, String error) {

    }

    @Override
    public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> players) {

    }

    @Override
    public void onPlayGamesPlayerId(String playerId) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> players) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String leaderboardId) {

    }

    @Override
    public void onFailureLoadTopScores(String leaderboardId) {

    }

    @Override
    public void callbackStatusCode(int statusCode) {
        // Every code except 13 and 7 shows a connection-error toast with the code appended. The
        // listener is notified in all cases, toast or not.
        if (statusCode != 13 && statusCode != 7) {
            gameRenderer.platformResolver.showToast(Language.ONLINE_CONNECTION_ERROR + statusCode);
        }
        if (listener != null) {
            listener.callbackStatusCode(statusCode);
        }
    }

    @Override
    public void invitationCreated(String name, int moveTime) {
        String version = gameRenderer.platformResolver.getVersionName();
        // If the platform reports no version name, the v parameter is left out. Example: name
        // "room1", moveTime 30 and version "1.2" give the query ?r=room1&m=30&v=1.2.
        String versionParam = version != null ? "&v=" + version : "";
        String url = "http://www.studio.example/game" + "?r=" + name + "&m=" + moveTime + versionParam;

        gameRenderer.platformResolver.generateDynamicLink("https://links.example", url);
    }

    public void onDynamicLinkComplete(String link) {
        // Receives the link requested in invitationCreated and opens the platform share action
        // with the localized texts.
        gameRenderer.platformResolver.share(Language.ONLINE_LETS_PLAY, link, Language.ONLINE_SEND);
    }

    public void resume() {
        Utils.printLog("===GSM resume");
        checkAuthenticated();
    }

    public void checkAuthenticated() {
        Utils.printLog("===GSM checkAuthenticated");
        // Delegates the check to the resolver, whose result comes back through signedIn or
        // signedOut.
        gameServicesResolver.checkAuthenticated();
    }
}
