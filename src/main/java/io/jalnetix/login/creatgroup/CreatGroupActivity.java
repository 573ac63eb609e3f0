/*
 * Hosts a three-step create-organisation flow in one container. Each step fragment is kept in the
 * FragmentManager, tagged by its class name. currentStep and currentFragment record which step is
 * visible, and the step fragments report next and back taps through their listener interfaces.
 * Forward moves slide one way and backward moves the other. The step number and visible tag are
 * saved across recreation; finishing step 3 or backing out of step 1 starts MainActivity and
 * finishes this activity.
 */
package io.jalnetix.login.creatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.jalnetix.MainActivity;
import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.login.EnterDirection;

import java.util.List;

public class CreatGroupActivity extends BaseToolbarActivity implements CreatGroupStep1Fragment.Step1NextListener,CreatGroupStep1Fragment.Step1BackListener, CreatGroupStep2Fragment.Step2NextListener,CreatGroupStep2Fragment.Step2BackListener, CreatGroupStep3Fragment.NextListener,CreatGroupStep3Fragment.ReturnListener {

    private int currentStep;
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);

        setContentView(R.layout.login_creatgroup_activity);
        injectButterKnife();

        if (savedInstanceState != null) {

            // The manager has already re-added the saved fragments, so each is hidden in its own
            // transaction; otherwise several steps could show at once in the container.
            List<Fragment> fragments;
            if ((fragments = fragmentManager.getFragments()) != null) {
                for (Fragment fragment : fragments) {

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.hide(fragment);
                    ft.commit();
                }
            }

            currentStep = savedInstanceState.getInt("current_index");
            String currentFragmentTag = savedInstanceState.getString("current_fragment_tag");
            // The saved class-name tag finds the re-added fragment; replaceFragment then shows
            // that one by tag instead of adding a new instance, with no animation.
            currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            replaceFragment(R.id.create_group_framelayout, currentFragment, currentFragmentTag, EnterDirection.NONE);
        } else {

            showStep1(EnterDirection.NONE);
        }
    }


    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_index", currentStep);
        // The class name saved here matches the tag each showStep method uses, so lookup by tag
        // works after recreation.
        outState.putString("current_fragment_tag", this.currentFragment.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStep1Next() {
        showStep2(EnterDirection.RIGHT_ENTER);
    }

    @Override
    public void onStep2Next() {
        showStep3(EnterDirection.RIGHT_ENTER);
    }

    @Override
    public void onNext() {
        CustomToast.makeText(this, "创建组织完成!", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onStep1Back() {
        Log.e("zhangsan", "onStep1IvReturnClick: onStep1IvReturnClick" );
        // With currentStep at 1 this starts MainActivity and leaves with the right-slide
        // transition.
        onBackPressed();
    }

    @Override
    public void onStep2Back() {

        // Same result as Back during step 2: step 1 slides in from the left.
        showStep1(EnterDirection.LEFT_ENTER);
        Log.e("zhangsan", "onStep1IvReturnClick: onStep2IvReturnClick" );
    }

    @Override
    public void onReturn() {
        showStep2(EnterDirection.LEFT_ENTER);
        Log.e("zhangsan", "onStep1IvReturnClick: onStep3IvReturnClick" );
    }

    private void showStep1(EnterDirection direction) {

        // The step number is set before the swap so onBackPressed and saved state agree with what
        // is shown.
        currentStep = 1;
        // The new instance is used only when no fragment with this tag exists yet; otherwise it is
        // discarded and the existing one is shown.
        replaceFragment(R.id.create_group_framelayout, new CreatGroupStep1Fragment(), CreatGroupStep1Fragment.class.getName(), direction);
    }

    private void showStep2(EnterDirection direction) {

        currentStep = 2;
        replaceFragment(R.id.create_group_framelayout, new CreatGroupStep2Fragment(), CreatGroupStep2Fragment.class.getName(), direction);
    }

    private void showStep3(EnterDirection direction) {

        currentStep = 3;
        replaceFragment(R.id.create_group_framelayout, new CreatGroupStep3Fragment(), CreatGroupStep3Fragment.class.getName(), direction);
    }

    @Override
    public void onBackPressed() {
        // A step value outside 1 to 3 does nothing here.
        switch (currentStep) {
            case 1:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                // Applied after finish so the exit uses the right-slide pair.
                overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
                break;

            case 2:
                showStep1(EnterDirection.LEFT_ENTER);
                break;

            case 3:
                showStep2(EnterDirection.LEFT_ENTER);
                break;
        }
    }

    /**
     * Fragments are hidden rather than removed, so each step keeps its instance and view state;
     * going 1 to 2 and back to 1 shows the same step-one fragment again.
     */
    public void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag, EnterDirection direction) {

        // 带动画
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after them, so they are set before the
        // hide, show or add below.
        applyTransition(ft, direction);

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        Fragment fg = fragmentManager.findFragmentByTag(fragmentTag);
        if (fg != null) {
            ft.show(fg);
        } else {
            fg = fragment;
            ft.add(containerViewId, fg, fragmentTag);
        }

        currentFragment = fg;

        ft.commit();
    }

    /**
     * Forward moves use the left-in and left-out pair, backward moves use right-in and right-out,
     * and NONE sets no animation.
     */
    private static void applyTransition(FragmentTransaction ft, EnterDirection direction) {

        switch (direction) {
            case RIGHT_ENTER:
                ft.setCustomAnimations(R.anim.activity_anim_left_in, R.anim.activity_anim_left_out);
                break;

            case LEFT_ENTER:
                ft.setCustomAnimations(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
                break;
        }
    }
}
