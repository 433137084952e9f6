// Stand-in for a WebRTC plugin's frame capturer (a video renderer): only records that it was detached.
package com.cloudwebrtc.webrtc.record;

public final class FrameCapturer {
    public boolean attached = true;

    public void detach() {
        attached = false;
    }
}
