/*
 * Shows the tags of one group as a swipeable list, keeps that list in step with pushed tag
 * changes, and lets the user add, rename or delete tags. On create it reads the group id, then
 * loads tags through the community group id; both that load and pull-to-refresh end by setting
 * reloadNeeded, which gates further pulls. Loaded tags become sorted items, with an add entry put
 * first while there is room under the limit, and the adapter is built once and then given new
 * lists. A delete is sent to the tag manager, but its row is removed only when the matching delete
 * push arrives, and additions and renames also come in as pushes. Empty, error and retry states
 * hide the list and put an EmptyView into emptyFLView.
 */
package io.jalnetix.tags.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draranex.android.widget.EmptyView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.common.view.slideswaphelper.PlusItemSlideCallback;
import io.jalnetix.common.view.slideswaphelper.WItemTouchHelperPlus;
import io.jalnetix.databinding.AbstractMaterialCardBinding;
import io.jalnetix.databinding.EditTagsBindingBase;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.biz.tags.TagEntry;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.tags.adapter.TagManageAdapter;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.message.TagType;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理标签
 */

public class TagsListManagerActivity extends BaseToolbarActivity {

    private final static String TAG = "TagsListManagerActivity";

    /**
     * Compared with TagEntry.getPosition() in handleTagPush to choose delete handling; push values
     * other than these two are ignored.
     */
    private static final int TAG_UPDATE_TYPE_DELETE = 3;
    private static final int TAG_UPDATE_TYPE_CHANGE = 66;
    private static final int INDEX_NOT_EXISTS = -1;

    /**
     * Package-private so the generated view injector can assign these three views.
     */
    RecyclerView tagsRV;
    SwipeRefreshLayout tagsSRL;
    FrameLayout emptyFLView;

    /**
     * Current rows as last read from or given to the adapter; when there is room for more tags,
     * index 0 is the add entry.
     */
    private List<MessageTagBean> items;
    private TagManageAdapter adapter;
    /**
     * True while an add entry is shown; updateTitle subtracts one from the row count for it.
     */
    private boolean canAddTag;
    private DialogPopupView dialog;
    /**
     * Read from the intent, with -1 when the extra is missing, and passed on to tag fetches,
     * deletes, add entries and the editor.
     */
    private int groupId;
    /**
     * Stays false until the first load or refresh finishes, so pulls made before then or during a
     * refresh do nothing.
     */
    private boolean reloadNeeded;
    /**
     * Id of the tag this screen last asked to delete, so the delete push for it can end the
     * loading state that deleteTag began.
     */
    private String pendingDeleteTagId = "";

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.tags_manager_list_activity);

        setToolbarLeftTextView(getString(R.string.tags_list_manager_title));
        groupId = getIntent().getIntExtra("tag_group_id_key", -1);
        // A missing group id shows an error view whose action closes the screen; refresh, loading
        // and push subscription are all skipped.
        if (groupId == -1) {
            Logger2.error(TAG, "intent 获取到的 groupId 错误！");
            showErrorView();
            return;
        }

        setupRefresh();
        loadTags(false);
        subscribeTagPush();
    }

    private void setupRefresh() {
        // Start and end offsets both equal the negative display height, so the refresh spinner is
        // placed above the visible area.
        int offset = -DensityUtils.getDisplayHeight(this);
        tagsSRL.setProgressViewOffset(false, offset, offset);
        tagsSRL.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_color_app));
        tagsSRL.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        if (!reloadNeeded) {
            return;
        }
        refreshTags();
    }

    private void refreshTags() {
        startTransitionLoading();
        tagsSRL.setRefreshing(true);
        // Cleared before the fetch, so onRefresh ignores further pulls until onRefreshLoaded sets
        // it again in doFinally.
        reloadNeeded = false;
        emptyFLView.setVisibility(View.GONE);

        // Fetches by the intent's groupId; the callbacks handle a list, an error, and completion
        // without a value, which shows the retry view.
        MessageTagManager.getInstance()
                .fetchTags(groupId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .doFinally(this::onRefreshLoaded)
                .subscribe(this::onTagsLoaded, this::onLoadError, this::showRetryView);
    }

    private void onRefreshLoaded() throws Exception {
        hideRefreshing();
        reloadNeeded = true;
        stopTransitionLoading();
    }

    private void onLoadError(Throwable e) throws Exception {
        hideRefreshing();
        // If rows are already shown, a failed refresh only stops the spinner and keeps the old
        // list on screen.
        if (!UserPeerUtils.isListEmpty(items)) return;

        showRetryView();
        Logger2.error(TAG, "加载标签时出现错误：" + ExceptionUtils.getErrorMessageByException(e));
        e.printStackTrace();
    }

    private void onTagsLoaded(List<TagBean> tags) throws Exception {
        Logger2.info(TAG, "标签集合有 " + tags.size() + " 个。");
        if (UserPeerUtils.isListEmpty(tags)) {
            showEmptyView();
            return;
        }

        showContent();
        items = toTagItems(tags);
        // With limit L, a load of L-1 tags gives L-1 items, so the add entry is added and makes L
        // rows; a load of L tags leaves no add entry.
        canAddTag = items.size() < CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT;
        if (canAddTag) {
            items.add(0, MessageTagBean.createAddTag(groupId));
        }
        // The adapter is created on the first non-empty load only; later loads just swap its data.
        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.setDatas(items);
        }
        updateTitle();
    }

    private void subscribeTagPush() {
        MessageTagManager
                .getInstance()
                .getUpdates()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::handleTagPush);
    }

    /**
     * 处理实时推送
     *
     * @param tagEntry tags 信息
     */
    private void handleTagPush(TagEntry tagEntry) throws Exception {
        // The entry's position field carries the update kind, not a list index.
        int updateType = tagEntry.getPosition();
        TagBean tagBean = tagEntry.getTag();
        switch (updateType) {
            case TAG_UPDATE_TYPE_DELETE: {
                Logger2.info(TAG, "界面收到删除tag的推送，处理。 " + tagBean.toString());
                // With no adapter, no list has been shown yet, so there is no row to remove.
                if (adapter == null) {
                    Logger2.info(TAG, "界面处理删除tag的推送时，该Tag未找到。");
                    return;
                }

                int index = findTagIndex(tagBean.getTagId());
                if (index == INDEX_NOT_EXISTS) {
                    Logger2.info(TAG, "界面处理删除tag的推送时，该Tag未找到。");
                    return;
                }
                // deleteTag started a loading state and its success callback only logs, so this
                // push is what ends that loading state for the user's own delete.
                if (tagBean.getTagId().equals(pendingDeleteTagId)) {
                    stopTransitionLoading();
                }
                removeTagAt(index);
                return;
            }

            case TAG_UPDATE_TYPE_CHANGE: {
                Logger2.info(TAG, "界面收到新增或者更新tag的推送，处理。 " + tagBean.toString());
                // The change case is last, so it needs no break; handleTagUpdate decides between
                // adding a tag and renaming one.
                handleTagUpdate(tagBean);
            }
        }
    }

    private void loadTags(boolean hideEmpty) {
        startTransitionLoading();
        // Only retry passes true, to clear the retry view before loading again; the first load
        // leaves the container as it is.
        if (hideEmpty) {
            emptyFLView.setVisibility(View.GONE);
        }

        // Looks up the group id from CommunityManager2 and fetches tags for that id, not for the
        // intent's groupId; nothing is emitted if either step completes empty.
        CommunityManager2
                .getInstance()
                .fetchGroupId()
                .flatMap((Function<Integer, MaybeSource<List<TagBean>>>) sdkGroupId -> fetchTagsForGroup(sdkGroupId))
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .doFinally(this::setReloadNeeded)
                .subscribe(this::onTagsReloaded, this::onReloadError, this::showRetryView);
    }

    private static MaybeSource<List<TagBean>> fetchTagsForGroup(Integer sdkGroupId) throws Exception {
        return MessageTagManager.getInstance().getTags(sdkGroupId);
    }

    private void setReloadNeeded() throws Exception {
        this.reloadNeeded = true;
    }

    /**
     * Builds rows the same way as onTagsLoaded, for loads started by loadTags.
     */
    private void onTagsReloaded(List<TagBean> tags) throws Exception {
        Logger2.info(TAG, "标签集合有 " + tags.size() + " 个。");
        if (UserPeerUtils.isListEmpty(tags)) {
            showEmptyView();
            return;
        }

        showContent();
        items = toTagItems(tags);
        canAddTag = items.size() < CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT;
        if (canAddTag) {
            items.add(0, MessageTagBean.createAddTag(groupId));
        }
        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.setDatas(items);
        }
        updateTitle();
    }

    /**
     * Unlike onLoadError, this always replaces the list with the retry view, even when rows are
     * already shown.
     */
    private void onReloadError(Throwable e) throws Exception {
        showRetryView();
        Logger2.error(TAG, "加载标签时出现错误：" + ExceptionUtils.getErrorMessageByException(e));
        e.printStackTrace();
    }

    private void setupAdapter() {
        // Guards against building a second adapter and attaching a second touch helper to the same
        // RecyclerView.
        if (adapter != null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        tagsRV.setLayoutManager(layoutManager);

        TagItemBinder itemBinder = new TagItemBinder();
        adapter = new TagManageAdapter(itemBinder);
        // items must already be set here: by a load, or by handleTagUpdate when the first push
        // arrives before any list.
        adapter.setDatas(items);
        tagsRV.setAdapter(adapter);
        PlusItemSlideCallback callback = new PlusItemSlideCallback("itemView");
        WItemTouchHelperPlus itemTouchHelper = new WItemTouchHelperPlus(callback);
        itemTouchHelper.attachToRecyclerView(tagsRV);

        adapter.setListener(new TagManageAdapter.TagManageListener() {
            @Override
            public void onEditTag(MessageTagBean tagItem) {
                Logger2.info(TAG, "点击编辑标签");
                openTagEditor(tagItem, false);
            }

            @Override
            public void onDeleteTag(MessageTagBean tagItem, int position) {
                Logger2.info(TAG, "点击删除标签");
                // Deleting goes through a confirmation dialog; the row stays until the delete push
                // arrives.
                confirmDeleteTag(tagItem.getTagName(), tagItem.getTagId());
            }
        });
    }

    /**
     * 列表项的布局选择与数据绑定
     */
    private class TagItemBinder implements ItemDataBinder {

        @Override
        public int getLayoutRes(Object item) {
            // Casting means every item given to this binder must be a MessageTagBean.
            return layoutFor((MessageTagBean) item);
        }

        @Override
        public void setBindingVariable(ViewDataBinding binding, Object data, int position) {
            bindItem(binding, (MessageTagBean) data, position);
        }

        public int layoutFor(MessageTagBean item) {
            // Add entries use the add layout and all other types use the normal tag layout.
            return item.getType() == TagType.ADD_TAG ? R.layout.tags_add_tags_item : R.layout.tags_normal_item;
        }

        public void bindItem(ViewDataBinding binding, MessageTagBean item, int position) {
            // Normal tag rows get the item as a binding variable and as the root view's tag, and
            // are bound at once rather than on the next frame.
            if (binding instanceof EditTagsBindingBase) {
                binding.setVariable(20, item);
                binding.getRoot().setTag(item);
                binding.executePendingBindings();
                return;
            }

            // The add click is wired only when the add entry is at position 0, which is where
            // every path in this class puts it.
            if (binding instanceof AbstractMaterialCardBinding && position == 0 && item.getType() == TagType.ADD_TAG) {
                binding.getRoot().findViewById(R.id.addTagsCV).setOnClickListener(this::onAddTagClick);
            }
        }

        private void onAddTagClick(View view) {
            Logger2.info(TAG, "点击添加标签");
            openTagEditor(null /* tag */, true /* adding */);
        }
    }

    /**
     * 打开标签编辑界面；
     *
     * @param tag    　当为添加模式时，为null
     * @param adding 是否为添加模式
     */
    private void openTagEditor(MessageTagBean tag, boolean adding) {
        Intent intent = new Intent(this, TagsEditTagActivity.class);
        intent.putExtra("add_tag_key", adding);
        if (!adding) {
            // In edit mode tag must not be null, because its id and name are read here; add mode
            // sends neither.
            intent.putExtra("tag_id_key", tag.getTagId());
            intent.putExtra("tag_name_key", tag.getTagName());
        }
        intent.putExtra("tag_group_id_key", groupId);

        startActivity(intent);
    }

    private List<MessageTagBean> toTagItems(List<TagBean> tags) {
        List<MessageTagBean> items = new ArrayList<>();
        for (TagBean tag : tags) {
            items.add(new MessageTagBean(TagType.NORMAL_TAG, tag));
        }
        // Sorted ascending by sort letter with compareTo, so a null sort letter on the left side
        // of a comparison throws.
        Collections.sort(items, (left, right) -> left.getSortLetter().compareTo(right.getSortLetter()));
        return items;
    }

    /**
     * 弹框删除标签确定
     */
    private void confirmDeleteTag(final String tagName, final String tagId) {
        // One dialog instance is reused; each call rebuilds its title with this tag's name.
        if (dialog == null) {
            dialog = new DialogPopupView();
        }
        dialog.buildDialog(getString(R.string.delete_tag_popup_title, tagName), "", this);
        dialog.show(getSupportFragmentManager(), TAG);
        // The listener is set again on every call, so the confirm button always deletes the tag
        // that was just chosen.
        dialog.setOnClickSecondBtnListener(() -> deleteTag(tagName, tagId));
    }

    private void deleteTag(final String tagName, final String tagId) {
        Logger2.info(TAG, "点击删除标签：" + tagName);
        startTransitionLoading();
        // Stored before the request so that handleTagPush can match the delete push that follows.
        pendingDeleteTagId = tagId;
        MessageTagManager.getInstance()
                .deleteTag(tagId, groupId).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(deleteResult -> onDeleteResult(tagName, deleteResult),
                        this::onDeleteError);
    }

    private static void onDeleteResult(final String tagName, Boolean result) throws Exception {
        // Success only logs; the row is removed when the delete push reaches handleTagPush.
        Logger2.info(TAG, "删除标签：RPC OK" + tagName);
    }

    private void onDeleteError(Throwable e) throws Exception {
        //失败的情况给予提示！
        stopTransitionLoading();
        String errorMsg = ExceptionUtils.getErrorMessageByException(e);
        CustomToast.makeText(this, getString(R.string.tags_delete_tag_fail_hint), Toast.LENGTH_SHORT).show();
        Logger2.error(TAG, "删除标签失败：" + errorMsg);
        e.printStackTrace();
    }

    private void removeTagAt(int position) {
        if (adapter == null) {
            return;
        }
        // Removes the row from the adapter, then reads items back from it so later index lookups
        // match what is shown.
        adapter.removeData(position);

        items = adapter.getItems();
        // With limit L, deleting from a full list of L tags with no add entry leaves L-1, so the
        // add entry comes back at the top.
        if (items.size() == CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT - 1
                && items.get(0).getType() != TagType.ADD_TAG) {
            items.add(0, MessageTagBean.createAddTag(groupId));
            // 延迟后滑动到顶部，显示添加项。
            scheduleScrollToTop();
        }
        // Here canAddTag stays true unless the count is above the limit, so a list of exactly L
        // rows also counts as having an add entry.
        canAddTag = items.size() > CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT ? false : true;

        updateTitle();
    }

    private void handleTagUpdate(TagBean tagBean) {
        // A push that arrives before any list exists builds one that holds only the add entry, so
        // a new tag can go in at index 1 below it.
        if (adapter == null) {
            items = new ArrayList<>();
            items.add(0, MessageTagBean.createAddTag(groupId));
            setupAdapter();
            showContent();
        } else {
            items = adapter.getItems();
        }

        int index = findTagIndex(tagBean.getTagId());
        if (index == INDEX_NOT_EXISTS) {
            Logger2.info(TAG, "处理更新或者新增时，该标签不存在，认为是新增。");
            // With limit L, an add entry plus L-1 tags is L rows, so the new tag replaces the add
            // entry and the list is full.
            canAddTag = items.size() < CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT;
            if (canAddTag) {
                // Position 1 keeps the add entry first; sort order is not applied to tags inserted
                // this way.
                adapter.addData(new MessageTagBean(TagType.NORMAL_TAG, tagBean), 1); // 添加项保持在第一位
                updateTitle();
            } else {
                // 已达上限：用新标签替换第一位的添加项
                adapter.modifyData(0, new MessageTagBean(TagType.NORMAL_TAG, tagBean));
                updateTitle();
            }
        } else {
            Logger2.info(TAG, "处理更新或者新增时，该标签存在，认为是更新。");
            // An existing tag keeps its row and only its name is updated in place.
            MessageTagBean item = adapter.getRealItem(index);
            item.setTagName(tagBean.getTagName());
            adapter.modifyData(index, item);
        }
    }

    private void scheduleScrollToTop() {
        // The scroll is delayed by 300 ms, so it runs after the re-added add entry is laid out.
        tagsRV.postDelayed(this::scrollToTop, 300);
    }

    private void scrollToTop() {
        tagsRV.scrollToPosition(0);
    }

    /**
     * @param tagId 标签 id
     * @return -1: 表示不存在于当前adapter中
     */
    private int findTagIndex(String tagId) {
        // As a side effect this resets items to the adapter's list; callers must make sure the
        // adapter is not null.
        items = adapter.getItems();
        if (UserPeerUtils.isListEmpty(items)) {
            return INDEX_NOT_EXISTS;
        }
        for (int i = 0, count = items.size(); i < count; ++i) {
            MessageTagBean tag = items.get(i);
            // Ids match ignoring case, and the returned index counts the add entry at 0.
            if (tagId.equalsIgnoreCase(tag.getTagId())) {
                return i;
            }
        }
        return INDEX_NOT_EXISTS;
    }

    private void updateTitle() {
        // For example, an add entry plus 5 tags shows 5 of the limit in the title; without an add
        // entry, every row counts.
        if (canAddTag) {
            setToolbarLeftTextView(getString(R.string.tags_list_manager_title_details,
                    items.size() - 1, CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT));
        } else {
            setToolbarLeftTextView(getString(R.string.tags_list_manager_title_details,
                    items.size(), CommonSetting.TAGS_LIST_MANAGER_MAX_LIMIT));
        }
    }

    public void showContent() {
        // Does nothing if the views are not injected or have been reset.
        if (emptyFLView == null) return;
        stopTransitionLoading();
        emptyFLView.setVisibility(View.GONE);
        tagsSRL.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        // The empty state's action opens the editor in add mode.
        showEmptyState(R.string.tags_manager_data_empty,
                R.string.tags_list_manager_add_text,
                this::onAddClick);
    }

    private void onAddClick(View view) {
        openTagEditor(null, true);
    }

    public void showErrorView() {
        showEmptyState(R.string.tags_item_data_error,
                R.string.tags_item_data_error_center_text,
                this::onErrorBackClick);
    }

    private void onErrorBackClick(View v) {
        // The error state's action closes the screen, since without a group id nothing can be
        // loaded.
        finish(); // back.
    }

    public void showRetryView() {
        showEmptyState(R.string.tags_item_data_error,
                R.string.empty_view_retry,
                this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // Retry repeats the full load, including the group id lookup.
        loadTags(true);
    }

    private void showEmptyState(int textResId, int linkResId, View.OnClickListener listener) {
        // Refresh and loading indicators are stopped here, so none stays on screen behind the
        // empty state.
        if (emptyFLView == null) return;
        hideRefreshing();
        stopTransitionLoading();

        tagsSRL.setVisibility(View.GONE);
        // Earlier empty views are removed first, so that only one is in the container.
        emptyFLView.removeAllViews();
        emptyFLView.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View view = emptyView.createView();
        emptyView.showWithAction(textResId, R.drawable.common_defaultpage_2, linkResId, listener);

        emptyFLView.addView(view);
    }

    private void hideRefreshing() {
        // Checks for null so it can be used after the views are reset, and only acts while a
        // refresh is running.
        if (tagsSRL != null && tagsSRL.isRefreshing()) {
            tagsSRL.setRefreshing(false);
        }
    }
}
