// Stand-in for Tika's external parser: drains a process's ignored output.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;

public final class ExternalParser {
    /** Reads the stream to its end and closes it; an IOException is ignored. */
    public static void drainStream(InputStream stream) {
        try (InputStream input = stream) {
            byte[] buffer = new byte[8192];
            while (input.read(buffer) != -1) {
            }
        } catch (IOException ignored) {
        }
    }
}
