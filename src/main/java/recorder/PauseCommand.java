/*
 * Shared singleton command asking the recording loop to pause reading.
 */
package recorder;

public final class PauseCommand implements Command {
    public static final PauseCommand INSTANCE = new PauseCommand();

    private PauseCommand() {
    }
}
