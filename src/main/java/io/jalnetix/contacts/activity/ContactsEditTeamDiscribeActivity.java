package io.jalnetix.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.msgevent.GeneralEvent;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 群组描述编辑
 */
public class ContactsEditTeamDiscribeActivity extends BaseToolbarActivity {

    TextView contactsEditTeamDiscribeMaxLengthTV;

    TextView contactsEditTeamDiscribeLengthTV;

    EditText contactsEditTeamDiscribeEt;

    RelativeLayout contactsEditTeamDiscribeBackLayout;

    private CommunityVM communityVm;
    private String teamId;
    private int contentLength;
    private String description;
    private DialogPopupView dialog;
    private String teamTitle;

    @Override
    public void activityCreate(Bundle state) {
        super.activityCreate(state);
        addContentViewBelowToolbar(R.layout.contacts_edit_team_discribe_activity);
        teamId = getIntent().getStringExtra("edit_team_profiles_key");
        CommunityManager2.getInstance().fetchCommunityByCommId(teamId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onCommunityLoaded, ex -> Logger.e(ex.toString()));

        dialog = new DialogPopupView();

        setToolbarLeftTextView(getString(R.string.profiles_team_describe, teamTitle));
        setToolbarFunctionText(getString(R.string.make_sure));
    }

    private void onCommunityLoaded(final CommunityVM vm) throws Exception{
        communityVm = vm;
        bindTeamData();
    }

    private void bindTeamData(){
        if(communityVm != null){
            teamTitle = DialogItemHelper.getCommunityTypeName(communityVm);
            dialog.buildDialog(getResources().getString(R.string.edit_team_describe_drop_title,teamTitle), "", this);
            //聚焦
            contactsEditTeamDiscribeEt.findFocus();
            description = communityVm.getDescription();
            contentLength = countLength(description);

            if (StringUtils.hasText(description)) {
                contactsEditTeamDiscribeEt.setText(description);
                contactsEditTeamDiscribeEt.setSelection(description.length());
            }

            if (contentLength <= CommonSetting.CONTACTS_DISCRIBE_CONTENT_LENGTH) {
                contactsEditTeamDiscribeLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
            } else {
                contactsEditTeamDiscribeLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
            }

            contactsEditTeamDiscribeLengthTV.setText(String.valueOf(contentLength));
            contactsEditTeamDiscribeMaxLengthTV.setText("/" + CommonSetting.CONTACTS_DISCRIBE_CONTENT_LENGTH);

            setToolbarLeftTextView(getString(R.string.profiles_team_describe, teamTitle));

            setToolbarFunctionClicklistener(this::onFunctionClick);

            watchTextLength();
        }

    }

    private void onFunctionClick(View view){
        submitDescription();
    }

    private void watchTextLength() {
        description = contactsEditTeamDiscribeEt.getText().toString();
        int length = countLength(description);
        contactsEditTeamDiscribeLengthTV.setText(String.valueOf(length));

        contactsEditTeamDiscribeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentLength = countLength(s.toString());

                if (contentLength <= CommonSetting.CONTACTS_DISCRIBE_CONTENT_LENGTH) {
                    contactsEditTeamDiscribeLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
                } else {
                    contactsEditTeamDiscribeLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
                }

                contactsEditTeamDiscribeLengthTV.setText(String.valueOf(contentLength));
            }
        });
    }

    private void submitDescription() {
        String newDescription = contactsEditTeamDiscribeEt.getText().toString();

        if (newDescription.equals(communityVm.getDescription())) {
            onBackPressed();
            return;
        }

        if (contentLength > CommonSetting.CONTACTS_DISCRIBE_CONTENT_LENGTH) {
            CustomToast.makeText(this, getString(R.string.edit_team_describe_size_more, getString(R.string.profiles_team_describe)),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        CommunityManager2.getInstance().fetchUnreadCount(communityVm, newDescription)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vo -> onDescriptionSaved(newDescription, vo), this::onSaveError);
    }

    private void onDescriptionSaved(String newDescription, Integer vo) throws Exception{
        finish();
        EventBusUtils.post(new GeneralEvent("team_describe", null, newDescription));
    }

    private void onSaveError(Throwable ex) throws Exception{
        Logger.e(ex.toString());
        CustomToast.makeText(this, getResources().getString(R.string.contacts_edit_name_service_busy), Toast.LENGTH_SHORT).show();
    }

    // Half-width characters count as half a unit, all others as one.
    private int countLength(String content) {
        int length = 0;
        boolean isSingle = false;
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            if ((ch >= '\u0001' && ch <= '\u007E') || ('\uFF60' <= ch && ch <= '\uFF9F')) {
                if (isSingle) {
                    isSingle = false;
                } else {
                    length++;
                    isSingle = true;
                }
            } else {
                length++;
            }
        }

        return length;
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideInputMethod(contactsEditTeamDiscribeEt);
        if (StringUtils.hasText(contactsEditTeamDiscribeEt.getText().toString())
                && !contactsEditTeamDiscribeEt.getText().toString().equals(description)) {
            dialog.show(getSupportFragmentManager(), ContactsEditTeamDiscribeActivity.class.getName());
            dialog.setOnClickSecondBtnListener(()->finish());
        } else {
            super.onBackPressed();
        }
    }

}
