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
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

/**
 * 群组名称编辑
 */

public class ContactsEditTeamNameActivity extends BaseToolbarActivity{

    TextView contactsEditTeamNameMaxLengthTV;

    TextView contactsEditTeamNameLengthTV;

    EditText contactsEditTeamNameEt;

    RelativeLayout contactsEditTeamNameBackLayout;

    private String teamId;
    private String currentName;
    private int nameLength;

    private String teamTitle;
    private CommunityVM communityVm;

    private DialogPopupView dialog;


    @Override
    public void activityCreate(Bundle state) {
        super.activityCreate(state);
        addContentViewBelowToolbar(R.layout.contacts_edit_team_name_activity);

        teamId = getIntent().getStringExtra("edit_team_profiles_key");
        CommunityManager2.getInstance().fetchCommunityByCommId(teamId)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(this::onCommunityLoaded, this::onSaveError);

        dialog = new DialogPopupView();

        setToolbarLeftTextView(getString(R.string.profiles_team_name, teamTitle));

        setToolbarFunctionText(getString(R.string.make_sure));
    }

    private void onCommunityLoaded(final CommunityVM vm) throws  Exception{
        communityVm = vm;
        bindTeamData();
    }

    private void bindTeamData() {
        if (communityVm != null){
            teamTitle = DialogItemHelper.getCommunityTypeName(communityVm);
            dialog.buildDialog(getResources().getString(R.string.edit_team_describe_drop_name,teamTitle), "", this);
            currentName = communityVm.getName();
            nameLength = countLength(currentName);

            if (StringUtils.hasText(currentName)) {
                contactsEditTeamNameEt.setText(currentName);
                contactsEditTeamNameEt.setSelection(currentName.length());
            }

            if (nameLength <= CommonSetting.CONTACTS_NAME_MAX_LENGTH) {
                contactsEditTeamNameLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
            } else {
                contactsEditTeamNameLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
            }

            contactsEditTeamNameLengthTV.setText(String.valueOf(nameLength));
            contactsEditTeamNameMaxLengthTV.setText("/" + CommonSetting.CONTACTS_NAME_MAX_LENGTH);

            setToolbarLeftTextView(getString(R.string.profiles_team_name, teamTitle));

            setToolbarFunctionClicklistener(this::onFunctionClick);

            watchTextLength();
        }
    }

    private void onFunctionClick(View view) {
        submitName();
    }

    private void watchTextLength() {
        currentName = contactsEditTeamNameEt.getText().toString();
        int length = countLength(currentName);
        contactsEditTeamNameLengthTV.setText(String.valueOf(length));

        contactsEditTeamNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLength = countLength(s.toString());
                if (nameLength <= CommonSetting.CONTACTS_NAME_MAX_LENGTH) {
                    contactsEditTeamNameLengthTV.setTextColor(getResources().getColor(R.color.default_green_color));
                } else {
                    contactsEditTeamNameLengthTV.setTextColor(getResources().getColor(R.color.default_warm_color));
                }

                contactsEditTeamNameLengthTV.setText(String.valueOf(nameLength));
            }
        });
    }

    private void submitName() {
        String newName = contactsEditTeamNameEt.getText().toString();
        String oldName = communityVm.getName();

        if (!StringUtils.hasText(newName)) {
            CustomToast.makeText(this, getResources().getString(R.string.profiles_team_name_not_null,teamTitle), Toast.LENGTH_SHORT).show();
            return;
        }

        if (newName.equals(oldName)) {
            onBackPressed();
            return;
        }

        if (nameLength > CommonSetting.CONTACTS_NAME_MAX_LENGTH) {
            CustomToast.makeText(this, getString(R.string.edit_team_describe_size_more, getString(R.string.profiles_team_name)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegExpConstants.PATTERN_NICK_NAME.matcher(newName).matches()) {
            CustomToast.makeText(this, getResources().getString(R.string.contacts_edit_name_input_error), Toast.LENGTH_SHORT).show();
            return;
        }

        CommunityManager2.getInstance().fetchMemberCount(communityVm, newName)
        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
        .compose(CommonRxLifeCycle.schedulers())
        .subscribe(vo -> onNameSaved(newName,vo), this::onSaveError);
    }

    private void onNameSaved(String newName,Integer vo) throws Exception{
        EventBusUtils.post(new GeneralEvent("team_name", null, newName));
        finish();
    }

    private void onSaveError(Throwable ex) throws Exception{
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
        KeyboardUtil.hideInputMethod(contactsEditTeamNameEt);
        if (StringUtils.hasText(contactsEditTeamNameEt.getText().toString())
                && !contactsEditTeamNameEt.getText().toString().equals(currentName)) {
            dialog.show(getSupportFragmentManager(), ContactsEditTeamDiscribeActivity.class.getName());
            dialog.setOnClickSecondBtnListener(()->finish());
        } else {
            super.onBackPressed();
        }
    }
}
