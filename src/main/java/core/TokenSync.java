package core;

/** Token sync for a FirebaseMessaging, done only when auto-init is enabled. */
public final class TokenSync {
    public final Object messaging;
    private final boolean enabled;

    public TokenSync(Object messaging, boolean enabled) {
        this.messaging = messaging;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
