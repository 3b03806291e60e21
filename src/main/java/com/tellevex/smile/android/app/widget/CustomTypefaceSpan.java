/*
 * A text span that applies a given Typeface object both when text is drawn and when it is
 * measured, so measured and drawn widths agree.
 */
package com.tellevex.smile.android.app.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(@Nullable String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf2) {
        Typeface tf = paint.getTypeface();
        int oldStyle;
        if (tf == null) {
            oldStyle = 0;
        } else {
            oldStyle = tf.getStyle();
        }

        // Style bits the paint's current typeface had but the new one lacks are imitated with fake
        // bold and a -0.25 skew for italic. Example: an old BOLD_ITALIC (3) and a new BOLD (1)
        // give 3 & ~1 = 2, so only the skew is added.
        int fake = oldStyle & ~tf2.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf2);
    }


}
