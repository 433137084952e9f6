/*
 * Shared singleton command asking a paused recording loop to go on reading.
 */
package recorder;

public final class ResumeCommand implements Command {
    public static final ResumeCommand INSTANCE = new ResumeCommand();

    private ResumeCommand() {
    }
}
