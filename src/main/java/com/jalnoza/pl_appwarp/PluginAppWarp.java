package com.jalnoza.pl_appwarp;

public class PluginAppWarp {
    public PluginAppWarp(String appKey, String secretKey, boolean printLogs, IPluginCallbacks callbacks) {}
    public void quickGame(int a, int b, int c) {}
    public void invitePlayers(int a, int b, int c) {}
    public void playInvitation(String id) {}
    public void leaveGame() {}
    public void sendReliableMessage(byte[] b) {}
}
