package encoding;

import java.io.IOException;

/** The codec device that takes recorded chunks. */
public interface Encoder {
    void encode(byte[] chunk) throws IOException;
}
