/*
 * Product summary carried between screens as a Parcelable. Its fields are package-private so
 * SimpleProductModelParcelablePlease, in the same package, can read and write them. Both
 * writeToParcel and CREATOR delegate to that class, so the parcel's field order is whatever it
 * uses on both sides. describeContents returns 0 because no file descriptors are involved.
 */
package br.com.ixdevan.sdk.core.navigator.models.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product summary passed to the product details screen; parcelled by SimpleProductModelParcelablePlease.
 */
public class SimpleProductModel implements Parcelable {

    String productName;
    String brand;
    String seller;
    String originalPrice;
    String imageUrl;
    String id;
    String salePrice;
    boolean isNewProduct;
    String catalogConfigId;
    String salePricePercentage;
    int maxInstallments;
    double installmentPrice;
    String sellerId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SimpleProductModelParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<SimpleProductModel> CREATOR = new Creator<SimpleProductModel>() {
        public SimpleProductModel createFromParcel(Parcel source) {
            // The object is built empty and then filled from the parcel, so the no-argument
            // constructor has to stay.
            SimpleProductModel target = new SimpleProductModel();
            SimpleProductModelParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public SimpleProductModel[] newArray(int size) {
            return new SimpleProductModel[size];
        }
    };
}
