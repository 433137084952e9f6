/*
 * Holds a renderer's output object, kept untyped as a plain Object.
 */
package audio;

public final class AudioRenderer {
    // an AudioOutput
    public final Object output;

    public AudioRenderer(Object output) {
        this.output = output;
    }
}
