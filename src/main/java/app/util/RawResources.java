/*
 * Reads a raw resource fully into a string in 4 KB chunks, closing the stream through
 * try-with-resources.
 */
package app.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class RawResources {

    /**
     * The whole raw resource as UTF-8 text.
     */
    public static String readRawResource(Resources resources, int rawResId) {
        try (InputStream in = resources.openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is rethrown as the unchecked NotFoundException, the same type
            // openRawResource throws for a missing id, so callers catch one type.
            throw new Resources.NotFoundException("Raw resource " + rawResId + " could not be read: " + e);
        }
    }
}
