/*
 * Adapts the PluginAppWarp plugin to the game's IOnlineMultiplayerResolver interface. Outgoing
 * calls such as quick game, invitations, leaving and reliable messages go straight to the plugin.
 * Each plugin callback is wrapped in a Runnable and posted with Gdx.app.postRunnable, so the
 * current IOnlineMultiplayerManager handles it on the libGDX rendering thread. An
 * OnlineMultiplayerManagerSt receives events until setOnlineMultiplayerManager installs another
 * manager.
 */
package com.jalnoza.dots.resolvers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.dots.GameRenderer;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerResolver;
import com.jalnoza.dots.stoppers.OnlineMultiplayerManagerSt;
import com.jalnoza.pl_appwarp.IPluginCallbacks;
import com.jalnoza.pl_appwarp.PluginAppWarp;

public class AppWarpResolver implements IOnlineMultiplayerResolver {
    private PluginAppWarp mPluginAppWarp;
    private IOnlineMultiplayerManager pIOnlineMultiplayerManager;
    private GameRenderer gr;

    public AppWarpResolver(String appKey, String secretKey, GameRenderer gr) {
        // Set before the plugin is created so that callbacks always have a non-null receiver, even
        // before setOnlineMultiplayerManager is called.
        pIOnlineMultiplayerManager = new OnlineMultiplayerManagerSt();
        this.gr = gr;
        // Callback parameters are final so the posted Runnables can capture them. Each Runnable
        // reads the manager field when it runs, not when it is posted, so events already queued go
        // to a manager installed in between.
        mPluginAppWarp = new PluginAppWarp(appKey, secretKey, true, new IPluginCallbacks() {
            @Override
            public void startGame(final int index) {
                // postRunnable defers the call to the rendering thread before the next frame, so
                // manager code runs there whatever thread the plugin calls from.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.startGame(index);
                    }
                });
            }

            @Override
            public void message(final byte[] msgBuf, final int senderIndex) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.message(msgBuf, senderIndex);
                    }
                });
            }

            @Override
            public void peerLeft(final int peerIndex) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.peerLeft(peerIndex);
                    }
                });
            }

            @Override
            public void onLeftRoom() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.onLeftRoom();
                    }
                });
            }

            @Override
            public void callbackStatusCode(final int statusCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.callbackStatusCode(statusCode);
                    }
                });
            }

            @Override
            public void sendInvitation(final String inv, final int index) {
                // The plugin's sendInvitation callback reaches the manager as invitationCreated,
                // carrying the invitation string and index.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.invitationCreated(inv, index);
                    }
                });
            }
        });
    }

    @Override
    public void setOnlineMultiplayerManager(IOnlineMultiplayerManager pIOnlineMultiplayerManager) {
        this.pIOnlineMultiplayerManager = pIOnlineMultiplayerManager;
    }

    @Override
    public void quickGame(int numberOfPlayers, int minRandomAutomatchPlayers, int maxRandomAutomatchPlayers, long shiftBitFlag) {
        mPluginAppWarp.quickGame(numberOfPlayers, minRandomAutomatchPlayers, maxRandomAutomatchPlayers);
    }

    @Override
    public void invitePlayers(int numberOfPlayers, int minRandomAutomatchPlayers, int maxRandomAutomatchPlayers) {
        mPluginAppWarp.invitePlayers(numberOfPlayers, minRandomAutomatchPlayers, maxRandomAutomatchPlayers);
    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void playInvitation(String gameID) {
        mPluginAppWarp.playInvitation(gameID);
    }

    @Override
    public void showInvitation() {

    }

    @Override
    public int getCountPlayers() {
        return 0;
    }

    @Override
    public void leaveGame() {
        mPluginAppWarp.leaveGame();
    }

    @Override
    public void sendReliableMessage(byte[] msgBuffer) {
        // The buffer goes to the plugin unchanged.
        mPluginAppWarp.sendReliableMessage(msgBuffer);
    }

    @Override
    public void sendUnreliableMessage(byte[] msgBuffer) {

    }

    @Override
    public void sendUnreliableMessage(byte[] msgBuffer, int lastNumberMsg) {

    }
}
