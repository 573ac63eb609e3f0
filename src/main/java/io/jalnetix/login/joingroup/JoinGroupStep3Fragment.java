/*
 * Final wizard screen: it inflates its layout, binds its views, sets its toolbar title and
 * forwards toolbar-left and Next clicks to the hosting activity. onAttach stores the activity as
 * both listeners, and onCreateView wires the clicks to them. In JoinGroupActivity, Next here ends
 * the wizard.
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

public class JoinGroupStep3Fragment extends BaseToolbarFragment {

    public Button btnNext;
    public NextListener nextListener;
    public BackListener backListener;
    RelativeLayout joinOrgStep3BackLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_join_group_step3_fragment, container, false);
        // Fills btnNext and joinOrgStep3BackLayout; it must run before btnNext is used below.
        inject(view);
        initToolbar(view);
        setToolbarLeftTextView(getString(R.string.join_org_step3),0);
        setToolbarLeftOnClickListener(new ToolbarLeftOnClickListener() {
            @Override
            public void toolbarLeftOnClick() {
                Log.e("jdoe", "onCreateView: 1onStep3IvReturnClick");
                // With no listener set, the click is only logged and dropped; in
                // JoinGroupActivity, Back returns to step 2.
                if (backListener != null) {
                    Log.e("jdoe", "onCreateView:2 onStep3IvReturnClick");
                    backListener.onStep3BackClick();
                }
            }
        });
        // Next goes to the host's onStep3NextClick, which shows a toast, opens MainActivity and
        // finishes the activity.
        btnNext.setOnClickListener(v -> onNextButtonClick(v));
        return view;
    }

    private void onNextButtonClick(View view) {
        if (nextListener != null) {
            nextListener.onStep3NextClick();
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
        void onStep3NextClick();
    }

    public interface BackListener {
        void onStep3BackClick();
    }
}
