/*
 * Displays one voice message as a chat bubble. It shows the duration in seconds on the side that
 * matches the sender, sizes the duration label by that duration, resolves a local file path
 * (downloading the file when needed) and plays it on tap. The host sets the peer and the popup
 * listeners, then calls doShow, which keeps the message and passes voice messages on to doUpdata.
 * The popup listener built there reads the listener fields only when an item is clicked.
 * calculateContentViewHeight lets a list measure the item height without inflating it.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PlayerUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChatItemVoice extends LinearLayout implements MessageDisplay {

    /**
     * Width in pixels of the duration label for a zero-second clip; each further second adds 2.5
     * dp, up to the 59-second case.
     */
    public static final int MIN_WIDTH = (int) MainApplication.getInstance().getResources()
            .getDimension(R.dimen.chat_voice_min_length);

    // 表示0.5dp的数值
    public static final int HALF_DP_WIDTH = (int) MainApplication
            .getInstance().getResources().getDimension(R.dimen.one_half_dp);

    /**
     * Width used for clips of 60 seconds or more, in place of the per-second growth.
     */
    public static final int MAX_WIDTH = (int) MainApplication.getInstance()
            .getResources().getDimension(R.dimen.chat_voice_max_length);
    public TextView voiceTimeLeftTV;
    public TextView voiceTimeRightTV;
    public ImageView voiceTimeIV;
    private boolean isRight;
    private Context context;
    private PopupList popupList;
    private LayoutParams linearParams;
    private Message message;
    private Peer peer;
    /**
     * Cleared at the start of each doUpdata, then filled either from the message's local path or
     * by the download result.
     */
    private String voicePath;
    /**
     * Pending download subscription, kept so the next doUpdata can dispose it when this view shows
     * another message.
     */
    private Disposable voiceDownload;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    private PopupList.OnTagMessageItemClickListener tagMessageTag;
    private boolean isFireRead;
    /**
     * Every constructor stores the context and runs init, so the child views are bound whichever
     * constructor the inflater uses.
     */
    public ChatItemVoice(final Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ChatItemVoice(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ChatItemVoice(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Inflates the layout into this view with attach set to true, then injects the fields, so
     * voiceTimeIV exists before its layout params are read. linearParams is the icon's own params
     * object, so later setMargins calls change the icon's layout directly.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_message_voice_item,
                this, true);
        ButterKnife.inject(this);
        popupList = new PopupList(getContext())
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(tagMessageTag)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        linearParams = (LinearLayout.LayoutParams) voiceTimeIV.getLayoutParams();
    }

    /**
     * Redraws the bubble for a voice message and does nothing for a null message or one without a
     * document. peer must already be set whenever a download is needed, since its id is passed to
     * the download manager.
     */
    public void doUpdata(final Message message) {
        if (message != null && message.getDocumentMessage() != null) {
            final DocumentMessage documentMessage = message.getDocumentMessage();

            // Values of 1000 or more are taken as milliseconds and cut to whole seconds, so 3500
            // becomes 3; smaller values are kept as seconds.
            int duration = message.getDocumentMessage().getExVoice().getDuration();
            if(duration>=1000){
                duration /=1000;
            }
            // Disposing the previous subscription stops a download started for an earlier message
            // from writing its path into this reused view.
            if (voiceDownload != null) {
                voiceDownload.dispose();
                voiceDownload = null;
            }
            this.voicePath = null;
            String path = documentMessage.getFullLocalPath();
            // Downloads whenever the document has a nonzero file id or no usable local path; only
            // a zero file id with a non-empty path is played straight from disk.
            if (documentMessage.getFileId() != 0L || path == null || !StringUtils.hasText(path)) {
                Observable<String> observable = FileDownloadManager.getInstance().downloadFileObservable(getContext()
                        , peer.getPeerId(),message.getRId(), documentMessage.getFileId(), documentMessage.getAccessHash()
                        , documentMessage.getName(), documentMessage.getFileSize()).toObservable();

                // voicePath is set later on the main thread, and until then onClickVoice does
                // nothing. On error the message is only logged and voicePath stays empty.
                voiceDownload = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                s -> {
                                    voicePath = s;
                                },
                                e -> Logger.e("ChatItemVoice" + e.getMessage()));
            } else {
                this.voicePath = path;
            }

            final TextView currentShowTimeTV;
            final LayoutParams currentShowTimeParams;
            // A message whose sender uid equals the stored flag gets the left label, the mine icon
            // and end gravity; every other message gets the right label and the other icon. Only
            // the chosen label stays visible.
            if (message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag()) {
                currentShowTimeTV = voiceTimeLeftTV;
                currentShowTimeParams = (LayoutParams) voiceTimeLeftTV
                        .getLayoutParams();
                voiceTimeLeftTV.setVisibility(View.VISIBLE);
                voiceTimeRightTV.setVisibility(View.GONE);
                voiceTimeIV
                        .setBackgroundResource(R.drawable.message_icon_voice_mine_10);
                currentShowTimeTV.setGravity(Gravity.END);
            } else {
                currentShowTimeTV = voiceTimeRightTV;
                currentShowTimeParams = (LayoutParams) voiceTimeRightTV
                        .getLayoutParams();
                voiceTimeRightTV.setVisibility(View.VISIBLE);
                voiceTimeLeftTV.setVisibility(View.GONE);
                voiceTimeIV
                        .setBackgroundResource(R.drawable.message_icon_voice_10);
            }

            // Puts 12 dp margins on both sides of the icon, converted to pixels for this context.
            linearParams.setMargins(
                    DensityUtils.dip2px(context, 12), 0, DensityUtils.dip2px(context, 12), 0);

            // Label width grows linearly with duration. A 10-second clip gets MIN_WIDTH plus 50
            // half-dp units, which is 25 dp more; from 60 seconds on the width is fixed at
            // MAX_WIDTH.
            if(duration >= 60){
                currentShowTimeParams.width = MAX_WIDTH;
            }else{
                currentShowTimeParams.width = MIN_WIDTH + (duration * 5) * HALF_DP_WIDTH;
            }
            invalidate();
            // Setting the params back on the label makes it lay out again with the new width.
            currentShowTimeTV.setLayoutParams(currentShowTimeParams);
            // Shown as the seconds followed by a double quote, for example 7".
            currentShowTimeTV.setText(duration + "\"");

            // 设置语音弹出框
            popupList.bind(this, message, new PopupList.AdapterPopupListListener() {

                @Override
                public void onPopupListClick(View pContentView, int pPosition, int pItemId, String text) {
                    final Context context = getContext();
                    if (context.getResources()
                            .getString(R.string.chat_popup_view_operation_item_tag)
                            .equals(text)) {
                        // 标签消息
                        if (tagMessageTag != null) {
                            tagMessageTag.onTagMessageClick(message);
                        } else {
                            Logger2.debug("tagMessageTag", "点击消息标签弹窗时，tagMessageTag = null");
                        }
                        return;
                    }
                    if (context.getResources()
                            .getString(R.string.chat_popup_view_operation_item_delete_pic)
                            .equals(text)) {
                        // 删除消息
                        if (onDeleteItemClickListener != null) {
                            onDeleteItemClickListener.onDeleteItemClick(message);
                        }
                    }
                    if (onRevokeMessageItemClickListener != null) {
                        if (context.getResources()
                                .getString(R.string.chat_popup_view_operation_item_revoke)
                                .equals(text)) {
                            // 撤回消息
                            onRevokeMessageItemClickListener
                                    .onRevokeItemClick(message);
                        }
                    }
                    if (onReplyItemClickListener != null) {
                        if (context.getResources()
                                .getString(R.string.chat_popup_view_operation_item_reply)
                                .equals(text)) {
                            // 回复消息
                            onReplyItemClickListener
                                    .onReplyItemClick(message);
                        }
                    }
                }

                // Always lets the popup show and leaves each item's text unchanged.
                @Override
                public boolean showPopupList(View contentView, View view, int viewId) {
                    return true;
                }

                @Override
                public String formatText(View pContentView, View pView, int pPosition, int pRelativeId, String pText) {
                    return pText;
                }
            }, context);
        }
    }

    /**
     * Called through the injected click listener on voice_layout. isRightMessage passes true only
     * for a message that has voice data and whose sender uid equals the stored flag.
     */
    public void onClickVoice() {
        if (StringUtils.hasText(voicePath)) {
            PlayerUtils.dealRecordPlay(this, voicePath, getContext(), isRightMessage(message));
        }
    }

    /**
     * 根据消息内容计算出ContentView的高度
     */
    public static int calculateContentViewHeight(Context context, Message message) {
        // The result is the largest of three values: the duration text height, the min-height
        // dimension and the voice icon's intrinsic height. For example, with text 20, min 30 and
        // icon 40 the result is 40.
        int timeTextSize = context.getResources().getDimensionPixelSize(R.dimen.message_item_voice_time_text_size);
        Paint paint = new Paint();
        paint.setTextSize(timeTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative above the baseline, so descent minus top spans the full glyph box; the
        // ceiling plus 2 px gives the text height.
        int contentHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        int voiceHeight = context.getResources().getDrawable(R.drawable.message_icon_voice_10).getIntrinsicHeight();
        int minHeight = context.getResources().getDimensionPixelSize(R.dimen.message_item_voice_min_height);
        if (contentHeight > minHeight) {
            minHeight = contentHeight;
        }
        if (minHeight > voiceHeight) {
            return minHeight;
        } else {
            return voiceHeight;
        }
    }

    public boolean isRight() {
        return isRight;
    }

    @Override
    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }


    @Override
    public void doShow(Message message) {
        // Stores the message before the type check, so onClickVoice sees it even when the message
        // is not a voice document and no redraw happens.
        this.message = message;
        if (message.getType() != MessageType.DOCUMENTEXVOICE) {
            return;
        }
        doUpdata(message);
    }

    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    private boolean isRightMessage(Message message) {
        // Returns false for a missing message, document or voice part instead of throwing.
        return message != null && message.getDocumentMessage() != null && message.getDocumentMessage().getExVoice() != null && message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag();
    }

    @Override
    public void setPeerId(int tag) {
    }

    public void setPeer(Peer peer) {
        // Must be set before doShow for any message that needs downloading.
        this.peer = peer;
    }

    public void setTagMessageTag(PopupList.OnTagMessageItemClickListener tagMessageTag) {
        this.tagMessageTag = tagMessageTag;
    }
}
