/*
 * Lets the user check which service products a customer team offers, either for a team still being
 * created or for an existing team in edit mode. activityCreate starts a fetch of all products;
 * once it succeeds, loadProductState builds three maps keyed by app id, seeds them from the
 * creating screen's shared selection or from the team's current products, and then setupAdapter
 * fills the list and attaches a toggle listener. onProductToggled keeps selectedProducts and
 * addedProducts up to date and updateSureButton recounts them after each change. The confirm
 * button either writes the picks back to the shared selection or sends the team update.
 */
package io.jalnetix.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.ListConvertUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.contacts.activity.CreateTeamActivity;
import io.jalnetix.feedback.appselect.AppForServiceAdapter;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.data.GroupOutPeer;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import com.draranex.android.widget.EmptyView;

import java.util.HashMap;
import java.util.List;

/**
 * @description 选择可以提供给客户的服务产品
 */
public class SelectProductsActivity extends BaseToolbarActivity {

    /**
     * These six view fields are assigned by the view injector and are null before inject and again
     * after reset.
     */
    RecyclerView selectProductsRv;
    TextView selectProductsSureNumTv;
    Button selectProductsSureBtn;
    RelativeLayout selectProductsSureRl;
    SwipeRefreshLayout selectProductsSRL;
    FrameLayout emptyViewWrapFl;

    /**
     * Read from the intent; false by default, which selects the create flow that works on the
     * shared selection instead of the team's stored products.
     */
    private boolean editMode;
    /**
     * The full product list handed to the adapter; both success callbacks assign it,
     * onProductsFetched first.
     */
    private List<AppForService> appServices;

    /**
     * Products the team already has, keyed by app id; filled only in edit mode from the team query
     * and empty otherwise.
     */
    private HashMap<String, AppForService> existingProducts;
    /**
     * Checked products that are not in existingProducts, keyed by app id; in create mode it is
     * seeded from the shared selection.
     */
    private HashMap<String, AppForService> selectedProducts;
    /**
     * Existing products that are currently unchecked, keyed by app id; an entry here marks a
     * product turned off, not one turned on.
     */
    private HashMap<String, AppForService> addedProducts;
    /**
     * Set on the first toggle and never cleared, so checking and then unchecking the same product
     * still counts as a change.
     */
    private boolean changed;

    /**
     * teamId and accessHash default to 0 and communityId to null when the intent lacks them;
     * together they identify the team in the edit calls.
     */
    private int teamId;
    private String communityId;
    private long accessHash;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.customer_service_select_products_activity);
        setToolbarLeftTextView(getString(R.string.select_products_toolbar_title));
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("intent_extras_of_edit_app_for_services", false);
        teamId = intent.getIntExtra("intent_extras_of_customer_team_id", 0);
        communityId = intent.getStringExtra("intent_extras_of_customer_comm_id");
        accessHash = intent.getLongExtra("intent_extras_of_customer_access_hash", 0);

        // Shows the spinner and hides the confirm bar before the fetch, so nothing can be
        // confirmed until a callback ends loading.
        initRefreshLayout();

        // doOnSuccess runs before the subscriber, so appServices and the three maps exist before the
        // empty check. An error skips both and shows the empty view.
        FeedbackManager.getInstance().getAllAppForServices()
                .compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(appForServices -> onProductsFetched(appForServices))
                .subscribe(appForServices -> onEditModeProductsFetched(appForServices),
                        throwable -> onProductsFetchError(throwable));
    }

    private void onProductsFetched(List<AppForService> appServices) throws Exception {
        Logger.e("\u83b7\u53d6\u6240\u6709\u5ba2\u670d\u4ea7\u54c1\u6570\u636e\u6570\u636e\u6210\u529f\u3002\u3002");
        this.appServices = appServices;
        // appServices must be set before this call because setupAdapter hands that list to the
        // adapter.
        loadProductState();
    }

    /**
     * Runs in both modes, right after onProductsFetched: an empty list swaps in the empty view,
     * otherwise hideLoading stops the spinner and shows the confirm bar.
     */
    private void onEditModeProductsFetched(List<AppForService> allAppServices) throws Exception {
        Logger.e(allAppServices.toString());
        this.appServices = allAppServices;
        if (this.appServices.size() == 0) {
            showEmptyView();
        } else {
            hideLoading();
        }
    }

    /**
     * On failure the maps are never built and no adapter is set, so only the empty view is shown.
     */
    private void onProductsFetchError(Throwable throwable) throws Exception {
        showEmptyView();
        Logger.e("\u83b7\u53d6\u53ef\u4ee5\u63d0\u4f9b\u5ba2\u670d\u4ea7\u54c1\u7684\u65f6\u5019\u51fa\u9519\uff1a" + throwable.toString());
    }

    /**
     * The maps are recreated on every call, so any earlier selection state is discarded.
     */
    private void loadProductState() {
        this.existingProducts = new HashMap<>();
        this.selectedProducts = new HashMap<>();
        this.addedProducts = new HashMap<>();

        if (editMode) {
            // In edit mode the adapter waits for the team's current products, while initSureButton
            // below runs at once; if this query fails, only a log line is written and no adapter
            // is set.
            FeedbackManager.getInstance().loadAppForServicesByTeam(communityId, teamId)
                    .compose(CommonRxLifeCycle.schedulers())
                    .subscribe(appForServices -> onExistingProductsLoaded(appForServices), SelectProductsActivity::logListError, SelectProductsActivity::logListComplete);
        } else {
            // Seeding from the shared selection makes earlier picks count from the start; a
            // repeated app id keeps the later entry.
            for (AppForService s : CreateTeamActivity.getSelectedProducts()) {
                this.selectedProducts.put(s.getAppId(), s);
            }
            setupAdapter(false);
        }
        // Runs in both modes after the maps exist, so the click handler can read them.
        initSureButton();
    }

    private void onExistingProductsLoaded(List<AppForService> appForServices) throws Exception {
        for (AppForService s : appForServices) {
            // Keyed by app id, so repeated products in the response collapse into one entry.
            this.existingProducts.put(s.getAppId(), s);
            Logger2.info("SelectProductsActivity", "\u4e4b\u524d\u652f\u6301\u7684\u5ba2\u670d\u4ea7\u54c1\u7684\u6570\u91cf\u4e3a\uff1a" + s.getAppName());
        }
        setupAdapter(true);
    }

    private static void logListError(Throwable throwable) throws Exception {
        Logger2.error("SelectProductsActivity", "listAppInTeam \u83b7\u53d6\u5ba2\u670d\u56e2\u961f\u652f\u6301\u7684\u5ba2\u670d\u4ea7\u54c1\u51fa\u9519\uff1a" + throwable.getMessage());
    }

    private static void logListComplete() throws Exception {
        Logger2.info("SelectProductsActivity", "listAppInTeam \u83b7\u53d6\u5ba2\u670d\u56e2\u961f\u652f\u6301\u7684\u5ba2\u670d\u4ea7\u54c1\u5b8c\u6210\u3002");
    }

    private void setupAdapter(boolean existingMode){

        ItemDataBinder customerServiceTeamDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return getItemLayout((AppForService) item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object data, int position) {
                bindItem(binding, (AppForService) data, position);
            }

            public void bindItem(ViewDataBinding binding, AppForService data, int position) {
                binding.setVariable(54, data);
            }

            public int getItemLayout(AppForService data) {
                return R.layout.customer_service_products_item;
            }
        };

        selectProductsRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets existingProducts in edit mode and selectedProducts in create mode.
        AppForServiceAdapter adapter = new AppForServiceAdapter(customerServiceTeamDataBinder, existingMode ? existingProducts : selectedProducts);

        selectProductsRv.setAdapter(adapter);
        adapter.setDatas(appServices);
        // Counts the seeded state at once; for example, two shared picks in create mode show a
        // count of 2 before any tap.
        updateSureButton();
        adapter.setCheckListener((isChecked, model) -> onProductToggled(isChecked, model));
    }

    /**
     * Example in edit mode with existing products A and B: checking new product C puts C in
     * selectedProducts, unchecking A puts A in addedProducts, and the count is 2; checking A again
     * removes it and the count drops to 1. In create mode existingProducts is empty, so every
     * toggle only changes selectedProducts.
     */
    private void onProductToggled(boolean isChecked, AppForService model) {
        changed = true;
        Logger2.info("SelectProductsActivity", "\u662f\u5426\u9009\u4e2d\uff1a" + isChecked);
        // Products not in existingProducts are tracked in selectedProducts. Checking an existing
        // one removes it from addedProducts; unchecking it adds or removes it there.
        if (isChecked) {
            if (existingProducts.get(model.getAppId()) == null) {
                selectedProducts.put(model.getAppId(), model);
            } else {
                addedProducts.remove(model.getAppId());
            }
        } else {
            if (existingProducts.get(model.getAppId()) == null) {
                selectedProducts.remove(model.getAppId());
            } else {
                if (addedProducts.get(model.getAppId()) == null) {
                    addedProducts.put(model.getAppId(), model);
                } else {
                    addedProducts.remove(model.getAppId());
                }
            }
        }
        updateSureButton();
    }

    private void updateSureButton() {
        // In edit mode this sum counts changes (new picks plus unchecked existing products), not
        // the number of products the team will end up with.
        int selectedNum = addedProducts.size() + selectedProducts.size();
        selectProductsSureNumTv.setText(getString(R.string.select_products_seleted_text, selectedNum));

        // Zero gets a grey background and grey text, any other count gets green with white text;
        // only the colours change, and the button stays clickable.
        if(selectedNum == 0){
            ButtonUtil.setBackground(selectProductsSureBtn, R.color.chat_send_file_btn_enable_color);
            selectProductsSureBtn.setTextColor(getResources().getColor(R.color.default_text_gray_color));
        }else{
            ButtonUtil.setBackground(selectProductsSureBtn, R.color.default_green_color);
            selectProductsSureBtn.setTextColor(getResources().getColor(R.color.cpb_white));
        }
    }

    public void initSureButton(){
        selectProductsSureRl.setVisibility(View.VISIBLE);
        CommonRxView.clicksThrottle(selectProductsSureBtn).subscribe(o -> {
            if (editMode) {
                if (!changed) {
                    // no changes on products, do not invoke API
                    finish();
                    return;
                }
                // Sends the ids of newly checked products first and the ids of unchecked existing
                // products second. The outcome is handled in the doOn callbacks, so the
                // subscriber's own handlers are empty and an error stops there after onEditError.
                FeedbackManager.getInstance().updateGroupFeedbackMembers(new GroupOutPeer(teamId, accessHash),
                        ListConvertUtils.appForServiceList2StringIdList(this.selectedProducts), ListConvertUtils.appForServiceList2StringIdList(this.addedProducts))
                        .compose(CommonRxLifeCycle.schedulers())
                        .doOnSuccess(success -> onEditSuccess(success))
                        .doOnError(throwable -> onEditError(throwable))
                        .doOnComplete(SelectProductsActivity::logEditComplete).subscribe(success -> { }, throwable -> { });
            } else {
                // Clearing before refilling means unchecked products drop out, and the shared list
                // then holds exactly the current picks.
                CreateTeamActivity.getSelectedProducts().clear();
                for (AppForService e : selectedProducts.values()) {
                    CreateTeamActivity.getSelectedProducts().add(e);
                }

                // -1 is Activity.RESULT_OK, telling the caller that a selection was confirmed.
                setResult(-1);
                finish();
            }
        });
    }

    private void onEditSuccess(Boolean aBoolean) throws Exception {
        Logger.e("editAppInTeam \u6210\u529f");
        // A successful edit empties the shared selection as well as closing the screen.
        CreateTeamActivity.getSelectedProducts().clear();
        finish();
    }

    private void onEditError(Throwable throwable) throws Exception {
        // On failure the screen stays open with its maps unchanged, so confirming again resends
        // the same change set.
        CustomToast.makeText(this, getString(R.string.edit_products_error), Toast.LENGTH_SHORT).show();
        Logger.e("editAppInTeam \u51fa\u9519\uff1a" + throwable.getMessage());
    }

    private static void logEditComplete() throws Exception {
        Logger.e("editAppInTeam \u5b8c\u6210");
    }

    public void initRefreshLayout() {
        selectProductsSRL.setVisibility(View.VISIBLE);
        selectProductsSRL.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        // Pull-to-refresh is switched off; the layout only serves as the loading spinner.
        selectProductsSRL.setEnabled(false);
        showLoading();
    }

    private void showEmptyView() {
        // Returns early when the view is not bound, for example after the injector's reset.
        if (emptyViewWrapFl == null) {
            return;
        }
        // hideLoading makes the confirm bar visible, so hiding it again has to come after this
        // call.
        hideLoading();
        selectProductsSureRl.setVisibility(View.GONE);

        // Clearing first keeps repeated calls from stacking several empty views in the wrapper.
        emptyViewWrapFl.removeAllViews();
        emptyViewWrapFl.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.wram_text_color);
        View emptyContainer = emptyView.createView();
        int contentRes = R.string.select_products_no_product;
        int iconRes = R.drawable.common_defaultpage_5;
        emptyView.showTextAndIcon(contentRes, iconRes);

        emptyViewWrapFl.addView(emptyContainer);
    }

    public void showLoading() {
        // showLoading and hideLoading are opposites: the confirm bar is hidden only while the
        // spinner runs.
        selectProductsSureRl.setVisibility(View.GONE);
        selectProductsSRL.setRefreshing(true);
    }

    public void hideLoading() {
        selectProductsSRL.setRefreshing(false);
        selectProductsSureRl.setVisibility(View.VISIBLE);
    }

}
