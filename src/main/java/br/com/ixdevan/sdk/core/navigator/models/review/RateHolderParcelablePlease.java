/*
 * Writes a RateHolder's text fields and its list of Rate objects to a Parcel and reads them back
 * in the same order.
 */
package br.com.ixdevan.sdk.core.navigator.models.review;

import android.os.Parcel;

import java.util.ArrayList;

public class RateHolderParcelablePlease {
    public static void writeToParcel(RateHolder target, Parcel dest, int flags) {
        dest.writeString(target.title);
        dest.writeString(target.comment);
        dest.writeString(target.nickname);
        dest.writeString(target.email);
        dest.writeString(target.location);
        dest.writeString(target.creationDate);
        // A presence byte precedes the list, so a null ratings list comes back as null rather than
        // as an empty list.
        dest.writeByte((byte) (((target.ratings != null)) ? 1 : 0));
        if ((target.ratings != null)) {
            dest.writeList(target.ratings);
        }
    }

    public static void readFromParcel(RateHolder target, Parcel in) {
        target.title = in.readString();
        target.comment = in.readString();
        target.nickname = in.readString();
        target.email = in.readString();
        target.location = in.readString();
        target.creationDate = in.readString();
        boolean has_ratings = in.readByte() == 1;
        if (has_ratings) {
            ArrayList<Rate> ratings = new ArrayList<Rate>();
            // Rate's class loader is passed so the Parcel can rebuild each element as a Rate.
            in.readList(ratings, Rate.class.getClassLoader());
            target.ratings = ratings;
        } else {
            target.ratings = null;
        }
    }
}
