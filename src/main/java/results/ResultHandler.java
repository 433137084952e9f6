/*
 * Strategy that answers a channel result using a given value.
 */
package results;

import channel.ChannelResult;

public interface ResultHandler {
    void reply(ChannelResult result, Object value);
}
