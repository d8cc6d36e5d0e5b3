/*
 * Measures files on disk: getFileSize sums byte lengths and getFolderSubFilesNumber counts plain
 * files, both recursing the same way down a folder tree, while formatFileSize turns a byte total
 * into a short label with two decimals. The methods keep no state and do not call each other.
 */
package com.ralnotec.beaparty.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小的计算和显示
 */
public class GetFileSizeUtil {

    /**
     * 文件或文件夹的大小(字节), counting every file below a folder. 0 for a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder it cannot read, so such a folder adds 0 instead of
        // throwing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 转换文件大小, e.g. 0 gives "0B", 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Negative sizes also show as "0B".
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // For example, 5242880 bytes is 5 × 1024 × 1024, so it lands here as "5.00MB".
            return df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            // There is no larger unit, so 2048 GB shows as "2048.00GB".
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 文件夹下所有文件的数量, folders themselves not counted, the same count SettingActivity's
     * clear task deletes.
     */
    public static int getFolderSubFilesNumber(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return 1;
        }
        int count = 0;
        // A folder that cannot be read counts 0 here as well.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += getFolderSubFilesNumber(child);
            }
        }
        return count;
    }
}
