/*
 * Shows a list of members in a non-focusable PopupWindow placed above an anchor view and passes
 * the tapped item to a listener. initWithContext must run first, because it stores the context and
 * the margin and height-cap dimensions that every later step reads. On first use, show records the
 * anchor and builds the window: it inflates the layout, wires the RecyclerView adapter and sizes
 * the window from the list's measured height. Later calls only swap the adapter data, re-measure,
 * and then move or reshow the same window. Tapping an item calls the listener and then dismisses
 * the popup.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.common.adapter.AnteMemberDialogViewAdapter;
import io.jalnetix.common.bean.AnteWrapDataBean;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.DensityUtils;

import java.util.List;

/**
 * @成员列表弹窗
 */

public class MemberPopupView {
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView memberRecyclerView;
    private AnteMemberDialogViewAdapter adapter;
    private View anchorView;
    private int popupWidth;
    private int popupHeight;
    private int horizontalMargin;
    private int verticalMargin;
    private int maxPopupHeight;
    private OnItemClickListener itemClickListener;

    /**
     * Returns this so the call can be chained. It must be called before show, because sizing and
     * placement use the dimensions read here.
     */
    public MemberPopupView initWithContext(Context context) {
        this.context = context;
        horizontalMargin = (int) context.getResources().getDimension(R.dimen.sixteen_dip);
        verticalMargin = (int) context.getResources().getDimension(R.dimen.three_dip);
        maxPopupHeight = (int) context.getResources().getDimension(R.dimen.hundred_eighty_dp);
        return this;
    }

    /**
     * Builds a new adapter around an item binder that uses one layout for every item and binds
     * each item's show text. showPopup calls this only when the window is first created; later
     * data goes through adapter.setDatas.
     */
    public void setupRecycler(RecyclerView recyclerView, List<AnteWrapDataBean> datas) {
        ItemDataBinder itemDataBinder = new ItemDataBinder() {
            @Override
            public int getLayoutRes(Object item) {
                return layoutForItem((AnteWrapDataBean) item);
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, Object item, int viewType) {
                AnteWrapDataBean wrapDataBean = (AnteWrapDataBean) item;
                bindItemText(binding, wrapDataBean, viewType);
            }

            public void bindItemText(ViewDataBinding binding, AnteWrapDataBean wrapDataBean, int viewType) {
                // 48 为布局中显示文本变量的绑定 id
                binding.setVariable(48, wrapDataBean.getShowText());
            }

            public int layoutForItem(AnteWrapDataBean wrapDataBean) {
                return R.layout.jalnetix_member_item;
            }
        };
        adapter = new AnteMemberDialogViewAdapter(itemDataBinder);
        adapter.setContext(context);
        adapter.setDatas(datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickHandler(wrapDataBean -> onItemSelected(wrapDataBean));
    }

    private void onItemSelected(AnteWrapDataBean item) {
        // The listener is optional; the popup closes whether or not one is set.
        if (itemClickListener != null) itemClickListener.onItemClick(item);
        popupWindow.dismiss();
    }

    /**
     * 设置回调接口
     *
     * @param listener 回调接口监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void showPopup(List<AnteWrapDataBean> datas) {
        // Returns without showing anything when the context is an Activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        if (popupWindow == null) {
            View popupView = View.inflate(context, R.layout.jalnetix_member_pop_view_layout, null);
            memberRecyclerView = popupView.findViewById(R.id.anteMemberRV);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            memberRecyclerView.setLayoutManager(linearLayoutManager);
            setupRecycler(memberRecyclerView, datas);
            computePopupSize();
            popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Places the popup's bottom edge verticalMargin pixels below the anchor's top edge.
            // For example, anchor top 1200, height 240 and margin 5 give y = 965, so the popup
            // spans 965 to 1205.
            location[1] = location[1] - popupHeight + verticalMargin;
        } else {
            // Reuses the existing window and adapter; only the data and the measured height
            // change, so the window takes the new list's size.
            adapter.setDatas(datas);
            computePopupSize();
            location[1] = location[1] - popupHeight + verticalMargin;
        }
        // An open popup is moved and resized in place; a closed one is shown at the new position.
        // In both cases x is fixed at horizontalMargin from the left.
        if (popupWindow.isShowing()) {
            popupWindow.update(horizontalMargin, location[1], popupWidth, popupHeight);
        } else {
            // Sets the window's height before showing; the showing branch passes the new
            // size to update instead.
            popupWindow.setHeight(popupHeight);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, horizontalMargin, location[1]);
        }
    }

    private void computePopupSize() {
        // The width is set only once, as display width minus both side margins, e.g. 1080 - 2 × 48
        // = 984.
        if (popupWidth == 0) popupWidth = DensityUtils.getDisplayWidth(context) - horizontalMargin * 2;
        popupHeight = measureViewHeight(memberRecyclerView);
        // Caps the height at maxPopupHeight, e.g. a measured 300 with a cap of 240 gives 240.
        popupHeight = popupHeight > maxPopupHeight ? maxPopupHeight : popupHeight;
    }

    private int measureViewHeight(View view) {
        // With both specs UNSPECIFIED, the list reports the height it wants with no limit from a
        // parent; the size 0 is ignored in this mode.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    public void show(View anchorView, List<AnteWrapDataBean> data) {
        // The anchor must be stored before showPopup, which reads its screen location.
        this.anchorView = anchorView;
        showPopup(data);
    }

    public void hide() {
        // There is nothing to hide before the first show.
        if (popupWindow == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false before the first show and while the Activity is finishing, whatever the
        // window's own state.
        if (popupWindow == null) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 用于回调 item 内的点击监听事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped item before the popup is dismissed.
         */
        void onItemClick(AnteWrapDataBean wrapDataBean);
    }
}
