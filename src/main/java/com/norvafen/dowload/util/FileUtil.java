/*
 * Formats a byte count with 1024-based units from Byte up to T.
 */
package com.norvafen.dowload.util;

public class FileUtil {
    //格式化文件大小
    public static String formatFileSize(long length) {
        String result = null;
        if (length > 0) {

            double kb = length / 1024.0;
            // This case applies only below 1024 bytes, so 500 gives "500Byte". A length of zero or
            // less goes to the else branch and gives "0K".
            if (kb < 1 && kb > 0) {
                return length + "Byte";
            }
            double mb = kb / 1024;
            if (mb < 1) {
                // For example, 1536 gives kb = 1.5, which formats as "1.50K".
                return String.format("%.2f", kb) + "K";
            }
            double gb = mb / 1024;
            if (gb < 1) {
                result = String.format("%.2f", mb) + "M";
            } else if (gb / 1024 < 1) {
                result = String.format("%.2f", gb) + "G";
            } else {
                result = String.format("%.2f", gb / 1024) + "T";
            }
        } else {
            return "0K";
        }

        return result;
    }
}
