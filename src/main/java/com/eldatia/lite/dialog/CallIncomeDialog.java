/*
 * Full-screen incoming-call dialog that rings, counts elapsed time and ends the call on its own if
 * nobody answers. initViews sizes the window, creates a looping ringtone, wires the accept and
 * refuse buttons, loads the caller photo and attaches a tick callback to the timer. showIncoming
 * then shows the dialog, starts the ringtone and the timer, and launches a coroutine that loads
 * the caller details. Both the timeout path and any other close go through dismiss, which stops
 * and releases the ringtone and stops the timer.
 */
package com.eldatia.lite.dialog;

import androidx.viewbinding.ViewBindings;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.bumptech.glide.Glide;
import com.eldatia.lib.utils.CallTimer;
import com.eldatia.lib.utils.TimerCallback;
import com.eldatia.lite.R;
import com.eldatia.lite.UserPreferences;
import com.eldatia.lite.databinding.CallIncomeBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ui.BindingDialog;

public final class CallIncomeDialog extends BindingDialog<CallIncomeBinding> {
    /**
     * Created once in the constructor, so initViews can attach its tick callback before
     * showIncoming starts it.
     */
    public final CallTimer countdownTimer;
    /**
     * Fixed at 40 in the constructor; the tick callback compares whole elapsed seconds against it.
     */
    public final int timeoutSeconds;
    /**
     * Optional; when null, a timeout still dismisses the dialog but notifies nobody.
     */
    public CallStateListener listener;
    public MediaPlayer ringtonePlayer;
    public Long callerId;
    /**
     * Read only when initViews runs, so changing it afterwards does not reload the avatar.
     */
    public Uri photoUri;
    public CallIncomeDialog(Activity activity) {
        super(activity);
        this.timeoutSeconds = 40;
        this.countdownTimer = new CallTimer();
    }
    @Override
    public final void initViews() {
        WindowManager.LayoutParams layoutParams;
        // getWindow can return null, so each step below checks the window and its attributes
        // before use.
        Window window = this.getWindow();
        if (window != null) {
            layoutParams = window.getAttributes();
        } else {
            layoutParams = null;
        }
        if (layoutParams != null) {
            // The dialog fills the screen in both directions.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (window != null) {
            window.setAttributes(layoutParams);
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, which is why every
        // later use of ringtonePlayer is null-checked.
        this.ringtonePlayer = MediaPlayer.create(this.getContext(), R.raw.ringing);
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        this.getBinding().ivRefuse.setOnClickListener(new adapters.ClickHandler(this, 1));
        this.getBinding().ivAccept.setOnClickListener(new DialogClickListener(this, 0));
        // Load the caller photo into the avatar view; failures are ignored.
        try {
            Glide.with(this.getBinding().ivPhoto).load(this.photoUri).centerCrop()
                    .into(this.getBinding().ivPhoto);
        } catch (Exception ignored) {
        }
        CallTimer timer = this.countdownTimer;
        // Ends the call automatically once it has rung for timeoutSeconds.
        TimerCallback callback = new TimerCallback() {
            @Override
            public final void onTick(long elapsedMillis) {
                // Integer division truncates, so 39999 ms counts as 39 seconds and the call ends
                // on the first tick at or after 40000 ms.
                long elapsedSeconds = elapsedMillis / 1000;
                CallIncomeDialog dialog = CallIncomeDialog.this;
                if (elapsedSeconds >= dialog.timeoutSeconds) {
                    // Sets a shared static in UserPreferences before the listener is notified.
                    UserPreferences.storeVersion = 1;
                    dialog.countdownTimer.stop();
                    CallStateListener stateListener = CallIncomeDialog.this.listener;
                    if (stateListener != null) {
                        // Passes true for the timedOut argument, then the dialog closes itself.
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
        timer.setListener(callback);
    }
    @Override
    public final CallIncomeBinding createBinding() {
        View root = this.getLayoutInflater().inflate(R.layout.dialog_call_income2, null, false);
        // missingId always holds the ID about to be looked up, so the exception names the first
        // absent view; if iv_photo is missing, for example, the message carries the resource name
        // of R.id.iv_photo.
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
                            // The root is cast to ConstraintLayout, so a layout with another root
                            // type throws ClassCastException here.
                            return new CallIncomeBinding((ConstraintLayout) root, ivAccept, ivPhoto, ivRefuse, tvCoins, tvName);
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public final void showIncoming(LifecycleCoroutineScope scope) {
        // Ringtone and timer start together with the dialog, so the 40-second limit counts from
        // the moment it is shown.
        this.show();
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        this.countdownTimer.start();
        // The loader runs in the given lifecycle scope and receives this dialog, so it is
        // cancelled with that lifecycle, not by dismiss.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> CallIncomeDialogDetailLoaderKt.loadDetail(s, this, c));
    }
    @Override
    public final void dismiss() {
        // Runs on every close, including the timeout path, so the ring and the timer end whenever
        // the dialog closes through here.
        super.dismiss();
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        this.countdownTimer.stop();
    }
    /**
     * Callback for call outcomes; onCallEnded receives true when the countdown reaches
     * timeoutSeconds.
     */
    public interface CallStateListener {
        void onCallAccepted();
        void onCallEnded(boolean timedOut);
    }
}
