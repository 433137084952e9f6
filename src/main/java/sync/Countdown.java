package sync;

/** Counted down under lock; signals waiters on lock at zero. */
public final class Countdown {
    public final Object lock = new Object();
    public boolean released;
    public long count;
    public Throwable failure;
    public boolean signalled;

    public Countdown(long count) {
        this.count = count;
    }

    public void signal() {
        synchronized (lock) {
            signalled = true;
            lock.notifyAll();
        }
    }
}
