/*
 * Stand-in for the three servers the app calls, on 127.0.0.1 (the app's settings point there):
 * - /proxy/: the SDK proxy server. It undoes the body's encoding, checks the "mellario" key, gives
 *   a login code's user a skyid, skytoken, names, ext1 (user id) and ext2 (access token), and for
 *   pay checks skyid and skytoken and gives a new trade code.
 * - /upomp/: the payment plug-in's server. register_tag stores a user; question_tag finds one by
 *   login name, mobile and e-mail.
 * - /help/: the online help server. It records follow-ups and evaluations by question id and
 *   refuses a second one of either.
 * Run alone, it serves until stopped.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer implements HttpHandler {
    public static final int PORT = 18090;

    private final Map<String, String> skyTokens = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> helpRecords = new HashMap<>();
    private int trades;

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new StubServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub servers on http://127.0.0.1:" + PORT + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            if (path.startsWith("/proxy/"))
                reply = proxy(path.substring(7), body, exchange.getRequestHeaders().getFirst("mellario"));
            else if (path.startsWith("/upomp/"))
                reply = upomp(path.substring(7), body.split("\\|", -1));
            else
                reply = help(path.substring(6), body);
        } catch (Exception e) {
            // Any failure, such as a missing JSON field or too few '|' fields, comes back as the
            // exception's text, still with status 200.
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String proxy(String action, String body, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(key))
            return "{\"code\":403,\"msg\":\"bad key\"}";
        byte[] data = Base64.getDecoder().decode(body);
        int stream = 0x20C5;
        for (int i = 0; i < data.length; i++) {
            stream = stream * 31 + 0x14962;
            data[i] ^= stream >> 8;
        }
        JSONObject request = new JSONObject(new String(data, StandardCharsets.UTF_8));
        if (action.equals("login")) {
            String code = request.getString("code");
            String skyToken = UUID.randomUUID().toString();
            skyTokens.put("sky" + code, skyToken);
            return new JSONObject().put("code", 200).put("skyid", "sky" + code).put("skytoken", skyToken)
                    .put("skyusername", "user" + code).put("skynickname", "nick" + code)
                    .put("ext1", "qid" + code).put("ext2", UUID.randomUUID().toString()).toString();
        }
        // Pay needs only the skytoken issued at login for that skyid; tokens live in memory, so
        // after a restart earlier ones get 401.
        if (!request.getString("skytoken").equals(skyTokens.get(request.getString("skyid"))))
            return "{\"code\":401,\"msg\":\"bad skytoken\"}";
        return new JSONObject().put("code", 200).put("tradecode", "T" + ++trades).toString();
    }

    private String upomp(String tag, String[] fields) {
        if (tag.equals("register_tag")) {
            if (users.containsKey(fields[0]))
                return "1001|login name taken";
            users.put(fields[0], fields);
            return "0000|registered|" + fields[0] + "|U" + users.size();
        }
        String[] user = users.get(fields[0]);
        // A user matches only if the second and third query fields equal registered fields 2 and
        // 3; the reply then carries registered field 4.
        if (user == null || !user[2].equals(fields[1]) || !user[3].equals(fields[2]))
            return "1002|no such user";
        return "0000|found|" + user[4] + "|" + user[2] + "|" + user[3];
    }

    private String help(String kind, String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        String record = kind + params.get("id");
        if (helpRecords.containsKey(record))
            return "{\"status\":1,\"message\":\"already sent for this question\"}";
        helpRecords.put(record, body);
        return "{\"status\":0}";
    }
}
