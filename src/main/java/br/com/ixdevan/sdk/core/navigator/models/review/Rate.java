/*
 * One review rating option as a Parcelable: four package-private strings that RateParcelablePlease
 * writes and reads for both writeToParcel and CREATOR, with CREATOR first building an empty Rate
 * and then filling it.
 */
package br.com.ixdevan.sdk.core.navigator.models.review;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rating option of a review; parcelled by RateParcelablePlease.
 */
public class Rate implements Parcelable {

    String optionCode;
    String optionValue;
    String typeCode;
    String typeTitle;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RateParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Rate> CREATOR = new Creator<Rate>() {
        public Rate createFromParcel(Parcel source) {
            Rate target = new Rate();
            RateParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Rate[] newArray(int size) {
            return new Rate[size];
        }
    };
}
