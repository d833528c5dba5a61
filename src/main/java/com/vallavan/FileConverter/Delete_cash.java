/*
 * Deletes everything inside the app's cache directory depth first, so each folder is emptied
 * before its own delete call.
 */
package com.vallavan.FileConverter;

import android.content.Context;

import java.io.File;

public class Delete_cash {
    /**
     * Empties the app's cache folder; the folder itself stays.
     */
    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // listFiles gives null when the directory cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
