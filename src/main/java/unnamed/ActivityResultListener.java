/*
 * Routes activity results to one of two targets, chosen by kind. For a DawnNativeModule it
 * finishes a pending document pick, save or screen-recording request. Each case takes the module's
 * stored promise and clears the field, then resolves it with the result, or with null or false
 * when the user cancels. For a GetUserMediaImpl it answers the screen-capture permission request:
 * a denial rejects the display-media promise, and an approval stores the result intent and may
 * start MediaProjectionService. A CompletableFuture, shared with the service through a static
 * field, is then watched by a delayed TimeoutTask and a CompletionCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.evmero.bridge.DawnNativeModule;
import com.evmero.bridge.R;
import com.evmero.bridge.ScreenRecorderService;
import com.oney.WebRTCModule.GetUserMediaImpl;
import com.oney.WebRTCModule.MediaProjectionService;

import java.util.concurrent.CompletableFuture;

import kotlin.Pair;
import kotlin.concurrent.ThreadsKt;

/**
 * One listener serves two kinds of target. Kind 0 means target is a DawnNativeModule; any other
 * kind means target is a com.oney.WebRTCModule.GetUserMediaImpl.
 */
public final class ActivityResultListener extends BaseActivityEventListener {
    public final int kind;
    /**
     * Cast to DawnNativeModule or GetUserMediaImpl according to kind; a mismatch fails with
     * ClassCastException when a result arrives.
     */
    public final Object target;

    public ActivityResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * i is the request code and i2 the result code; -1 is Activity.RESULT_OK.
     */
    public final void onActivityResult(Activity activity, int i, int i2, Intent intent) {
        switch (this.kind) {
            case 0:
                DawnNativeModule dawnNativeModule = (DawnNativeModule) this.target;
                // Dereferences activity so that a null activity throws NullPointerException before
                // any request field is touched.
                activity.getClass();
                switch (i) {
                    // document picked
                    case 6101:
                        // The promise is read and the field is cleared first, so each pick
                        // resolves at most once and a new pick can start even if this one fails
                        // later.
                        Promise promise = dawnNativeModule.picker;
                        dawnNativeModule.picker = null;
                        // A cancellation, or a result with no URI, resolves null rather than
                        // rejecting.
                        if (i2 != -1 || (intent != null ? intent.getData() : null) == null) {
                            if (promise != null) {
                                promise.resolve((Object) null);
                                return;
                            }
                            return;
                        }
                        Uri uri = intent.getData();
                        uri.getClass();
                        try {
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Any failure here is
                            // swallowed, so the pick still resolves without a persisted grant.
                            dawnNativeModule.context.getContentResolver().takePersistableUriPermission(uri, 1);
                        } catch (Throwable unused) {
                        }
                        Cursor query = dawnNativeModule.context.getContentResolver().query(uri, (String[]) null, (String) null, (String[]) null, (String) null);
                        // These defaults stand when the provider gives no cursor, no row or no
                        // matching column: name "file", size 0.
                        String str = "file";
                        long size = 0;
                        if (query != null) {
                            try {
                                if (query.moveToFirst()) {
                                    int columnIndex = query.getColumnIndex("_display_name");
                                    // getColumnIndex returns -1 for a missing column, hence the
                                    // checks below.
                                    int columnIndex2 = query.getColumnIndex("_size");
                                    if (columnIndex >= 0) {
                                        str = query.getString(columnIndex);
                                    }
                                    if (columnIndex2 >= 0) {
                                        size = query.getLong(columnIndex2);
                                    }
                                }
                            } catch (Throwable th) {
                                // On an error the cursor is closed with that exception before it
                                // is rethrown; on success it is closed just below.
                                try {
                                    throw th;
                                } finally {
                                    kotlin.io.CloseableKt.closeFinally(query, th);
                                }
                            }
                            query.close();
                        }
                        if (promise != null) {
                            WritableMap createMap = Arguments.createMap();
                            createMap.putString("uri", uri.toString());
                            createMap.putString("name", str);
                            // A provider may report no MIME type, so null falls back to the
                            // generic binary type.
                            String type = dawnNativeModule.context.getContentResolver().getType(uri);
                            if (type == null) {
                                type = "application/octet-stream";
                            }
                            createMap.putString("type", type);
                            // WritableMap has no long setter, so the size goes in as a double,
                            // exact up to 2^53 bytes.
                            createMap.putDouble("size", (double) size);
                            promise.resolve(createMap);
                            return;
                        }
                        return;
                    // save destination chosen
                    case 6102:
                        // The request and its source URI are captured and cleared up front, so a
                        // cancelled or repeated save cannot reuse them.
                        Pair<Promise, byte[]> savingRequest = dawnNativeModule.saving;
                        Uri uri2 = dawnNativeModule.savingSource;
                        dawnNativeModule.saving = null;
                        dawnNativeModule.savingSource = null;
                        if (i2 != -1 || (intent != null ? intent.getData() : null) == null) {
                            Promise pending;
                            // On cancel the promise resolves false; a null request or null promise
                            // means no caller is waiting.
                            if (savingRequest != null && (pending = savingRequest.getFirst()) != null) {
                                pending.resolve(Boolean.FALSE);
                                return;
                            }
                            return;
                        }
                        // Starts SaveFileTask at once on a new non-daemon thread with default
                        // class loader, name and priority (-1), off the calling thread. The task
                        // gets the module, the result intent, the request and the source URI.
                        ThreadsKt.thread(true, false, null, null, -1, new SaveFileTask(dawnNativeModule, intent, savingRequest, uri2));
                        return;
                    // screen capture permission answered
                    case 6103:
                        Promise promise2 = dawnNativeModule.recording;
                        dawnNativeModule.recording = null;
                        // Needs both RESULT_OK and a non-null intent; that intent is forwarded to
                        // the service as "data".
                        if (i2 == -1 && intent != null) {
                            ScreenRecorderService screenRecorderService = ScreenRecorderService.instance;
                            ReactApplicationContext reactApplicationContext = dawnNativeModule.context;
                            // ResultCallback with selector 0 wraps the recording promise, which
                            // may be null.
                            ResultCallback callback = new ResultCallback(0, promise2);
                            reactApplicationContext.getClass();
                            // Stored in a static field before the service is started, so it is
                            // already set when the service runs; a later grant overwrites it.
                            ScreenRecorderService.pendingCallback = callback;
                            Intent putExtra = new Intent(reactApplicationContext, ScreenRecorderService.class).putExtra("code", i2);
                            putExtra.putExtra("data", intent);
                            putExtra.getClass();
                            // API 26 and later start through NotificationHelper; older versions call
                            // startService directly.
                            if (Build.VERSION.SDK_INT >= 26) {
                                NotificationHelper.start(reactApplicationContext, putExtra);
                                return;
                            } else {
                                reactApplicationContext.startService(putExtra);
                                return;
                            }
                        } else if (promise2 != null) {
                            promise2.resolve(Boolean.FALSE);
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            // Kind 0 never reaches here, because every path of its inner switch returns. The base
            // handler runs for every request code before the media check.
            default:
                super.onActivityResult(activity, i, i2, intent);
                if (i == GetUserMediaImpl.PERMISSION_REQUEST_CODE) {
                    GetUserMediaImpl mediaModule = (GetUserMediaImpl) this.target;
                    // A null promise means no display-media request is pending, so the result is
                    // dropped.
                    Promise promise = mediaModule.displayMediaPromise;
                    if (promise != null) {
                        if (i2 != Activity.RESULT_OK) {
                            // Uses the DOM error name for a refused capture and clears the promise
                            // so it is not settled twice.
                            promise.reject("DOMException", "NotAllowedError");
                            mediaModule.displayMediaPromise = null;
                            return;
                        }
                        mediaModule.mediaProjectionPermissionResultData = intent;
                        CompletableFuture startFuture;
                        // When disabled, no service is started and the future is already complete,
                        // so the completion callback is scheduled without waiting.
                        if (!MediaProjectionHelper.get().enabled) {
                            startFuture = CompletableFuture.completedFuture(null);
                        } else {
                            startFuture = new CompletableFuture<>();
                            // Published statically so MediaProjectionService can complete it; it
                            // is cleared again on either start failure below.
                            MediaProjectionService.startFuture = startFuture;
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= Build.VERSION_CODES.O) {
                                if (activity == null) {
                                    Log.d("g61", " Cannot create notification channel: no current context");
                                } else {
                                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel is built only when findChannel finds none, so
                                    // repeated grants do not recreate it.
                                    if (NotificationChannels.findChannel(notificationManager) == null) {
                                        ApiCompat.verify();
                                        NotificationChannel channel = NotificationChannels.createChannel(activity.getString(R.string.ongoing_notification_channel_name));
                                        NotificationChannels.hideBadge(channel);
                                        NotificationChannels.disableLights(channel);
                                        NotificationChannels.disableVibration(channel);
                                        notificationManager.createNotificationChannel(channel);
                                    }
                                }
                            }
                            Intent serviceIntent = new Intent(activity, MediaProjectionService.class);
                            startService:
                            {
                                ComponentName componentName;
                                try {
                                    componentName = sdkInt >= Build.VERSION_CODES.O ? activity.startForegroundService(serviceIntent)
                                            : activity.startService(serviceIntent);
                                } catch (RuntimeException e) {
                                    Log.w("MediaProjectionService", "Media projection service not started", e);
                                    MediaProjectionService.startFuture = null;
                                    startFuture.completeExceptionally(e);
                                    break startService;
                                }
                                // A null component means no service was started, and it is handled
                                // like the exception.
                                if (componentName == null) {
                                    Log.w("MediaProjectionService", "Media projection service not started");
                                    MediaProjectionService.startFuture = null;
                                    startFuture.completeExceptionally(new RuntimeException("Media projection service not started"));
                                } else {
                                    Log.i("MediaProjectionService", "Media projection service started");
                                }
                            }
                        }
                        // After 10000 ms a TimeoutTask runs on the main thread with the same
                        // future, whatever state the future is in by then.
                        new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(29, startFuture), 10000);
                        // whenCompleteAsync fires on both normal and exceptional completion,
                        // running CompletionCallback on Executors.executor.
                        startFuture.whenCompleteAsync(new CompletionCallback(this), Executors.executor);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
