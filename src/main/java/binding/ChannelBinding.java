/*
 * Holds the channel spec whose codec encodes replies for this binding.
 */
package binding;

import channel.ChannelSpec;

public final class ChannelBinding {
    public final ChannelSpec spec;

    public ChannelBinding(ChannelSpec spec) {
        this.spec = spec;
    }
}
