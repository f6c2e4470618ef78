// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
