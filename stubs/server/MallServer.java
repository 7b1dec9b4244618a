/*
 * Stands in for the app's own backend, which cannot be had: a small working server on the
 * loopback interface, written from the app's calls (okhttp3 mockwebserver with a Dispatcher).
 * It answers the API at /api/v<version>/<path> (the app's base URL is <host>/api/v4.3.9/), the
 * websocket at /ws/<token>, and at /images/<name> the uploads as they came, the voucher QR codes
 * (qr-<code>.png) and plain placeholder pictures for every other name. All state is in
 * memory for the run (MallState), seeded from stubs/server/seed.json.
 *
 * Start alone, from the project directory (port 0 or none = a free port; it prints its URL, which
 * the app takes as -Dmall.server=<URL>):
 *   mvn -o -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile
 *   java -cp target/classes:$(cat target/cp.txt) server.MallServer 8123
 */
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class MallServer {
    private static final int HISTORY = 200;
    /** MockWebServer logs every connection at INFO; kept quiet (held so the setting stays). */
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MallState state;
    private final Router router = new Router();
    private final Sockets sockets = new Sockets();
    private final Deque<String> history = new ArrayDeque<>();
    private MockWebServer web;
    private String url;

    /** A server over the state seeded from the seed file. */
    public MallServer() {
        this(MallState.fromSeed());
    }

    public MallServer(MallState state) {
        this.state = state;
        AccountRoutes.register(router, state);
        StartRoutes.register(router, state);
        FreshRoutes.register(router, state);
        HomeRoutes.register(router, state);
        WalletRoutes.register(router, state);
        FeedRoutes.register(router, state);
        LiveRoutes.register(router, state, sockets);
        BuyRoutes.register(router, state);
        CatalogueRoutes.register(router, state);
        ChatRoutes.register(router, state, sockets);
        MerchantPickRoutes.register(router, state);
        MerchantRoutes.register(router, state);
    }

    /** Starts listening on the loopback interface; port 0 takes a free port. */
    public synchronized MallServer start(int port) throws IOException {
        if (web != null) {
            throw new IllegalStateException("already started at " + url);
        }
        WEB_LOG.setLevel(Level.WARNING);
        MockWebServer w = new MockWebServer();
        w.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                forget(w);
                return answer(request);
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        w.start(loopback, port);
        web = w;
        url = "http://" + hostLiteral(loopback) + ":" + w.getPort();
        state.publicUrl = url;
        return this;
    }

    private static String hostLiteral(InetAddress address) {
        String host = address.getHostAddress();
        return host.contains(":") ? "[" + host + "]" : host;
    }

    /** The server's URL without a trailing slash, http://<loopback address>:<port> (the mall.server value). */
    public synchronized String url() {
        if (url == null) {
            throw new IllegalStateException("not started");
        }
        return url;
    }

    /** Closes the sockets and stops listening. */
    public synchronized void shutdown() throws IOException {
        if (web == null) {
            return;
        }
        sockets.closeAll();
        web.shutdown();
        web = null;
    }

    public MallState state() {
        return state;
    }

    public Sockets sockets() {
        return sockets;
    }

    /** Sends a websocket text frame to every open socket of the user; returns how many got it. */
    public int sendToUser(String userId, String frame) {
        return sockets.sendToUser(userId, frame);
    }

    /** The last requests ("METHOD /path?query" with the answer's status), oldest first. */
    public List<String> recentRequests() {
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }

    /** MockWebServer keeps every request it saw; the server keeps only a short history. */
    private static void forget(MockWebServer w) {
        try {
            while (w.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // dropped
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void remember(RecordedRequest request, int status) {
        synchronized (history) {
            history.addLast(request.getMethod() + " " + request.getPath() + " -> " + status);
            while (history.size() > HISTORY) {
                history.removeFirst();
            }
        }
    }

    MockResponse answer(RecordedRequest request) {
        HttpUrl requestUrl = request.getRequestUrl();
        List<String> segments = new ArrayList<>();
        if (requestUrl != null) {
            for (String s : requestUrl.pathSegments()) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
        }
        Reply reply;
        if (segments.size() == 2 && "ws".equals(segments.get(0))) {
            String token = segments.get(1);
            Model.User u;
            synchronized (state) {
                u = state.userByWsToken(token);
            }
            remember(request, 101);
            return new MockResponse().withWebSocketUpgrade(sockets.listener(token, u == null ? null : u.id));
        } else if (segments.size() >= 2 && "api".equals(segments.get(0)) && segments.get(1).startsWith("v")) {
            String path = String.join("/", segments.subList(2, segments.size()));
            try {
                synchronized (state) {
                    reply = router.route(new Call(request, path, state));
                }
            } catch (ApiError e) {
                reply = Reply.error(e);
            } catch (RuntimeException e) {
                reply = Reply.error(new ApiError(500, "server error: " + e));
            }
        } else if (segments.size() >= 2 && "images".equals(segments.get(0))) {
            String name = String.join("/", segments.subList(1, segments.size()));
            synchronized (state) {
                reply = state.uploads.get(name);
            }
            if (reply == null) {
                boolean qr = name.startsWith("qr-") && name.endsWith(".png");
                reply = Reply.bytes(qr ? qrPng(name.substring(3, name.length() - 4)) : Placeholder.png(name), "image/png");
            }
        } else if ((reply = WebRoutes.page(state, segments)) == null) {
            reply = Reply.error(ApiError.notFound("no such path: " + request.getPath()));
        }
        remember(request, reply.status);
        MockResponse response = new MockResponse().setResponseCode(reply.status);
        response.setHeader("Content-Type", reply.contentType);
        for (java.util.Map.Entry<String, String> h : reply.headers.entrySet()) {
            response.setHeader(h.getKey(), h.getValue());
        }
        if (reply.bytes != null) {
            response.setBody(new Buffer().write(reply.bytes));
        } else {
            response.setBody(new Buffer().writeString(reply.body, StandardCharsets.UTF_8));
        }
        return response;
    }

    /** A PNG of the text as a QR code (the voucher code pages show images/qr-<code>.png). */
    static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("cannot draw the QR code of " + text, e);
        }
    }

    /** Plain placeholder pictures: one light colour per name, so text on them stays readable. */
    static final class Placeholder {
        private Placeholder() {
        }

        static byte[] png(String name) {
            int h = name.hashCode();
            int r = 160 + ((h >>> 16) & 0x5f);
            int g = 160 + ((h >>> 8) & 0x5f);
            int b = 160 + (h & 0x5f);
            int size = 64;
            byte[] raw = new byte[size * (1 + size * 3)];
            int i = 0;
            for (int y = 0; y < size; y++) {
                raw[i++] = 0;
                for (int x = 0; x < size; x++) {
                    raw[i++] = (byte) r;
                    raw[i++] = (byte) g;
                    raw[i++] = (byte) b;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, size);
            putInt(ihdr, 4, size);
            ihdr[8] = 8;  // bit depth
            ihdr[9] = 2;  // colour type: RGB
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void putInt(byte[] a, int at, int v) {
            a[at] = (byte) (v >>> 24);
            a[at + 1] = (byte) (v >>> 16);
            a[at + 2] = (byte) (v >>> 8);
            a[at + 3] = (byte) v;
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            byte[] len = new byte[4];
            putInt(len, 0, data.length);
            out.write(len, 0, 4);
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            byte[] c = new byte[4];
            putInt(c, 0, (int) crc.getValue());
            out.write(c, 0, 4);
        }
    }

    /** Starts the server on the port given (none or 0 = a free one) and prints its URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MallServer server = new MallServer().start(port);
        System.out.println(server.url());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // exiting anyway
            }
        }));
        Thread.currentThread().join();
    }
}
