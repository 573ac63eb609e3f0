/*
 * Second step of the create-organisation flow. It inflates its layout, binds its views, titles the
 * toolbar as step 2, and passes next-button and toolbar-left taps to the host activity. onAttach
 * requires the host to implement both step-two listener interfaces and stores it in both fields.
 * The click handlers call back only once the fragment is attached.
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

/**
 * 创建组织第二步
 */
public class CreatGroupStep2Fragment extends BaseToolbarFragment {

    public Step2NextListener nextListener;
    public Step2BackListener backListener;

    public Button btnNext;
    RelativeLayout createOrgStep2BackLayout;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_creatg_roup_step2_fragment, container, false);

        inject(view);
        initToolbar(view);
        // The creat_org_step2 string is formatted with 2 as the step number.
        setToolbarLeftTextView(getResources().getString(R.string.creat_org_step2, 2), 0);

        btnNext.setOnClickListener(this::onNextClick);

        setToolbarLeftOnClickListener(new ToolbarLeftOnClickListener() {
            @Override
            public void toolbarLeftOnClick() {
                Log.e("zhangsan", "onCreateView: 1onStep2IvReturnClick" );
                // The listener is null only before attachment; a tap then does nothing.
                if (backListener != null) {
                    Log.e("zhangsan", "onCreateView:2 onStep2IvReturnClick" );
                    backListener.onStep2Back();
                }
            }
        });

        return view;
    }

    private void onNextClick(View view) {
        if (nextListener != null) {
            nextListener.onStep2Next();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host lacking either interface makes a cast fail, which is rethrown as
        // ClassCastException naming the activity.
        try {
            nextListener = (Step2NextListener) activity;
            backListener = (Step2BackListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }

    public interface Step2NextListener {
        void onStep2Next();
    }

    public interface Step2BackListener {
        void onStep2Back();
    }
}
