/*
 * Lets the user pick a vote counting style, 1 for normal and 2 for electoral, and hands the choice
 * back to the caller as the activity result. The starting style comes from an intent extra,
 * defaulting to 1. The confirm button returns the current style and finishes. Leaving any other
 * way sets no result, so the caller gets the default cancelled result.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;

public class VoteCountVoteStyleActivity extends BaseToolbarActivity {
    ImageView createVoteCountStyleElectoralIV;
    ImageView createVoteCountStyleNormalIV;
    TextView createVoteCountStyleConfigTv;
    TextView createVoteCountStyle3HintTv;
    RelativeLayout voteCountStyleBackLayout;

    private Intent resultIntent;
    /**
     * Only the values 1 and 2 are ever set by the select methods. Any other incoming value is kept
     * as it is, shows no check mark and is returned unchanged on confirm.
     */
    private int voteStyle;
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.vote_count_vote_style_activity);
        ButterKnife.inject(this);

        setToolbarLeftTextView(getString(R.string.create_vote_activity_count_vote_style));
        setToolbarFunctionText(getString(R.string.dialog_ok));

        resultIntent = getIntent();
        voteStyle = resultIntent.getIntExtra("create_vote_activity_to_count_style", 1);
        // For example, an extra of 2 checks the electoral row and reveals the config link and
        // hint.
        if(voteStyle == 1){
            selectNormalStyle();
        }else if(voteStyle == 2){
            selectElectoralStyle();
        }

        setToolbarFunctionClicklistener((view)->{
            onConfirmClick(view);
        });
    }

    private void onConfirmClick(View view) {
        // A fresh Intent is used, so the result carries only the style extra and none of the
        // caller's extras.
        resultIntent = new Intent();
        resultIntent.putExtra("count_style_to_create_vote_activity", voteStyle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.createVoteCountStyleNormalRL:
                selectNormalStyle();
                break;
            case R.id.createVoteCountStyleElectoralRL:
                selectElectoralStyle();
                break;
            case R.id.createVoteCountStyleConfigTv:
                // The configuration screen receives the current community id taken from
                // CommunityManager2, not a value passed in by the caller.
                Intent intent = new Intent(this, ConfigurationVoteActivity.class);
                intent.putExtra("configuration_to_details", CommunityManager2.getInstance().getCurrentCommId());
                startActivity(intent);
                break;
        }
    }

    private void selectNormalStyle(){
        voteStyle = 1;
        createVoteCountStyleNormalIV.setVisibility(View.VISIBLE);
        // The unused check mark is made INVISIBLE so it keeps its space. The electoral-only config
        // link and hint are GONE, so they take no space at all.
        createVoteCountStyleElectoralIV.setVisibility(View.INVISIBLE);
        createVoteCountStyleConfigTv.setVisibility(View.GONE);
        createVoteCountStyle3HintTv.setVisibility(View.GONE);
    }

    private void selectElectoralStyle(){
        voteStyle = 2;
        createVoteCountStyleElectoralIV.setVisibility(View.VISIBLE);
        createVoteCountStyleNormalIV.setVisibility(View.INVISIBLE);
        createVoteCountStyleConfigTv.setVisibility(View.VISIBLE);
        createVoteCountStyle3HintTv.setVisibility(View.VISIBLE);
    }

}
