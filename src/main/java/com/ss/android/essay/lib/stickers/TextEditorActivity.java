/*
 * Opens a text editor. start packs the text, its index, the multi-line flag, colour, size and
 * typeface into the Intent. onCreate copies them under the same keys into the arguments of a
 * TextEditorFragment, which it places in the container. The result goes to the target fragment if
 * one is given, otherwise to the activity. Without an index the activity finishes at once.
 */
package com.ss.android.essay.lib.stickers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.ss.android.common.app.CommonActivity;
import com.ss.android.essaybase.lib.R;

/**
 * 包装{@link TextEditorFragment}的Activity，主要用于向
 * Fragment传递启动Fragment所需的数据，即文本和是否启用
 * 多行输入
 * 
 */
public class TextEditorActivity extends CommonActivity {

	public static void start(Activity activity, Fragment targetFragment, int requestCode,
			String text, boolean multiLine, int textTypeface, int textColor, int textSize, int index) {
		// A null activity starts nothing.
		if (activity != null) {
			Intent intent = new Intent(activity, TextEditorActivity.class);
			intent.putExtra("text_editor_constants_extra_text", text);
			intent.putExtra("text_editor_constants_extra_index", index);
			intent.putExtra("text_editor_constants_extra_multi_line", multiLine);
			intent.putExtra("text_editor_constants_extra_text_color", textColor);
			intent.putExtra("text_editor_constants_extra_text_size", textSize);
			intent.putExtra("text_editor_constants_extra_text_typeface", textTypeface);
			if (targetFragment != null) {
				targetFragment.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivityForResult(intent, requestCode);
			}
			// Zero for both animations switches off the opening transition.
			activity.overridePendingTransition(0, 0);
		}
	}

	/** 要传入的字符串 */
	private String text;
	/** 待替换字符串的位置 */
	private int index;
	/** 是否允许多行输入 */
	private boolean multiLine;
	private int textColor;
	private int textSize;
	private int textTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.stickers_text_editor_activity);
		// The keyboard is shown on entry, and the window resizes around it instead of being
		// covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.stickers_activity_edit_text);

		if (!readIntentExtras()) {
			// 无参数
			finish();
			return;
		}
		// After recreation the FragmentManager has restored the fragment with the user's edits.
		if (savedInstanceState != null) {
			return;
		}
		TextEditorFragment fragment = new TextEditorFragment();
		Bundle bundle = new Bundle();
		// These keys match the Intent extras read in readIntentExtras, so the fragment sees the
		// same values.
		bundle.putInt("text_editor_constants_extra_index", index);
		bundle.putString("text_editor_constants_extra_text", text);
		bundle.putBoolean("text_editor_constants_extra_multi_line",multiLine);
		bundle.putInt("text_editor_constants_extra_text_color", textColor);
		bundle.putInt("text_editor_constants_extra_text_size", textSize);
		bundle.putInt("text_editor_constants_extra_text_typeface", textTypeface);
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * 读取启动参数，如果缺失返回false
	 */
	private boolean readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		// -923 doubles as the missing-value marker, so a caller that passes that index is treated
		// as having passed none. The other extras fall back to defaults: white colour, -1 for size
		// and typeface, and a null text.
		index = intent.getIntExtra("text_editor_constants_extra_index", -923);
		if (index == -923) {
			return false;
		}
		text = intent.getStringExtra("text_editor_constants_extra_text");
		multiLine = intent.getBooleanExtra("text_editor_constants_extra_multi_line", false);
		textColor = intent.getIntExtra("text_editor_constants_extra_text_color", Color.WHITE);
		textSize = intent.getIntExtra("text_editor_constants_extra_text_size", -1);
		textTypeface = intent.getIntExtra("text_editor_constants_extra_text_typeface", -1);
		return true;
	}
}
