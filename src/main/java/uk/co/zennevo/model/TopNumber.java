/*
 * Parcelable pair of a number string and its views count string, so instances can be passed
 * between Android components. Both fields are kept as strings. Parcel reading and writing use the
 * same field order, number then views, and the no-argument constructor leaves both empty rather
 * than null.
 */
package uk.co.zennevo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Klasa encyjna przechowujaca numer i liczbe jego wyswietlen
 * <p>
 * Implementuje interfejs {@link Parcelable} w celu przekazywania obiektu
 */
public class TopNumber implements Parcelable {
    private String number;
    private String views;

    /**
     * Android finds this static CREATOR field by name when rebuilding TopNumber objects or arrays
     * from a parcel.
     */
    public static final Creator<TopNumber> CREATOR = new Creator<TopNumber>() {
        @Override
        public TopNumber createFromParcel(Parcel in) {
            return new TopNumber(in);
        }

        @Override
        public TopNumber[] newArray(int size) {
            return new TopNumber[size];
        }
    };

    /**
     * Must read in the same order that writeToParcel writes, or number and views would be swapped.
     */
    protected TopNumber(Parcel in) {
        number = in.readString();
        views = in.readString();
    }

    public TopNumber() {
        number = "";
        views = "";
    }

    public TopNumber(String number, String views) {
        this.number = number;
        this.views = views;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(views);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }
}
