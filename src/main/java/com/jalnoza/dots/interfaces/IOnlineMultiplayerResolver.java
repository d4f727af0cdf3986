/*
 * Starts and runs online matches through a quick game or invitations, playing an invitation,
 * sending messages and leaving, with events sent to the IOnlineMultiplayerManager set here.
 */
package com.jalnoza.dots.interfaces;

public interface IOnlineMultiplayerResolver {
    void setOnlineMultiplayerManager(IOnlineMultiplayerManager onlineMultiplayerManager);

    void quickGame(int minPlayers, int maxPlayers, int variant, long exclusiveBitMask);
    void invitePlayers(int minPlayers, int maxPlayers, int variant);

    void playInvitation(String invitationID);

    int getCountPlayers();

    /**
     * Unreliable sends have overloads with and without a peerId, while the reliable send takes
     * only the buffer.
     */
    void sendUnreliableMessage(byte[] buf);
    void sendUnreliableMessage(byte[] buf, int peerId);

    void sendReliableMessage(byte[] buf);
    void leaveGame();

    void showInvitation();
    void acceptInvitation();
}
