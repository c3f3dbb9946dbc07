// Stand-in for RongCloud's HQVoiceMessage ("RC:HQVCMsg"): kept as the JSON it arrived with.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MessageContent {
    private final byte[] data;

    public HQVoiceMessage(byte[] data) { this.data = data; }

    @Override
    public byte[] encode() { return data; }
}
