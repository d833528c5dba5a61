/*
 * Immutable pair of cut bounds that can travel in an Intent or Bundle as a Parcelable.
 */
package com.vallavan.FileConverter.List_view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The start and end of a cut, in milliseconds.
 */
public class model_ implements Parcelable {
    private final int start;
    private final int end;

    public model_(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Reads start, then end, in the same order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    protected model_(Parcel in) {
        start = in.readInt();
        end = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild a model_ from a Parcel.
     */
    public static final Creator<model_> CREATOR = new Creator<model_>() {
        @Override
        public model_ createFromParcel(Parcel in) {
            return new model_(in);
        }

        @Override
        public model_[] newArray(int size) {
            return new model_[size];
        }
    };

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
    }
}
