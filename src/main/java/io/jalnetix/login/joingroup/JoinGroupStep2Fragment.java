/*
 * Second wizard screen: it inflates its layout, binds its views, sets its toolbar title and
 * forwards toolbar-left and Next clicks to the hosting activity. onAttach stores the activity as
 * both listeners, and onCreateView wires the clicks to them, so the host must implement both
 * nested interfaces.
 */
package io.jalnetix.login.joingroup;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import io.jalnetix.R;
import io.jalnetix.common.fragment.BaseToolbarFragment;

public class JoinGroupStep2Fragment extends BaseToolbarFragment {

    public Button btnNext;
    RelativeLayout joinOrgStep2BackLayout;

    public NextListener nextListener;
    public BackListener backListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_join_group_step2_fragment, container, false);
        // Must run before btnNext is used, since it fills btnNext and joinOrgStep2BackLayout from
        // the inflated view.
        inject(view);
        initToolbar(view);
        setToolbarLeftTextView(getString(R.string.join_org_step2),0);
        // Toolbar-left click means Back; in JoinGroupActivity it returns to step 1.
        setToolbarLeftOnClickListener(new ToolbarLeftOnClickListener() {
            @Override
            public void toolbarLeftOnClick() {
                Log.e("jdoe", "onCreateView: 1onStep2IvReturnClick");
                // With no listener set, the click is only logged and dropped.
                if (backListener != null) {
                    Log.e("jdoe", "onCreateView:2 onStep2IvReturnClick");
                    backListener.onStep2BackClick();
                }
            }
        });

        // Next goes to the host's onStep2NextClick, which shows step 3 in JoinGroupActivity.
        btnNext.setOnClickListener(v -> onNextButtonClick(v));

        return view;
    }

    private void onNextButtonClick(View view) {
        if (nextListener != null) {
            nextListener.onStep2NextClick();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity lacks either interface the cast fails and is rethrown as
        // ClassCastException naming the activity.
        try {
            nextListener = (NextListener) activity;
            backListener = (BackListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }

    public interface NextListener {
        void onStep2NextClick();
    }

    public interface BackListener {
        void onStep2BackClick();
    }
}
