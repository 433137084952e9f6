/*
 * A single flag marking that this audio output needs a reset.
 */
package audio;

public final class AudioOutput {
    public boolean needsReset;
}
