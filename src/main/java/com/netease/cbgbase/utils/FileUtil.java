/*
 * Byte and UTF-8 text I/O over streams and files, plus recursive directory delete and copy. Reads
 * funnel through readStreamByte, which loads the whole stream into memory and closes it. write and
 * copyDirectory report failure by returning false after printing the stack trace, while the read
 * methods throw IOException.
 */
package com.netease.cbgbase.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading, writing, copying and deleting files (UTF-8 text).
 */
public class FileUtil {
    /**
     * Closes the stream in every case, including a read error, so callers hand over ownership of
     * it.
     */
    public static byte[] readStreamByte(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end and otherwise the count of bytes filled, which may be fewer
            // than 8192.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String readStreamString(InputStream in) throws IOException {
        return new String(readStreamByte(in), StandardCharsets.UTF_8);
    }

    public static byte[] readFileByte(File file) throws IOException {
        // The new stream is closed by readStreamByte.
        return readStreamByte(new FileInputStream(file));
    }

    public static String readFileString(File file) throws IOException {
        return readStreamString(new FileInputStream(file));
    }

    /** Writes text to file, creating its folder; returns whether it was written. */
    public static boolean write(File file, String text) {
        File parent = file.getParentFile();
        // If mkdirs fails, opening the stream throws and write returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Replaces any existing content of the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes dir with everything in it; a missing dir is left as it is. */
    public static void deleteDir(File dir) {
        // listFiles gives null for a plain or missing file, which ends the recursion, and delete
        // then removes that file.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** Copies the directory src with everything in it into dst; false when anything fails. */
    public static boolean copyDirectory(File src, File dst) {
        File[] children = src.listFiles();
        // A missing dst is created. If src is not a readable directory, nothing is copied.
        if (children == null || (!dst.isDirectory() && !dst.mkdirs())) {
            return false;
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                // A failure deep in the tree stops the whole copy and leaves the files already
                // copied in place.
                if (!copyDirectory(child, target)) {
                    return false;
                }
            } else {
                try (FileInputStream in = new FileInputStream(child); FileOutputStream out = new FileOutputStream(target)) {
                    // Each file is held whole in memory before it is written.
                    out.write(readStreamByte(in));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }
}
