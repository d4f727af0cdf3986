/*
 * Offers empty callbacks for sign-in, leaderboard scores, status codes and match events such as
 * messages, invitations, peer departure and game start, so a subclass overrides only what it
 * needs.
 */
package com.jalnoza.dots.interfaces;

public abstract class IGameServicesListener {
    public void signedIn(){}
    public void signedOut(){}
    public void readMessage (String message){}
    /**
     * Raw messages come with a size next to the byte array.
     */
    public void message (byte[] message , int size){}
    public void startGameMsg (String msg){}
    public void peerLeft (int peerId){}
    public void onRestart(String message){}
    public void peerName (String peerName){}
    public void acceptedInvitation (int remainingPlayers){}
    public void invitationReceived (String invId , int inT){}
    public void invitationRemoved (String invId){}
    public void inGame ( int MATCH_STATE){}
    public void startGame (int numberOfPlayers){}

    public void leaderboardScore(String leaderboardID, long score) {}
    public void callbackStatusCode(int statusCode) {}

    public void onLeftRoom() {}
}
