package co.garrivik.oper.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The ad config's transfer encoding: the server sends Base64 of the config text's UTF-8 bytes,
 * each XORed with the key's bytes in turn.
 */
public class ConfigUtils {
    public static String decode(String text, String key) {
        // trim drops surrounding whitespace, such as a trailing newline, before decoding.
        byte[] data = Base64.decode(text.trim(), Base64.DEFAULT);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with a 3-byte key, data byte 3 is XORed with key byte 0 again.
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
