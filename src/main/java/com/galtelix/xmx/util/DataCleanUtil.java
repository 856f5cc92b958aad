// Stands in for the old Java app's missing com.galtelix.xmx.util.DataCleanUtil: the size of the app's caches
// (internal and external cache dirs) as text, and clearing them.
package com.galtelix.xmx.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanUtil {

    /**
     * getExternalCacheDir can return null, for example when external storage is unavailable, and
     * folderSize counts that as 0.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        // Only the contents are removed; the two cache directories themselves stay, because
        // deleteDir never deletes the directory it is given.
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Works recursively: a plain file counts its length, a directory adds up its children, and a
     * null or missing path counts 0.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or an unreadable directory, and such a directory
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subdirectory is emptied first because File.delete fails on a non-empty
                // directory; the result of delete is ignored, so a failed delete leaves the file
                // in place without notice.
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        // For example, 512 bytes gives kb 0.5 and "0K", while 1572864 bytes gives kb 1536, mb 1.5
        // and "1.50MB"; Locale.US keeps the decimal point a dot.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
