/*
 * A target handles the content by its type. markProcessed then records whether the message was
 * delivered and wakes threads waiting on the message.
 */
package player;

/** A message for a player target, marked processed once handled. */
public final class QueuedMessage {
    public final Target target;
    public final int type;
    public final Object content;
    public boolean processed;
    public boolean delivered;

    public QueuedMessage(Target target, int type, Object content) {
        this.target = target;
        this.type = type;
        this.content = content;
    }

    public synchronized void markProcessed(boolean delivered) {
        this.delivered = delivered;
        processed = true;
        // notifyAll wakes every waiter, so each one must hold this monitor and recheck processed.
        notifyAll();
    }

    public interface Target {
        void handle(int type, Object content) throws PlaybackFailure;
    }
}
