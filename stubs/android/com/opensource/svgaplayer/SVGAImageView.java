// Stand-in for SVGAPlayer's SVGAImageView: draws nothing; started with a video it reports start and, for a finite loop count, finish.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finish;
    private boolean animating;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        handler.removeCallbacks(finish);
        animating = true;
        // onStep is reported once, at frame 0. With a loop count above zero, onFinished follows on
        // the next main-looper pass with no frames played, while SVGAPlayer steps through every
        // frame of each loop first.
        if (callback != null) callback.onStep(0, 0.0);
        if (loops > 0) handler.post(finish);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        animating = false;
        if (clear) videoItem = null;
    }

    private void finish() {
        stopAnimation(clearsAfterStop);
        if (callback != null) callback.onFinished();
    }
}
