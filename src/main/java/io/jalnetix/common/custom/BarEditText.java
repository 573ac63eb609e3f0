/*
 * An edit field that keeps emoji codes as text while showing them as image spans, rebuilding those
 * spans when text is pasted, inserted, deleted or restored after a state change. Pasted clipboard
 * text and restored text are rescanned into spans through EmojiUtil, while insertFace and
 * deleteFace edit the current Editable in place and then set it back. Taps that should raise the
 * keyboard, and each preparation of the text-selection menu, are reported to one optional
 * listener. Selection changes go to a list of listeners as a start and a length, and a pasted flag
 * records that a paste happened until usePasted clears it.
 */
package io.jalnetix.common.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.common.emoji.EmojiSpan;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.DensityUtils;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarEditText extends AppCompatEditText {

    /**
     * Notified from onPrepareActionMode and from qualifying taps in onTouchEvent; when null, both
     * paths skip the call.
     */
    public ClickToShowKeyboardListener clickToShowKeyboardListener;

    public static interface ClickToShowKeyboardListener {
        void onClickToShowKeyboard();
    }

    /**
     * Set to true after a paste handled while focused, even if the clipboard held nothing, and
     * stays true until usePasted is called.
     */
    private boolean isPasted = false;


    public BarEditText(Context context) {
        super(context);
        init();
    }

    public BarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHint(" ");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // onCreateActionMode returns true so the selection mode starts, and onPrepareActionMode
        // returns false to signal that the menu was not changed.
        ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                if (clickToShowKeyboardListener != null) {
                    clickToShowKeyboardListener.onClickToShowKeyboard();
                }
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        };

        setCustomSelectionActionModeCallback(actionModeCallback);

        // Returning false leaves every editor action to the default handling.
        OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return false;
            }
        };
        setOnEditorActionListener(onEditorActionListener);

    }

    /**
     * The null check matters because the superclass constructor can report a selection before this
     * class's field initializers have run, when listeners is still null. Listeners get a length,
     * not an end: a selection from 3 to 7 arrives as (3, 4), and a plain cursor has length 0.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (listeners != null) {
            for (OnSelectionChangedListener listener : listeners) {
                listener.onSelectionChanged(selStart, selEnd - selStart);
            }
        }
    }

    @Override
    public void setText(CharSequence text, final BufferType type) {
        super.setText(text, type);
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is handled here and consumed by returning true, so the superclass paste never runs
        // for it, even when the view is not focused.
        switch (id) {
            case android.R.id.paste:
                if (isFocused()) {
                    int start = getSelectionStart();
                    int end = getSelectionEnd();
                    // The selection ends may come in either order or be -1 when there is no
                    // selection, so they are sorted and clamped at 0; ends 5 and 2 give min 2 and
                    // max 5.
                    int min = Math.max(0, Math.min(start, end));
                    int max = Math.max(0, Math.max(start, end));

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) {
                        return super.onTextContextMenuItem(id);
                    }
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null) {
                        boolean added = false;
                        for (int a = 0; a < clipData.getItemCount(); a++) {
                            // Each item is coerced to styled text but reduced to a plain string,
                            // so only the emoji codes in it become spans again.
                            CharSequence description = clipData.getItemAt(a).coerceToStyledText(getContext());
                            if (description != null) {
                                SpannableStringBuilder spannable = EmojiUtil.replaceEmotionImageToSpannable(getContext(), description.toString());
                                // The first item replaces the selected range; each later item is
                                // added at the cursor after a newline.
                                if (!added) {
                                    Selection.setSelection(getText(), max);
                                    getText().replace(min, max, spannable);
                                    added = true;
                                } else {
                                    getText().insert(getSelectionEnd(), "\n");
                                    getText().insert(getSelectionEnd(), spannable);
                                }
                            }
                        }
                    }
                    isPasted = true;
                }
                return true;

            // Whether the clipboard or its clip is missing or not, this case ends in the
            // superclass copy handling.
            case android.R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return super.onTextContextMenuItem(id);
                }
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null) {
                    return super.onTextContextMenuItem(id);
                }
                clipData.getItemAt(0).getText();

                break;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Notifies the listener when a tap on the editable text should bring up the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Store this here before super.onTouchEvent() calls viewClicked().
        boolean isActionUp = event.getActionMasked() == MotionEvent.ACTION_UP;
        // Inside the ACTION_UP case the masked action is also ACTION_UP, so isActionUp holds
        // there.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                boolean textSelectable = isTextSelectable();

                // The listener fires only for a real, undiscarded tap on an enabled, editable,
                // non-selectable field that shows the soft input on focus. On API level 26 and
                // later getKeyboardOnFocus returns false, so this branch never fires there.
                if (!isDiscardNextActionUp() && isActionUp && isTextEditable() && !textSelectable && getKeyboardOnFocus()) {
                    if (clickToShowKeyboardListener != null) {
                        clickToShowKeyboardListener.onClickToShowKeyboard();
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Reads the private mEditor field of TextView and its mDiscardNextActionUp flag through
     * reflection. On API level 26 and later, or when a field is missing, it returns false. A
     * missing inner field makes setAccessible throw, which the catch turns into false.
     */
    public boolean isDiscardNextActionUp() {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
            return false;
        Field field = getDeclaredField(this, "mEditor");
        if (field == null)
            return false;
        field.setAccessible(true);
        try {
            Object mEditor = field.get(this);
            Field mDiscardNextActionUp = getDeclaredField(mEditor, "mDiscardNextActionUp");
            mDiscardNextActionUp.setAccessible(true);
            return (boolean) mDiscardNextActionUp.get(mEditor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads mShowSoftInputOnFocus from the private editor object through the same reflection
     * steps. Any failure, and any API level from 26 on, gives false.
     */
    public boolean getKeyboardOnFocus() {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
            return false;
        Field field = getDeclaredField(this, "mEditor");
        if (field == null)
            return false;
        field.setAccessible(true);
        try {
            Object mEditor = field.get(this);
            Field mShowSoftInputOnFocus = getDeclaredField(mEditor, "mShowSoftInputOnFocus");
            mShowSoftInputOnFocus.setAccessible(true);
            return (boolean) mShowSoftInputOnFocus.get(mEditor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks from the object's runtime class up the superclass chain, stopping before Object. It
     * returns the first declared field with that name, or null if no class declares it.
     */
    public static Field getDeclaredField(Object object, String name) {
        Class<?> clazz;
        for (clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception e) {
                // not declared here, try the superclass
            }

        }
        return null;
    }


    /**
     * Editable here means text is present, the view accepts input as a text editor, and it is
     * enabled.
     */
    public boolean isTextEditable() {
        return getText() != null && onCheckIsTextEditor() && isEnabled();
    }

    public ClickToShowKeyboardListener getClickToShowKeyboardListener() {
        return clickToShowKeyboardListener;
    }

    public void setClickToShowKeyboardListener(ClickToShowKeyboardListener clickToShowKeyboardListener) {
        this.clickToShowKeyboardListener = clickToShowKeyboardListener;
    }

    public static interface OnSelectionChangedListener {
        public void onSelectionChanged(int selStart, int selLength);
    }

    /**
     * A copy-on-write list lets a listener add or remove itself while onSelectionChanged iterates,
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnSelectionChangedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Uses equals to skip a listener that is already registered, so each one is called at most
     * once per change.
     */
    public void addSelectionListener(OnSelectionChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectionListener(OnSelectionChangedListener listener) {
        listeners.remove(listener);
    }

    public String getStringText() {
        return getText().toString();
    }

    /**
     * Converts emoji codes to HTML image tags and parses them with imageGetter. The cast requires
     * that the parser return a SpannableStringBuilder.
     */
    public final SpannableStringBuilder getFaceHtml(String str) {
        String replaceEmotionImageToHtml = EmojiUtil.replaceEmotionImageToHtml(str);
        return (SpannableStringBuilder) Html.fromHtml(replaceEmotionImageToHtml,imageGetter,null);
    }

    /**
     * Each image source must be a decimal resource id; a non-numeric source throws
     * NumberFormatException. Every image is a square whose side is EmojiUtil's font height.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int ResId = Integer.parseInt(source);
            Drawable d;
            d = getContext().getResources().getDrawable(ResId);
            d.setBounds(0, 0, EmojiUtil.getFontHeight(), EmojiUtil.getFontHeight());
            return d;
        }
    };

    /**
     * If the drawable cannot be created, the method returns and the text is unchanged.
     */
    public void insertFace(String faceId, int index) {
        int resId = EmojiUtil.findFaceResId(faceId);
        Drawable d = null;
        try {
            d = VectorDrawableCompat.create(getResources(), resId, null);
        } catch (Exception e) {
            return;
        }
        d.setBounds(0, 0, EmojiUtil.getInputFontHeight(), EmojiUtil.getInputFontHeight());

        Editable et = getText();
        if (et instanceof SpannableStringBuilder) {
            SpannableStringBuilder string = (SpannableStringBuilder) et;
            // Converts 2 dp to pixels using the application context and passes that value to the
            // span.
            int px = Math.round(DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 2.0F));
            EmojiSpan imageSpan = new EmojiSpan(d, px);
            // The code text itself is inserted and covered by the span, so getText().toString()
            // still holds the code. With index 4 and a 5-character code, the span covers 4 to 9
            // and the cursor goes to 9.
            string.insert(index, faceId);
            string.setSpan(imageSpan, index, index + faceId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(string);
            setSelection(index + faceId.length());
        } else {
            // Plain-text fallback: the code is inserted without a span and the cursor is not
            // moved.
            String originalText = getText().toString();
            String newText = originalText.substring(0, index) + faceId + originalText.substring(index);
            setText(newText);
        }

    }

    /**
     * 删除图片或者文字
     */
    public void deleteFace(int start, int end) {
        // st tracks where the cursor goes afterwards; it starts at start and moves back only when
        // something before the cursor is removed.
        boolean isDelete = false;
        int st = start;
        Editable et = getText();
        if (et instanceof SpannableStringBuilder) {
            SpannableStringBuilder sb = (SpannableStringBuilder) et;
            if (start == end) {
                // Spans are scanned from last to first. Any image span ending exactly at the
                // cursor is removed with its text, so one backspace deletes a whole emoji; a span
                // from 2 to 9 with the cursor at 9 leaves the cursor at 2.
                ImageSpan[] spans = sb.getSpans(0, sb.length(), ImageSpan.class);
                for (int i = spans.length - 1; i >= 0; i--) {
                    int ss = sb.getSpanStart(spans[i]);
                    int se = sb.getSpanEnd(spans[i]);
                    if (start == end && se == end) {
                        sb.delete(ss, se);
                        st = ss;
                        isDelete = true;
                    }
                }
                // With no span ending at the cursor, one character before it is removed. At
                // position 0 the delete throws, the error is logged, and st stays at start because
                // the decrement is skipped.
                if (!isDelete) {
                    try {
                        sb.delete(start - 1, end);
                        st = st - 1;
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("tag_out", "str : " + sb.toString() + "- " + sb.length());
                    }
                }
                setText(sb);
                setSelection(st);
            } else {
                // A selected range is deleted as a whole and the cursor moves to its start.
                sb.delete(start, end);
                setText(sb);
                setSelection(start);
            }
        } else {
            String malin = getText().toString();
            // Plain-text fallback: removes from start - 1 up to end, the same span of text as the
            // single-character case above.
            String newText = malin.substring(0, start - 1) + malin.substring(end);
            setText(newText);
            setSelection(start);
        }

    }

    /**
     * Restored text comes back as a plain string, so it is rescanned into emoji spans. On any
     * exception the stack trace is printed and the restored text is kept as it is.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        try {
            String jianText = getText().toString();
            Editable editable = EmojiUtil.replaceEmotionImageToSpannable(getContext(), jianText);
            setText(editable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a paste happened since the last call to usePasted.
     */
    public boolean isPasted() {
        return isPasted;
    }

    /**
     * Resets the flag so that the next paste can be detected again.
     */
    public void usePasted() {
        this.isPasted = false;
    }


}
