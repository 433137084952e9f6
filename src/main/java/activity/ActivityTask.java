/*
 * Pairs an activity with a task so that runTask can post the task to that activity's UI thread.
 */
package activity;

import android.app.Activity;

public final class ActivityTask {
    public final Activity activity;
    public final Runnable task;

    public ActivityTask(Activity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    public static void runTask(ActivityTask t) {
        t.activity.runOnUiThread(t.task);
    }
}
