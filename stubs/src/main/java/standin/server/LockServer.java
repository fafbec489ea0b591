/*
 * Stands in for the lock server (lock-server.example, HTTPS on port 8443) that the app reaches
 * through uidt.net.lock.api.LockApi, and for the identity check service (auth.example, plain HTTP
 * on port 8888). Both bind to 127.0.0.1; the settings that point the app here are stubs/hosts
 * (-Djdk.net.hosts.file) and stubs/truststore.p12 (-Djavax.net.ssl.trustStore).
 *
 * Every LockApi endpoint is served at /alemp/lock/interfaceforapp/appinterfaceAction!<name>.do
 * (form-encoded POST) with real state kept while the program runs (LockService), in the
 * {"state","message","data"} envelope the app's beans read. A GET of the download URL that
 * upVersion hands out serves a small file.
 *
 * Public use (tests and the start command):
 *   LockServer.start() / stop() / reset()
 *   LockServer.call("giveKey", form)            runs an endpoint in process, as the app would
 *   LockServer.createAccount / createHouse / setFrozen / setAppVersion   what an admin would do
 *   LockServer.lastSmsCode(phone)               the "SMS" last sent to a phone
 *   LockServer.account / lock / houses / keysOfLock / records / uploadedLogs / qrcodes / authResult
 *
 * The key store (standin/server/lock-server.p12 on the class path, or the file named by the
 * system property standin.server.keystore) holds the key; its certificate names DNS
 * lock-server.example and IP 127.0.0.1 (SplashActivity connects to the address the name resolves
 * to). Its password and that of stubs/truststore.p12 is STORE_PASSWORD; the trust store holds only
 * the certificate, readable without the password.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class LockServer {

    public static final String HOST = "lock-server.example";
    public static final int PORT = 8443;
    public static final int AUTH_PORT = 8888;
    /** Password of the key store (and its key) and of stubs/truststore.p12. */
    public static final String STORE_PASSWORD = "lockstandin";
    public static final String KEY_STORE_PROPERTY = "standin.server.keystore";
    static final String KEY_STORE_RESOURCE = "/standin/server/lock-server.p12";
    static final String ENDPOINT_PREFIX = "/alemp/lock/interfaceforapp/appinterfaceAction!";

    /** The demo seeded by main. */
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_LOCK_ID = "AILOCK_a1b2c3d4e5f6";

    private static final LockService service = new LockService();
    private static final IdentityService identity = new IdentityService();

    private static HttpsServer lockServer;
    private static HttpServer authServer;
    private static ExecutorService executor;

    private LockServer() {
    }

    /**
     * Binds 127.0.0.1:8443 (HTTPS) and 127.0.0.1:8888 (HTTP). Does nothing when already running in
     * this JVM. The state is kept across stop() and start(); reset() clears it.
     */
    public static synchronized void start() {
        if (lockServer != null) {
            return;
        }
        try {
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "lock-server");
                thread.setDaemon(true);
                return thread;
            });
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", LockServer::handleLock);
            https.setExecutor(executor);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", AUTH_PORT), 0);
            http.createContext("/", LockServer::handleIdentity);
            http.setExecutor(executor);
            https.start();
            http.start();
            lockServer = https;
            authServer = http;
        } catch (Exception e) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            throw new IllegalStateException("lock server stand-in could not start", e);
        }
    }

    public static synchronized void stop() {
        if (lockServer == null) {
            return;
        }
        lockServer.stop(0);
        authServer.stop(0);
        executor.shutdownNow();
        lockServer = null;
        authServer = null;
        executor = null;
    }

    /** Forgets every account, house, lock, key, code, record and upload. */
    public static void reset() {
        service.reset();
    }

    /**
     * Runs the endpoint <name> (the part between "!" and ".do") with the given form, in process,
     * and returns the JSON reply the app would get.
     */
    public static String call(String name, Map<String, String> form) {
        LockService.Reply reply = service.handle(name, form);
        if (reply == null) {
            throw new IllegalArgumentException("no endpoint " + name);
        }
        return reply.json;
    }

    /** Creates an account as an admin would, with the password as the app sends it (encoded). */
    public static void createAccount(String phone, String encodedPassword) {
        service.createAccount(phone, encodedPassword);
    }

    /** Creates a house (a room at an address) without a lock, as an admin would; returns its houseid. */
    public static String createHouse(String ownerphone, String detailaddr, String housenumber) {
        return service.createHouse(ownerphone, detailaddr, housenumber);
    }

    /** A frozen account gets state 2 at login. */
    public static void setFrozen(String phone, boolean frozen) {
        service.setFrozen(phone, frozen);
    }

    /** The version upVersion reports; a null URL gives the server's own download URL for it. */
    public static void setAppVersion(int version, String downloadUrl) {
        service.setAppVersion(version, downloadUrl);
    }

    /** The last code "sent" to this phone by sendSmsCode, or null. */
    public static String lastSmsCode(String phone) {
        return service.lastSmsCode(phone);
    }

    public static Account account(String phone) {
        return service.account(phone);
    }

    public static Lock lock(String lockid) {
        return service.lock(lockid);
    }

    public static List<House> houses(String ownerphone) {
        return service.houses(ownerphone);
    }

    /** Every key ever made on the lock, removed ones included (removed == true). */
    public static List<Key> keysOfLock(String lockid) {
        return service.keysOfLock(lockid);
    }

    /** The open records of a lock, in the order they arrived. */
    public static List<OpenRecord> records(String lockid) {
        return service.records(lockid);
    }

    public static List<LogUpload> uploadedLogs() {
        return service.uploadedLogs();
    }

    /** The QR texts registered for a lock through updateQrcode, oldest first. */
    public static List<String> qrcodes(String lockid) {
        return service.qrcodes(lockid);
    }

    public static AuthRecord authResult(String account) {
        return service.authResult(account);
    }

    /**
     * Starts both servers and seeds a demo: account DEMO_PHONE, a house, and DEMO_LOCK_ID claimed
     * by that account (its admin key waits to be written to the lock). The first argument, if
     * given, is the demo password as the app sends it (encoded); without it the account has no
     * password yet and one is set through 忘记密码 with the SMS code printed here.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        String houseid = seedDemo(args.length > 0 ? args[0] : null);

        System.out.println("Lock server stand-in: https://" + HOST + ":" + PORT + "  identity check: http://auth.example:" + AUTH_PORT + "/");
        System.out.println("  demo account " + DEMO_PHONE + (args.length > 0 ? " (password as given)" : " (no password yet: use 忘记密码, the SMS code is printed here)"));
        System.out.println("  demo house " + houseid + " 示例市示例区示例路1号 101, lock " + DEMO_LOCK_ID + " claimed by " + DEMO_PHONE);
        System.out.println("  key store password / trust store password: " + STORE_PASSWORD);
        new CountDownLatch(1).await();
    }

    /**
     * The demo: account DEMO_PHONE with this password (encoded as the app sends it; null: none yet), a house,
     * and DEMO_LOCK_ID claimed by that account. Returns the house id.
     */
    public static String seedDemo(String encodedPassword) {
        createAccount(DEMO_PHONE, encodedPassword);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ownerphone", DEMO_PHONE);
        form.put("lockid", DEMO_LOCK_ID);
        form.put("detailaddr", "示例市示例区示例路1号");
        form.put("housenumber", "101");
        String houseid = LockService.GSON.fromJson(call("insertLockAndHouse", form), com.google.gson.JsonObject.class)
                .get("data").getAsString();
        form.clear();
        form.put("lockid", DEMO_LOCK_ID);
        form.put("useraccount", DEMO_PHONE);
        form.put("houseid", houseid);
        form.put("lockname", "101");
        call("receiveLock", form);
        return houseid;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        String path = System.getProperty(KEY_STORE_PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path) : LockServer.class.getResourceAsStream(KEY_STORE_RESOURCE)) {
            if (in == null) {
                throw new IOException("key store " + KEY_STORE_RESOURCE + " not on the class path");
            }
            keyStore.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void handleLock(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                byte[] file = service.download(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                } else {
                    send(exchange, 200, "application/vnd.android.package-archive", file, null);
                }
                return;
            }
            if (!path.startsWith(ENDPOINT_PREFIX) || !path.endsWith(".do")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (!"POST".equals(method)) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String name = path.substring(ENDPOINT_PREFIX.length(), path.length() - ".do".length());
            LockService.Reply reply = service.handle(name, form(exchange));
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", reply.json.getBytes(StandardCharsets.UTF_8), reply.cookie);
            }
        } finally {
            exchange.close();
        }
    }

    private static void handleIdentity(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String json = identity.handle(form(exchange));
            send(exchange, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    /** The url-encoded form of the body (and of the query string, if any). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(body.toString(StandardCharsets.UTF_8), form);
        return form;
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, String cookie) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An account; password is kept exactly as the app sent it. */
    public static final class Account {
        public String phone;
        public String password;
        public boolean frozen;
        public String createtime;
        public String modifytime;
    }

    /** A house: one room (housenumber) at an address, owned by ownerphone; lockid once a lock is bound. */
    public static final class House {
        public String houseid;
        public String ownerphone;
        public String detailaddr;
        public String housenumber;
        public String lockid;
        public String createtime;
    }

    public static final class Lock {
        public String lockid;
        public String houseid;
        public String lockname;
        public String installname;
        public String installaddress;
        public String createtime;
        public String modifytime;
    }

    /**
     * A key, with the fields KeyInfos.DataBean reads. enableflag: 0 applied for (waits for
     * verifyKey), 1 issued (to be activated, or for an admin key/fob to be written to the lock),
     * 2 active, 4 changed or deleted on the server (the lock must be updated). keystate 1: deleted,
     * until the holder's app confirms with keyStateReturn cmdtype 2, which sets removed.
     */
    public static final class Key {
        public String lkid;
        public String keyid;
        public String lockid;
        public String useraccount;
        public String authaccount;
        public String keyholder;
        public String keysign;
        public String openpwd;
        public int openmode;
        public int keytype;
        public int keystate;
        public int enableflag;
        public int userrole;
        public int holdkeynum;
        public String startdate;
        public String expireddate;
        public String applytime;
        public String authtime;
        public int certtype;
        public String certid;
        public String certfrontpic;
        public String certbackpic;
        public boolean removed;
    }

    public static final class OpenRecord {
        public String lockid;
        public String userid;
        public int openmode;
        public String opentime;
        public int openresult;
    }

    public static final class LogUpload {
        public String phonetype;
        public String base64str;
        public String useraccount;
        public String time;
    }

    /** The last identity result uploaded for an account (upAuthResult). */
    public static final class AuthRecord {
        public String account;
        public int state;
        public String authresult;
        public String name;
        public String idnum;
        public String picture;
        public String memo;
        public String authtime;
    }
}
