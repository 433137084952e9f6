package analytics;

/** Which listener callback an event is for; 3 is player released. */
public final class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }
}
