package com.lantavel.common.utilsmodule;

import android.os.Environment;

import java.io.File;

/**
 * storage helpers of the disk caches.
 */
public class StoreUtils {

    /**
     * whether the files under dirPath take more than maxSize bytes; if so and clearIfOver, they are deleted
     * (the directory itself stays).
     */
    public static boolean checkDirSizeLimit(String dirPath, long maxSize, boolean clearIfOver) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() || getSize(dir) <= maxSize) {
            return false;
        }
        if (clearIfOver) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return true;
    }

    /**
     * makes sure the directory that holds filePath exists.
     */
    public static boolean checkFileDirExisted(String filePath) {
        if (filePath == null) {
            return false;
        }
        File dir = new File(filePath).getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /**
     * external storage is mounted and the app may write to it.
     */
    public static boolean externalStoreAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.canWrite();
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
