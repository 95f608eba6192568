/*
 * Computes MD5 digests of bytes, UTF-8 text, files or streams, rendered as lower-case hex. Each
 * call takes a fresh MessageDigest, so calls share no state.
 */
package com.netease.cbgbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {
    public static String getMd5(byte[] data) {
        return toHex(digest().digest(data));
    }

    public static String getMd5(String text) {
        return getMd5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMd5(File file) throws FileNotFoundException {
        try {
            // A missing file is rethrown, while any other read error yields an empty string.
            return getMd5(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return "";
        }
    }

    /** Reads the stream to its end and closes it. */
    public static String getMd5(InputStream in) throws IOException {
        // Fed in chunks, so large streams are never held whole.
        MessageDigest md = digest();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return toHex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception does not occur in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff maps a signed byte to 0–255, e.g. -1 becomes 255, which prints as "ff". Two
            // characters per byte turn the 16-byte digest into 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
