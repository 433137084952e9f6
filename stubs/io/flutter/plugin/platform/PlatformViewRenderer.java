// Stand-in for a platform view's renderer: records whether it is enabled.
package io.flutter.plugin.platform;

public final class PlatformViewRenderer {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
