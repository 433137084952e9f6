/*
 * Each queued event becomes a runnable in a FIFO deque. When flush runs it, the runnable loops
 * over the listener list as it stands at that moment, not as it stood when the event was queued.
 */
package analytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Keeps queued events until flush hands them, in order, to every listener. */
public final class ListenerSet {
    public final List<Listener> listeners = new ArrayList<>();
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public void queue(long eventTime, int eventId, EventAction action) {
        pending.add(() -> {
            for (Listener listener : listeners) {
                listener.onEvent(eventTime, eventId, action);
            }
        });
    }

    public void flush() {
        Runnable next;
        // poll returns null only once the deque is empty, so events a listener queues during flush
        // are also run by this same loop.
        while ((next = pending.poll()) != null) {
            next.run();
        }
    }

    public interface Listener {
        void onEvent(long eventTime, int eventId, EventAction action);
    }
}
