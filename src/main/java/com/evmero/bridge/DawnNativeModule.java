/*
 * Exposes a React Native module named DawnNative that lets the JavaScript side drive a lazily
 * built BridgeCommands controller, download through the system DownloadManager, pick, save and
 * read files, record the screen, install a custom font, crop images and tint the system bars. Each
 * call either settles its promise directly, or does its work on a background or UI thread and
 * settles the promise there. Picking, saving and screen capture need another activity, so they
 * park their promise in a public field and start an activity for a result; each such field also
 * acts as a busy flag that refuses a second request while set. Key/value preferences live in a
 * private SharedPreferences store that is exported whole through the module constants.
 */
package com.evmero.bridge;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.ActivityResultListener;
import unnamed.BridgeAction;
import unnamed.BridgeCommands;
import unnamed.BridgeContext;
import unnamed.FontRegistry;
import unnamed.OverlayController;
import unnamed.TaskRunnable;

public final class DawnNativeModule extends ReactContextBaseJavaModule {
    public DawnNativeModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        // Preferences written by setItem and removeItem live in this store, and getConstants reads
        // the same store.
        store = context.getSharedPreferences("dawn_native", Context.MODE_PRIVATE);
        // The controller is built only on first use through getController; the supplier handed to
        // BridgeContext asks the React context for its current activity each time it runs, so it
        // is not fixed to whatever activity existed at construction.
        controllerLazy = LazyKt.lazy(() -> new BridgeCommands(new BridgeContext(context, () -> context.getCurrentActivity())));
        // A font saved by installFont in an earlier run is reloaded under the same "Dawn Custom"
        // key; any failure while loading it is swallowed so the module still starts.
        File font = new File(context.getFilesDir(), "dawn-custom-font.ttf");
        if (font.exists()) {
            try {
                FontRegistry registry = FontRegistry.instance;
                Typeface typeface = Typeface.createFromFile(font);
                if (typeface != null) {
                    registry.fonts.put("Dawn Custom", typeface);
                }
            } catch (Throwable ignored) {
            }
        }
        // ActivityResultListener is handed this module, which gives it access to the public
        // pending fields declared below.
        context.addActivityEventListener(new ActivityResultListener(0, this));
    }

    public final ReactApplicationContext context;
    private final SharedPreferences store;
    private final Lazy controllerLazy;

    /**
     * Pending promise of pickFile; while it is non-null, a second pick is refused with BUSY. This
     * file clears it only when launching the picker fails.
     */
    public Promise picker;
    /**
     * Pending save shared by saveFile and saveMedia: the promise paired with the bytes to write.
     * saveMedia pairs an empty array and records savingSource instead. While this is non-null,
     * both methods refuse a new save.
     */
    public Pair<Promise, byte[]> saving;
    public Uri savingSource;
    /**
     * Pending promise of startRecording, also checked as a busy flag.
     */
    public Promise recording;

    /**
     * The first call creates the BridgeCommands through the lazy, and later calls reuse that
     * instance.
     */
    private BridgeCommands getController() {
        return (BridgeCommands) controllerLazy.getValue();
    }

    @Override
    public String getName() {
        return "DawnNative";
    }

    /**
     * Every stored preference is serialized into one JSON object string under "preferences"; the
     * string is a snapshot, so a later setItem changes the store but not a string already
     * returned.
     */
    @Override
    public Map<String, Object> getConstants() {
        return MapsKt.mapOf(new Pair<>("preferences", new JSONObject(store.getAll()).toString()));
    }

    /**
     * Dispatches a named request on the UI thread. The payload is parsed as JSON before the
     * switch, so a malformed payload rejects with NATIVE_REQUEST even for methods that ignore
     * their arguments. Each handled case resolves and returns, while an unknown method falls out
     * of the switch to the throw. Result strings are JSON text such as {"ok":true}.
     */
    @ReactMethod
    public void invoke(final String method, final String payload, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            try {
                JSONObject args = new JSONObject(payload);
                String result = "{\"ok\":true}";
                switch (method) {
                    case "installedGames": {
                        promise.resolve(getController().listInstalledGames());
                        return;
                    }
                    case "host": {
                        BridgeCommands controller = getController();
                        BridgeContext.sendCommand(controller.host, "host", new JSONObject(payload));
                        promise.resolve(result);
                        return;
                    }
                    case "join": {
                        BridgeCommands controller = getController();
                        BridgeContext.sendCommand(controller.host, "join", new JSONObject(payload));
                        promise.resolve(result);
                        return;
                    }
                    case "kick": {
                        // The returned controller is not used; the call only forces the lazy
                        // controller into existence before the static kickPeer runs.
                        getController();
                        String peerId = args.optString("peerId");
                        promise.resolve(BridgeCommands.kickPeer(peerId));
                        return;
                    }
                    case "stop": {
                        BridgeCommands controller = getController();
                        Context serviceContext = controller.host;
                        // The service_active flag is cleared in the controller context's "da"
                        // preferences before the service is stopped.
                        serviceContext.getSharedPreferences("da", Context.MODE_PRIVATE).edit().putBoolean("service_active", false).apply();
                        serviceContext.stopService(new Intent(serviceContext, BridgeService.class));
                        promise.resolve(result);
                        return;
                    }
                    case "setAccent": {
                        BridgeCommands controller = getController();
                        String accentColor = args.optString("accent");
                        promise.resolve(controller.setAccentColor(accentColor));
                        return;
                    }
                    case "state": {
                        promise.resolve(getController().getStatus());
                        return;
                    }
                    case "launchGame": {
                        // This one key goes through the controller's startGame instead of a plain
                        // launch intent, which is the same path launchMinecraft takes.
                        if ("minecraft".equals(args.optString("game"))) {
                            promise.resolve(getController().startGame());
                            return;
                        }
                        // Any other key is looked up in a fixed table of package names. A key
                        // missing from the table gives null, and so gets the same resolved
                        // ok:false reply as an app that has no launch intent; neither case
                        // rejects.
                        String pkg = MapsKt.mapOf(
                                new Pair<>("minecraft", "com.mojang.minecraftpe"),
                                new Pair<>("roblox", "com.roblox.client"),
                                new Pair<>("among-us", "com.innersloth.spacemafia"),
                                new Pair<>("brawl-stars", "com.supercell.brawlstars")
                        ).get(args.optString("game"));
                        Intent launch = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
                        if (launch == null) {
                            promise.resolve("{\"ok\":false,\"error\":\"게임이 설치되어 있지 않습니다\"}");
                            return;
                        }
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                        promise.resolve(result);
                        return;
                    }
                    case "openExternal": {
                        BridgeCommands controller = getController();
                        String url = args.optString("url");
                        promise.resolve(controller.openOAuthUrl(url));
                        return;
                    }
                    case "openBatterySettings": {
                        BridgeCommands controller = getController();
                        BridgeContext bridgeContext = controller.host;
                        BridgeAction action = new BridgeAction(controller, bridgeContext);
                        // The action is posted to the main looper instead of run inline, so the
                        // promise below resolves before the action executes.
                        new Handler(bridgeContext.getMainLooper()).post(new TaskRunnable(4, action));
                        promise.resolve(result);
                        return;
                    }
                    case "launchMinecraft": {
                        promise.resolve(getController().startGame());
                        return;
                    }
                    case "closeOverlay": {
                        OverlayController overlay = OverlayController.instance;
                        // When no overlay instance exists, closing is skipped and the call still
                        // reports ok.
                        if (overlay != null) overlay.close();
                        promise.resolve(result);
                        return;
                    }
                    case "setOverlay": {
                        BridgeCommands controller = getController();
                        boolean enabled = args.optBoolean("enabled");
                        BridgeContext bridgeContext = controller.host;
                        ((SharedPreferences) bridgeContext.prefs.getValue()).edit().putBoolean("overlay_enabled", enabled).apply();
                        // The overlay flag has already been saved before this check, so it
                        // persists even when the call answers permissionRequired.
                        if (enabled && !Settings.canDrawOverlays(bridgeContext)) {
                            // Ask for the overlay permission on the main thread.
                            BridgeAction action = new BridgeAction(bridgeContext, 2);
                            new Handler(bridgeContext.getMainLooper()).post(new TaskRunnable(4, action));
                            promise.resolve("{\"ok\":false,\"permissionRequired\":true}");
                            return;
                        }
                        // Once permission is held, a running service refreshes its overlay; when
                        // no service is running, only the stored flag changes.
                        BridgeService service = BridgeService.instance;
                        if (service != null) {
                            service.updateOverlay();
                        }
                        promise.resolve(result);
                        return;
                    }
                    default:
                        break;
                }
                throw new IllegalArgumentException("지원하지 않는 요청");
            } catch (Exception error) {
                // Any exception, including JSON parse errors and the unsupported-request throw,
                // rejects with its message.
                promise.reject("NATIVE_REQUEST", error.getMessage(), error);
            }
        });
    }

    /**
     * Queues a file with the system DownloadManager and resolves with the download id as a double,
     * because the bridge carries no long type.
     */
    @ReactMethod
    public void download(final String url, final String fileName, final String auth, final Promise promise) {
        try {
            Uri uri = Uri.parse(url);
            // A token is sent only over https; plain http is taken only for a download with no token.
            if (!"https".equals(uri.getScheme()) && !("http".equals(uri.getScheme()) && auth.length() == 0)) {
                // Traced cases: https with or without a token passes; http with an empty token
                // passes; http with a token is rejected, and so is any other scheme.
                throw new IllegalArgumentException("Failed requirement.");
            }
            DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(fileName).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String downloadsDir = Environment.DIRECTORY_DOWNLOADS;
            // Characters outside ASCII letters, digits, Hangul syllables, dot, underscore, space
            // and hyphen become underscores. For example, "a/b:c.txt" is stored as "a_b_c.txt" and
            // cannot name a subdirectory of Downloads.
            Pattern noNameChars = Pattern.compile("[^a-zA-Z0-9가-힣._ -]");
            String safeName = noNameChars.matcher(fileName).replaceAll("_");
            DownloadManager.Request downloadRequest = request.setDestinationInExternalPublicDir(downloadsDir, safeName);
            // The header is added only for a non-empty token, which the scheme check has already
            // limited to https. A null auth throws on this length call and rejects with
            // DOWNLOAD_FAILED.
            if (auth.length() > 0) {
                downloadRequest.addRequestHeader("Authorization", "Bearer " + auth);
            }
            // enqueue only queues the download; completion is shown as a notification and is never
            // reported to this promise.
            long downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(downloadRequest);
            promise.resolve((double) downloadId);
        } catch (Exception error) {
            promise.reject("DOWNLOAD_FAILED", error.getMessage(), error);
        }
    }

    /**
     * Opens the system document picker for the given MIME type under request code 6101 and parks
     * the promise in picker; a successful launch leaves the promise unsettled here.
     */
    @ReactMethod
    public void pickFile(final String mime, final Promise promise) {
        Activity activity = context.getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "앱 화면에서 파일을 선택해 주세요");
            return;
        }
        // Only one pick can be pending, so a second call is refused while the first is open.
        if (picker != null) {
            promise.reject("BUSY", "파일을 선택하는 중입니다");
            return;
        }
        picker = promise;
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mime);
            // Read and persistable grants are requested so that the chosen URI can be opened
            // afterwards, for example by readFile.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            activity.startActivityForResult(intent, 6101);
        } catch (Exception error) {
            // Clearing the field on failure frees the slot for the next pick.
            picker = null;
            promise.reject("PICK_FAILED", error.getMessage(), error);
        }
    }

    /**
     * Encodes the text as UTF-8 up front and opens the create-document dialog under request code
     * 6102; the bytes wait in saving while the dialog is open.
     */
    @ReactMethod
    public void saveFile(final String fileName, final String mime, final String saveContent, final Promise promise) {
        Activity activity = context.getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "앱 화면에서 저장해 주세요");
            return;
        }
        // saveFile and saveMedia share this slot, so a pending file save blocks a media save and
        // the reverse.
        if (saving != null) {
            promise.reject("BUSY", "저장하는 중입니다");
            return;
        }
        byte[] finalContent = saveContent.getBytes(Charsets.UTF_8);
        saving = new Pair<>(promise, finalContent);
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mime);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            activity.startActivityForResult(intent, 6102);
        } catch (Exception error) {
            saving = null;
            promise.reject("SAVE_FAILED", error.getMessage(), error);
        }
    }

    /**
     * Works like saveFile but records the source URI to copy from instead of bytes, uses an empty
     * byte array in the pair, and shares request code 6102.
     */
    @ReactMethod
    public void saveMedia(final String sourceUri, final String fileName, final String mime, final Promise promise) {
        Activity activity = context.getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "앱 화면에서 저장해 주세요");
            return;
        }
        if (saving != null) {
            promise.reject("BUSY", "저장하는 중입니다");
            return;
        }
        saving = new Pair<>(promise, new byte[0]);
        savingSource = Uri.parse(sourceUri);
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mime);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            activity.startActivityForResult(intent, 6102);
        } catch (Exception error) {
            // Both fields are reset so that a failed launch leaves no stale source behind for the
            // next save.
            saving = null;
            savingSource = null;
            promise.reject("SAVE_FAILED", error.getMessage(), error);
        }
    }

    /**
     * Reads a content URI on a new non-daemon thread, keeping the bridge thread free, and resolves
     * with a map holding the bytes both as text and as base64.
     */
    @ReactMethod
    public void readFile(final String uriString, final Promise promise) {
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            try {
                InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uriString));
                // openInputStream can return null for some providers, and that case becomes a
                // rejection.
                if (stream == null) throw new IllegalStateException("파일을 열지 못했습니다");
                byte[] content;
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = stream.read(buffer);
                        if (read < 0) break;
                        // The limit is 12 × 1024 × 1024 bytes and is checked before each write, so
                        // a file of exactly 12582912 bytes passes while one more byte rejects.
                        // Reading stops at the first chunk that would cross the limit, without
                        // buffering the rest.
                        if (outputStream.size() + read > 12582912) throw new IllegalStateException("파일은 12MB 이하여야 합니다");
                        outputStream.write(buffer, 0, read);
                    }
                    content = outputStream.toByteArray();
                } finally {
                    // The stream is closed in finally, including when the size limit throws.
                    stream.close();
                }
                if (content == null) throw new IllegalStateException("파일을 열지 못했습니다");
                WritableMap map = Arguments.createMap();
                // The same bytes are returned twice: as UTF-8 text, where invalid sequences are
                // decoded as replacement characters, and as base64 for binary callers. NO_WRAP
                // leaves out line breaks.
                map.putString("text", new String(content, Charsets.UTF_8));
                map.putString("base64", Base64.encodeToString(content, Base64.NO_WRAP));
                promise.resolve(map);
            } catch (Exception error) {
                promise.reject("READ_FAILED", error.getMessage(), error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * apply updates the in-memory store at once and writes to disk in the background; there is no
     * promise, so the caller never hears of a failure.
     */
    @ReactMethod
    public void removeItem(final String key) {
        store.edit().remove(key).apply();
    }

    @ReactMethod
    public void setItem(final String key, final String value) {
        // setItem stores every value as a string, so getConstants exports these values as JSON
        // strings.
        store.edit().putString(key, value).apply();
    }

    @ReactMethod
    public void setSystemBars(final String color, final boolean light) {
        // Window changes must run on the UI thread, so the work is posted there; applySystemBars
        // holds the rules.
        UiThreadUtil.runOnUiThread(() -> applySystemBars(this, color, light));
    }

    /**
     * Asks for screen-capture consent under request code 6103 and parks the promise in recording.
     */
    @ReactMethod
    public void startRecording(final Promise promise) {
        Activity activity = context.getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "앱 화면에서 녹화를 시작해 주세요");
            return;
        }
        // The call is busy when a consent request is pending or when the recorder service already
        // holds a media recorder.
        if (recording != null || ScreenRecorderService.instance != null && ScreenRecorderService.instance.mediaRecorder != null) {
            promise.reject("BUSY", "이미 녹화 중입니다");
            return;
        }
        recording = promise;
        MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 6103);
    }

    /**
     * Stops the recorder service on the UI thread and resolves with the file's URI, name, MIME
     * type and size.
     */
    @ReactMethod
    public void stopRecording(final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            File file;
            try {
                if (ScreenRecorderService.instance != null) {
                    file = ScreenRecorderService.instance.stopRecording();
                } else {
                    file = null;
                }
                // A missing service and a service that returns no file both reject with
                // RECORD_FAILED.
                if (file == null) throw new IllegalStateException("진행 중인 녹화가 없습니다");
                WritableMap map = Arguments.createMap();
                map.putString("uri", Uri.fromFile(file).toString());
                map.putString("name", file.getName());
                map.putString("type", "video/mp4");
                // The size goes out as a double because WritableMap has no long setter.
                map.putDouble("size", (double) file.length());
                promise.resolve(map);
            } catch (Exception error) {
                promise.reject("RECORD_FAILED", error.getMessage(), error);
            }
        });
    }

    /**
     * Returns the installed font as a data URL, or an empty string when no font file exists,
     * reading on a background thread.
     */
    @ReactMethod
    public void fontData(final Promise promise) {
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            try {
                File file = new File(context.getFilesDir(), "dawn-custom-font.ttf");
                if (file.exists()) {
                    String data = "data:font/ttf;base64," + Base64.encodeToString(FilesKt.readBytes(file), Base64.NO_WRAP);
                    promise.resolve(data);
                } else {
                    promise.resolve("");
                }
            } catch (Exception error) {
                promise.reject("READ_FAILED", error.getMessage(), error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Accepts either a data URL or a content URI, writes the bytes over the single font file, and
     * then registers the typeface under "Dawn Custom", the same key the constructor uses at
     * startup.
     */
    @ReactMethod
    public void installFont(final String dataUrl, final Promise promise) {
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            try {
                File font = new File(context.getFilesDir(), "dawn-custom-font.ttf");
                if (StringsKt.startsWith(dataUrl, "data:", false)) {
                    int comma = StringsKt.indexOf(dataUrl, ",", 0, false);
                    // Everything after the first comma is treated as the base64 body, so
                    // "data:font/ttf;base64,XYZ" decodes "XYZ"; a data URL with no comma is
                    // decoded whole.
                    byte[] data = Base64.decode(comma != -1 ? dataUrl.substring(comma + 1, dataUrl.length()) : dataUrl, Base64.DEFAULT);
                    FileOutputStream stream = new FileOutputStream(font);
                    try {
                        stream.write(data);
                    } finally {
                        stream.close();
                    }
                } else {
                    // Any other string is taken as a content URI, and its contents are copied in 8
                    // KB chunks.
                    InputStream stream = context.getContentResolver().openInputStream(Uri.parse(dataUrl));
                    try {
                        FileOutputStream outputStream = new FileOutputStream(font);
                        try {
                            ByteStreamsKt.copyTo(stream, outputStream, 8192);
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        stream.close();
                    }
                }
                // The file is written before the typeface is built, so a font that fails to load
                // still replaces the stored file. A null typeface is skipped, and the promise
                // still resolves true.
                Typeface typeface = Typeface.createFromFile(font);
                FontRegistry registry = FontRegistry.instance;
                if (typeface != null) {
                    registry.fonts.put("Dawn Custom", typeface);
                }
                promise.resolve(true);
            } catch (Exception error) {
                promise.reject("FONT_FAILED", error.getMessage(), error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Decodes an image, rotates it upright from its EXIF orientation, crops in upright
     * coordinates, caps the longer side at 1600 pixels, and resolves with a JPEG data URL at
     * quality 88.
     */
    @ReactMethod
    public void cropImage(final String uriString, final double x, final double y, final double width, final double height, final Promise promise) {
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            try {
                InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uriString));
                if (stream == null) throw new IllegalStateException("이미지를 읽지 못했습니다");
                Bitmap decoded;
                try {
                    decoded = BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
                if (decoded == null) throw new IllegalStateException("이미지를 읽지 못했습니다");
                // Any failure while reading EXIF falls back to the normal orientation.
                int orientation;
                try {
                    // EXIF is read from a second stream because decoding already consumed the
                    // first one.
                    InputStream exifStream = context.getContentResolver().openInputStream(Uri.parse(uriString));
                    try {
                        orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } finally {
                        exifStream.close();
                    }
                } catch (Throwable ignored) {
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                }
                Matrix matrix = new Matrix();
                // Each listed orientation sets a matrix. Transpose is a 90° turn followed by a
                // horizontal mirror, and transverse uses 270° with the same mirror. Normal and
                // unlisted values keep the identity, so no copy is made.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.setRotate(270f);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1f, 1f);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.setScale(1f, -1f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90f);
                        matrix.postScale(-1f, 1f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(270f);
                        matrix.postScale(-1f, 1f);
                        break;
                }
                Bitmap rotated = matrix.isIdentity() ? decoded : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                // The decoded bitmap is freed once a rotated copy exists. Without rotation,
                // rotated and decoded are the same object and must be kept.
                if (rotated != decoded) decoded.recycle();
                // The rectangle is clamped into the upright bitmap. For a 1000×800 image, x = -5
                // with width 2000 gives left 0 and width 1000, and x = 1200 gives left 999 and
                // width 1. The upper bounds stay at least 1 because left is at most width − 1.
                int left = RangesKt.coerceIn((int) x, 0, rotated.getWidth() - 1);
                int top = RangesKt.coerceIn((int) y, 0, rotated.getHeight() - 1);
                Bitmap crop = Bitmap.createBitmap(rotated, left, top,
                        RangesKt.coerceIn((int) width, 1, rotated.getWidth() - left),
                        RangesKt.coerceIn((int) height, 1, rotated.getHeight() - top));
                // Limit the longer side to 1600 pixels.
                double scale = Math.min(1.0, Math.min(1600.0 / crop.getWidth(), 1600.0 / crop.getHeight()));
                // A 3200×1000 crop gives scale min(1, 0.5, 1.6) = 0.5 and becomes 1600×500, while
                // a 400×300 crop keeps scale 1. max(1, …) keeps a very thin crop from rounding to
                // zero pixels.
                Bitmap scaled = Bitmap.createScaledBitmap(crop,
                        Math.max(1, (int) (crop.getWidth() * scale)),
                        Math.max(1, (int) (crop.getHeight() * scale)), true);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 88, output);
                // The promise resolves before recycling because the encoded bytes no longer depend
                // on the bitmaps.
                promise.resolve("data:image/jpeg;base64," + Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP));
                // createBitmap and createScaledBitmap can return their input unchanged, so each
                // bitmap is recycled only when it is a distinct object, with rotated freed last.
                if (scaled != crop) scaled.recycle();
                if (crop != rotated) crop.recycle();
                rotated.recycle();
            } catch (Exception error) {
                promise.reject("CROP_FAILED", error.getMessage(), error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Paints the status and navigation bars in one parsed color and switches their light-content
     * flags, doing nothing when there is no current activity or window. A color that
     * Color.parseColor rejects throws before anything changes, and the catch swallows it, so the
     * bars stay as they were.
     */
    public static void applySystemBars(DawnNativeModule module, String color, boolean light) {
        Activity activity = module.context.getCurrentActivity();
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        try {
            window.setStatusBarColor(Color.parseColor(color));
            window.setNavigationBarColor(Color.parseColor(color));
            int flags = window.getDecorView().getSystemUiVisibility();
            // A true light sets the flag so that status bar icons are drawn dark for a light
            // background, and false clears it.
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // The light navigation bar flag exists only from API 26, so older devices change only
            // the status bar flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (light) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } catch (Throwable ignored) {
        }
    }
}
