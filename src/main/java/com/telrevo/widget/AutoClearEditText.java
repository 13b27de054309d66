package com.telrevo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at the right while it holds text. Touching the icon empties the
 * field.
 */
public class AutoClearEditText extends EditText {

    private Drawable clearIcon;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Context.getDrawable needs API 21 or higher.
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Text from the layout was set before the watcher was added.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable right = null;
        if (length() > 0 && clearIcon != null) {
            // Sized to the text height, which may have changed since the last call.
            int size = (int) getTextSize();
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant.
            clearIcon.setBounds(0, 0, size, size);
            right = clearIcon;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept. Only the right one is replaced.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP clears the field, and only while the icon is shown. The event still
        // reaches super afterwards.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon area is the right padding, which includes the icon itself.
            float x = event.getX();
            // Example: with a width of 400 and a total right padding of 60, a touch at x from 340
            // to 400 clears the text.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth()) {
                // Emptying the text fires afterTextChanged, which removes the icon.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
