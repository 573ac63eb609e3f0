/*
 * Copies three required views of the community file list screen into the activity's fields,
 * casting each to its field type, and nulls the same three fields on reset.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import io.jalnetix.R;
import io.jalnetix.common.view.pullRefreshView.PullRefreshRecyclerView;

public class CommunityFileListActivity$$ViewInjector<T extends CommunityFileListActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the quoted field, when the id is not in the layout. After a
   * successful inject, all three fields are therefore non-null.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.communityFileRSBL = finder.castView(finder.findRequiredView(source, R.id.communityFileRSBL, "field 'communityFileRSBL'"), R.id.communityFileRSBL, "field 'communityFileRSBL'");
    target.communityFilePRV = finder.castView(finder.findRequiredView(source, R.id.communityFilePRV, "field 'communityFilePRV'"), R.id.communityFilePRV, "field 'communityFilePRV'");
    target.communityFileEmptyView = finder.castView(finder.findRequiredView(source, R.id.communityFileEmptyView, "field 'communityFileEmptyView'"), R.id.communityFileEmptyView, "field 'communityFileEmptyView'");
  }

  @Override public void reset(T target) {
    target.communityFileRSBL = null;
    target.communityFilePRV = null;
    target.communityFileEmptyView = null;
  }
}
