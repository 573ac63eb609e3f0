/*
 * Shows the user's organization and departments in a list grouped by category, with a floating
 * header icon that follows the category of the topmost visible row. On view creation it binds the
 * views, sets up a refresh spinner and the list, loads the current community plus the department
 * list, and subscribes to community change events that insert, update or move rows. The loaded
 * list gets the current community at its front when that community is missing. One placeholder
 * frame switches between welcome-with-spinner, no-data and retryable error states. Tapping a row
 * opens the community profile, or in share mode shares into that community's group.
 */
package io.jalnetix.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.jalnetix.R;
import io.jalnetix.databinding.CommunityItemBaseBinding;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.BindRecyclerView;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.contacts.CommunityCategory;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.share.ShareHandler;
import com.draranex.android.widget.EmptyView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.List;

public class ContactsOrgAndDetFragment extends BaseFragment {

    private Context context;
    /**
     * Stored by loadCommunityList before the departments are fetched, so handleCommunityList can
     * prepend it when the fetched list lacks it.
     */
    private CommunityVM currentCommunity;

    BindRecyclerView<CommunityVM> contactsBranchFragmentRv;

    FrameLayout emptyLayoutView;

    ImageView contactsDetOrOrgFragmentTopIV;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contacts_branch_fragment, container, false);
        // Injection must come first, because every setup call below dereferences the injected view
        // fields.
        inject(root);
        context = getContext();

        // Both listeners are assigned before setupRecyclerView, because bindItem subscribes these
        // consumers on every row it binds.
        clickListener = v -> onItemClicked(v);
        longClickListener = v -> noOp(v);

        setupSwipeRefresh();
        setupRecyclerView();

        // Data loading starts last, so the views and the item binder already exist when results
        // arrive.
        initData();

        return root;
    }

    private void onItemClicked(View v) throws Exception {
        // The tag is the community that bindItem attached to this row's root view.
        CommunityVM community = (CommunityVM) v.getTag();
        if (shareMode) {
            // In share mode, only communities the user is involved in can receive the share; for
            // any other community a toast is shown and nothing is shared.
            if (!CommunityViewUtils.isInvolved(community)) {
                CustomToast.makeText(context, context.getString(R.string.share_error_not_member_of_dept), Toast.LENGTH_SHORT).show();
                return;
            }

            // The pending share intent goes to the community's group chat, whose peer is built
            // from the group id.
            ShareHandler.handleShareIntent(this.getFragmentManager(), shareIntent,
                    new Peer(PeerType.GROUP, community.getGroupId()),
                    community.getCommId(), community.getAccessHash(), DialogBotType.GROUP, community.getName());
        } else {
            Intent intent = new Intent(getContext(), ContactsCommunityProfilesBindActivity.class);
            intent.putExtra("intent_community_id", community.getCommId());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The change subscription is also tied to activity destruction, but the fragment's view
        // can be destroyed while its activity lives on.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    private void initData() {
        showWelcomeEmpty();
        observeDataChanges();
    }

    private void loadCommunityList() {
        // The current community is stored first, and then the department list is fetched in its
        // place. The chain ends on activity destroy and runs on the schedulers that
        // CommonRxLifeCycle supplies. Success, error and completion each map to one handler below.
        CommunityManager2.getInstance().getCurrentCommunity()
                .doOnSuccess((Consumer<CommunityVM>) this::setCurrentCommunity)
                .flatMap((Function) (Function<CommunityVM, MaybeSource>) ContactsOrgAndDetFragment::fetchOrganization)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe((Consumer<List>) this::handleCommunityList, (Consumer<Throwable>) this::onLoadError, this::onLoadComplete);
    }

    private void setCurrentCommunity(CommunityVM currentCommunity) throws Exception {
        this.currentCommunity = currentCommunity;
    }

    /**
     * The argument is ignored: the department list is fetched whatever the current community is.
     */
    private static MaybeSource fetchOrganization(CommunityVM currentCommunity) throws Exception {
        return CommunityManager2.getInstance().getDepartments();
    }

    private void handleCommunityList(List<CommunityVM> list) throws Exception {
        // For example, departments [A, B] with current community C (C's id not among them) become
        // [C, A, B]; if C's id is already present, the list is left unchanged.
        if (currentCommunity != null && !containsCommunity(list, currentCommunity)) {
            list.add(0, currentCommunity);
        }

        showList(list);
    }

    /**
     * A failed load shows the error placeholder with a retry action and logs the message.
     */
    private void onLoadError(Throwable t) throws Exception {
        showErrorEmpty();
        Logger2.error("ContactsOrgAndDetFragment", "获取部门数据失败：" + ExceptionUtils.getErrorMessageByException(t));
        t.printStackTrace();
    }

    /**
     * The completion signal replaces any placeholder with the no-data view.
     */
    private void onLoadComplete() throws Exception {
        showNoDataEmpty();
        Logger.e("获取完成");
    }

    private void observeDataChanges() {
        // The one-off load starts before the change stream is subscribed; later additions, edits
        // and moves arrive through onCommunityChanged.
        loadCommunityList();

        subscription = CommunityManager2.getInstance().getCommunityChanges()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(data -> onCommunityChanged(data));
    }

    private void onCommunityChanged(WrapChangeDate data) throws Exception {
        CommunityVM community = (CommunityVM) data.getData();
        // Only department and organization changes affect this list; other community types are
        // dropped.
        if (community.getCommunityType() != CommunityType.DEPARTMENT
                && community.getCommunityType() != CommunityType.ORGANIZATION) {
            return;
        }

        int oldIndex = data.getOldIndex();
        int newIndex = data.getCurrentIndex();
        // An oldIndex of -1 marks an insertion, equal indexes mark an in-place update, and
        // anything else is a move.
        if (oldIndex == -1) {
            // add
            contactsBranchFragmentRv.addData(community, newIndex);
            // The next row is rebound because its logo and divider depend on the category of the
            // row above it.
            contactsBranchFragmentRv.notifyItemChanged(newIndex + 1);
        } else if (oldIndex == newIndex) {
            // modify
            contactsBranchFragmentRv.modifyData(newIndex + 1, community);
        } else {
            // move
            contactsBranchFragmentRv.move(community, oldIndex + 1, newIndex);
            // Both positions touched by the move are rebound, so their category logos and dividers
            // match their new neighbours.
            contactsBranchFragmentRv.notifyItemChanged(newIndex + 1);
            contactsBranchFragmentRv.notifyItemChanged(oldIndex + 1);
        }
    }

    private void showList(List<CommunityVM> communities) {
        // A null or empty result shows the no-data placeholder instead of clearing the list.
        if (communities != null && communities.size() > 0) {
            hideEmptyView();
            contactsBranchFragmentRv.setDatas(communities);
        } else {
            showNoDataEmpty();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);

        contactsBranchFragmentRv.setLayoutManager(layoutManager);
        contactsBranchFragmentRv.setHasFixedSize(true);

        CommunityItemBinder binder = new CommunityItemBinder();
        contactsBranchFragmentRv.setItemDataBinder(binder);

        contactsBranchFragmentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The floating header follows the first visible position; a negative value (no
                // rows laid out) skips the update.
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos >= 0) {
                    updateHeaderForPosition(pos, binder);
                }

                // Scrolling down hides the type marker on the top attached row. Scrolling up hides
                // it on the top row and shows it on the row below, when a second row is attached.
                if (dy > 0) {
                    ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(0);
                    View categoryLogo = itemView.findViewById(R.id.communityTypeOfMe);
                    categoryLogo.setVisibility(View.INVISIBLE);
                } else if (dy < 0) {
                    ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(0);
                    View categoryLogo = itemView.findViewById(R.id.communityTypeOfMe);
                    categoryLogo.setVisibility(View.INVISIBLE);

                    if (recyclerView.getChildCount() > 1) {
                        itemView = (ViewGroup) recyclerView.getChildAt(1);
                        categoryLogo = itemView.findViewById(R.id.communityTypeOfMe);
                        categoryLogo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void updateHeaderForPosition(int position, CommunityItemBinder binder) {
        // A position beyond the data hides the header entirely.
        if (position < contactsBranchFragmentRv.getItemCount()) {
            contactsDetOrOrgFragmentTopIV.setVisibility(View.VISIBLE);

            int itemCount = contactsBranchFragmentRv.getItemCount();
            // With fewer than two items, the header stays visible, but its icon and offset are not
            // updated.
            if (itemCount >= 2) {
                CommunityCategory category = binder.resolveCategory(contactsBranchFragmentRv.getItemData(position));
                CommunityCategory nextCategory = itemCount > position + 1 ? binder.resolveCategory(contactsBranchFragmentRv.getItemData(position + 1)) : null;
                // When the top row and the next row share a category, or there is no next row, the
                // header rests in place; otherwise the next section's first row pushes it up.
                if (nextCategory == null || category == nextCategory) {
                    contactsDetOrOrgFragmentTopIV.setTranslationY(0);
                } else {
                    adjustHeaderTranslation();
                }

                setHeaderIcon(category);
            }

        } else {
            contactsDetOrOrgFragmentTopIV.setVisibility(View.GONE);
        }
    }

    private void setHeaderIcon(CommunityCategory category) {
        // Zero marks "no icon". Any category without a case here, such as UNSUPPORTED_VALUE, ends
        // with the header INVISIBLE.
        int iconResId = 0;
        switch (category) {
            case MY_ORG:
                iconResId = R.drawable.icon_community_org;
                break;
            case MY_DEPT:
                iconResId = R.drawable.icon_community_mine;
                break;
            case FOLLOW_DEPT:
                iconResId = R.drawable.icon_comuunity_follow;
                break;
            case OTHER_ORG:
            case OTHER_DEPT:
                iconResId = R.drawable.icon_community_other;
                break;
        }

        if (iconResId != 0) {
            contactsDetOrOrgFragmentTopIV.setVisibility(View.VISIBLE);
            contactsDetOrOrgFragmentTopIV.setImageResource(iconResId);
        } else {
            contactsDetOrOrgFragmentTopIV.setVisibility(View.INVISIBLE);
        }
    }

    private void adjustHeaderTranslation() {
        // Child 1 is the second attached row, the one that can push into the header. For example,
        // a header 48 px tall with that row's top at 30 px gives an offset of 18 and a translation
        // of -18. With the top at 60 px the offset is -12, so the translation resets to 0.
        View firstChild = contactsBranchFragmentRv.getChildAt(1);
        if (firstChild != null) {
            int childTop = firstChild.getTop();
            int offset = contactsDetOrOrgFragmentTopIV.getMeasuredHeight() - childTop;
            if (offset > 0) {
                contactsDetOrOrgFragmentTopIV.setTranslationY(-offset);
            } else {
                contactsDetOrOrgFragmentTopIV.setTranslationY(0);
            }
        }
    }

    private boolean containsCommunity(List<CommunityVM> list, CommunityVM currentCommunity) {
        // Communities match by equal commId; an empty list never contains the current community.
        final int SIZE = list.size();
        if (SIZE > 0) {
            for (int i = 0; i < SIZE; i++) {
                if (list.get(i).getCommId().equals(currentCommunity.getCommId())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void showWelcomeEmpty() {
        // Returns without effect while the views are not bound.
        if (emptyLayoutView == null) return;

        // showLoading also makes the refresh layout visible again, which a retry needs after
        // showErrorEmpty hid it.
        showLoading();

        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(context, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        final View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.dialogs_welcome_to_jalnetix, R.drawable.common_defaultpage_1);
        emptyLayoutView.addView(view);
    }

    private void showNoDataEmpty() {
        if (emptyLayoutView == null) return;

        hideLoading();

        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(context, 16,
                R.color.default_grey_text_color, R.color.wram_text_color);
        final View view = emptyView.createView();
        emptyView.showTextAndIcon(R.string.no_data_form_det, R.drawable.common_defaultpage_5);
        emptyLayoutView.addView(view);
    }

    public void showErrorEmpty() {
        if (emptyLayoutView == null) return;

        hideLoading();

        // The refresh layout stays hidden until a retry calls showWelcomeEmpty, which restores it
        // through showLoading.
        swipeRefreshLayout.setVisibility(View.GONE);

        emptyLayoutView.removeAllViews();
        emptyLayoutView.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(context, 16,
                R.color.default_grey_text_color, R.color.primary_color_app);
        final View view = emptyView.createView();
        emptyView.showWithAction(R.string.no_data_of_good_employees,
                R.drawable.common_defaultpage_2, R.string.empty_view_retry,
                v -> onRetryClicked(v));
        emptyLayoutView.addView(view);
    }

    private void onRetryClicked(View v) {
        // A retry repeats only the one-off list load; the existing change subscription is kept.
        showWelcomeEmpty();
        loadCommunityList();
    }

    public void hideEmptyView() {
        if (emptyLayoutView == null) return;
        // If the placeholder is already hidden, nothing changes, and that includes the spinner.
        if (emptyLayoutView.getVisibility() != View.VISIBLE) return;

        emptyLayoutView.setVisibility(View.GONE);
        hideLoading();
    }

    public void setupSwipeRefresh() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary_color_app));
        // Disabled, the layout ignores pull gestures and serves only as a spinner driven by
        // setRefreshing.
        swipeRefreshLayout.setEnabled(false);
    }

    private void showLoading() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The header is hidden while loading, and hideLoading shows it again.
        contactsDetOrOrgFragmentTopIV.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
    }

    public void hideLoading() {
        contactsDetOrOrgFragmentTopIV.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Consumed by bindItem, which subscribes them to each row's throttled click and long-click
     * streams.
     */
    private Consumer<View> clickListener;
    private Consumer<View> longClickListener;

    /**
     * Holds the change-event subscription from observeDataChanges, which onDestroyView disposes.
     */
    private Disposable subscription;

    /**
     * Gives the recycler view one layout for every row and binds each community to its row,
     * showing a category logo and divider only where a new category starts.
     */
    public class CommunityItemBinder implements ItemDataBinder {
        @Override
        public int getLayoutRes(Object data) {
            return layoutFor((CommunityVM) data);
        }

        @Override
        public void setBindingVariable(ViewDataBinding binding, Object item, int position) {
            bindItem(binding, (CommunityVM) item, position);
        }

        public int layoutFor(CommunityVM community) {
            return R.layout.contacts_branch_fragment_item;
        }

        public void bindItem(ViewDataBinding binding, CommunityVM community, int position) {
            if (!(binding instanceof CommunityItemBaseBinding))
                return;

            binding.setVariable(11, community);
            CommunityItemBaseBinding baseBinding = (CommunityItemBaseBinding) binding;

            // The avatar is seeded with the hash of the community id, plus the name and the avatar
            // source.
            AvatarUtils.setSmallImageAvatarView(baseBinding.avatarView, community.getCommId().hashCode(), community.getName(),
                    community.getAvatar(), DensityUtils.px2Sp(context, 20));

            ImageView logoImage = baseBinding.logoImage;
            View divider = baseBinding.divider;
            // Row 0 and rows whose predecessor is null always show the logo without a divider.
            // Other rows show both logo and divider only when their category differs from the row
            // above.
            CommunityCategory category = resolveCategory(community);
            if (position != 0) {
                if (contactsBranchFragmentRv.getItemData(position - 1) != null) {
                    CommunityCategory prevCategory = resolveCategory(contactsBranchFragmentRv.getItemData(position - 1));
                    if (prevCategory != category) {
                        logoImage.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        // A null category is passed to setCategoryIcon for rows that continue the
                        // section above.
                        category = null;
                        logoImage.setVisibility(View.INVISIBLE);
                        divider.setVisibility(View.INVISIBLE);
                    }

                    CommunityViewUtils.setCategoryIcon(logoImage, category);
                } else {
                    logoImage.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.INVISIBLE);
                    CommunityViewUtils.setCategoryIcon(logoImage, category);
                }
            } else {
                logoImage.setVisibility(View.VISIBLE);
                divider.setVisibility(View.INVISIBLE);
                CommunityViewUtils.setCategoryIcon(logoImage, category);
            }

            // The tag lets onItemClicked recover the community from the clicked view.
            binding.getRoot().setTag(community);

            // A fresh subscription is made on every bind of this root view.
            CommonRxView.clicksThrottle(binding.getRoot())
                    .subscribe(clickListener);

            CommonRxView.longClicksThrottle(binding.getRoot())
                    .subscribe(longClickListener);

            // Pending data-binding values are applied now rather than on the next frame, so the
            // row shows current data as soon as it is bound.
            binding.executePendingBindings();
        }

        /**
         * The checks run in order: a null community is UNSUPPORTED_VALUE, an organization is
         * MY_ORG, then own community is MY_DEPT, then followed is FOLLOW_DEPT, and any other is
         * OTHER_DEPT; OTHER_ORG is never returned here.
         */
        private CommunityCategory resolveCategory(CommunityVM community) {
            if (community == null) {
                return CommunityCategory.UNSUPPORTED_VALUE;
            }

            if (community.getCommunityType() == CommunityType.ORGANIZATION) {
                return CommunityCategory.MY_ORG;
            }

            if (UserUtils.isMyCommunity(community, AuthBizApi.getInstance().getStoredFlag())) {
                return CommunityCategory.MY_DEPT;
            }

            if (UserUtils.isFollowCommunity(community, AuthBizApi.getInstance().getStoredFlag())) {
                return CommunityCategory.FOLLOW_DEPT;
            }

            return CommunityCategory.OTHER_DEPT;
        }
    }

    /**
     * Read in onItemClicked; both values must be set before a tap for sharing to take effect.
     */
    private boolean shareMode;
    private Intent shareIntent;

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    /**
     * Target of the long-click subscription, so long presses on rows do nothing.
     */
    private static void noOp(View v) throws Exception {
        // do nothing.
    }
}
