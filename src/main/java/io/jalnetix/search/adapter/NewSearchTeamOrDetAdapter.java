/*
 * Shows community search results, one CommunityVM per row, using the same row layout and
 * holder-in-tag pattern as the member adapter. A previous avatar load is disposed before a new one
 * starts, and row taps go to an optional listener. Unlike that adapter, the list can be swapped
 * through setData, which also refreshes the view, and every row gets a click handler.
 */
package io.jalnetix.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewSearchTeamOrDetAdapter extends BaseAdapter {

    private Context context;

    private List<CommunityVM> items;

    private String keyword;

    private TeamSearchClickListener clickListener;

    public NewSearchTeamOrDetAdapter(List<CommunityVM> items, Context context) {

        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when setData replaces or reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.search_new_search_item, null);

            holder = new SearchViewHolder(convertView);

            // The holder travels with the view in its tag, so recycled rows reuse the bound fields
            // without new lookups.
            convertView.setTag(holder);

        } else {

            holder = (SearchViewHolder) convertView.getTag();
        }

        final CommunityVM sgvm = items.get(position);

        // Only the final row hides its separator; the else branch restores it on a recycled row
        // that was last before.
        if (position == (getCount() - 1)) {

            holder.underLineView.setVisibility(View.INVISIBLE);

        } else {

            holder.underLineView.setVisibility(View.VISIBLE);

        }

        // Stops the avatar load started for this row's previous item, so its result cannot replace
        // the new image.
        if (holder.getDisposable() != null && !holder.getDisposable().isDisposed()) {

            holder.getDisposable().dispose();

        }

        // Starts the avatar load keyed on the group id and name. Its Disposable is kept on the
        // holder so the next reuse of the row can cancel it. The size argument is 24 passed
        // through DensityUtils.px2Sp.
        holder.setDisposable(AvatarUtils.setSmallImageAvatarView(holder.searchEntityAV, sgvm.getGroupId(), sgvm.getName(), sgvm.getAvatar(), DensityUtils.px2Sp(context,24)));

        holder.searchEntityNameTv.setText(sgvm.getName());

        // The lambda captures this position's item, and rebinding a recycled row replaces the old
        // listener.
        holder.searchItemContentRl.setOnClickListener(v -> onSearchItemClick(sgvm, v));

        return convertView;
    }

    private void onSearchItemClick(CommunityVM sg, View v) {

        if (clickListener != null) {

            clickListener.onClickSearchContentView(sg);

        }
    }

    public void setClickListener(TeamSearchClickListener clickListener) {

        this.clickListener = clickListener;

    }

    public void setKeyword(String keyword) {

        this.keyword = keyword;

    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged so the list view asks getCount
     * and getView again against the new items.
     */
    public void setData(List<CommunityVM> items) {

        this.items = items;

        notifyDataSetChanged();

    }

    /**
     * Holds one row's views plus the Disposable of its avatar load; it is created once per
     * inflated row and then read back from the tag.
     */
    public static class SearchViewHolder {

        @InjectView(R.id.searchItemContentRl)
        RelativeLayout searchItemContentRl;

        @InjectView(R.id.searchItemTitleNameTV)
        TextView searchEntityNameTv;

        @InjectView(R.id.searchItemTitleAV)
        AvatarView searchEntityAV;

        @InjectView(R.id.underLineView)
        View underLineView;

        /**
         * Set after each bind; stays null until the first avatar load for this row.
         */
        Disposable disposable;

        private SearchViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        Disposable getDisposable() {
            return disposable;
        }

        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }


    }

    /**
     * Callback for row taps; nothing is reported while no listener has been set.
     */
    public interface TeamSearchClickListener {

        public void onClickSearchContentView(CommunityVM x);

    }
}
