/*
 * Shows a dimmed dialog that counts a reward amount up from zero to a target value while a
 * circular progress bar fills, then closes itself. onCreate sets the window dim from StyleConfig
 * and installs the view tree from buildLayout, which also starts the count-up animation. The
 * animator's end listener schedules dismiss one second later. onStop hands the decor view to
 * ViewRecycler, and onAttachedToWindow lets the dialog appear over the lock screen when an SDK
 * preference is set.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.BadgeImageLoader;
import com.igaworks.adpopcorn.cores.SdkPreferences;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.Labels;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.common.ViewRecycler;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

public class RewardProgressDialog extends Dialog {

    private Context context;
    private String text;
    /**
     * Final count and progress bar maximum; both setMax and the animator use it cast to int, so
     * values past the int range wrap.
     */
    private long targetValue;
    /**
     * Assigned in buildLayout and reused by the animator listener, which rewrites its text on each
     * frame.
     */
    private TextView valueView;
    private TextView labelView;
    private ProgressBar progressBar;
    private Labels labels;

    public RewardProgressDialog(Context context, long value, String text, int theme) {
        super(context, theme);
        this.context = context;
        targetValue = value;
        this.text = text;
        this.labels = Labels.getInstance();
    }

    /**
     * Builds a vertical column holding a title and a 220dp square frame; the frame holds the value
     * and label texts with the circular progress bar layered over them.
     */
    private View buildLayout() {
        LinearLayout rootLL = new LinearLayout(context);
        rootLL.setOrientation(LinearLayout.VERTICAL);
        rootLL.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        rootLL.setGravity(Gravity.CENTER);
        rootLL.setOrientation(LinearLayout.VERTICAL);

        TextView titleTV = new TextView(context);
        titleTV.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        // Title and value view start with the same formatted text; only the value view is later
        // overwritten by the animator with the grouped number.
        TextStyler.applyStyle(titleTV, String.format(labels.rewardAmountFormat, text), 20, Color.parseColor("#ffd703"), null, 0, 0, TruncateAt.END, false);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setSingleLine();
        rootLL.addView(titleTV);

        FrameLayout progressFL = new FrameLayout(context.getApplicationContext());
        LinearLayout.LayoutParams progressFLParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 220),
                DisplayUtils.dpToPx(context, 220)
        );
        progressFLParams.topMargin = DisplayUtils.dpToPx(context, 22);
        progressFLParams.gravity = Gravity.CENTER;
        progressFL.setLayoutParams(progressFLParams);

        LinearLayout captureAreaLL = new LinearLayout(context);
        captureAreaLL.setOrientation(LinearLayout.VERTICAL);
        captureAreaLL.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 220),
                DisplayUtils.dpToPx(context, 220)
        ));
        captureAreaLL.setGravity(Gravity.CENTER_HORIZONTAL);
        captureAreaLL.setOrientation(LinearLayout.VERTICAL);
        progressFL.addView(captureAreaLL);

        valueView = new TextView(context);
        LinearLayout.LayoutParams valueViewParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 160), DisplayUtils.dpToPx(context, 60));
        valueViewParams.topMargin = DisplayUtils.dpToPx(context, 69);
        valueView.setLayoutParams(valueViewParams);
        TextStyler.applyStyle(valueView, String.format(labels.rewardAmountFormat, text), 40, Color.parseColor("#ffd703"), null, 0,0, TruncateAt.END, false);
        valueView.setGravity(Gravity.CENTER);
        valueView.setSingleLine();
        captureAreaLL.addView(valueView);

        labelView = new TextView(context);
        LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 220), DisplayUtils.dpToPx(context, 24));
        labelView.setLayoutParams(labelViewParams);
        TextStyler.applyStyle(labelView, text, 14, Color.parseColor("#ffd703"), null, 0, 0, TruncateAt.END, false);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine();
        captureAreaLL.addView(labelView);

        rootLL.addView(progressFL);

        // Added to the frame after the text column, so with the frame's default full-size params
        // it fills the same square and draws on top of the texts.
        progressBar = new ProgressBar(context, null, android.R.style.Widget_DeviceDefault_ProgressBar_Horizontal);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(
                context.getResources().getDrawable(
                        BadgeImageLoader.getResourceId(context, "igaw_ap_circular_progress_bar", "drawable")
                )
        );
        // Max and the animator's end value are the same int, so the bar is full exactly when the
        // count ends; for example a target of 500 reaches progress 500 after 800 ms.
        progressBar.setMax((int) targetValue);
        progressBar.setProgress(0);
        progressFL.addView(progressBar);

        // Count up to the target value, then close the dialog shortly after
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                ValueAnimator animator = new ValueAnimator();
                animator.setObjectValues(0, (int) targetValue);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                String rewardValuePattern = "###,###";
                                // Groups thousands, so an animated value of 12345 becomes
                                // "12,345"; if formatting or the int cast throws, the catch shows
                                // the ungrouped target and a full bar instead.
                                String valueString = new DecimalFormat(rewardValuePattern).format(animation.getAnimatedValue());

                                valueView.setText(valueString);
                                progressBar.setProgress((int) animation.getAnimatedValue());
                            } catch (Exception e){
                                valueView.setText(String.valueOf(targetValue));
                                progressBar.setProgress((int)targetValue);
                            }
                        }
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The Handler is bound to the thread that ends the animation, and the
                        // one-second wait keeps the final number on screen before closing; dismiss
                        // is skipped when the dialog is no longer showing, and any exception is
                        // swallowed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(isShowing()) {
                                        dismiss();
                                    }
                                }catch(Exception e){}
                            }
                        }, 1000);
                    }
                });
                // Duration is fixed at 800 ms whatever the target, so larger targets advance by
                // more per frame.
                animator.setDuration(800);

                animator.start();
            } catch(Exception ex) {
                if(valueView != null) {
                    valueView.setText(String.valueOf(targetValue));
                }
            }
        } else {
            if(valueView != null) {
                valueView.setText(String.valueOf(targetValue));
            }
        }

        return rootLL;
    }

    @Override
    public void onAttachedToWindow() {
        // Reads a boolean SDK preference that defaults to false; only when it is true does the
        // window get FLAG_SHOW_WHEN_LOCKED.
        if (SdkPreferences.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style value is a percentage, divided as a float so that 70 gives a dim amount of 0.7
        // rather than integer 0.
        float opacity = ((float) StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY")) / 100;

        // A fresh LayoutParams is passed in, with only the dim flag and the dim amount set.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = opacity;

        getWindow().setAttributes(lpWindow);

        // Building the layout here also starts the count-up, so it runs from the moment the dialog
        // is created.
        setContentView(buildLayout());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs after the dialog stops, so the views built in buildLayout reach ViewRecycler only
        // once they are no longer shown.
        ViewRecycler.recycle(getWindow().getDecorView());
    }
}
