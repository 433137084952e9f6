/*
 * FIFO of queued tasks; post appends to the tail of a plain, unsynchronized deque.
 */
package scheduling;

import java.util.ArrayDeque;

import core.QueuedTask;

public final class TaskQueue {
    public final ArrayDeque<QueuedTask> tasks = new ArrayDeque<>();

    public void post(QueuedTask task) {
        tasks.addLast(task);
    }
}
