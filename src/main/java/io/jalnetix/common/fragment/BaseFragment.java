/*
 * Fragment base that keeps its host activity between onAttach and onDetach, stays registered for
 * sticky events from onCreate to onDestroy, and binds views through ButterKnife between inject and
 * onDestroyView. It also offers a helper that wires a ClearEditText to toggle five related views
 * by focus and content, and forwards typed text to a single listener only for the field registered
 * with that listener.
 */
package io.jalnetix.common.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.msgevent.GeneralEvent;
import io.jalnetix.common.util.EventBusUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Non-null only between onAttach and onDetach; isAttached reads this to tell whether the
     * fragment still has a host.
     */
    protected Activity activity;
    /**
     * Subclasses assign this; onDestroy cancels it through cancelEmptyAnimator.
     */
    protected ValueAnimator emptyAnimator;
    public OnTextChangedListener onTextChangedListener;
    public ClearEditText clearEditText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Subclasses call this with their inflated root; onDestroyView resets the bindings so view
     * references don't outlive the view hierarchy.
     */
    protected final void inject(View view) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration here and unregistration in onDestroy keep the subscription alive for the
        // whole fragment lifetime, including while no view exists.
        EventBusUtils.registerSticky(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        cancelEmptyAnimator();
        super.onDestroy();
    }

    protected void cancelEmptyAnimator() {
        // Only a running animator is cancelled and cleared; a finished one keeps its reference.
        if (emptyAnimator != null && emptyAnimator.isRunning()) {
            emptyAnimator.cancel();
            emptyAnimator = null;
        }
    }

    public boolean isAttached() {
        return activity != null;
    }

    /**
     * Empty default handler for GeneralEvent, which subclasses override.
     */
    public void onEventMainThread(GeneralEvent event) {

    }

    /**
     * While the field has focus or its text changes, hcet and cl show and cet and hcl hide. When
     * focus leaves with text, cet and hcl show instead. When focus leaves an empty field, only hcl
     * shows and the original hint returns. re is made invisible in every branch.
     */
    public void edittextState(ClearEditText ed, TextView hcet, TextView cet, View hcl, View cl, RelativeLayout re) {
        // Captures the starting hint so it can be restored when focus leaves an empty field; the
        // field must already have a hint.
        String cs = ed.getHint().toString();
        ed.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The hint is cleared only while focused, so text set on an unfocused field keeps
                // the hint even though the views still toggle.
                if (ed.hasFocus()) {
                    ed.setHint("");
                }
                hcet.setVisibility(View.VISIBLE);
                cet.setVisibility(View.INVISIBLE);
                cl.setVisibility(View.VISIBLE);
                hcl.setVisibility(View.INVISIBLE);
                re.setVisibility(View.INVISIBLE);
            }

            public void afterTextChanged(Editable s) {
                // Text is passed on only for the field registered in setOnTextChangedListener,
                // because every field wired here shares one listener slot.
                if (null != onTextChangedListener && ed.equals(clearEditText)) {
                    onTextChangedListener.onTextChangedListener(s.toString());
                }
                if (ed.hasFocus()) {
                    ed.setHint("");
                }
                hcet.setVisibility(View.VISIBLE);
                cet.setVisibility(View.INVISIBLE);
                cl.setVisibility(View.VISIBLE);
                hcl.setVisibility(View.INVISIBLE);
                re.setVisibility(View.INVISIBLE);
            }
        });
        ed.setMyOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ed.setHint("");
                hcet.setVisibility(View.VISIBLE);
                cet.setVisibility(View.INVISIBLE);
                cl.setVisibility(View.VISIBLE);
                hcl.setVisibility(View.INVISIBLE);
                re.setVisibility(View.INVISIBLE);
                // 此处为得到焦点时的处理内容
            } else {
                // This branch picks between the filled and empty states by text length, so
                // whitespace-only text counts as filled.
                if (ed.getText().toString().length() != 0) {
                    cet.setVisibility(View.VISIBLE);
                    hcet.setVisibility(View.INVISIBLE);
                    hcl.setVisibility(View.VISIBLE);
                    cl.setVisibility(View.INVISIBLE);
                    re.setVisibility(View.INVISIBLE);
                } else {
                    ed.setHint(cs);
                    hcet.setVisibility(View.INVISIBLE);
                    cet.setVisibility(View.INVISIBLE);
                    cl.setVisibility(View.INVISIBLE);
                    hcl.setVisibility(View.VISIBLE);
                    re.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public interface OnTextChangedListener {
        void onTextChangedListener(String s);
    }


    /**
     * Stores the listener and the one field whose edits reach it; calling again replaces both, so
     * only the latest field is forwarded.
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener, ClearEditText clearEditText) {
        this.onTextChangedListener = onTextChangedListener;
        this.clearEditText = clearEditText;
    }
}
