package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (the REST API under /api/ that RetrofitInterface calls), which
 * can't be had here. It does the work itself on seed data read from the class path and keeps its
 * state in memory while it runs. It also serves the few pages the API hands out: the e-mail
 * verification link, the ePay gateway stand-in page, the documents the pages link to, and images.
 *
 * <pre>
 * ShopServer server = ShopServer.start(0);   // 0 = any free port, bound to 127.0.0.1
 * String url = server.baseUrl();             // http://127.0.0.1:PORT/api/
 * server.stop();
 * </pre>
 */
public final class ShopServer {

    static final ZoneId ZONE = ZoneId.of("Europe/Sofia");
    static final String SESSION_COOKIE = "SHOPSESSID";
    static final String REMEMBER_COOKIE = "SHOPREMEMBER";

    private final HttpServer http;
    private final Object lock = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Accounts accounts = new Accounts(this);
    final Stores stores = new Stores(this);
    final Pricing pricing = new Pricing(this);
    final Orders orders = new Orders(this);
    private LocalDateTime fixedNow;
    private Duration offset = Duration.ZERO;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL the app's api.base.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    // Hooks for tests and the start command

    /** The verification link last mailed to this address, or null; a GET on it verifies. */
    public String verificationLink(String email) {
        synchronized (lock) {
            return accounts.verificationLink(email);
        }
    }

    /** The texts of the mails the server has "sent" to this address, oldest first. */
    public List<String> mails(String email) {
        synchronized (lock) {
            return new ArrayList<>(accounts.mails(email));
        }
    }

    /** Fixes the server's clock (Sofia local time); opening hours and order steps follow it. */
    public void setNow(LocalDateTime now) {
        synchronized (lock) {
            fixedNow = now;
            offset = Duration.ZERO;
        }
    }

    /** Moves the server's clock forward, e.g. to let an order's status advance. */
    public void advance(Duration duration) {
        synchronized (lock) {
            offset = offset.plus(duration);
        }
    }

    /**
     * Saves an ePay card for a customer, as the gateway would after a payment with "remember the
     * card" (the gateway itself is not rebuilt). Returns the card's token.
     */
    public String addSavedCard(String email, String type, String lastDigits) {
        synchronized (lock) {
            return accounts.addCard(email, type, lastDigits);
        }
    }

    /** Ends every session (not the remember-me tokens), as a session timeout would. */
    public void expireSessions() {
        synchronized (lock) {
            accounts.expireSessions();
        }
    }

    LocalDateTime now() {
        LocalDateTime base = fixedNow != null ? fixedNow : LocalDateTime.now(ZONE);
        return base.plus(offset);
    }

    // HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Object out;
        String type = "application/json; charset=utf-8";
        String lang = "bg";
        try {
            Req req = new Req(exchange);
            lang = req.lang;
            synchronized (lock) {
                req.customer = accounts.bySession(req.cookies.get(SESSION_COOKIE));
                out = req.path.startsWith("/api/") ? api(req) : page(req);
            }
            for (String cookie : req.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            if (out instanceof String) {
                type = "text/html; charset=utf-8";
            } else if (out instanceof byte[]) {
                type = req.path.endsWith(".pdf") ? "application/pdf" : "image/png";
            } else {
                out = gson.toJson((JsonElement) out).replace("{host}", req.root).replace("{lang}", req.lang);
            }
        } catch (RuntimeException e) {
            // A request the server could not read (e.g. a malformed body): a plain error answer
            e.printStackTrace();
            out = gson.toJson(error(Data.text("server_error", lang)));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private JsonObject api(Req r) {
        try {
            JsonObject out = route(r, r.method, r.path.substring("/api/".length()));
            if (!out.has("status")) {
                out.addProperty("status", "SUCCESS");
            }
            return out;
        } catch (Accounts.NoSession e) {
            JsonObject out = new JsonObject();
            out.addProperty("status", "NO_SESSION");
            out.addProperty("action", "AUTO_LOGIN");
            return out;
        } catch (Data.Fail e) {
            return error(Data.text(e.key, r.lang, e.args));
        }
    }

    static JsonObject error(String visible) {
        JsonObject error = new JsonObject();
        error.addProperty("visible", visible);
        error.addProperty("hidden", "");
        JsonObject out = new JsonObject();
        out.addProperty("status", "ERROR");
        out.add("error", error);
        return out;
    }

    private JsonObject route(Req r, String m, String p) {
        String[] parts = p.split("/", -1);
        String[] s = new String[Math.max(parts.length, 5)];
        Arrays.fill(s, "");
        System.arraycopy(parts, 0, s, 0, parts.length);
        int n = parts.length;
        // Account
        if (p.equals("customer") && m.equals("GET")) return accounts.profile(r);
        if (p.equals("customer") && m.equals("PUT")) return accounts.update(r);
        if (s[0].equals("customer") && s[1].equals("register") && m.equals("POST"))
            return accounts.register(r, n > 2 ? s[2] : null);
        if (s[0].equals("customer") && s[1].equals("login") && m.equals("POST"))
            return accounts.login(r, n > 2 ? s[2] : null);
        if (p.equals("customer/autologin")) return accounts.autologin(r);
        if (p.equals("customer/forgot")) return accounts.forgot(r);
        if (s[0].equals("customer") && s[1].equals("get_gdpr")) return accounts.consents(r, s[2]);
        if (p.equals("customer/device")) return accounts.device(r);
        if (p.equals("customer/addresses")) return accounts.addresses(r);
        if (p.equals("customer/invoices")) return accounts.invoices(r);
        if (p.equals("customer/coupons")) return accounts.coupons(r);
        if (p.equals("customer/payment/epay")) return accounts.cards(r);
        if (p.equals("customer/payment/braintree/token")) return accounts.braintreeToken(r);
        if (p.equals("customer/game/play")) return accounts.play(r);
        if (p.equals("customer/order/status")) return orders.status(r);
        // Stores, menu and pages
        if (p.equals("banners")) return stores.banners(r);
        if (p.equals("pages")) return stores.pages(r);
        if (p.equals("stores")) return stores.list(r);
        if (p.equals("store/coordinates")) return stores.byCoordinates(r);
        if (s[0].equals("store") && n == 5 && s[2].equals("menu")) return stores.menuResponse(r, s[1], s[3], s[4]);
        if (s[0].equals("store") && n == 5 && s[2].equals("times") && s[3].equals("delivery")) return stores.times(r, s[1], s[4]);
        if (s[0].equals("store") && n == 4 && s[2].equals("times") && s[3].equals("carryout")) return stores.times(r, s[1], null);
        // Basket and order
        if (p.equals("store/basket/calculate")) return pricing.calculateResponse(r);
        if (p.equals("store/basket/checkout")) return orders.checkout(r);
        if (p.equals("store/checkout/verify_payment_response")) return orders.verify(r);
        if (p.equals("store/basket/cancel_order")) return orders.cancel(r);
        throw new Data.Fail("not_found");
    }

    /** Pages outside the API: verification link, gateway stand-in, documents, images. */
    private Object page(Req r) {
        if (r.path.equals("/verify")) return accounts.verify(r);
        if (r.path.equals("/epay/pay")) return orders.gatewayPage(r);
        if (r.path.startsWith("/docs/")) return stores.document(r.path.substring("/docs/".length()));
        if (r.path.startsWith("/images/")) return png(r.path.hashCode());
        return "<html><body>Not found</body></html>";
    }

    /** A plain 160x120 PNG in one colour picked from the seed, so every image URL shows something. */
    private static byte[] png(int seed) {
        int width = 160;
        int height = 120;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (96 + (seed & 127));
                raw[i++] = (byte) (96 + ((seed >> 8) & 127));
                raw[i++] = (byte) (96 + ((seed >> 16) & 127));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        int length = data.length;
        long sum = crc.getValue();
        out.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length}, 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(new byte[]{(byte) (sum >>> 24), (byte) (sum >>> 16), (byte) (sum >>> 8), (byte) sum}, 0, 4);
    }

    /** One request: method, path, query, JSON body, cookies, language and the logged-in customer. */
    static final class Req {
        final String method;
        final String path;
        final String lang;
        final String root;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        private final String bodyText;
        Accounts.Customer customer;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            root = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int at = pair.indexOf('=');
                    if (at > 0) {
                        query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                    }
                }
            }
            String language = exchange.getRequestHeaders().getFirst("Language");
            if (language == null) {
                language = query.get("lang");
            }
            lang = "en".equals(language) ? "en" : "bg";
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String cookie : header.split(";")) {
                        int at = cookie.indexOf('=');
                        if (at > 0) {
                            cookies.put(cookie.substring(0, at).trim(), cookie.substring(at + 1).trim());
                        }
                    }
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            bodyText = new String(body.toByteArray(), StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty or non-object body reads as {}. */
        JsonObject body() {
            JsonElement parsed = bodyText.trim().isEmpty() ? null : new JsonParser().parse(bodyText);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** The logged-in customer; without one the server answers NO_SESSION / AUTO_LOGIN. */
        Accounts.Customer need() {
            if (customer == null) {
                throw new Accounts.NoSession();
            }
            return customer;
        }
    }
}
