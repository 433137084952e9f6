/*
 * Test double implementing both the result and stream-sink callbacks. It appends one readable line
 * per call to a shared list, so a test can check the exact call sequence with one assertEquals.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelResult;
import channel.StreamSink;

/** Records each call it gets as one line. */
final class Recorder implements ChannelResult, StreamSink {
    final List<String> calls = new ArrayList<>();

    @Override
    public void success(Object result) {
        calls.add("success " + result);
    }

    @Override
    public void error(String code, String message, Object details) {
        // Null details print as "null", which the file-save test expects in its failure line.
        calls.add("error " + code + " " + message + " " + details);
    }

    @Override
    public void notImplemented() {
        calls.add("notImplemented");
    }

    @Override
    public void endOfStream() {
        calls.add("endOfStream");
    }
}
