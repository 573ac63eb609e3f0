/*
 * Binds ChatItemVoice's view fields and click handling to its inflated layout. inject looks up the
 * three required views by resource id and casts them into the target's public fields. It then
 * wires the voice_layout container to call onClickVoice through a debouncing listener. reset
 * clears the three fields but leaves the click listener on the view.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class ChatItemVoice$$ViewInjector<T extends ChatItemVoice> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.voiceTimeLeftTV, "field 'voiceTimeLeftTV'");
    target.voiceTimeLeftTV = (TextView) finder.castView(view, R.id.voiceTimeLeftTV, "field 'voiceTimeLeftTV'");
    view = (View) finder.findRequiredView(source, R.id.voiceTimeRightTV, "field 'voiceTimeRightTV'");
    target.voiceTimeRightTV = (TextView) finder.castView(view, R.id.voiceTimeRightTV, "field 'voiceTimeRightTV'");
    view = (View) finder.findRequiredView(source, R.id.voiceTimeIV, "field 'voiceTimeIV'");
    target.voiceTimeIV = (ImageView) finder.castView(view, R.id.voiceTimeIV, "field 'voiceTimeIV'");
    // The lookup message names the method rather than a field, so a missing voice_layout is
    // reported as a failed binding for onClickVoice.
    view = (View) finder.findRequiredView(source, R.id.voice_layout, "method 'onClickVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickVoice();
      }
    });
  }

  @Override public void reset(T target) {
    target.voiceTimeLeftTV = null;
    target.voiceTimeRightTV = null;
    target.voiceTimeIV = null;
  }
}
