/*
 * Small file helpers over java.io.File and the app's Context folders.
 */
package com.cytavel.common.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's external files folder of this type (where DownloadManager's
     * setDestinationInExternalFilesDir saves), ending with a separator; the internal files folder
     * when no external storage is mounted.
     */
    public static String getExternalFilesPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        // For the fallback only the path is built; nothing here creates the folder.
        return (dir != null ? dir : new File(context.getFilesDir(), type)).getAbsolutePath() + File.separator;
    }

    public static boolean rename(String from, String to) {
        // Returns false instead of throwing when the move fails, e.g. when the target is on
        // another volume.
        return new File(from).renameTo(new File(to));
    }

    /**
     * Deletes everything inside dir, keeping dir itself.
     */
    public static void clearDir(File dir) {
        // listFiles gives null when dir is not a readable folder, and then nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children are emptied first because File.delete removes only empty folders.
                    clearDir(file);
                }
                file.delete();
            }
        }
    }
}
