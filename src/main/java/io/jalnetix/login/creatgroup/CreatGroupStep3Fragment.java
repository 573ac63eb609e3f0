/*
 * A create-group step fragment that inflates its layout, binds its views and sets a toolbar title
 * formatted with the number 3. It passes two user actions on to the hosting activity: the next
 * button calls onNext and the toolbar's left control calls onReturn. Both listeners are set by
 * casting the activity in onAttach, which Android runs before onCreateView. A host that lacks
 * either interface therefore fails when the fragment attaches, not when the user clicks.
 */
package io.jalnetix.login.creatgroup;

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

public class CreatGroupStep3Fragment extends BaseToolbarFragment {

    public CreatGroupStep3Fragment.NextListener nextListener;
    public CreatGroupStep3Fragment.ReturnListener returnListener;
    public Button btnNext;

    RelativeLayout createOrgStep3BackLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_creatg_roup_step3_fragment, container, false);
        inject(view);
        initToolbar(view);
        setToolbarLeftTextView(
                getResources().getString(R.string.creat_org_step3, 3), 0);

        // The listener is set after inject, because btnNext is only bound once inject has run.
        btnNext.setOnClickListener((v) -> onNextClicked(v));

        setToolbarLeftOnClickListener(new ToolbarLeftOnClickListener() {
            @Override
            public void toolbarLeftOnClick() {
                Log.e("devlog", "onCreateView: 1onStep3IvReturnClick");
                if (returnListener != null) {
                    Log.e("devlog", "onCreateView:2 onStep3IvReturnClick");
                    returnListener.onReturn();
                }
            }
        });
        return view;
    }

    private void onNextClicked(View view) {
        // A click does nothing when no listener is set.
        if (nextListener != null) {
            nextListener.onNext();
        }
    }

    public interface NextListener {
        public void onNext();
    }

    public interface ReturnListener {
        public void onReturn();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.nextListener = (CreatGroupStep3Fragment.NextListener) activity;
            // This second cast also runs, so a host that implements only NextListener still fails
            // here with the ClassCastException below.
            this.returnListener = (CreatGroupStep3Fragment.ReturnListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }
}
