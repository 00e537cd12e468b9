package com.ss.android.essay.lib.stickers;

/**
 * Touch state of a sticker. The order is fixed: AbsStickers.SaveState keeps the ordinal.
 */
public enum StickerState {
	INIT, DEFAULT, CLICK, DRAG, SCALE_ROTATE
}
