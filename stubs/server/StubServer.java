/*
 * Stand-in for the outside hosts the app calls, run on this machine (127.0.0.1):
 * - the content server api.newsapp.example (/jasper/frames/news, /jasper/frames/b_roll/{n} and
 *   the images the scripts name), served as plain files from stubs/server/data/jasper/;
 * - the ad service pubads.g.doubleclick.net (/gampad/adx?sz=...), the file
 *   stubs/server/data/gampad/adx/<sz>;
 * - AWS SNS in us-west-2 (Query API, XML answers; endpoints and subscriptions kept in memory);
 * - AWS Cognito Identity in us-west-2 (JSON API; GetId and GetCredentialsForIdentity).
 * Ads, sign-in and request signatures are not checked or rebuilt.
 *
 * Run from the repository root: java stubs/server/StubServer.java <stateDir>
 * It makes <stateDir>/keystore.p12 (key and trust store, password changeit) and <stateDir>/hosts
 * (for -Djdk.net.hosts.file), then serves http on port 80 and https on port 443 until killed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String CONTENT_HOST = "api.newsapp.example";
    static final String AD_HOST = "pubads.g.doubleclick.net";
    static final String SNS_HOST = "sns.us-west-2.amazonaws.com";
    static final String COGNITO_HOST = "cognito-identity.us-west-2.amazonaws.com";
    static final String[] HOSTS = {CONTENT_HOST, AD_HOST, SNS_HOST, COGNITO_HOST};
    static final String PASSWORD = "changeit";
    static final String SNS_NS = "http://sns.amazonaws.com/doc/2010-03-31/";

    /**
     * Resolved against the working directory, so the server must start from the repository root.
     * Kept absolute and normalized so that sendFile's startsWith check compares like with like.
     */
    static final Path DATA = Paths.get("stubs/server/data").toAbsolutePath().normalize();

    // SNS state: endpoint ARN -> attributes, subscription ARN -> endpoint ARN.
    static final Map<String, Map<String, String>> endpoints = new LinkedHashMap<>();
    static final Map<String, String> subscriptions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // The state directory argument is required; without it this throws
        // ArrayIndexOutOfBoundsException.
        Path state = Paths.get(args[0]);
        Files.createDirectories(state);
        Path keystore = state.resolve("keystore.p12");
        // The keystore is made once and reused, so clients that already trust its certificate keep
        // working. The host names are fixed when it is made, so delete it after changing HOSTS.
        if (!Files.exists(keystore)) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS) {
                san.append("dns:").append(host).append(',');
            }
            san.append("ip:127.0.0.1");
            // Uses the keytool of the JDK running this server. Its output is shown on this
            // console.
            Process keytool = new ProcessBuilder(
                    Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "RSA", "-storetype", "PKCS12",
                    "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD,
                    "-alias", "stub", "-dname", "CN=stub", "-validity", "3650", "-ext", san.toString())
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        // Rewritten on every start. With jdk.net.hosts.file the JVM resolves names only from this
        // file, so localhost must be listed too.
        StringBuilder hosts = new StringBuilder();
        for (String host : HOSTS) {
            hosts.append("127.0.0.1 ").append(host).append('\n');
        }
        hosts.append("127.0.0.1 localhost\n");
        Files.writeString(state.resolve("hosts"), hosts);

        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            System.out.println("StubServer: port 80 or 443 already in use; a server is already running.");
            System.exit(0);
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers mean no client certificates are requested.
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        // Both ports route by the Host header in the same way. The cached pool serves requests
        // concurrently, which is why sns is synchronized.
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("StubServer: http on 127.0.0.1:80, https on 127.0.0.1:443, data from " + DATA);
    }

    static void handle(HttpExchange exchange) throws IOException {
        // "api.newsapp.example:443" becomes "api.newsapp.example". A missing Host becomes "null",
        // which matches no host and gets a 404.
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        try {
            if (host.equals(CONTENT_HOST) && path.startsWith("/jasper/")) {
                // The leading "/" is dropped; otherwise resolve would treat the path as absolute
                // and ignore DATA. "/jasper/frames/news" maps to DATA/jasper/frames/news.
                sendFile(exchange, DATA.resolve(path.substring(1)));
            } else if (host.equals(AD_HOST) && path.equals("/gampad/adx")) {
                // sz=320x50 maps to DATA/gampad/adx/320x50. A missing sz looks for a file named
                // "null".
                sendFile(exchange, DATA.resolve("gampad/adx/" + query(exchange).get("sz")));
            } else if (host.equals(SNS_HOST)) {
                sns(exchange);
            } else if (host.equals(COGNITO_HOST)) {
                cognito(exchange);
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } finally {
            System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI()
                    + " -> " + exchange.getResponseCode());
            exchange.close();
        }
    }

    static void sendFile(HttpExchange exchange, Path file) throws IOException {
        // Normalizing before startsWith removes ".." segments first. A path that then lies outside
        // DATA gets a 404, as does a missing file or a directory.
        file = file.normalize();
        if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        String name = file.getFileName().toString();
        // The type is chosen only by extension; every other file, with or without an extension, is
        // sent as JSON.
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : "application/json";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    // SNS Query API: form-encoded POST with Action=...; answers in the SNS XML namespace.
    static synchronized void sns(HttpExchange exchange) throws IOException {
        Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String action = p.get("Action");
        String arn = p.get("EndpointArn");
        // A missing Action becomes "null", so it reaches default instead of throwing in the
        // switch.
        switch (String.valueOf(action)) {
            case "CreatePlatformEndpoint": {
                // Same shape as a stored endpoint: Enabled defaults to "true" but a given
                // attribute overrides it. Token is put last, so an attribute named Token cannot
                // change it here.
                Map<String, String> wanted = new HashMap<>();
                wanted.put("Enabled", "true");
                wanted.putAll(attributes(p));
                if (p.containsKey("CustomUserData")) {
                    wanted.put("CustomUserData", p.get("CustomUserData"));
                }
                wanted.put("Token", p.get("Token"));
                // The same token with equal attributes returns the existing ARN; with different
                // attributes it returns a 400.
                for (Map.Entry<String, Map<String, String>> endpoint : endpoints.entrySet()) {
                    if (endpoint.getValue().get("Token").equals(p.get("Token"))) {
                        if (!endpoint.getValue().equals(wanted)) {
                            snsError(exchange, 400, "InvalidParameter", "Invalid parameter: Token Reason: Endpoint "
                                    + endpoint.getKey() + " already exists with the same Token, but different attributes.");
                            return;
                        }
                        snsResult(exchange, action, "<EndpointArn>" + esc(endpoint.getKey()) + "</EndpointArn>");
                        return;
                    }
                }
                // ".../app/GCM/MyApp" becomes ".../endpoint/GCM/MyApp/<random uuid>".
                arn = p.get("PlatformApplicationArn").replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                endpoints.put(arn, wanted);
                snsResult(exchange, action, "<EndpointArn>" + esc(arn) + "</EndpointArn>");
                return;
            }
            case "GetEndpointAttributes": {
                if (!endpoints.containsKey(arn)) {
                    snsError(exchange, 404, "NotFound", "Endpoint does not exist");
                    return;
                }
                StringBuilder entries = new StringBuilder("<Attributes>");
                for (Map.Entry<String, String> a : endpoints.get(arn).entrySet()) {
                    entries.append("<entry><key>").append(esc(a.getKey())).append("</key><value>")
                            .append(esc(a.getValue())).append("</value></entry>");
                }
                snsResult(exchange, action, entries.append("</Attributes>").toString());
                return;
            }
            case "SetEndpointAttributes":
                if (!endpoints.containsKey(arn)) {
                    snsError(exchange, 404, "NotFound", "Endpoint does not exist");
                    return;
                }
                // Merges: attributes not named keep their values, and a Token attribute does
                // replace the token here.
                endpoints.get(arn).putAll(attributes(p));
                snsResult(exchange, action, null);
                return;
            case "Subscribe": {
                // A topic ARN "...:news" gives "...:news:<random uuid>". The endpoint is stored
                // without being checked against endpoints.
                String subscriptionArn = p.get("TopicArn") + ":" + UUID.randomUUID();
                subscriptions.put(subscriptionArn, p.get("Endpoint"));
                snsResult(exchange, action, "<SubscriptionArn>" + esc(subscriptionArn) + "</SubscriptionArn>");
                return;
            }
            case "Unsubscribe":
                if (subscriptions.remove(p.get("SubscriptionArn")) == null) {
                    snsError(exchange, 404, "NotFound", "Subscription does not exist");
                    return;
                }
                snsResult(exchange, action, null);
                return;
            default:
                snsError(exchange, 400, "InvalidAction", "Unknown action " + action);
        }
    }

    /** Attributes.entry.N.key / Attributes.entry.N.value pairs of a request. */
    static Map<String, String> attributes(Map<String, String> p) {
        Map<String, String> attributes = new HashMap<>();
        // Attributes.entry.1.key=Enabled with Attributes.entry.1.value=false gives
        // {Enabled=false}. A key without its value maps to null.
        Pattern key = Pattern.compile("Attributes\\.entry\\.(\\d+)\\.key");
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = key.matcher(e.getKey());
            if (m.matches()) {
                attributes.put(e.getValue(), p.get("Attributes.entry." + m.group(1) + ".value"));
            }
        }
        return attributes;
    }

    static void snsResult(HttpExchange exchange, String action, String result) throws IOException {
        // The result is inserted unescaped, so callers escape it. A null result leaves only
        // ResponseMetadata.
        String xml = "<" + action + "Response xmlns=\"" + SNS_NS + "\">"
                + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                + "</" + action + "Response>";
        send(exchange, 200, "text/xml", xml);
    }

    static void snsError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<ErrorResponse xmlns=\"" + SNS_NS + "\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + esc(message) + "</Message></Error><RequestId>" + UUID.randomUUID()
                + "</RequestId></ErrorResponse>";
        send(exchange, status, "text/xml", xml);
    }

    // Cognito Identity JSON 1.1 API, chosen by the X-Amz-Target header.
    static void cognito(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json;
        // Only the suffix of the target is checked. A missing header becomes "null" and gets the
        // 400 below.
        if (target.endsWith(".GetId")) {
            // Every call makes a new identity; nothing is stored.
            json = "{\"IdentityId\":\"us-west-2:" + UUID.randomUUID() + "\"}";
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            // Read with a regex, not a JSON parser. If no IdentityId is found, the answer carries
            // "".
            Matcher id = Pattern.compile("\"IdentityId\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
            // Seconds since the epoch, one hour from now.
            long expiration = System.currentTimeMillis() / 1000 + 3600;
            json = "{\"IdentityId\":\"" + (id.find() ? id.group(1) : "") + "\",\"Credentials\":{"
                    + "\"AccessKeyId\":\"ASIASTUBACCESSKEY\",\"SecretKey\":\"stub-secret-key\","
                    + "\"SessionToken\":\"stub-session-token\",\"Expiration\":" + expiration + "}}";
        } else {
            send(exchange, 400, "application/x-amz-json-1.1",
                    "{\"__type\":\"UnknownOperationException\",\"message\":\"" + target + "\"}");
            return;
        }
        send(exchange, 200, "application/x-amz-json-1.1", json);
    }

    static Map<String, String> query(HttpExchange exchange) {
        // The raw query is decoded once per name and value, so an encoded "&" or "=" cannot split
        // a pair.
        return form(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without "=" or with an empty name is dropped. "a=" gives an empty value,
                // a repeated name keeps its last value, and "+" decodes to a space.
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String esc(String s) {
        // "&" is replaced first so the entities added after it are not escaped twice. Quotes are
        // left as they are, which suits element text only.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // An empty body gives 0, which HttpExchange takes as a chunked body of unknown length, not
        // as no body.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
