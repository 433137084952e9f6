package tasks;

import java.util.function.Consumer;

import recorder.Command;
import recorder.RecordingLoop;
import recorder.StopCommand;

/** Carries out a command for the loop, chosen by kind; kind 4 finishes a stop. */
public final class CommandTask implements Consumer<RecordingLoop> {
    public final RecordingLoop loop;
    public final Command command;
    public final int kind;

    public CommandTask(RecordingLoop loop, Command command, int kind) {
        this.loop = loop;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public void accept(RecordingLoop current) {
        if (kind == 4) {
            StopCommand stop = (StopCommand) command;
            loop.finish(stop.callback, null, stop.argument);
        }
    }
}
