/*
 * Inflates activity_message_detail and looks up the chat screen's views by id, storing them as
 * final fields. Both inflate overloads end in bind, which checks the ids one after another. At the
 * first missing id it throws a NullPointerException that names the resource. The view found under
 * video_work_layout is not kept raw: it is wrapped through LayoutWorkInfoBinding.bind, so the
 * screen reaches it as a nested binding. The root must be a FrameLayout for the final cast.
 */
package com.eldatia.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.eldatia.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for activity_message_detail.xml. */
public final class MessageDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView ivCall;

    @NonNull
    public final TextView ivMore;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView messageRecyclerView;

    @NonNull
    public final TextView ivPhoto;

    @NonNull
    public final EditText etMessage;

    @NonNull
    public final TextView ivGift;

    @NonNull
    public final SVGAImageView giftView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Nested binding for the video_work_layout view; its root is that WorkInfoView itself.
     */
    @NonNull
    public final LayoutWorkInfoBinding videoWorkLayout;

    public MessageDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView ivBack, @NonNull TextView tvName, @NonNull TextView ivCall, @NonNull TextView ivMore, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView messageRecyclerView, @NonNull TextView ivPhoto, @NonNull EditText etMessage, @NonNull TextView ivGift, @NonNull SVGAImageView giftView, @NonNull ProgressBar progressBar, @NonNull LayoutWorkInfoBinding videoWorkLayout) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvName = tvName;
        this.ivCall = ivCall;
        this.ivMore = ivMore;
        this.refreshLayout = refreshLayout;
        this.messageRecyclerView = messageRecyclerView;
        this.ivPhoto = ivPhoto;
        this.etMessage = etMessage;
        this.ivGift = ivGift;
        this.giftView = giftView;
        this.progressBar = progressBar;
        this.videoWorkLayout = videoWorkLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root rather than the parent.
        // Attaching happens on the next line, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static MessageDetailBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches the root's descendants. Each lookup is followed
        // by a null check, so a layout without that id fails here rather than later in screen
        // code.
        TextView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
        if (ivBack == null) return missing(rootView, R.id.iv_back);
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
        if (tvName == null) return missing(rootView, R.id.tv_name);
        TextView ivCall = ViewBindings.findChildViewById(rootView, R.id.iv_call);
        if (ivCall == null) return missing(rootView, R.id.iv_call);
        TextView ivMore = ViewBindings.findChildViewById(rootView, R.id.iv_more);
        if (ivMore == null) return missing(rootView, R.id.iv_more);
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
        if (refreshLayout == null) return missing(rootView, R.id.refresh_layout);
        // The field messageRecyclerView is filled from the id recycler_view, so renaming one does
        // not rename the other.
        RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (messageRecyclerView == null) return missing(rootView, R.id.recycler_view);
        TextView ivPhoto = ViewBindings.findChildViewById(rootView, R.id.iv_photo);
        if (ivPhoto == null) return missing(rootView, R.id.iv_photo);
        EditText etMessage = ViewBindings.findChildViewById(rootView, R.id.et_message);
        if (etMessage == null) return missing(rootView, R.id.et_message);
        TextView ivGift = ViewBindings.findChildViewById(rootView, R.id.iv_gift);
        if (ivGift == null) return missing(rootView, R.id.iv_gift);
        SVGAImageView giftView = ViewBindings.findChildViewById(rootView, R.id.gift_view);
        if (giftView == null) return missing(rootView, R.id.gift_view);
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
        if (progressBar == null) return missing(rootView, R.id.progress_bar);
        // The lookup keeps a plain View; the cast to WorkInfoView happens inside
        // LayoutWorkInfoBinding.bind. A wrong view type therefore surfaces as ClassCastException,
        // not as the missing-view NullPointerException.
        View videoWorkLayoutView = ViewBindings.findChildViewById(rootView, R.id.video_work_layout);
        if (videoWorkLayoutView == null) return missing(rootView, R.id.video_work_layout);
        LayoutWorkInfoBinding videoWorkLayout = LayoutWorkInfoBinding.bind(videoWorkLayoutView);
        // The cast of the root to FrameLayout comes last, after every id has been found.
        return new MessageDetailBinding((FrameLayout) rootView, ivBack, tvName, ivCall, ivMore, refreshLayout, messageRecyclerView, ivPhoto, etMessage, ivGift, giftView, progressBar, videoWorkLayout);
    }

    /**
     * Declared to return a binding only so bind can write return missing(...); it never returns
     * and always throws. getResourceName turns the int id into its package:type/name form for the
     * message.
     */
    private static MessageDetailBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
