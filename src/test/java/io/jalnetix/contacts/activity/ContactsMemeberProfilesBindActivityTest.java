package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.contacts.adapter.MemberListAdapter;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.data.rpc.RequestMovePeerToGroup;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsMemeberProfilesBindActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Opened as the members page opens it, the profile shows lina with her department and
     * phone number; its button starts a chat with her.
     */
    @Test
    public void showsTheMemberAndStartsAChatWithHer() throws Exception {
        ContactsMemeberProfilesBindActivity profile = openProfile(1002);

        ContactsSteps.waitForText(profile, R.id.memberPhoneNumTv, "13800000002");
        assertEquals("lina", ContactsSteps.text(profile, R.id.memberNameTv));
        assertEquals("研发部", ContactsSteps.text(profile, R.id.memberDeptTv));

        AppSteps.click(profile, R.id.contactsMembersBtn);
        Intent chat = AppSteps.nextStarted(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002L, chat.getLongExtra("dialog_to_chat_peer_id", 0));
    }

    /**
     * zhangwei's own profile shows his data but no button to start a chat.
     */
    @Test
    public void onesOwnProfileHasNoChatButton() throws Exception {
        ContactsMemeberProfilesBindActivity profile = openProfile(1001);
        ContactsSteps.waitForText(profile, R.id.memberPhoneNumTv, "13800000001");
        assertFalse(profile.findViewById(R.id.contactsMembersBtn).isShown());
    }

    /**
     * Sticking lina's chat from her profile fails (stubs/server refuses the request): the profile
     * handles the failure itself and logs it, and the refusal does not reach the app's last-resort
     * handler.
     */
    @Test
    public void aFailedStickIsHandledByTheProfile() throws Exception {
        ContactsMemeberProfilesBindActivity profile = openProfile(1002);
        ContactsSteps.waitForText(profile, R.id.memberPhoneNumTv, "13800000002");
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        Consumer<? super Throwable> report = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(error -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            if (trace.toString().contains("RPC " + RequestMovePeerToGroup.HEADER + " is not served")) {
                unhandled.add(error);
            } else {
                report.accept(error);
            }
        });
        try {
            AppSteps.click(profile, R.id.memberStickDialogSB);
            AppSteps.waitFor("the stick's failure", () -> !unhandled.isEmpty()
                    || ShadowLog.getLogsForTag("Jalnetix").stream().anyMatch(log -> log.msg.startsWith("updateDialogStick failed")));
        } finally {
            RxJavaPlugins.setErrorHandler(report);
        }
        assertEquals(Collections.emptyList(), unhandled);
    }

    /**
     * On the team's members page a tap on wangfang opens her profile; the owner's removal mode
     * then starts with her unchecked.
     */
    @Test
    public void aTapOnTheMembersPageSelectsNoOne() throws Exception {
        ContactsSteps.signIn();
        // The organisation an earlier test cached here keeps its id in the prefs, as in one process.
        SharedPrefsHelper.setOrgId(CommunityManager2.getInstance().getCurrentCommunity().blockingGet().getCommId());
        ContactsMembersActivity members = ContactsSteps.open(ContactsMembersActivity.class, "team_members_bean_id",
                ContactsSteps.TEAM);
        RecyclerView list = members.findViewById(R.id.MembersRv);
        AppSteps.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        int row = 0;
        while (((MemberListAdapter) list.getAdapter()).getItem(row).getId() != 1003) {
            row++;
        }
        row(list, row).findViewById(R.id.memberContentRL).performClick();
        assertEquals(ContactsMemeberProfilesBindActivity.class.getName(),
                AppSteps.nextStarted(members).getComponent().getClassName());
        AppSteps.click(members, R.id.toolbarFunctionTV);
        CheckBox box = row(list, row).findViewById(R.id.memberCheckBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opened as the members page opens it, after it has loaded the members.
     */
    private static ContactsMemeberProfilesBindActivity openProfile(int member) throws Exception {
        ContactsSteps.signIn();
        UserManager.getInstance().getAllUserExVMs().timeout(40, TimeUnit.SECONDS).blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsMemeberProfilesBindActivity.class);
        intent.putExtra("members", member);
        intent.putExtra("community id", "11");
        return Robolectric.buildActivity(ContactsMemeberProfilesBindActivity.class, intent).setup().get();
    }
}
