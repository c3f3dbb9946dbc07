// Stand-in for RongCloud's TextMessage ("RC:TxtMsg"): JSON {content, extra}.
package io.rong.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage(byte[] data) {
        JSONObject j = jsonOf(data);
        content = str(j, "content");
        extra = str(j, "extra");
    }

    private TextMessage(String content) { this.content = content; }

    public static TextMessage obtain(String text) { return new TextMessage(text); }

    public String getContent() { return content; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    public void setLocalExtra(String localExtra) { this.extra = localExtra; }

    @Override
    public byte[] encode() { return toBytes("content", content, "extra", extra); }
}
