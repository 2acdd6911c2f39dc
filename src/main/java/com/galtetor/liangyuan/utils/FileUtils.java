package com.galtetor.liangyuan.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Files in the app's storage folder: media length, folder size as text, recursive delete.
 */
public class FileUtils {

    /** Length of a local audio or video file in ms; IOException when it can't be read. */
    public static long getAmrDuration(File file) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new IOException("no duration in " + file);
            }
            return Long.parseLong(duration);
        } catch (RuntimeException e) {
            throw new IOException("can't read " + file, e);
        } finally {
            retriever.release();
        }
    }

    /** Size of the file or of everything under the folder, e.g. "0B", "512B", "1.50KB", "2.25MB". */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getSize(new File(path));
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /** Deletes the file, or the folder with everything under it. */
    public static void DeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }
}
