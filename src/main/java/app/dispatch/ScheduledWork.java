package app.dispatch;

/** Work that EventRunnable kind 15 executes. */
public interface ScheduledWork {
    void execute();
}
