/*
 * A text button for sending a verification code. start() disables it and shows 60s, 59s … 1s once
 * a second. It then restores the label it had and enables it again. The view itself is the
 * Runnable re-posted for each tick.
 */
package com.zensaro.zyh.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Verification-code button: start() counts 60 s down ("Ns"), disabled until it ends.
 */
public class CountdownView extends AppCompatTextView implements Runnable {
    private static final int TOTAL = 60;
    private CharSequence text;
    private int seconds;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The current label is saved so that run can restore it when the count reaches zero.
        text = getText();
        seconds = TOTAL;
        setEnabled(false);
        run();
    }

    @Override
    public void run() {
        if (seconds == 0) {
            setText(text);
            setEnabled(true);
            return;
        }
        // The number shown is the count before decrementing. After 1s shows, seconds is 0 and the
        // next tick restores the label.
        setText(seconds + "s");
        seconds--;
        // View.postDelayed runs the next tick on the UI thread.
        postDelayed(this, 1000);
    }
}
