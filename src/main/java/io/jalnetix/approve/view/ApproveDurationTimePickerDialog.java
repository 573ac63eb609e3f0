/*
 * A dialog fragment that lists strings in a vertical RecyclerView under an optional title and
 * reports the tapped string. Callers configure it through one of the init methods before it is
 * shown, because onCreateView reads the context, title and items from those fields. onCreateView
 * injects the views, drops the window title, sets the window animation, then builds the layout
 * manager and the data-bound adapter. A tap calls the item listener and dismisses the dialog; a
 * cancel calls the cancel listener and logs.
 */
package io.jalnetix.approve.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.approve.picker.StringPickerAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.core.log.Logger2;

import java.util.List;

/**
 * 审批时长 listDialog
 */
public class ApproveDurationTimePickerDialog extends AppCompatDialogFragment {

    /**
     * Package-private so the generated injector can assign it. It is null between onDestroyView
     * and the next onCreateView.
     */
    TextView durationTimeTitleTV;

    RecyclerView durationTimeRV;

    private String title;

    private Context context;

    private List<String> items;

    private OnItemClickListener itemClickListener;

    private OnCancelDialogListener cancelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approve_duration_time_picker_dialog_layout, container);
        ButterKnife.inject(this, view);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        // Both helpers use injected fields, so they must run after ButterKnife.inject. initViews
        // sets the layout manager before the adapter is attached.
        initViews();
        initAdapter();
        return view;
    }

    private void initViews() {
        // A title that StringUtils.hasText rejects hides the title view entirely.
        if (!StringUtils.hasText(title)) {
            durationTimeTitleTV.setVisibility(View.GONE);
        } else {
            durationTimeTitleTV.setVisibility(View.VISIBLE);
            durationTimeTitleTV.setText(title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        durationTimeRV.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        ItemDataBinder binder = new ItemDataBinder<String>() {
            @Override
            public void setBindingVariable(ViewDataBinding binding, String data, int position) {
                // Each row's binding variable is set to its string, and every row uses the same
                // item layout.
                binding.setVariable(15, data);
            }

            @Override
            public int getLayoutRes(String data) {
                return R.layout.approve_duration_time_item;
            }
        };

        StringPickerAdapter adapter = new StringPickerAdapter(binder);
        adapter.setContext(context);
        adapter.setDatas(items);
        durationTimeRV.setAdapter(adapter);

        adapter.setOnItemClickHandler(s -> onItemClicked(s));

    }

    /**
     * The listener is optional, and the dialog closes after every tap either way.
     */
    private void onItemClicked(String s) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(s);
        }
        dismiss();
    }

    /**
     * Returns this so a call can be chained straight into showing the dialog.
     */
    public ApproveDurationTimePickerDialog init(Context context, String title, List<String> items, OnItemClickListener listener) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.itemClickListener = listener;
        return this;
    }

    /**
     * The name most screens call init by; same as init with a title.
     */
    public ApproveDurationTimePickerDialog initWithTitle(Context context, String title, List<String> items, OnItemClickListener listener) {
        return init(context, title, items, listener);
    }

    /**
     * Leaves title unchanged, so on a fresh dialog it stays null and the title view is hidden.
     */
    public ApproveDurationTimePickerDialog init(Context context, List<String> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public void setOnCancelDialogListener(OnCancelDialogListener listener) {
        this.cancelListener = listener;
    }

    public interface OnCancelDialogListener {
        void onCancelDialog();
    }

    /**
     * Runs when the user cancels the dialog, for example with back; the dismiss() after an item
     * tap does not reach here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != cancelListener) {
            cancelListener.onCancelDialog();
        }
        Logger2.info("ApproveDurationTimePickerDialog", "onCancel DialogFragment");
    }

}
