/*
 * Callbacks from online multiplayer: game start with a player count, invitations created or
 * received, leaving the room, raw messages, a peer leaving, and status codes.
 */
package com.jalnoza.dots.interfaces;

public interface IOnlineMultiplayerManager {
    void startGame(int numberOfPlayers);
    void invitationCreated(String invId , int inT);
    void invitationReceived (String invId , int inT);
    void onLeftRoom();
    void message (byte[] message , int size);
    void peerLeft(int peerId);
    void callbackStatusCode(int statusCode);
}
