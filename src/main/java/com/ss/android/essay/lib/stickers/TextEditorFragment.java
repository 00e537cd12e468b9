/*
 * Shows one text field set up from the fragment's arguments: single or multi line, colour, a pixel
 * size when positive, a typeface style when not negative, and the starting text with the cursor at
 * its end. Tapping done and the keyboard closing both call finishEditing. finishEditing hands the
 * edited text and the index passed in back to the host activity as its result, then closes that
 * activity without a transition.
 */
package com.ss.android.essay.lib.stickers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essaybase.lib.R;

/**
 * Edits a sticker's text in its colour, size and typeface. Done, or closing the keyboard, ends
 * the editor with RESULT_OK and the text and index in the result.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener, ImeCloseListener {
	private ImeCloseEditText input;
	/**
	 * Set by the first finishEditing call, so that done and keyboard close, which can both fire,
	 * give one result and one finish.
	 */
	private boolean finished;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle, because every read below goes
		// through it.
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.text_editor_fragment, container, false);
		input = (ImeCloseEditText) view.findViewById(R.id.text_editor_input);
		// The flag is inverted, and an absent key reads as false, so the field is single line
		// unless multi line is asked for.
		input.setSingleLine(!args.getBoolean("text_editor_constants_extra_multi_line"));
		input.setTextColor(args.getInt("text_editor_constants_extra_text_color"));
		// A size of 0, which is also what a missing key gives, keeps the layout's own size.
		if (args.getInt("text_editor_constants_extra_text_size") > 0) {
			input.setTextSize(TypedValue.COMPLEX_UNIT_PX, args.getInt("text_editor_constants_extra_text_size"));
		}
		// A negative style keeps the layout's typeface; a missing key reads as 0, which still sets
		// the normal style.
		if (args.getInt("text_editor_constants_extra_text_typeface") >= 0) {
			input.setTypeface(Typeface.defaultFromStyle(args.getInt("text_editor_constants_extra_text_typeface")));
		}
		String text = args.getString("text_editor_constants_extra_text");
		input.setText(text == null ? "" : text);
		// Puts the cursor after the last character, so typing adds to the end of the text.
		input.setSelection(input.length());
		input.setImeCloseListener(this);
		view.findViewById(R.id.text_editor_done).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		finishEditing();
	}

	@Override
	public void onImeClose() {
		finishEditing();
	}

	private void finishEditing() {
		if (finished) {
			return;
		}
		finished = true;
		Intent data = new Intent();
		data.putExtra("text_editor_constants_extra_text", input.getText().toString());
		data.putExtra("text_editor_constants_extra_index", getArguments().getInt("text_editor_constants_extra_index"));
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
		// Zero animation ids turn off the closing transition of the activity.
		getActivity().overridePendingTransition(0, 0);
	}
}
