/*
 * Each array field is assigned from R.styleable, so it refers to the very same array object rather
 * than a copy, and an index read through it matches one read from R directly. StyleableIds adds no
 * fields of its own: its names resolve to the inherited static fields of Styleable, so both names
 * reach one set of arrays.
 */
package io.jalnetix;

/**
 * The styleable index tables the app's custom views read with obtainStyledAttributes. They are
 * the tables aapt generates from res/values/attrs.xml, so an index read in a view is the position
 * of its attr in that declare-styleable.
 */
public final class AppStyleables {

    /**
     * Not final, since StyleableIds extends it.
     */
    public static class Styleable {
        public static final int[] AvatarViewStyle = R.styleable.AvatarViewStyle;
        public static final int[] HorizonScrollRadioLayout = R.styleable.HorizonScrollRadioLayout;
        public static final int[] MultipleLineRadioGroup = R.styleable.MultipleLineRadioGroup;
        public static final int[] JalneTixEmptyViewStyle = R.styleable.JalneTixEmptyViewStyle;
        public static final int[] MessageReadProgressView = R.styleable.MessageReadProgressView;
        public static final int[] advancedRecyclerView = R.styleable.advancedRecyclerView;
        public static final int[] applyEditTextView = R.styleable.applyEditTextView;
        public static final int[] approveSelectedTimeItemView = R.styleable.approveSelectedTimeItemView;
        public static final int[] chatCardView = R.styleable.chatCardView;
        public static final int[] customerMineFragmentItemView = R.styleable.customerMineFragmentItemView;
        public static final int[] diffuseCircleView = R.styleable.diffuseCircleView;
    }

    /**
     * The same tables under the name most views use.
     */
    public static final class StyleableIds extends Styleable {
    }
}
