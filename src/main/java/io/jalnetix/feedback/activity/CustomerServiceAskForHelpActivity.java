/*
 * Lets a user send a help request for one feedback entry. Creation reads the feedback and
 * community ids from the intent and, when the community id has text, fetches that community; each
 * emission puts the submit button into indeterminate progress mode. A tap checks the text length,
 * disables the button, shows progress 50 and sends the text with the feedback id through
 * FeedbackManager. Success shows 100 and finishes after 500 ms. An error, or completion without
 * success, re-enables the button, shows -1 and returns it to 0 after 200 ms. submitSucceeded ties
 * the success and completion callbacks together.
 */
package io.jalnetix.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

/**
 * 功能描述: 客户服务求助Activity
 */
public class CustomerServiceAskForHelpActivity extends BaseToolbarActivity {

    /**
     * The three view fields are package-private so the generated injector can assign them.
     */
    ApplyEditTextView askDetailsAETV;
    CircularProgressButton customerServiceAskHelpBtn;
    RelativeLayout customerServiceAskHelpBackLayout;
    private String feedbackId;
    private String communityId;
    /**
     * Set only on success and never cleared, so once a request succeeds every later completion
     * skips the failure display.
     */
    private boolean submitSucceeded;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.customer_service_ask_for_help_activity);
        ButterKnife.inject(this);
        loadCommunity();
    }

    private void loadCommunity() {
        setToolbarLeftTextView(getString(R.string.customer_service_ask_help_text));

        final Intent intent = getIntent();

        feedbackId = intent.getStringExtra("intent_extras_of_feedback_id");
        communityId = intent.getStringExtra("intent_extras_of_feedback_community_id");

        // With a blank community id only a log line is written, and showLoading never runs, so the
        // button stays out of indeterminate mode.
        if (StringUtils.hasText(communityId)) {
            CommunityManager2.getInstance()
                .fetchCommunityByCommId(communityId)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(vm -> {
                    onCommunityLoaded(vm);
                }, e -> {
                    onCommunityLoadError(e);
                }, () -> {
                    onCommunityLoadComplete();
                });
        } else {
            Logger.e("客服团队的 feedBackCommId 为空，不能去获取客服团队。");
        }
    }

    /**
     * Runs once per emitted community and only switches the button mode before calling the empty
     * onCommunityReady.
     */
    private void onCommunityLoaded(final CommunityVM communityVM) throws Exception {
        showLoading();

        onCommunityReady();
    }

    private void onCommunityReady() {

    }

    private static void onCommunityLoadError(Throwable e) throws Exception {
        Logger.e("获取客服团队资料失败。");
    }

    private static void onCommunityLoadComplete() throws Exception {
        Logger.e("获取客服团队资料完成。");
    }

    private void showLoading() {
        // Progress values in this file are 0 idle, 50 while sending, 100 after success and -1
        // after failure.
        customerServiceAskHelpBtn.setIndeterminateProgressMode(true);
        customerServiceAskHelpBtn.setProgress(0);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerServiceAskHelpBtn:
                String askDetailStr = askDetailsAETV.getApplyETStr();
                // The check happens before the button is disabled, so the user can shorten the
                // text and tap again.
                if (askDetailsAETV.isIs2Long()) {
                    Logger.e("求助内容超过字数的限制。");
                    CustomToast.makeText(this, this.getString(R.string.customer_service_ask_help_text_more), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the request goes out; only onSubmitError or a completion without
                // success turns it back on.
                customerServiceAskHelpBtn.setClickable(false);
                customerServiceAskHelpBtn.setProgress(50);
                FeedbackManager.getInstance()
                        .checkCustomerBinding(askDetailStr, feedbackId)
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(res -> {
                            onSubmitSuccess(res);
                        }, e -> {
                            onSubmitError(e);
                        }, () -> {
                            onSubmitComplete();
                        });
                break;
        }
    }

    private void onSubmitSuccess(Boolean res) throws Exception {
        // Must be set here, because onSubmitComplete reads it right after this callback.
        submitSucceeded = true;
        customerServiceAskHelpBtn.setProgress(100);
        // The 500 ms delay leaves the 100 state visible before the screen closes.
        customerServiceAskHelpBtn.postDelayed(() -> {
            finish();
        }, 500);
    }

    private void onSubmitError(Throwable e) throws Exception {
        customerServiceAskHelpBtn.setClickable(true);
        customerServiceAskHelpBtn.setProgress(-1);
        // After 200 ms the -1 state is cleared back to 0 so the button can show progress again.
        customerServiceAskHelpBtn.postDelayed(CustomerServiceAskForHelpActivity.this::resetAfterError, 200);
        Logger.e("发起求助失败：" + e.getMessage());
        e.printStackTrace();
    }

    private void resetAfterError() {
        customerServiceAskHelpBtn.setProgress(0);
    }

    private void onSubmitComplete() throws Exception {
        // For a stream that emits and then completes, this runs right after onSubmitSuccess. It
        // keeps 100 in place while the 500 ms finish is still pending.
        if (!submitSucceeded) {
            customerServiceAskHelpBtn.setClickable(true);
            customerServiceAskHelpBtn.setProgress(-1);
            // Same 200 ms return to 0 as the error path, for a stream that completes without
            // emitting.
            customerServiceAskHelpBtn.postDelayed(CustomerServiceAskForHelpActivity.this::resetAfterComplete, 200);
        }
        Logger.e("发起求助完成。");
    }

    private void resetAfterComplete() {
        customerServiceAskHelpBtn.setProgress(0);
    }
}
