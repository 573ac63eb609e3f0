/*
 * Acts as the hub of the approval module: a grid of apply types, each opening ApplyMainActivity
 * for one type, plus apply, approve and duplicate rows that carry count badges. The grid is filled
 * once attendance action types arrive. All three badges are read once at creation, and only the
 * approve badge keeps updating through a subscription that lives until onDestroy.
 */
package io.jalnetix.approve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.approve.util.ApplyTypeMapper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.ApproveApi;
import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApproveMainActivity extends BaseToolbarActivity {


    GridView applyTypeGridView;
    CustomerMineFragmentItemView applyItem;
    CustomerMineFragmentItemView approveItem;
    CustomerMineFragmentItemView duplicateItem;

    /**
     * The same value goes to the GridView and to the adapter, which uses it to tell the first row
     * from later rows when padding cells.
     */
    private int columnCount = 4;

    /**
     * Kept so onDestroy can stop the count stream; otherwise the subscriber could still update
     * approveItem after the activity is destroyed.
     */
    private Disposable approveCountDisposable;

    /**
     * Each item is a map holding a drawable ID under iconKey and a string ID under labelKey.
     * addItem appends to the same list the adapter reads, so items added before setAdapter appear
     * on first layout.
     */
    public class ApplyTypeAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Integer>> items;
        private int columnCount;

        private String iconKey = "applyTypeIV";
        private String labelKey = "applyTypeTV";

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public ApplyTypeAdapter(Context context, List<Map<String, Integer>> items, int columnCount) {
            this.context = context;
            this.items = items;
            this.columnCount = columnCount;
        }

        public void addItem(int resId, int labelId) {
            Map<String, Integer> map = new HashMap();
            map.put(iconKey, resId);
            map.put(labelKey, labelId);
            items.add(map);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Map<String, Integer> getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Map<String, Integer> item = getItemAt(position);

            // Every call inflates a new cell, so the padding set below always starts from the
            // layout's own values and never from an earlier adjustment.
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_type_item, null);

            ImageView iconIV = (ImageView) convertView.findViewById(R.id.applyTypeIV);
            TextView labelTV = (TextView) convertView.findViewById(R.id.applyTypeTV);

            iconIV.setImageResource(item.get(iconKey));
            labelTV.setText(item.get(labelKey));

            // First row gets bottom padding, later rows get top padding
            if (position - columnCount < 0) {
                // With four columns, positions 0 to 3 get 14 dp of bottom padding and positions 4
                // and up get 14 dp of top padding, converted to pixels for the screen density.
                convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), DensityUtils.dip2px(context, 14.0F));
            } else {
                convertView.setPadding(convertView.getPaddingLeft(), DensityUtils.dip2px(context, 14.0F), convertView.getPaddingRight(), convertView.getPaddingBottom());
            }

            return convertView;
        }


    }


    @Override
    public void activityCreate(Bundle bundle) {
        super.activityCreate(bundle);

        addContentViewBelowToolbar(R.layout.approve_main_activity);
        setToolbarLeftTextView(getString(R.string.apply_main_title));

        // Cached types and a fresh load are merged, so the subscriber can run more than once, and
        // each run rebuilds the grid with a new adapter.
        ApproveApi.attendanceActionTypes().toObservable().mergeWith(ApproveApi.loadAttendanceActionTypes()).compose(CommonRxLifeCycle.schedulers())
                .subscribe(linkedHashMap -> onApplyTypesLoaded(linkedHashMap));

        // After these reads, only the approve badge changes through the stream; the apply and
        // duplicate badges change only when their rows are tapped and reset.
        int applyFinishedCount = ApproveApi.getApplyBadgeCount();
        int approveCount = ApproveApi.getApproveBadgeCount();
        int duplicateCount = ApproveApi.getDuplicateBadgeCount();

        setApplyBadge(applyFinishedCount);
        setApproveBadge(approveCount);
        setDuplicateBadge(duplicateCount);

        approveCountDisposable = ApproveApi.approveBadgeCountChanges().compose(CommonRxLifeCycle.schedulers()).subscribe(integer -> onApproveCountChanged(integer));
    }

    @Override
    protected void onDestroy() {
        if (approveCountDisposable != null) {
            approveCountDisposable.dispose();
        }
        super.onDestroy();
    }

    private void onApplyTypesLoaded(LinkedHashMap linkedHashMap) throws Exception {
        setupApplyTypeGrid(linkedHashMap);
    }

    private void onApproveCountChanged(Integer integer) throws Exception {
        setApproveBadge(integer);
    }

    /**
     * The badge is hidden here without writing anything back through ApproveApi, so the next
     * creation shows whatever getApplyBadgeCount returns.
     */
    public void gotoApplyActivity() {
        startActivity(new Intent(this, ApplyListActivity.class));
        resetApplyBadge();
    }

    public void gotoApproveActivity() {
        startActivity(new Intent(this, ApproveListActivity.class));
    }

    public void gotoDuplicateActivity() {
        resetDuplicateBadge();
        startActivity(new Intent(this, DuplicateListActivity.class));
    }

    private void setupApplyTypeGrid(LinkedHashMap<Integer, AttendanceActionType> linkedHashMap) {
        List<Map<String, Integer>> applyTypeList = new ArrayList();

        applyTypeGridView.setNumColumns(columnCount);
        ApplyTypeAdapter adapter = new ApplyTypeAdapter(ApproveMainActivity.this, applyTypeList, columnCount);
        // openApplyType passes only the tapped position to ApplyTypeMapper, so reordering these
        // calls changes which apply type each cell opens.
        adapter.addItem(R.drawable.me_icon_leave, R.string.apply_main_apply_type_ask_for_leave);
        adapter.addItem(R.drawable.me_icon_supplement, R.string.apply_main_apply_type_repair_attendance);
        adapter.addItem(R.drawable.me_icon_egression, R.string.apply_main_apply_type_out);
        adapter.addItem(R.drawable.me_icon_travel, R.string.apply_main_apply_type_business_travel);
        adapter.addItem(R.drawable.me_icon_telecommuting, R.string.apply_main_apply_type_work_in_home);
        adapter.addItem(R.drawable.me_icon_overtime, R.string.apply_main_apply_type_work_overtime);
        adapter.addItem(R.drawable.me_icon_postpone, R.string.apply_main_apply_type_work_deferral);

        applyTypeGridView.setAdapter(adapter);

        applyTypeGridView.setOnItemClickListener((adapterView, view, position, id) -> openApplyType(adapterView, view, position, id));
    }

    private void openApplyType(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, ApplyMainActivity.class);
        // Tapping the third cell gives position 2; the value ApplyTypeMapper returns for it is
        // passed to ApplyMainActivity under apply_type_key.
        intent.putExtra("apply_type_key", ApplyTypeMapper.getApplyType(position));
        startActivity(intent);
    }

    /**
     * A count of 3 shows "3". A count of 0 or less hides the badge and leaves the old text in
     * place, since the text is only set for positive counts.
     */
    private void setApplyBadge(int count) {
        applyItem.setRightTvVisible(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            applyItem.setRightTv(String.valueOf(count));
        }
    }

    private void resetApplyBadge() {
        setApplyBadge(0);
    }

    private void setApproveBadge(int count) {
        approveItem.setRightTvVisible(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            approveItem.setRightTv(String.valueOf(count));
        }
    }

    private void setDuplicateBadge(int count) {
        duplicateItem.setRightTvVisible(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            duplicateItem.setRightTv(String.valueOf(count));
        }
    }

    private void resetDuplicateBadge() {
        setDuplicateBadge(0);
    }
}
