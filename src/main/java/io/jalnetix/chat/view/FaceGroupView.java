/*
 * Emoji picker panel for a chat input box. It inflates its layout, binds the pager, the category
 * strip and the delete button, then builds one grid page of emoji images for each category.
 * Categories and their emoji ids live in two insertion-ordered maps keyed by the same names.
 * setDatas walks them in that order, so the map order, the page index and the strip index all line
 * up. Tapping a cell inserts that emoji's short name into the BarEditText given through
 * setEditText, and the delete button sends that box a backspace. The pager and the strip keep each
 * other's selection in step.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.BarEditText;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.view.multilcheckView.HorizonScrollRadioLayout;
import io.jalnetix.common.view.multilcheckView.RadioButtonBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceGroupView extends RelativeLayout {

    /**
     * These three fields are filled by the generated injector during init, which is why they are
     * package-private rather than private.
     */
    ViewPager faceViewPager;

    HorizonScrollRadioLayout<Integer> mPointGroup;

    ImageView deleteFaceIV;

    private LayoutParams contentLayoutParams;

    private final Context mContext;

    /**
     * Maps a category name to its icon resource. Insertion order fixes the page order, so "recent"
     * is always page 0.
     */
    private LinkedHashMap<String, Integer> mCategorys = new LinkedHashMap<String, Integer>();

    /**
     * Maps a category name to that category's emoji resource ids, using the same keys as
     * mCategorys.
     */
    private Map<String, List<Integer>> emojiMap;

    /**
     * The pager's pages, one for each category, in the same order as the strip entries.
     */
    private List<View> views;

    private BottomStatus bottomStatus = BottomStatus.NORMAL;
    private boolean loadOnce = false;
    /**
     * Index of the selected category. setDatas restores it from preferences, and the strip
     * listener updates it.
     */
    private int currentIndex = 1;

    private BarEditText editText;

    private ColumnSpec spec;

    public static enum BottomStatus {
        NORMAL, RECORD, FACE_IMAGE, ADD_MORE
    }

    public FaceGroupView(final Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FaceGroupView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public FaceGroupView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Returns the wrapped drawable, not the original. Callers must use the returned object for the
     * tint to take effect.
     */
    public static Drawable getTintDrawable(Drawable drawable, ColorStateList colors){
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    private void init() {

        // The layout is inflated with no parent, so its root gets explicit
        // MATCH_PARENT/WRAP_CONTENT params when it is added below.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.common_input_view, null);

        // Must come before setDatas, which dereferences faceViewPager, mPointGroup and
        // deleteFaceIV.
        ButterKnife.inject(this, root);

        contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(root, contentLayoutParams);

        // Bottom padding is forced to 1 px, which replaces any bottom padding that came from
        // attributes.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 1);

        // ViewGroups skip onDraw by default; this turns drawing back on for the panel.
        setWillNotDraw(false);

        setBackgroundColor(mContext.getColor(R.color.white_color));

        // Both maps have to be filled before setDatas reads them. Categories come first, because
        // they fix the iteration order.
        addFaceCategory();
        addFaceIds();

        setDatas();

        // The panel starts hidden. Because the status is already NORMAL, hideBottomView only sets
        // GONE and then returns early.
        bottomStatus = BottomStatus.NORMAL;
        hideBottomView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !loadOnce) {
            loadOnce = true;
        }
    }

    private void addFaceCategory() {
        mCategorys = new LinkedHashMap<>();
        mCategorys.put("recent", R.drawable.category_recent);
        mCategorys.put("people", R.drawable.category_people);
    }

    /**
     * Resolves each entry of a typed-array resource to its resource id. An entry that is not a
     * resource gives 0. The array is recycled before the method returns.
     */
    private List<Integer> getEmojiIdFromArray(int emojiArray) {
        List<Integer> emojiIds = new ArrayList<>();
        TypedArray ar = getResources().obtainTypedArray(emojiArray);
        int len = ar.length();
        for (int i = 0; i < len; i++) {
            int emojiId = ar.getResourceId(i, 0);
            emojiIds.add(emojiId);
        }
        ar.recycle();
        return emojiIds;
    }

    private void addFaceIds() {
        emojiMap = new LinkedHashMap<>();

        List<Integer> recentEmojiIds = EmojiUtil.getFaceResIds("recent");
        emojiMap.put("recent", recentEmojiIds);

        List<Integer> emojiIds = getEmojiIdFromArray(R.array.people);
        emojiMap.put("people", emojiIds);
    }

    /**
     * Refreshes the recent page in place rather than rebuilding every page. views.get(0) is that
     * page because "recent" is the first key. setDatas must already have run so that views is not
     * null, which init ensures. If the page has more than one GridView child, the last one is
     * used.
     */
    public void updateRecentData() {
        List<Integer> recentEmojiIds = EmojiUtil.getFaceResIds("recent");
        emojiMap.put("recent", recentEmojiIds);
        View recent = views.get(0);
        ViewGroup viewGroup;
        GridView gridView = null;
        if (recent instanceof ViewGroup) {
            viewGroup = (ViewGroup) recent;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof GridView) {
                    gridView = (GridView) childView;
                }
            }
        }
        if (gridView != null) {
            ListAdapter adapter = gridView.getAdapter();
            if (adapter instanceof FaceAdapter) {
                FaceAdapter faceAdapter = (FaceAdapter) adapter;
                faceAdapter.setEmojiIds(recentEmojiIds);
                faceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds every page, strip entry and adapter from the two maps. Each call replaces views and
     * attaches a new pager adapter.
     */
    public void setDatas() {

        List<RadioButtonBean<Integer>> categoryList = new ArrayList<>();

        views = new ArrayList<>();

        spec = getSuitableColumnSize();

        ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, R.color.category_tint_selector);

        for(Map.Entry<String, Integer> entry : mCategorys.entrySet()){
            String category = entry.getKey();
            Integer categoryId = entry.getValue();

            Drawable drawable = FaceGroupView.getTintDrawable(VectorDrawableCompat.create(mContext.getResources(), categoryId, null), colorStateList);
            int drawableSize = (int)mContext.getResources().getDimension(R.dimen.sixteen_dip);
            int drawableWidthSize = (int)mContext.getResources().getDimension(R.dimen.twenty_dp);
            // Each icon is drawn 20dp wide by 16dp high, whatever its own intrinsic size.
            drawable.setBounds(new Rect(0, 0, drawableWidthSize, drawableSize));

            // The data is the icon id. Text colour 0 is skipped, the entry is at most 4 ems wide,
            // and it gets 8dp of top and bottom padding.
            categoryList.add(constructBean(categoryId, 0, R.drawable.category_bg_selector, drawable, 4, 8, 0));

            View view = LayoutInflater.from(mContext).inflate(R.layout.common_view_face, null);

            GridView gridView = (GridView) view.findViewById(R.id.faceGridView);

            gridView.setNumColumns(spec.columnCount);

            gridView.setHorizontalSpacing(spec.spacing);

            // A category with no id list gets an empty page, not a null adapter list.
            List<Integer> emojis = emojiMap.get(category);
            if (emojis == null) {
                emojis = new ArrayList<>();
            }
            FaceAdapter faceAdapter = new FaceAdapter(emojis, mContext);

            gridView.setAdapter(faceAdapter);

            // The lambda captures its own category, so a position maps to that category's short
            // name. editText is only set through setEditText, so that call must happen before any
            // tap.
            gridView.setOnItemClickListener((parent, view1, position, id) -> {
                int cursor = editText.getSelectionStart();
                String face = EmojiUtil.getShortName(category, position);
                editText.insertFace(face, cursor);
            });

            views.add(view);
        }

        FacePagerAdapter facePagerAdapter = new FacePagerAdapter();
        faceViewPager.setAdapter(facePagerAdapter);

        faceViewPager.setOnPageChangeListener(new PageChangeListener());

        mPointGroup.setData(categoryList);

        // The first element of the checked list becomes currentIndex and is saved. If nothing is
        // checked, the pager returns to the previous currentIndex.
        mPointGroup.setOnItemCheckedChangeListener((isCheck, checkedView, checkedIndexList, checkedViewList) -> {
            if(checkedViewList != null && checkedViewList.size() > 0) {
                currentIndex = checkedViewList.get(0);
                PreferenceUtils.recordRecentFaceCategory(currentIndex);
            }

            faceViewPager.setCurrentItem(currentIndex);
        });

        // Defaults to 1 when nothing is stored. A stored value above 7 falls back to 0.
        currentIndex = PreferenceUtils.getRecentFaceCategory(1);

        currentIndex= currentIndex > 7 ? 0 : currentIndex;

        mPointGroup.setCheckedViewByIndex(currentIndex);

        // Sends a DEL down/up pair, so the edit box deletes exactly as it would for a backspace
        // key press.
        deleteFaceIV.setOnClickListener(v -> {
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
            editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
        });

    }

    /**
     * true shows the pressed delete icon; false shows the default one.
     */
    public void onTextContentChange(boolean isTextNull){
        int drawable = isTextNull ? R.drawable.common_delete_face_press_ic : R.drawable.common_delete_face_default_ic;
        deleteFaceIV.setImageResource(drawable);
    }

    /**
     * Fits 40dp cells with 5dp gaps between 16dp side margins. The extra spacing term counts n
     * cells as needing only n-1 gaps. Example at 3x density on a 1080 px screen: (1080 - 96 + 15)
     * / (120 + 15) = 999 / 135 = 7 columns.
     */
    public ColumnSpec getSuitableColumnSize() {
        // 水平间距
        int spacing = DensityUtils.dip2px(getContext(), 5);
        // 取得屏幕宽度
        int screenWidth = DensityUtils.getDisplayWidth(getContext());
        // 表情宽度
        int itemWidth = DensityUtils.dip2px(getContext(), 40);

        int columnCount = (screenWidth - DensityUtils.dip2px(getContext(), 16) * 2 + spacing)	/ (itemWidth + spacing);

        ColumnSpec spec = new ColumnSpec();
        spec.columnCount = columnCount;
        spec.spacing = spacing + columnCount / columnCount;

        return spec;
    }

    /**
     * Builds one category-strip entry. A zero colour id, a zero background id or a null drawable
     * skips that setter. Every entry gets weight 1, size 15 text, a minimum of 40x50dp, and 3dp of
     * extra horizontal space. Clicking an entry that is already checked does not uncheck it.
     */
    private RadioButtonBean<Integer> constructBean(Integer data, int textColorId, int backgroundId, Drawable drawable, int maxEms, int maxPadding, int normalPadding ){
        RadioButtonBean<Integer> bean = new RadioButtonBean<>();
        bean.setData(data);
        bean.setWeight(1);
        bean.setText("");
        if(0 != textColorId){
            bean.setTextColor(getResources().getColorStateList(textColorId));
        }
        if(0 != backgroundId){
            bean.setBackground(getResources().getDrawable(backgroundId));
        }
        if(null != drawable){
            bean.setCompoundDrawables(drawable,null,null,null);
        }
        int normalPaddingPX = DensityUtils.dip2px(mContext, normalPadding);
        int maxPaddingPX = DensityUtils.dip2px(mContext, maxPadding);
        int horizontalPaddingPX = DensityUtils.dip2px(mContext, 3);
        bean.setPadding(0,maxPaddingPX,0,maxPaddingPX);
        bean.setHorizontalExtSpace(horizontalPaddingPX, horizontalPaddingPX);
        bean.setTextSize(15);
        bean.setSingleLine(true);
        bean.setMinWidth(DensityUtils.dip2px(mContext, 40));
        bean.setMinHeight(DensityUtils.dip2px(mContext, 50));
        if(maxEms > 0){
            bean.setMaxEms(maxEms);
        }
        bean.setEllipsize(TextUtils.TruncateAt.END);
        bean.setClickToDisCheck(false);
        return bean;
    }

    /**
     * Serves the shared views list. Pages are the same view instances, added when instantiated and
     * removed when destroyed, so isViewFromObject compares by identity.
     */
    public class FacePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Grid adapter over one list of emoji resource ids. setEmojiIds only swaps the list, so the
     * caller must also call notifyDataSetChanged, as updateRecentData does.
     */
    public class FaceAdapter extends BaseAdapter {

        private List<Integer> emojiIds;
        private int itemSize;
        private Context context;

        public FaceAdapter(List<Integer> emojiIds, Context context) {
            this.emojiIds = emojiIds;
            this.context = context;
            // Every cell is 32dp square, set in getView through AbsListView params.
            itemSize = DensityUtils.dip2px(context, 32);
        }

        public void setEmojiIds(List<Integer> emojiIds) {
            this.emojiIds = emojiIds;
        }


        @Override
        public int getCount() {
            return emojiIds == null ? 0 : emojiIds.size();
        }

        @Override
        public Object getItem(int position) {
            return getFaceId(position);
        }

        public Integer getFaceId(int position) {
            // A null list yields 0 rather than throwing.
            return emojiIds == null ? Integer.valueOf(0) : emojiIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaceViewHolder viewHolder;
            // A new cell is inflated only when none can be reused. Its holder rides on the view's
            // tag, so a recycled cell skips findViewById.
            if (convertView == null) {
                viewHolder = new FaceViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.common_image_view, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                viewHolder.itemView = convertView;
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.faceImageView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FaceViewHolder) convertView.getTag();
            }

            // Every bind reloads the image, showing the default face drawable until the load
            // finishes.
            PicassoUtils.picassoLoadFace(context,
                    getFaceId(position), R.drawable.chat_face_load_def, viewHolder.imageView);
            return convertView;
        }
    }

    public class FaceViewHolder {
        View itemView;
        ImageView imageView;
    }

    /**
     * Result of getSuitableColumnSize: the grid's column count and its horizontal spacing in
     * pixels.
     */
    public class ColumnSpec {
        int columnCount;
        int spacing;
    }


    public void setEditText(BarEditText editText) {
        this.editText = editText;
    }

    /**
     * Keeps the strip in step with swipes. Only onPageSelected acts.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            mPointGroup.setCheckedViewByIndex(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Any status other than NORMAL counts as shown.
     */
    public boolean isBottomViewShow() {
        return bottomStatus != BottomStatus.NORMAL;
    }

    public void showBottomView() {
        setVisibility(View.VISIBLE);
        bottomStatus = BottomStatus.FACE_IMAGE;

    }

    /**
     * Always sets GONE. The status is reset and a redraw is posted only when the panel was shown.
     */
    public void hideBottomView() {
        setVisibility(View.GONE);
        if (!isBottomViewShow()) {
            return;
        }
        bottomStatus = BottomStatus.NORMAL;
        postInvalidate();
    }
}
