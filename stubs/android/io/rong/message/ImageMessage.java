// Stand-in for RongCloud's ImageMessage ("RC:ImgMsg"): JSON {imageUri}; there is no file service, so a sent image's remote URI is its local one.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    public ImageMessage(byte[] data) {
        String uri = str(jsonOf(data), "imageUri");
        remoteUri = uri == null ? null : Uri.parse(uri);
    }

    private ImageMessage(Uri localUri) { this.localUri = localUri; }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) { return new ImageMessage(localUri); }

    public Uri getLocalUri() { return localUri; }

    public Uri getRemoteUri() { return remoteUri; }

    public void setRemoteUri(Uri remoteUri) { this.remoteUri = remoteUri; }

    @Override
    public byte[] encode() { return toBytes("imageUri", remoteUri == null ? null : remoteUri.toString()); }
}
