/*
 * One review as a Parcelable: text fields and a list of Rate, each also Parcelable. writeToParcel
 * and CREATOR both hand the package-private fields to RateHolderParcelablePlease, and CREATOR
 * fills a freshly built empty RateHolder.
 */
package br.com.ixdevan.sdk.core.navigator.models.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One review with its ratings; parcelled by RateHolderParcelablePlease.
 */
public class RateHolder implements Parcelable {

    String title;
    String comment;
    String nickname;
    String email;
    String location;
    String creationDate;
    List<Rate> ratings;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RateHolderParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<RateHolder> CREATOR = new Creator<RateHolder>() {
        public RateHolder createFromParcel(Parcel source) {
            RateHolder target = new RateHolder();
            RateHolderParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public RateHolder[] newArray(int size) {
            return new RateHolder[size];
        }
    };
}
