package com.ss.android.essay.lib.stickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class AbsStickers$SaveState extends View.BaseSavedState {
  public static final Parcelable.Creator CREATOR = new SaveStateCreator();
  float centerX;
  float centerY;
  float totalRotateDegree;
  float totalScaleRate;
  /**
   * Holds an enum ordinal, so reordering the StickerState constants changes what a saved value
   * restores to.
   */
  int stateOrdinal;

  AbsStickers$SaveState(Parcelable superState) {
    super(superState);
  }

  /**
   * Fields must be read in the order writeToParcel writes them: scale, rotation, state ordinal,
   * centre x, centre y.
   */
  AbsStickers$SaveState(Parcel parcel) {
    super(parcel);
    this.totalScaleRate = parcel.readFloat();
    this.totalRotateDegree = parcel.readFloat();
    this.stateOrdinal = parcel.readInt();
    this.centerX = parcel.readFloat();
    this.centerY = parcel.readFloat();
  }

  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeFloat(this.totalScaleRate);
    out.writeFloat(this.totalRotateDegree);
    out.writeInt(this.stateOrdinal);
    out.writeFloat(this.centerX);
    out.writeFloat(this.centerY);
  }
}
