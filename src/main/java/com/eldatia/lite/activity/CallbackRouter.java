package com.eldatia.lite.activity;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;

import org.json.JSONObject;

/**
 * 多功能回调处理器
 */
public final class CallbackRouter implements
        IZegoDestroyCompletionCallback,
        FeatureManager.Callback,
        FacebookSdk.GraphRequestCreator,
        Bundleable.Creator,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        Consumer,
        Id3Decoder.FramePredicate,
        LibraryVersionComponent.VersionExtractor {


    /**
     * Selects the target of each switch. A value a switch does not list takes that switch's
     * default, so the mode must match the interface the instance is used as.
     */
    public final int mode;

    public CallbackRouter(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCompleted(boolean success) {
        // Modes 1, 2, 4 and 5 have their own targets. Mode 3 and every unlisted value, such as 0
        // or 7, call InstrumentManager.a.
        switch (mode) {
            case 1:
                FacebookSdk.a(success);
                break;
            case 2:
                FacebookSdk.b(success);
                break;
            case 3:
            default:
                InstrumentManager.a(success);
                break;
            case 4:
                AppEventsManager$start$1.b(success);
                break;
            case 5:
                AppEventsManager$start$1.d(success);
                break;
        }
    }

    @Override
    public GraphRequest createPostRequest(AccessToken accessToken, String s, JSONObject jsonObject, GraphRequest.Callback callback) {
        // Ignores mode and always delegates with the same arguments.
        return FacebookSdk.i(accessToken, s, jsonObject, callback);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {

        // Modes 7, 9 to 16 and 20 to 22 each pick their own decoder. Mode 23 and every unlisted
        // value, such as 8 or 17, decode a VideoSize.
        switch (mode) {
            case 7:
                return ExoPlaybackException.a(bundle);
            case 9:
                return Format.a(bundle);
            case 10:
                return MediaItem.ClippingConfiguration.a(bundle);
            case 11:
                return MediaMetadata.a(bundle);
            case 12:
                return PercentageRating.b(bundle);
            case 13:
                return Player.Commands.a(bundle);
            case 14:
                return StarRating.b(bundle);
            case 15:
                return ThumbRating.b(bundle);
            case 16:
                return Timeline.Window.a(bundle);
            case 20:
                return TrackGroup.a(bundle);
            case 21:
                return AdPlaybackState.AdGroup.a(bundle);
            case 22:
                return Cue.a(bundle);
            case 23:
            default:
                return VideoSize.a(bundle);
        }
    }

    /**
     * Ignores mode. The argument is cast without a check, so anything other than a Player.Listener
     * throws ClassCastException.
     */
    @Override
    public void invoke(Object o) {
        ((Player.Listener) o).onSeekProcessed();
    }

    @Override
    public void invoke(Object o1, FlagSet o2) {
        // Ignores mode. The first argument must be an AnalyticsListener or the cast throws.
        DefaultAnalyticsCollector.i0((AnalyticsListener) o1, o2);
    }

    @Override
    public void accept(Object o) {
        ((DrmSessionEventListener.EventDispatcher)o).drmKeysRemoved();
    }

    @Override
    public boolean evaluate(int i, int i1, int i2, int i3, int i4) {
        // Ignores mode and passes all five ints through in order.
        return Id3Decoder.a(i,i1, i2,i3,i4);
    }

    @Override
    public String extract(Object o) {
        String tag = null;
        // Only mode 24 uses b; every other mode uses a. Either way the argument must be a Context
        // or the cast throws.
        switch (mode) {
            case 24:
                tag =FirebaseCommonRegistrar.b((Context)o);
                break;
            default:
                tag =FirebaseCommonRegistrar.a((Context)o);
                break;
        }
        return tag;
    }


    /**
     * Intentionally empty, since nothing is needed when destruction completes.
     */
    @Override
    public void onDestroyCompletion() {
    }

}
