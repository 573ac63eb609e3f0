/*
 * Lets the user pick how long a vote stays open: thirty minutes, one hour, two hours, or a custom
 * value entered on a second screen. The current choice is kept as display text in continueTime,
 * which is read from the launching intent on start and overwritten by each preset row. The custom
 * row hands continueTime to VoteCustomContinueTimeActivity and forwards that screen's result
 * unchanged. Confirming from the toolbar returns continueTime to the caller under
 * continue_time_activity_to_create_vote.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.RightSlideBackLayout;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

/**
 * <p>投票持续时间，可选 30、60、120 分钟或自定义</p>
 */
public class VoteContinueTimeActivity extends ToolbarActivity {

    @InjectView(R.id.createVoteContinueThirtyMinueFiv) CustomerMineFragmentItemView createVoteContinueThirtyMinueFiv;
    @InjectView(R.id.createVoteContinueOneHourFiv) CustomerMineFragmentItemView createVoteContinueOneHourFiv;
    @InjectView(R.id.createVoteContinueTwoHourFiv) CustomerMineFragmentItemView createVoteContinueTwoHourFiv;
    @InjectView(R.id.createVoteContinueCustomFiv) CustomerMineFragmentItemView createVoteContinueCustomFiv;
    @InjectView(R.id.voteContinueTimeBackLayout) RightSlideBackLayout voteContinueTimeBackLayout;
    /**
     * Display text of the chosen duration; it either matches one of the preset string resources or
     * holds a custom value, and it is what gets returned.
     */
    String continueTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_continue_time_activity);
        ButterKnife.inject(this);
        setToolbarLeftTextView(getString(R.string.create_vote_activity_vote_continue_time), R.drawable.common_icon_return_1);
        setToolbarRightTextView(getString(R.string.dialog_ok), 0);
        voteContinueTimeBackLayout.setActivity(this);

        // Runs after ButterKnife.inject because it writes to the injected rows.
        applyContinueTime();

        setToolbarRightTextViewOnClckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty continueTime, as when the incoming custom text was empty, blocks
                // confirmation and shows a hint instead of returning.
                if (StringUtils.hasText(continueTime)){
                    Intent intent = new Intent();
                    intent.putExtra("continue_time_activity_to_create_vote", continueTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    CustomToast.makeText(VoteContinueTimeActivity.this, "请选择或者设置一个有效时长",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compares the incoming text with the three preset strings by exact equality; any other text
     * counts as a custom duration, so no preset is ticked and the text is shown on the custom row.
     */
    private void applyContinueTime() {
        continueTime = getIntent().getStringExtra("create_vote_to_continue_time_activity");
        if (continueTime.equals(getString(R.string.vote_continue_time_thirty_minute_time))){
            selectThirtyMinute();
        }else if (continueTime.equals(getString(R.string.create_vote_activity_vote_default_time))){
            selectOneHour();
        }else if (continueTime.equals(getString(R.string.vote_continue_time_two_hour_time))){
            selectTwoHour();
        }else {
            clearSelection();
            createVoteContinueCustomFiv.setRightTv(continueTime);
        }
    }

    @OnClick({R.id.createVoteContinueThirtyMinueFiv, R.id.createVoteContinueOneHourFiv, R.id.createVoteContinueTwoHourFiv, R.id.createVoteContinueCustomFiv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createVoteContinueThirtyMinueFiv:
                selectThirtyMinute();
                break;
            case R.id.createVoteContinueOneHourFiv:
                selectOneHour();
                break;
            case R.id.createVoteContinueTwoHourFiv:
                selectTwoHour();
                break;
            case R.id.createVoteContinueCustomFiv:
                // Choosing the custom row does not change continueTime here; the current value is
                // passed on so the next screen can prefill it, and request code 4 links the answer
                // back in onActivityResult.
                Intent intent = new Intent(this, VoteCustomContinueTimeActivity.class);
                intent.putExtra("continue_time_to_custom_activity", continueTime);
                startActivityForResult(intent, 4);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed custom time is returned straight to this screen's caller in the same intent,
        // bypassing this screen's own confirm button; a cancelled custom screen leaves this one
        // open with its selection unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Each select method ticks one preset row, hides the other two ticks, blanks the custom row's
     * text and sets continueTime to that preset's string, so the screen and the returned value
     * stay in step.
     */
    private void selectTwoHour() {
        createVoteContinueTwoHourFiv.setRightIconsVisible();
        createVoteContinueOneHourFiv.setRightIconsGone();
        createVoteContinueThirtyMinueFiv.setRightIconsGone();
        createVoteContinueCustomFiv.setRightTv("");
        continueTime = getString(R.string.vote_continue_time_two_hour_time);
    }

    private void selectOneHour() {
        createVoteContinueOneHourFiv.setRightIconsVisible();
        createVoteContinueThirtyMinueFiv.setRightIconsGone();
        createVoteContinueTwoHourFiv.setRightIconsGone();
        createVoteContinueCustomFiv.setRightTv("");
        continueTime = getString(R.string.create_vote_activity_vote_default_time);
    }

    private void selectThirtyMinute() {
        createVoteContinueThirtyMinueFiv.setRightIconsVisible();
        createVoteContinueOneHourFiv.setRightIconsGone();
        createVoteContinueTwoHourFiv.setRightIconsGone();
        createVoteContinueCustomFiv.setRightTv("");
        continueTime = getString(R.string.vote_continue_time_thirty_minute_time);
    }

    /**
     * Unlike the select methods, this leaves continueTime and the custom row alone; the caller
     * sets the custom text afterwards.
     */
    private void clearSelection() {
        createVoteContinueThirtyMinueFiv.setRightIconsGone();
        createVoteContinueOneHourFiv.setRightIconsGone();
        createVoteContinueTwoHourFiv.setRightIconsGone();
    }

}
