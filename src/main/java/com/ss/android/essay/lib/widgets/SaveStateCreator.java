/*
 * Parcelable creator that rebuilds ZoomRotateImageView.SaveState objects, and sized arrays of
 * them, from parcels.
 */
package com.ss.android.essay.lib.widgets;

import android.os.Parcel;
import android.os.Parcelable;

class SaveStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return new ZoomRotateImageView.SaveState(parcel);
    }

    public Object[] newArray(int size) {
        return new ZoomRotateImageView.SaveState[size];
    }
}
