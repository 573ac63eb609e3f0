/*
 * Holds a placeholder panel shown when a screen has nothing to display: a title with an optional
 * icon drawn above it, an optional action button and an animatable icon view. createView inflates
 * the layout, styles its children and keeps them in fields. Every show method needs those fields
 * and silently returns if createView has not run yet; addCustomView does not check and uses
 * rootView directly. Each show method makes the panel visible and resets the title, compound icon,
 * button and accent view, and hide collapses it again.
 */
package com.draranex.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.StringUtils;

public class EmptyView {

    private ViewGroup rootView;
    private TextView titleView;
    private TextView accentView;
    private Button actionButton;
    private ImageView iconView;

    /**
     * These are defaults only, since the constructor overwrites all three style fields. textSize
     * is in sp, and the colors are color resource ids resolved through ContextCompat.
     */
    private int textSize = 12;
    private int textColor = R.color.default_text_color;
    private int accentColor = R.color.accent_color;
    private Context context;

    public EmptyView(Context context, int textSize, int textColor, int accentColor) {
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.accentColor = accentColor;
    }

    public View createView() {
        return createView(false);
    }

    public View createView(boolean accentAsBorder) {
        // Inflated with no parent, so the layout params of the XML root are dropped and replaced
        // below.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.empty_view_layout,
                null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_HORIZONTAL takes effect only when the parent laying this view out is a
        // RelativeLayout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.setLayoutParams(params);

        titleView = (TextView) rootView.findViewById(R.id.emptyViewIconTV);
        titleView.setTextColor(ContextCompat.getColor(context, textColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        iconView = (ImageView) rootView.findViewById(R.id.emptyViewIconMoveIV);

        accentView = (TextView) rootView.findViewById(R.id.emptyAccentClickableTV);
        accentView.setTextColor(ContextCompat.getColor(context, accentColor));
        accentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The accent view starts hidden, and every show method below sets it back to GONE.
        accentView.setVisibility(View.GONE);

        actionButton = (Button) rootView.findViewById(R.id.emptyClickableBTN);
        actionButton.setTextColor(ContextCompat.getColor(context, accentColor));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Converts 1 dp and 3 dp to pixels for the outline's stroke width and corner radius.
        int borderSize = DensityUtils.dip2px(context, 1);
        int radiusSize = DensityUtils.dip2px(context, 3);
        int borderColor = ContextCompat.getColor(context, accentColor);
        // Without accentAsBorder the button keeps the background from the layout. With it, a
        // transparent rounded rectangle outlined in the accent color replaces that background.
        if (accentAsBorder) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.TRANSPARENT);
            shape.setCornerRadius(radiusSize);
            shape.setStroke(borderSize, borderColor);
            actionButton.setBackground(shape);
        }
        actionButton.setVisibility(View.GONE);
        // The panel starts GONE, so a show method must be called to reveal it.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Same as showWithAnimation with no animation, so the icon view ends hidden.
     */
    public void showTextAndIcon(int stringId, int iconId) {
        showWithAnimation(stringId, iconId, 0, null);
    }

    public void showWithAnimation(int stringId, int iconId, int iconAnimationId,
                                  final EmptyViewAnimator animator) {
        if (rootView == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // A zero id falls back to the shared loading text rather than an empty title.
        if (stringId != 0) {
            titleView.setText(context.getString(stringId));
        } else {
            titleView.setText(context.getString(R.string.empty_view_load_text));
        }

        if (iconId != 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 16));
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); //设置图片大小
            titleView.setCompoundDrawables(null, drawable, null, null); //设置图片在文本上面
        } else {
            // Clears any icon that a previous call left on the reused title view.
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        accentView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        // A zero animation id hides the icon view and returns before the animator is used.
        if (iconAnimationId != 0) {
            iconView.setImageResource(iconAnimationId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
            return;
        }

        if (animator == null) {
            return;
        }
        // Posting defers the animator to the icon view's UI-thread queue, typically after pending
        // layout, so init and move can read measured positions; init always runs before move.
        iconView.post(new Runnable() {
            @Override
            public void run() {
                animator.init(iconView, titleView);
                animator.move(iconView, titleView);
            }
        });
    }

    /**
     * Like showWithAnimation but takes literal text: null, or text that StringUtils.hasText
     * rejects, shows the loading text. The icon view is not touched, so it keeps whatever a
     * previous call set.
     */
    public void showMessage(String messageText, int iconId) {
        if (rootView == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(messageText)) {
            titleView.setText(messageText);
        } else {
            titleView.setText(context.getString(R.string.empty_view_load_text));
        }

        if (iconId != 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 16));
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); //设置图片大小
            titleView.setCompoundDrawables(null, drawable, null, null); //设置图片在文本上面
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        accentView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Differs from showTextAndIcon in two ways: a zero stringId leaves the title empty instead of
     * showing the loading text, and the icon view keeps its previous state.
     */
    public void showTextAndIconOnly(int stringId, int iconId) {
        if (rootView == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (stringId != 0) {
            titleView.setText(context.getString(stringId));
        } else {
            titleView.setText("");
        }

        if (iconId != 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 16));
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); // 设置图片大小
            titleView.setCompoundDrawables(null, drawable, null, null);// 设置图片在文本上面
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        accentView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Delegates with no animation, so the icon view is hidden.
     */
    public void showWithAction(int stringId, int iconId, int actionStringId,
                               View.OnClickListener buttonAction) {
        showWithActionAndAnimation(stringId, iconId, actionStringId, buttonAction, 0, null);
    }

    public void showWithActionAndAnimation(int stringId, int iconId,
                                           int actionStringId, View.OnClickListener buttonAction, int iconAnimationId,
                                           final EmptyViewAnimator animator) {
        if (rootView == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (stringId != 0) {
            titleView.setText(context.getString(stringId));
        } else {
            titleView.setText("");
        }

        if (iconId != 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 16));
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); // 设置图片大小
            titleView.setCompoundDrawables(null, drawable, null, null); //设置图片在文本上面
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        // A zero actionStringId hides the button, but its listener is still replaced below.
        if (actionStringId != 0) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(context.getString(actionStringId));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText("");
        }

        // Set on every call, even when the button is hidden or buttonAction is null, so a null
        // replaces any earlier listener.
        actionButton.setOnClickListener(buttonAction);
        accentView.setVisibility(View.GONE);
        // Unlike showWithAnimation, the icon keeps its previous visibility until the posted task
        // runs, so the animator places it before it appears. With a null animator it is still made
        // visible.
        if (iconAnimationId != 0) {
            iconView.setImageResource(iconAnimationId);
        } else {
            iconView.setVisibility(View.GONE);
            return;
        }

        iconView.post(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.init(iconView, titleView);
                    animator.move(iconView, titleView);
                }
                iconView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Accepts styled Spanned text, so spans such as colors survive in the title, and text that
     * StringUtils.hasText rejects leaves the title empty. The icon view is left untouched.
     */
    public void showSpannedWithAction(Spanned titleString, int iconId,
                                      int actionStringId, View.OnClickListener buttonAction) {
        if (rootView == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(titleString)) {
            titleView.setText(titleString);
        } else {
            titleView.setText("");
        }

        if (iconId != 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 16));
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); // 设置图片大小
            titleView.setCompoundDrawables(null, drawable, null, null); //设置图片在文本上面
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        if (actionStringId != 0) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(context.getString(actionStringId));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText("");
        }

        actionButton.setOnClickListener(buttonAction);
        accentView.setVisibility(View.GONE);

    }

    /**
     * Only a VISIBLE panel is collapsed: an INVISIBLE one stays INVISIBLE, and before createView
     * nothing happens.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }

        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires createView to have run, because rootView is used without a null check.
     */
    public void addCustomView(View layout) {
        rootView.addView(layout);
    }

    /**
     * Null until createView has run.
     */
    public View getIconView() {
        return iconView;
    }

    /**
     * Callbacks posted by the animated show methods and called on the UI thread, init first and
     * move second.
     */
    public interface EmptyViewAnimator {
        void init(View iconView, View titleView);

        void move(View iconView, View titleView);
    }

}
