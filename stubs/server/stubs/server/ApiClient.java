// Part of the replacement server for the app's unavailable backend (stubs/server): a small HTTP
// client with which a test acts as another user ("the partner's phone") through the same API the
// app uses: it registers over auths/motion + auths/auth (reading the SMS code from /_admin/sms),
// then sends SendBean-style JSON bodies with its user_id and token.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiClient {

    private final String base;
    public String userId = "", token = "";

    public ApiClient(String baseUrl) { this.base = baseUrl; }

    /** Registers a new user (birthday yyyyMMdd) through the SMS flow and keeps its credentials. */
    public ApiClient register(String tel, String nickname, String birthday) {
        expectOk(post("/auths/nickname", Map.of("nickname", nickname)));
        expectOk(post("/auths/motion", Map.of("tel", tel, "identifier", "test-device")));
        String code = admin("/_admin/sms?tel=" + tel).get("code").getAsString();
        Map<String, String> auth = new LinkedHashMap<>();
        auth.put("tel", tel);
        auth.put("code", code);
        auth.put("birthday", birthday);
        auth.put("nickname", nickname);
        auth.put("is_takein", "0");
        auth.put("os", "2");
        auth.put("deviceinfo", "Android/test/14");
        auth.put("appliver", "4.12.0");
        auth.put("push_token", "");
        auth.put("user_id", "");
        auth.put("invitation_code", "");
        JsonObject r = expectOk(post("/auths/auth", auth));
        userId = r.get("user_id").getAsString();
        token = r.get("token").getAsString();
        return this;
    }

    /** POSTs to /main/v3 + path with this user's user_id and token added to the body. */
    public JsonObject call(String path, Map<String, ?> fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", userId);
        body.put("token", token);
        body.putAll(fields);
        return post(path, body);
    }

    public JsonObject post(String path, Map<String, ?> body) {
        return JsonParser.parseString(request("POST", base + StubServer.API + path, StubServer.GSON.toJson(body))).getAsJsonObject();
    }

    public JsonObject admin(String pathAndQuery) {
        return JsonParser.parseString(request("POST", base + pathAndQuery, "")).getAsJsonObject();
    }

    /** Any page or endpoint of the server as text (e.g. the card page, with a form body). */
    public String request(String method, String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setInstanceFollowRedirects(true);
            if (body != null && !body.isEmpty()) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return in == null ? "" : new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject expectOk(JsonObject reply) {
        if (!"0".equals(reply.get("return_code").getAsString())) throw new IllegalStateException("API error: " + reply);
        return reply;
    }
}
