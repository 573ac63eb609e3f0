/*
 * Shows one community's announcements as a pull-to-refresh, pageable list kept in step with live
 * changes. activityCreate reads the community id, builds the adapter and wires swipe, long-press
 * and refresh callbacks, then fetches the first page and subscribes to the community map, the user
 * list and the announcement change stream. Refresh requests a page with a null cursor, load-more
 * passes the last row's created time, and a batch shorter than 20 turns load-more off. ADD and
 * DELETE changes patch the adapter directly, while owner or admin status gates swipe delete, popup
 * delete and both add buttons.
 */
package io.jalnetix.announcement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;
import io.jalnetix.announcement.adapter.AnnouncementAdapter;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.listener.OnAdvancedRecyclerViewLoadMoreListener;
import io.jalnetix.common.util.ChatItemPopupViewManager;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.AdvancedRecyclerView;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementChange;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementManager;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.announcement.model.AnnouncementType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementListActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, OnAdvancedRecyclerViewLoadMoreListener {

    /**
     * Assigned by AnnouncementListActivity$$ViewInjector, which writes these fields directly from
     * the same package, so they cannot be private.
     */
    AdvancedRecyclerView<Announcement> chatAnnouncementRV;
    RelativeLayout parentView;

    /**
     * Read from the intent_community_id extra and null if that extra is missing; every list,
     * delete and release call uses it.
     */
    private String communityId;
    /**
     * Stays null until the community map first emits in onCommunityLoaded, so the permission
     * checks made during activityCreate see null.
     */
    private CommunityVM community;
    private AnnouncementAdapter adapter;
    /**
     * The adapter keeps this same map instance, and updateUsers fills it in place.
     */
    private HashMap<Integer, UserExVM> userMap = new HashMap<>();
    private ChatItemPopupViewManager popupViewManager;
    private Disposable communityDisposable;
    private Disposable userDisposable;
    private Disposable announcementDisposable;

    @Override
    public void activityCreate(Bundle savedInstanceState) {

        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.department_announcement_list_activity);
        readCommunityId();
        // community is still null here; the adapter receives it now, and swipe permission is
        // recomputed when the community map arrives.
        adapter = new AnnouncementAdapter(this, new ArrayList<>(), community);
        adapter.setCanSwipe(CommunityViewUtils.isOwnerOrAdmin(community));
        adapter.setUserMap(userMap);
        adapter.setSwipeItemClickedListener((v, position) -> onSwipeDelete(v, position));
        // Plain item clicks do nothing, load-more calls back into this activity's onLoadMore, and
        // a long press opens the operation popup.
        chatAnnouncementRV.setAdapter(
                adapter,
                (position, view) -> ignoreItemClick(position, view),
                this,
                (position, view) -> onItemLongClick(position, view)
        );
        chatAnnouncementRV.setOnRefreshListener(this);
        checkNetworkAndRefresh();
        loadData();
    }

    private void onSwipeDelete(Object v, int position){
        deleteAnnouncement(position);
    }

    private void onItemLongClick(int position, View view) {

        showOperationPopup(position);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    private void loadData() {

        subscribe2();
    }

    private void subscribe2() {

        // Each of the three streams goes through the same two CommonRxLifeCycle transformers and
        // stores its Disposable so onDestroy can dispose any that are still active.
        communityDisposable = CommunityManager2.getInstance().getCommunityMap()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(map -> {
                    onCommunityLoaded(map);
                });

        userDisposable = UserManager.getInstance().getAllUserExVMs()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(list -> {
                    updateUsers(list);
                });

        announcementDisposable = AnnouncementManager.getInstance().getSubject()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(announcementChange -> {
                    onAnnouncementEvent(announcementChange);
                });
    }

    private void onCommunityLoaded(Map map) throws Exception {

        // If the map has no entry for communityId, community becomes null and updateToolbar leaves
        // the title unchanged.
        community = (CommunityVM) map.get(communityId);
        updateToolbar();
        // setCanSwipe only affects rows whose view holders are created after this, because the
        // adapter reads the flag when inflating.
        adapter.setCanSwipe(CommunityViewUtils.isOwnerOrAdmin(community));
    }

    private void updateUsers(List list) throws Exception {

        // UserUtils.listToMap writes into userMap, which the adapter already shares, and the
        // setter re-applies the same reference.
        UserUtils.listToMap(list, userMap);
        adapter.setUserMap(userMap);
    }

    private void onAnnouncementEvent(AnnouncementChange announcementChange) throws Exception {

        AnnouncementType announcementType = announcementChange.getChangeType();
        // Only ADD and DELETE are handled; any other change type leaves the list untouched.
        switch (announcementType) {
            case ADD:
                resetList();
                // insertAnnouncement places the item by rid and skips it if that rid is already
                // listed; the list then scrolls to position 0.
                adapter.insertAnnouncement(announcementChange.getAnnouncement());
                chatAnnouncementRV.smoothScrollToPosition(0);
                break;
            case DELETE:
                long rid = announcementChange.getAnnouncement().getRid();
                adapter.removeAnnouncementByRid(rid);
                // Removing the last row falls back to the type 0 empty state, the plain empty
                // message.
                if(adapter.getData().size() <= 0) {
                    showEmptyView(0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (communityDisposable != null && !communityDisposable.isDisposed()) {

            communityDisposable.dispose();
        }
        if (userDisposable != null && !userDisposable.isDisposed()) {

            userDisposable.dispose();
        }
        if (announcementDisposable != null && !announcementDisposable.isDisposed()) {

            announcementDisposable.dispose();
        }
    }

    private void checkNetworkAndRefresh() {

        // Online: clear the list and fetch page one. Offline with nothing shown: show the retry
        // view. Offline with rows already shown: leave them as they are.
        if (NetworkUtils2.isNetworkAvailable()) {

            resetList();
            onRefresh();
        } else if (adapter.getItemCount() <= 0) {

            showNetworkErrorView();
        }
    }

    private void readCommunityId() {

        Intent intent = getIntent();
        communityId = intent.getStringExtra("intent_community_id");
    }

    private void updateToolbar() {

        // The title needs the community; the add button also needs a connection and owner or admin
        // rights, and once set nothing here removes it.
        if (community != null) {

            String title = CommunityViewUtils.getCommunityNotice(community, this);
            setToolbarLeftTextView(title);
        }
        if (NetworkUtils2.isNetworkAvailable() && CommunityViewUtils.isOwnerOrAdmin(community)) {

            setToolbarFunctionDrawable(R.drawable.message_icon_notice_add);
            setToolbarFunctionClicklistener(v -> onToolbarFunctionClick(v));
        }
    }


    private void onToolbarFunctionClick(View v) {

        openReleaseActivity();
    }

    private void openReleaseActivity() {

        Intent intent = new Intent(this, ReleaseAnnouncementActivity.class);
        intent.putExtra("intent_community_id", communityId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

        chatAnnouncementRV.showRefresh();
        // A null second argument is used for the first page; onLoadMore passes a created time
        // instead.
        AnnouncementManager.getInstance().listAnnouncements(communityId, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    onRefreshDone();
                })
                .subscribe((List<Announcement> list) -> {
                    onRefreshResult(list);
                }, e -> {
                    onRefreshError(e);
                });
    }

    private void onRefreshDone() throws Exception {

        chatAnnouncementRV.stopRefresh();
    }

    private void onRefreshResult(List list) throws Exception {

        // Data is handed to the view first; a non-empty list then resets the view state, while a
        // null or empty list shows the type 0 empty view.
        chatAnnouncementRV.refreshData(list);
        if (list != null && list.size() > 0) {
            resetList();
        }else {
            showEmptyView(0);
        }
        // Fewer than 20 rows ends paging: load-more is detached and the footer shows no more data.
        // A null list skips this step.
        if (list != null && list.size() < 20) {

            adapter.setOnLoadMoreListener(null);
            chatAnnouncementRV.onLoadMoreNoData();
        }
    }

    private void onRefreshError(Throwable e) throws Exception {

        // handException's result is passed as the type, so a non-zero value becomes the message
        // and the button offers a refresh.
        showEmptyView(ExceptionUtils.handException(e));
        e.printStackTrace();
    }

    @Override
    public void onLoadMore() {

        chatAnnouncementRV.onLoadMoreWaiting();
        // getLastCreatedTime reads the row just above the footer, so the cursor is the created
        // time of the last data row.
        AnnouncementManager.getInstance().listAnnouncements(communityId, adapter.getLastCreatedTime())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    onLoadMoreError();
                })
                .subscribe((List<Announcement> list)->{
                    onLoadMoreResult(list);

                }, e -> {
                    e.printStackTrace();
                });
    }

    private void onLoadMoreError() throws Exception {

        chatAnnouncementRV.onLoadMoreTryAgain();
    }

    private void onLoadMoreResult(List list) throws Exception {

        // Example: 12 rows arrive, so load-more is detached, the footer shows no more data and the
        // 12 rows are appended; an empty list only does the first two.
        chatAnnouncementRV.onLoadMoreTryAgain();
        if (list == null) {
            return;
        }
        if (list.size() < 20) {

            adapter.setOnLoadMoreListener(null);
            chatAnnouncementRV.onLoadMoreNoData();
        }
        if (list.size() > 0) {

            chatAnnouncementRV.loadMoreData(list);
        }
    }

    // type 0 means the list is empty, any other value is an error message resource
    public void showEmptyView(int type) {

        // Without owner or admin rights the button resource is 0. Example: type 0 for an admin
        // shows announcement_list_empty with announcement_list_add_new; a non-zero type shows that
        // resource with empty_view_refresh.
        int resId_t = CommunityViewUtils.isOwnerOrAdmin(community) ? R.string.announcement_list_add_new : 0;
        int resId;
        if(type != 0) {
            resId = type;
            resId_t = R.string.empty_view_refresh;
        }else {
            resId = R.string.announcement_list_empty;
        }
        chatAnnouncementRV.showEmptyWithClickableButton(
                resId,
                R.drawable.common_defaultpage_5,
                resId_t,
                v -> {
                    onEmptyButtonClick(type, v);
                });
    }

    private void onEmptyButtonClick(int type, View v) {

        // Type 0 stops the refresh indicator and opens the release screen; any other type retries
        // the refresh.
        if(type == 0) {

            chatAnnouncementRV.stopRefresh();
            openReleaseActivity();
        }else {

            onRefresh();
        }
    }

    public void showNetworkErrorView() {

        chatAnnouncementRV.showEmptyWithClickableButton(
                R.string.network_not_good,
                R.drawable.common_defaultpage_3,
                R.string.empty_view_refresh,
                v -> {
                    onRetryClick(v);
                });
    }

    private void onRetryClick(View v) {

        updateToolbar();
        checkNetworkAndRefresh();
    }

    private void resetList() {

        chatAnnouncementRV.resetRecyclerView();
    }

    private static void ignoreItemClick(int position, View view) {
    }

    private void showOperationPopup(int position) {

        // Only copy is acted on; every other popup callback is empty.
        ChatItemPopupViewManager.OnOperationItemClickListener l = new ChatItemPopupViewManager.OnOperationItemClickListener() {

            @Override
            public void onCopyItemClick(String text) {

                ChatItemPopupViewManager.defaultCopy(parentView.getContext(), text);
            }

            @Override
            public void onShareItemClick() {

            }

            @Override
            public void onNoticeItemClick() {

            }

            @Override
            public void onCommentItemClick() {

            }

            @Override
            public void onEditItemClick() {

            }

            @Override
            public void onFaceItemClick() {

            }

            @Override
            public void onSavePicItemClick() {

            }

            @Override
            public void onPegItemClick() {

            }

            @Override
            public void onCollectItemClick() {

            }
        };
        // The popup is built once with a mask view; later long presses only rebuild its options.
        if (popupViewManager == null) {

            popupViewManager = new ChatItemPopupViewManager(parentView);
            popupViewManager.needMaskView().build();
        }
        Announcement announcement = adapter.getItem(position);
        String text = announcement.getText();
        // Delete is offered only to owners or admins, and the copy text and delete target are
        // taken from the pressed row each time.
        boolean canDeleteAnnounce = CommunityViewUtils.isOwnerOrAdmin(community);
        popupViewManager
                .canCopy(true)
                .canDeleteAnnou(canDeleteAnnounce)
                .setOnDeleteAnnouClickListener(()->{
                    onDeleteClick(position);
                })
                .setCopyText(text)
                .setOnOperationItemClickListener(l)
                .rebuild();
        popupViewManager.onPopWindowShow();
    }

    private void onDeleteClick(int position){

        deleteAnnouncement(position);
    }

    private void deleteAnnouncement(int position) {

        Announcement announcement = adapter.getItem(position);
        // No row is removed here; the adapter changes only when a DELETE change reaches
        // onAnnouncementEvent. On failure doOnError shows a toast and the error consumer then
        // prints the trace.
        AnnouncementManager.getInstance().deleteAnnouncement(communityId, announcement.getRid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    onDeleteError(e);
                })
                .subscribe(result -> {
                }, e -> {
                    e.printStackTrace();
                });
    }

    private void onDeleteError(Throwable e) throws Exception {

        Toast.makeText(this, R.string.announcement_list_delete_failed, Toast.LENGTH_SHORT).show();
    }
}
