package recorder;

/** A command to the recording loop. */
public interface Command {
}
