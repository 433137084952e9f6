/*
 * Tests ChannelResultHandler in three roles chosen by constructor. As a relay it wraps another
 * handler and posts each call to the main looper. As a restoration handler it stores its
 * construction bytes only on success and logs errors. As a reply handler it encodes with the
 * binding's codec into a ReplyCallback.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import binding.ChannelBinding;
import channel.ChannelSpec;
import channel.MethodCodec;
import concurrent.ReplyCallback;
import restoration.RestorationState;

@RunWith(RobolectricTestRunner.class)
public final class ChannelResultHandlerTest {
    private final List<String> replies = new ArrayList<>();
    private final List<Boolean> onMain = new ArrayList<>();
    /**
     * Kind 2 builds the reply handler; the lambda records null when the buffer is null, as
     * notImplemented sends, and notes whether it ran on the main looper.
     */
    private final ChannelResultHandler reply = new ChannelResultHandler(new ChannelBinding(new ChannelSpec(new MethodCodec())),
            (ReplyCallback) r -> {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                replies.add(r == null ? null : StandardCharsets.UTF_8.decode(r).toString());
            }, 2);

    @Test
    public void relayPostsEveryCallToTheMainLooper() throws Exception {
        ChannelResultHandler relay = new ChannelResultHandler(reply);
        Thread worker = new Thread(() -> {
            relay.error("CODE", "msg", null);
            relay.success("ok");
            relay.notImplemented();
        });
        worker.start();
        worker.join();
        // Nothing has replied yet, because the worker only posted to the main looper, which
        // Robolectric runs only when idled.
        assertTrue(replies.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Replies arrive in call order, and notImplemented arrives as a null buffer.
        assertEquals(Arrays.asList("[\"CODE\",\"msg\",null]", "[\"ok\"]", null), replies);
        assertEquals(Arrays.asList(true, true, true), onMain);
    }

    @Test(expected = NullPointerException.class)
    public void relayThrowsAtOnceOnNullCode() {
        // A null code throws at once on the caller's thread, before anything is posted.
        new ChannelResultHandler(reply).error(null, "msg", null);
    }

    @Test
    public void restorationStoresConstructionBytesAndOnlyLogsErrors() {
        RestorationState state = new RestorationState();
        byte[] bytes = {1, 2};
        // Kind 1: error and notImplemented leave state.data null, while success stores the
        // construction bytes and ignores its own argument.
        ChannelResultHandler handler = new ChannelResultHandler(state, bytes, 1);
        handler.error("E", "lost", null);
        handler.notImplemented();
        assertNull(state.data);
        // Only the error logs; notImplemented writes nothing under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("RestorationChannel").size());
        handler.success("ignored");
        assertArrayEquals(bytes, state.data);
    }

    @Test
    public void replyEncodesWithTheBindingCodec() {
        reply.success(Map.of("k", Arrays.asList(1, true)));
        reply.error("E", null, Map.of("n", 2));
        assertEquals(Arrays.asList("[{\"k\":[1,true]}]", "[\"E\",null,{\"n\":2}]"), replies);
    }
}
