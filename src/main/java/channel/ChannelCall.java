package channel;

import java.util.Map;

/** One method call; arguments is a Map or null. */
public final class ChannelCall {
    public final Object arguments;

    public ChannelCall(Object arguments) {
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments == null ? null : ((Map<?, ?>) arguments).get(key);
    }
}
