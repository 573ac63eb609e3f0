/*
 * Lets the user set how many options a voter may pick, capped by the number of options the vote
 * has. Both numbers arrive as intent extras and the current maximum prefills the field. Confirming
 * returns the new maximum under the same key it was read from, so the caller can pass it back in
 * next time.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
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
 * <p>设置投票最多可以选择多少项</p>
 */
public class VoteMaxOptionsActivity extends ToolbarActivity {

    @InjectView(R.id.voteMaxVoteOptionsNumCet) ClearEditText voteMaxVoteOptionsNumCet;
    @InjectView(R.id.voteMaxVoteOptionsNumTv) TextView voteMaxVoteOptionsNumTv;
    @InjectView(R.id.voteCreateVoteMaxOptionBackLayout) RightSlideBackLayout voteCreateVoteMaxOptionBackLayout;
    /**
     * Starts as the passed maximum, default 1, and is overwritten with each entry on confirm
     * before it is checked.
     */
    int maxOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_create_vote_max_options_activity);
        ButterKnife.inject(this);

        setToolbarLeftTextView(getString(R.string.create_vote_options_max_num_text), R.drawable.common_icon_return_1);
        setToolbarRightTextView(getString(R.string.dialog_ok), 0);
        voteCreateVoteMaxOptionBackLayout.setActivity(this);

        // Both extras default to 1 when absent; with a single option the hint shows the
        // empty-input warning instead of the limit.
        int voteOptionNum = getIntent().getIntExtra("intent_vote_options_key", 1);
        maxOptions = getIntent().getIntExtra("max_options_activity_to_create_vote", 1);
        if (voteOptionNum == 1){
            voteMaxVoteOptionsNumTv.setText(getString(R.string.create_vote_options_max_num_null_wram_text));
        }else {
            voteMaxVoteOptionsNumTv.setText(getResources().getString(R.string.create_vote_options_max_num_wram_text, voteOptionNum));
        }
        // Moves the cursor past the prefilled number, for example after the 3 when the maximum is
        // 3.
        voteMaxVoteOptionsNumCet.setText(""+maxOptions);
        voteMaxVoteOptionsNumCet.setSelection(voteMaxVoteOptionsNumCet.getText().length());

        setToolbarRightTextViewOnClckListener(view -> {
            if (StringUtils.hasText(voteMaxVoteOptionsNumCet.getText())){
                // A value is accepted only when it is at least 1 and at most voteOptionNum; with 4
                // options, 5 is refused with the limit message and 0 with the zero message.
                maxOptions = Integer.valueOf(voteMaxVoteOptionsNumCet.getText().toString());
                if (maxOptions == 0){
                    CustomToast.makeText(VoteMaxOptionsActivity.this,
                            getString(R.string.create_vote_options_max_num_0_text), Toast.LENGTH_SHORT).show();
                }else if (maxOptions > voteOptionNum){
                    CustomToast.makeText(VoteMaxOptionsActivity.this,
                            getString(R.string.create_vote_options_max_num_wram_text, voteOptionNum), Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("max_options_activity_to_create_vote", maxOptions);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else {
                CustomToast.makeText(VoteMaxOptionsActivity.this,
                        getString(R.string.create_vote_options_max_num_null_wram_text), Toast.LENGTH_SHORT).show();
            }
        });
        voteMaxVoteOptionsNumCet.postDelayed(() -> KeyboardUtil.showInputMethod(voteMaxVoteOptionsNumCet), 100);
    }

}
