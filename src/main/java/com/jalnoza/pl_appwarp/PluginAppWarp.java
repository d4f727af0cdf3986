package com.jalnoza.pl_appwarp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Two-player rooms over the online relay: a quick match within a pool, or a private room that a
 * second player joins by its id. Each request runs its own connection on a background thread,
 * and every callback comes from that thread. The relay's host and port come from the system
 * properties appwarp.host and appwarp.port (default localhost:12346).
 */
public class PluginAppWarp {
    /** The relay can't be reached, or it went away before the game started. */
    public static final int RESULT_CONNECTION_ERROR = 5;

    private final boolean printLogs;
    private final IPluginCallbacks callbacks;
    private final String host;
    private final int port;
    // the connection of the current request; null while nothing is held
    private volatile Connection connection;

    public PluginAppWarp(String appKey, String secretKey, boolean printLogs, IPluginCallbacks callbacks) {
        this.printLogs = printLogs;
        this.callbacks = callbacks;
        host = System.getProperty("appwarp.host", "localhost");
        port = Integer.getInteger("appwarp.port", 12346);
    }

    public void quickGame(int minPlayers, int maxPlayers, int variant) {
        start("QUICK", String.valueOf(variant));
    }

    public void invitePlayers(int minPlayers, int maxPlayers, int variant) {
        start("CREATE", String.valueOf(variant));
    }

    public void playInvitation(String roomId) {
        start("JOIN", roomId);
    }

    /**
     * Leaves the queue or room and answers onLeftRoom; does nothing when nothing is held.
     */
    public void leaveGame() {
        Connection c = connection;
        if (c == null) return;
        connection = null;
        c.close();
        callbacks.onLeftRoom();
    }

    public void sendReliableMessage(byte[] msgBuf) {
        Connection c = connection;
        if (c != null) c.send(msgBuf);
    }

    private void start(String command, String argument) {
        log(command + " " + argument);
        Connection old = connection;
        Connection c = new Connection(command, argument);
        connection = c;
        // a new request replaces what was held, without answering for it
        if (old != null) old.close();
        new Thread(c, "PluginAppWarp").start();
    }

    private void log(String text) {
        if (printLogs) System.out.println("PluginAppWarp: " + text);
    }

    private class Connection implements Runnable {
        private final String command, argument;
        private Socket socket;
        private DataOutputStream out;
        private int index = -1;
        private boolean closed = false;

        Connection(String command, String argument) {
            this.command = command;
            this.argument = argument;
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    // leaveGame may have closed this connection before its thread ran
                    if (closed) return;
                    socket = new Socket();
                }
                socket.connect(new InetSocketAddress(host, port));
                synchronized (this) {
                    out = new DataOutputStream(socket.getOutputStream());
                    out.writeUTF(command);
                    out.writeUTF(argument);
                    out.flush();
                }
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    String type = in.readUTF();
                    if (connection != this) return;
                    switch (type) {
                        case "START":
                            index = in.readInt();
                            callbacks.startGame(index);
                            break;
                        case "ROOM":
                            String roomId = in.readUTF();
                            callbacks.sendInvitation(roomId, in.readInt());
                            break;
                        case "MSG":
                            byte[] msg = new byte[in.readInt()];
                            in.readFully(msg);
                            callbacks.message(msg, 1 - index);
                            break;
                        case "PEER_LEFT":
                            callbacks.peerLeft(in.readInt());
                            return;
                        case "ERROR":
                            fail(in.readInt());
                            return;
                    }
                }
            } catch (IOException e) {
                log(e.toString());
                if (connection != this) return;
                if (index >= 0) callbacks.peerLeft(1 - index);
                else fail(RESULT_CONNECTION_ERROR);
            }
        }

        private void fail(int statusCode) {
            connection = null;
            close();
            callbacks.callbackStatusCode(statusCode);
            callbacks.onLeftRoom();
        }

        synchronized void send(byte[] msgBuf) {
            try {
                out.writeUTF("MSG");
                out.writeInt(msgBuf.length);
                out.write(msgBuf);
                out.flush();
            } catch (IOException | NullPointerException e) {
                log("send: " + e);
            }
        }

        synchronized void close() {
            closed = true;
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                log(e.toString());
            }
        }
    }
}
