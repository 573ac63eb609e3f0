/*
 * Checks that the product choice screen, opened for service team 501 in edit mode, saves the
 * checked products to the server. Its helpers for opening the screen and reading the team's
 * products are package-visible and are also used by CustomerFeedBackActivityTest.
 */
package io.jalnetix.feedback.activity;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.sdk.data.ApiAppForService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectProductsActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina, admin of the service team 项目组 (501), which serves 嘉网云盘 and 嘉网报表, adds
     * 嘉网邮箱 and drops 嘉网报表; the team now serves 嘉网云盘 and 嘉网邮箱.
     */
    @Test
    public void theTeamsChosenProductsAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application comes straight from Robolectric here, so the server is started
        // explicitly before signing in.
        AppSteps.startServer();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        SelectProductsActivity select = openTeamProducts(app);
        RecyclerView products = select.findViewById(R.id.selectProductsRv);
        // Each click toggles one row's checkbox: the unchecked product becomes checked and the
        // checked one is cleared.
        ApproveSteps.rowShowing(products, "嘉网邮箱").findViewById(R.id.productsItemCb).performClick();
        ApproveSteps.rowShowing(products, "嘉网报表").findViewById(R.id.productsItemCb).performClick();
        AppSteps.click(select, R.id.selectProductsSureBtn);

        // The screen finishes after saving, which signals that the server holds the new choice
        // before it is compared.
        AppSteps.waitFor("the products to be saved", select::isFinishing);
        assertEquals(Arrays.asList("嘉网云盘", "嘉网邮箱"), productsOfTeam());
    }

    /** Opens the choice of the service team 项目组's (501) products, as the team's profile does. */
    static SelectProductsActivity openTeamProducts(Application app) {
        // The team is identified both as an int and as a string, along with an access hash, each
        // under its own extra key.
        Intent open = new Intent(app, SelectProductsActivity.class)
                .putExtra("intent_extras_of_edit_app_for_services", true)
                .putExtra("intent_extras_of_customer_team_id", 501)
                .putExtra("intent_extras_of_customer_comm_id", "501")
                .putExtra("intent_extras_of_customer_access_hash", 85001L);
        SelectProductsActivity select = Robolectric.buildActivity(SelectProductsActivity.class, open).setup().get();
        return select;
    }

    /** The names of the products the stand-in server has the team 501 serve. */
    static List<String> productsOfTeam() {
        // Read from the server rather than from the screen, so the list reflects only what was
        // saved, in the server's order.
        List<String> served = new ArrayList<>();
        for (ApiAppForService product : AppSteps.server.appsOfTeam(501)) {
            served.add(product.getAppName());
        }
        return served;
    }
}
