/*
 * A password EditText with a view icon on its right. Tapping the icon switches between masked and
 * visible text. The icon is drawn half transparent while masked and opaque while shown.
 */
package com.zensaro.zyh.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password EditText with a show/hide toggle on the right.
 */
public class PasswordEditText extends AppCompatEditText {
    /**
     * Exact input-type values. The toggle compares with HIDDEN by equality, so any other type
     * counts as shown and the next tap masks it.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private final Drawable toggle;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(HIDDEN);
        // The icon's bounds are 18dp square. The same width is used for the hit area in
        // onTouchEvent.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        toggle = context.getDrawable(android.R.drawable.ic_menu_view);
        toggle.setBounds(0, 0, size, size);
        toggle.setAlpha(128);
        setCompoundDrawables(null, null, toggle, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - toggle.getBounds().width()) {
            // Masked now means the tap shows the text. SHOWN pairs with full alpha.
            boolean hidden = getInputType() == HIDDEN;
            setInputType(hidden ? SHOWN : HIDDEN);
            toggle.setAlpha(hidden ? 255 : 128);
            // Puts the cursor back at the end after the input type changes.
            setSelection(length());
            // The tap is consumed so it neither moves the cursor nor opens the keyboard's
            // selection.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
