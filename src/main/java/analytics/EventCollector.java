/*
 * Stamps events with elapsed realtime since boot and queues them on a ListenerSet, where they wait
 * until that set is flushed.
 */
package analytics;

import android.os.SystemClock;

public final class EventCollector {
    public final ListenerSet listeners;

    public EventCollector(ListenerSet listeners) {
        this.listeners = listeners;
    }

    public long eventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void report(long eventTime, int eventId, EventAction action) {
        listeners.queue(eventTime, eventId, action);
    }
}
