/*
 * Runs a three-step wizard that swaps step fragments inside one container and, after the last
 * step, opens MainActivity and closes itself. Each step fragment reports its Next and Back clicks
 * to this activity through its listener interfaces. The handlers call showStep1/2/3, which set
 * currentIndex and pass a new fragment to showFragment. showFragment hides whatever
 * currentFragment holds, then shows a fragment already registered under the same class-name tag or
 * adds the new one, so a step revisited in the same session is shown again rather than added
 * twice. currentIndex drives onBackPressed, and it is saved with currentFragment's tag so a
 * recreated activity can show the same step.
 */
package io.jalnetix.login.joingroup;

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

public class JoinGroupActivity extends BaseToolbarActivity implements JoinGroupStep1Fragment.NextListener,
        JoinGroupStep1Fragment.BackListener, JoinGroupStep2Fragment.NextListener, JoinGroupStep2Fragment.BackListener, JoinGroupStep3Fragment.NextListener,
        JoinGroupStep3Fragment.BackListener {

    /**
     * Step now on screen, 1 to 3; onBackPressed switches on it, and it is saved and restored with
     * the activity state.
     */
    private int currentIndex;
    /**
     * Fragment most recently passed to showFragment; the next showFragment call hides it, and its
     * class name is saved as the tag to restore.
     */
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        setContentView(R.layout.login_creatgroup_activity);
        injectButterKnife();
        // On recreation the fragment manager has already re-added the step fragments, so each is
        // hidden in its own transaction before the saved step is shown again, instead of a fresh
        // step 1 being added.
        if (savedInstanceState != null) {
            List<Fragment> list = fragmentManager.getFragments();
            if (list != null) {
                for (Fragment fragment : list) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.hide(fragment);
                    fragmentTransaction.commit();
                }
            }
            currentIndex = savedInstanceState.getInt("current_index");
            String currentFragmentTag = savedInstanceState.getString("current_fragment_tag");
            currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            // currentFragment already points at the restored fragment here, so showFragment hides
            // it and then shows it again by the same tag, leaving only it visible with no
            // animation.
            showFragment(R.id.create_group_framelayout, currentFragment, currentFragmentTag, EnterDirection.NONE);
        } else {
            showStep1(EnterDirection.NONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_index", currentIndex);
        // The tag is the fragment's class name, the same tag showStep1/2/3 register, so
        // findFragmentByTag in activityCreate finds it again.
        outState.putString("current_fragment_tag", currentFragment.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStep1NextClick() {
        showStep2(EnterDirection.RIGHT_ENTER);
    }

    @Override
    public void onStep2NextClick() {
        showStep3(EnterDirection.RIGHT_ENTER);
    }

    @Override
    public void onStep3NextClick() {
        // Last step done: show a completion toast, open MainActivity and finish this activity so
        // Back does not return to the wizard.
        CustomToast.makeText(JoinGroupActivity.this, "加入组织完成!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(JoinGroupActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStep1BackClick() {
        // With currentIndex 1, onBackPressed opens MainActivity and finishes this activity.
        Log.e("jdoe", "onStep1IvReturnClick: onStep1IvReturnClick");
        onBackPressed();
    }

    @Override
    public void onStep2BackClick() {
        showStep1(EnterDirection.LEFT_ENTER);
        Log.e("jdoe", "onStep1IvReturnClick: onStep2IvReturnClick");
    }

    @Override
    public void onStep3BackClick() {
        showStep2(EnterDirection.LEFT_ENTER);
        Log.e("jdoe", "onStep1IvReturnClick: onStep3IvReturnClick");
    }

    /**
     * Each showStepN builds a new fragment every time; showFragment drops it if a fragment with
     * that tag is already registered.
     */
    private void showStep1(EnterDirection enterDirection) {
        currentIndex = 1;
        JoinGroupStep1Fragment step1Fragment = new JoinGroupStep1Fragment();
        showFragment(R.id.create_group_framelayout, step1Fragment, JoinGroupStep1Fragment.class.getName(), enterDirection);
    }

    private void showStep2(EnterDirection enterDirection) {
        currentIndex = 2;
        JoinGroupStep2Fragment step2Fragment = new JoinGroupStep2Fragment();
        showFragment(R.id.create_group_framelayout, step2Fragment, JoinGroupStep2Fragment.class.getName(), enterDirection);
    }

    private void showStep3(EnterDirection enterDirection) {
        currentIndex = 3;
        JoinGroupStep3Fragment step3Fragment = new JoinGroupStep3Fragment();
        showFragment(R.id.create_group_framelayout, step3Fragment, JoinGroupStep3Fragment.class.getName(), enterDirection);
    }

    /**
     * Back moves one step back; from step 1 it leaves for MainActivity with the right-in/right-out
     * animation instead of the default finish. Any other index falls through and does nothing.
     */
    @Override
    public void onBackPressed() {
        switch (currentIndex) {
            case 1:
                Intent intent = new Intent(JoinGroupActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                this.overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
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
     * The animation is set before the hide/show/add operations because FragmentTransaction applies
     * custom animations only to operations added after the call. Example, Back on step 2: step 2
     * is hidden, the step-1 tag is found, so the old step-1 fragment is shown and the new one
     * passed in is dropped.
     */
    public void showFragment(int containerViewId, Fragment fragment, String fragmentTag, EnterDirection enterDirection) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        applyTransition(fragmentTransaction, enterDirection);
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (findFragment != null) {
            fragmentTransaction.show(findFragment);
            fragment = findFragment;
        } else {
            // The first visit to a step adds it under its class-name tag, which later visits and
            // state restoration look up.
            fragmentTransaction.add(containerViewId, fragment, fragmentTag);
        }
        currentFragment = fragment;
        fragmentTransaction.commit();
    }

    /**
     * Forward moves (RIGHT_ENTER) use the left-in/left-out pair and backward moves (LEFT_ENTER)
     * use right-in/right-out; NONE keeps the default transition.
     */
    private static void applyTransition(FragmentTransaction transaction, EnterDirection enterDirection) {
        switch (enterDirection) {
            case NONE:
                break;
            case RIGHT_ENTER:
                transaction.setCustomAnimations(R.anim.activity_anim_left_in, R.anim.activity_anim_left_out);
                break;
            case LEFT_ENTER:
                transaction.setCustomAnimations(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
                break;
        }
    }
}
