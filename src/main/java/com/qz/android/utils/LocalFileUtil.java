package com.qz.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFileUtil {

    /**
     * Reads the whole stream as UTF-8 and closes it. A read error is rethrown unchecked.
     */
    public static String inputStreamToString(InputStream inputStream) {
        try {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoding once at the end keeps a multi-byte character intact when it is split
                // across two 8192-byte reads.
                return out.toString("UTF-8");
            } finally {
                // Runs even when a read fails. An IOException from close is rethrown unchecked
                // too.
                inputStream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
