/*
 * Implements ChannelResult in modes chosen by kind, and what outer and handler hold depends on the
 * mode. Kind 0 wraps another handler together with a main-looper Handler, and re-posts each
 * callback as a runnable so the wrapped result is called on the main thread. Kind 1 logs errors
 * and stores restoration bytes into a RestorationState. Any other kind encodes the outcome with
 * the binding's codec and sends it through a ReplyCallback.
 */
package app.dispatch;

import base.ValueTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import binding.ChannelBinding;
import channel.ChannelResult;
import channel.ChannelSpec;
import concurrent.ReplyCallback;
import restoration.RestorationState;

public final class ChannelResultHandler implements ChannelResult {
    /**
     * Fixed at construction; every callback switches on it to decide how outer and handler are
     * cast.
     */
    public final int kind;
    public final Object outer;
    public final Object handler;

    public ChannelResultHandler(ChannelResultHandler outer) {
        kind = 0;
        this.outer = outer;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void error(String code, String message, Object details) {
        switch (kind) {
            case 0:
                // Throws NullPointerException for a null code before anything is posted.
                code.getClass();
                ((Handler) handler).post(new TaskRunnable(this, code, message, details, 0));
                break;
            case 1:
                Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                break;
            default:
                ChannelSpec spec = ((ChannelBinding) handler).spec;
                ((ReplyCallback) outer).reply(spec.codec.encodeError(code, message, details));
                break;
        }
    }

    @Override
    public final void notImplemented() {
        switch (kind) {
            case 0:
                ((Handler) handler).post(new EventRunnable(this, 0));
                break;
            case 1:
                break;
            default:
                ((ReplyCallback) outer).reply(null);
                break;
        }
    }

    @Override
    public final void success(Object data) {
        switch (kind) {
            case 0:
                ((Handler) handler).post(new ValueTask(this, data, 1));
                break;
            case 1:
                RestorationState restorationManager = (RestorationState) handler;
                // Stores the byte array captured as outer at construction; the data argument is
                // not read in this mode.
                restorationManager.data = (byte[]) outer;
                break;
            default:
                ChannelSpec spec = ((ChannelBinding) handler).spec;
                ((ReplyCallback) outer).reply(spec.codec.encodeSuccess(data));
                break;
        }
    }

    public ChannelResultHandler(Object handler, Object outer, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.outer = outer;
    }
}
