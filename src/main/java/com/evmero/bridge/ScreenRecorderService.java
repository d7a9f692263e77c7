/*
 * Runs as a foreground service that records the screen into an MP4 file in the cache directory.
 * The start intent's projection result builds a MediaProjection, whose virtual display mirrors the
 * screen into a MediaRecorder input surface. Start success or failure is reported once through the
 * static pendingCallback, which is then cleared. The static instance points at the service only
 * while a recording runs. stopRecording tears everything down and hands back the file only if it
 * has content.
 */
package com.evmero.bridge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.io.File;

import unnamed.NotificationHelper;
import unnamed.ProjectionCallback;
import unnamed.ResultCallback;

public final class ScreenRecorderService extends Service {
  /**
   * Set only after recorder.start succeeds and cleared in stopRecording, so a non-null value means
   * a recording is running.
   */
  public static ScreenRecorderService instance;
  public static ResultCallback pendingCallback;
  public MediaProjection mediaProjection;
  public MediaRecorder mediaRecorder;
  public VirtualDisplay virtualDisplay;
  public File outputFile;

  public final File stopRecording() {
    final File file = outputFile;
    final MediaRecorder recorder = mediaRecorder;
    // The field is cleared before teardown, so the onDestroy that stopSelf triggers sees null and
    // does not stop a second time.
    mediaRecorder = null;
    // stop/reset/release 중 예외가 나도 나머지 자원은 모두 정리한다.
    if (recorder != null) {
      try {
        // stop() has its own try, so reset and release still run when it throws, for example when
        // no data was recorded.
        recorder.stop();
      } catch (Throwable ignored) {
      }
    }
    try {
      if (recorder != null) {
        recorder.reset();
      }
      if (recorder != null) {
        recorder.release();
      }
    } catch (Throwable ignored) {
    }
    if (virtualDisplay != null) {
      virtualDisplay.release();
    }
    virtualDisplay = null;
    if (mediaProjection != null) {
      mediaProjection.stop();
    }
    mediaProjection = null;
    instance = null;
    // STOP_FOREGROUND_REMOVE removes the notification too.
    stopForeground(STOP_FOREGROUND_REMOVE);
    stopSelf();
    // Returns null for a missing or zero-length file, for example when stop failed before any
    // frame was written.
    return file == null || !file.exists() || file.length() <= 0L ? null : file;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onDestroy() {
    // Tears down only if stopRecording has not already run.
    if (mediaRecorder != null) {
      stopRecording();
    }
    super.onDestroy();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    try {
      if (Build.VERSION.SDK_INT >= 26) {
        final NotificationManager manager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.prepareChannel();
        manager.createNotificationChannel(
            NotificationHelper.createChannel());
      }
      final Notification.Builder builder =
          Build.VERSION.SDK_INT >= 26
              ? NotificationHelper.newBuilder(this)
              : new Notification.Builder(this);
      final Notification notification =
          builder
              .setSmallIcon(R.drawable.ic_bridge)
              .setContentTitle("Dawn Arcade 화면 녹화 중")
              .setContentText("앱으로 돌아가 녹화를 종료할 수 있습니다")
              .build();
      // The service must be in the foreground before getMediaProjection, which newer platform
      // levels enforce for projection.
      startForeground(411, notification);

      final MediaProjectionManager projectionManager =
          (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      if (intent != null) {
        final Intent projectionData = intent.getParcelableExtra("data");
        if (projectionData != null) {
          // A missing code falls back to -1.
          final int code = intent.getIntExtra("code", -1);
          final MediaProjection projection = projectionManager.getMediaProjection(code, projectionData);
          mediaProjection = projection;
          ProjectionCallback callback = new ProjectionCallback(1, this);
          // The callback is registered before the virtual display is created, which newer platform
          // levels require.
          projection.registerCallback(callback, new Handler(getMainLooper()));

          // 너비는 최대 1080, 너비와 높이는 짝수로 맞춘다.
          final DisplayMetrics metrics = getResources().getDisplayMetrics();
          final int width = Math.min(metrics.widthPixels, 1080);
          final int evenWidth = (width / 2) * 2;
          // Height keeps the screen's aspect ratio. A 1440x3120 screen gives 1080 wide and
          // 3120/1440*1080 = 2340 high. A 721x1600 screen gives 720 wide and 1597.8 high,
          // truncated to 1597 and rounded down to 1596.
          final int height = (int) ((double) metrics.heightPixels / (double) metrics.widthPixels * evenWidth);
          final int evenHeight = (height / 2) * 2;
          final File dir = getCacheDir();
          // A millisecond timestamp in the name keeps each recording in its own file.
          final File outFile = new File(dir, "DawnArcade-" + System.currentTimeMillis() + ".mp4");
          outputFile = outFile;

          final MediaRecorder recorder = new MediaRecorder();
          // Recording runs at 30 fps and 6 Mbit/s.
          recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
          recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
          recorder.setOutputFile(outFile.getAbsolutePath());
          recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
          recorder.setVideoSize(evenWidth, evenHeight);
          recorder.setVideoFrameRate(30);
          recorder.setVideoEncodingBitRate(6000000);
          // prepare must follow all the setters and comes before getSurface.
          recorder.prepare();
          mediaRecorder = recorder;

          final MediaProjection proj = mediaProjection;
          // The input surface exists only after prepare(), and the virtual display must feed it
          // before start().
          final Surface surface = recorder.getSurface();
          final VirtualDisplay vd = proj.createVirtualDisplay(
              "DawnRecorder",
              evenWidth,
              evenHeight,
              metrics.densityDpi,
              DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
              surface,
              null,
              null);
          virtualDisplay = vd;
          recorder.start();
          instance = this;
          final ResultCallback cb = ScreenRecorderService.pendingCallback;
          if (cb != null) {
            // Success is reported only after start has returned and the instance is set.
            cb.onResult(Boolean.TRUE, null);
          }
          ScreenRecorderService.pendingCallback = null;
          // START_NOT_STICKY: the system does not restart the service with a null intent.
          return START_NOT_STICKY;
        }
      }
      // A missing intent or missing projection data lands in the catch below as a failure with
      // this message.
      throw new IllegalStateException("화면 권한이 없습니다");
    } catch (Exception e) {
      // Any failure, including one from prepare or start, reports false with its message.
      // stopRecording then releases whatever was created and stops the service.
      final ResultCallback cb = ScreenRecorderService.pendingCallback;
      if (cb != null) {
        cb.onResult(Boolean.FALSE, e.getMessage());
      }
      ScreenRecorderService.pendingCallback = null;
      stopRecording();
      return START_NOT_STICKY;
    }
  }
}
