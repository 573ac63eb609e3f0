/*
 * 群聊天室聊天记录汇总页：reads the peer id, group hash and optional community id from the launching intent,
 * then builds a four-page pager (all, pictures, links, tags) linked to a tab strip. Each page
 * change updates the search hint and a search-type code. A click on the hint opens either the tag
 * search screen or the chat search screen, passing on the same intent extras. The view fields must
 * be bound before activityCreate reaches initPagerAndTabs, because the setup methods use them
 * right away. The public getters expose the values read from the intent and the peer built from
 * them.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;
import io.jalnetix.chat.fragment.ChatHistoryAllFragment;
import io.jalnetix.chat.fragment.ChatHistoryPicFragment;
import io.jalnetix.chat.fragment.ChatHistoryTagsFragment;
import io.jalnetix.chat.fragment.ChatHistoryUrlFragment;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.contacts.adapter.ContactsPagerAdapter;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 群聊天室聊天记录汇总页
 */
public class ChatHistoryActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
    /**
     * True only when both peerId and groupHash are nonzero and the intent carries a non-empty
     * community id.
     */
    private boolean hasCommunity;

    private int peerId;
    private String commId;
    private CommunityVM community;
    private long groupHash;
    private Peer peer;
    private Intent searchIntent;
    private Intent tagSearchIntent;
    /**
     * Set by updateSearchHint: 18 for the all tab, 17 for the picture and link tabs, 19 for the
     * tag tab. onViewClicked only checks for 19.
     */
    private int searchType;

    /**
     * Assigned by the view injector, not in this class.
     */
    TabLayout chatHistoryTL;
    ViewPager historyFragmentVP;
    TextView searchHintTV;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.chat_history_activity_layout);
        setToolbarLeftTextView(getString(R.string.chat_history_title_text));
        // The extras must be read before createPeer, which uses peerId and hasCommunity. With no
        // intent, createPeer receives 0 and false.
        readIntentExtras();
        peer = ChatUtils.createPeer(peerId, hasCommunity);
        initPagerAndTabs();
    }
    /**
     * 获取intent传递参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        peerId = intent.getIntExtra("peer_id_key",0);
        groupHash = intent.getLongExtra("group_hash_key",0);
        // With a zero peer id or group hash, the method returns before reading the community id,
        // so commId stays null and hasCommunity stays false.
        if (peerId == 0 || groupHash == 0) return;
        commId = intent.getStringExtra("comm id key");
        hasCommunity = StringUtils.hasText(commId);
        if (hasCommunity) {
          community = CommunityManager2.getInstance().getCommunityByGroupId(peerId);
        }
    }

    private void initPagerAndTabs() {
        setupViewPager();
        setupTabLayout();
    }
    /**
     * 设置viewPager相关数据
     */
    private void setupViewPager() {
        // The adapter is created first because its getItemId supplies the ids that make up each
        // fragment's tag.
        ContactsPagerAdapter pagerAdapter = new ContactsPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // 优先复用FragmentManager中已存在的fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, a page fragment already held by the FragmentManager is
        // found under the tag built from the pager id and item id. That instance is reused instead
        // of adding a second copy. Only when nothing is found is a new fragment created.
        Fragment historyAllFragment = fragmentManager.findFragmentByTag(
                ContactsPagerAdapter.makeFragmentName(historyFragmentVP.getId(),
                        pagerAdapter.getItemId(0)));
        fragments.add((historyAllFragment == null) ?  new ChatHistoryAllFragment() : historyAllFragment);

        Fragment historyPicFragment = fragmentManager.findFragmentByTag(
                ContactsPagerAdapter.makeFragmentName(historyFragmentVP.getId(),
                        pagerAdapter.getItemId(1)));
        fragments.add((historyPicFragment == null) ? new ChatHistoryPicFragment() : historyPicFragment);

        Fragment historyUrlFragment = fragmentManager.findFragmentByTag(
                ContactsPagerAdapter.makeFragmentName(historyFragmentVP.getId(),
                        pagerAdapter.getItemId(2)));
        fragments.add((historyUrlFragment == null) ? new ChatHistoryUrlFragment() : historyUrlFragment);

        Fragment historyTagsFragment = fragmentManager.findFragmentByTag(
                ContactsPagerAdapter.makeFragmentName(historyFragmentVP.getId(),
                        pagerAdapter.getItemId(3)));
        fragments.add((historyTagsFragment == null) ?  new ChatHistoryTagsFragment() : historyTagsFragment);

        // The list order (all, pictures, links, tags) fixes the page positions that
        // updateSearchHint and strRes depend on.
        pagerAdapter.setFragments(fragments);
        historyFragmentVP.setAdapter(pagerAdapter);
        historyFragmentVP.addOnPageChangeListener(this);
    }
    /**
     * 设置TabLayout相关数据
     */
    private void setupTabLayout() {
        // The indices match the fragment order in setupViewPager. The loop below reads strRes[i]
        // for every tab, so the tab count must not exceed these four entries.
        int[] strRes = new int[]{
                R.string.chat_history_fragment_tab_item_all,
                R.string.chat_history_fragment_tab_item_pic,
                R.string.chat_history_fragment_tab_item_url,
                R.string.chat_history_fragment_tab_item_tag
        };
        // setupWithViewPager creates the tabs from the adapter, and the loop then overwrites each
        // tab's text with the string resource.
        chatHistoryTL.setupWithViewPager(historyFragmentVP);
        int tabNum = chatHistoryTL.getTabCount();
        for (int i = 0; i < tabNum; i++) {
            TabLayout.Tab tab = chatHistoryTL.getTabAt(i);
            if (tab != null) {
                String tabText = getResources().getString(strRes[i]);
                tab.setText(tabText);
            }
        }
        // The first tab is selected explicitly and the hint is set for position 0, which also
        // gives searchType its first value of 18.
        if (chatHistoryTL.getTabAt(0) != null) {
            Objects.requireNonNull(chatHistoryTL.getTabAt(0)).select();
            updateSearchHint(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int pos) {
        Logger2.debug("ChatHistoryActivity", "historyFragmentVP 选中位置 = " + pos);
        if (historyFragmentVP.getChildCount() < pos) historyFragmentVP.setCurrentItem(pos);
        // Keeps the hint text, its visibility and searchType in step with the page the user
        // switched to.
        updateSearchHint(pos);
    }

    /**
     * Example: position 2 hides the hint and sets searchType to 17, and position 3 shows the tag
     * hint and sets 19. Positions outside 0 to 3 leave the view and searchType as they were.
     */
    private void updateSearchHint(int position) {
        switch (position) {
            case 0 :
                searchHintTV.setVisibility(View.VISIBLE);
                searchHintTV.setText(getString(R.string.chat_history_fragment_tab_item_all_search_hint));
                searchType = 18;
                break;
            case 1:
            case 2:
                searchHintTV.setVisibility(View.GONE);
                searchType = 17;
                break;
            case 3:
                searchHintTV.setVisibility(View.VISIBLE);
                searchHintTV.setText(getString(R.string.chat_history_fragment_tab_item_tag_search_hint));
                searchType = 19;
                break;
            default:
                break;
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) { }

    private Intent getTagSearchIntent() {
        // The intent is built once and then reused. It copies commId, groupHash and peerId as they
        // stand at the first call, which comes after readIntentExtras.
        if (tagSearchIntent != null) return tagSearchIntent;

        tagSearchIntent = new Intent(this, ChatHistoryTagSearchActivity.class);
        // The community id extra is added only when it has text, so the target screen gets it only
        // for community chats.
        if (StringUtils.hasText(commId)) {
            tagSearchIntent.putExtra("comm id key", commId);
        }
        tagSearchIntent.putExtra("group_hash_key", groupHash);
        tagSearchIntent.putExtra("peer_id_key", peerId);
        return tagSearchIntent;
    }

    private Intent getSearchIntent() {
        if (searchIntent != null) return searchIntent;

        searchIntent = new Intent(this, ChatSearchActivity.class);
        // Same rule as the tag search intent: the community id goes along only when present.
        if (StringUtils.hasText(commId)) {
            searchIntent.putExtra("comm id key", commId);
        }
        searchIntent.putExtra("group_hash_key", groupHash);
        searchIntent.putExtra("peer_id_key", peerId);
        return searchIntent;
    }

    public int getPeerId() {
        return peerId;
    }

    public boolean isInCommunity() {
        return hasCommunity;
    }

    public String getCommId() {
        return commId;
    }

    public CommunityVM getCommunity() {
        return community;
    }

    public long getGroupHash() {
        return groupHash;
    }

    public Peer getPeer() {
        return peer;
    }

    /**
     * Relies on searchType as last set by updateSearchHint. Any value other than 19, including 17
     * for the picture and link pages, opens the general chat search.
     */
    public void onViewClicked() {
        // 标签页搜索标签，其余页搜索聊天记录
        if (searchType == 19) {
            startActivity(getTagSearchIntent());
        } else {
            startActivity(getSearchIntent());
        }
    }
}
