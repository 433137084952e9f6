/*
 * Wraps a recording failure so the listener receives its cause.
 */
package recorder;

public final class RecordingError extends Exception {
    public RecordingError(Throwable cause) {
        super(cause);
    }
}
