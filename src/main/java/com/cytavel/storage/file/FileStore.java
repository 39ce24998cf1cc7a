/*
 * Reads and writes whole UTF-8 text files addressed by a name relative to the external storage
 * root. Reads report any failure as null. Writes print a failure and return normally, so callers
 * cannot tell whether the text was stored.
 */
package com.cytavel.storage.file;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files kept by name in the shared external storage folder, so they outlive the app's
 * own data.
 */
public class FileStore {

    /**
     * The name may hold folders, such as "a/b.txt", which writeString creates before writing.
     */
    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String readString(String name) {
        File file = file(name);
        // A missing file has length 0, and opening it throws, so the result is null rather than an
        // empty string.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's text; a failed write leaves no error to the caller.
     */
    public static void writeString(String content, String name) {
        File file = file(name);
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the new text replaces the old instead of
        // being appended.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
