/*
 * An EditText that shows a clear icon at its right edge while it holds text. Tapping the icon
 * empties the field and notifies an optional OnClearListener. A TextWatcher keeps the icon in step
 * with every edit.
 */
package com.zensaro.zyh.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button on the right, shown while there is text.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public interface OnClearListener {
        void onClear();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18dp in pixels; for example, 54px at density 3.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearDrawable.setBounds(0, 0, size, size);
        // The superclass constructor has already applied any XML text, so the icon matches the
        // starting content.
        updateClear();
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    private void updateClear() {
        // Slot 2 is the right-hand compound drawable. Null removes it, which also makes the touch
        // check below fail.
        setCompoundDrawables(null, null, length() > 0 ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit is a finger lift while the icon shows, at or right of the icon's left edge. With
        // width 300, right padding 20 and a 54px icon, this means x ≥ 226.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Emptying the text triggers afterTextChanged, which hides the icon.
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            // Consuming the event keeps the superclass from moving the cursor or opening selection
            // handles for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
