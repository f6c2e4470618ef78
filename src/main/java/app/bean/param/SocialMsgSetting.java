/*
 * Abstract base for message settings. It fixes the message type at construction and keeps a
 * sequence number, starting at 0, and a maxCount, starting at 4, which callers may change.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.ESocailMsg;

public abstract class SocialMsgSetting {
    private int sequence = 0;
    private int maxCount = 4;
    private ESocailMsg msgType;

    public SocialMsgSetting(ESocailMsg msgType) {
        this.msgType = msgType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSequence() {
        return sequence;
    }

    public ESocailMsg getMsgType() {
        return msgType;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
