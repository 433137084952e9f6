/*
 * Holds a kind and up to four untyped arguments, and on run performs the job that kind selects,
 * casting first through fourth as that job needs. Most kinds relay an error to a channel result or
 * an event sink on whatever thread runs this. Others launch a ringtone picker or a view intent,
 * write a file and report the outcome, or deliver a media source event. The same slot holds
 * different types across kinds, so each constructor call must pair its kind with matching
 * arguments.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import java.util.Locale;

import source.LoadData;
import source.PeriodId;
import source.SourceListener;

import channel.ChannelCall;
import channel.ChannelResult;
import events.EventTarget;
import files.FileSaver;
import files.SaveHandler;
import picker.PickerRequest;
import results.ResultHandler;

public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * Slots are named by position, not meaning; in the error kinds first is the target, second the
     * code, third the message and fourth the details.
     */
    public final Object first;
    public final Object third;
    public final Object second;
    public final Object fourth;

    /**
     * Kind 5 only: a source event sent to the listener in fourth, indexed by the target's index.
     */
    public TaskRunnable(EventTarget first, SourceListener fourth, PeriodId second, LoadData third) {
        kind = 5;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // forwards to the wrapped result on the main thread
                ((ChannelResultHandler) ((ChannelResultHandler) first).outer).error((String) second, (String) third, fourth);
                break;
            case 1:
                ((AnyThreadResult) first).result.error((String) second, (String) third, fourth);
                break;
            case 2:
                ((AnyThreadSink) first).sink.error((String) second, (String) third, fourth);
                break;
            case 3:
                Activity activity = (Activity) first;
                PickerRequest pickFile = (PickerRequest) third;
                String type = (String) second;
                ChannelCall call = (ChannelCall) fourth;
                Intent ringtonePicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // Lowercasing with Locale.ROOT makes "Alarm" match "alarm" under any device
                // locale; the getClass call throws NullPointerException on a null result.
                String lowerCase = type.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                int ringtoneType = -1;
                // Each hash case is confirmed with equals, so a colliding string still leaves
                // ringtoneType at -1.
                switch (lowerCase.hashCode()) {
                    case -1236583518:
                        if (lowerCase.equals("ringtone")) {
                            ringtoneType = RingtoneManager.TYPE_RINGTONE;
                        }
                        break;
                    case 92895825:
                        if (lowerCase.equals("alarm")) {
                            ringtoneType = RingtoneManager.TYPE_ALARM;
                        }
                        break;
                    case 595233003:
                        if (lowerCase.equals("notification")) {
                            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                        }
                        break;
                }

                if (ringtoneType != -1) {
                    ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
                } else {
                    // An unrecognized or mismatched type opens the picker over every ringtone
                    // category.
                    ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                }

                String existingUri = (String) call.argument("existingUri");
                // A missing existingUri argument passes a null extra, so no entry is preselected.
                Uri parsedUri = existingUri != null ? Uri.parse(existingUri) : null;
                ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, parsedUri);
                ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);

                // The picker result returns through onActivityResult with the request's code,
                // which is how the reply is matched to this request.
                activity.startActivityForResult(ringtonePicker, pickFile.requestCode);
                break;
            case 4:
                ChannelResult channelResult = (ChannelResult) first;
                String code = (String) second;
                String message = (String) third;
                channelResult.error(code, message, fourth);
                break;
            case 5:
                EventTarget target = (EventTarget) first;
                PeriodId periodId = (PeriodId) second;
                LoadData loadData = (LoadData) third;
                int index = target.index;
                ((SourceListener) fourth).onSourceEvent(index, periodId, loadData);
                break;
            case 6:
                FileSaver saver = (FileSaver) first;
                ChannelResult saveResult = (ChannelResult) third;
                String path = (String) second;
                byte[] bytes = (byte[]) fourth;
                try {
                    saver.write(path, bytes);
                } catch (Throwable ignored) {
                }
                saver.finish(saveResult, path);
                break;
            default:
                Activity hostActivity = (Activity) first;
                Uri uri = (Uri) second;
                ResultHandler handler = (SaveHandler) third;
                ChannelResultHandler result = (ChannelResultHandler) fourth;
                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // The reply is sent right after the view intent is launched, with null, without
                // waiting for the viewer.
                handler.reply(result, null);
                break;
        }
    }

    /**
     * The argument order differs from the field order: third comes before fourth and second, and
     * only this form takes a String for second.
     */
    public TaskRunnable(int kind, Object first, Object third, Object fourth, String second) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * This form takes kind last and any Comparable for second.
     */
    public TaskRunnable(Object first, Comparable second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
