package source;

/** Passed through to the listener untouched. */
public final class LoadData {
}
