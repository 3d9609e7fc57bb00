/*
 * Holds two static file helpers: one copies a file's bytes to a path, the other creates a
 * directory together with any missing parents.
 */
package com.galmelia.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 拷贝文件
     *
     * @param source 源文件路径
     * @param target 存放目录必须已存在
     * @throws IOException
     */
    public static void copyFile(File source, String target) throws IOException {
        FileInputStream inFile = null;
        FileOutputStream outFile = null;
        try {
            inFile = new FileInputStream(source);
            // The target is a file path, not a directory, and an existing file at that path is
            // overwritten.
            outFile = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, and only len bytes are written because the last read
            // may be short: a 2500-byte file is copied as 1024, 1024 and 452 bytes.
            while ((len = inFile.read(buf)) != -1) {
                outFile.write(buf, 0, len);
            }
        } finally {
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (IOException e) {
                    Log.e("FileUtil", "", e);
                }
            }
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException e) {
                    Log.e("FileUtil", "", e);
                }
            }
        }
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(File file) {
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            Log.e("FileUtil", "create dir error", e);
            return false;
        }
    }
}
