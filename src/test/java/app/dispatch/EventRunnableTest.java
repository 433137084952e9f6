/*
 * Exercises EventRunnable, whose kind number picks what it does with its payload, by running it
 * directly on the test thread. Most tests build a payload, run one or more kinds and then check
 * side effects in the shared calls list or on the payload's fields. The recording tests build a
 * RecordingLoop whose executor runs tasks inline, so listener and callback results are visible as
 * soon as run returns.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.emoji2.text.MetadataRepoLoaderCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cloudwebrtc.webrtc.record.FrameCapturer;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRenderer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import activity.ActivityTask;
import activity.PendingAction;
import analytics.EventCollector;
import analytics.ListenerSet;
import audio.AudioOutput;
import audio.AudioRenderer;
import audio.AudioTrackMonitor;
import codec.RefCounter;
import concurrent.SerialQueue;
import core.MetadataStore;
import core.QueuedTask;
import core.Registration;
import core.ServiceRequest;
import core.TokenSync;
import emoji.FontLoadRequest;
import engine.EngineHost;
import errors.UnexpectedCommandException;
import fonts.FontResult;
import futures.Completer;
import input.AudioSource;
import player.PlaybackFailure;
import player.PlayerInternal;
import player.QueuedMessage;
import prefs.PreferenceQueue;
import recorder.Command;
import recorder.FailCommand;
import recorder.PauseCommand;
import recorder.RecordingError;
import recorder.RecordingLoop;
import recorder.ResumeCommand;
import recorder.StopCommand;
import scheduling.TaskQueue;
import sessions.Session;
import sessions.SessionHolder;
import sync.Countdown;

@RunWith(RobolectricTestRunner.class)
public final class EventRunnableTest {
    /**
     * Gives each test a fresh folder for its font files, deleted after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared log of side effects that each test checks in order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Kept as a field so the source lambdas can reach the loop they belong to and queue commands
     * on it.
     */
    private RecordingLoop loop;

    /**
     * Builds a fresh runnable per call, so each run sees only the given payload and kind.
     */
    private static void run(Object payload, int kind) {
        new EventRunnable(payload, kind).run();
    }

    @Test
    public void lifecyclePausesAndStopsOnlyWhenNothingIsResumed() {
        ProcessLifecycleOwner idle = new ProcessLifecycleOwner();
        // With no resumed activities, kind 1 dispatches ON_PAUSE then ON_STOP and sets both sent
        // flags.
        run(idle, 1);
        assertEquals(Arrays.asList(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), idle.registry.events);
        assertTrue(idle.pauseSent && idle.stopSent);
        ProcessLifecycleOwner resumed = new ProcessLifecycleOwner();
        // A single resumed activity makes kind 1 dispatch no event at all.
        resumed.resumedCounter = 1;
        run(resumed, 1);
        assertTrue(resumed.registry.events.isEmpty());
    }

    @Test
    public void preferenceQueueIsSavedWithTrailingSeparators() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("queue", 0);
        PreferenceQueue queue = new PreferenceQueue(preferences, "items", ",");
        queue.items.addAll(Arrays.asList("a", "b"));
        // Kind 2 writes the joined items; the trailing comma shows the separator follows every
        // item, even the last.
        run(queue, 2);
        assertEquals("a,b,", preferences.getString("items", null));
    }

    @Test
    public void serviceTimeoutIsLoggedAndFinished() throws Exception {
        Completer completion = new Completer();
        // Kind 3 logs the intent's action under FirebaseMessaging and completes the completion
        // with null.
        run(new ServiceRequest(new Intent("SEND"), completion), 3);
        // get returns at once because kind 3 has already completed the future.
        assertNull(completion.get());
        assertEquals("Service took too long to process intent: SEND finishing.", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }

    @Test
    public void onlyActiveSessionsAreRefreshed() {
        // Runs the same check for an active and an inactive session; only the active one may add
        // to calls.
        for (boolean active : new boolean[] {true, false}) {
            run(new SessionHolder(new Session() {
                public boolean isActive() {
                    return active;
                }

                public void refresh() {
                    calls.add("refresh " + active);
                }
            }), 4);
        }
        assertEquals(Arrays.asList("refresh true"), calls);
    }

    @Test
    public void forwardingKindsReachTheirPayload() throws Exception {
        FrameCapturer capturer = new FrameCapturer();
        // After kind 5 the capturer reports that it is not attached.
        run(capturer, 5);
        assertFalse(capturer.attached);
        Recorder recorder = new Recorder();
        // Kinds 6 and 7 give the recorder notImplemented and endOfStream, in that order.
        run(recorder, 6);
        run(recorder, 7);
        assertEquals(Arrays.asList("notImplemented", "endOfStream"), recorder.calls);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test thread is the activity's UI thread, so runOnUiThread runs the task at once and
        // task comes first in calls.
        run(new ActivityTask(activity, () -> calls.add("task")), 9);
        PlatformViewRenderer view = new PlatformViewRenderer();
        run(view, 13);
        // Kind 13 leaves the view renderer disabled.
        assertFalse(view.enabled);
        // Kind 15 calls execute on the scheduled work.
        run((ScheduledWork) () -> calls.add("execute"), 15);
        EngineHost host = new EngineHost(new FlutterEngine());
        run(host, 19);
        // Kind 19 has the engine's JNI prefetch the font manager.
        assertTrue(host.engine.jni.fontManagerPrefetched);
        // close records available(), so closed 0 shows kind 20 consumed all 10000 bytes before
        // closing the stream.
        ByteArrayInputStream stream = new ByteArrayInputStream(new byte[10000]) {
            @Override
            public void close() {
                calls.add("closed " + available());
            }
        };
        run(stream, 20);
        Completer completer = new Completer();
        // Kind 21 completes the completer with null.
        run(completer, 21);
        assertTrue(completer.isDone());
        assertNull(completer.get());
        // Kinds 22 and 23 call close and resume on their payloads.
        run((plugin.Connection) () -> calls.add("close"), 22);
        run((futures.DeferredTask) () -> calls.add("resume"), 23);
        assertEquals(Arrays.asList("task", "execute", "closed 0", "close", "resume"), calls);
    }

    @Test
    public void pendingActionRunsOnceAndIsCleared() {
        PendingAction pending = new PendingAction();
        pending.action = () -> calls.add("action");
        // Running kind 8 twice calls the action once: the first run clears it, and the second
        // finds null and does nothing.
        run(pending, 8);
        run(pending, 8);
        assertNull(pending.action);
        assertEquals(Arrays.asList("action"), calls);
    }

    @Test
    public void playerMessageIsMarkedProcessedEvenWhenItFails() {
        QueuedMessage message = new QueuedMessage((type, content) -> calls.add(type + " " + content), 2, "volume");
        // This constructor takes the player side and the message, with no kind; the target gets
        // type 2 and its content, and the message is marked delivered.
        new EventRunnable(new PlayerInternal(), message).run();
        assertEquals(Arrays.asList("2 volume"), calls);
        assertTrue(message.processed && message.delivered);
        QueuedMessage failing = new QueuedMessage((type, content) -> {
            throw new PlaybackFailure("broken");
        }, 1, null);
        // Kind 10 rethrows the target's PlaybackFailure wrapped in a RuntimeException, yet the
        // message is still marked processed first.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> run(failing, 10));
        assertEquals("broken", thrown.getCause().getMessage());
        assertTrue(failing.processed);
    }

    @Test
    public void playerReleasedReachesListenersOnFlush() {
        ListenerSet listeners = new ListenerSet();
        listeners.listeners.add((eventTime, eventId, action) -> calls.add(eventId + " " + action.kind));
        EventCollector collector = new EventCollector(listeners);
        // Kind 11 reports event id 1028 with action kind 3, player released, and the listener sees
        // it without the test calling flush.
        run(collector, 11);
        assertEquals(Arrays.asList("1028 3"), calls);
        // flush adds no second call, so kind 11 left nothing queued.
        listeners.flush();
        assertEquals(1, calls.size());
    }

    @Test
    public void audioOutputIsResetAfterFiveIdleMinutes() {
        AudioOutput output = new AudioOutput();
        AudioTrackMonitor monitor = new AudioTrackMonitor(new AudioRenderer(output));
        // 299999 ms is one below five minutes, so kind 12 leaves needsReset false.
        monitor.idleMs = 299999L;
        run(monitor, 12);
        assertFalse(output.needsReset);
        // At exactly 300000 ms, kind 12 sets needsReset and restarts the idle count at 0.
        monitor.idleMs = 300000L;
        run(monitor, 12);
        assertTrue(output.needsReset);
        assertEquals(0L, monitor.idleMs);
    }

    @Test
    public void tokenSyncOnlyWhenAutoInitIsEnabled() {
        FirebaseMessaging messaging = new FirebaseMessaging();
        // Kind 16 takes an entry of registration and id; only the enabled sync asks messaging for
        // a token sync, so one request is counted.
        run(new AbstractMap.SimpleEntry<>(new Registration(new TokenSync(messaging, true)), "id"), 16);
        run(new AbstractMap.SimpleEntry<>(new Registration(new TokenSync(messaging, false)), "id"), 16);
        assertEquals(1, messaging.syncRequests);
    }

    @Test
    public void serialQueueRunsOneTaskAndRepostsWhileTasksRemain() {
        List<Runnable> posted = new ArrayList<>();
        // The executor only collects posted runnables, so the test decides when the repost runs.
        SerialQueue queue = new SerialQueue(posted::add);
        queue.tasks.add(() -> calls.add("first"));
        queue.tasks.add(() -> calls.add("second"));
        // Kind 17 runs only the head task and, since one task remains, posts itself again to the
        // executor.
        run(queue, 17);
        assertEquals(Arrays.asList("first"), calls);
        assertEquals(1, posted.size());
        // The repost runs the second task; with the queue empty nothing more is posted and running
        // goes back to false.
        posted.remove(0).run();
        assertEquals(Arrays.asList("first", "second"), calls);
        assertTrue(posted.isEmpty());
        assertFalse(queue.running.get());
    }

    @Test
    public void countdownSignalsAtZeroAndRecordsUnderflow() {
        Countdown one = new Countdown(1);
        // Counting 1 down to 0 signals waiters.
        run(one, 18);
        assertTrue(one.signalled);
        Countdown zero = new Countdown(0);
        // Counting down from 0 stores an IllegalStateException as the failure instead of throwing,
        // and does not signal.
        run(zero, 18);
        assertTrue(zero.failure instanceof IllegalStateException);
        assertFalse(zero.signalled);
        Countdown released = new Countdown(1);
        released.released = true;
        // A released countdown is left alone, so count stays 1.
        run(released, 18);
        assertEquals(1, released.count);
    }

    @Test
    public void storePostsItsQueuedTask() {
        MetadataStore store = new MetadataStore(null, null);
        store.queue = new TaskQueue();
        // Kind 24 posts to the store's queue a task whose payload is the store and whose kind is
        // 26.
        run(store, 24);
        QueuedTask task = ((TaskQueue) store.queue).tasks.getFirst();
        assertSame(store, task.payload);
        assertEquals(26, task.kind);
    }

    @Test
    public void refCounterReleasesAtZeroAndFailsBelow() {
        RefCounter counter = new RefCounter(() -> calls.add("released"));
        counter.references = 1;
        // Kind 25 drops references from 1 to 0 and releases the owner.
        run(counter, 25);
        assertEquals(Arrays.asList("released"), calls);
        // A second run takes references to -1 and throws IllegalStateException with message -1.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> run(counter, 25));
        assertEquals("-1", thrown.getMessage());
    }

    @Test
    public void emojiMetadataIsLoadedOrItsFailureReported() throws Exception {
        File font = folder.newFile("emoji.ttf");
        // The layout sums to 12 + 16 + 16 + 12 + 3 = 59 bytes: the meta table starts at 28 with
        // length 31, and its map points 28 bytes further, to the data at 56.
        ByteBuffer bytes = ByteBuffer.allocate(59);
        // header, the meta table's record, the meta header, its Emji data map and the data
        bytes.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0)
                .putInt(0x6d657461).putInt(0).putInt(28).putInt(31)
                .putInt(1).putInt(0).putInt(0).putInt(1)
                .putInt(0x456d6a69).putInt(28).putInt(3).put(new byte[] {7, 8, 9});
        Files.write(font.toPath(), bytes.array());
        File plain = folder.newFile("plain.ttf");
        // Twelve zero bytes read as a font with zero tables, so the reader finds no meta table.
        Files.write(plain.toPath(), new byte[12]);
        Context context = RuntimeEnvironment.getApplication();
        // With the callback already null, kind 14 returns before fetching, which is why fetched
        // never shows up in calls.
        run(new FontLoadRequest(context, c -> { calls.add("fetched"); return null; }, null), 14);
        // Four outcomes in order: a valid font, a non-OK status 1, a file that does not exist, and
        // a file with no meta table.
        for (FontResult result : new FontResult[] {new FontResult(0, Uri.fromFile(font)), new FontResult(1, null),
                new FontResult(0, Uri.fromFile(new File(folder.getRoot(), "missing.ttf"))), new FontResult(0, Uri.fromFile(plain))}) {
            FontLoadRequest request = new FontLoadRequest(context, c -> result, new MetadataRepoLoaderCallback() {
                public void onLoaded(MetadataStore store) {
                    ByteBuffer data = store.metadata;
                    calls.add("loaded " + data.remaining() + " " + data.get(0) + data.get(1) + data.get(2));
                }

                public void onFailed(Throwable error) {
                    calls.add(error.getMessage());
                }
            });
            run(request, 14);
            // Kind 14 clears the callback after every outcome, whether it succeeded or failed.
            assertNull(request.callback);
        }
        // The loaded metadata is the 3 bytes 7, 8 and 9, taken from the data offset the map gives.
        assertEquals(Arrays.asList("loaded 3 789", "fetchFonts result is not OK. (1)", "Unable to open file.", "No meta table"), calls);
    }

    /**
     * Builds a loop whose encoder, listener and executor all record into calls; Runnable::run runs
     * dispatched tasks inline on the test thread.
     */
    private RecordingLoop recording(AudioSource source) {
        return new RecordingLoop(source, chunk -> calls.add("encode " + chunk[0]), new RecordingLoop.Listener() {
            public void onState(RecordingLoop loop, int state) {
                calls.add("state " + state);
            }

            public void onError(RecordingLoop loop, RecordingError error) {
                calls.add("onError " + error.getCause().getMessage());
            }
        }, Runnable::run);
    }

    @Test
    public void recordingPausesResumesAndHandsOffTheStop() {
        Recorder callback = new Recorder();
        int[] reads = {0};
        loop = recording(() -> {
            calls.add("read");
            // The first read queues pause and resume and returns chunk 1; the second returns an
            // empty chunk, which is not encoded; the third queues a stop and returns chunk 2.
            switch (++reads[0]) {
                case 1:
                    loop.commands.addAll(Arrays.asList(PauseCommand.INSTANCE, ResumeCommand.INSTANCE));
                    return new byte[] {1};
                case 2:
                    return new byte[0];
                default:
                    loop.commands.add(new StopCommand(callback, "out.m4a"));
                    return new byte[] {2};
            }
        });
        run(loop, 26);
        // Chunk 2 is encoded even though the stop was queued during its read, and pause and resume
        // add no state to calls.
        assertEquals(Arrays.asList("read", "encode 1", "read", "read", "encode 2"), calls);
        // The stop's callback gets success with its argument, the output path.
        assertEquals(Arrays.asList("success out.m4a"), callback.calls);
    }

    @Test
    public void recordingFailureIsReportedThenFinishedByTheStop() {
        Recorder callback = new Recorder();
        loop = recording(() -> {
            // The read queues pause and stop, then throws; the loop reports state 13 and onError
            // with the cause, and the stop then answers with RECORDING_FAILED carrying the same
            // message.
            loop.commands.addAll(Arrays.asList(PauseCommand.INSTANCE, new StopCommand(callback, "a")));
            throw new IOException("mic gone");
        });
        run(loop, 26);
        loop = recording(() -> null);
        // A queued FailCommand leads to the same state 13 and onError path, and the following stop
        // fails with codec as its message.
        loop.commands.addAll(Arrays.asList(new FailCommand(new Exception("codec")), new StopCommand(callback, "b")));
        run(loop, 26);
        assertEquals(Arrays.asList("state 13", "onError mic gone", "state 13", "onError codec"), calls);
        assertEquals(Arrays.asList("error RECORDING_FAILED mic gone null", "error RECORDING_FAILED codec null"), callback.calls);
    }

    @Test
    public void recordingRejectsAMissingSourceAndUnknownCommands() {
        // A null source makes kind 26 fail at once with an IllegalStateException.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> run(recording(null), 26));
        assertEquals("Required value was null.", thrown.getMessage());
        RecordingLoop unknown = recording(() -> new byte[] {1});
        // A command type the loop does not know ends the run with UnexpectedCommandException.
        unknown.commands.add(new Command() {
        });
        assertThrows(UnexpectedCommandException.class, () -> run(unknown, 26));
    }
}
