/*
 * Shows who has and has not read an urgent message. activityCreate reads the peer and message rid
 * from the intent, then loadReadState loads the message, turns it into its SuperAtMessage, and
 * hands that to showMembers on the main side of the scheduler chain. showMembers splits the
 * should-read uids into two lists and only then builds the two-tab pager. So the tabs and their
 * counts exist only after a successful load.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;
import io.jalnetix.chat.fragment.MessageDetailsReadFragment;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 加急消息的接收详情：已读 / 未读成员
 *
 * Opened from a message's read progress with the peer's unique id ("message_urgent_peer_id") and
 * the message rid ("message_urgent_message_rid"). The read and should-read lists are fetched from
 * the server; the unread members are the should-read members not in the read list.
 */
public class MessageReceiveDetailsActivity extends BaseToolbarActivity {

    private static final String TAG = "MessageReceiveDetailsActivity";

    TabLayout messageReceiveDetailsTL;
    ViewPager messageReceiveDetailsVP;

    private Peer peer;
    private long messageRid;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.chat_message_receive_details_activity);
        messageReceiveDetailsTL = ButterKnife.findById(this, R.id.messageReceiveDetailsTL);
        messageReceiveDetailsVP = ButterKnife.findById(this, R.id.messageReceiveDetailsVP);
        setToolbarLeftTextView(getString(R.string.message_receive_details_title));
        Intent intent = getIntent();
        // When the extra is missing, both the unique id and the rid default to 0L.
        peer = Peer.Companion.fromUniqueId(intent.getLongExtra("message_urgent_peer_id", 0L));
        messageRid = intent.getLongExtra("message_urgent_message_rid", 0L);
        loadReadState();
    }

    private void loadReadState() {
        startTransitionLoading();
        // The two loads are chained, so loadSuperAt runs only after the message is found. The
        // subscription is dropped when the activity is destroyed. doFinally hides the loading view
        // after success, error or an empty result. On an error only a log line is written and no
        // tabs are shown.
        MessageManager.getInstance().loadMessage(peer.getPeerId(), messageRid)
                .flatMap(message -> loadSuperAt(message))
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .doFinally(() -> stopTransitionLoading())
                .subscribe(superAtMessage -> showMembers(superAtMessage),
                        e -> Logger2.error(TAG, "加载加急消息的已读详情失败：" + e.getMessage()));
    }

    private MaybeSource<SuperAtMessage> loadSuperAt(Message message) {
        // Uses the peer field set in activityCreate, so it must not run before the intent has been
        // read.
        return MessageManager.getInstance().loadSuperAtMessage(peer, message);
    }

    private void showMembers(SuperAtMessage superAtMessage) {
        List<UserExVM> readMembers = new ArrayList<>();
        List<UserExVM> unreadMembers = new ArrayList<>();
        List<Integer> readList = superAtMessage.getReadList();
        // Only should-read uids are listed; a uid in the read list that is not in the should-read
        // list appears on neither tab. For example, should-read [1, 2, 3] with read [2] gives read
        // [2] and unread [1, 3].
        for (Integer uid : superAtMessage.getShouldReadList()) {
            UserExVM member = UserManager.getInstance().findUserExVM(uid);
            if (readList.contains(uid)) {
                readMembers.add(member);
            } else {
                unreadMembers.add(member);
            }
        }
        MessageDetailsReadFragment readFragment = new MessageDetailsReadFragment();
        readFragment.setMembers(readMembers);
        MessageDetailsReadFragment unreadFragment = new MessageDetailsReadFragment();
        unreadFragment.setMembers(unreadMembers);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(readFragment);
        fragments.add(unreadFragment);
        // The tab titles carry the counts, e.g. 1 read and 2 unread for the example above.
        String[] titles = new String[]{
                getString(R.string.message_receive_details_read, readMembers.size()),
                getString(R.string.message_receive_details_unread, unreadMembers.size())
        };
        // The adapter is set only once the data is known, so the pager stays empty while loading.
        messageReceiveDetailsVP.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tabs are linked after the adapter is set, so they take their titles from getPageTitle.
        messageReceiveDetailsTL.setupWithViewPager(messageReceiveDetailsVP);
    }
}
