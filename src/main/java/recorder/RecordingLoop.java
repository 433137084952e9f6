/*
 * dispatch hands a task bound to this loop to the executor. finish answers a stop's callback with
 * its argument on success, or otherwise with a RECORDING_FAILED error carrying the failure's
 * message. Commands sit in a LinkedBlockingQueue, so other threads may add commands while the loop
 * reads them.
 */
package recorder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import channel.ChannelResult;
import encoding.Encoder;
import input.AudioSource;

/** Reads the source into the encoder, run by EventRunnable, steered by commands. */
public final class RecordingLoop {
    public final AudioSource source;
    public final Encoder encoder;
    public final Listener listener;
    public final Executor executor;
    public final LinkedBlockingQueue<Command> commands = new LinkedBlockingQueue<>();

    public RecordingLoop(AudioSource source, Encoder encoder, Listener listener, Executor executor) {
        this.source = source;
        this.encoder = encoder;
        this.listener = listener;
        this.executor = executor;
    }

    public void dispatch(Consumer<RecordingLoop> task) {
        // The task receives this loop itself; with a direct executor such as Runnable::run, it
        // finishes before dispatch returns.
        executor.execute(() -> task.accept(this));
    }

    public void finish(ChannelResult callback, Throwable failure, Object argument) {
        if (failure == null) {
            callback.success(argument);
        } else {
            // Details are null on this path, and failure.getMessage() may be null as well.
            callback.error("RECORDING_FAILED", failure.getMessage(), null);
        }
    }

    public interface Listener {
        void onState(RecordingLoop loop, int state);

        void onError(RecordingLoop loop, RecordingError error);
    }
}
