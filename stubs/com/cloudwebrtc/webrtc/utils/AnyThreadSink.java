// Stand-in for a WebRTC plugin's event-sink wrapper: passes errors to the wrapped sink.
package com.cloudwebrtc.webrtc.utils;

import channel.StreamSink;

public final class AnyThreadSink {
    public final StreamSink sink;

    public AnyThreadSink(StreamSink sink) {
        this.sink = sink;
    }
}
