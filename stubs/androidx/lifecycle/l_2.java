// Stand-in for the lifecycle library's Lifecycle.Event: the two events sent here.
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE, ON_STOP
}
