package input;

import java.io.IOException;

/** The microphone: each read returns the next chunk. */
public interface AudioSource {
    byte[] read() throws IOException;
}
