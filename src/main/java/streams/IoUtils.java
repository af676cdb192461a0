/*
 * Static stream helpers: toByteArray collects an input in memory by way of copy, and the close
 * helpers shut a stream without throwing.
 */
package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for copying and reading image data.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Reads 8192-byte chunks until read returns -1 and writes only the bytes each read filled. It
     * returns the byte count and leaves both streams open.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * A null stream is skipped and any close error is dropped, so this can run in a finally block.
     */
    public static void closeInputQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeOutputQuietly(OutputStream out) {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
