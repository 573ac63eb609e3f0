/*
 * Lets the user pick local files from six category pages and returns the picked paths to the
 * caller. activityCreate builds the toolbar, creates one empty FileChooseFragment per tab, and
 * then asks RecentFilePresenter for every category; each RecentFileView callback fills the page at
 * its fixed index. Ticks from any page go through one listener into the shared selectedFiles list.
 * That list drives the page totals, the send label and the result.
 */
package io.jalnetix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;
import io.jalnetix.chat.RecentFileView;
import io.jalnetix.chat.file.recent.RecentFilePresenter;
import io.jalnetix.chat.fragment.FileChooseFragment;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地文件发送
 *
 * One FileChooseFragment per file category (0 documents, 1 pictures, 2 videos, 3 music, 4 code
 * files, 5 other files), loaded through RecentFilePresenter. The ticks of all pages form one
 * selection; the toolbar's send label returns its paths under "choose_file_list".
 */
public class LocalFileChooseActivity extends BaseToolbarActivity implements RecentFileView {

    /**
     * The index of each title is also the category type and the index into fragments, so it must
     * stay in the same order as the fixed indexes used by showDocuments to showOtherFiles.
     */
    private static final int[] TAB_TITLES = new int[]{
            R.string.chat_local_file_tab_document,
            R.string.chat_local_file_tab_picture,
            R.string.chat_local_file_tab_video,
            R.string.chat_local_file_tab_music,
            R.string.chat_local_file_tab_code,
            R.string.chat_local_file_tab_other
    };

    TabLayout localFileChooseTL;
    ViewPager localFileChooseVP;

    /**
     * Index i holds the page for category i; showFiles relies on this to route a result to its
     * page.
     */
    private final List<FileChooseFragment> fragments = new ArrayList<>();

    /**
     * One selection for all pages, kept in tick order; it is also the order of the returned paths.
     */
    private final List<FileBucket> selectedFiles = new ArrayList<>();

    private RecentFilePresenter presenter;

    /**
     * The page that reported the tick is not used; only the bucket and its new state matter.
     */
    private final FileCheckListener fileCheckListener = (fragment, fileBucket, isChecked) -> onFileCheckChanged(fileBucket, isChecked);

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        // initPages must run before the presenter is created, because results are written straight
        // into fragments and would have no page to land on.
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.chat_local_file_choose_activity);
        localFileChooseTL = ButterKnife.findById(this, R.id.localFileChooseTL);
        localFileChooseVP = ButterKnife.findById(this, R.id.localFileChooseVP);
        setToolbarLeftTextView(getString(R.string.chat_local_file_choose_title));
        setToolbarFunctionClicklistener(v -> onSendClicked(v));
        // Sets the label once with a count of 0 before anything is ticked.
        updateSendLabel();
        initPages();
        // Every category is loaded at once; each result fills its own page.
        presenter = new RecentFilePresenter(this);
        for (int type = 0; type < TAB_TITLES.length; type++) {
            presenter.onResult(type);
        }
    }

    private void initPages() {
        for (int i = 0; i < TAB_TITLES.length; i++) {
            FileChooseFragment fragment = FileChooseFragment.newInstance(new ArrayList<>());
            fragment.setOnFileCheckChangedListener(fileCheckListener);
            fragments.add(fragment);
        }
        // A limit equal to the page count keeps all six pages alive, so none is destroyed while
        // the user swipes between tabs.
        localFileChooseVP.setOffscreenPageLimit(TAB_TITLES.length);
        localFileChooseVP.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return getString(TAB_TITLES[position]);
            }
        });
        localFileChooseTL.setupWithViewPager(localFileChooseVP);
    }

    /**
     * A file can be ticked on one page only, so the totals are the sum over this list.
     */
    private void onFileCheckChanged(FileBucket fileBucket, boolean isChecked) {
        // Unticking removes the first bucket equal to this one, so it depends on FileBucket
        // equality; unticking a bucket not in the list changes nothing.
        if (isChecked) {
            selectedFiles.add(fileBucket);
        } else {
            selectedFiles.remove(fileBucket);
        }
        // The total is recomputed from scratch on every change. For example, ticks of 1500 and
        // 2500 (in getSize units) give 4000, and unticking the first gives 2500.
        long size = 0;
        for (FileBucket bucket : selectedFiles) {
            size += bucket.getSize();
        }
        // Every page gets the same totals, so each page's display agrees whichever tab is open.
        for (FileChooseFragment fragment : fragments) {
            fragment.setSelectedState(size, selectedFiles.size());
        }
        updateSendLabel();
    }

    private void updateSendLabel() {
        // The string is formatted with the current count, e.g. 3 ticked files gives the send text
        // for 3.
        setToolbarFunctionText(getString(R.string.chat_local_file_choose_send, selectedFiles.size()));
    }

    private void onSendClicked(View view) {
        // With nothing ticked the click is ignored and the screen stays open.
        if (selectedFiles.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (FileBucket bucket : selectedFiles) {
            paths.add(bucket.getFilePath());
        }
        Intent intent = new Intent();
        // The caller reads the paths under this key, in the order they were ticked.
        intent.putStringArrayListExtra("choose_file_list", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showFiles(int type, List<RecentFileItem> items) {
        // A null result becomes an empty list, so the page shows no files instead of failing.
        fragments.get(type).updateFileItems(items == null ? new ArrayList<>() : items);
    }

    @Override
    public void showWaiting() {
        startTransitionLoading();
    }

    @Override
    public void hideWaiting() {
        stopTransitionLoading();
    }

    @Override
    public void showDocuments(List<RecentFileItem> items) {
        showFiles(0, items);
    }

    @Override
    public void showPictures(List<RecentFileItem> items) {
        showFiles(1, items);
    }

    @Override
    public void showVideos(List<RecentFileItem> items) {
        showFiles(2, items);
    }

    @Override
    public void showMusic(List<RecentFileItem> items) {
        showFiles(3, items);
    }

    @Override
    public void showCodeFiles(List<RecentFileItem> items) {
        showFiles(4, items);
    }

    @Override
    public void showOtherFiles(List<RecentFileItem> items) {
        showFiles(5, items);
    }

    @Override
    public void showError(Exception error) {
        // A load error is only logged; the pages keep whatever they already show.
        Logger.e("读取本地文件出错：" + error);
    }

    /**
     * Told of every accepted tick and untick on a page.
     */
    public interface FileCheckListener {
        void onFileCheckChanged(FileChooseFragment fragment, FileBucket fileBucket, boolean isChecked);
    }
}
