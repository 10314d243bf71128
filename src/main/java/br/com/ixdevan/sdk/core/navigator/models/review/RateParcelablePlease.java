/*
 * Writes a Rate's four strings to a Parcel and reads them back. The read order must match the
 * write order: option code and value first, then type code and title.
 */
package br.com.ixdevan.sdk.core.navigator.models.review;

import android.os.Parcel;

public class RateParcelablePlease {
    public static void writeToParcel(Rate target, Parcel dest, int flags) {
        dest.writeString(target.optionCode);
        dest.writeString(target.optionValue);
        dest.writeString(target.typeCode);
        dest.writeString(target.typeTitle);
    }

    public static void readFromParcel(Rate target, Parcel in) {
        target.optionCode = in.readString();
        target.optionValue = in.readString();
        target.typeCode = in.readString();
        target.typeTitle = in.readString();
    }
}
