// Stand-in for the lifecycle library's LifecycleRegistry: records the events it is handed.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class u_2 {
    public final List<l_2> events = new ArrayList<>();

    public void e(l_2 event) {
        events.add(event);
    }
}
