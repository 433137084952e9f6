// Stand-in for the emoji loader callback, with its trace-name and file-mapping helpers.
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import core.MetadataStore;

public abstract class p_2 {
    // the metadata loaded
    public abstract void X(MetadataStore store);

    // loading failed
    public abstract void U(Throwable error);

    public static String j0(String sectionName) {
        return sectionName;
    }

    /** Maps the file behind the uri read-only, or null when it can't be opened. */
    public static MappedByteBuffer T(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                return null;
            }
            FileChannel channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
