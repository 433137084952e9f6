/*
 * Describes a channel by the method codec used to encode its replies.
 */
package channel;

public final class ChannelSpec {
    public final MethodCodec codec;

    public ChannelSpec(MethodCodec codec) {
        this.codec = codec;
    }
}
