/*
 * Helpers shared by the vote tests, built on AppSteps and ApproveSteps, that drive real screens
 * under Robolectric. signInAs signs out through the settings screen when a stored flag shows a
 * session, then signs in one of three seeded accounts. details opens a ballot and waits for its
 * option rows. answer plays a screen started for a result and feeds that result back to its
 * caller. Callers must trigger the start before answer, because answer takes the caller's next
 * started Intent.
 */
package io.jalnetix.vote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.view.ApproveDurationTimePickerDialog;
import io.jalnetix.mine.activity.MineSettingActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.vote.activity.VoteDetailsBindingActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the vote tests share: signing in as a seeded user (the one before signs out from the
 * settings first), a ballot's details as a list opens them, the toolbar button, the list dialog,
 * handing a screen's result back to the screen that asked for it, and the last toast.
 */
public final class VoteSteps {

    private VoteSteps() {
    }

    /**
     * zhangwei (1001) owns the organisation and 研发部, lina (1002) is in 研发部, wangfang (1003) owns 市场部.
     */
    public static void signInAs(Application app, String user) {
        // A stored flag above zero is taken as a signed-in session. With none, the sign-out step
        // is skipped.
        if (AuthBizApi.getInstance().getStoredFlag() > 0) {
            MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class,
                    new Intent(app, MineSettingActivity.class)).setup().get();
            AppSteps.click(settings, R.id.mineSettingSignOutBtn);
            // Takes the Intent the sign-out starts, so it is not left for a later nextStarted
            // call; that screen is not opened here.
            AppSteps.nextStarted(settings);
            // The sign-in screen keeps the last account and password and then opens in user-name
            // mode; AppSteps.signIn starts from the phone mode a screen without them opens in.
            AuthBizApi.getInstance().savePassword("");
        }
        switch (user) {
            case "zhangwei":
                AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
                break;
            case "lina":
                AppSteps.signIn(app, "lina", "lina123", "13800000002");
                break;
            // Any other name, unknown ones included, signs in as "wangfang".
            default:
                AppSteps.signIn(app, "wangfang", "wangfang123", "13800000003");
        }
    }

    public static VoteDetailsBindingActivity details(Application app, String commId, String ballotId) {
        Intent intent = new Intent(app, VoteDetailsBindingActivity.class);
        intent.putExtra("comm id key", commId);
        intent.putExtra("api ballot key", ballotId);
        VoteDetailsBindingActivity details = Robolectric.buildActivity(VoteDetailsBindingActivity.class, intent)
                .setup().get();
        // The options RecyclerView gets children only once the ballot is loaded and bound, so a
        // child count above zero marks the screen as ready.
        AppSteps.waitFor("the ballot's options", () -> ((RecyclerView) details.findViewById(R.id.voteExcellentStaffRV))
                .getChildCount() > 0);
        return details;
    }

    public static void toolbarButton(Activity screen) {
        AppSteps.click(screen, R.id.toolbarFunctionTV);
    }

    /**
     * Picks the item of the list dialog the screen shows under the tag.
     */
    public static void pick(FragmentActivity screen, String tag, String item) {
        // The dialog is found by its class and the tag the screen showed it under. Waiting until
        // it is no longer added ensures the pick was applied before the caller goes on.
        ApproveDurationTimePickerDialog dialog = ApproveSteps.shown(screen, ApproveDurationTimePickerDialog.class, tag);
        ApproveSteps.rowShowing(dialog.getView().findViewById(R.id.durationTimeRV), item).performClick();
        AppSteps.waitFor("the dialog to close", () -> !dialog.isAdded());
    }

    /**
     * Opens the screen the caller started for a result, lets the step work on it, and hands what
     * it finishes with back to the caller.
     */
    public static <T extends Activity> void answer(Activity caller, Class<T> type, Step<T> step) {
        Intent started = AppSteps.nextStarted(caller);
        // The started Intent is replayed into the target activity, so the screen sees the extras
        // the caller put in.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        step.on(screen);
        // The step must make the screen finish, usually through its toolbar button; otherwise this
        // wait fails with the screen's class name.
        AppSteps.waitFor(type.getSimpleName() + " to finish", screen::isFinishing);
        // Hands the finished screen's result code and data to the caller's onActivityResult
        // through its shadow, standing where the system would.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public interface Step<T> {
        void on(T screen);
    }

    public static String latestToast() {
        // The text is read from the custom toast layout's tv_custom_toast view. With no toast
        // shown, or a toast without that view, this throws.
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }
}
