/*
 * Shows or edits the recommendation reason for one vote option. activityCreate parses two
 * serialized objects from the intent and builds a title. It then picks a read-only WebView mode or
 * an editable text mode by inflating one of two ViewStubs, and loads the reason through
 * BallotService using the option key as an int id. Loaded text is pushed into a markdown template
 * page by JavaScript, or placed in the edit box. In edit mode the toolbar button submits the text
 * and returns a result to the caller, and leaving with changed text asks for confirmation. The
 * callbacks share useWebView, subjectOptionId and reasonText.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.SerializeUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.RecommendInfo;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import com.draranex.android.widget.EmptyView;
import io.reactivex.functions.Consumer;

public class RecommendedReasonsActivity extends BaseToolbarActivity {

    /**
     * Edit-mode and read-only layouts; activityCreate inflates one of them, or neither if its
     * early checks fail.
     */
    ViewStub  editCommendReasonVS;
    ViewStub  checkCommendReasonVS;

    /**
     * Holds the empty or refresh view, which is rebuilt on each show.
     */
    LinearLayout voteEmptyLL;

    RelativeLayout voteRecommendReasonsBL;

    CustomerCardCircularLoadingView commendReasonLoadingView;

    /**
     * Only initEditView assigns this, so it stays null in web mode and after an early return.
     */
    private ApplyEditTextView applyEditText;

    private WebView webView;

    /**
     * Chosen once in activityCreate. It decides which stub is used and how loaded text is shown,
     * and its negation is passed to getRecommendReason.
     */
    private boolean useWebView = false;

    /**
     * 0 means no usable id; it stays 0 when the key cannot be parsed.
     */
    private int subjectOptionId = 0;

    /**
     * In edit mode, the last loaded text, which onBackPressed compares against to detect edits. In
     * web mode, the escaped copy injected into the page.
     */
    private String reasonText;

    /**
     * Boxed so loadReasons can turn 0 into null.
     */
    private Long recommendTime;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.inject, since the injector looks up these
        // ids in it.
        addContentViewBelowToolbar(R.layout.recommend_reasons_activity);
        ButterKnife.inject(this);
        setToolbarLeftTextView(getString(R.string.create_vote_recommend_reasons));

        Intent intent = getIntent();
        byte[] subjectOptionData = (byte[]) intent.getSerializableExtra("create_option_to_recommend_apisubjectoption");
        byte[] candidateSubjectData = (byte[]) intent.getSerializableExtra("create_option_to_recommend_apicandidatesubject");

        // Missing extras leave neither stub inflated and nothing loading.
        if (subjectOptionData == null || candidateSubjectData == null) {
            return;
        }

        SubjectOption subjectOption = SerializeUtil.parseApiSubjectOption(subjectOptionData);
        CandidateSubject candidateSubject = SerializeUtil.parseApiCandidateSubject(candidateSubjectData);

        if (subjectOption == null || candidateSubject == null) {
            return;
        }

        // Stays empty unless both texts exist; option "A" and subject "B" give "A（B）" with
        // full-width parentheses.
        String title = "";
        if (subjectOption.getText() != null && candidateSubject.getText() != null) {
            title = subjectOption.getText() + "（" + candidateSubject.getText() + "）";
        }

        String pageType = intent.getStringExtra("create_option_to_recommend_type");
        // Defaults to 0 when the extra is absent.
        recommendTime = intent.getLongExtra("create_option_to_recommend_time", 0);

        if (pageType != null && pageType.equals("create_option_to_recommend_type_scan")) {
            initWebView(title);
        } else {
            initEditView(title);
        }

        // Integer.valueOf throws on a null or non-numeric key; that is caught and logged, leaving
        // the id at 0.
        try {
            subjectOptionId = Integer.valueOf(subjectOption.getKey());
        } catch (Exception e) {
            Logger.e("获取推荐理由前id转换错误：" + e.getMessage());
        }

        // The mode's stub is already inflated here, so the refresh view hides it again.
        if (subjectOptionId == 0) {
            showRefreshView();
            return;
        }

        loadReasons();
    }

    private void initWebView(String title) {
        useWebView = true;
        checkCommendReasonVS.inflate();

        TextView webViewTitle = (TextView) findViewById(R.id.recommendReasonsTitle);
        webViewTitle.setText(title);

        webView = (WebView) findViewById(R.id.recommendReasonsWebView);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // Needed because the reason text is delivered by calling setContent inside the template
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Kept hidden until onReasonsLoaded gets non-empty text.
        webView.setVisibility(View.GONE);
    }

    private void initEditView(String title) {
        useWebView = false;
        editCommendReasonVS.inflate();

        applyEditText = (ApplyEditTextView) findViewById(R.id.recommendReasonsET);
        applyEditText.setHintText(title);

        // Only edit mode gets a confirm button.
        setToolbarFunctionText(getString(R.string.make_sure));
        setToolbarFunctionClicklistener(this::submitReason);
    }

    private void submitReason(View v) {

        // Over-length text is rejected before any request is sent.
        if (applyEditText.isIs2Long()) {
            CustomToast.makeText(this, getString(R.string.announcement_release_size_more), Toast.LENGTH_SHORT).show();
            return;
        }

        String reason = applyEditText.getApplyETStr();

        // The subscription is tied to the activity's destroy; results go to onSubmitSuccess or
        // onSubmitError.
        BallotService.getInstance().getRecommendInfo(subjectOptionId, reason)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<RecommendInfo>) recommendInfo -> {
                    onSubmitSuccess(reason, recommendInfo);
                }, (Consumer<Throwable>) e -> {
                    onSubmitError(e);
                });
    }

    private void onSubmitSuccess(String reason, RecommendInfo recommendInfo) throws Exception {

        CustomToast.makeText(this, getString(R.string.create_vote_edit_recommend_reasons_success), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        // Tells the caller whether a non-empty reason was saved (an empty string gives false) and
        // which option id it belongs to.
        intent.putExtra("create_option_to_recommend_has_recommend", StringUtils.hasLength(reason));
        intent.putExtra("create_option_to_recommend_member_id", subjectOptionId);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void onSubmitError(Throwable e) throws Exception {

        // The screen stays open with the text intact, so the user can submit again.
        Logger.e("设置推荐理由失败" + e.toString());

        CustomToast.makeText(this, getString(R.string.create_vote_edit_recommend_reasons_fail), Toast.LENGTH_SHORT).show();

    }

    private void loadReasons() {

        commendReasonLoadingView.startLoading();

        // Both 0 and null mean "no time" and are sent as null.
        if (recommendTime == null || recommendTime == 0) {
            recommendTime = null;
        }

        // The second argument is true in edit mode and false in web mode.
        BallotService.getInstance().getRecommendReason(subjectOptionId, !useWebView, recommendTime)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<String>) (s) -> {
                    onReasonsLoaded(s);
                }, (Consumer<Throwable>) (e) -> {
                    onLoadError(e);
                });

    }

    private void onReasonsLoaded(String s) throws Exception {

        if (useWebView) {
            // Empty text shows the no-data view, which also stops the loading spinner.
            if (!StringUtils.hasText(s)) {
                showNoDataView();
                return;
            }

            commendReasonLoadingView.stopLoading();

            webView.setVisibility(View.VISIBLE);
            // escaped for use inside a single-quoted JavaScript string literal
            reasonText = s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replaceAll("\\n", "\\\\n");
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // evaluateJavascript exists only from API 19; older versions run the script
                    // through a javascript: URL.
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion < 19) {
                        webView.loadUrl("javascript:setContent('" + reasonText + "')");
                    } else {
                        webView.evaluateJavascript("javascript:setContent('" + reasonText + "')", null);
                    }
                }
            };
            webView.setWebViewClient(webViewClient);
            // The client is set before loading, so setContent runs only once the template page has
            // finished.
            webView.loadUrl("file:///android_asset/markdown-template.html");
        } else {

            commendReasonLoadingView.stopLoading();
            // Stored even when empty, so onBackPressed compares against what was actually loaded.
            reasonText = s;

            if (StringUtils.hasText(s)) {
                applyEditText.setText(s);
                // Moves the cursor to the end of the loaded text.
                applyEditText.setSelection(applyEditText.getApplyETStr().length());
                // The keyboard is requested through the view's message queue 100 ms later, not at
                // once.
                applyEditText.postDelayed(() -> {
                    showKeyboard();
                }, 100);

            }
        }

    }

    private void showKeyboard() {
        KeyboardUtil.showInputMethod(applyEditText);
    }

    private void onLoadError(Throwable e) throws Exception {
        showRefreshView();
        Logger.e("获取推荐理由失败" + e.toString());
    }

    public void showNoDataView(){
        commendReasonLoadingView.stopLoading();
        // After inflation, setVisibility on a ViewStub applies to the layout it inflated.
        editCommendReasonVS.setVisibility(View.GONE);
        checkCommendReasonVS.setVisibility(View.GONE);
        // Clears any earlier empty view so repeated calls don't stack views.
        voteEmptyLL.removeAllViews();
        voteEmptyLL.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View v = emptyView.createView();
        emptyView.showTextAndIcon(R.string.vote_recommend_no_data,R.drawable.common_defaultpage_5);
        voteEmptyLL.addView(v);
    }

    private void showRefreshView() {
        commendReasonLoadingView.stopLoading();
        editCommendReasonVS.setVisibility(View.GONE);
        checkCommendReasonVS.setVisibility(View.GONE);
        voteEmptyLL.removeAllViews();
        voteEmptyLL.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View v = emptyView.createView();
        // The refresh action goes through onRefreshClick, which reloads.
        emptyView.showWithAction(R.string.no_data_of_good_employees, R.drawable.common_defaultpage_5, R.string.empty_view_refresh, this::onRefreshClick);
        voteEmptyLL.addView(v);
    }

    private void onRefreshClick(View v) {
        voteEmptyLL.setVisibility(View.GONE);
        // Restores only the stub that belongs to the current mode.
        if (useWebView) {
            checkCommendReasonVS.setVisibility(View.VISIBLE);
        } else {
            editCommendReasonVS.setVisibility(View.VISIBLE);
        }
        loadReasons();
    }

    @Override
    public void onBackPressed() {

        // Web mode, and starts that never built the edit box, exit without prompting.
        if (useWebView || applyEditText == null) {
            super.onBackPressed();
            return;
        }

        // If "abc" was loaded and the user edits it back to "abc", the activity exits without a
        // prompt.
        if (this.applyEditText.getApplyETStr().equals(reasonText)) {
            super.onBackPressed();
        } else {
            showBackWarning();
        }

    }

    /**
     * 提示用户是否放弃保存这次编辑
     */
    private DialogPopupView backWarnDialog;

    /**
     * Created on first use and reused afterwards.
     */
    private void ensureBackWarnDialog() {
        if (backWarnDialog == null) {
            backWarnDialog = new DialogPopupView();
        }
    }

    private void showBackWarning() {
        ensureBackWarnDialog();
        backWarnDialog.buildDialog(getString(R.string.edit_vote_back_warm_text),
                getString(R.string.edit_vote_back_warm_content_text), this);
        backWarnDialog.show(getSupportFragmentManager(), VoteOptionsActivity.class.getName());
        // The second button finishes the activity and discards the edits.
        backWarnDialog.setOnClickSecondBtnListener(this::finish);
    }

}
