/*
 * Implements Cryptor with a reversible text transform built on the key array that this class gets
 * from Cryptor. encrypt and decrypt apply mirror steps, and the key repeats cyclically over the
 * text, so a value round-trips only with the same key. Each method returns null for null input,
 * and also for any exception, after printing the stack trace.
 */
package com.project.xenotictracker.model;

import android.util.Base64;

/**
 * This class encrypt or decrypt messages.
 * Encrypt: Encode to Base64, Xor each char, and return each byte as 0xFF on hex.
 * Decrypt: Invert Encrypt.
 */
public class GtcTracker implements Cryptor {
    /**
     * Writes two lowercase hex digits per byte. Masking with 0xff turns signed bytes into 0 to
     * 255, so -1 becomes "ff" and 10 becomes "0a".
     */
    private String bytesToHex(byte[] in) {
        if (in == null) {
            return null;
        }
        String out = "";
        for (int b : in) {
            b = b & 0xff;
            if (b < 0x10) {
                out = String.format("%s0%s", out, Integer.toHexString(b));
            } else {
                out = String.format("%s%s", out, Integer.toHexString(b));
            }
        }
        return out;
    }

    private byte[] hexToBytes(String hex) {
        int len = hex.length();
        // Expects an even-length string. With an odd length, charAt(i + 1) throws, and decrypt
        // turns that into null.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    @Override
    public String decrypt(String hex) {
        if (hex == null) {
            return null;
        }

        try {
            // Decodes as UTF-8 because encrypt wrote the XORed chars as UTF-8, which may use
            // several bytes per char.
            String utf8 = new String(hexToBytes(hex), "UTF-8");
            char[] b = utf8.toCharArray();
            int bLen = b.length, keyLen = key.length;
            char[] result = new char[bLen];
            for (int i = 0; i < bLen; i++) {
                // The key index wraps with i % keyLen. With a key of length 4, char 5 is combined
                // with key[1].
                result[i] = (char) (((int) b[i]) ^ ((int) key[i % keyLen]));
            }
            String cryptor = new String(result);
            // Flag 0 is Base64.DEFAULT. getBytes() in encrypt and new String here both use the
            // platform default charset, so a round trip assumes both sides use the same one.
            String base64 = new String(Base64.decode(cryptor, 0));
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String encrypt(String value) {
        if (value == null) {
            return null;
        }

        try {
            // DEFAULT flags add line breaks to the output. Those go through the XOR like any other
            // char and are accepted again by Base64.decode.
            String base64 = Base64.encodeToString(value.getBytes(), 0);
            char[] b = base64.toCharArray();
            int bLen = b.length, keyLen = key.length;
            char[] result = new char[bLen];
            for (int i = 0; i < bLen; i++) {
                result[i] = (char) (((int) b[i]) ^ ((int) key[i % keyLen]));
            }
            String cryptor = new String(result);

            // XOR can produce any char, so UTF-8 encoding is needed to get the bytes that are
            // turned into hex.
            byte[] bytes = cryptor.getBytes("UTF-8");
            return bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
