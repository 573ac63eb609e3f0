/*
 * Lets the user type a tag name and then either create a new tag or rename an existing one,
 * depending on the intent's add flag. activityCreate first reads the extras, then sets up the
 * toolbar and the input view, then subscribes to MessageTagManager's update stream. On confirm,
 * the name is validated and createTag is called: with a null id when adding, or the existing tag
 * id when renaming. The RPC success callbacks only log. The screen closes when the update stream
 * pushes an event whose tag name equals newTagName. That field is shared by the input listener,
 * the confirm handler and the event handler.
 */
package io.jalnetix.tags.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.biz.tags.TagEntry;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.reactivex.disposables.Disposable;

public class TagsEditTagActivity extends BaseToolbarActivity {
    private static final String TAG = "TagsEditTagActivity";

    /**
     * Assigned by TagsEditTagActivity$$ViewInjector.inject and set to null by its reset.
     */
    ApplyEditTextView tagEt;

    /**
     * oldTagName and tagId are only read from the intent in edit mode, so they stay null in add
     * mode.
     */
    private String oldTagName;
    /**
     * Holds the latest text reported by the input completion listener. It stays null until that
     * listener fires.
     */
    private String newTagName;
    private String tagId;
    /**
     * Falls back to -1 when the intent carries no group id.
     */
    private int tagGroupId;

    /**
     * Kept so that onStop can dispose the update subscription when the activity is finishing.
     */
    private Disposable tagSubscription;
    private boolean addMode;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.tag_edit_tag_activity);

        // Must run before initViews, because initViews branches on addMode and the delayed fill
        // reads oldTagName.
        readIntentExtras();
        initViews();
        subscribeTagEvents();
    }

    private void subscribeTagEvents() {
        // Each pushed TagEntry reaches onTagEvent. The subscription is also tied to the activity's
        // destroy through autoUnSubscribeActivityOnDestroy.
        tagSubscription = MessageTagManager.getInstance().getUpdates()
            .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
            .compose(CommonRxLifeCycle.schedulers())
            .subscribe(entry -> onTagEvent(entry));
    }

    private void onTagEvent(TagEntry entry) throws Exception {
        final int updatePosition = entry.getPosition();
        final TagBean tagBean = entry.getTag();
        // Only entries whose position equals 66 are acted on; every other value falls through to
        // the default case and is ignored.
        switch (updatePosition) {
            // a tag was added or updated
            case 66: {
                    Logger2.info(TAG, "界面收到新增或者更新tag的推送，处理。 " + tagBean.toString());
                    // The screen leaves only when the pushed tag matches the submitted name. For
                    // example, after entering "work", a push naming "work" finishes the activity,
                    // while a push naming "home" is ignored. Pushes that arrive before any text
                    // was entered are also ignored, because newTagName is still null.
                    if (newTagName != null && newTagName.equals(tagBean.getTagName())) {
                        Logger2.info(TAG, "界面收到新增或者更新tag的推送，返回上个界面。" + tagBean.toString());
                        finishAfterTagUpdate();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void finishAfterTagUpdate() {
        stopTransitionLoading();
        // The finish call is posted to tagEt's queue and runs 200 ms after the loading indicator
        // stops.
        tagEt.postDelayed(this::finish, 200);
    }

    private void initViews() {
        if (addMode) {
            setToolbarLeftTextView(getString(R.string.tags_edit_tag_add_title));
        } else {
            setToolbarLeftTextView(getString(R.string.tags_edit_tag_edit_title));
        }
        // The initial text and the keyboard are applied 200 ms later on the view's message queue,
        // not during activityCreate.
        tagEt.postDelayed(() -> fillInitialText(), 200);
        setToolbarFunctionText(getString(R.string.make_sure));
        tagEt.setOnInputCompletedListener(text -> onNameChanged(text));
        setToolbarFunctionClicklistener(v -> onConfirmClicked(v));
    }

    private void fillInitialText() {
        tagEt.needFocusable();
        // Only a non-empty old name is filled in. The cursor is placed at its end, so "work" gives
        // selection index 4.
        if (StringUtils.hasText(oldTagName)) {
            tagEt.setText(oldTagName);
            tagEt.setSelection(oldTagName.length());
            tagEt.setEnabled(true);
        }
        KeyboardUtil.showInputMethod(tagEt.getApplyET());
    }

    private void onNameChanged(String text) {
        newTagName = text;
        // The confirm text turns the primary color when there is text and black when there is
        // none.
        if (StringUtils.hasText(newTagName)) {
            setToolbarFunctionTextColor(R.color.primary_color_app);
        } else {
            setToolbarFunctionTextColor(R.color.app_text_black_color);
        }
    }

    private void onConfirmClicked(View view) {
        // The checks run in order: empty, too long (a flag kept by the input view), then the name
        // pattern. The first failure shows a toast and returns, so submitTag only runs for a name
        // that passes all three checks.
        if (!StringUtils.hasText(newTagName)) {
            CustomToast.makeText(this, getString(R.string.tags_edit_tag_name_empty_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (tagEt.isIs2Long()) {
            CustomToast.makeText(this, getString(R.string.tags_edit_tag_name_2_long_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegExpConstants.PATTERN_TAG_NAME.matcher(newTagName).matches()) {
            CustomToast.makeText(this, getResources().getString(R.string.tags_edit_tag_name_invalid_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        submitTag();
    }

    private void submitTag() {
        // The input is disabled and the confirm button is hidden. Both error handlers
        // restore them.
        hideConfirmButton();
        tagEt.setEnabled(false);
        startTransitionLoading();
        // Both branches call createTag. A null id in the add branch makes a new tag, while the
        // rename branch passes the existing tagId.
        if (addMode) {
            Logger2.info(TAG, "新增标签，标签名字为 = " + newTagName);
            MessageTagManager.getInstance().createTag(null, newTagName, tagGroupId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(success -> onAddTagSuccess(success), error -> onAddTagError(error));
        } else {
            Logger2.info(TAG, "重命名标签，新标签名字为 = " + newTagName+ ", " + "标签id = " + tagId);
            MessageTagManager.getInstance().createTag(tagId, newTagName, tagGroupId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(success -> onRenameSuccess(success), error -> onRenameError(error));
        }
    }

    private void hideConfirmButton() {
        setToolbarFunctionVisible(false);
    }

    /**
     * Success only logs. Leaving the screen depends on the matching push handled in onTagEvent.
     */
    private static void onAddTagSuccess(Boolean success) throws Exception {
        Logger2.info(TAG, "新增标签：RPC OK。");
    }

    private void onAddTagError(Throwable error) throws Exception {
        final String errorMessage = ExceptionUtils.getErrorMessageByException(error);
        CustomToast.makeText(this, getString(R.string.tags_add_tag_name_fail_hint), Toast.LENGTH_SHORT).show();
        Logger2.error(TAG, "标签新增失败：" + errorMessage);
        // The loading indicator, the confirm button and the input are restored, so the user can
        // edit the name and retry.
        stopTransitionLoading();
        setToolbarFunctionVisible(true);
        tagEt.setEnabled(true);
        error.printStackTrace();
    }

    private static void onRenameSuccess(Boolean success) throws Exception {
        Logger2.info(TAG, "重命名标签：RPC OK。");
    }

    private void onRenameError(Throwable error) throws Exception {
        final String errorMessage = ExceptionUtils.getErrorMessageByException(error);
        CustomToast.makeText(this, getString(R.string.tags_edit_tag_name_fail_hint), Toast.LENGTH_SHORT).show();
        Logger2.error(TAG, "标签重命名失败：" + errorMessage);
        stopTransitionLoading();
        setToolbarFunctionVisible(true);
        tagEt.setEnabled(true);
        error.printStackTrace();
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Without the add flag the screen runs in rename mode.
        addMode = intent.getBooleanExtra("add_tag_key", false);
        tagGroupId = intent.getIntExtra("tag_group_id_key", -1);

        if (!addMode) {
            oldTagName = intent.getStringExtra("tag_name_key");
            tagId = intent.getStringExtra("tag_id_key");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The subscription is disposed only when the activity is finishing. A stop that is not
        // finishing keeps it alive.
        if (isFinishing()) {
            if (tagSubscription != null && !tagSubscription.isDisposed()) {
                tagSubscription.dispose();
            }
        }
    }
}
