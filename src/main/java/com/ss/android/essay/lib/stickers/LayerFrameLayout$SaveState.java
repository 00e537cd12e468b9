package com.ss.android.essay.lib.stickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class LayerFrameLayout$SaveState extends View.BaseSavedState {
  public static final Parcelable.Creator CREATOR = new LayerSaveStateCreator();
  int layerIndex;

  LayerFrameLayout$SaveState(Parcelable parcelable, int layerIndex) {
    super(parcelable);
    this.layerIndex = layerIndex;
  }

  LayerFrameLayout$SaveState(Parcel parcel) {
    super(parcel);
    // Read after the superclass state, matching the order writeToParcel writes it.
    this.layerIndex = parcel.readInt();
  }

  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(this.layerIndex);
  }
}
