package com.ss.android.essay.lib.widgets;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 保存状态，如旋转、平移等
 */
 class ZoomRotateImageView$SaveState extends View.BaseSavedState {
    float scale;
    float fitScale;
    int rotation;
    float translateX;
    float translateY;

    /**
     * Parcelable requires a public static CREATOR field.
     */
    public static final Parcelable.Creator CREATOR =
            new SaveStateCreator();

    ZoomRotateImageView$SaveState(Parcelable superState, float scale, float fitScale, int rotation,
                                   float translateX, float translateY) {
        super(superState);
        this.scale = scale;
        this.fitScale = fitScale;
        this.rotation = rotation;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * The superclass data comes first. The fields must then be read in the order writeToParcel
     * writes them: scale, fitScale, rotation, translateX, translateY.
     */
    ZoomRotateImageView$SaveState(Parcel source) {
        super(source);

        scale = source.readFloat();
        fitScale = source.readFloat();
        rotation = source.readInt();
        translateX = source.readFloat();
        translateY = source.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written first because the Parcel constructor reads the superclass data first.
        super.writeToParcel(out, flags);
        out.writeFloat(scale);
        out.writeFloat(fitScale);
        out.writeInt(rotation);
        out.writeFloat(translateX);
        out.writeFloat(translateY);
    }
}
