package core;

/** A task for a store's queue, chosen by kind. */
public final class QueuedTask {
    public final Object payload;
    public final int kind;

    public QueuedTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }
}
