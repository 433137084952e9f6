/*
 * Runs one of many unrelated deferred jobs, chosen by the kind fixed at construction, against a
 * payload whose type depends on that kind. run switches on kind, casts the payload and performs
 * that job: relaying a channel result, dispatching process pause and stop events, persisting
 * queued preference strings, draining a serial task queue, counting down a shared counter,
 * building emoji font metadata or driving an audio recording loop, among others. Any Throwable,
 * checked or not, leaves run unchanged through sneakyThrow. Kind 17 schedules a fresh instance of
 * itself while work remains.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.emoji2.text.MetadataRepoLoaderCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import core.MetadataStore;
import core.QueuedTask;
import core.Registration;
import core.ServiceRequest;
import core.TokenSync;

import com.cloudwebrtc.webrtc.record.FrameCapturer;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.plugin.platform.PlatformViewRenderer;

import player.PlaybackFailure;
import player.PlayerInternal;
import player.QueuedMessage;

import audio.AudioOutput;
import audio.AudioTrackMonitor;

import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.tika.parser.external.ExternalParser;

import futures.Completer;
import futures.DeferredTask;

import activity.ActivityTask;
import activity.PendingAction;
import analytics.EventAction;
import analytics.EventCollector;
import base.Logger;
import channel.ChannelResult;
import channel.StreamSink;
import codec.RefCounter;
import concurrent.SerialQueue;
import emoji.FontLoadRequest;
import encoding.Encoder;
import engine.EngineHost;
import errors.UnexpectedCommandException;
import fonts.FontResult;
import input.AudioSource;
import loaders.FontLoader;
import metadata.MetadataReader;
import plugin.Connection;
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
import tasks.CommandTask;
import tasks.StateTask;
import typefaces.TypefaceSupport;

public final class EventRunnable implements Runnable {
    /**
     * Selects the branch of run; each branch assumes a specific payload type, so a mismatched pair
     * fails with ClassCastException.
     */
    public final int kind;
    public final Object payload;

    /**
     * The player argument is not stored; only the message is kept, for kind 10.
     */
    public EventRunnable(PlayerInternal unused, QueuedMessage payload) {
        kind = 10;
        this.payload = payload;
    }

    /**
     * Builds emoji metadata from a fetched font and reports to the request's callback. A null
     * callback at entry skips all work. The callback is re-read under request.monitor before each
     * report: onLoaded receives the result, and onFailed any failure, including a non-zero status.
     * cleanUp runs on both paths.
     */
    private final void loadTypeface() {
        FontLoadRequest request = (FontLoadRequest) payload;
        // An early check under the monitor skips the font fetch entirely when no callback is
        // registered.
        synchronized (request.monitor) {
            if (request.callback == null) {
                return;
            }
        }
        Throwable outerFailure;
        try {
            FontResult info = request.fetchFont();
            int status = info.status;
            if (status == 2) {
                // status 2 only synchronizes on the request before failing below
                synchronized (request.monitor) {
                }
            }

            // Any non-zero status, including 2, is thrown here and reaches the outer catch, which
            // reports it through onFailed.
            if (status != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }

            MetadataStore config;
            try {
                // Trace sections nest: this outer one wraps two inner ones, and each catch ends
                // exactly the section it owns before rethrowing, so begin and end calls stay
                // balanced. If createFromFontInfo throws, for example, the inner catch ends its
                // section and the catch at the bottom of this block ends the outer one.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontLoader loader = request.loader;
                Context context = request.context;
                // Throws NullPointerException for a missing loader before any typeface work
                // starts.
                loader.getClass();
                FontResult[] infos = { info };

                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceSupport.impl.createFromFontInfo(context, infos, 0);
                } catch (Throwable error) {
                    Trace.endSection();
                    throw error;
                }

                Trace.endSection();
                // The font file is memory-mapped from the fetched URI; a null buffer or a null
                // typeface both end in the same "Unable to open file." failure.
                MappedByteBuffer buffer = TypefaceCompatUtil.mmap(request.context, info.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    config = new MetadataStore(typeface, MetadataReader.read(buffer));
                } catch (Throwable error) {
                    Trace.endSection();
                    throw error;
                }

                Trace.endSection();
            } catch (Throwable error) {
                Trace.endSection();
                throw error;
            }

            Trace.endSection();
            // The callback may have been cleared since the entry check, so it is re-read under the
            // monitor. An exception thrown by onLoaded is caught below and also reported through
            // onFailed.
            synchronized (request.monitor) {
                MetadataRepoLoaderCallback listener = request.callback;
                if (listener != null) {
                    listener.onLoaded(config);
                }
            }

            request.cleanUp();
            return;
        } catch (Throwable error) {
            outerFailure = error;
        }

        synchronized (request.monitor) {
            MetadataRepoLoaderCallback listener = request.callback;
            if (listener != null) {
                listener.onFailed(outerFailure);
            }
        }

        // cleanUp runs after failure too, so both paths release the request the same way.
        request.cleanUp();
    }

    @Override
    public final void run() {
        // One try around every branch lets checked exceptions, such as an interrupted take, escape
        // run without being wrapped.
        try {
            switch (kind) {
                case 0:
                    // forwards to the wrapped result on the main thread
                    ((ChannelResultHandler) ((ChannelResultHandler) payload).outer).notImplemented();
                    return;
                case 1:
                    ProcessLifecycleOwner owner = (ProcessLifecycleOwner) payload;
                    LifecycleRegistry registry = owner.registry;
                    // With resumedCounter at 0, ON_PAUSE is sent and pauseSent is recorded for the
                    // stop check that follows.
                    if (owner.resumedCounter == 0) {
                        owner.pauseSent = true;
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    // ON_STOP requires pauseSent, which the branch above sets when it sends
                    // ON_PAUSE.
                    if (owner.startedCounter == 0 && owner.pauseSent) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                        return;
                    }
                    return;
                case 2:
                    PreferenceQueue queue = (PreferenceQueue) payload;
                    // Holding the items lock keeps the list from changing while it is joined. Each
                    // item is followed by the separator, so items a and b with separator "," are
                    // stored as "a,b,"; apply writes asynchronously.
                    synchronized (queue.items) {
                        SharedPreferences.Editor editor = queue.preferences.edit();
                        String key = queue.key;
                        StringBuilder joined = new StringBuilder();
                        for (String item : queue.items) {
                            joined.append(item);
                            joined.append(queue.separator);
                        }
                        editor.putString(key, joined.toString()).apply();
                    }
                    return;
                case 3:
                    ServiceRequest request = (ServiceRequest) payload;
                    StringBuilder sb = new StringBuilder("Service took too long to process intent: ");
                    Intent intent = request.intent;
                    sb.append(intent.getAction());
                    sb.append(" finishing.");
                    Log.w("FirebaseMessaging", sb.toString());
                    // The timed-out request is completed with null after the warning so its waiter
                    // is released.
                    request.completion.finish(null);
                    return;
                case 4:
                    Session session = ((SessionHolder) payload).session;
                    if (session.isActive()) {
                        session.refresh();
                        return;
                    }
                    return;
                case 5:
                    ((FrameCapturer) payload).detach();
                    return;
                case 6:
                    ((ChannelResult) payload).notImplemented();
                    return;
                case 7:
                    ((StreamSink) payload).endOfStream();
                    return;
                case 8:
                    PendingAction pendingAction = (PendingAction) payload;
                    Runnable runnable = pendingAction.action;
                    // The action runs once and is then cleared, so a later run does nothing; if
                    // the action throws, it stays set.
                    if (runnable != null) {
                        runnable.run();
                        pendingAction.action = null;
                        return;
                    }
                    return;
                case 9:
                    ActivityTask.runTask((ActivityTask) payload);
                    return;
                case 10:
                    QueuedMessage message = (QueuedMessage) payload;
                    try {
                        // holds the message's monitor once before delivery
                        synchronized (message) {
                        }
                        try {
                            message.target.handle(message.type, message.content);
                        } finally {
                            // The message is marked processed in a finally block, so a throwing
                            // handler still marks it.
                            message.markProcessed(true);
                        }
                    } catch (PlaybackFailure exception) {
                        // A PlaybackFailure is logged, then rethrown wrapped in a
                        // RuntimeException.
                        Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                        throw new RuntimeException(exception);
                    }
                    return;
                case 11:
                    EventCollector collector = (EventCollector) payload;
                    // Reports event 1028 with EventAction(3) at the current event time, then
                    // flushes the listeners so the event is delivered.
                    collector.report(collector.eventTime(), 1028, new EventAction(3));
                    collector.listeners.flush();
                    return;
                case 12:
                    AudioTrackMonitor monitor = (AudioTrackMonitor) payload;
                    // Idle time of at least 300000 flags the output for reset and restarts the
                    // count: idleMs 300000 triggers the reset, while 299999 leaves everything
                    // unchanged.
                    if (monitor.idleMs >= 300000L) {
                        AudioOutput output = (AudioOutput) monitor.owner.output;
                        output.needsReset = true;
                        monitor.idleMs = 0L;
                        return;
                    }
                    return;
                case 13:
                    ((PlatformViewRenderer) payload).setEnabled(false);
                    return;
                case 14:
                    loadTypeface();
                    return;
                case 15:
                    ((ScheduledWork) payload).execute();
                    return;
                case 16:
                    // The payload is a map entry whose key is the Registration; its value is not
                    // read.
                    TokenSync tokenSync = ((Registration) ((Map.Entry) payload).getKey()).sync;
                    if (tokenSync.isEnabled()) {
                        ((FirebaseMessaging) tokenSync.messaging).requestTokenSync();
                        return;
                    }
                    return;
                case 17:
                    SerialQueue serialQueue = (SerialQueue) payload;
                    Executor executor = serialQueue.executor;
                    ConcurrentLinkedQueue<Runnable> queued = serialQueue.tasks;
                    AtomicBoolean running = serialQueue.running;
                    // compareAndSet lets only one invocation run at a time; a losing caller just
                    // returns, because the running one reschedules when it finishes.
                    if (running.compareAndSet(false, true)) {
                        try {
                            // At most one task runs per invocation, so a long queue drains one
                            // task per executor turn rather than monopolizing a thread.
                            Runnable next = queued.poll();
                            if (next != null) {
                                next.run();
                            }
                            return;
                        } finally {
                            // The flag is cleared and a new kind-17 runnable is scheduled even
                            // when the task throws, so remaining tasks are never stranded.
                            running.set(false);
                            if (!queued.isEmpty()) {
                                executor.execute(new EventRunnable(serialQueue, 17));
                            }
                        }
                    }
                    return;
                case 18:
                    Countdown countdown = (Countdown) payload;
                    // Once released, further decrements are ignored. Otherwise a count going from
                    // 1 to 0 signals, while one going from 0 to -1 stores an IllegalStateException
                    // as the failure instead; the nested synchronized block re-enters the same
                    // lock, which Java allows.
                    synchronized (countdown.lock) {
                        if (!countdown.released) {
                            countdown.count--;
                            long remaining = countdown.count;
                            if (remaining <= 0) {
                                if (remaining < 0) {
                                    IllegalStateException underflow = new IllegalStateException();
                                    synchronized (countdown.lock) {
                                        countdown.failure = underflow;
                                    }
                                } else {
                                    countdown.signal();
                                }
                            }
                        }
                    }
                    return;
                case 19:
                    ((EngineHost) payload).engine.jni.prefetchDefaultFontManager();
                    return;
                case 20:
                    ExternalParser.drainStream((InputStream) payload);
                    return;
                case 21:
                    ((Completer) payload).complete(null);
                    return;
                case 22:
                    ((Connection) payload).close();
                    return;
                case 23:
                    ((DeferredTask) payload).resume();
                    return;
                case 24:
                    MetadataStore store = (MetadataStore) payload;
                    ((TaskQueue) store.queue).post(new QueuedTask(store, 26));
                    return;
                case 25:
                    RefCounter counter = (RefCounter) payload;
                    // Dropping to exactly 0 releases the owner. A negative count, e.g. -1, throws
                    // an IllegalStateException with the text "-1" instead.
                    int i = counter.references - 1;
                    counter.references = i;
                    if (i <= 0) {
                        if (i >= 0) {
                            counter.owner.release();
                            return;
                        } else {
                            throw new IllegalStateException(String.valueOf(i));
                        }
                    }
                    return;
                default:
                    // Both source and encoder are required; if either is null, an
                    // IllegalStateException says "Required value was null." and nothing is read.
                    RecordingLoop loop = (RecordingLoop) payload;
                    AudioSource source = loop.source;
                    if (source != null) {
                        Encoder encoder = loop.encoder;
                        if (encoder != null) {
                            // Starts unpaused; the flag changes only through Pause and Resume
                            // commands.
                            boolean paused = false;
                            Throwable failure;
                            while (true) {
                                LinkedBlockingQueue<Command> commands = loop.commands;
                                // While paused, take blocks until the next command arrives;
                                // otherwise poll returns at once, often null, so reading continues
                                // between commands.
                                Command command = paused ? commands.take() : commands.poll();
                                if (command != null) {
                                    // Pause and Resume are matched by equality with their shared
                                    // instances, and Stop and Fail by type. Stop hands off through
                                    // a CommandTask of kind 4 and ends the loop, Fail leaves with
                                    // its error, and any other command throws
                                    // UnexpectedCommandException.
                                    if (command.equals(PauseCommand.INSTANCE)) {
                                        paused = true;
                                    } else if (command.equals(ResumeCommand.INSTANCE)) {
                                        paused = false;
                                    } else if (command instanceof StopCommand) {
                                        loop.dispatch(new CommandTask(loop, command, 4));
                                        return;
                                    } else if (command instanceof FailCommand) {
                                        failure = ((FailCommand) command).error;
                                        break;
                                    } else {
                                        throw new UnexpectedCommandException();
                                    }
                                }
                                if (paused) {
                                    continue;
                                }
                                try {
                                    byte[] chunk = source.read();
                                    // An empty read is skipped rather than passed to the encoder.
                                    if (chunk.length == 0) {
                                        continue;
                                    }
                                    encoder.encode(chunk);
                                } catch (Exception readError) {
                                    failure = readError;
                                    break;
                                }
                            }
                            // On failure, a StateTask of kind 13 is dispatched and the listener
                            // receives the failure wrapped in a RecordingError before the loop
                            // waits.
                            loop.dispatch(new StateTask(13));
                            loop.listener.onError(loop, new RecordingError(failure));
                            // wait for the stop request before finishing with the failure
                            Command command;
                            do {
                                // Commands other than Stop, including Pause and Resume, are
                                // discarded while waiting.
                                command = loop.commands.take();
                            } while (!(command instanceof StopCommand));
                            StopCommand stop = (StopCommand) command;
                            loop.finish(stop.callback, failure, stop.argument);
                            return;
                        } else {
                            throw new IllegalStateException("Required value was null.");
                        }
                    } else {
                        throw new IllegalStateException("Required value was null.");
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public EventRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The extra argument is accepted but not stored.
     */
    public EventRunnable(Object payload, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // rethrows checked exceptions such as an interrupted take() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(x), and the
        // method never returns.
        throw (T) thrown;
    }
}
