package com.eldatia.lite.dialog;

import androidx.viewbinding.ViewBindings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.eldatia.lib.utils.CallTimer;
import com.eldatia.lib.utils.TimerCallback;
import com.eldatia.lite.R;
import com.eldatia.lite.UserPreferences;
import databinding.CallIncomeBinding;
import ui.BindingDialog;

/**
 * Full-screen incoming-call dialog. It rings in a loop and ends the call itself after
 * timeoutSeconds of ringing.
 */
public final class CallIncomeDialog extends BindingDialog {
    public static final int IDLE = 0;
    public final CallTimer countdownTimer;
    public final int timeoutSeconds;
    public CallStateListener listener;
    public MediaPlayer ringtonePlayer;
    public Long callerId;
    public Uri photoUri;
    public CallIncomeDialog(Activity activity) {
        super(activity);
        // The ring timeout in whole seconds, which onTick compares against elapsed time.
        this.timeoutSeconds = 40;
        this.countdownTimer = new CallTimer();
    }
    @Override
    public final void initViews() {
        WindowManager.LayoutParams layoutParams;
        Window window = this.getWindow();
        // getWindow can return null, so both the attribute read and the write are guarded.
        if (window != null) {
            layoutParams = window.getAttributes();
        } else {
            layoutParams = null;
        }
        if (layoutParams != null) {
            // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
            layoutParams.width = -1;
        }
        if (layoutParams != null) {
            layoutParams.height = -1;
        }
        Window window2 = this.getWindow();
        if (window2 != null) {
            window2.setAttributes(layoutParams);
        }
        // MediaPlayer.create returns null on failure, which is why every use of the player is
        // null-checked.
        this.ringtonePlayer = MediaPlayer.create(this.getContext(), R.raw.ringing);
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        ((CallIncomeBinding) this.getBinding()).ivRefuse.setOnClickListener(new adapters.b_2(this, 1));
        ((CallIncomeBinding) this.getBinding()).ivAccept.setOnClickListener(new d_2(this, 0));
        // Load the caller photo into the avatar view; failures are ignored.
        try {
            com.bumptech.glide.f_2 requestManager = com.bumptech.glide.b_2.e(((CallIncomeBinding) this.getBinding()).ivPhoto);
            Uri uri = this.photoUri;
            com.bumptech.glide.e requestBuilder = new com.bumptech.glide.e<>(requestManager.a, requestManager, Drawable.class, requestManager.b);
            requestBuilder.J = uri;
            requestBuilder.L = true;
            ((com.bumptech.glide.e) requestBuilder.t(DownsampleStrategy.c, new com.bumptech.glide.load.resource.bitmap.f_2()))
                    .z(((CallIncomeBinding) this.getBinding()).ivPhoto);
        } catch (Exception ignored) {
        }
        CallTimer timer = this.countdownTimer;
        // Ends the call automatically once it has rung for timeoutSeconds.
        TimerCallback callback = new TimerCallback() {
            @Override
            public final void onTick(long elapsedMillis) {
                // Integer division truncates. 39999 ms counts as 39 s, so the timeout fires on the
                // first tick at or past 40000 ms.
                long elapsedSeconds = elapsedMillis / 1000;
                CallIncomeDialog dialog = CallIncomeDialog.this;
                if (elapsedSeconds >= dialog.timeoutSeconds) {
                    UserPreferences.storeVersion = 1;
                    // The timer stops before the listener is notified and the dialog dismissed, so
                    // a later tick cannot repeat the end sequence.
                    dialog.countdownTimer.stop();
                    CallStateListener stateListener = CallIncomeDialog.this.listener;
                    if (stateListener != null) {
                        stateListener.onCallEnded(true);
                    }
                    CallIncomeDialog.this.dismiss();
                }
            }
            @Override
            public final void onStart() {
            }
            @Override
            public final void onStop() {
            }
        };
        // Only the callback is attached here; the timer starts in showIncoming.
        timer.callback = callback;
    }
    @Override
    public final ViewBinding createBinding() {
        View root = this.getLayoutInflater().inflate(R.layout.dialog_call_income2, null, false);
        // missingId tracks the view being looked up, so the exception names the first view that is
        // absent.
        int missingId = R.id.iv_accept;
        ImageView ivAccept = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_accept);
        if (ivAccept != null) {
            missingId = R.id.iv_photo;
            ImageFilterView ivPhoto = (ImageFilterView) ViewBindings.findChildViewById(root, R.id.iv_photo);
            if (ivPhoto != null) {
                missingId = R.id.iv_refuse;
                ImageView ivRefuse = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_refuse);
                if (ivRefuse != null) {
                    missingId = R.id.tv_coins;
                    TextView tvCoins = (TextView) ViewBindings.findChildViewById(root, R.id.tv_coins);
                    if (tvCoins != null) {
                        missingId = R.id.tv_name;
                        TextView tvName = (TextView) ViewBindings.findChildViewById(root, R.id.tv_name);
                        if (tvName != null) {
                            return new CallIncomeBinding((ConstraintLayout) root, ivAccept, ivPhoto, ivRefuse, tvCoins, tvName);
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * Shows the dialog, starts the ringtone and the timeout, then launches the detail query in the
     * given scope.
     */
    public final void showIncoming(LifecycleCoroutineScopeImpl scope) {
        this.show();
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        this.countdownTimer.start();
        kotlin.reflect.p_2.x(scope, null, null, new CallIncomeDialog$queryDetail$1(this, null), 3);
    }
    @Override
    public final void dismiss() {
        // Stops the ringing and the timer on every dismissal, including the timeout path.
        super.dismiss();
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        this.countdownTimer.stop();
    }
    public interface CallStateListener {
        void onCallCancelled();
        void onCallEnded(boolean ended);
    }
}
