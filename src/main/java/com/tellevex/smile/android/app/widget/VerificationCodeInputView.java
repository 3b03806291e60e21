/*
 * The EditText holds the code, and its TextWatcher is the only path to the boxes and the listener.
 * Typing, deleting and clearCode all change its text, and the watcher then redraws every box and
 * reports the change. It is added after the row of boxes and fills the whole frame, so it is drawn
 * and hit-tested on top of them.
 */
package com.tellevex.smile.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes, one digit each, for an SMS verification code. The digits are typed into a
 * transparent EditText laid over the boxes, so focus and the soft keyboard go to it.
 */
public class VerificationCodeInputView extends FrameLayout {

    public interface OnCodeInputListener {
        /** Called on every change of the typed digits, including clearCode(). */
        void onInput();

        /** Called each time the last box is filled, with all digits. */
        void onComplete(String code);
    }

    /**
     * This one value sets the box count, the construction loop, the LengthFilter and the
     * completion check.
     */
    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    /**
     * While this is null, typing still fills the boxes, but nothing is reported.
     */
    private OnCodeInputListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#212121"));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            background.setStroke(dp(1), Color.parseColor("#A0AFC3"));
            box.setBackground(background);
            // A zero width with weight 1 splits the row evenly across the boxes; the first box has
            // no left margin, so the row starts flush with the view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1);
            lp.leftMargin = i == 0 ? 0 : dp(8);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at CODE_LENGTH characters, so the watcher never indexes past
        // the boxes array.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        editText.setPadding(0, 0, 0, 0);
        // Transparent text and a hidden cursor keep the EditText's own content out of sight, so
        // only the boxes show digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Every box is rewritten on each change, so a deletion clears the trailing boxes:
                // with "123", boxes 0 to 2 show 1, 2 and 3 and boxes 3 to 5 are empty.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onInput();
                    // An edit that keeps six characters, such as replacing a digit, fires
                    // onComplete again with the new code.
                    if (code.length() == CODE_LENGTH) {
                        listener.onComplete(code);
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /** Empties every box, e.g. before a new code is requested. */
    public void clearCode() {
        // This goes through the TextWatcher, which empties the boxes and calls onInput.
        editText.setText("");
    }

    /**
     * The cast truncates: at density 1.5, dp(1) is 1 pixel.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
