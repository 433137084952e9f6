package recorder;

import channel.ChannelResult;

/** Ends recording; the callback gets the argument, e.g. the output path. */
public final class StopCommand implements Command {
    public final ChannelResult callback;
    public final Object argument;

    public StopCommand(ChannelResult callback, Object argument) {
        this.callback = callback;
        this.argument = argument;
    }
}
