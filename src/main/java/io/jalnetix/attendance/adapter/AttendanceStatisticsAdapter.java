/*
 * Shows one expandable row per item time in a RecyclerView, using that long value as the key for
 * three per-row maps: the AttendanceInfo set from outside, the cached height of the row's child
 * section, and whether the row is expanded. Binding pushes the item time, the shared static view
 * model and the info into the row's data binding, measures the child section and restores its
 * saved open or closed look. A tap on the header runs toggleExpand, which animates the child
 * height over 100 ms and rotates the header icon. The adapter-wide isExpanding flag blocks every
 * other toggle until that animation ends.
 */
package io.jalnetix.attendance.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.common.util.Logger;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.dao.attendance.model.AttendanceInfo;
import io.jalnetix.sdk.dao.attendance.viewmodel.GroupOfAttendanceVM;

import java.util.List;

public class AttendanceStatisticsAdapter extends RecyclerView.Adapter<AttendanceStatisticsAdapter.AttendanceViewHolder> {
    private LongSparseArray<AttendanceInfo> attendanceInfos;
    private Context context;
    private LongSparseArray<Boolean> expandedStates;
    /**
     * Static, so every adapter instance binds the same view model.
     */
    public static GroupOfAttendanceVM groupVM;
    /**
     * Shared by all rows: true from the start of a toggle until its animator ends.
     */
    private boolean isExpanding;
    private LayoutInflater inflater;
    /**
     * Largest child height measured per key; it only grows until clearMeasuredHeights empties it.
     */
    private LongSparseArray<Integer> measuredHeights;
    private List<Long> itemTimes;

    /**
     * Keeps the caller's list itself and marks each key it holds at this point as collapsed;
     * toggleExpand needs an entry for every key it is given, since it unboxes the stored Boolean.
     */
    public AttendanceStatisticsAdapter(Context context, List<Long> itemTimes) {
        this.context = context;
        this.itemTimes = itemTimes;
        this.measuredHeights = new LongSparseArray<>();
        this.expandedStates = new LongSparseArray<>();

        for (long itemTime : itemTimes) {
            expandedStates.put(itemTime, false); // 初始所有项目都收起
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Created once from the adapter's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        final ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.attendance_statistics_details_father_item, viewGroup, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 将参数应用到 ViewHolder 的 itemView
        binding.getRoot().setLayoutParams(params);
        return new AttendanceStatisticsAdapter.AttendanceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder attendanceViewHolder, int position) {
        long itemTime = itemTimes.get(position);
        // binding variable ids: 22 item time, 30 view model, 44 attendance info
        attendanceViewHolder.binding.setVariable(22, itemTime);
        CustomerMineFragmentItemView civ = attendanceViewHolder.itemView.findViewById(R.id.attendanceMonthStatisticsDetailsFatherCiv);
        LinearLayout childLl = attendanceViewHolder.itemView.findViewById(R.id.attendanceMonthStatisticsDetailsChildLl);

        // Without data the row shows only its item time, and no height work or click listener is
        // set up in this bind.
        if (attendanceInfos == null) {
            return;
        }

        AttendanceInfo attendanceInfo = attendanceInfos.get(itemTime);

        attendanceViewHolder.binding.setVariable(30, groupVM);
        attendanceViewHolder.binding.setVariable(44, attendanceInfo);
        attendanceViewHolder.binding.executePendingBindings();

        // 测量高度
        childLl.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // UNSPECIFIED specs let the child report its full content height even while its own height
        // is 0. The cache keeps the largest height seen, e.g. a first bind measuring 300 px and a
        // later one 200 px leaves 300.
        if (measuredHeights.get(itemTime) == null || measuredHeights.get(itemTime) <= childLl.getMeasuredHeight()) {
            measuredHeights.put(itemTime, childLl.getMeasuredHeight());
            attendanceViewHolder.binding.setVariable(44, attendanceInfos.get(itemTime));
            Logger.e(": --> view height " + measuredHeights.toString());

        }


        // 按保存的展开状态恢复子布局与图标
        boolean expanded = Boolean.TRUE.equals(expandedStates.get(itemTime));
        // Recycled holders may carry another row's height and visibility, so both are reset from
        // this key's saved state; the icon gets the same angle as start and end.
        ViewGroup.LayoutParams childParams = childLl.getLayoutParams();
        childParams.height = expanded ? measuredHeights.get(itemTime) : 0;
        childLl.setLayoutParams(childParams);
        childLl.setVisibility(expanded ? View.VISIBLE : View.GONE);
        float iconRotation = expanded ? -180f : 0f;
        AttendanceHelper.animateRotation(civ.getRightIcons(), iconRotation, iconRotation);

        // The lambda captures this bind's holder, key and position.
        civ.setOnClickListener(v -> {
            toggleExpand(attendanceViewHolder, itemTime, position, childLl, civ, v);
        });
    }

    /**
     * Both lookups run before the isExpanding check, so they must succeed even when the tap is
     * then ignored. The key needs an expandedStates entry and a cached height, and
     * clearMeasuredHeights removes the height until the row is bound again.
     */
    private void toggleExpand(AttendanceViewHolder attendanceViewHolder, long itemTime, int position, LinearLayout childLl, CustomerMineFragmentItemView civ, View v) {
        attendanceViewHolder.binding.setVariable(44, attendanceInfos.get(itemTime));
        boolean isExpanded = expandedStates.get(itemTime);
        int targetHeight = measuredHeights.get(itemTime);

        Logger.e("position: " + position + ", itemTime: " + itemTime + ", view height: " + targetHeight);

        if (isExpanding) {
            return;
        }

        isExpanding = true;

        if (!isExpanded) {
            // 展开动画
            expand(childLl, targetHeight);
            AttendanceHelper.animateRotation(
                    civ.getRightIcons(),
                    0f,
                    -180f
            );
            expandedStates.put(itemTime, true);
        } else {
            // 收起动画
            collapse(childLl, targetHeight);
            AttendanceHelper.animateRotation(
                    civ.getRightIcons(),
                    -180f,
                    0f
            );
            expandedStates.put(itemTime, false);
        }
    }

    @Override
    public int getItemCount() {
        return itemTimes.size();
    }

    // 展开动画
    private void expand(final LinearLayout childLl, int targetHeight) {
        // Made visible first so the height growing from 0 to targetHeight can be seen.
        childLl.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(childLl, 0, targetHeight);
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isExpanding = false;
            }
        });
        animator.start();
    }

    // 收起动画
    private void collapse(final LinearLayout childLl, int targetHeight) {
        ValueAnimator animator = createHeightAnimator(childLl, targetHeight, 0);
        animator.setDuration(100);
        // Hidden before the animator starts, so the close shows at once; the animator still brings
        // the height down to 0, as bind sets for collapsed rows, and its end clears isExpanding.
        childLl.setVisibility(View.GONE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isExpanding = false;
            }
        });
        animator.start();
    }

    // 创建高度动画
    private ValueAnimator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> applyAnimatedHeight(view, animation));
        return animator;
    }

    // 更新视图高度
    private static void applyAnimatedHeight(View view, ValueAnimator animation) {
        // ofInt animators produce Integer values, which unbox here.
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }

    public static class AttendanceViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;
        AttendanceViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Lets heights shrink again: each key is measured afresh on its next bind.
     */
    public void clearMeasuredHeights() {
        if (measuredHeights != null) {
            measuredHeights.clear();
        }
    }

    /**
     * Only swaps the reference; rows show the new data when they are next bound.
     */
    public void setAttendanceInfos(LongSparseArray<AttendanceInfo> attendanceInfos) {
        this.attendanceInfos = attendanceInfos;
    }
}
