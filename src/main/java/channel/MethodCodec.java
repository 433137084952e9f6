/*
 * Each method builds a JSON array of wrapped values, serializes it to a string and wraps its UTF-8
 * bytes in a new buffer positioned at zero.
 */
package channel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** Encodes replies as UTF-8 JSON arrays: [result] or [code, message, details]. */
public final class MethodCodec {
    public ByteBuffer encodeSuccess(Object result) {
        JSONArray reply = new JSONArray().put(JSONObject.wrap(result));
        return ByteBuffer.wrap(reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        // JSONObject.wrap maps null to JSON null, so a missing message still takes its slot, e.g.
        // ["E",null,{"n":2}].
        JSONArray reply = new JSONArray().put(JSONObject.wrap(code)).put(JSONObject.wrap(message)).put(JSONObject.wrap(details));
        return ByteBuffer.wrap(reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
