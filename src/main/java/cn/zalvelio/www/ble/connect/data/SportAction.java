/*
 * Wraps a single int so it can travel in a Parcel. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, must write and read the same fields in the same order.
 */
package cn.zalvelio.www.ble.connect.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>SportAction</b>
 * <br>运动控制指令，action 为指令码
 */
public class SportAction implements Parcelable {

    private int action;

    public SportAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
    }

    @Override
    public String toString() {
        return "SportAction{" +
                "action=" + action +
                '}';
    }

    protected SportAction(Parcel in) {
        this.action = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<SportAction> CREATOR = new Parcelable.Creator<SportAction>() {
        @Override
        public SportAction createFromParcel(Parcel source) {
            return new SportAction(source);
        }

        @Override
        public SportAction[] newArray(int size) {
            return new SportAction[size];
        }
    };
}
