package base;

import app.dispatch.ChannelResultHandler;
import channel.ChannelResult;

/** Runnable with two values whose action is chosen by kind. */
public final class ValueTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ValueTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            // hands the success to the result wrapped by the handler
            ((ChannelResult) ((ChannelResultHandler) first).outer).success(second);
        }
    }
}
