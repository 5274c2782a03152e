package com.telrinor.until;

import android.content.Context;
import android.os.Environment;

import com.telrinor.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The app's root folder: its external files folder when external storage is mounted,
     * otherwise its internal files folder. Both need no permission and go with the app.
     */
    public static String createRootPath(Context context) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getPath();
    }

    /**
     * Where chapter (1-based) of an online book is cached: Constant.PATH_TXT/<bookId>/<chapter>.txt.
     * The folder is created; the file itself may not exist yet.
     */
    public static File getChapterFile(String bookId, int chapter) {
        File file = new File(Constant.PATH_TXT + bookId + File.separator + chapter + ".txt");
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Charset of a text file from its first 4 KB: a byte-order mark decides; otherwise "UTF-8"
     * when the bytes are valid UTF-8, else "GBK". An unreadable file gives "UTF-8".
     */
    public static String getCharset(String path) {
        byte[] head = new byte[4096];
        int len = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n;
            while (len < head.length && (n = in.read(head, len, head.length - len)) > 0) {
                len += n;
            }
        } catch (IOException e) {
            return "UTF-8";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return getCharset(head, len);
    }

    static String getCharset(byte[] b, int len) {
        if (len >= 3 && (b[0] & 0xff) == 0xEF && (b[1] & 0xff) == 0xBB && (b[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (len >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (len >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        int i = 0;
        while (i < len) {
            int c = b[i] & 0xff;
            int follow;
            if (c < 0x80) {
                follow = 0;
            } else if (c >= 0xC2 && c <= 0xDF) {
                follow = 1;
            } else if (c >= 0xE0 && c <= 0xEF) {
                follow = 2;
            } else if (c >= 0xF0 && c <= 0xF4) {
                follow = 3;
            } else {
                return "GBK";
            }
            // A sequence cut off by the end of the sample still counts as valid.
            for (int k = 1; k <= follow && i + k < len; k++) {
                if ((b[i + k] & 0xC0) != 0x80) {
                    return "GBK";
                }
            }
            i += follow + 1;
        }
        return "UTF-8";
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
