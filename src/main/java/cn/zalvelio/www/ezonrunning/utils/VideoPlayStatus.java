/*
 * Single shared instance whose isVideoPlaying returns false when JzvdMgr has no current player,
 * and otherwise compares that player's currentState with two values.
 */
package cn.zalvelio.www.ezonrunning.utils;

public final class VideoPlayStatus {
    public static final VideoPlayStatus INSTANCE = new VideoPlayStatus();

    private VideoPlayStatus() {
    }

    public final boolean isVideoPlaying() {
        // true while the current player reports state 3 or 1
        return cn.jzvd.JzvdMgr.getCurrentJzvd() != null
                && (cn.jzvd.JzvdMgr.getCurrentJzvd().currentState == 3 || cn.jzvd.JzvdMgr.getCurrentJzvd().currentState == 1);
    }
}
