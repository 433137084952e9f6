/*
 * Tells the recording loop to fail with the carried error.
 */
package recorder;

public final class FailCommand implements Command {
    public final Throwable error;

    public FailCommand(Throwable error) {
        this.error = error;
    }
}
