/*
 * Sums the byte size of the internal cache dir and, only when external storage is mounted, the
 * external one, then formats it in KB, MB or GB with two decimals; clearDir empties a dir.
 */
package com.galtelix.xmx.mine.ui.settings

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * Stands in for the missing settings cache helper: the size of the app's internal and external
 * cache dirs as text, and clearing a dir.
 */
object CacheUtils {

    fun getTotalCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += folderSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

    /**
     * Deletes depth-first so each subdirectory is emptied before its own delete; the dir itself is
     * kept, and true means only that it existed.
     */
    fun clearDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return false
        dir.listFiles()?.forEach { if (it.isDirectory) clearDir(it); it.delete() }
        return true
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        // A null listFiles result, such as an unreadable dir, counts as 0.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun formatSize(size: Double): String {
        val kb = size / 1024
        // Under 1024 bytes gives "0K"; 1536 bytes gives kb 1.5, so "1.50KB".
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
