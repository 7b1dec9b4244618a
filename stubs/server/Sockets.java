/*
 * Stands in for the websocket side of the app's own backend (replacement server, see
 * MallServer): accepts the upgrade at /ws/<token> (a user's ws_token, or android_<device hash>
 * for a guest) and keeps the open sockets so frames can be pushed to a user or a device.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class Sockets {

    /** One open socket and who is on it. */
    static final class Peer {
        final String token;
        /** The user whose ws_token opened it, or null for a guest device. */
        final String userId;
        volatile WebSocket socket;

        Peer(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }

    /** Told of each text frame a user's socket sends (the chat-room frames, see LiveRoutes). */
    interface FrameHandler {
        void onFrame(String userId, String text);
    }

    private final Map<Peer, Boolean> peers = new LinkedHashMap<>();
    private volatile FrameHandler frameHandler;

    void onFrame(FrameHandler handler) {
        frameHandler = handler;
    }

    /** The listener for one upgrade request on /ws/<token>. */
    WebSocketListener listener(String token, String userId) {
        Peer peer = new Peer(token, userId);
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                peer.socket = webSocket;
                synchronized (Sockets.this) {
                    peers.put(peer, Boolean.TRUE);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                FrameHandler h = frameHandler;
                if (h != null && peer.userId != null) {
                    h.onFrame(peer.userId, text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
                drop(peer);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                drop(peer);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(peer);
            }
        };
    }

    private synchronized void drop(Peer peer) {
        peers.remove(peer);
    }

    /** Sends a text frame to every open socket of the user; returns how many got it. */
    public synchronized int sendToUser(String userId, String frame) {
        int n = 0;
        for (Peer p : peers.keySet()) {
            if (userId != null && userId.equals(p.userId) && p.socket != null && p.socket.send(frame)) {
                n++;
            }
        }
        return n;
    }

    /** Sends a text frame to every open socket opened with this token; returns how many got it. */
    public synchronized int sendToToken(String token, String frame) {
        int n = 0;
        for (Peer p : peers.keySet()) {
            if (p.token.equals(token) && p.socket != null && p.socket.send(frame)) {
                n++;
            }
        }
        return n;
    }

    /** How many sockets are open for the user. */
    public synchronized int openCount(String userId) {
        int n = 0;
        for (Peer p : peers.keySet()) {
            if (userId != null && userId.equals(p.userId)) {
                n++;
            }
        }
        return n;
    }

    synchronized void closeAll() {
        for (Peer p : peers.keySet()) {
            if (p.socket != null) {
                p.socket.close(1001, "server shutdown");
            }
        }
        peers.clear();
    }
}
