/*
 * Holds a type's name, three icon strings and an int id, and implements Parcelable so instances
 * can pass through an Android Parcel. writeToParcel writes the five fields in a fixed order, the
 * Parcel constructor reads them back in that same order, and CREATOR uses that constructor to
 * rebuild instances and builds arrays of the requested size.
 */
package com.selreza.www.baoxuexiapp.model.learninfo;

import android.os.Parcel;
import android.os.Parcelable;

public class LearnInfoTypeData implements Parcelable {
    private String typename;
    private String icon;
    private String detailicon;
    private String smallIcon;
    private int id;

    public String getTypename() {
        return typename;
    }

    public LearnInfoTypeData setTypename(String typename) {
        this.typename = typename;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public LearnInfoTypeData setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getDetailicon() {
        return detailicon;
    }

    public LearnInfoTypeData setDetailicon(String detailicon) {
        this.detailicon = detailicon;
        return this;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public LearnInfoTypeData setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public int getId() {
        return id;
    }

    public LearnInfoTypeData setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only content flag describeContents
        // can report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: typename, icon, detailicon, smallIcon, then id; a new field must go at
        // the same position in the Parcel constructor, or every later read shifts and fields get
        // wrong values.
        dest.writeString(this.typename);
        dest.writeString(this.icon);
        dest.writeString(this.detailicon);
        dest.writeString(this.smallIcon);
        dest.writeInt(this.id);
    }

    /**
     * Leaves every string null and id 0, for filling in through the chained setters.
     */
    public LearnInfoTypeData() {
    }

    /**
     * Reads must mirror writeToParcel exactly, since a Parcel stores only values by position, not
     * field names.
     */
    protected LearnInfoTypeData(Parcel in) {
        this.typename = in.readString();
        this.icon = in.readString();
        this.detailicon = in.readString();
        this.smallIcon = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR when it unparcels the type.
     */
    public static final Parcelable.Creator<LearnInfoTypeData> CREATOR = new Parcelable.Creator<LearnInfoTypeData>() {
        @Override
        public LearnInfoTypeData createFromParcel(Parcel source) {
            return new LearnInfoTypeData(source);
        }

        @Override
        public LearnInfoTypeData[] newArray(int size) {
            // Returns an array of the given length whose slots are all null.
            return new LearnInfoTypeData[size];
        }
    };
}
