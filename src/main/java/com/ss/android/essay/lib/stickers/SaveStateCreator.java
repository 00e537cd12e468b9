/*
 * Parcelable creator that rebuilds AbsStickers.SaveState objects, and sized arrays of them, from
 * parcels.
 */
package com.ss.android.essay.lib.stickers;

import android.os.Parcel;
import android.os.Parcelable;

class SaveStateCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return new AbsStickers.SaveState(parcel);
	}

	public Object[] newArray(int size) {
		return new AbsStickers.SaveState[size];
	}
}
