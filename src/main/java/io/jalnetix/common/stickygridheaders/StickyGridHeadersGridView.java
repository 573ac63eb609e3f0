/*
 * Wraps a sectioned adapter so that each section of the grid appears under a header row that spans
 * the whole grid. setAdapter puts a HeadersAdapter between the grid and the caller's adapter. That
 * adapter keeps a cells list that maps every grid position to an item, a header or an empty filler
 * cell, and it rebuilds the list whenever the column count or the wrapped data changes. Clicks are
 * translated through the same map, so listeners receive positions in the caller's adapter.
 * HeaderCell stretches each header view across its row.
 */
package io.jalnetix.common.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that starts each section of a StickyGridHeadersSimpleAdapter on a new row, under a
 * header row. Item clicks report the position in the given adapter; taps on headers and on the
 * empty cells that fill rows are not reported.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Copied from setNumColumns because the rebuild needs it to pad rows. It changes only through
     * setNumColumns, so a column count has to be set that way before a sectioned adapter is
     * attached.
     */
    private int numColumns;
    /**
     * Non-null only while the current adapter is sectioned; setNumColumns and the click listener
     * test it to tell the two modes apart.
     */
    private HeadersAdapter headersAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        // Recomputes the cells so that rows are padded for the new count.
        if (headersAdapter != null) {
            headersAdapter.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter goes to the grid unchanged and clears headersAdapter, so click
        // positions are passed on as they are.
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            headersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(headersAdapter);
        } else {
            headersAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // headersAdapter is read at click time, so a later setAdapter changes the mapping. Example
        // with 3 columns, where items 0 and 1 form section A and item 2 forms section B: the cells
        // are header A, empty, empty, 0, 1, empty, header B, empty, empty, 2, empty, empty. A
        // click at grid position 4 reports item 1, and a click at position 6 maps to -1 and is
        // dropped.
        super.setOnItemClickListener((parent, view, position, id) -> {
            int itemPosition = headersAdapter == null ? position : headersAdapter.toItemPosition(position);
            if (itemPosition >= 0) {
                listener.onItemClick(parent, view, itemPosition, id);
            }
        });
    }

    /**
     * Lays the section rows out: a header cell followed by empty cells fills one row, then the
     * section's items, then empty cells up to the end of the last row.
     */
    private class HeadersAdapter extends BaseAdapter {

        /**
         * View types: the wrapped adapter's types are shifted up by TYPE_ITEM so they never
         * collide with headers and fillers; getViewTypeCount adds 2 to match.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FILLER = 1;
        private static final int TYPE_ITEM = 2;

        private final StickyGridHeadersSimpleAdapter adapter;
        /**
         * For each grid cell: the item position, or -1 - the item position for a header, or
         * Integer.MIN_VALUE for an empty cell.
         */
        private final List<Integer> cells = new ArrayList<>();

        HeadersAdapter(StickyGridHeadersSimpleAdapter adapter) {
            this.adapter = adapter;
            // Every change of the wrapped data triggers a rebuild, so cells always matches its
            // current count.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                }
            });
            rebuild();
        }

        /**
         * Walks the items once. When an item's header id differs from the previous item's, a
         * section starts: the current row is padded, the header gets a row of its own, and then
         * the items follow. notifyDataSetChanged makes the grid re-read the counts after every
         * rebuild, including the first one in the constructor.
         */
        void rebuild() {
            cells.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Ids are compared only with the neighbouring item, so the same id appearing in
                // two separate runs produces two sections.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    fillRow();
                    // -1 - i stays negative even for item 0 (giving -1) and keeps the section's
                    // first item recoverable, which getView reverses.
                    cells.add(-1 - i);
                    fillRow();
                }
                cells.add(i);
            }
            // Pads the last row so the grid ends on a full row.
            fillRow();
            notifyDataSetChanged();
        }

        /**
         * Adds empty cells until the row is complete; when the size is already a multiple of
         * numColumns it adds nothing.
         */
        private void fillRow() {
            while (cells.size() % numColumns != 0) {
                cells.add(Integer.MIN_VALUE);
            }
        }

        int toItemPosition(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? cell : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? adapter.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? adapter.getItemId(cell) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // Two for header and filler, plus the wrapped adapter's own types, in line with the
            // TYPE_ITEM offset.
            return 2 + adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell >= 0) {
                return TYPE_ITEM + adapter.getItemViewType(cell);
            }
            return cell == Integer.MIN_VALUE ? TYPE_FILLER : TYPE_HEADER;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells take touches. Headers and fillers are disabled, which is why
            // areAllItemsEnabled returns false.
            return cells.get(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) {
                return adapter.getView(cell, convertView, parent);
            }
            if (cell == Integer.MIN_VALUE) {
                // Fillers are bare views, so a recycled view of the filler type is reused
                // unchanged.
                return convertView != null ? convertView : new View(getContext());
            }
            // The wrapped adapter receives the section's first item position and, as its
            // convertView, the previous header held in the cell. The child is swapped only when
            // the adapter returns a different view.
            HeaderCell headerCell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
            View old = headerCell.getChildCount() > 0 ? headerCell.getChildAt(0) : null;
            View header = adapter.getHeaderView(-1 - cell, old, headerCell);
            if (header != old) {
                headerCell.removeAllViews();
                headerCell.addView(header);
            }
            return headerCell;
        }
    }

    /**
     * Holds a header in the first cell of its row and measures as wide as the whole grid, so the
     * header spans the row (the rest of the row is empty cells).
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            StickyGridHeadersGridView grid = StickyGridHeadersGridView.this;
            // Uses the grid's inner width, so the header ignores the column width the grid gives
            // its cell.
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
