/*
 * Inflates activity_video_call2 and binds thirteen views of the call screen. They are an EditText,
 * five ImageViews, name and time labels, the DialingView, the SVGA player, the message list, a
 * TextureView and a SurfaceView. bind hands one id array to CallViews.find and casts the returned
 * array by index. The ids array and the casts therefore form one ordered list.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.eldatia.lite.R;
import com.eldatia.lite.wiget.DialingView;
import com.opensource.svgaplayer.SVGAImageView;

public final class VideoTalkBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final EditText edContent;
    public final ImageView ivGift, ivHangUp, ivMic, ivReport, ivSwitchCamera;
    public final TextView tvName, tvTime;
    public final DialingView videoDialingView;
    public final SVGAImageView giftSvga;
    public final RecyclerView videoMsgRecycler;
    public final TextureView videoMyself;
    public final SurfaceView videoLayout;

    public VideoTalkBinding(ConstraintLayout root, EditText edContent, ImageView ivGift, ImageView ivHangUp, ImageView ivMic,
            ImageView ivReport, ImageView ivSwitchCamera, TextView tvName, TextView tvTime, DialingView videoDialingView,
            SVGAImageView giftSvga, RecyclerView videoMsgRecycler, TextureView videoMyself, SurfaceView videoLayout) {
        this.root = root; this.edContent = edContent; this.ivGift = ivGift; this.ivHangUp = ivHangUp; this.ivMic = ivMic;
        this.ivReport = ivReport; this.ivSwitchCamera = ivSwitchCamera; this.tvName = tvName; this.tvTime = tvTime;
        this.videoDialingView = videoDialingView; this.giftSvga = giftSvga;
        this.videoMsgRecycler = videoMsgRecycler; this.videoMyself = videoMyself; this.videoLayout = videoLayout;
    }

    @Override
    public ConstraintLayout getRoot() { return root; }

    public static VideoTalkBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static VideoTalkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot is false so the returned view is the layout's root for bind; attach true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_call2, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static VideoTalkBinding bind(View root) {
        // Indexes run from 0 to 12. Field names do not always match ids: videoGiftAnimation fills
        // giftSvga and video_other fills videoLayout.
        int[] ids = {R.id.ed_content, R.id.iv_gift, R.id.iv_hang_up, R.id.iv_mic, R.id.iv_report, R.id.iv_switch_camera, R.id.tv_name,
                R.id.tv_time, R.id.videoDialingView, R.id.videoGiftAnimation, R.id.videoMsgRecycler, R.id.videoMyself, R.id.video_other};
        View[] v = CallViews.find(root, ids);
        // Each cast takes the element at the same index as its id, e.g. v[9] from
        // videoGiftAnimation as SVGAImageView. Inserting an id in the middle shifts every later
        // index.
        return new VideoTalkBinding((ConstraintLayout) root, (EditText) v[0], (ImageView) v[1], (ImageView) v[2], (ImageView) v[3],
                (ImageView) v[4], (ImageView) v[5], (TextView) v[6], (TextView) v[7], (DialingView) v[8], (SVGAImageView) v[9],
                (RecyclerView) v[10], (TextureView) v[11], (SurfaceView) v[12]);
    }
}
