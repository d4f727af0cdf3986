/*
 * Implements IOnlineMultiplayerResolver as a no-op: matchmaking, invitations, sending reliable and
 * unreliable messages and leaving a game all do nothing.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerResolver;

public class OnlineMultiplayerResolverSt implements IOnlineMultiplayerResolver {

    @Override
    public void quickGame(int minPlayers, int maxPlayers, int gameMode, long roomCode) {

    }

    @Override
    public void showInvitation() {

    }

    @Override
    public void invitePlayers(int minPlayers, int maxPlayers, int gameMode) {

    }

    @Override
    public void playInvitation(String invitationID) {

    }

    @Override
    public void sendReliableMessage(byte[] data) {

    }

    @Override
    public void sendUnreliableMessage(byte[] data) {

    }

    @Override
    public void sendUnreliableMessage(byte[] data, int key) {

    }

    /**
     * The manager is not kept, so none of its callbacks, startGame among them, is raised from
     * here.
     */
    @Override
    public void setOnlineMultiplayerManager(IOnlineMultiplayerManager instance) {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void leaveGame() {

    }

    @Override
    public int getCountPlayers() {
        // Reports zero players, consistent with no game ever being joined.
        return 0;
    }
}
