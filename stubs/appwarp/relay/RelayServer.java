/*
 * Stand-in for the AppWarp cloud game server, which can't be had here: a small TCP relay for
 * com.jalnoza.pl_appwarp.PluginAppWarp. It keeps a quick-match queue per pool, private rooms by a
 * URL-safe id, passes each player's byte messages on to the other player of the room in order,
 * and tells a player when the other one leaves. The messages are opaque to it.
 * Run: java -cp target/classes appwarp.relay.RelayServer [port]  (default 12346)
 */
package appwarp.relay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class RelayServer {
    private final ServerSocket server;
    private final Map<String, Player> waiting = new HashMap<>(); // pool -> player waiting for a match
    private final Map<String, Player> rooms = new HashMap<>();   // private room id -> its creator
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        RelayServer relay = start(args.length > 0 ? Integer.parseInt(args[0]) : 12346);
        System.out.println("relay listening on port " + relay.getPort());
    }

    /** Starts the relay on the port (0 takes a free one) and serves on a background thread. */
    public static RelayServer start(int port) throws IOException {
        RelayServer relay = new RelayServer(new ServerSocket(port));
        new Thread(relay::serve, "relay").start();
        return relay;
    }

    private RelayServer(ServerSocket server) {
        this.server = server;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        try {
            while (true) {
                Player p = new Player(server.accept());
                new Thread(p, "relay-player").start();
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }

    private synchronized void pair(Player first, Player second) throws IOException {
        first.peer = second;
        second.peer = first;
        first.index = 0;
        second.index = 1;
        first.sendInt("START", 0);
        second.sendInt("START", 1);
    }

    private class Player implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        private volatile Player peer;
        private int index;

        Player(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                String command = in.readUTF();
                String argument = in.readUTF();
                synchronized (RelayServer.this) {
                    switch (command) {
                        case "QUICK":
                            Player other = waiting.remove(argument);
                            if (other == null) waiting.put(argument, this);
                            else pair(other, this);
                            break;
                        case "CREATE":
                            String id = newRoomId();
                            rooms.put(id, this);
                            synchronized (this) {
                                out.writeUTF("ROOM");
                                out.writeUTF(id);
                                out.writeInt(Integer.parseInt(argument));
                                out.flush();
                            }
                            break;
                        case "JOIN":
                            Player creator = rooms.remove(argument);
                            if (creator == null) sendInt("ERROR", 2);
                            else pair(creator, this);
                            break;
                    }
                }
                while (true) {
                    in.readUTF(); // MSG
                    byte[] msg = new byte[in.readInt()];
                    in.readFully(msg);
                    Player other = peer;
                    if (other != null) {
                        try {
                            other.send(msg);
                        } catch (IOException e) {
                            // the other player dropped; its own thread tells this one
                        }
                    }
                }
            } catch (IOException e) {
                left();
            }
        }

        private void left() {
            synchronized (RelayServer.this) {
                waiting.values().remove(this);
                rooms.values().remove(this);
            }
            Player other = peer;
            peer = null;
            if (other != null) {
                other.peer = null;
                try {
                    other.sendInt("PEER_LEFT", index);
                } catch (IOException e) {
                    // the other player is gone too
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        synchronized void sendInt(String type, int value) throws IOException {
            out.writeUTF(type);
            out.writeInt(value);
            out.flush();
        }

        synchronized void send(byte[] msg) throws IOException {
            out.writeUTF("MSG");
            out.writeInt(msg.length);
            out.write(msg);
            out.flush();
        }
    }

    private String newRoomId() {
        byte[] bytes = new byte[9];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
