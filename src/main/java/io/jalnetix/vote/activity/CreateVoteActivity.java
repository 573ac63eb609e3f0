/*
 * Creates a community vote, or edits or re-creates an existing one. On start it loads the
 * community map asynchronously and resolves the target community from intent extras. It then
 * either prefills a default title or loads the matching ballot and fills the form from it. The
 * form values (options from VoteOptionsActivity, max choices, duration, count style) live in
 * fields until buildBallot or onToolbarConfirm writes them into a Ballot. validateAndSubmit checks
 * those values before submitBallot saves the ballot through BallotService, and the result drives
 * the progress button and the move to the chat or the vote list. ButterKnife.inject must run
 * before any view field is used.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.draranex.android.widget.EmptyView;
import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.ballot.model.VoteType;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.vote.VoteInputDialogView;
import io.jalnetix.vote.binding.VoteBindingAdapter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateVoteActivity extends BaseToolbarActivity {

    /**
     * These fields are assigned by CreateVoteActivity$$ViewInjector, so they stay package-visible
     * and non-private. They are null before inject and after reset.
     */
    ApplyEditTextView barEditText;
    CustomerMineFragmentItemView createVoteOptionsLayout;
    CustomerMineFragmentItemView createVoteMaxOptionsLayout;
    CustomerMineFragmentItemView createVoteContinueTimeLayout;
    CustomerMineFragmentItemView createVoteCountOptionsLayout;
    CircularProgressButton createVoteStartVoteBtn;
    SwitchCompat createVoteStartVoteSb;
    RelativeLayout voteCreateVoteBackLayout;
    RelativeLayout voteContentRL;
    LinearLayout voteEmptyLL;

    private VoteInputDialogView maxOptionsDialog;
    private ApproveDurationTimePickerDialog continueTimeDialog;
    private VoteInputDialogView customTimeDialog;
    /**
     * Its title and body are filled in later by buildDialog, once the community or ballot has
     * loaded.
     */
    private DialogPopupView backDialog;

    /**
     * The value 2 maps to VoteType.ELECTORAL in getVoteType; 1 and any other value map to
     * VoteType.NORMAL.
     */
    private int countStyle = 1;//计票方式，默认1
    /**
     * Stored in milliseconds: 60 * 60000 = 3,600,000 ms, which is one hour.
     */
    private long effectiveTime = 60 * 60000L;//默认1小时
    /**
     * Zero means no maximum has been chosen yet, and validateAndSubmit rejects it.
     * onActivityResult raises it to 1 when options first arrive.
     */
    private int maxChoices = 0;//默认最大选择数=0

    /**
     * Order matters because buildOptions uses each entry's index as the option id. The whole list
     * is replaced by the one returned from VoteOptionsActivity.
     */
    private ArrayList<String> options;//投票选项内容
    private CommunityVM community;

    /**
     * This is null until onBallotLoaded keeps an edited ballot or buildBallot creates one. Both
     * onToolbarConfirm and onBackPressed read it.
     */
    private Ballot ballot;//投票模型，最终组建好的实体

    private boolean isOrganization;//是否是组织
    /**
     * Only decides whether an organization vote starts with count style 2.
     */
    private boolean isNewBallot;//是否是新投票（被二次编辑ballot）

    /**
     * Starts as the launching intent. onClick reuses the field for outgoing intents, after which
     * it no longer holds the launch extras that onCommunityLoaded reads.
     */
    private Intent intent;

    private boolean isReCreateVote;//是否是二次编辑（重新编辑）

    /**
     * Defaults to -1 when the extra is absent. The value 0 makes navigateToChatThenFinish only
     * finish, and 1 makes navigateToVoteList only finish.
     */
    private int eventType;//投票进入类型
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.vote_create_vote_activity);
        ButterKnife.inject(this);
        // The rest of the screen uses the button's progress as a state: 0 idle, 50 saving, 100
        // done, -1 failed.
        createVoteStartVoteBtn.setIndeterminateProgressMode(true);
        createVoteStartVoteBtn.setProgress(0);
        intent = getIntent();
        isReCreateVote = intent.getBooleanExtra("is_re_create_vote",false);
        eventType = intent.getIntExtra("vote_type_event",-1);
        // Starting with an empty list lets the size checks in onClick, validateAndSubmit and
        // onBackPressed run before any options come back.
        if (options==null)options=new ArrayList<>();
        setToolbarLeftTextView(getString(R.string.create_vote_activity_create_ordinary_vote));
        backDialog = new DialogPopupView();
        // The load is asynchronous, so the dialogs are built and the screen is shown before the
        // community is known.
        loadCommunity();//加载群组
        initDialogs();
    }


    /**
     * docs:初始化dialog
     */
    private void initDialogs() {
        maxOptionsDialog = new VoteInputDialogView().configure(getString(R.string.create_vote_options_max_num_text), getString(R.string.create_vote_options_max_num_text), true);
        // setMaxLength and setHint are applied on each show in onClick, because both depend on the
        // current option count.
        maxOptionsDialog.setListener(this::onMaxOptionsChosen);
        // The choices come from buildContinueTimeOptions. onContinueTimeChosen recognises them
        // only by comparing the exact strings.
        continueTimeDialog = new ApproveDurationTimePickerDialog().initWithTitle(this, getString(R.string.create_vote_activity_vote_continue_time), buildContinueTimeOptions(), this::onContinueTimeChosen);
        customTimeDialog = new VoteInputDialogView().configure(getString(R.string.create_vote_custom_time_hint), getString(R.string.create_vote_custom_time_hint_no_hour), true);
        // In onClick the same setter receives the option count as the largest allowed number, and
        // here it is capped at 24 hours.
        customTimeDialog.setMaxLength(24);//限制最大内容输入
        customTimeDialog.setListener(this::onCustomTimeChosen);
    }


    /**
     * docs:最大选项dialog回调
     */
    private void onMaxOptionsChosen(int maxOptions) {
        maxChoices = maxOptions;
        // The label is also the stored copy that getMaxOptionsValue reads back as the dialog's
        // initial text.
        createVoteMaxOptionsLayout.setRightTv(String.valueOf(maxOptions));
    }

    /**
     * docs:持续时间选择dialog回调
     */
    private void onContinueTimeChosen(String selectedOption) {
        // Each choice is matched against the same localized strings that buildContinueTimeOptions
        // offers. For example, thirty minutes becomes 30*60*1000 = 1,800,000 ms.
        if (selectedOption.equals(getString(R.string.vote_continue_time_thirty_minute_time))) {
            effectiveTime = 30*60*1000L;
            createVoteContinueTimeLayout.setRightTv(selectedOption);
        } else if (selectedOption.equals(getString(R.string.create_vote_activity_vote_default_time))) {
            createVoteContinueTimeLayout.setRightTv(selectedOption);
            effectiveTime = 60*60*1000L;//默认持续1小时
        } else if (selectedOption.equals(getString(R.string.vote_continue_time_two_hour_time))) {
            createVoteContinueTimeLayout.setRightTv(selectedOption);
            effectiveTime = 2 * 60 * 60 * 1000L;
        } else {
            // The custom entry falls to this branch, and effectiveTime stays unchanged until
            // onCustomTimeChosen receives the hours.
            customTimeDialog.setInitialText(getContinueTimeMinutes());//编辑框 设置默认值
            customTimeDialog.show(getSupportFragmentManager(), VoteInputDialogView.class.getName());
        }
    }

    /**
     * docs:自定义(最大24小时)时间选择dialog回调,参数-小时
     */
    private void onCustomTimeChosen(int hour) {
        // hour*60*60 is computed as an int before the long multiplication; 24 hours gives 86,400 *
        // 1000 = 86,400,000 ms.
        effectiveTime = hour * 60 * 60 * 1000L;//小时转成毫秒
        createVoteContinueTimeLayout.setRightTv(getString(R.string.vote_continue_time_custom_time_, hour));
    }

    private void loadCommunity() {
        fetchCommunityMap();
    }

    /**
     * docs:拉取群组数据
     */
    private void fetchCommunityMap() {
        // Results arrive through CommonRxLifeCycle's schedulers and are dropped once the activity
        // is destroyed. Any error shows the empty view instead of the form.
        CommunityManager2.getInstance().getCommunityMap()
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(this::onCommunityLoaded, throwable -> showEmptyView());


    }

    /**
     * docs:群组拉取成功
     */
    private void onCommunityLoaded(Map<String, CommunityVM> communityVMMap) throws Exception {
        // A nonzero group id means the screen was opened from a chat. Otherwise the community id
        // extra selects an entry from the loaded map, and an optional ballot id switches to
        // editing.
        int groupId = intent.getIntExtra("chat_to_create_activity_activity", 0);
        String voteId = intent.getStringExtra("api ballot key");
        String communityVMId = intent.getStringExtra("comm id key");
        if (groupId != 0) {//来自会话页的创建投票
            this.community = CommunityManager2.getInstance().getCommunityByGroupId(groupId);
        } else {//正常逻辑
            this.community = communityVMMap.get(communityVMId);
        }

        // Returning here leaves the toolbar confirm listener unset and the count style row
        // unchanged.
        if (this.community == null) {
            showEmptyView();//显示空
            return;
        } else {
            voteEmptyLL.setVisibility(View.GONE);
            voteContentRL.setVisibility(View.VISIBLE);

        }

        // isNewBallot stays false on the chat path, so the organization default of style 2 below
        // is not applied to it.
        if (groupId != 0) {
            barEditText.setText(getString(R.string.create_vote_create_vote_default_title));
            backDialog.buildDialog(getString(R.string.create_vote_back_warm_text), "", this);
        } else {
            if (StringUtils.hasText(voteId)) {//有值，编辑投票
                //此处根据具体情况编辑投票-1.重新编辑投票 2.编辑已创建投票
                isNewBallot = isReCreateVote;
                CommunityOutPeer p = new CommunityOutPeer(communityVMId, this.community.getAccessHash(), this.community.getCommunityType());//群组会话peer
                // Loads every ballot of the community from offset 0 with no practical limit, local
                // data first, and keeps the one whose id matches. If none matches, onBallotLoaded
                // never runs and the form keeps its defaults.
                BallotService.getInstance().loadBallotsLocalFirst(p, 0L, Integer.MAX_VALUE)
                        .toObservable()
                        .flatMap(ballots -> Observable.fromIterable(ballots))
                        .filter(b ->
                                b.getId().equals(voteId)
                        )
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe(this::onBallotLoaded, throwable -> CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(throwable), Toast.LENGTH_SHORT).show());
            } else {
                isNewBallot = true;
                barEditText.setText(getString(R.string.create_vote_create_vote_default_title));
                backDialog.buildDialog(getString(R.string.create_vote_back_warm_text), "", this);
            }
        }
        // Only organizations may pick a count style, and onClick checks this flag before opening
        // the picker.
        isOrganization = community != null && community.getCommunityType() == CommunityType.ORGANIZATION;
        if (isOrganization) {//是否是组织
            createVoteCountOptionsLayout.setVisibility(View.VISIBLE);
            createVoteCountOptionsLayout.setRightIconsRes(R.drawable.common_icon_next);//设置右边下一个按钮
            if (isNewBallot) {//新投票
                createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_2));
                countStyle = 2;
            }
        } else {
            // The row is hidden for other communities, and the count style is forced to 1, which
            // is NORMAL.
            createVoteCountOptionsLayout.setVisibility(View.GONE);
            createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_1));
            createVoteCountOptionsLayout.setRightIconsRes(R.drawable.common_icon_next_1);//设置右边下一个按钮
            countStyle = 1;
        }
        // Installed only once a community is resolved. onToolbarConfirm writes into this.ballot,
        // which onBallotLoaded sets in edit mode.
        setToolbarFunctionClicklistener(this::onToolbarConfirm);
    }

    /**
     * docs:编辑投票-填充已有投票数据
     */
    private void onBallotLoaded(Ballot ballot) throws Exception {
        // When re-creating, the loaded ballot only prefills the form. this.ballot stays null, so
        // the start button makes a fresh ballot through buildBallot. When editing, the ballot is
        // kept, the start button is hidden and saving goes through the toolbar confirm.
        if (ballot == null) return;
        //拿到ballot数据-填充数据
       if (isReCreateVote){
           backDialog.buildDialog(getString(R.string.create_vote_back_warm_text), "", this);
       }else {
           this.ballot = ballot;
           setToolbarLeftTextView(getString(R.string.create_vote_activity_edit_ordinary_vote));//设置ToolBar文本
           setToolbarFunctionText(getString(R.string.make_sure));
           createVoteStartVoteBtn.setVisibility(View.GONE);
           backDialog.buildDialog(getString(R.string.edit_vote_back_warm_text), getString(R.string.edit_vote_back_warm_content_text), this);
       }

        // Reads the first candidate, which matches buildCandidates always producing exactly one.
        barEditText.setText(ballot.getCandidates().get(0).getText());
        barEditText.setSelection(barEditText.getApplyETStr().length());

        List<SubjectOption> optionText = ballot.getCandidates().get(0).getOptions();
        if (optionText.size() != 0) {
            for (int i = 0; i < optionText.size(); i++) {
                // Duplicate option texts are added only once.
                if (!options.contains(optionText.get(i).getText())) {
                    options.add(optionText.get(i).getText());
                }
            }
        }

        maxChoices = ballot.getCandidates().get(0).getMaxChoices();
        createVoteOptionsLayout.setRightTv(String.valueOf(optionText.size()));

        // The count style is recovered from the stored vote type: ELECTORAL gives 2 and anything
        // else gives 1.
        if (ballot.getVoteType() == VoteType.ELECTORAL) {
            createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_2));
            countStyle = 2;
        } else {
            createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_1));
            countStyle = 1;
        }
        createVoteMaxOptionsLayout.setRightTv(String.valueOf(maxChoices));
        effectiveTime = ballot.getEffectiveTime();
        // getContinueTimeMinutes later extracts the digits back out of this label.
        createVoteContinueTimeLayout.setRightTv(DatetimeUtils.convertMillisecondToFriendlyForm(effectiveTime));
    }


    /**
     * docs:Toolbar确定/保存 回调
     */
    private void onToolbarConfirm(View view) {
        // Updates the loaded ballot in place, keeping its id and other stored fields, then runs
        // the same checks as the start button.
        String ETStr = barEditText.getApplyETStr();
        ballot.setTitle(ETStr);
        ballot.setEffectiveTime(effectiveTime);
        ballot.setState(getVoteState());
        ballot.setSponsor(AuthBizApi.getInstance().getStoredFlag());
        ballot.setVoteType(getVoteType());
        ballot.setCandidates(buildCandidates(ETStr));
        validateAndSubmit(ballot, ETStr);
    }

    /**
     * One shared handler for every clickable row. Request codes 1 (options) and 4 (count style)
     * must match the checks in onActivityResult.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createVoteOptionsLayout:
                intent = new Intent(this, VoteOptionsActivity.class);
                if (options == null) options = new ArrayList<>();
                // Passes the current options so the editor starts from them.
                intent.putStringArrayListExtra("create_vote_to_vote_options_activity", options);
                startActivityForResult(intent, 1);
                break;
            case R.id.createVoteMaxOptionsLayout:
                // A maximum cannot be chosen until at least one option exists.
                if (options == null || options.size() == 0) {//选项数=0时，toast提示
                    CustomToast.makeText(this, getString(R.string.create_vote_options_0_hint_text), Toast.LENGTH_SHORT).show();
                } else {
                    maxOptionsDialog.setInitialText(getMaxOptionsValue());//编辑框 设置默认值（刚开始进来默认值为1）
                    maxOptionsDialog.setMaxLength(options.size());//设置最大的数字输入
                    maxOptionsDialog.setHint(getString(R.string.create_vote_options_max_num_hint_text, options.size()));//设置提示语
                    maxOptionsDialog.show(getSupportFragmentManager(), CreateVoteActivity.class.getName());
                }
                break;
            case R.id.createVoteContinueTimeLayout:
                continueTimeDialog.show(getSupportFragmentManager(), CreateVoteActivity.class.getName());
                break;
            case R.id.createVoteCountOptionsLayout:
                // Clicks from non-organizations are ignored here as well as hidden.
                if (!isOrganization) return;//非组织不可选择
                intent = new Intent(this, VoteCountVoteStyleActivity.class);
                intent.putExtra("create_vote_activity_to_count_style", countStyle);
                startActivityForResult(intent, 4);
                break;
            case R.id.createVoteStartVoteBtn:
                String ETStr = barEditText.getApplyETStr();
                // buildBallot creates this.ballot on the first press and updates the same instance
                // on later presses.
                Ballot ballot = buildBallot(ETStr);
                validateAndSubmit(ballot, ETStr);
                break;
        }
    }

    //刚开始进来默认值为1
    private String getMaxOptionsValue() {
        String value;
        // The label starts at "0", and the dialog is then offered "1"; any other label is passed
        // through unchanged.
        if (createVoteMaxOptionsLayout.getRightTv().equals("0"))
            value = "1";
        else
            value = createVoteMaxOptionsLayout.getRightTv();
        return value;
    }

    /**
     * docs:校验输入后提交投票
     */
    private void validateAndSubmit(Ballot createBallot, String ETStr) {
        // The checks run in order and the first failure shows a toast and stops. maxChoices must
        // lie between 1 and options.size() - 1: with 3 options, a maximum of 3 is rejected and 2
        // passes.
        if (barEditText.isIs2Long()) {
            CustomToast.makeText(CreateVoteActivity.this, getString(R.string.create_vote_activity_vote_title_2_long_warm), Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtils.hasText(ETStr)) {
            CustomToast.makeText(CreateVoteActivity.this, getString(R.string.create_vote_activity_vote_title_null_warm), Toast.LENGTH_SHORT).show();
            return;
        } else if (options.size() < 2) {
            CustomToast.makeText(CreateVoteActivity.this, getString(R.string.create_vote_activity_vote_options_less_than_2_warm), Toast.LENGTH_SHORT).show();
            return;
        } else if (maxChoices == 0) {
            CustomToast.makeText(CreateVoteActivity.this, getString(R.string.create_vote_options_max_num_zero_wram_text), Toast.LENGTH_SHORT).show();
            return;
        } else if (maxChoices >= options.size()) {
            CustomToast.makeText(CreateVoteActivity.this, getString(R.string.create_vote_activity_vote_options_less_than_max_options_warm), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Shows the saving state before the asynchronous save starts.
            createVoteStartVoteBtn.setProgress(50);
            submitBallot(createBallot);
        }
    }

    /**
     * docs:保存/修改投票
     */
    private void submitBallot(Ballot ballot) {
        // Blocks a second submit while the save is running. onSubmitResult or resetSubmitButton
        // enables clicks again.
        createVoteStartVoteBtn.setClickable(false);
        // The switch state is passed along with the ballot; the same state also sets VoteState in
        // getVoteState.
        BallotService.getInstance().saveBallotFlag(ballot, createVoteStartVoteSb.isChecked())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onSubmitResult, this::onSubmitError);
    }

    /**
     * docs:提交成功回调
     */
    private void onSubmitResult(Boolean submitSuccess) throws Exception {
        // The Boolean is not inspected, so any emitted value counts as success. An unchecked
        // switch (saved only) leads to the vote list, and a checked one (started) notifies
        // VoteBindingAdapter and leads to the chat.
        createVoteStartVoteBtn.setClickable(true);
        createVoteStartVoteBtn.setProgress(100);
        if (!createVoteStartVoteSb.isChecked()) scheduleVoteListNavigation();
        else {
            VoteBindingAdapter.notifyVoteCreated(eventType);
            scheduleChatNavigation();
        }
    }

    /**
     * docs:提交失败回调
     */
    private void onSubmitError(Throwable throwable) throws Exception {
        // Shows the failed state for 600 ms, then returns the button to idle and clickable.
        createVoteStartVoteBtn.setProgress(-1);
        createVoteStartVoteBtn.postDelayed(this::resetSubmitButton, 600L);
        CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(throwable), Toast.LENGTH_SHORT).show();
    }

    /**
     * docs:重置createVoteStartVoteBtn按钮
     */
    private void resetSubmitButton() {
        createVoteStartVoteBtn.setClickable(true);
        createVoteStartVoteBtn.setProgress(0);
    }

    /**
     * docs:组建ballot对象
     */
    public Ballot buildBallot(String ETStr) {
        // With no community this returns the ballot field untouched, which may be null. Otherwise
        // the ballot is created once, with empty ids, a community peer, null counters and the
        // current time, and the form values are overwritten on every call.
        if (this.community != null) {
            if (ballot == null) {
                ballot = new Ballot();
                ballot.setId("");
                ballot.setAlias("");
                ballot.setDesc("");
                ballot.setResult(new ArrayList<>());
                ballot.setCommPeer(new CommunityOutPeer(
                        this.community.getCommId(),
                        this.community.getAccessHash(),
                        this.community.getCommunityType()
                ));
                ballot.setStartTime(null);
                ballot.setCloseTime(null);
                ballot.setNoOfVoted(null);
                ballot.setNoOfvalidBallots(null);
                ballot.setVoted(null);
                ballot.setCreateTime(getCreateTime());
            }
            ballot.setTitle(ETStr);
            ballot.setEffectiveTime(effectiveTime);
            ballot.setState(getVoteState());
            ballot.setSponsor(AuthBizApi.getInstance().getStoredFlag());
            ballot.setVoteType(getVoteType());
            ballot.setCandidates(buildCandidates(ETStr));
        }
        return ballot;
    }

    /**
     * docs:根据计票方式-组装投票类型
     */
    private VoteType getVoteType() {
        // For example, style 2 gives ELECTORAL, while 1 or 0 gives NORMAL.
        return countStyle == 2 ? VoteType.ELECTORAL : VoteType.NORMAL;
    }

    /**
     * docs:创建时间-投票使用
     */
    private Long getCreateTime() {
        return System.currentTimeMillis();
    }

    /**
     * docs:投票状态(保存/开始投票)-组装投票状态
     */
    private VoteState getVoteState() {
        // A checked switch makes the vote ENABLE at once; an unchecked one saves it as
        // INOPERATIVE.
        return createVoteStartVoteSb.isChecked() ? VoteState.ENABLE : VoteState.INOPERATIVE;
    }

    /**
     * docs:候选主题-组装候选对象，内部是候选对象
     */
    private List<CandidateSubject> buildCandidates(String ETStr) {
        List<CandidateSubject> candidates = new ArrayList<>();
        // Exactly one candidate, with id 0, whose text is the title and whose option limit is
        // maxChoices.
        CandidateSubject candidate = new CandidateSubject(0, ETStr, buildOptions(options), maxChoices, false, "");
        candidates.add(candidate);
        return candidates;
    }

    /**
     * docs:选项-组装选项
     */
    private List<SubjectOption> buildOptions(ArrayList<String> optionsTexts) {
        List<SubjectOption> options = new ArrayList<>();
        if (optionsTexts.size() != 0) {
            for (int i = 0; i < optionsTexts.size(); i++) {
                // Option ids are list positions: ["Yes", "No"] becomes ("0", "Yes") and ("1",
                // "No").
                options.add(new SubjectOption(String.valueOf(i), optionsTexts.get(i)));
            }
        }
        return options;
    }


    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so an empty title alone is enough to leave. Otherwise the form
        // must be fully untouched: default title, switch off, no options and maxChoices 0.
        if (!StringUtils.hasText(barEditText.getApplyETStr())
                ||
                barEditText.getApplyETStr().equals(getString(R.string.create_vote_create_vote_default_title)) && createVoteStartVoteSb.isChecked() == false && options.size() == 0 && maxChoices == 0) {
            KeyboardUtil.hideInputMethod(barEditText);
            super.onBackPressed();
        } else if (ballot != null && barEditText.getApplyETStr().equals(ballot.getTitle())//没有更改内容时-直接返回
                && options.size() == ballot.getCandidates().get(0).getOptions().size()//总数一样
                && maxChoices == ballot.getCandidates().get(0).getMaxChoices()//最大选择一样
                && hasCommonOption(ballot.getCandidates().get(0).getOptions(), options)
        )
        {
            finish();
        } else {
            // Any other state asks for confirmation first.
            showBackConfirmDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//创建投票-选项内容回调
            // The returned list replaces options entirely. On the first return the max choices
            // move from the "0" placeholder to 1.
            options = data.getStringArrayListExtra("vote_options_activity_to_create_vote");
            createVoteOptionsLayout.setRightTv(String.valueOf(options.size()));
            if (createVoteMaxOptionsLayout.getRightTv().equals("0")) {
                createVoteMaxOptionsLayout.setRightTv("1");
                maxChoices = 1;
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {//计票方式-回调
            // A missing extra gives 0. Values other than 1 or 2 leave the label unchanged and
            // behave as NORMAL in getVoteType.
            countStyle = data.getIntExtra("count_style_to_create_vote_activity", 0);

            if (countStyle == 1) {
                createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_1));
            } else if (countStyle == 2) {
                createVoteCountOptionsLayout.setRightTv(getString(R.string.create_vote_activity_count_vote_style_2));
            }
        }

    }

    /**
     * docs:返回confirm dialog
     */
    private void showBackConfirmDialog() {
        backDialog.show(getSupportFragmentManager(), CreateVoteActivity.class.getName());
        // Only the dialog's second button closes the activity.
        backDialog.setOnClickSecondBtnListener(() -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * docs:开始投票成功-进入聊天界面
     */
    private void scheduleChatNavigation() {
        // Posted to run 500 ms later on the UI thread.
        voteCreateVoteBackLayout.postDelayed(this::navigateToChatThenFinish, 500L);
    }

    private void navigateToChatThenFinish() {
        // For any other eventType, the chat for the community's group opens before finishing.
        if (eventType == 0) {
            finish();
        }else {//进入相应群组下的聊天界面
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("dialog_to_chat_peer_id",ChatUtils.createGroupPeer(community.getGroupId()).getUnuqueId());
            startActivity(intent);
            finish();
        }
    }


    /**
     * docs:保存投票(未开始)-进入群投票列表
     */
    private void scheduleVoteListNavigation() {
        voteCreateVoteBackLayout.postDelayed(this::navigateToVoteList, 500L);
    }

    private  void navigateToVoteList() {
        // For any other eventType, the vote list for this community opens before finishing.
        if (eventType == 1) {
            finish();
        }else {
            Intent i = new Intent(this, VoteCellBindListActivity.class);
            i.putExtra("comm id key", community.getCommId());
            startActivity(i);
            finish();
        }
    }

    /**
     * docs:编辑投票进入的-是否更改内容
     */
    private boolean hasCommonOption(List<SubjectOption> subjectOptions, List<String> options) {
        // Returns true as soon as any one text matches: stored A and B against current A and C
        // counts as shared. Either list being empty gives false.
        if (subjectOptions.size() == 0 || options.size() == 0) return false;
        for (SubjectOption option : subjectOptions) {
            for (String text : options) {
                if (option.getText().equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * docs:创建投票持续时间数据
     */
    private List<String> buildContinueTimeOptions() {
        // The order and strings must match the comparisons in onContinueTimeChosen, and the last
        // entry falls to its custom branch.
        List<String> continueTimes = new ArrayList<>();
        continueTimes.add(getString(R.string.vote_continue_time_thirty_minute_time));
        continueTimes.add(getString(R.string.create_vote_activity_vote_default_time));
        continueTimes.add(getString(R.string.vote_continue_time_two_hour_time));
        continueTimes.add(getString(R.string.vote_continue_time_custom_time));
        return continueTimes;
    }

    //editText 点击软键盘之外 消失焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside a focused ClearEditText, focus is cleared and the keyboard
        // hidden after 100 ms. The event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                barEditText.postDelayed(this::clearEditFocus, 100);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void clearEditFocus() {
        barEditText.needClearFocus();
        KeyboardUtil.hideInputMethod(barEditText);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // The strict comparisons treat a touch exactly on an edge as outside. With left 20 and
        // width 300, only x strictly between 20 and 320 counts as inside.
        if (v != null && (v instanceof ClearEditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            }
            // 失去焦点事件
            return true;
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /**
     * docs:编辑模块-获取持续时长-若为30分钟-显示转换为1
     */
    private String getContinueTimeMinutes() {
        // A label whose digits are "30" (the thirty-minute choice) becomes "1"; any other digits
        // are used as they are for the custom dialog's initial text.
        String time = StringUtils.getStringNum(createVoteContinueTimeLayout.getRightTv());
        String Time;
        if (time.equals("30")) Time = "1";
        else Time = time;
        return Time;
    }

    /**
     * docs:显示空样式
     */
    public void showEmptyView() {
        voteContentRL.setVisibility(View.GONE);
        // Removing old children first stops repeated calls from stacking several empty views.
        voteEmptyLL.removeAllViews();
        voteEmptyLL.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.no_data_of_community, R.drawable.common_defaultpage_5);
        voteEmptyLL.addView(view);
    }
}
