/*
 * Callback that TextEditorFragment implements so that closing the keyboard ends text editing.
 */
package com.ss.android.essay.lib.stickers;

/**
 * 输入法关闭监听器
 */
public interface ImeCloseListener {
	void onImeClose();
}
