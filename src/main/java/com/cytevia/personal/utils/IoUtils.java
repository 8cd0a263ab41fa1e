/*
 * Closes a stream if it is non-null and swallows any IOException from close; close simply forwards
 * to closeQuietly.
 */
package com.cytevia.personal.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, ignoring errors on close.
 */
public class IoUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
