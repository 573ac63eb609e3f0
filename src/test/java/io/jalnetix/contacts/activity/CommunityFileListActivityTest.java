/*
 * Drives the community file screens against the AppSteps server after ContactsSteps signs in: the
 * team's file list with its long-press menu for share, delete and rename, and the share screen
 * where a team is picked by name. Menus and dialogs are looked up in the fragment manager by tag.
 * The menu uses the file's fingerprint as its tag, and the confirm and rename dialogs use the list
 * activity's class name. After each tap the main looper is idled so posted work runs, and waits
 * then hold until the server's answer shows in the adapter or the dialog store.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.contacts.adapter.CommunityFileListAdapter;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.file.FileInfo;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityFileListActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The team's files are listed newest first; from a file's long-press menu the owner
     * deletes one, renames the other through the rename dialog and then deletes it too; a file is
     * shared into the team's chat (the menu offers share only for a team that is not private, so
     * its handler is called as the menu would).
     */
    @Test
    public void listsSharesDeletesAndRenamesTheTeamsFiles() throws Exception {
        ContactsSteps.signIn();
        CommunityFileListActivity files = ContactsSteps.open(CommunityFileListActivity.class, "intent_community_id",
                ContactsSteps.TEAM);
        RecyclerView list = files.findViewById(R.id.communityFilePRV);
        AppSteps.waitFor("the files", () -> list.getAdapter() != null
                && ((CommunityFileListAdapter) list.getAdapter()).getRealItemCount() == 2);
        CommunityFileListAdapter adapter = (CommunityFileListAdapter) list.getAdapter();
        // Newest first puts 排期.xlsx at 0 and 需求说明.docx at 1, which is the file shared next.
        assertEquals(Arrays.asList("排期.xlsx", "需求说明.docx"), names(adapter));

        // Share is called through act, and the share screen is then built from the intent the list
        // started.
        act(files, adapter, 1, R.string.community_file_dialog_item_share);
        CommunityShareFileActivity share = Robolectric.buildActivity(CommunityShareFileActivity.class,
                AppSteps.nextStarted(files)).setup().get();
        shareToTheTeam(share);
        // Dialog 501 is the team's chat. Its last message must be a document carrying the shared
        // file's name.
        AppSteps.waitFor("the file in the team's chat", () -> {
            Dialog chat = DialogManager.getInstance().getDialog(501);
            return chat != null && chat.getMessage() != null && chat.getMessage().getDocumentMessage() != null
                    && "需求说明.docx".equals(chat.getMessage().getDocumentMessage().getName());
        });

        // Deleting position 0 removes 排期.xlsx, and the confirm dialog's second button agrees to
        // it.
        menu(files, list, 0, R.string.community_file_dialog_item_delete);
        ((DialogFragment) files.getSupportFragmentManager().findFragmentByTag(CommunityFileListActivity.class.getName()))
                .getDialog().findViewById(R.id.secondBtn).performClick();
        AppSteps.waitFor("the deleted file gone", () -> adapter.getRealItemCount() == 1);

        // 需求说明.docx is now at 0. The rename dialog takes the new name in inputET and sends it with
        // sureBtn.
        menu(files, list, 0, R.string.community_file_dialog_item_re_name);
        DialogFragment rename = (DialogFragment) files.getSupportFragmentManager()
                .findFragmentByTag(CommunityFileListActivity.class.getName());
        ((EditText) rename.getDialog().findViewById(R.id.inputET)).setText("需求说明v2.docx");
        rename.getDialog().findViewById(R.id.sureBtn).performClick();
        AppSteps.waitFor("the new name", () -> names(adapter).equals(Arrays.asList("需求说明v2.docx")));

        // The renamed file is deleted the same way, which leaves the list empty.
        menu(files, list, 0, R.string.community_file_dialog_item_delete);
        ((DialogFragment) files.getSupportFragmentManager().findFragmentByTag(CommunityFileListActivity.class.getName()))
                .getDialog().findViewById(R.id.secondBtn).performClick();
        AppSteps.waitFor("no file left", () -> adapter.getRealItemCount() == 0);
    }

    /**
     * A file the server no longer has (deleted meanwhile) is shared: the toast says the share failed.
     */
    @Test
    public void aFailedShareSaysSo() throws Exception {
        ContactsSteps.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityShareFileActivity.class);
        // Id and hash 99 name a file the server does not have, so the share fails.
        intent.putExtra("share_file_file_id", 99L);
        intent.putExtra("share_file_file_hash", 99L);
        CommunityShareFileActivity share = Robolectric.buildActivity(CommunityShareFileActivity.class, intent).setup().get();
        shareToTheTeam(share);
        CircularProgressButton button = share.findViewById(R.id.shareBtn);
        // The toast is read only once the button's progress has moved off 50.
        AppSteps.waitFor("the share to end", () -> button.getProgress() != 50);
        // The toast uses a custom view, so its text is read from tv_custom_toast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast);
        assertEquals(share.getString(R.string.share_error), toast.getText().toString());
    }

    private static void shareToTheTeam(CommunityShareFileActivity share) {
        ChipGroup chips = share.findViewById(R.id.shareChipGroup);
        ((EditText) chips.getChildAt(chips.getChildCount() - 1)).setText("项目组");
        LinearLayout results = share.findViewById(R.id.searchResultLL);
        // A result counts only once it carries a tag, so the wait lasts until the matching row has
        // one.
        AppSteps.waitFor("the team in the results", () -> result(results, "项目组") != null);
        result(results, "项目组").performClick();
        AppSteps.click(share, R.id.shareBtn);
    }

    /**
     * Calls the menu's handler for the file at this position with this label.
     */
    private static void act(CommunityFileListActivity files, CommunityFileListAdapter adapter, int position, int label)
            throws Exception {
        // onFileMenuAction is private and takes the file, the adapter and the entry's label.
        // Reflection calls it with the same label string that the menu passes.
        Method action = CommunityFileListActivity.class.getDeclaredMethod("onFileMenuAction", FileInfo.class,
                CommunityFileListAdapter.class, String.class);
        action.setAccessible(true);
        action.invoke(files, adapter.getItem(position), adapter, files.getString(label));
        // Idling the main looper lets the handler's posted work finish before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Long-presses the row and picks the menu entry with this label.
     */
    private static void menu(CommunityFileListActivity files, RecyclerView list, int position, int label) {
        // Measuring and laying out at 1080 by 1920 creates the row holders; without this,
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fileContentRL).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommunityFileListAdapter adapter = (CommunityFileListAdapter) list.getAdapter();
        FileInfo file = (FileInfo) adapter.getItem(position);
        // The menu dialog is tagged with the file's fingerprint, which is why the file is read
        // from the adapter at the same position.
        DialogFragment menu = (DialogFragment) files.getSupportFragmentManager().findFragmentByTag(file.getFingerPrint());
        RecyclerView entries = menu.getDialog().findViewById(R.id.durationTimeRV);
        // The entry list is laid out too, so its rows exist as children to search.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        String wanted = files.getString(label);
        // Clicks the first entry whose views hold the label. If none does, the test fails with the
        // label in the message.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (contains(entry, wanted)) {
                entry.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + wanted);
    }

    /**
     * Searches depth-first for a TextView whose text equals text exactly. Any other leaf view
     * yields false.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row's contentTextTV that shows name and has a tag, or null, which the
     * caller's wait treats as not found yet.
     */
    private static View result(LinearLayout results, String name) {
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView text = results.getChildAt(i).findViewById(R.id.contentTextTV);
            if (name.contentEquals(text.getText()) && text.getTag() != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Collects the file names in adapter order, counting only the real items that getRealItemCount
     * reports.
     */
    private static List<String> names(CommunityFileListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getRealItemCount(); i++) {
            names.add(((FileInfo) adapter.getItem(i)).getFileName());
        }
        return names;
    }
}
