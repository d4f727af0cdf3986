package com.jalnoza.pl_appwarp;

/**
 * Events of PluginAppWarp; they may come on its network thread.
 */
public interface IPluginCallbacks {
    void startGame(int index);

    void message(byte[] msgBuf, int senderIndex);

    void peerLeft(int peerIndex);

    void onLeftRoom();

    void callbackStatusCode(int statusCode);

    void sendInvitation(String inv, int index);
}
