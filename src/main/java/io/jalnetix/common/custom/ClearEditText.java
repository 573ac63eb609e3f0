/*
 * An edit field that shows a clear drawable on its right only while it is focused and holds text,
 * empties itself when a tap lands on that drawable, and can hand a paste over to the hosting
 * context. The constructors capture the layout's left and right compound drawables, then hide the
 * right one. Focus changes, text changes and finger-up taps each work out again which drawables to
 * show. onFocusChange stores the focus flag that onTextChanged reads, and it also forwards each
 * change to an optional listener. Pastes pass to IClipCallback only when the clipboard text passes
 * StringUtils.hasText and StringUtils.isHasLines.
 */
package io.jalnetix.common.custom;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;

public class ClearEditText extends TextInputEditText implements ClipboardManager.OnPrimaryClipChangedListener, TextWatcher, View.OnFocusChangeListener {

    private static final String STRING_EMPTY = "";
    /**
     * Captured from the layout's compound drawables at index 0 and 2. left is always kept, and
     * right is shown again only when the field is focused and not empty.
     */
    private Drawable left;
    private Drawable right;
    /**
     * Written only by onFocusChange. onTextChanged changes the drawables only while this is true.
     */
    private boolean hasFocus = false;
    private MyOnFocusChangeListener myOnFocusChangeListener;
    /**
     * Last text read from the clipboard by getCopyText. It is reset to null at the start of each
     * read of an existing clip.
     */
    private String copyText;
    /**
     * The constructing context. It supplies the clipboard service, and paste checks it for
     * IClipCallback.
     */
    private Context mContext;
    private boolean isCopy;

    /**
     * Called after the drawables have been updated, on every focus change, including the synthetic
     * one sent by a tap.
     */
    public interface MyOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Implemented by the hosting context to take over a paste; onCopy receives the clipboard text
     * as a String.
     */
    public interface IClipCallback {
        void onCopy(Object copyText);
    }

    public ClearEditText(Context context) {
        super(context);
        mContext = context;
        initWidgets();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWidgets();
    }

    /**
     * Any exception is printed and the view keeps whatever drawables and listeners it already had.
     */
    private void initWidgets() {
        try {
            this.left = getCompoundDrawables()[0];
            this.right = getCompoundDrawables()[2];
            // Starts with only the left drawable, so the clear drawable stays hidden until focus
            // and text call for it.
            this.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            this.setOnFocusChangeListener(this);
            ClearEditText.this.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new drawable appears only at the next focus change, text change or tap that shows the
     * right side, not at once.
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.right = rightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An unfocused field keeps only the left drawable, as onFocusChange set it.
        if (hasFocus) {
            if (!StringUtils.hasText(s)) {
                this.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            } else {
                // If no right drawable was captured, this falls back to whatever sits at index 2
                // now, which may also be null.
                if (right == null)
                    right = getCompoundDrawables()[2];
                this.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * On finger-up, clears the text when the tap hit the visible clear drawable and the field is
     * not empty. When the field is enabled it then calls onFocusChange(this, true), which
     * refreshes the drawables and notifies the listener with true. The event always goes on to the
     * superclass as well, so cursor placement and focus still happen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Holds the tap's x position in pixels, truncated to an int, despite its name.
                    int action = (int) event.getX();
                    // A tap clears only while the clear button shows on an enabled field, and only
                    // when it lands within the right compound padding. For example, with width 600
                    // and padding 80, only x above 520 counts.
                    boolean isClean = getCompoundDrawables()[2] != null && isEnabled() && (getWidth() - action) < getCompoundPaddingRight();
                    // getText can return null, so that case is treated as empty text.
                    boolean edittext = StringUtils.hasText(getText() == null ? STRING_EMPTY : getText().toString());
                    if (isClean && edittext) {
                        setText(STRING_EMPTY);
                    }

                    if (this.isEnabled()) {
                        this.onFocusChange(this, true);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Shows the left drawable plus the clear drawable only when focused with text, and otherwise
     * only the left one. The listener is called last, so it sees the updated drawables.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            this.hasFocus = hasFocus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasFocus) {
            if (!StringUtils.hasText(getText())) {
                this.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            } else {
                if (right == null)
                    right = getCompoundDrawables()[2];
                this.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
        if (myOnFocusChangeListener != null) {
            myOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * hide right bitmap if its state set to be false
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling the field again does not bring the clear drawable back; it returns at the next
        // focus change, text change or tap.
        if (!enabled)
            this.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
    }

    public void setMyOnFocusChangeListener(MyOnFocusChangeListener myOnFocusChangeListener) {
        this.myOnFocusChangeListener = myOnFocusChangeListener;
    }

    /**
     * A paste is redirected only when the context implements IClipCallback and the clipboard text
     * passes both checks. In that case the callback receives the text and true is returned, so the
     * field itself stays unchanged. Every other case, and every other menu id, gets the default
     * handling.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (mContext instanceof IClipCallback) {
                copyText = getCopyText();
                if (StringUtils.hasText(copyText) && StringUtils.isHasLines(copyText)) {
                    ((IClipCallback) mContext).onCopy(copyText);
                    return true;
                } else {
                    return super.onTextContextMenuItem(id);
                }
            } else {
                return super.onTextContextMenuItem(id);
            }
        } else {
            return super.onTextContextMenuItem(id);
        }
    }


    /**
     * Refreshes copyText from the clipboard and ignores the returned value.
     */
    @Override
    public void onPrimaryClipChanged() {
        getCopyText();
    }

    /**
     * Returns null when there is no clipboard service or primary clip, and "" when the clip data
     * is null. Otherwise it returns copyText, which is null if the clip is not plain text or has
     * no text.
     */
    private String getCopyText() {
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item item = null;
        // copyText is reset only when a clip exists. With no clip, the field keeps its earlier
        // value even though null is returned.
        if (cmb != null && (cmb.hasPrimaryClip())) {
            copyText = null;

            if (cmb.getPrimaryClipDescription() != null && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData cd = cmb.getPrimaryClip();
                if (cd == null) {
                    return "";
                }
                // Only the first item of the clip is read.
                item = cd.getItemAt(0);
                if (item.getText() != null) {
                    copyText = item.getText().toString();
                    Logger.e(item.getText().toString());
                } else {
                    Logger.e("剪贴板中无内容");
                }

            }

            if (item != null && item.getText() != null) {
                Logger.e(item.getText().toString());
            }

            return copyText;
        } else {
            return null;
        }

    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }

    /**
     * 让EditText获取焦点
     */
    public void needFouce() {
        // Both flags are set first because requestFocus fails on a view that cannot take focus, or
        // cannot take it in touch mode while the device is in touch mode.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }
}
