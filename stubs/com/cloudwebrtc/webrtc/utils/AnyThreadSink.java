// Stand-in for a WebRTC plugin's event-sink wrapper: passes errors to the wrapped sink.
package com.cloudwebrtc.webrtc.utils;

import channel.StreamSink;

public final class AnyThreadSink {
    public final StreamSink sink;

    public AnyThreadSink(StreamSink sink) {
        this.sink = sink;
    }

    public static void b(AnyThreadSink s, String code, String message, Object details) {
        s.sink.error(code, message, details);
    }
}
