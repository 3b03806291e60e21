/*
 * Shows a dialog whose only content is a looping Lottie animation loaded from the asset
 * "progress_load.json". onCreate inflates the layout, finds the animation view and sets the asset
 * and infinite repeat. onStart then plays the animation and onStop cancels it, so it runs only
 * while the dialog is visible. While keepDim is false, the window's background dim is set to zero.
 * Back press and outside touches cannot close the dialog, so the caller must dismiss it.
 */
package com.tellevex.smile.android.app.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tellevex.smile.android.app.R;

public class LottieProgressDialog extends ProgressDialog {
    private LottieAnimationView animationView;
    private boolean keepDim;

    public LottieProgressDialog(Context context) {
        this(context, R.style.myProgressDialog);
    }

    public LottieProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottie_layout);
        animationView = findViewById(R.id.progressBar);
        if (!keepDim) {
            Window window = getWindow();
            if (window != null)
                window.getAttributes().dimAmount = 0;
        }
        animationView.setAnimation("progress_load.json");//(自定义assets文件名)
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // animationView is assigned in onCreate, which the framework runs before the dialog first
        // starts, so it is set by the time onStop runs.
        animationView.cancelAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        animationView.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
