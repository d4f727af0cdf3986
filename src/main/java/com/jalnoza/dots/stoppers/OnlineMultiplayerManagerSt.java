/*
 * Implements IOnlineMultiplayerManager with empty callbacks for peers leaving, invitations,
 * incoming messages, game start, leaving a room and status codes.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IOnlineMultiplayerManager;

public class OnlineMultiplayerManagerSt implements IOnlineMultiplayerManager {
    @Override
    public void peerLeft(int peerID) {

    }

    @Override
    public void invitationReceived(String invitationID, int incomingPlayerCount) {

    }

    @Override
    public void invitationCreated(String invitationID, int incomingPlayerCount) {

    }

    /**
     * Incoming message bytes and the peer id are dropped without being read.
     */
    @Override
    public void message(byte[] messageData, int peerID) {

    }

    @Override
    public void startGame(int playersCount) {

    }

    @Override
    public void onLeftRoom() {

    }

    @Override
    public void callbackStatusCode(int statusCode) {

    }
}
