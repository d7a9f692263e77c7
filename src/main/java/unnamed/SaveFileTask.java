/*
 * Completes a pending save when invoked. It opens the document URI from the result Intent for
 * writing and fills it with either the source URI's bytes, copied in 8192-byte chunks, or the
 * request's byte array. It then closes the streams and resolves the request's promise with true,
 * or rejects it with SAVE_FAILED on any exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.evmero.bridge.DawnNativeModule;
import com.facebook.react.bridge.Promise;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;

/** Writes a pending save to the chosen document: the source URI's bytes if given, else the request's bytes. */
public final class SaveFileTask implements Function0 {
    public final DawnNativeModule module;
    public final Intent data;
    public final Pair<Promise, byte[]> request;
    public final Uri source;

    public SaveFileTask(DawnNativeModule module, Intent data, Pair<Promise, byte[]> request, Uri source) {
        this.module = module;
        this.data = data;
        this.request = request;
        this.source = source;
    }

    @Override
    public Object invoke() {
        // Without a pending request there is nothing to write and no promise to settle.
        if (request == null) return Unit.INSTANCE;
        Promise promise = request.getFirst();
        try {
            ContentResolver resolver = module.context.getContentResolver();
            OutputStream out = resolver.openOutputStream(data.getData());
            // openOutputStream can return null; throwing here sends that case to the SAVE_FAILED
            // rejection below.
            if (out == null) throw new IllegalStateException("저장 위치를 열지 못했습니다");
            try {
                if (source != null) {
                    InputStream in = resolver.openInputStream(source);
                    if (in == null) throw new IllegalStateException("파일을 열지 못했습니다");
                    try {
                        ByteStreamsKt.copyTo(in, out, 8192);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(request.getSecond());
                }
            } finally {
                // Closing in finally releases the document stream even when the copy or write
                // throws.
                out.close();
            }
            if (promise != null) promise.resolve(true);
        } catch (Exception error) {
            // Both open failures and I/O errors land here; the promise is rejected with the
            // error's message and the exception itself.
            if (promise != null) promise.reject("SAVE_FAILED", error.getMessage(), error);
        }
        return Unit.INSTANCE;
    }
}
