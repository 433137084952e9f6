/*
 * Carries the token sync that runs when a registration event is handled.
 */
package core;

public final class Registration {
    public final TokenSync sync;

    public Registration(TokenSync sync) {
        this.sync = sync;
    }
}
