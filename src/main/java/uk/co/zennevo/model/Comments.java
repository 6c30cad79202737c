/*
 * Parcelable record of a phone number, its rating and comment text, so a list of these can travel
 * in an intent extra, as StatsFragment reads it. writeToParcel and the Parcel constructor handle
 * the three strings in the same order; changing one without the other would silently swap field
 * values.
 */
package uk.co.zennevo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Klasa encyjna przechowujaca komentarz do numeru
 * <p>
 * Implementuje interfejs {@link Parcelable} w celu przekazywania obiektu
 */
public class Comments implements Parcelable {
    private String tel_number;
    private String rating;
    private String comment;

    /**
     * Starts every field as an empty string, so a default-built object never hands null to callers
     * such as StatsFragment, which calls length() on tel_number.
     */
    public Comments() {
        tel_number = "";
        rating = "";
        comment = "";
    }

    public Comments(String tel_number, String rating, String comment) {
        this.tel_number = tel_number;
        this.rating = rating;
        this.comment = comment;
    }

    /**
     * Reads in exactly the order writeToParcel writes: tel_number, rating, comment.
     */
    protected Comments(Parcel in) {
        tel_number = in.readString();
        rating = in.readString();
        comment = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray supplies
     * typed arrays when arrays of Comments are unparcelled.
     */
    public static final Creator<Comments> CREATOR = new Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments(in);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };

    public String getTel_number() {
        return tel_number;
    }

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public void setTel_number(String tel_number) {
        this.tel_number = tel_number;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tel_number);
        dest.writeString(rating);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }
}
