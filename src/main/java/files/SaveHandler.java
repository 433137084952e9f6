/*
 * Answers a call by passing the given value straight to success.
 */
package files;

import channel.ChannelResult;
import results.ResultHandler;

public final class SaveHandler implements ResultHandler {
    @Override
    public void reply(ChannelResult result, Object value) {
        result.success(value);
    }
}
