/*
 * Lists the devices trusted for the current account and lets the user sign one of them out.
 * Loading requests the list from AuthBizApi and swaps a loading placeholder for the list, an empty
 * page or an error page whose retry restarts the load. Tapping log-out on a row opens a reused
 * confirmation dialog. Confirming asks the server to delete that trusted device by id and, on
 * success, removes the matching row from the adapter. Both requests are composed with
 * CommonRxLifeCycle's scheduler and on-destroy transformers.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.mine.adapter.LoginDeviceAdapter;
import io.jalnetix.mine.message.DeviceBinder;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.auth.Devices;
import io.jalnetix.sdk.core.log.Logger2;
import com.draranex.android.widget.EmptyView;

import java.util.List;

public class LoginDeviceManagerActivity extends BaseToolbarActivity {
    TextView loginDeviceTitleTV;

    RecyclerView loginDeviceRV;

    FrameLayout loginDeviceEmptyView;

    /**
     * Replaced by a fresh instance each time a state page is drawn; only the latest one is
     * referenced.
     */
    private EmptyView emptyPageView;

    /**
     * Created once on the first non-empty load; later loads reuse it together with the adapter.
     */
    private ItemDataBinder<Devices> itemBinder;
    private LoginDeviceAdapter deviceAdapter;

    private DialogPopupView loginOutDialog;

    /**
     * Holds the last list from the server, and after a sign-out the adapter's current items, so
     * index lookups match what is on screen.
     */
    private List<Devices> trustDevices;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.mine_login_device_manager_activity);
        setToolbarLeftTextView(getResources().getString(R.string.login_device_manager_title));

        // The loading page is shown before the request is made, so it covers the screen until a
        // response arrives.
        loadTrustDevices();
    }

    private void loadTrustDevices() {
        showLoadingState();
        AuthBizApi.getInstance().listTrustDevices()
            .compose(CommonRxLifeCycle.schedulers())
            .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
            .subscribe(this::onTrustDevicesLoaded, this::onLoadDevicesError, this::onLoadDevicesComplete);
    }

    /**
     * A list that UserPeerUtils judges empty shows the empty page and never builds the adapter;
     * otherwise the list views are made visible before their data is set.
     */
    private void onTrustDevicesLoaded(List<Devices> trustDevices) throws Exception {
        this.trustDevices = trustDevices;
        if (UserPeerUtils.isListEmpty(trustDevices)) {
            showEmptyState();
            return;
        }
        Logger2.info("LoginDeviceManagerActivity", "getTrustDevicesList 成功");
        showDeviceListView();
        showDeviceList();
    }

    private void onLoadDevicesError(Throwable t) throws Exception {
        // Shows the error page, whose retry button runs loadTrustDevices again.
        showErrorState();
        Logger2.info("LoginDeviceManagerActivity", "getTrustDevicesList 失败：" + t.toString());
        t.printStackTrace();
    }

    private void onLoadDevicesComplete() throws Exception {
        showEmptyState();
        Logger2.info("LoginDeviceManagerActivity", "getTrustDevicesList 完成");
    }

    private void showDeviceList() {
        // The binder and the layout manager are set up only on the first call, so repeat loads do
        // not reattach them.
        if (itemBinder == null) {
            itemBinder = new ItemDataBinder() {
                @Override
                public int getLayoutRes(Object item) {
                    // Every item uses the same row layout, so the cast only feeds layoutFor.
                    Devices Devices = (Devices) item;
                    return layoutFor(Devices);
                }

                @Override
                public void setBindingVariable(ViewDataBinding itemBinding, Object viewModel,
                    int position) {
                    Devices item = (Devices) viewModel;
                    bindItem(itemBinding, item, position);
                }

                public void bindItem(ViewDataBinding itemBinding, Devices Devices, int position) {
                    // binding variable id of the device item
                    itemBinding.setVariable(13,
                        Devices);
                }

                public int layoutFor(Devices Devices) {
                    return R.layout.mine_login_device_item;
                }
            };

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            loginDeviceRV.setLayoutManager(layoutManager);
        }

        if (deviceAdapter == null) {
            deviceAdapter = new LoginDeviceAdapter(itemBinder);
            loginDeviceRV.setAdapter(deviceAdapter);
            // The adapter reports which device's log-out was tapped, and that device is passed on
            // to the dialog.
            deviceAdapter.setOnLoginOutClickListener(Devices -> showLoginOutDialog(Devices));
        }

        // Runs on every load, replacing the rows with the latest list.
        deviceAdapter.setDatas(trustDevices);
    }

    private void showLoginOutDialog(Devices devices) {
        // A single dialog instance is reused for every row.
        if (loginOutDialog == null) {
            loginOutDialog = new DialogPopupView();
        }

        // Falls back to the brand when the device name has no text; e.g. a blank name with brand
        // "X" puts "X" in the dialog title.
        String deviceName = (StringUtils.hasText(devices.getDeviceName()))?devices.getDeviceName():devices.getBrand();
        loginOutDialog.buildDialog(
            getString(R.string.login_device_manager_login_out_popup_view_title, deviceName),
            getString(R.string.login_device_manager_login_out_popup_view_content), this);
        loginOutDialog.show(getSupportFragmentManager(),
            LoginDeviceManagerActivity.class.getName());

        // The confirm listener is replaced on each showing, so it always targets the device of the
        // most recently opened dialog.
        loginOutDialog.setOnClickSecondBtnListener(() -> loginOutDevice(devices));
    }

    private void loginOutDevice(Devices devices) {
        // Deletes by device id; the completion callback does nothing because the success and error
        // handlers do all the work.
        AuthBizApi.getInstance()
            .deleteTrustDevice(devices.getDeviceId())
            .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
            .compose(CommonRxLifeCycle.schedulers())
            .subscribe(result -> onLoginOutSuccess(devices, result), this::onLoginOutError,
                () -> doNothing());
    }

    private void onLoginOutSuccess(Devices devices, Boolean result) throws Exception {
        // Re-reads the adapter's items so the index matches the rows on screen, which can differ
        // from the loaded list after earlier removals.
        this.trustDevices = deviceAdapter.getItems();
        CustomToast.makeText(LoginDeviceManagerActivity.this,
            getString(R.string.login_device_manager_login_out_success),
            Toast.LENGTH_SHORT).show();
        Logger2.info("LoginDeviceManagerActivity", "deleteTrustDevice success");
        int deviceIndex = DeviceBinder.indexOfDevice(devices.getDeviceId(), this.trustDevices);
        // A result of -1 means the device is no longer among the rows, e.g. it was already
        // removed, so nothing is removed.
        if (deviceIndex == -1) {
            Logger2.info("LoginDeviceManagerActivity",
                String.format("注销登录的设备：%s 没找到。", devices.getDeviceId()));
            return;
        }

        deviceAdapter.removeData(deviceIndex);
    }

    private void onLoginOutError(Throwable throwable) throws Exception {
        // On failure the rows stay as they are; only a toast and a log line report the error.
        CustomToast.makeText(LoginDeviceManagerActivity.this,
            getString(R.string.login_device_manager_login_out_fail,
                ExceptionUtils.getErrorMessageByException(throwable)), Toast.LENGTH_SHORT).show();
        Logger2.info("LoginDeviceManagerActivity",
            "deleteTrustDevice fail:" + ExceptionUtils.getErrorMessageByException(throwable));
    }

    private static void doNothing() throws Exception {
    }

    private void showLoadingState() {
        // When the container is null, none of the views are touched, and each state method returns
        // early in the same way.
        if (loginDeviceEmptyView == null) {
            return;
        }
        loginDeviceTitleTV.setVisibility(View.GONE);
        loginDeviceRV.setVisibility(View.GONE);
        // Loading starts the transition animation; the other state methods stop it.
        startTransitionLoading();
        loginDeviceEmptyView.setVisibility(View.VISIBLE);
        emptyPageView = new EmptyView(this, 16, R.color.default_grey_text_color,
            R.color.wram_text_color);
        View v = emptyPageView.createView();
        emptyPageView.showTextAndIcon(R.string.login_device_manager_loading,
            R.drawable.common_defaultpage_1);
        // Clearing the container first keeps only one placeholder view in it.
        loginDeviceEmptyView.removeAllViews();
        loginDeviceEmptyView.addView(v);
    }

    private void showEmptyState() {
        if (loginDeviceEmptyView == null) {
            return;
        }
        loginDeviceTitleTV.setVisibility(View.GONE);
        loginDeviceRV.setVisibility(View.GONE);
        stopTransitionLoading();
        loginDeviceEmptyView.setVisibility(View.VISIBLE);
        emptyPageView = new EmptyView(this, 16, R.color.default_grey_text_color,
            R.color.wram_text_color);
        View v = emptyPageView.createView();
        emptyPageView.showTextAndIcon(R.string.login_device_manager_empty,
            R.drawable.common_defaultpage_5);
        loginDeviceEmptyView.removeAllViews();
        loginDeviceEmptyView.addView(v);
    }

    public void showDeviceListView() {
        if (loginDeviceEmptyView == null) {
            return;
        }
        loginDeviceEmptyView.setVisibility(View.GONE);
        stopTransitionLoading();
        loginDeviceTitleTV.setVisibility(View.VISIBLE);
        loginDeviceRV.setVisibility(View.VISIBLE);
    }

    public void showErrorState() {
        if (loginDeviceEmptyView == null) {
            return;
        }
        stopTransitionLoading();
        loginDeviceTitleTV.setVisibility(View.GONE);
        loginDeviceRV.setVisibility(View.GONE);
        loginDeviceEmptyView.setVisibility(View.VISIBLE);
        emptyPageView = new EmptyView(this, 16, R.color.default_grey_text_color,
            R.color.primary_color_app);
        View v = emptyPageView.createView();
        emptyPageView.showWithAction(R.string.no_data_of_good_employees,
            R.drawable.common_defaultpage_2, R.string.empty_view_retry, this::onRetryClick);
        loginDeviceEmptyView.removeAllViews();
        loginDeviceEmptyView.addView(v);
    }

    /**
     * Retry starts a full reload, which shows the loading page again.
     */
    private void onRetryClick(View view) {
        loadTrustDevices();
    }

}
