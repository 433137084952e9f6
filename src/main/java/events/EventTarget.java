/*
 * Names an event target by a single integer index.
 */
package events;

public final class EventTarget {
    public final int index;

    public EventTarget(int index) {
        this.index = index;
    }
}
