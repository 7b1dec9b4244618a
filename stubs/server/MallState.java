/*
 * Stands in for the storage of the app's own backend (replacement server, see MallServer): all
 * state of one run, in memory, seeded from stubs/server/seed.json. Users and their sessions,
 * the verification codes the server "sends", carts by uuid, orders. Callers lock on this object
 * (MallServer runs every call under synchronized(state)).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MallState {
    /** Seconds a login token lives (sent as token_expires_in). */
    static final int TOKEN_SECONDS = 7 * 24 * 3600;
    /** Milliseconds a verification code stays valid. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    /** The steps of a goods order: placed and paid in the app, then picked, delivered and received. */
    private static final List<String> ORDER_STEPS = Arrays.asList("new", "placed", "paid", "picking", "delivered", "done");

    /** System property naming the seed file to use instead of stubs/server/seed.json. */
    public static final String SEED_PROPERTY = "mall.server.seed";

    final Model.Seed seed;
    /** The server's own URL (http://host:port), for the image URLs in answers; set at start. */
    volatile String publicUrl = "";
    final Map<String, Model.User> users = new LinkedHashMap<>();
    final Map<String, Model.Store> stores = new LinkedHashMap<>();
    final Map<String, Model.Goods> goods = new LinkedHashMap<>();
    final Map<String, Model.Session> sessions = new HashMap<>();
    final Map<String, Model.Session> refreshSessions = new HashMap<>();
    /** Key: "sms:<countryCode digits>:<mobile>" or "email:<address>". */
    final Map<String, Model.SentCode> codes = new HashMap<>();
    final Map<String, Model.Cart> carts = new HashMap<>();
    final List<Model.Order> orders = new ArrayList<>();
    /** Guest uuids handed out by get-uuid. */
    final List<String> guestUuids = new ArrayList<>();
    /** push-callback reports: push id -> times reported. */
    final Map<String, Integer> pushReports = new HashMap<>();
    final Wallet wallet = new Wallet(this);
    final ChatRoutes.Store chat = new ChatRoutes.Store();
    /** The pictures and recordings the upload routes received, by the name /images/<name> answers them under. */
    final Map<String, Reply> uploads = new HashMap<>();
    /** The merchant routes of the run (pickings shared with MerchantPickRoutes). */
    MerchantRoutes merchantRoutes;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    MallState(Model.Seed seed) {
        this.seed = seed;
        long now = System.currentTimeMillis() / 1000L;
        for (Model.User u : seed.users) {
            prepareUser(u);
            users.put(u.id, u);
        }
        for (Model.Store s : seed.stores) {
            stores.put(s.id, s);
        }
        for (Model.Goods g : seed.goods) {
            goods.put(g.id, g);
        }
        for (Model.Special sp : seed.specials) {
            sp.startAt = now - 3600;
            sp.endAt = now + sp.hours * 3600L;
        }
        for (Model.Coupon c : seed.coupons) {
            c.expiry = now + c.days * 86400L;
        }
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (Model.Order o : seed.orders) {
            o.createdAt = o.day == 0 ? today : today - o.day * 86400L + 43200L;
            if (o.voucherCode != null) {
                o.paidAt = o.createdAt;
            }
            for (Model.OrderLine l : o.lines) {
                l.unit = l.list = l.price;
            }
            timeline(o, now);
            orders.add(o);
        }
        for (Model.User u : seed.users) {
            if (u.walletBalance != null && u.walletBalance.signum() > 0) {
                wallet.credit(u.id, "recharge", "充值", u.walletBalance, null);
            }
            if (u.payPassword != null) {
                wallet.setPayPassword(u.id, u.payPassword);
            }
        }
    }

    /**
     * A seeded order's timeline: the steps an order placed and paid in the app records (BuyRoutes),
     * then the merchant's, up to its seeded status. Placed and paid at its creation (as the
     * merchant side reports it), each later step an hour after the one before, none after now.
     */
    private static void timeline(Model.Order o, long now) {
        int at = ORDER_STEPS.indexOf(o.status);
        List<String> steps = new ArrayList<>(ORDER_STEPS.subList(0, at < 0 ? 2 : at + 1));
        if (at < 0) {
            steps.add(o.status);  // cancel, group_waiting, unused (a paid voucher): after new, placed
        }
        for (int i = 0; i < steps.size(); i++) {
            long t = Math.min(now, o.createdAt + 3600L * Math.max(0, i - 2));
            o.history.add(new String[]{steps.get(i), String.valueOf(t)});
        }
    }

    /** The state seeded from the seed file (see {@link #seedFile()}). */
    public static MallState fromSeed() {
        return new MallState(readSeed());
    }

    static Model.Seed readSeed() {
        Gson gson = new GsonBuilder().create();
        File file = seedFile();
        try {
            if (file != null) {
                try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    return gson.fromJson(r, Model.Seed.class);
                }
            }
            InputStream in = MallState.class.getResourceAsStream("seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not found: set -D" + SEED_PROPERTY
                        + "=<path> or run from the project directory (stubs/server/seed.json)");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(r, Model.Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file, e);
        }
    }

    /**
     * The seed file: the system property mall.server.seed, else stubs/server/seed.json below
     * the working directory (the project directory under Maven), else null (class path).
     */
    static File seedFile() {
        String path = System.getProperty(SEED_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        File f = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        return f.isFile() ? f : null;
    }

    private void prepareUser(Model.User u) {
        if (u.uuid == null) {
            u.uuid = UUID.randomUUID().toString();
        }
        if (u.wsToken == null) {
            u.wsToken = randomToken();
        }
        for (Model.Address a : u.addresses) {
            if (a.id == null) {
                a.id = newId("a");
            }
        }
    }

    /** Keeps an upload to send back as it came from /images/<name>; answers "images/<name>". */
    String keep(String name, byte[] data, String contentType) {
        uploads.put(name, Reply.bytes(data, contentType));
        return "images/" + name;
    }

    /** The content type of an uploaded picture, by its first bytes (JPEG, PNG, else unknown). */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- users and sessions ----

    Model.User user(String id) {
        return id == null ? null : users.get(id);
    }

    Model.User userByToken(String token) {
        if (token == null) {
            return null;
        }
        Model.Session s = sessions.get(token);
        if (s == null) {
            return null;
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userId);
    }

    Model.User userByWsToken(String wsToken) {
        for (Model.User u : users.values()) {
            if (u.wsToken.equals(wsToken)) {
                return u;
            }
        }
        return null;
    }

    Model.User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Model.User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    Model.User userByMobile(String countryCode, String mobile) {
        String cc = digits(countryCode);
        String m = stripZero(digits(mobile));
        if (m.isEmpty()) {
            return null;
        }
        for (Model.User u : users.values()) {
            if (u.mobile == null) {
                continue;
            }
            boolean sameNumber = stripZero(digits(u.mobile)).equals(m);
            boolean sameCountry = cc.isEmpty() || digits(u.countryCode).equals(cc);
            if (sameNumber && sameCountry) {
                return u;
            }
        }
        return null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String stripZero(String s) {
        return s.startsWith("0") ? s.substring(1) : s;
    }

    /** A new session for the user: token, refresh token, expiry. */
    Model.Session login(Model.User u) {
        Model.Session s = new Model.Session();
        s.token = randomToken();
        s.refreshToken = randomToken();
        s.userId = u.id;
        s.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        sessions.put(s.token, s);
        refreshSessions.put(s.refreshToken, s);
        return s;
    }

    /** Trades a refresh token for a new session; the old one ends. */
    Model.Session refresh(String refreshToken) {
        Model.Session old = refreshToken == null ? null : refreshSessions.remove(refreshToken);
        if (old == null) {
            return null;
        }
        sessions.remove(old.token);
        Model.User u = users.get(old.userId);
        return u == null ? null : login(u);
    }

    Model.User createUser() {
        Model.User u = new Model.User();
        u.id = String.valueOf(nextUserId());
        prepareUser(u);
        users.put(u.id, u);
        return u;
    }

    private long nextUserId() {
        long max = 1000;
        for (String id : users.keySet()) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // seeded ids need not be numbers
            }
        }
        return max + 1;
    }

    // ---- verification codes ----

    static String smsKey(String countryCode, String mobile) {
        return "sms:" + digits(countryCode) + ":" + stripZero(digits(mobile));
    }

    static String emailKey(String email) {
        return "email:" + email.trim().toLowerCase();
    }

    /** Makes a new 6-digit code for the key; it replaces any earlier one. */
    void issueCode(String key) {
        Model.SentCode c = new Model.SentCode();
        c.code = randomDigits(6);
        c.expiresAt = System.currentTimeMillis() + CODE_MILLIS;
        codes.put(key, c);
    }

    /** The unused code last sent to a phone (country code, number) or, with no country code, an email: what its owner reads. */
    public synchronized String sentCode(String countryCode, String to) {
        Model.SentCode c = codes.get(countryCode == null ? emailKey(to) : smsKey(countryCode, to));
        return c == null ? null : c.code;
    }

    /** Checks and uses up the code for the key: 422 when wrong or expired. */
    void useCode(String key, String code) {
        Model.SentCode c = codes.get(key);
        if (c == null || code == null || c.expiresAt < System.currentTimeMillis()
                || !c.code.equals(code.trim())) {
            throw ApiError.unprocessable("验证码错误或已过期");
        }
        codes.remove(key);
    }

    // ---- carts ----

    Model.Cart cart(String uuid) {
        return carts.computeIfAbsent(uuid, Model.Cart::new);
    }

    String newGuestUuid() {
        String uuid = UUID.randomUUID().toString();
        guestUuids.add(uuid);
        return uuid;
    }

    // ---- goods ----

    Model.Sku sku(Model.Goods g, String skuId) {
        if (skuId == null) {
            return null;
        }
        for (Model.Sku s : g.skus) {
            // The specification dialog sends the chosen values comma-joined instead of the id.
            if (s.id.equals(skuId) || (s.specs != null && String.join(",", s.specs.values()).equals(skuId))) {
                return s;
            }
        }
        return null;
    }

    /** The special running now for the goods, or null. */
    Model.Special runningSpecial(String goodsId) {
        long now = System.currentTimeMillis() / 1000L;
        for (Model.Special sp : seed.specials) {
            if (sp.goodsId.equals(goodsId) && sp.startAt <= now && now < sp.endAt && sp.surplus > 0) {
                return sp;
            }
        }
        return null;
    }

    /** The unit price the buyer pays now: the running special, else the SKU's, else the goods'. */
    BigDecimal unitPrice(Model.Goods g, String skuId) {
        Model.Sku s = sku(g, skuId);
        if (s != null && s.price != null) {
            return s.price;
        }
        Model.Special sp = runningSpecial(g.id);
        if (sp != null) {
            return sp.price;
        }
        return g.price;
    }

    BigDecimal listPrice(Model.Goods g, String skuId) {
        Model.Sku s = sku(g, skuId);
        if (s != null && s.originalPrice != null) {
            return s.originalPrice;
        }
        return g.originalPrice != null ? g.originalPrice : g.price;
    }

    int stock(Model.Goods g, String skuId) {
        Model.Sku s = sku(g, skuId);
        return s != null ? s.stock : g.stock;
    }

    // ---- orders ----

    List<Model.Order> ordersOf(String userId) {
        List<Model.Order> list = new ArrayList<>();
        for (Model.Order o : orders) {
            if (o.userId.equals(userId)) {
                list.add(o);
            }
        }
        return list;
    }
}
