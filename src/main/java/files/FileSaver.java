/*
 * Writes bytes to a path, then answers a channel call by checking whether a file exists at that
 * path.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import channel.ChannelResult;

public final class FileSaver {
    public void write(String path, byte[] bytes) throws IOException {
        // Files.write creates or truncates the file and throws IOException on failure.
        Files.write(Paths.get(path), bytes);
    }

    /** Answers with the path when the file exists, else with SAVE_FAILED. */
    public void finish(ChannelResult result, String path) {
        if (new File(path).exists()) {
            result.success(path);
        } else {
            result.error("SAVE_FAILED", "Could not save " + path, null);
        }
    }
}
