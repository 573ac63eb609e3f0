/*
 * ButterKnife injector for LocalFileChildViewHolder. inject looks up five views by id under the
 * given source and assigns them to the holder's public fields; reset sets the same fields back to
 * null. ButterKnife.inject in the holder's constructor finds this class by its name and runs
 * inject.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class LocalFileChildViewHolder$$ViewInjector<T extends LocalFileChildViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent, quoting the field text in the message.
        // castView throws if the view is not of the declared type. Either way, a layout mismatch
        // fails at construction instead of leaving a null field.
        target.chatLocalFileCheckedCb = finder.<CheckBox>castView((View) finder.findRequiredView(source, R.id.chatLocalFileCheckedCb, "field 'chatLocalFileCheckedCb'"), R.id.chatLocalFileCheckedCb, "field 'chatLocalFileCheckedCb'");
        target.chatLocalFileIcoIv = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileIcoIv, "field 'chatLocalFileIcoIv'"), R.id.chatLocalFileIcoIv, "field 'chatLocalFileIcoIv'");
        target.chatLocalFileNameTv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileNameTv, "field 'chatLocalFileNameTv'"), R.id.chatLocalFileNameTv, "field 'chatLocalFileNameTv'");
        target.chatLocalFileSizeTv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileSizeTv, "field 'chatLocalFileSizeTv'"), R.id.chatLocalFileSizeTv, "field 'chatLocalFileSizeTv'");
        target.chatLocalFileTimeTv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileTimeTv, "field 'chatLocalFileTimeTv'"), R.id.chatLocalFileTimeTv, "field 'chatLocalFileTimeTv'");
    }

    @Override
    public void reset(T target) {
        target.chatLocalFileCheckedCb = null;
        target.chatLocalFileIcoIv = null;
        target.chatLocalFileNameTv = null;
        target.chatLocalFileSizeTv = null;
        target.chatLocalFileTimeTv = null;
    }
}
