/*
 * Binds the views of the fragment's reset-password layout to its fields and wires the confirm
 * button's click back to the fragment. ButterKnife calls inject with a finder and a source, here
 * the fragment's inflated root. Each field is looked up by its resource id and assigned directly,
 * so the fragment's fields must stay visible to this package. reset sets the same fields back to
 * null, and the fragment calls it from onDestroyView.
 */
package io.jalnetix.login.forgotpassword;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

/**
 * Generic over T extending the fragment, so the injector works for the fragment and any subclass
 * of it.
 */
public class ForgotPassWordStep4Fragment$$ViewInjector<T extends ForgotPassWordStep4Fragment>
        implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: findRequiredView fails during injection when the layout lacks the
     * id, and the quoted text names the field in that failure. Renaming an id or a field in the
     * layout or fragment means changing it here too.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type before the cast. A layout
        // element of the wrong class therefore fails here with the field named, rather than later
        // at first use.
        target.newPassWordTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newPassWordTv, "field 'newPassWordTv'"), R.id.newPassWordTv, "field 'newPassWordTv'");
        target.hintNewPassWordTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hintNewPassWordTv, "field 'hintNewPassWordTv'"), R.id.hintNewPassWordTv, "field 'hintNewPassWordTv'");
        target.newPassWordCet = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.newPassWordCet, "field 'newPassWordCet'"), R.id.newPassWordCet, "field 'newPassWordCet'");
        // Fields typed as plain View skip the castView step, since any found view fits them.
        target.newPassWordView = (View) finder.findRequiredView(source, R.id.newPassWordView, "field 'newPassWordView'");
        target.hintNewPassWordView = (View) finder.findRequiredView(source, R.id.hintNewPassWordView, "field 'hintNewPassWordView'");
        target.newPassWordRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.newPassWordRl, "field 'newPassWordRl'"), R.id.newPassWordRl, "field 'newPassWordRl'");
        target.sureNewPassWordTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sureNewPassWordTv, "field 'sureNewPassWordTv'"), R.id.sureNewPassWordTv, "field 'sureNewPassWordTv'");
        target.hintSureNewPassWordTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hintSureNewPassWordTv, "field 'hintSureNewPassWordTv'"), R.id.hintSureNewPassWordTv, "field 'hintSureNewPassWordTv'");
        target.sureNewPassWordCet = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.sureNewPassWordCet, "field 'sureNewPassWordCet'"), R.id.sureNewPassWordCet, "field 'sureNewPassWordCet'");
        target.sureNewPassWordView = (View) finder.findRequiredView(source, R.id.sureNewPassWordView, "field 'sureNewPassWordView'");
        target.hintSureNewPassWordView = (View) finder.findRequiredView(source, R.id.hintSureNewPassWordView, "field 'hintSureNewPassWordView'");
        target.sureNewPassWordRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.sureNewPassWordRl, "field 'sureNewPassWordRl'"), R.id.sureNewPassWordRl, "field 'sureNewPassWordRl'");
        target.wramTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wramTv, "field 'wramTv'"), R.id.wramTv, "field 'wramTv'");
        target.errorRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.errorRl, "field 'errorRl'"), R.id.errorRl, "field 'errorRl'");
        View view;
        // The button's view is kept in a local because it serves two bindings, the sureCBtn field
        // and the click handler, and the description names both for the failure message.
        view = (View) finder.findRequiredView(source, R.id.sureCBtn, "field 'sureCBtn' and method 'onClickSureCBtn'");
        target.sureCBtn = (CircularProgressButton) finder.castView(view, R.id.sureCBtn, "field 'sureCBtn'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not start
        // two reset requests through onClickSureCBtn.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSureCBtn();
            }
        });
        target.updatePassWordStrengthTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.updatePassWordStrengthTV, "field 'updatePassWordStrengthTV'"), R.id.updatePassWordStrengthTV, "field 'updatePassWordStrengthTV'");
        target.updatePassWordStrengthLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.updatePassWordStrengthLL, "field 'updatePassWordStrengthLL'"), R.id.updatePassWordStrengthLL, "field 'updatePassWordStrengthLL'");
        target.updatePassWordStrengthWeak = (View) finder.findRequiredView(source, R.id.updatePassWordStrengthWeak, "field 'updatePassWordStrengthWeak'");
        target.updatePassWordStrengthMiddle = (View) finder.findRequiredView(source, R.id.updatePassWordStrengthMiddle, "field 'updatePassWordStrengthMiddle'");
        target.updatePassWordStrengthStrong = (View) finder.findRequiredView(source, R.id.updatePassWordStrengthStrong, "field 'updatePassWordStrengthStrong'");
        target.loginForgotPwStep4 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loginForgotPwStep4, "field 'loginForgotPwStep4'"), R.id.loginForgotPwStep4, "field 'loginForgotPwStep4'");
    }

    /**
     * Clears every field that inject set, including sureCBtn. After this runs, the fragment's
     * network callbacks see sureCBtn as null, and their null checks depend on that.
     */
    @Override
    public void reset(T target) {
        target.newPassWordTv = null;
        target.hintNewPassWordTv = null;
        target.newPassWordCet = null;
        target.newPassWordView = null;
        target.hintNewPassWordView = null;
        target.newPassWordRl = null;
        target.sureNewPassWordTv = null;
        target.hintSureNewPassWordTv = null;
        target.sureNewPassWordCet = null;
        target.sureNewPassWordView = null;
        target.hintSureNewPassWordView = null;
        target.sureNewPassWordRl = null;
        target.wramTv = null;
        target.errorRl = null;
        target.sureCBtn = null;
        target.updatePassWordStrengthTV = null;
        target.updatePassWordStrengthLL = null;
        target.updatePassWordStrengthWeak = null;
        target.updatePassWordStrengthMiddle = null;
        target.updatePassWordStrengthStrong = null;
        target.loginForgotPwStep4 = null;
    }
}
