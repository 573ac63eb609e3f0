/*
 * Lets the user edit a list of free-text vote options and returns the non-empty ones to the
 * caller. The list arrives as a string-list extra, is padded to two blank rows when empty, and is
 * shown in an editable, swipeable list run by optionsAdapter. The options field is re-read from
 * the adapter on submit, on replace and in the back-press check. Submitting needs at least two
 * non-empty options and no duplicates, where the duplicate check ignores punctuation and
 * surrounding spaces. Back asks for confirmation only when the non-empty options differ from
 * originalOptions. Pasting multi-line text offers to put it into the focused row or to split it
 * across rows.
 */
package io.jalnetix.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.CustomerRecyclerView;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.common.view.slideswaphelper.PlusItemSlideCallback;
import io.jalnetix.common.view.slideswaphelper.WItemTouchHelperPlus;
import io.jalnetix.vote.adapter.VoteOptionEditAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起投票 选项页面
 */

public class VoteOptionsActivity extends BaseToolbarActivity implements ClearEditText.IClipCallback {
    NestedScrollView scrollView;
    //members
    CustomerRecyclerView voteOptionRV;
    CardView voteAddOptionCV;
    RelativeLayout voteOptionBackLayout;

    //region Lifecycle methods

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.vote_options_activity);
        // Views must be injected before setupOptionList uses voteOptionRV and before focus
        // scrolling uses scrollView.
        ButterKnife.inject(this);
        setupToolbar();
        intent = getIntent();
        options = intent.getStringArrayListExtra("create_vote_to_vote_options_activity");
        // A copy of the incoming list, so the blank padding added next and later edits in the
        // adapter do not reach it.
        originalOptions = new ArrayList<>(options);
        ensureMinimumOptions();
    }

    /**
     * An empty list gets two blank rows so the user starts with the minimum of two fields; a
     * non-empty list is shown as given.
     */
    private void ensureMinimumOptions() {
        if (options.size() == 0) {
            options.add("");
            options.add("");
        }
        setupOptionList();
    }

    private void setupToolbar() {
        setToolbarLeftTextView(getString(R.string.create_vote_activity_vote_options));
        setToolbarFunctionText(getString(R.string.make_sure));
        setToolbarFunctionClicklistener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View v) {
        if (optionsAdapter == null) {
            return;
        }

        // The row count is read before options is replaced by the non-empty values, so the padding
        // below can restore the original number of rows.
        int patchLength = optionsAdapter.getItemCount();
        options = optionsAdapter.getNonEmptyOptions();
        int mark = countDuplicates(options);

        // Example: four rows with one filled give one value, so three blanks are appended and the
        // adapter shows that value followed by three empty rows. With fewer than two rows, two
        // blanks are appended to options instead.
        if (options.size() < 2) {  //最少要2项
            if (patchLength < 2) {
                options.add("");
                options.add("");
            } else {
                int patchNum = patchLength - options.size();
                for (int i = 0; i < patchNum; i++) {
                    options.add("");
                }
                optionsAdapter.setDatas(options);
            }
            CustomToast.makeText(this, getString(R.string.create_vote_activity_vote_options_cant_0_warm), Toast.LENGTH_SHORT).show();
        } else if (mark == 1) {    //投票选项中重复
            optionsAdapter.setDatas(options);
            optionsAdapter.notifyDataSetChanged();
            CustomToast.makeText(this, getString(R.string.create_vote_activity_vote_options_has_duplicated), Toast.LENGTH_SHORT).show();
        } else {   //无错误情况
            Intent data = new Intent();
            data.putStringArrayListExtra("vote_options_activity_to_create_vote", options);
            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * One dialog, created lazily by ensureDialog, serves both the back confirmation and the paste
     * prompt; each use rebuilds its text and listeners.
     */
    private DialogPopupView dialog;

    private void ensureDialog() {
        if (dialog == null) {
            dialog = new DialogPopupView();
        }
    }

    @Override
    public void onBackPressed() {
        // 判断内容是否有改动
        if (hasChanges()) {
            showBackConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showBackConfirmDialog() {
        ensureDialog();
        dialog.buildDialog(getString(R.string.edit_vote_back_warm_text),
                getString(R.string.edit_vote_back_warm_content_text), this);
        dialog.show(getSupportFragmentManager(), VoteOptionsActivity.class.getName());
        // Only the second button is wired here; it closes the screen and drops the edits.
        dialog.setOnClickSecondBtnListener(this::finish);
    }

    private void showCopyDialog(String copyText) {
        ensureDialog();
        dialog.buildDialog(getString(R.string.create_vote_activity_count_copy_items),
                getString(R.string.create_vote_activity_count_copy_hint), getString(R.string.common_yes), getString(R.string.common_no));
        dialog.show(getSupportFragmentManager(), VoteOptionsActivity.class.getName());

        // The first button puts the whole pasted text into the focused row. The second replaces
        // every row with one row per line from splitLines.
        dialog.setOnClickFirstBtnListener(() -> replaceOption(copyText));

        dialog.setOnClickSecondBtnListener(() -> splitLinesIntoOptions(copyText));

    }

    private void replaceOption(String copyText) {
        int focusIndex = optionsAdapter.getFocusedIndex();
        // A focus index outside the rows, for example a negative one, makes the replace do
        // nothing.
        if (focusIndex < 0 || focusIndex >= optionsAdapter.getItemCount()) {
            return;
        }
        optionsAdapter.replaceOption(focusIndex, copyText);
        // Keeps options in step with the adapter's non-empty values.
        options = optionsAdapter.getNonEmptyOptions();
        optionsAdapter.notifyDataSetChanged();
    }

    private void splitLinesIntoOptions(String copyText) {
        optionsAdapter.setDatas(optionsAdapter.splitLines(copyText));
    }

    private VoteOptionEditAdapter optionsAdapter;

    private void setupOptionList() {
        ItemDataBinder<String> binder = new ItemDataBinder<String>() {
            @Override
            public int getLayoutRes(String item) {
                return R.layout.vote_vote_option_item_layout;
            }

            @Override
            public void setBindingVariable(ViewDataBinding binding, String item, int position) {
            }
        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The subclass adds scrolling: when a row gains focus, scrollItemAboveKeyboard runs 100 ms
        // later on the scroll view to lift that row above the recorded keyboard height.
        optionsAdapter = new VoteOptionEditAdapter(binder) {
            @Override
            public void updateFocusState(boolean isFocused, int currentFocusIndex) {
                super.updateFocusState(isFocused, currentFocusIndex);

                if (isFocused) {
                    // 有焦点项时scroll到合适位置
                    scrollView.postDelayed(() -> scrollItemAboveKeyboard(layoutManager, currentFocusIndex), 100);
                }
            }

            /**
             * 弹出键盘时调整启调项到适合的位置
             */
            private void scrollItemAboveKeyboard(LinearLayoutManager linearLayoutManager, int currentFocusIndex) {
                // A row that is not laid out gives null, and then no scroll happens.
                View focusView = linearLayoutManager.findViewByPosition(currentFocusIndex);
                if (focusView == null) {
                    return;
                }

                int focusViewHeight = focusView.getHeight();
                int[] location = new int[2];
                focusView.getLocationOnScreen(location);

                int screenHeight = DensityUtils.getDisplayHeight(VoteOptionsActivity.this);
                int keyboardHeight = KeyboardUtil.getRecordKeyboardHeight();

                // The space kept for the add card is twice its height, or 2 px when the card is
                // not bound.
                int bottomPlaceHolder = voteAddOptionCV == null ? 2 : voteAddOptionCV.getHeight() * 2;

                // Example: a screen of 2000, a row top of 1500, a row height of 100, a keyboard of
                // 600 and a card of 80 give 2000-1500-100-600-160 = -360, so the scroll view
                // scrolls by 360 px and lifts the row. A result of zero or more leaves the scroll
                // alone.
                int pad = screenHeight - location[1] - focusViewHeight - keyboardHeight - bottomPlaceHolder;
                if (pad < 0) {
                    scrollView.scrollBy(0, -pad);
                }
            }
        };

        optionsAdapter.setContext(this);
        optionsAdapter.setDatas(options);

        voteOptionRV.setLayoutManager(layoutManager);
        voteOptionRV.setAdapter(optionsAdapter);
        voteOptionRV.setShowAllItem(true);
        // With no item animator, inserts, removals and rebinds show without animation.
        voteOptionRV.setItemAnimator(null);
        PlusItemSlideCallback callback = new PlusItemSlideCallback("itemView");
        WItemTouchHelperPlus itemTouchHelper = new WItemTouchHelperPlus(callback);

        //绑定RecyclerView
        itemTouchHelper.attachToRecyclerView(voteOptionRV);
        // The list takes no part in nested scrolling; scrolling happens in the outer scroll view,
        // which is what scrollItemAboveKeyboard moves.
        voteOptionRV.setNestedScrollingEnabled(false);
        optionsAdapter.setOnDeleteClickListener(position -> removeOption(position));
    }

    /**
     * 删除当前第X个选项
     */
    private void removeOption(int deletePosition) {
        // Rows from the deleted position to the end are rebound so their positions refresh. For
        // example, deleting row 1 of 5 leaves 4 rows and rebinds rows 1 to 3.
        optionsAdapter.removeData(deletePosition);
        optionsAdapter.notifyItemRangeChanged(deletePosition, optionsAdapter.getItemCount() - deletePosition);
    }

    public void onClick() {
        // The limit reads the options field, which holds the list from the last refresh (start-up,
        // submit, replace or back check), not the live row count. Once it holds more than 98
        // entries, the add card is hidden instead of a row being added.
        if (options.size() <= 98) {
            optionsAdapter.addOptionAndFocus("", optionsAdapter.getItemCount());
        } else {
            voteAddOptionCV.setVisibility(View.GONE);
        }
    }


    /**
     * @return 0.无选项；1.含有重复选项；2.都不重复；
     */
    public int countDuplicates(List<String> passiveRecommend) {
        // Returns 1 at the first duplicate pair found. Each pair is compared after stripping
        // punctuation (the regex \p{P}) and trimming, so "Apple!" and " Apple" both become "Apple"
        // and count as duplicates, while case still matters.
        if (passiveRecommend.size() > 0) {
            int count = 0;
            for (int i = 0; i < passiveRecommend.size(); i++) {
                for (int t = passiveRecommend.size() - 1; t > i; t--) {
                    if (passiveRecommend.get(t).replaceAll("\\p{P}", "").trim().equals(passiveRecommend.get(i).replaceAll("\\p{P}", "").trim())) {
                        count = 1;
                        return count;
                    }
                }
            }
            count = 2;
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public void onCopy(Object item) {
        // Called through ClearEditText.IClipCallback, and only String items are handled.
        // Multi-line text opens the paste prompt; single-line text just rebinds all rows.
        if (item instanceof String) {
            String copyText = item.toString();
            if (StringUtils.isHasLines(copyText)) {
                Logger.e("存在换行多行文本内容。");
                showCopyDialog(copyText);
            } else {
                optionsAdapter.notifyDataSetChanged();
            }
        }
    }

    //members

    private Intent intent;
    /**
     * After start-up this field is reassigned from getNonEmptyOptions, so between refreshes it can
     * differ from the visible rows.
     */
    private ArrayList<String> options;
    private ArrayList<String> originalOptions;

    //region Supportive methods

    private boolean hasChanges() {
        // Also refreshes the options field as a side effect. An empty result counts as unchanged,
        // so clearing every row leaves without a prompt. Order matters: original [A, B] against
        // current [B, A] counts as changed.
        options = optionsAdapter.getNonEmptyOptions();
        if (options.size() == 0) {
            return false;
        }
        if (originalOptions.size() != options.size()) {
            return true;
        }
        for (int i = 0, count = originalOptions.size(); i < count; i++) {
            if (!originalOptions.get(i).equals(options.get(i))) {
                return true;
            }
        }
        return false;
    }

}
