/*
 * Robolectric tests for TaskRunnable, whose constructors each pick a different task: forwarding an
 * error to a wrapped result or sink, launching a ringtone picker, delivering a media source event,
 * saving bytes to a file, or viewing a uri. Each test builds runnables and calls run() on the test
 * thread. It then checks the recorded callbacks, the started intents or the written file. JUnit
 * makes a new instance per test method, so the recorder and activity start fresh each time.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import binding.ChannelBinding;
import channel.ChannelCall;
import channel.ChannelSpec;
import channel.MethodCodec;
import concurrent.ReplyCallback;
import events.EventTarget;
import files.FileSaver;
import files.SaveHandler;
import picker.PickerRequest;
import source.LoadData;
import source.PeriodId;

@RunWith(RobolectricTestRunner.class)
public final class TaskRunnableTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Recorder recorder = new Recorder();
    /**
     * setup() moves the activity through its lifecycle to resumed, so its shadow can capture the
     * intents it starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void errorKindsReachTheWrappedTarget() {
        new TaskRunnable(new AnyThreadResult(recorder), "R", "result", 1, 1).run();
        new TaskRunnable(new AnyThreadSink(recorder), "S", "sink", 2, 2).run();
        // This constructor takes the number first and the code last, yet the expected line still
        // reads code, message, number.
        new TaskRunnable(4, recorder, "direct", 4, "D").run();
        // All three runs share one recorder, so the list must match the order in which they ran.
        assertEquals(Arrays.asList("error R result 1", "error S sink 2", "error D direct 4"), recorder.calls);
    }

    @Test
    public void ringtonePickerStartsForResult() {
        // An "ALARM" type with an existing uri string should give a picker intent that uses the
        // PickerRequest's code 7, the alarm type, the parsed uri and the silent option shown.
        new TaskRunnable(activity, "ALARM", new PickerRequest(7), new ChannelCall(Map.of("existingUri", "content://tone/1")), 3).run();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult alarm = shadow.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, alarm.intent.getAction());
        assertEquals(7, alarm.requestCode);
        assertEquals(RingtoneManager.TYPE_ALARM, alarm.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        assertEquals(Uri.parse("content://tone/1"), alarm.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        assertTrue(alarm.intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false));
        // Any other type string falls back to TYPE_ALL. With a null argument map, the existing-uri
        // extra is still put on the intent, but its value is null.
        new TaskRunnable(activity, "other", new PickerRequest(8), new ChannelCall(null), 3).run();
        ShadowActivity.IntentForResult other = shadow.getNextStartedActivityForResult();
        assertEquals(8, other.requestCode);
        assertEquals(RingtoneManager.TYPE_ALL, other.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        assertTrue(other.intent.hasExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        assertNull(other.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
    }

    @Test
    public void sourceEventCarriesTheTargetIndex() {
        PeriodId periodId = new PeriodId();
        LoadData loadData = new LoadData();
        List<Object> seen = new ArrayList<>();
        // The lambda collects the three listener arguments. The index 3 comes from the
        // EventTarget, not from anything the test passes to the listener.
        new TaskRunnable(new EventTarget(3), (index, period, data) -> seen.addAll(Arrays.asList(index, period, data)), periodId, loadData).run();
        assertEquals(Arrays.asList(3, periodId, loadData), seen);
    }

    @Test
    public void fileSaveAnswersAfterWritingOrFailing() throws Exception {
        String path = new File(folder.getRoot(), "out.bin").getPath();
        // The directory "none" does not exist under the temp root, so this write fails and takes
        // the error path.
        String missing = new File(folder.getRoot(), "none/out.bin").getPath();
        new TaskRunnable(new FileSaver(), path, recorder, new byte[] {5, 6}, 6).run();
        new TaskRunnable(new FileSaver(), missing, recorder, new byte[] {5}, 6).run();
        assertArrayEquals(new byte[] {5, 6}, Files.readAllBytes(new File(path).toPath()));
        // Success replies with the saved path. Failure gives code SAVE_FAILED, a message naming
        // the path and null details.
        assertEquals(Arrays.asList("success " + path, "error SAVE_FAILED Could not save " + missing + " null"), recorder.calls);
    }

    @Test
    public void otherKindsViewTheUriAndAnswerNull() {
        Uri uri = Uri.parse("https://example.com/a");
        List<String> replies = new ArrayList<>();
        // Replies arrive as encoded bytes, and decoding them as UTF-8 gives the codec's text form.
        ChannelResultHandler result = new ChannelResultHandler(new ChannelBinding(new ChannelSpec(new MethodCodec())),
                (ReplyCallback) reply -> replies.add(StandardCharsets.UTF_8.decode(reply).toString()), 2);
        new TaskRunnable(activity, uri, new SaveHandler(), result, 7).run();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        // A null success result is expected to come back through the handler encoded as "[null]".
        assertEquals(Arrays.asList("[null]"), replies);
    }
}
