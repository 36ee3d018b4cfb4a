/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * reading side of the request protocol. The app builds its parameters in
 * com.rensano.base.auth.SecurityUtils.buildParams: the common parameters plus loginId, token and
 * ts, a sign, optionally the whole map AES-encrypted under a random 16-character key that is
 * RSA-encrypted with the public key ({dataKey, data, appId}, SecurityUtils.encryptParams), and
 * finally the JSON text RC4-encrypted with the RC4 key and URL-encoded into {data, dv=1, appId}
 * (plus AndroidOutToken). This class undoes those layers with the keys the server holds. */
package com.rensano.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {

    /** Key of the RC4 wrap (ISecurity.getRc4Key on the app side); null until set. */
    volatile String rc4Key;
    /** Pair whose public half the app encrypts the AES key with (ISecurity.getPublicKey). */
    volatile KeyPair rsaPair;
    volatile PrivateKey rsaPrivate;
    /** Public half of the app's sign key (ISecurity.getSignKey); when set, a sent "sign" must verify. */
    volatile java.security.PublicKey signKey;

    Wire() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsaPair = generator.generateKeyPair();
            rsaPrivate = rsaPair.getPrivate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(rsaPair.getPublic().getEncoded());
    }

    void setPrivateKey(String base64Pkcs8) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(base64Pkcs8);
            rsaPrivate = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            if (rsaPrivate instanceof java.security.interfaces.RSAPrivateCrtKey) {
                java.security.interfaces.RSAPrivateCrtKey crt = (java.security.interfaces.RSAPrivateCrtKey) rsaPrivate;
                rsaPair = new KeyPair(KeyFactory.getInstance("RSA").generatePublic(
                        new java.security.spec.RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent())), rsaPrivate);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("not a base64 PKCS#8 RSA private key", e);
        }
    }

    void setSignPublicKey(String base64X509) {
        try {
            signKey = KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64X509)));
        } catch (Exception e) {
            throw new IllegalArgumentException("not a base64 X.509 RSA public key", e);
        }
    }

    /**
     * SHA1withRSA over the parameters sorted by key as "k1=v1&k2=v2" without "sign"
     * (zhibo.common.tools.base.MapHandler.map2String, zhibo.common.tools.rsa.RSA.sign).
     */
    /**
     * A map signed by its caller and then wrapped without auth (SocketPubParam: sign, then
     * SecurityUtils.buildParams(map, 0), no "ts") also carries the common "platform" added after
     * signing.
     */
    private boolean signedBeforeWrap(Map<String, String> wrapped) {
        if (wrapped.containsKey("ts") || !wrapped.containsKey("platform")) return false;
        Map<String, String> signed = new LinkedHashMap<>(wrapped);
        signed.remove("platform");
        return signVerifies(signed);
    }

    private boolean signVerifies(Map<String, String> signed) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new java.util.TreeMap<>(signed).entrySet()) {
                if (e.getKey().equals("sign")) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            java.security.Signature verifier = java.security.Signature.getInstance("SHA1withRSA");
            verifier.initVerify(signKey);
            verifier.update(sb.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(signed.get("sign").replace(' ', '+')));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- transport: query string, url-encoded form, multipart form, JSON body ----

    static Map<String, String> readForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return into;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(urlDecode(key), urlDecode(value));
        }
        return into;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts go to params, file parts to files (part name to bytes). */
    static void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delimiter.length;
            int end = marks.get(m + 1);
            // skip CRLF after the delimiter, drop CRLF before the next one
            if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) continue;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headerValue(headers, "name");
            if (name == null) continue;
            byte[] content = new byte[end - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            if (headerValue(headers, "filename") != null) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        String lower = headers.toLowerCase();
        int at = lower.indexOf("; " + key + "=\"");
        if (at < 0) at = lower.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = headers.indexOf('"', at) + 1;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static void readJsonObject(String text, Map<String, String> into) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) putAll(element.getAsJsonObject(), into);
        } catch (Exception ignored) {
        }
    }

    private static void putAll(JsonObject object, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    // ---- the app's own layers ----

    /** What unwrap found out about the request. */
    static final class Unwrapped {
        final Map<String, String> params = new LinkedHashMap<>();
        boolean wrapped;     // had the RC4 {data, dv, appId} shape and it was read
        boolean encrypted;   // had the AES+RSA {dataKey, data} layer and it was read
        String failure;      // why a wrapped request could not be read
    }

    /**
     * Returns the app's own parameters: the outer ones (appId, dv, AndroidOutToken, plain ones of
     * an unsigned request) overlaid by what the RC4 and AES layers carried.
     */
    Unwrapped unwrap(Map<String, String> outer) {
        Unwrapped u = new Unwrapped();
        u.params.putAll(outer);
        String data = outer.get("data");
        if (data == null || !(outer.containsKey("dv") || outer.containsKey("appId"))) {
            return u;
        }
        JsonObject inner = rc4Json(data);
        if (inner == null) {
            u.failure = rc4Key == null ? "no RC4 key set on the stand-in" : "data is not RC4(JSON) under the stand-in's key";
            return u;
        }
        u.wrapped = true;
        u.params.remove("data");
        u.params.remove("dv");
        Map<String, String> innerMap = new LinkedHashMap<>();
        putAll(inner, innerMap);
        if (innerMap.containsKey("dataKey") && innerMap.containsKey("data")) {
            JsonObject plain = aesRsaJson(innerMap.get("dataKey"), innerMap.get("data"));
            if (plain == null) {
                u.failure = "dataKey does not open with the stand-in's RSA private key";
                return u;
            }
            u.encrypted = true;
            innerMap.remove("dataKey");
            innerMap.remove("data");
            // encryptParams adds its own appId beside dataKey and data, after the sign was made
            innerMap.remove("appId");
            putAll(plain, innerMap);
        }
        if (signKey != null && innerMap.containsKey("sign") && !signVerifies(innerMap) && !signedBeforeWrap(innerMap)) {
            u.failure = "sign does not verify with the sign public key set on the stand-in";
            return u;
        }
        u.params.putAll(innerMap);
        return u;
    }

    private JsonObject rc4Json(String data) {
        List<String> texts = new ArrayList<>();
        texts.add(data);
        if (data.contains("%")) texts.add(urlDecode(data));
        String key = rc4Key;
        for (String text : texts) {
            JsonObject plain = asJsonObject(text);
            if (plain != null && key == null) return plain;
            if (key == null) continue;
            for (byte[] bytes : binaryForms(text)) {
                JsonObject json = asJsonObject(new String(rc4(bytes, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
                if (json != null) return json;
            }
            if (plain != null) return plain;
        }
        return null;
    }

    private JsonObject aesRsaJson(String dataKey, String data) {
        byte[] aesKey = null;
        for (byte[] cipherText : binaryForms(dataKey)) {
            for (String mode : new String[]{"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"}) {
                try {
                    Cipher rsa = Cipher.getInstance(mode);
                    rsa.init(Cipher.DECRYPT_MODE, rsaPrivate);
                    aesKey = rsa.doFinal(cipherText);
                    break;
                } catch (Exception ignored) {
                }
            }
            if (aesKey != null) break;
        }
        if (aesKey == null || (aesKey.length != 16 && aesKey.length != 24 && aesKey.length != 32)) return null;
        for (byte[] cipherText : binaryForms(data)) {
            for (int mode = 0; mode < 3; mode++) {
                try {
                    Cipher aes = Cipher.getInstance(mode == 0 ? "AES/ECB/PKCS5Padding" : "AES/CBC/PKCS5Padding");
                    SecretKeySpec spec = new SecretKeySpec(aesKey, "AES");
                    if (mode == 0) {
                        aes.init(Cipher.DECRYPT_MODE, spec);
                    } else {
                        byte[] iv = mode == 1 ? java.util.Arrays.copyOf(aesKey, 16) : new byte[16];
                        aes.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
                    }
                    JsonObject json = asJsonObject(new String(aes.doFinal(cipherText), StandardCharsets.UTF_8));
                    if (json != null) return json;
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /** The byte strings a text may stand for: hex, then base64 (standard, URL-safe, spaces read as '+'). */
    private static List<byte[]> binaryForms(String text) {
        List<byte[]> forms = new ArrayList<>();
        String t = text.trim();
        if (t.length() % 2 == 0 && t.matches("[0-9a-fA-F]+")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < t.length(); i += 2) out.write(Integer.parseInt(t.substring(i, i + 2), 16));
            forms.add(out.toByteArray());
        }
        String b64 = t.replace(' ', '+');
        try {
            forms.add(Base64.getMimeDecoder().decode(b64));
        } catch (Exception ignored) {
        }
        try {
            forms.add(Base64.getUrlDecoder().decode(b64.replace("\n", "").replace("\r", "")));
        } catch (Exception ignored) {
        }
        return forms;
    }

    private static JsonObject asJsonObject(String text) {
        String t = text == null ? "" : text.trim();
        if (!t.startsWith("{")) return null;
        try {
            JsonElement element = JsonParser.parseString(t);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Plain RC4: key scheduling, then the keystream XORed over the input (both directions). */
    static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        if (key.length == 0) return input.clone();
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
