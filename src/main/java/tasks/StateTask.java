/*
 * Passed to dispatch, it hands its fixed state and the loop it receives to that loop's listener
 * through onState.
 */
package tasks;

import java.util.function.Consumer;

import recorder.RecordingLoop;

/** Reports a state to the loop's listener. */
public final class StateTask implements Consumer<RecordingLoop> {
    public final int state;

    public StateTask(int state) {
        this.state = state;
    }

    @Override
    public void accept(RecordingLoop loop) {
        loop.listener.onState(loop, state);
    }
}
