package activity;

/** An action run once, then cleared. */
public final class PendingAction {
    public Runnable action;
}
