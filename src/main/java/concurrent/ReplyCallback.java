package concurrent;

import java.nio.ByteBuffer;

/** Takes an encoded reply, or null for not implemented. */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
