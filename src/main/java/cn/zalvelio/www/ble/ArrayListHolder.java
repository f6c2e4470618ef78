/*
 * Parcelable container that carries a string list and an int array through an Android Parcel. The
 * fields are set either directly by the public constructor or rebuilt from a Parcel through
 * CREATOR.
 */
package cn.zalvelio.www.ble;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayListHolder implements Parcelable {
    private ArrayList<String> arrayList;
    private int[] typeArrayList;

    /**
     * Reads in the same order writeToParcel writes, string list first and int array second. The
     * two methods must change together, or unparcelled objects receive mismatched data.
     */
    protected ArrayListHolder(Parcel in) {
        arrayList = in.createStringArrayList();
        typeArrayList = in.createIntArray();
    }

    /**
     * Keeps the given references as passed, and the getters return those same references.
     */
    public ArrayListHolder(ArrayList<String> arrayList, int[] typeArrayList) {
        this.arrayList = arrayList;
        this.typeArrayList = typeArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(arrayList);
        dest.writeIntArray(typeArrayList);
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<ArrayListHolder> CREATOR = new Creator<ArrayListHolder>() {
        @Override
        public ArrayListHolder createFromParcel(Parcel in) {
            return new ArrayListHolder(in);
        }

        @Override
        public ArrayListHolder[] newArray(int size) {
            return new ArrayListHolder[size];
        }
    };

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public int[] getTypeArrayList() {
        return typeArrayList;
    }

    @Override
    public String toString() {
        return "ArrayListHolder{" +
                "arrayList=" + arrayList +
                ", typeArrayList=" + Arrays.toString(typeArrayList) +
                '}';
    }
}
