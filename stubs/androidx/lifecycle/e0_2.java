// Stand-in for the lifecycle library's ProcessLifecycleOwner: its counters, flags and registry.
package androidx.lifecycle;

public final class e0_2 {
    // started and resumed counts
    public int q;
    public int r;
    // pause and stop sent
    public boolean s;
    public boolean t;
    public final u_2 v = new u_2();
}
