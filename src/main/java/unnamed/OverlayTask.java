/*
 * Runs one of two jobs, chosen by kind. Kind 0, built for a BridgeService, shows a floating prompt
 * when enabled and the shared state is "detect", or dismisses the worker's overlay when not
 * enabled. Kind 1 passes the message and flag to DawnNativeModule.applySystemBars. The prompt
 * holds a header, the world name, a question and two buttons, and the confirm button leads to a
 * PairAction that carries the message. The overlay view is stored on the PlayerHolder, so while it
 * stays set, later runs add nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmero.bridge.BridgeService;
import com.evmero.bridge.DawnNativeModule;

import kotlin.text.StringsKt;

public final class OverlayTask implements Runnable {
    /**
     * Fixed by the constructor used: 0 for the BridgeService form and 1 for the DawnNativeModule
     * form.
     */
    public final int kind;
    public final Object target;
    public final String message;
    public final boolean enabled;

    public OverlayTask(boolean enabled, BridgeService bridgeService, String message) {
        this.kind = 0;
        this.enabled = enabled;
        this.target = bridgeService;
        this.message = message;
    }

    public OverlayTask(DawnNativeModule reactLineService, String message, boolean enabled) {
        this.kind = 1;
        this.target = reactLineService;
        this.message = message;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0: {
                boolean show = this.enabled;
                BridgeService bridgeService = (BridgeService) this.target;
                String payload = this.message;
                if (show) {
                    String aState = BridgeService.state;
                    // Only the "detect" state builds the prompt; in any other state an enabled
                    // task does nothing.
                    if (aState.equals("detect")) {
                        // Overlay windows need the draw-over-other-apps permission. Without it the
                        // task only logs a message and shows nothing.
                        if (!Settings.canDrawOverlays(bridgeService)) {
                            BridgeService.log("월드를 찾았지만 다른 앱 위에 표시 권한이 없어 물어볼 수 없음");
                        } else {
                            // The worker is created lazily and kept on the service, so later runs
                            // reuse the same holder and its overlay.
                            if (bridgeService.worker == null) {
                                bridgeService.worker = new PlayerHolder(bridgeService, 22);
                            }
                            PlayerHolder holder = bridgeService.worker;
                            if (holder != null) {
                                String label = TunnelEngine.worldName;
                                String title = TunnelEngine.worldName;
                                // The confirm action captures the service and the payload; it is
                                // reached only through the confirm button below.
                                PairAction onConfirm = new PairAction(0, bridgeService, payload);
                                Context ctx = (Context) holder.context;
                                // Build the floating prompt only once
                                if (((LinearLayout) holder.overlayView) == null) {
                                    LinearLayout carry = new LinearLayout(ctx);
                                    // 1 is vertical orientation, and all spacing is converted from
                                    // dp through holder.dp.
                                    carry.setOrientation(1);
                                    carry.setPadding(holder.dp(20), holder.dp(18), holder.dp(20), holder.dp(16));
                                    GradientDrawable gd = new GradientDrawable();
                                    gd.setCornerRadius((float) holder.dp(16));
                                    gd.setColor(Color.parseColor("#1C1B1A"));
                                    gd.setStroke(holder.dp(1), Color.parseColor("#3A3733"));
                                    carry.setBackground(gd);

                                    TextView head = new TextView(ctx);
                                    head.setText("마인크래프트 월드가 열렸습니다");
                                    head.setTextColor(Color.parseColor("#E9E2D8"));
                                    head.setTextSize(15.0F);
                                    carry.addView(head);
                                    // Blank world names fall back to a generic label
                                    TextView nm = new TextView(ctx);
                                    {
                                        // Whitespace-only names count as blank too, so a name of
                                        // three spaces shows the fallback text.
                                        String nameTxt = StringsKt.isBlank(title) ? "이 세계" : title;
                                        nm.setText(nameTxt);
                                    }
                                    nm.setTextColor(Color.parseColor("#E8B88A"));
                                    nm.setTextSize(19.0F);
                                    nm.setPadding(0, holder.dp(4), 0, holder.dp(12));
                                    carry.addView(nm);
                                    TextView qn = new TextView(ctx);
                                    qn.setText("멀티플레이를 키시겠습니까?");
                                    qn.setTextColor(Color.parseColor("#B9B2A8"));
                                    qn.setTextSize(14.0F);
                                    carry.addView(qn);
                                    LinearLayout br = new LinearLayout(ctx);
                                    // 0 is horizontal orientation, and 8388613 is Gravity.END,
                                    // which pushes both buttons to the trailing edge.
                                    br.setOrientation(0);
                                    br.setGravity(8388613);
                                    br.setPadding(0, holder.dp(14), 0, 0);
                                    // The later button goes on the left, since children are added
                                    // in order; each button gets its own action object built on
                                    // the holder.
                                    br.addView(holder.createButton(
                                            "나중에", false,
                                            new TargetAction(4, holder)));
                                    br.addView(holder.createButton(
                                            "멀티플레이 켜기", true,
                                            new PairAction(4, holder, onConfirm)));
                                    carry.addView(br);
                                    // From API 26, windows drawn over other apps must use
                                    // TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_PHONE.
                                    int recent = Build.VERSION.SDK_INT >= 26
                                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                            : WindowManager.LayoutParams.TYPE_PHONE;
                                    // FLAG_NOT_FOCUSABLE keeps key input going to the app
                                    // underneath. -3 is PixelFormat.TRANSLUCENT, so the rounded
                                    // corners stay see-through.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                                            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, recent,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                            -3);
                                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    lp.y = holder.dp(56);
                                    // A fixed 320 dp width replaces WRAP_CONTENT, and y places the
                                    // card 56 dp below the top edge.
                                    lp.width = holder.dp(320);
                                    // If addView throws, the failure is swallowed and overlayView
                                    // stays null, so the next run builds the prompt again.
                                    try {
                                        WindowManager wm = (WindowManager) holder.windowManager;
                                        wm.addView(carry, lp);
                                        holder.overlayView = carry;
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An existing holder's overlay is dismissed; if no worker was ever made,
                    // nothing happens.
                    PlayerHolder holder = bridgeService.worker;
                    if (holder != null) {
                        holder.dismiss();
                    }
                }
            }
            break;

            default:
                DawnNativeModule.applySystemBars(
                        (DawnNativeModule) this.target, this.message, this.enabled);
                break;
        }
    }
}
