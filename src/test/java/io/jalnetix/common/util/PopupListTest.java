/*
 * Exercises the long-press popups without the app server. PopupList binds an operations menu to a
 * TextView and reports the tapped entry to a listener, and ChatItemPopupViewManager builds a menu
 * inside a page root. Each case starts from a fresh Activity whose content is one anchor TextView.
 * Taps land in the shared clicked list, which the asserts compare.
 */
package io.jalnetix.common.util;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupListTest {

    private Activity activity;
    private TextView anchor;
    /**
     * Holds taps recorded by the listener as "position:text", or the label that each
     * announcement-delete callback adds.
     */
    private final List<String> clicked = new ArrayList<>();

    /**
     * Allows every popup, leaves texts as they are and records each tap, so the menu shows exactly
     * what PopupList picks for the message.
     */
    private final PopupList.AdapterPopupListListener listener = new PopupList.AdapterPopupListListener() {
        @Override
        public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
            return true;
        }

        @Override
        public void onPopupListClick(View contextView, int contextPosition, int position, String text) {
            clicked.add(position + ":" + text);
        }

        @Override
        public String formatText(View adapterView, View contextView, int contextPosition, int position, String text) {
            return text;
        }
    };

    @Before
    public void setUp() {
        // Preferences are set up first because the revoke case reads the current user id from
        // them.
        SharedPrefsHelper.initPrefs(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new TextView(activity);
        activity.setContentView(anchor);
    }

    /**
     * Reads the menu from the latest PopupWindow the application saw, taking each row's
     * operationName text in child order.
     */
    private List<String> longPressAndReadItems() {
        anchor.performLongClick();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) window.getContentView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i).findViewById(io.jalnetix.R.id.operationName)).getText().toString());
        }
        return texts;
    }

    @Test
    public void longPressShowsTheTextOperationsAndReportsTheOneTapped() {
        Message message = new Message("hello", MessageType.TEXT);
        message.setSenderUid(12345);
        new PopupList(activity).bind(anchor, message, listener, activity);

        List<String> items = longPressAndReadItems();
        // A text from another user yields four entries, with copy first.
        assertEquals(4, items.size());
        assertEquals(activity.getString(io.jalnetix.R.string.chat_popup_view_operation_item_copy), items.get(0));

        ViewGroup content = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the second row reports position 1 with the reply label, as "1:" followed by that
        // text.
        content.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertEquals("1:" + activity.getString(io.jalnetix.R.string.chat_popup_view_operation_item_reply), clicked.get(0));
    }

    @Test
    public void ownRecentMessageAlsoOffersRevokeButADocumentNoCopy() {
        Message message = new Message("report.pdf", MessageType.DOCUMENT);
        // Sent by the current user just now, so the document counts as its own and recent. Revoke
        // is offered, while a document gets no copy entry.
        message.setSenderUid(SharedPrefsHelper.getCurrentUserId());
        message.setDate(System.currentTimeMillis());
        new PopupList(activity).bindDoc(anchor, message, listener, activity, null);

        List<String> items = longPressAndReadItems();
        String revoke = activity.getString(io.jalnetix.R.string.chat_popup_view_operation_item_revoke);
        String copy = activity.getString(io.jalnetix.R.string.chat_popup_view_operation_item_copy);
        assertTrue(items.contains(revoke));
        assertFalse(items.contains(copy));
    }

    @Test
    public void aSecondChatItemPopupOnTheSameRootReportsToItsOwnListener() {
        FrameLayout page = new FrameLayout(activity);
        page.addView(new View(activity));
        page.addView(new FrameLayout(activity));
        activity.setContentView(page);
        new ChatItemPopupViewManager(page).canDeleteAnnou(true).setOnDeleteAnnouClickListener(() -> clicked.add("first")).build();
        // Both managers build on the same page root. Only the second one's callback may fire.
        new ChatItemPopupViewManager(page).canDeleteAnnou(true).setOnDeleteAnnouClickListener(() -> clicked.add("second")).build();

        // page's second child holds the mask, the mask the popup, the popup the list.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Clicking list position 0 with the view the adapter makes for it fires the callback set
        // through setOnDeleteAnnouClickListener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Collections.singletonList("second"), clicked);
    }
}
