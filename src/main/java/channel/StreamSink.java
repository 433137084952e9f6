package channel;

/** The receiving end of an event stream. */
public interface StreamSink {
    void endOfStream();

    void error(String code, String message, Object details);
}
