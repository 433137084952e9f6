// Stand-in for the lifecycle library's LifecycleRegistry: records the events it is handed.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class LifecycleRegistry {
    public final List<Lifecycle.Event> events = new ArrayList<>();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        events.add(event);
    }
}
