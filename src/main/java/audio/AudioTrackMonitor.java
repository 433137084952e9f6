/*
 * Tracks idle milliseconds for an audio track alongside its owning renderer.
 */
package audio;

public final class AudioTrackMonitor {
    public long idleMs;
    public final AudioRenderer owner;

    public AudioTrackMonitor(AudioRenderer owner) {
        this.owner = owner;
    }
}
