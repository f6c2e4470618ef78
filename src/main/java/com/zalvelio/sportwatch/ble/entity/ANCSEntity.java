/*
 * A Parcelable holding thirteen per-app notification switches plus the is917ThirdPartAncs flag,
 * all false at creation. getOlderCommand and getThirdPartAncsOlderCommand each encode a subset of
 * the switches as letter pairs, and the twitter, facebook, instagram and kakaotalk switches appear
 * in neither string. All fourteen booleans travel through the Parcel as one byte each, and the
 * write order and read order must stay identical.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ANCSEntity implements Parcelable {
    private boolean msgIsOpen;
    private boolean callIsOpen;
    private boolean wechatIsOpen;
    private boolean QQIsOpen;
    private boolean linkedInIsOpen;
    private boolean lineIsOpen;
    private boolean whatAppIsOpen;
    private boolean skypeIsOpen;
    private boolean othersIsOpen;
    private boolean twitterIsOpen;
    private boolean facebookIsOpen;
    private boolean instagramIsOpen;
    private boolean kakaotalkIsOpen;

    /**
     * Neither command builder reads this flag; it only goes through the Parcel, the getter and
     * toString.
     */
    private boolean is917ThirdPartAncs = false;

    /**
     * Every switch starts off; Java defaults would give the same result, so these assignments only
     * make the initial state explicit.
     */
    public ANCSEntity() {
        msgIsOpen = false;
        callIsOpen = false;
        wechatIsOpen = false;
        QQIsOpen = false;

        lineIsOpen = false;
        skypeIsOpen = false;
        whatAppIsOpen = false;
        linkedInIsOpen = false;

        twitterIsOpen = false;
        facebookIsOpen = false;
        kakaotalkIsOpen = false;
        instagramIsOpen = false;

        othersIsOpen = false;
    }

    /**
     * Any nonzero byte reads as true. The order follows writeToParcel, with call before msg, which
     * differs from the field declaration order, and is917ThirdPartAncs comes last.
     */
    protected ANCSEntity(Parcel in) {
        callIsOpen = in.readByte() != 0;
        msgIsOpen = in.readByte() != 0;
        wechatIsOpen = in.readByte() != 0;
        QQIsOpen = in.readByte() != 0;
        linkedInIsOpen = in.readByte() != 0;
        lineIsOpen = in.readByte() != 0;
        whatAppIsOpen = in.readByte() != 0;
        skypeIsOpen = in.readByte() != 0;
        othersIsOpen = in.readByte() != 0;
        twitterIsOpen = in.readByte() != 0;
        facebookIsOpen = in.readByte() != 0;
        instagramIsOpen = in.readByte() != 0;
        kakaotalkIsOpen = in.readByte() != 0;
        is917ThirdPartAncs = in.readByte() != 0;
    }

    public static final Creator<ANCSEntity> CREATOR = new Creator<ANCSEntity>() {
        @Override
        public ANCSEntity createFromParcel(Parcel in) {
            return new ANCSEntity(in);
        }

        @Override
        public ANCSEntity[] newArray(int size) {
            return new ANCSEntity[size];
        }
    };

    public String getOlderCommand() {
        // Four letter pairs, one each for call (P), msg (M), wechat (W) and QQ (Q), each followed
        // by E if the switch is on and D otherwise. The result is always 8 characters; with only
        // call and QQ on, it is "PEMDWDQE".
        String mCommand = "P" + (callIsOpen ? "E" : "D")
                + "M" + (msgIsOpen ? "E" : "D")
                + "W" + (wechatIsOpen ? "E" : "D")
                + "Q" + (QQIsOpen ? "E" : "D");
        return mCommand;
    }

    public String getThirdPartAncsOlderCommand() {
        // Five pairs: whatApp (W), skype (S), linkedIn (L), line (I) and others (O). W stands for
        // a different switch here than in getOlderCommand. The result is always 10 characters;
        // with every switch off it is "WDSDLDIDOD".
        String mCommand = "W" + (whatAppIsOpen ? "E" : "D")
                + "S" + (skypeIsOpen ? "E" : "D")
                + "L" + (linkedInIsOpen ? "E" : "D")
                + "I" + (lineIsOpen ? "E" : "D")
                + "O" + (othersIsOpen ? "E" : "D");

        return mCommand;
    }

    public boolean isCallIsOpen() {
        return callIsOpen;
    }

    public boolean isFacebookIsOpen() {
        return facebookIsOpen;
    }

    public boolean isInstagramIsOpen() {
        return instagramIsOpen;
    }

    public boolean isIs917ThirdPartAncs() {
        return is917ThirdPartAncs;
    }

    public boolean isKakaotalkIsOpen() {
        return kakaotalkIsOpen;
    }

    public boolean isLineIsOpen() {
        return lineIsOpen;
    }

    public boolean isLinkedInIsOpen() {
        return linkedInIsOpen;
    }

    public boolean isMsgIsOpen() {
        return msgIsOpen;
    }

    public boolean isOthersIsOpen() {
        return othersIsOpen;
    }

    public boolean isQQIsOpen() {
        return QQIsOpen;
    }

    public boolean isSkypeIsOpen() {
        return skypeIsOpen;
    }

    public boolean isTwitterIsOpen() {
        return twitterIsOpen;
    }

    public boolean isWechatIsOpen() {
        return wechatIsOpen;
    }

    public boolean isWhatAppIsOpen() {
        return whatAppIsOpen;
    }

    public void setCallIsOpen(boolean callIsOpen) {
        this.callIsOpen = callIsOpen;
    }

    public void setFacebookIsOpen(boolean facebookIsOpen) {
        this.facebookIsOpen = facebookIsOpen;
    }

    public void setInstagramIsOpen(boolean instagramIsOpen) {
        this.instagramIsOpen = instagramIsOpen;
    }

    public void setIs917ThirdPartAncs(boolean is917ThirdPartAncs) {
        this.is917ThirdPartAncs = is917ThirdPartAncs;
    }

    public void setKakaotalkIsOpen(boolean kakaotalkIsOpen) {
        this.kakaotalkIsOpen = kakaotalkIsOpen;
    }

    public void setLineIsOpen(boolean lineIsOpen) {
        this.lineIsOpen = lineIsOpen;
    }

    public void setLinkedInIsOpen(boolean linkedInIsOpen) {
        this.linkedInIsOpen = linkedInIsOpen;
    }

    public void setMsgIsOpen(boolean msgIsOpen) {
        this.msgIsOpen = msgIsOpen;
    }

    public void setOthersIsOpen(boolean othersIsOpen) {
        this.othersIsOpen = othersIsOpen;
    }

    public void setQQIsOpen(boolean QQIsOpen) {
        this.QQIsOpen = QQIsOpen;
    }

    public void setSkypeIsOpen(boolean skypeIsOpen) {
        this.skypeIsOpen = skypeIsOpen;
    }

    public void setTwitterIsOpen(boolean twitterIsOpen) {
        this.twitterIsOpen = twitterIsOpen;
    }

    public void setWechatIsOpen(boolean wechatIsOpen) {
        this.wechatIsOpen = wechatIsOpen;
    }

    public void setWhatAppIsOpen(boolean whatAppIsOpen) {
        this.whatAppIsOpen = whatAppIsOpen;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        return "ANCSEntity{" +
                "callIsOpen=" + callIsOpen +
                ", msgIsOpen=" + msgIsOpen +
                ", wechatIsOpen=" + wechatIsOpen +
                ", QQIsOpen=" + QQIsOpen +
                ", linkedInIsOpen=" + linkedInIsOpen +
                ", lineIsOpen=" + lineIsOpen +
                ", whatAppIsOpen=" + whatAppIsOpen +
                ", skypeIsOpen=" + skypeIsOpen +
                ", othersIsOpen=" + othersIsOpen +
                ", twitterIsOpen=" + twitterIsOpen +
                ", facebookIsOpen=" + facebookIsOpen +
                ", instagramIsOpen=" + instagramIsOpen +
                ", kakaotalkIsOpen=" + kakaotalkIsOpen +
                ", is917ThirdPartAncs=" + is917ThirdPartAncs +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Each flag becomes byte 1 or 0, giving 14 bytes in total. The order must match the Parcel
        // constructor, or every flag after the first mismatch swaps its meaning.
        dest.writeByte((byte) (callIsOpen ? 1 : 0));
        dest.writeByte((byte) (msgIsOpen ? 1 : 0));
        dest.writeByte((byte) (wechatIsOpen ? 1 : 0));
        dest.writeByte((byte) (QQIsOpen ? 1 : 0));
        dest.writeByte((byte) (linkedInIsOpen ? 1 : 0));
        dest.writeByte((byte) (lineIsOpen ? 1 : 0));
        dest.writeByte((byte) (whatAppIsOpen ? 1 : 0));
        dest.writeByte((byte) (skypeIsOpen ? 1 : 0));
        dest.writeByte((byte) (othersIsOpen ? 1 : 0));
        dest.writeByte((byte) (twitterIsOpen ? 1 : 0));
        dest.writeByte((byte) (facebookIsOpen ? 1 : 0));
        dest.writeByte((byte) (instagramIsOpen ? 1 : 0));
        dest.writeByte((byte) (kakaotalkIsOpen ? 1 : 0));
        dest.writeByte((byte) (is917ThirdPartAncs ? 1 : 0));
    }
}
