package metadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the emoji metadata in an OpenType font: the Emji data map of its meta table. */
public final class MetadataReader {
    private static final int META_TAG = 0x6d657461; // "meta"
    private static final int EMJI_TAG = 0x456d6a69; // "Emji"

    public static ByteBuffer read(ByteBuffer font) throws IOException {
        ByteBuffer data = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = data.getShort(4) & 0xffff;
        // table records of 16 bytes (tag, checksum, offset, length) follow the 12-byte header
        for (int i = 0; i < tables; i++) {
            int record = 12 + 16 * i;
            if (data.getInt(record) != META_TAG) {
                continue;
            }
            int meta = data.getInt(record + 8);
            int maps = data.getInt(meta + 12);
            // data maps of 12 bytes (tag, offset from the meta table, length) follow its 16-byte header
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (data.getInt(map) == EMJI_TAG) {
                    data.position(meta + data.getInt(map + 4));
                    data.limit(data.position() + data.getInt(map + 8));
                    return data.slice();
                }
            }
            throw new IOException("No Emji data in the meta table");
        }
        throw new IOException("No meta table");
    }
}
