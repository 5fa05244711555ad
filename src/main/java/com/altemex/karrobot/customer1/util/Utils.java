/*
 * Hashes a string's UTF-8 bytes with MD5 into a 32-character lowercase hex string.
 */
package com.altemex.karrobot.customer1.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static String string2md5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte -1 into 255, printed as ff. %02x pads the value 10
                // to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
