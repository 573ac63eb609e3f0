/*
 * Shows whether an Alipay account is bound through RedEnvelopesPlugs and lets the user bind or
 * unbind it. A static popup offers the same binding from any activity. onCreateView starts from
 * the unbound layout, checks the bound state once with checkAccountBound, and listens to
 * accountStream, whose non-EMPTY accounts switch the screen to the bound layout. Bind and unbind
 * calls move CircularProgressButtons through idle, progress, success and error, and report back on
 * the UI scheduler. After a successful bind, the toNextActivity argument decides whether the host
 * activity finishes and with what result.
 */
package io.jalnetix.mine.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.draranex.common.view.circularprogressbutton.CircularProgressUtil;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.activity.UserAgreenmentActivity;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.plugs.alipay.AlipayAccount;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.core.log.Logger2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public class PayAccountFragment extends BaseFragment {
    View payAccountBindedParentView;
    TextView payAccountInfoTV;
    CircularProgressButton payUnbindTV;
    ViewGroup payAccountUnBindLinearLayout;
    TextView payAccountHintTextView;
    CircularProgressButton payAccountButton;

    /**
     * The accountStream subscription, which is the one disposed in onDestroyView.
     */
    private Disposable disposable;
    /**
     * Read from the toNextActivity argument. 10 and 11 select what onBindSuccess does, and any
     * other value leaves the activity open.
     */
    private int nextActivityCode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pay_account_info_fragment, container, false);
        inject(view);
        loadAccountState();
        // setResult runs before the argument is read, so it uses the field's current value, which
        // is -1 the first time the view is created.
        activity.setResult(nextActivityCode);
        // getArguments() must be non-null; a fragment created without arguments throws here.
        nextActivityCode = getArguments().getInt("toNextActivity", -1);

        // The colour is masked to its low 24 bits and printed as six hex digits for the HTML
        // string, e.g. 0xFF4CAF50 becomes "4caf50". %06x keeps leading zeros, so 0xFF0000FF gives
        // "0000ff".
        String bindHint = getString(R.string.pay_account_button_bind_hint, String.format("%06x", getResources().getColor(R.color.default_green_color) & 0xffffff), getString(R.string.pay_account_button_bind_agreement));
        payAccountHintTextView.setText(Html.fromHtml(bindHint));
        CircularProgressUtil.showIdle(payAccountButton);
        // The unbound layout is the default until checkAccountBound or accountStream says
        // otherwise.
        showUnbindView();

        // The filter drops the EMPTY sentinel, so only real accounts reach onAccountChanged, on
        // the UI scheduler; errors are only logged.
        disposable = RedEnvelopesPlugs.getInstance().accountStream().
                observeOn(SchedulerProvider.getUiScheduler2())
                .filter(PayAccountFragment::isAccountResult)
                .subscribe(this::onAccountChanged, PayAccountFragment::logObservableError);
        CommonRxView.clicksThrottle(payAccountHintTextView).subscribe(this::onBindHintClicked);
        CommonRxView.clicksThrottle(payAccountButton).subscribe(this::onBindClicked);

        return view;
    }

    private static boolean isAccountResult(AlipayAccount alipayAccount) throws Exception {
        // This is a reference comparison, so only the EMPTY instance itself is filtered out.
        return alipayAccount != AlipayAccount.EMPTY;
    }

    private void onAccountChanged(AlipayAccount alipayAccount) throws Exception {
        showBoundAccount(alipayAccount);
    }

    private static void logObservableError(Throwable throwable) throws Exception {
        Logger2.error("PayAccountFragment", "getPayAccountObservable : " + throwable.getMessage());
    }

    private void onBindHintClicked(View v) throws Exception {
        UserAgreenmentActivity.startUserAgreement(activity, 1);
    }

    private void onBindClicked(View v) throws Exception {
        CircularProgressUtil.showProgress(payAccountButton);
        // The button stays in progress until one of the two callbacks sets success or error.
        RedEnvelopesPlugs.getInstance().bindAlipayAccount(activity).observeOn(SchedulerProvider.getUiScheduler2()).subscribe((Consumer<Boolean>) this::onBindSuccess, (Consumer<Throwable>) this::onBindError);
    }

    private void onBindSuccess(Boolean value) throws Exception {
        CircularProgressUtil.showSuccess(payAccountButton);
        // 10 passes 10 back as the activity result and finishes. 11 finishes with whatever result
        // was set earlier. Any other code, -1 included, leaves the screen showing success.
        switch (nextActivityCode) {
            case 10:
                activity.setResult(nextActivityCode);
                activity.finish();
                break;
            case 11:
                activity.finish();
                break;
        }
    }

    private void onBindError(Throwable throwable) throws Exception {
        Logger2.error("PayAccountFragment", "绑定支付帐号失败" + throwable.getMessage());
        CircularProgressUtil.showError(payAccountButton);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void loadAccountState() {
        // The host activity must be an RxAppCompatActivity for the cast below, and the request
        // ends when that activity is destroyed. Side effects live in doOnSuccess and doOnError, so
        // the empty subscribe callbacks only start the request. The empty error consumer keeps a
        // failure from reaching RxJava's global error handler.
        RedEnvelopesPlugs.getInstance()
                .checkAccountBound()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess((Consumer<Boolean>) this::onAccountStateLoaded)
                .doOnError((Consumer<Throwable>) this::onAccountStateError)
                .subscribe(accountBound -> { }, throwable -> { });
    }

    private void onAccountStateLoaded(Boolean accountBound) throws Exception {
        // A true result does nothing here; the bound layout appears when accountStream emits an
        // account.
        if (!accountBound) {
            showUnbindView();
        }
    }

    private void onAccountStateError(Throwable throwable) throws Exception {
        // On failure the screen falls back to the unbound layout.
        showUnbindView();
    }

    private void showBoundAccount(AlipayAccount bindAccount) {
        // Resets the unbind button, which can still show error from an earlier failed unbind,
        // before the bound layout appears.
        CircularProgressUtil.showIdle(payUnbindTV);
        payAccountBindedParentView.setVisibility(View.VISIBLE);
        payAccountUnBindLinearLayout.setVisibility(View.GONE);

        String nickName = bindAccount.getNickName();
        // When hasLength reports no text, a fixed string resource is shown instead of the nick
        // name.
        if (StringUtils.hasLength(nickName) == false) {
            nickName = activity.getString(R.string.pay_account_alipay_empty_nick);
        }

        payAccountInfoTV.setText(nickName);
        CommonRxView.clicksThrottle(payUnbindTV).subscribe(this::onUnbindClicked);
    }

    private void onUnbindClicked(View v) throws Exception {
        CircularProgressUtil.showProgress(payUnbindTV);
        RedEnvelopesPlugs.getInstance().unbindAlipayAccount().observeOn(SchedulerProvider.getUiScheduler2()).subscribe((Consumer<Boolean>) this::onUnbindSuccess, (Consumer<Throwable>) this::onUnbindError);
    }

    private void onUnbindSuccess(Boolean value) throws Exception {
        // Success swaps back to the unbound layout; payUnbindTV is reset to idle the next time
        // showBoundAccount runs.
        showUnbindView();
    }

    private void onUnbindError(Throwable throwable) throws Exception {
        // The bound layout stays visible, so the user can retry.
        CircularProgressUtil.showError(payUnbindTV);
    }

    private void hideBindedView() {
        payAccountBindedParentView.setVisibility(View.GONE);
    }

    private void showUnbindView() {
        // Returns without effect while this view is null, so a late callback such as
        // onAccountStateError does nothing. The check also covers hideBindedView, which has no
        // check of its own.
        if (null == payAccountUnBindLinearLayout) {
            return;
        }
        hideBindedView();
        payAccountUnBindLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a full-screen, focusable popup with the same agreement hint and a bind button, shows
     * it centred over the activity's decor view, and returns it so the caller can dismiss it.
     */
    public static PopupWindow showBindPopup(Activity activity, int gravity) {
        View bindPhoneView = LayoutInflater.from(activity).inflate(R.layout.hint_bind_pay_account_popup_windows_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(bindPhoneView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Any dismissal, whether by cancel, by bind success or otherwise, resets the window alpha.
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha(activity));

        String bindHint = activity.getString(R.string.pay_account_button_bind_hint, String.format("%06x", activity.getResources().getColor(R.color.default_green_color) & 0xffffff), activity.getString(R.string.pay_account_button_bind_agreement));
        TextView payAccountHintTextView = (TextView) bindPhoneView.findViewById(R.id.payAccountHintTextView);
        CircularProgressButton hintSureTV = (CircularProgressButton) bindPhoneView.findViewById(R.id.hintSureTV);
        TextView hintCancelTV = (TextView) bindPhoneView.findViewById(R.id.hintCancelTV);

        CommonRxView.clicksThrottle(payAccountHintTextView).subscribe(v -> onPopupHintClicked(activity, v));
        payAccountHintTextView.setText(Html.fromHtml(bindHint));

        // Holds the latest bind subscription, so the cancel listener, which cannot capture a
        // reassigned local, can dispose it.
        AtomicReference<Disposable> pending = new AtomicReference<>();
        CommonRxView.clicksThrottle(hintSureTV).subscribe(v -> onPopupBindClicked(hintSureTV, pending, activity, popupWindow, v));

        hintCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Disposable currentSubscribe = pending.get();
                // Disposing after dismiss stops a bind still in flight from calling back into the
                // dismissed popup; a finished or never-started bind is left alone.
                if (currentSubscribe != null && !currentSubscribe.isDisposed()) {
                    currentSubscribe.dispose();
                }
            }
        });

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    private static void restoreWindowAlpha(Activity activity) {
        // Alpha is set to fully opaque and FLAG_DIM_BEHIND is added; setAttributes then applies
        // the modified params to the window.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    private static void onPopupHintClicked(Activity activity, View v) throws Exception {
        UserAgreenmentActivity.startUserAgreement(activity, 1);
    }

    private static void onPopupBindClicked(CircularProgressButton hintSureTV, AtomicReference<Disposable> pending, Activity activity, PopupWindow popupWindow, View v) throws Exception {
        CircularProgressUtil.showProgress(hintSureTV);
        // Each tap replaces the stored subscription, so only the most recent one can be cancelled.
        pending.set(RedEnvelopesPlugs.getInstance().bindAlipayAccount(activity).observeOn(SchedulerProvider.getUiScheduler2()).subscribe((Consumer<Boolean>) b -> onPopupBindSuccess(hintSureTV, popupWindow, b), (Consumer<Throwable>) e -> onPopupBindError(hintSureTV, e)));
    }

    private static void onPopupBindSuccess(CircularProgressButton hintSureTV, PopupWindow popupWindow, Boolean value) throws Exception {
        // The popup is dismissed from the Runnable, after the success animation ends.
        CircularProgressUtil.showSuccess(hintSureTV, new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        });
    }

    private static void onPopupBindError(CircularProgressButton hintSureTV, Throwable throwable) throws Exception {
        // On failure the popup stays open with the button in error state, ready for another try.
        Logger2.error("PayAccountFragment", "绑定支付帐号失败" + throwable.getMessage());
        CircularProgressUtil.showError(hintSureTV);
    }
}
