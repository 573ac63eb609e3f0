/*
 * First step of the create-organisation flow. It inflates its layout, binds its views, titles the
 * toolbar as step 1, and passes next-button and toolbar-left taps to the host activity. onAttach
 * requires the host to implement both listener interfaces and stores it in both fields. The click
 * handlers call back only once the fragment is attached.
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
 * 创建组织第一步
 */
public class CreatGroupStep1Fragment extends BaseToolbarFragment {

    public Step1NextListener nextListener;
    public Step1BackListener backListener;

    public Button btnNext;
    RelativeLayout createOrgStep1BackLayout;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_creat_group_step1_fragment, container, false);
        inject(view);
        initToolbar(view);
        // The creat_org_step string is formatted with 1 as the step number.
        setToolbarLeftTextView(getResources().getString(R.string.creat_org_step, 1), 0);

        btnNext.setOnClickListener(this::onNextClick);

        setToolbarLeftOnClickListener(new ToolbarLeftOnClickListener() {
            @Override
            public void toolbarLeftOnClick() {
                Log.e("zhangsan", "onCreateView:1 onStep1IvReturnClick" );
                // The listener is null only before attachment; a tap then does nothing.
                if (backListener != null) {
                    Log.e("zhangsan", "onCreateView:2 onStep1IvReturnClick" );
                    backListener.onStep1Back();
                }
            }
        });

        return view;
    }

    private void onNextClick(View view) {
        if (nextListener != null) {
            nextListener.onStep1Next();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host lacking either interface makes a cast fail, which is rethrown as
        // ClassCastException naming the activity.
        try {
            nextListener = (Step1NextListener) activity;
            backListener = (Step1BackListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "必须实现OnBtnClick接口");
        }
    }

    public interface Step1NextListener {
        void onStep1Next();
    }

    public interface Step1BackListener {
        void onStep1Back();
    }
}
