package player;

/** The player side that hands messages on; EventRunnable does not keep it. */
public final class PlayerInternal {
}
