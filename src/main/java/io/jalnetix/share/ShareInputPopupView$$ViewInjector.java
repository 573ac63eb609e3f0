/*
 * Binds the share input dialog's views onto ShareInputPopupView's package-visible fields and
 * routes both buttons to its onViewClicked. inject must run after the layout is inflated, and
 * reset clears the same six fields when the view is torn down.
 */
package io.jalnetix.share;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.custom.BarEditText;

public class ShareInputPopupView$$ViewInjector<T extends ShareInputPopupView> implements ButterKnife.Injector<T>{

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given description instead of returning null, so every
        // listed ID must exist in the inflated layout.
        target.shareTitleTV = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.shareTitleTV, "field 'shareTitleTV'"), R.id.shareTitleTV, "field 'shareTitleTV'");
        target.shareAppNameTV = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.shareAppNameTV, "field 'shareAppNameTV'"), R.id.shareAppNameTV, "field 'shareAppNameTV'");
        target.shareReasonBET = (BarEditText)finder.castView((View)finder.findRequiredView(source, R.id.shareReasonBET, "field 'shareReasonBET'"), R.id.shareReasonBET, "field 'shareReasonBET'");
        // The confirm button's view is looked up once and used both for the field and for the
        // click listener; its description names both uses.
        View view = (View)finder.findRequiredView(source, R.id.shareSureBtn, "field 'shareSureBtn' and method 'onViewClicked'");
        target.shareSureBtn = (TextView)finder.castView(view, R.id.shareSureBtn, "field 'shareSureBtn'");
        // The debouncing listener drops a second tap that comes right after the first, so one fast
        // double tap doesn't fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.loadingView = (CircularProgressView)finder.castView((View)finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");
        // The cancel button uses the same onViewClicked as the confirm button, and the target
        // tells the two apart by view ID.
        view = (View)finder.findRequiredView(source, R.id.shareCancelBtn, "field 'shareCancelBtn' and method 'onViewClicked'");
        target.shareCancelBtn = (TextView)finder.castView(view, R.id.shareCancelBtn, "field 'shareCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls every field set in inject, so the fragment keeps no destroyed views after
     * onDestroyView.
     */
    @Override
    public void reset(T target) {
        target.shareTitleTV = null;
        target.shareAppNameTV = null;
        target.shareReasonBET = null;
        target.shareSureBtn = null;
        target.loadingView = null;
        target.shareCancelBtn = null;
    }
}
