/*
 * Opens the customer feedback screen as the admin of the service team with community id 501. It
 * checks that each state tab, the handled-by-me screen and the search list show the server's
 * items, and that items move between tabs when the server changes their state. Helpers find each
 * tab's fragment by its exact class in the activity's fragment manager and wait for its view
 * before returning its list. All list pages share one RecyclerView id. The last test reuses
 * SelectProductsActivityTest's helpers to check that unchecking and rechecking a product leaves
 * the team's products unchanged.
 */
package io.jalnetix.feedback.activity;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.feedback.list.FinishedFeedBackFragment;
import io.jalnetix.feedback.list.NeedHelpFeedBackFragment;
import io.jalnetix.feedback.list.SearchFeedBackFragment;
import io.jalnetix.feedback.list.StartedFeedBackFragment;
import io.jalnetix.sdk.data.ApiFeedBackState;
import io.jalnetix.search.activity.NewSearchActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomerFeedBackActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina, admin of the service team 项目组 (501), sees its customers' feedback by state: the
     * one nobody took under "needs help", the two taken under "started", the finished one under
     * "finished"; her "my handled" screen lists only the one she took.
     */
    @Test
    public void theTabsAndMyHandledFollowTheStates() throws Exception {
        Application app = AppSteps.startApp();
        CustomerFeedBackActivity feedback = open(app);
        RecyclerView needHelp = list(feedback, NeedHelpFeedBackFragment.class);
        ApproveSteps.rowShowing(needHelp, "云盘上传文件一直失败");
        RecyclerView started = list(feedback, StartedFeedBackFragment.class);
        ApproveSteps.rowShowing(started, "报表导出后中文乱码");
        ApproveSteps.rowShowing(started, "报表数据不刷新");
        ((ViewPager) feedback.findViewById(R.id.customerFeedbackVp)).setCurrentItem(2);
        AppSteps.waitFor("the finished tab", () -> fragment(feedback, FinishedFeedBackFragment.class) != null);
        ApproveSteps.rowShowing(list(feedback, FinishedFeedBackFragment.class), "忘记密码如何找回");
        // The counts are checked after the rows have appeared, so they reflect the loaded lists
        // rather than an empty first state.
        assertEquals(1, needHelp.getAdapter().getItemCount());
        assertEquals(2, started.getAdapter().getItemCount());

        AppSteps.click(feedback, R.id.toolbarLeftIV);
        // Robolectric does not launch started activities itself, so the captured intent is used to
        // build the next screen by hand.
        CustomerMyAccessedFeedBackActivity mine = Robolectric.buildActivity(CustomerMyAccessedFeedBackActivity.class,
                AppSteps.nextStarted(feedback)).setup().get();
        RecyclerView handled = list(mine, StartedFeedBackFragment.class);
        ApproveSteps.rowShowing(handled, "报表导出后中文乱码");
        assertEquals(1, handled.getAdapter().getItemCount());
    }

    /**
     * Lina searches the team's feedback from its toolbar; the search finds the item by a word
     * of its text.
     */
    @Test
    public void searchFindsFeedbackByItsText() throws Exception {
        Application app = AppSteps.startApp();
        CustomerFeedBackActivity feedback = open(app);
        AppSteps.click(feedback, R.id.toolbarFunctionTV);
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, AppSteps.nextStarted(feedback))
                .setup().get();
        // No submit key is pressed, so the search must run from the typed text alone.
        AppSteps.type(search, R.id.searchCet, "乱码");
        RecyclerView found = list(search, SearchFeedBackFragment.class);
        ApproveSteps.rowShowing(found, "报表导出后中文乱码");
        assertEquals(1, found.getAdapter().getItemCount());
    }

    /**
     * An item a customer files on the server appears under "needs help" on lina's open
     * screen, moves to "started" when zhangwei takes it and to "finished" when he finishes it.
     */
    @Test
    public void anItemAddedOnTheServerMovesWithItsState() throws Exception {
        Application app = AppSteps.startApp();
        CustomerFeedBackActivity feedback = open(app);
        RecyclerView needHelp = list(feedback, NeedHelpFeedBackFragment.class);
        ApproveSteps.rowShowing(needHelp, "云盘上传文件一直失败");
        RecyclerView started = list(feedback, StartedFeedBackFragment.class);
        ApproveSteps.rowShowing(started, "报表数据不刷新");

        // The returned id addresses the same item in the two state changes that follow.
        String id = AppSteps.server.addFeedback("app-disk", 1004, 1900, "云盘空间显示不对");
        ApproveSteps.rowShowing(needHelp, "云盘空间显示不对");
        AppSteps.server.changeFeedback(id, ApiFeedBackState.STARTED, 1001);
        ApproveSteps.rowShowing(started, "云盘空间显示不对");
        // Dropping back to one row shows the item left needs help, not only that it appeared under
        // started.
        AppSteps.waitFor("the item to leave needs help", () -> needHelp.getAdapter().getItemCount() == 1);

        ((ViewPager) feedback.findViewById(R.id.customerFeedbackVp)).setCurrentItem(2);
        RecyclerView finished = list(feedback, FinishedFeedBackFragment.class);
        ApproveSteps.rowShowing(finished, "忘记密码如何找回");
        AppSteps.server.changeFeedback(id, ApiFeedBackState.FINISHED, 1001);
        ApproveSteps.rowShowing(finished, "云盘空间显示不对");
        // Started held two items before this one joined; returning to two shows it moved on.
        AppSteps.waitFor("the item to leave started", () -> started.getAdapter().getItemCount() == 2);
    }

    /**
     * lina unchecks a product her service team serves and checks it again before saving; the team
     * still serves it.
     */
    @Test
    public void aProductUncheckedAndCheckedAgainStaysServed() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        List<String> before = SelectProductsActivityTest.productsOfTeam();
        SelectProductsActivity select = SelectProductsActivityTest.openTeamProducts(app);
        RecyclerView products = select.findViewById(R.id.selectProductsRv);
        // The row is looked up again before each click because the list may rebind its views after
        // the first toggle.
        ApproveSteps.rowShowing(products, before.get(0)).findViewById(R.id.productsItemCb).performClick();
        ApproveSteps.rowShowing(products, before.get(0)).findViewById(R.id.productsItemCb).performClick();
        AppSteps.click(select, R.id.selectProductsSureBtn);

        // Saving finishes the activity, so isFinishing marks the write as done before the server's
        // list is read again.
        AppSteps.waitFor("the products to be saved", select::isFinishing);
        assertEquals(before, SelectProductsActivityTest.productsOfTeam());
    }

    /**
     * Signs lina in and opens the team's feedback as its profile does.
     */
    private static CustomerFeedBackActivity open(Application app) {
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent open = new Intent(app, CustomerFeedBackActivity.class)
                .putExtra("intent_extras_of_feedback_community_id", "501");
        return Robolectric.buildActivity(CustomerFeedBackActivity.class, open).setup().get();
    }

    /**
     * Every feedback list page uses the same RecyclerView id, so the fragment class decides which
     * page's list is returned.
     */
    private static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> type) {
        AppSteps.waitFor(type.getSimpleName(), () -> fragment(screen, type) != null
                && fragment(screen, type).getView() != null);
        return fragment(screen, type).getView().findViewById(R.id.customerFeedbackAllRV);
    }

    /**
     * Matches the exact class, so a subclass of the type does not count; null means the fragment
     * has not been added yet.
     */
    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        return null;
    }
}
