/*
 * Runnable that ends a sticker's double-click wait by clearing the owner's isWaitingDoubleClick
 * flag.
 */
package com.ss.android.essay.lib.stickers;

/**
 * Closes a sticker's double-click window.
 */
class ClickTimeoutRunnable implements Runnable {
	private final AbsStickers owner;

	ClickTimeoutRunnable(AbsStickers owner) {
		this.owner = owner;
	}

	public void run() {
		owner.isWaitingDoubleClick = false;
	}
}
