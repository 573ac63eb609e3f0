/*
 * A card-shaped loading indicator. On construction it inflates its own layout into itself and
 * binds the spinner field; startLoading and stopLoading then show and hide the card around an
 * indeterminate animation, and onDestroy releases the binding.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

public class CustomerCardCircularLoadingView extends CardView {
    @InjectView(R.id.customerCardLoadingView)
    CircularProgressView customerCardLoadingView;
    private LayoutInflater layoutInflater;

    public CustomerCardCircularLoadingView(Context context) {
        this(context, null);
    }

    public CustomerCardCircularLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so every instance inflates and binds in init.
     */
    public CustomerCardCircularLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        layoutInflater.inflate(R.layout.customer_card_loading_layout, this);
        ButterKnife.inject(this);
    }

    /**
     * Resets the animation before starting, so a spinner left mid-cycle restarts from the
     * beginning; the card itself is made visible too, since stopLoading hides it.
     */
    public void startLoading(){
        customerCardLoadingView.resetAnimation();
        customerCardLoadingView.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        customerCardLoadingView.setIndeterminate(true);
        customerCardLoadingView.startAnimation();
    }

    public void stopLoading(){
        customerCardLoadingView.stopAnimation();
        this.setVisibility(GONE);
    }

    /**
     * Colors the spinner's direct parent, which must be a CardView in the inflated layout or the
     * cast throws.
     */
    public void setBackgroudColor(@ColorInt int backgroudColor){
        ((CardView)(customerCardLoadingView.getParent())).setCardBackgroundColor(backgroudColor);
    }

    public void setThinkColor(@ColorInt int thinkColor){
        customerCardLoadingView.setColor(thinkColor);
    }

    /**
     * Clears the bound spinner field, so the other methods can't be used afterwards.
     */
    public void onDestroy() {
        ButterKnife.reset(this);
    }
}
