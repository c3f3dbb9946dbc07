// Stand-in for SVGAPlayer's SVGAParser: reads the asset or URL off the main thread and reports the result on it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

public class SVGAParser {
    private static final SVGAParser shareParser = new SVGAParser();
    private Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static SVGAParser shareParser() {
        return shareParser;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), callback);
    }

    public void decodeFromURL(final URL url, ParseCompletion callback) {
        decode(url::openStream, callback);
    }

    private void decode(final Callable<InputStream> source, final ParseCompletion callback) {
        new Thread(() -> {
            byte[] bytes = null;
            try (InputStream in = source.call()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                bytes = out.toByteArray();
            } catch (Exception ignored) {
            }
            // Any non-empty byte stream counts as success and is kept unparsed, whereas
            // SVGAPlayer's parser decodes the movie and sprite data and calls onError when it
            // cannot.
            final SVGAVideoEntity entity = bytes == null || bytes.length == 0 ? null : new SVGAVideoEntity(bytes);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback == null) return;
                if (entity != null) callback.onComplete(entity);
                else callback.onError();
            });
        }).start();
    }
}
