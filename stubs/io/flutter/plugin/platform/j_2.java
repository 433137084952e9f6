// Stand-in for a platform view (a renderer): records whether it is enabled.
package io.flutter.plugin.platform;

public final class j_2 {
    public boolean enabled = true;

    public void c(boolean enabled) {
        this.enabled = enabled;
    }
}
