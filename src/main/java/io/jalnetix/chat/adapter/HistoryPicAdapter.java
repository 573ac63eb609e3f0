/*
 * Backs a grid of chat-history pictures with sticky section headers, reading each cell from a
 * caller-supplied list of ChatHistoryPicBean. Items are grouped by their type: one type gets a
 * fixed title string and every other type gets a header formatted from the item's timestamp. A
 * cell shows the thumbnail bytes already held on the item, or else shows a loading drawable and
 * starts a thumbnail download whose result is painted with Picasso, or replaced by a failure
 * drawable on error. Each cell holder keeps the download's Disposable, so a recycled cell cancels
 * the previous item's download before it is rebound.
 */
package io.jalnetix.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.chat.connection.ChatHistoryPicBean;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.CornerImageView;
import io.jalnetix.common.stickygridheaders.StickyGridHeadersSimpleAdapter;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class HistoryPicAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * The caller's own list, not a copy, so prependItems changes the list the caller holds too.
     */
    private List<ChatHistoryPicBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Pixel size for thumbnails loaded by Picasso, truncated from the dimension resource.
     */
    private int imageSize;
    private int spacing;
    /**
     * One Drawable instance is used as the background of every cell that is still waiting for its
     * image.
     */
    private Drawable loadingDrawable;
    private Drawable failedDrawable;

    public HistoryPicAdapter(List<ChatHistoryPicBean> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageSize = (int) context.getResources().getDimension(R.dimen.eighty_dip);
        spacing = (int) context.getResources().getDimension(R.dimen.four_dp);
        loadingDrawable = context.getResources().getDrawable(R.drawable.chat_loading_pic_ic);
        failedDrawable = context.getResources().getDrawable(R.drawable.chat_load_pic_failed_ic);
    }

    @Override
    public long getHeaderId(int i) {
        // The grid groups items by this id, so every item of one type falls under the same header.
        return items.get(i).getType();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.chat_history_pic_item_header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.chatHistoryPicItemHeaderTV);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // Items of type 2457 all share the fixed title string; any other type gets its header text
        // from that item's timestamp.
        String headerText = items.get(i).getType() == 2457
                ? context.getString(R.string.chat_history_recent_week_title)
                : DatetimeUtils.formatPicBeanHeaderTime(items.get(i).getTimestamp());
        holder.headerText.setText(headerText);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HistoryPicHolder holder;
        if (convertView == null) {
            holder = new HistoryPicHolder();
            convertView = inflater.inflate(R.layout.chat_history_pic_item, parent, false);
            holder.image = (CornerImageView) convertView.findViewById(R.id.chatHistoryPicItemIV);
            convertView.setTag(holder);
        } else {
            holder = (HistoryPicHolder) convertView.getTag();
        }
        // A recycled holder may still carry a download started for the item it showed before.
        ChatHistoryPicBean item = items.get(i);
        FastThumb fastThumb = item.getThumb();
        // Cancelling that download first stops its late result from painting the previous item's
        // picture into this cell.
        if (holder.getDisposable() != null && !holder.getDisposable().isDisposed()) {
            holder.getDisposable().dispose();
        }
        if (fastThumb != null) {
            byte[] thumb = fastThumb.getThumb();
            // decodeByteArray returns null for bytes it can't decode, which falls back to the
            // loading drawable with no download started.
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            if (bitmap != null) {
                holder.image.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                holder.image.setBackground(loadingDrawable);
            }
        } else {
            holder.image.setBackground(loadingDrawable);
            // The holder keeps this Disposable so the next bind of this cell can cancel the
            // download.
            holder.setDisposable(loadThumb(holder.image, item));
        }
        return convertView;
    }

    private Disposable loadThumb(CornerImageView cornerImageView, ChatHistoryPicBean item) {
        // The download result is observed on the schedulers set by CommonRxLifeCycle and ends when
        // the activity is destroyed. The context given to the constructor must be an
        // RxAppCompatActivity, or the cast throws.
        return FileDownloadManager.getInstance().downloadThumbnail(context, item.getCount(), item.getEndTime(),
                item.getMinId(), item.getMaxId(), item.getTitle(), item.getStatus(), true)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context))
                .subscribe(thumbPath -> showPicture(cornerImageView, thumbPath),
                        throwable -> showFailed(cornerImageView, throwable));
    }

    private void showPicture(CornerImageView cornerImageView, String thumbPath) throws Exception {
        // The loading background is cleared before Picasso loads into the view.
        cornerImageView.setBackgroundResource(0);
        PicassoUtils.picassoLoadHistoryPicImage(context, thumbPath, loadingDrawable, cornerImageView, imageSize,
                4);
    }

    private void showFailed(CornerImageView cornerImageView, Throwable throwable) throws Exception {
        // The background is cleared first so the failure drawable replaces the loading drawable.
        cornerImageView.setBackgroundResource(0);
        cornerImageView.setBackground(failedDrawable);
    }

    public void prependItems(List<ChatHistoryPicBean> thisMessages) {
        // New items go in at index 0 and every existing item moves back by their count, so the
        // whole grid is refreshed rather than a range.
        items.addAll(0, thisMessages);
        notifyDataSetChanged();
    }

    private static class HeaderHolder {
        private TextView headerText;
    }

    private static class HistoryPicHolder {
        private CornerImageView image;
        private Disposable disposable;

        private void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        private Disposable getDisposable() {
            return disposable;
        }
    }
}
