/*
 * Copies a SimpleProductModel's fields into and out of an Android Parcel. A Parcel is a flat
 * stream without field names, so readFromParcel must read the same fields in the same order and
 * types that writeToParcel writes. A new field has to go into both methods at the same position.
 */
package br.com.ixdevan.sdk.core.navigator.models.product;

import android.os.Parcel;

public class SimpleProductModelParcelablePlease {
    public static void writeToParcel(SimpleProductModel target, Parcel dest, int flags) {
        dest.writeString(target.productName);
        dest.writeString(target.brand);
        dest.writeString(target.seller);
        dest.writeString(target.originalPrice);
        dest.writeString(target.imageUrl);
        dest.writeString(target.id);
        dest.writeString(target.salePrice);
        // A boolean travels as one byte, 1 for true and 0 for false; the reader maps only 1 back
        // to true.
        dest.writeByte((byte) (target.isNewProduct ? 1 : 0));
        dest.writeString(target.catalogConfigId);
        dest.writeString(target.salePricePercentage);
        dest.writeInt(target.maxInstallments);
        dest.writeDouble(target.installmentPrice);
        dest.writeString(target.sellerId);
    }

    public static void readFromParcel(SimpleProductModel target, Parcel in) {
        target.productName = in.readString();
        target.brand = in.readString();
        target.seller = in.readString();
        target.originalPrice = in.readString();
        target.imageUrl = in.readString();
        target.id = in.readString();
        target.salePrice = in.readString();
        target.isNewProduct = in.readByte() == 1;
        target.catalogConfigId = in.readString();
        target.salePricePercentage = in.readString();
        target.maxInstallments = in.readInt();
        target.installmentPrice = in.readDouble();
        target.sellerId = in.readString();
    }
}
