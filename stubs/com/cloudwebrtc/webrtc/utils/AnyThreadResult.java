// Stand-in for a WebRTC plugin's result wrapper: passes errors to the wrapped result.
package com.cloudwebrtc.webrtc.utils;

import channel.ChannelResult;

public final class AnyThreadResult {
    public final ChannelResult result;

    public AnyThreadResult(ChannelResult result) {
        this.result = result;
    }
}
