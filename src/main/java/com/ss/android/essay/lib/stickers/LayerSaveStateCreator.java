/*
 * Parcelable creator, set as LayerFrameLayout.SaveState's CREATOR, that rebuilds saved states and
 * sized arrays of them from parcels.
 */
package com.ss.android.essay.lib.stickers;

import android.os.Parcel;
import android.os.Parcelable;

class LayerSaveStateCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return new LayerFrameLayout.SaveState(parcel);
	}

	public Object[] newArray(int size) {
		return new LayerFrameLayout.SaveState[size];
	}
}
