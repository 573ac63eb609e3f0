/*
 * Lets the user type a custom vote duration in whole hours, from 1 to 24, and returns it formatted
 * through the create_vote_custom_hour_time string. The field is prefilled from the duration passed
 * in by the previous screen, and the keyboard opens shortly after start.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.RightSlideBackLayout;

/**
 * <p>自定义投票时间</p>
 */
public class VoteCustomContinueTimeActivity extends ToolbarActivity {

    @InjectView(R.id.voteCostomTimeCet) ClearEditText voteCostomTimeCet;
    @InjectView(R.id.voteCustomerTimeBackLayout) RightSlideBackLayout voteCustomerTimeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_custom_continue_time_activity);
        ButterKnife.inject(this);
        setToolbarLeftTextView(getString(R.string.create_vote_custom_time_title), R.drawable.common_icon_return_1);
        setToolbarRightTextView(getString(R.string.dialog_ok), 0);
        voteCustomerTimeBackLayout.setActivity(this);

        prefillCustomTime();

        setToolbarRightTextViewOnClckListener((view -> {
            // Empty input shows a warning and keeps the screen open; otherwise the text is parsed
            // as an integer, zero and values above 24 are refused with a toast, and only 1 through
            // 24 are returned.
            if (StringUtils.hasText(voteCostomTimeCet.getText())){
                String time = voteCostomTimeCet.getText().toString();
                int timeInt = Integer.valueOf(time);
                if (timeInt == 0){
                    CustomToast.makeText(VoteCustomContinueTimeActivity.this,
                            getString(R.string.create_vote_options_max_num_0_text), Toast.LENGTH_SHORT).show();
                }else if (timeInt > 24){
                    CustomToast.makeText(VoteCustomContinueTimeActivity.this,
                            getString(R.string.create_vote_options_cistom_time_too_long), Toast.LENGTH_SHORT).show();
                }else {
                    // A leading zero is dropped by keeping the second character, so "05" becomes
                    // "5" before formatting.
                    if (time.startsWith("0")){
                        time = time.substring(1, 2);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("continue_time_activity_to_create_vote",
                            getString(R.string.create_vote_custom_hour_time, time));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else {
                CustomToast.makeText(VoteCustomContinueTimeActivity.this,
                        getString(R.string.create_vote_options_cistom_time_null_wram_text), Toast.LENGTH_SHORT).show();
            }
        }));

        // Asks for the keyboard 100 ms later through the field's message queue rather than
        // immediately during onCreate.
        voteCostomTimeCet.postDelayed(() -> KeyboardUtil.showInputMethod(voteCostomTimeCet), 100);
    }

    /**
     * The thirty-minute preset yields no hour, so the field stays empty; any other non-empty text
     * prefills the field with its first character, so text starting with 2 puts 2 in the field
     * with the cursor after it.
     */
    private void prefillCustomTime() {
        String continueTime = getIntent().getStringExtra("continue_time_to_custom_activity");
        if (StringUtils.hasText(continueTime)){
            String hour;
            if (continueTime.equals(getString(R.string.vote_continue_time_thirty_minute_time))){
                hour = "";
            }else {
                hour = continueTime.substring(0, 1);
            }
            if (StringUtils.hasText(hour)){
                voteCostomTimeCet.setText(hour);
                voteCostomTimeCet.setSelection(hour.length());
                voteCostomTimeCet.requestFocus();
            }
        }
    }

}
