// Stand-in for Qiniu's upload service (the form upload), written for this project because it cannot be had.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small working stand-in for Qiniu's upload service, served at the API stand-in's own address.
 * It issues upload tokens as Qiniu's do (access key : URL-safe base64 HMAC-SHA1 signature : URL-safe base64
 * put policy with scope and deadline), signed with its own secret, and takes the form upload of
 * com.qiniu:qiniu-android-sdk (a multipart POST of token, key and file): it checks the token's signature and
 * deadline, refuses a bad one with a 401 and Qiniu's error, keeps the file in memory under its key and answers
 * the key and the file's hash (Qiniu's etag).
 */
class UploadService {

    static final String ACCESS_KEY = "standin", BUCKET = "novelapp";
    static final int BLOCK = 4 << 20;
    static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** An upload token for the bucket, good for an hour. */
    String token() {
        String policy = b64(gson.toJson(ApiServer.m("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600))
                .getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    void serve(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), ApiServer.readAll(ex.getRequestBody()));
        String error = refusal(form.get("token"));
        int status = error == null ? 200 : 401;
        if (error == null && form.get("file") == null) {
            error = "file not specified";
            status = 400;
        }
        Map<String, Object> out;
        if (error != null) {
            out = ApiServer.m("error", error);
        } else {
            String hash = etag(form.get("file"));
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            files.put(key, form.get("file"));
            out = ApiServer.m("hash", hash, "key", key);
        }
        System.out.println("[upload] POST / -> " + status + " " + gson.toJson(out));
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        ApiServer.send(ex, status, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu's error for a token it refuses, or null for a good one. */
    private String refusal(byte[] token) {
        if (token == null) return "token not specified";
        String[] t = new String(token, StandardCharsets.UTF_8).split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY)
                || !MessageDigest.isEqual(t[1].getBytes(StandardCharsets.UTF_8), sign(t[2]).getBytes(StandardCharsets.UTF_8))) {
            return "bad token";
        }
        JsonObject policy = gson.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), JsonObject.class);
        return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? "token out of date" : null;
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: 0x16 and the SHA-1 of a file of up to 4 MB; else 0x96 and the SHA-1 of its 4 MB blocks' SHA-1s. */
    static String etag(byte[] data) {
        try {
            MessageDigest one = MessageDigest.getInstance("SHA-1"), blocks = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < data.length; i += BLOCK) {
                one.update(data, i, Math.min(BLOCK, data.length - i));
                blocks.update(one.digest());
            }
            byte[] sha1 = data.length <= BLOCK ? one.digest(data) : blocks.digest();
            byte[] tag = new byte[21];
            tag[0] = (byte) (data.length <= BLOCK ? 0x16 : 0x96);
            System.arraycopy(sha1, 0, tag, 1, 20);
            return b64(tag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return form;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + contentType.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            form.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }
}
