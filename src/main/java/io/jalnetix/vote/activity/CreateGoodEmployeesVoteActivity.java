/*
 * Screen for creating, editing or recreating an excellent-staff ballot for one community.
 * activityCreate reads the launch extras and then calls startLoading, which resolves the community
 * and goes on to loadBallotData. That method either finds a stored ballot by key and passes it to
 * bindBallot, or fetches the community's excellent-ballot info; fillBallotViews then shows the
 * title, the counts and the duration. The user sets a duration through the picker or the
 * custom-hours dialog and picks candidates on the options screen, which returns through
 * onActivityResult. submitBallot then saves the ballot and, after a delay, opens either the chat
 * or the bind list. All of these steps share the fields ballot, continueTimeMillis,
 * selectedCandidates and isLoading.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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
import io.jalnetix.common.events.EditRecommendReasonEvent;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.SerializeUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.CustomerCardCircularLoadingView;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.ballot.BallotService;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.ExcellentBallotInfo;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.vote.VoteInputDialogView;
import io.jalnetix.vote.binding.VoteBindingAdapter;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateGoodEmployeesVoteActivity extends BaseToolbarActivity {

	/**
	 * These view fields are filled by the generated view injector and stay null until
	 * ButterKnife.inject runs in activityCreate.
	 */
	LinearLayout voteEmptyLL;
	ApplyEditTextView createVoteTypeET;
	CustomerMineFragmentItemView createVoteOptionsLayout;
	CustomerMineFragmentItemView createVoteMaxOptionsLayout;
	CustomerMineFragmentItemView createVoteContinueTimeLayout;
	CircularProgressButton createVoteStartVoteBtn;
	SwitchCompat createVoteStartVoteSb;
	RelativeLayout voteCreateExcellentStaffBackLayout;
	RelativeLayout voteContentRL;
	CustomerCardCircularLoadingView createVoteLoadingView;

	/**
	 * Starts as the launch intent, whose extras resolveCommunity reads; onClick replaces it with
	 * the intent that opens the options screen.
	 */
	private Intent intent;

	private Ballot ballot;
	private CommunityVM communityVM;
	private CommunityOutPeer commOutPeer;

	private String ballotKey;
	/**
	 * When true, bindBallot strips the loaded ballot's identity and results, so the save goes
	 * through the start-button path as a new ballot.
	 */
	private boolean isReCreate;
	private VoteInputDialogView inputDialog;
	private boolean isDepartment = false;
	/**
	 * True while loading or while an empty or error page is shown, and then back closes the screen
	 * at once; showContent sets it false, so back asks for confirmation instead.
	 */
	private boolean isLoading;

	/**
	 * The default is 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private long continueTimeMillis = 60 * 60 * 1000; // 持续时间，默认一小时；
	/**
	 * Null until the options screen returns a selection; when it is set, submitBallot replaces the
	 * ballot's candidates with it.
	 */
	private List<CandidateSubject> selectedCandidates;
	private SparseBooleanArray checkedItems;
	private ApproveDurationTimePickerDialog timePickerDialog;
	private DialogPopupView backWarnDialog;
	/**
	 * Set to -1 when the extra is missing; navigateToChat just finishes when it is 0, and
	 * navigateToBindList just finishes when it is 1.
	 */
	private int voteType; // 跳转状态
	/**
	 * Filled only on the branch that fetches excellent-ballot info, and passed on to the options
	 * screen.
	 */
	private List<String> unVoteDeptIds;

	@Override
	public void activityCreate(Bundle savedInstanceState) {
		super.activityCreate(savedInstanceState);

		addContentViewBelowToolbar(R.layout.vote_create_good_employees_vote_activity);

		// Must come after the layout is added, because the injector looks the views up in it.
		ButterKnife.inject(this);

		// Later code uses 50 for the spinning state while saving, 100 for success, -1 for failure
		// and 0 for the idle state.
		createVoteStartVoteBtn.setIndeterminateProgressMode(true);
		createVoteStartVoteBtn.setProgress(0);

		setToolbarLeftTextView(getString(R.string.create_vote_good_employees_activity_create_vote));

		intent = getIntent();

		voteType = intent.getIntExtra("vote_type_event", -1);

		isReCreate = intent.getBooleanExtra("is_re_create_vote", false);

		ballotKey = intent.getStringExtra("api ballot key");

		initDialogs();

		// The dialogs are built before loading starts, because loadBallotData calls buildDialog on
		// backWarnDialog.
		startLoading();

	}

	private void initDialogs() {

		backWarnDialog = new DialogPopupView();

		inputDialog = new VoteInputDialogView()
				.configure(getString(R.string.create_vote_custom_time_hint), getString(R.string.create_vote_custom_time_hint_no_hour), true);
		inputDialog.setMaxLength(24);
		// Hours confirmed in the input dialog go to setContinueTimeHours.
		inputDialog.setListener(this::setContinueTimeHours);
		timePickerDialog = new ApproveDurationTimePickerDialog();
		// The picker lists the four labels from buildContinueTimeOptions and passes the picked
		// label to onContinueTimeSelected.
		timePickerDialog.initWithTitle(this, getString(R.string.create_vote_activity_vote_continue_time), buildContinueTimeOptions(),
				this::onContinueTimeSelected);

	}

	private void setContinueTimeHours(int hours) {
		// The final 1000L makes the last multiplication a long one; for example, 24 hours gives
		// 86,400,000 ms.
		continueTimeMillis = hours * 60 * 60 * 1000L;
		createVoteContinueTimeLayout.setRightTv(getString(R.string.vote_continue_time_custom_time_, hours));
	}

	/**
	 * Matches the picked label against the same strings that buildContinueTimeOptions lists: 30
	 * minutes gives 1,800,000 ms, the default gives 3,600,000 ms and two hours gives 7,200,000 ms.
	 */
	private void onContinueTimeSelected(String result) {

		if (result.equals(getString(R.string.vote_continue_time_thirty_minute_time))) {
			continueTimeMillis = 30 * 60 * 1000;
			createVoteContinueTimeLayout.setRightTv(result);
		} else if (result.equals(getString(R.string.create_vote_activity_vote_default_time))) {
			createVoteContinueTimeLayout.setRightTv(result);
			continueTimeMillis = 60 * 60 * 1000;
		} else if (result.equals(getString(R.string.vote_continue_time_two_hour_time))) {
			createVoteContinueTimeLayout.setRightTv(result);
			continueTimeMillis = 120 * 60 * 1000;
		} else {
			// Any other label, such as the custom one, opens the hours dialog filled with the
			// current value; continueTimeMillis only changes once the user confirms.
			inputDialog.setInitialText(getContinueTimeHours());
			inputDialog.show(getSupportFragmentManager(), VoteInputDialogView.class.getName());
		}

	}

	private void startLoading() {
		createVoteLoadingView.startLoading();
		// Setting this flag lets back close the screen at once while the community and ballot are
		// loading.
		isLoading = true;
		loadCommunity();
	}

	private void loadCommunity() {
		// The subscription ends when the activity is destroyed, and any error shows the
		// no-community page.
		CommunityManager2.getInstance().getCommunityMap().
				compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers()).subscribe(map -> {
			resolveCommunity(map);
		}, throwable -> showNoCommunityEmpty());
	}


	private void resolveCommunity(Map map) throws Exception {

		// A non-zero chat group id takes priority; only when it is 0 is the community looked up in
		// the map by its id extra.
		int chatId = intent.getIntExtra("chat_to_create_activity_activity", 0);
		String commId = intent.getStringExtra("comm id key");

		if (chatId != 0) {
			communityVM = CommunityManager2.getInstance().getCommunityByGroupId(chatId);
		} else {
			communityVM = (CommunityVM) map.get(commId);
		}

		if (communityVM == null) {
			showNoCommunityEmpty();
			return;
		}

		// This flag later picks the default title and sets the is_team flag for the options
		// screen.
		isDepartment = communityVM.getCommunityType() == CommunityType.DEPARTMENT;


		loadBallotData();
	}

	private void loadBallotData() {

		// The content stays hidden until a ballot is shown; commOutPeer is rebuilt on every call,
		// including retries, and is used both to load and to save.
		voteContentRL.setVisibility(View.GONE);
		commOutPeer = new CommunityOutPeer(communityVM.getCommId(), communityVM.getAccessHash(), communityVM.getCommunityType());

		// With a ballot key the screen edits or recreates a stored ballot; without one it asks the
		// service for the community's excellent-ballot info.
		if (StringUtils.hasText(ballotKey)) {
			loadBallotById(ballotKey);
			backWarnDialog.buildDialog(getString(R.string.create_vote_back_warm_text), "", this);
		} else {
			BallotService.getInstance()
					.getExcellentBallotInfo(communityVM.getCommId())
					.compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
					.compose(CommonRxLifeCycle.schedulers())
					.subscribe((ExcellentBallotInfo excellentBallotInfo) -> {
						backWarnDialog.buildDialog(getString(R.string.edit_vote_back_warm_text), getString(R.string.edit_vote_back_warm_content_text), this);
						ballot = excellentBallotInfo.getBallot();
						unVoteDeptIds = excellentBallotInfo.getUnVoteDeptIds();
						showContent();
						// This branch does not apply isReCreate or the ballot's own effective
						// time, so the current continueTimeMillis is shown, which is one hour
						// unless it was changed.
						fillBallotViews(continueTimeMillis);
					}, (Throwable throwable) -> {
						int code = ExceptionUtils.handException(throwable);
						// When handException returns 0, the generic no-data text is shown instead
						// of a code-specific message.
						showErrorEmpty(code == 0 ? R.string.no_data_of_good_employees : code);
					});
		}

	}

	private void loadBallotById(String id) {

		// Loads the community's ballots from offset 0 with no practical limit, flattens the list
		// and keeps only those with a matching id; each match goes to bindBallot.
		BallotService.getInstance().loadBallotsLocalFirst(commOutPeer, 0L, Integer.MAX_VALUE)
				.toObservable()
				.flatMap((List<Ballot> list) -> Observable.fromIterable(list))
				.filter((Ballot ballot) -> ballot.getId().equals(id))
				.compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
				.compose(CommonRxLifeCycle.schedulers())
				.subscribe(this::bindBallot, (Throwable throwable) -> {
					markLoadFailed(throwable);
				}, () -> {
					// If no ballot matched, this.ballot is still null when the stream completes,
					// and bindBallot(null) shows the no-staff page.
					if (this.ballot == null) {
						bindBallot(null);
					}
				});
	}

	/**
	 * A null ballot shows the empty page and sets isLoading so that back exits directly.
	 * Otherwise, in edit mode the start button is hidden and the toolbar confirm action submits;
	 * in recreate mode the button stays visible. The ballot's stored effective time replaces the
	 * one-hour default.
	 */
	private void bindBallot(Ballot ballot) throws Exception {

		if (ballot == null) {
			isLoading = true;
			showNoExcellentStaffEmpty();
			return;
		}

		this.ballot = ballot;

		if (isReCreate) {
			resetBallotForRecreate();
		} else {
			setToolbarLeftTextView(getString(R.string.create_vote_activity_edit_vote));
			setToolbarFunctionText(getString(R.string.make_sure));
			createVoteStartVoteBtn.setVisibility(View.GONE);
		}

		continueTimeMillis = ballot.getEffectiveTime();

		showContent();
		fillBallotViews(continueTimeMillis);
		setToolbarFunctionClicklistener(this::onStartVoteClick);

	}

	private void onStartVoteClick(View v) {
		submitBallot();
	}

	/**
	 * Handles errors the same way as the error branch of loadBallotData.
	 */
	private void markLoadFailed(Throwable throwable) throws Exception {
		isLoading = true;
		int code = ExceptionUtils.handException(throwable);
		showErrorEmpty(code == 0 ? R.string.no_data_of_good_employees : code);
	}

	/**
	 * Clears the loaded ballot's id, times, results and counts, sets its state to INOPERATIVE and
	 * sets the sponsor from AuthBizApi, so only the title, candidates and settings carry over.
	 */
	private void resetBallotForRecreate() {
		createVoteStartVoteBtn.setVisibility(View.VISIBLE);
		ballot.setId("");
		ballot.setCloseTime(null);
		ballot.setVoted(null);
		ballot.setResult(new ArrayList<>());
		ballot.setState(VoteState.INOPERATIVE);
		ballot.setNoOfvalidBallots(null);
		ballot.setNoOfVoted(null);
		ballot.setStartTime(null);
		ballot.setSponsor(AuthBizApi.getInstance().getStoredFlag());
	}


	/**
	 * A blank title, or one equal to the default name, is replaced by the organization or
	 * department title.
	 */
	private void fillBallotViews(long time) {

		String title = ballot.getTitle();

		if (!StringUtils.hasText(title) || title.equals(getString(R.string.create_vote_good_employees_default_name))) {
			if (!isDepartment) {
				title = getString(R.string.create_vote_good_employees_activity_create_vote_org);
			} else {
				title = getString(R.string.create_vote_good_employees_activity_create_vote_dept);
			}
		}

		createVoteTypeET.setText(title);

		List<CandidateSubject> candidates = ballot.getCandidates();

		// With no candidates, the content is hidden, the no-staff page and a toast are shown, and
		// isLoading is set so that back exits directly.
		if (candidates == null || candidates.size() == 0) {
			isLoading = true;
			voteContentRL.setVisibility(View.GONE);
			showNoExcellentStaffEmpty();
			CustomToast.makeText(this, getString(R.string.vote_type_excellent_staff_no_data), Toast.LENGTH_SHORT).show();
		} else {

			// With one candidate subject, the max-choice and option-count rows come from it; with
			// several subjects, the option row shows how many there are, for example 3 subjects
			// gives "3".
			if (candidates.size() == 1) {
				CandidateSubject candidateSubject = candidates.get(0);
				createVoteMaxOptionsLayout.setRightTv(String.valueOf(candidateSubject.getMaxChoices()));
				createVoteMaxOptionsLayout.setRightIconsRes(R.drawable.common_icon_next_1);

				List<SubjectOption> options = candidateSubject.getOptions();
				if (options != null) {
					createVoteOptionsLayout.setRightTv(String.valueOf(options.size()));
				}
			} else {
				createVoteOptionsLayout.setRightTv(String.valueOf(candidates.size()));
			}

		}

		// The duration row is always refreshed, even on the no-candidate path.
		createVoteContinueTimeLayout.setRightTv(DatetimeUtils.convertMillisecondToFriendlyForm(time));

	}

	/**
	 * Gets clicks from the views bound in the injector; a click on createVoteMaxOptionsLayout
	 * reaches the default case and does nothing.
	 */
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.createVoteContinueTimeLayout:
				timePickerDialog.show(getSupportFragmentManager(), CreateGoodEmployeesVoteActivity.class.getName());
				break;
			case R.id.createVoteOptionsLayout:

				if (ballot == null) {
					return;
				}

				intent = new Intent(this, VoteExcellentStaffOptionsActivity.class);

				List<CandidateSubject> candidates = ballot.getCandidates();

				// Both candidate lists are serialized to bytes before being put in the extras; the
				// selected list is only added when it is non-empty.
				if (candidates != null && candidates.size() != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("create_vote_to_vote_options_activity", (Serializable) SerializeUtil.serializeApiCandidateSubjectBytes(candidates));
					intent.putExtras(bundle);
				}

				if (selectedCandidates != null && selectedCandidates.size() != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("create_vote_to_vote_options__select_activity", (Serializable) SerializeUtil.serializeApiCandidateSubjectBytes(selectedCandidates));
					intent.putExtras(bundle);
				}

				if (isDepartment) {
					if (checkedItems != null) {
						EventBusUtils.postSticky(new EditRecommendReasonEvent(checkedItems));
					}
				}

				intent.putExtra("create_vote_to_vote_options_activity_is_team", !isDepartment);

				intent.putExtra("api ballot key", ballotKey);

				intent.putStringArrayListExtra("create_vote_to_vote_options_activity_id", (ArrayList<String>) unVoteDeptIds);

				// Request code 1 must match the check in onActivityResult.
				startActivityForResult(intent, 1);

				break;
			case R.id.createVoteStartVoteBtn:

				submitBallot();

				break;
			default:
				break;
		}

	}

	/**
	 * Returns early when no ballot is loaded, when the title is blank or when it is too long;
	 * otherwise it shows the spinner and writes the duration, the title and any selected
	 * candidates into the ballot.
	 */
	private void submitBallot() {

		if (ballot == null) {
			return;
		}

		String voteTitle = createVoteTypeET.getApplyETStr();
		if (!StringUtils.hasText(voteTitle)) {
			CustomToast.makeText(this, getString(R.string.create_vote_activity_vote_title_null_warm), Toast.LENGTH_SHORT).show();
			return;
		}

		if (createVoteTypeET.isIs2Long()) {
			CustomToast.makeText(this, getString(R.string.create_vote_activity_vote_title_2_long_warm), Toast.LENGTH_SHORT).show();
			return;
		}

		createVoteStartVoteBtn.setProgress(50);

		ballot.setEffectiveTime(continueTimeMillis);
		ballot.setTitle(voteTitle);
		if (selectedCandidates != null) {
			ballot.setCandidates(selectedCandidates);
		}

		createOrUpdateBallot(ballot);
	}

	/**
	 * The button is made unclickable until onBallotSaved runs or resetStartButton fires, which
	 * blocks a second submit. The switch state is sent with the save and also chooses where
	 * onBallotSaved navigates.
	 */
	private void createOrUpdateBallot(Ballot ballot) {

		if (isReCreate) {
			ballot.setCreateTime(System.currentTimeMillis());
		}

		createVoteStartVoteBtn.setClickable(false);

		ballot.setCommPeer(commOutPeer);

		BallotService.getInstance().saveBallotFlag(ballot, createVoteStartVoteSb.isChecked())
				.compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
				.compose(CommonRxLifeCycle.schedulers())
				.subscribe((Boolean aBoolean) -> {
					onBallotSaved(aBoolean);
				}, (Throwable throwable) -> {
					onBallotSaveError(throwable);
				});

	}

	/**
	 * 保存成功，延时跳转并关闭当前界面
	 */
	private void onBallotSaved(Boolean aBoolean) throws Exception {
		// An unchecked switch leads to the bind list; a checked one notifies that the vote started
		// and leads to the chat.
		createVoteStartVoteBtn.setClickable(true);
		createVoteStartVoteBtn.setProgress(100);
		if (!createVoteStartVoteSb.isChecked()) {
			scheduleBindListNavigation();
		} else {
			VoteBindingAdapter.notifyVoteStarted(voteType);
			scheduleChatNavigation();
		}
	}

	/**
	 * 保存失败，重置开始按钮
	 */
	private void onBallotSaveError(Throwable throwable) throws Exception {
		// The error state is shown for 600 ms before resetStartButton makes the button usable
		// again.
		createVoteStartVoteBtn.setProgress(-1);
		createVoteStartVoteBtn.postDelayed(this::resetStartButton, 600);
		Logger.e("创建开启投票失败返回");
		Logger.e(throwable.toString());
		CustomToast.makeText(this, ExceptionUtils.getErrorMessageByException(throwable), Toast.LENGTH_SHORT).show();
	}

	private void resetStartButton() {
		createVoteStartVoteBtn.setClickable(true);
		createVoteStartVoteBtn.setProgress(0);
	}

	@Override
	public void onBackPressed() {

		if (isLoading) {
			super.onBackPressed();
		} else {
			showExitConfirm();
		}
	}

	/**
	 * Only a successful result for request 1 is handled; a missing or unparsable selection keeps
	 * the previous one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				Serializable ser = data.getSerializableExtra("create_vote_to_vote_options__select_activity");

				List selects = (List) ser;

				if (selects == null) {
					return;
				}

				selectedCandidates = SerializeUtil.parseApiCandidateSubject(selects);

				if (selectedCandidates == null) {
					return;
				}

				createVoteOptionsLayout.setRightTv(String.valueOf(selectedCandidates.size()));

			}
		}

	}

	private void showExitConfirm() {
		backWarnDialog.show(getSupportFragmentManager(), CreateGoodEmployeesVoteActivity.class.getName());
		// The second button of the warning dialog finishes the screen without saving.
		backWarnDialog.setOnClickSecondBtnListener(this::finish);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void scheduleChatNavigation() {
		// Both navigations run 500 ms after the success state is set on the button.
		voteCreateExcellentStaffBackLayout.postDelayed(this::navigateToChat, 500);
	}

	private void navigateToChat() {

		// With voteType 0 the screen only closes; otherwise it opens the chat of the community's
		// group and then closes.
		if (voteType == 0) {
			finish();
			return;
		}

		Intent chatIntent = new Intent(this, ChatActivity.class);

		chatIntent.putExtra("dialog_to_chat_peer_id", ChatUtils.createGroupPeer(communityVM.getGroupId()).getUnuqueId());

		startActivity(chatIntent);

		finish();
	}

	private void scheduleBindListNavigation() {
		voteCreateExcellentStaffBackLayout.postDelayed(this::navigateToBindList, 500);
	}

	private void navigateToBindList() {

		// With voteType 1 the screen only closes; otherwise it opens the bind list for this
		// community and then closes.
		if (voteType == 1) {
			finish();
			return;
		}

		Intent bindListIntent = new Intent(this, VoteCellBindListActivity.class);
		bindListIntent.putExtra("comm id key", communityVM.getCommId());
		startActivity(bindListIntent);

		finish();

	}

	public void showNoExcellentStaffEmpty() {
		createVoteLoadingView.stopLoading();
		voteEmptyLL.removeAllViews();
		voteEmptyLL.setVisibility(View.VISIBLE);
		EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View v = emptyView.createView();
		emptyView.showTextAndIcon(R.string.vote_type_excellent_staff_no_data, R.drawable.common_defaultpage_5);
		voteEmptyLL.addView(v);
	}

	/**
	 * isLoading is not changed here; on the load path it is still true from startLoading.
	 */
	public void showNoCommunityEmpty() {
		createVoteLoadingView.stopLoading();
		voteEmptyLL.removeAllViews();
		voteEmptyLL.setVisibility(View.VISIBLE);
		EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
		View v = emptyView.createView();
		emptyView.showTextAndIcon(R.string.no_data_of_community, R.drawable.common_defaultpage_5);
		voteEmptyLL.addView(v);
	}

	/**
	 * Unlike the other empty pages, this one has a refresh action and uses the primary color for
	 * it.
	 */
	private void showErrorEmpty(int code) {
		createVoteLoadingView.stopLoading();
		isLoading = true;
		voteEmptyLL.removeAllViews();
		voteEmptyLL.setVisibility(View.VISIBLE);
		EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
		View v = emptyView.createView();
		emptyView.showWithAction(code, R.drawable.common_defaultpage_5, R.string.empty_view_refresh, this::onRetry);
		voteEmptyLL.addView(v);
	}

	/**
	 * showContent runs first to clear the error page and isLoading; loadBallotData then hides the
	 * content again and reuses the community already resolved.
	 */
	private void onRetry(View v) {
		showContent();
		createVoteLoadingView.startLoading();
		loadBallotData();
	}

	public void showContent() {
		createVoteLoadingView.stopLoading();
		isLoading = false;
		voteEmptyLL.setVisibility(View.GONE);
		voteContentRL.setVisibility(View.VISIBLE);
	}

	/**
	 * The order and text of these labels must match the comparisons in onContinueTimeSelected.
	 */
	private List<String> buildContinueTimeOptions() {
		List<String> result = new ArrayList<>();
		result.add(getString(R.string.vote_continue_time_thirty_minute_time));
		result.add(getString(R.string.create_vote_activity_vote_default_time));
		result.add(getString(R.string.vote_continue_time_two_hour_time));
		result.add(getString(R.string.vote_continue_time_custom_time));
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On a touch-down outside the focused text field, the focus is cleared and the keyboard
		// hidden 10 ms later; the event is still dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
				createVoteTypeET.postDelayed(this::clearTitleFocus, 10);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void clearTitleFocus() {

		createVoteTypeET.needClearFocus();

		KeyboardUtil.hideInputMethod(createVoteTypeET);
	}

	private boolean isTouchOutsideEditText(View view, MotionEvent event) {

		if (view instanceof ClearEditText) {

			int[] leftTop = {0, 0};

			//获取输入框当前的location位置
			view.getLocationInWindow(leftTop);

			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();

			// The bounds are strict, so for a field at left 100, top 200 and size 300 by 50, only
			// points with 100 < x < 400 and 200 < y < 250 count as inside, and a touch on an edge
			// counts as outside.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		} else {
			// 如果焦点不是EditText则忽略
			return false;
		}

	}

	/**
	 * A minute-based label, such as the 30-minute option, gives "1"; for any other label the hour
	 * text is removed, so a label made of a number and the hour text gives just the number.
	 */
	private String getContinueTimeHours() {

		String time = createVoteContinueTimeLayout.getRightTv();

		if (time.contains(getString(R.string.create_vote_custom_minute_hint))) {
			return "1";
		}

		return time.replace(getString(R.string.create_vote_custom_hour_hint), "");
	}
}
