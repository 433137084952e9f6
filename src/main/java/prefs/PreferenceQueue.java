/*
 * Items and separator join into one string value, e.g. items a and b with a comma save as a,b,
 * including the final separator. The ArrayDeque itself is not thread-safe.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/** Items saved under key, each followed by the separator. */
public final class PreferenceQueue {
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;
    public final ArrayDeque<String> items = new ArrayDeque<>();

    public PreferenceQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
