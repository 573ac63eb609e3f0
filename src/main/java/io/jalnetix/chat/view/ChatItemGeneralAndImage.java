/*
 * Displays a text-with-images message as a vertical stack. The message text is split at markers
 * made of a colon, an image id and a colon. Each text piece becomes a ChatItemGeneral, each marker
 * a ChatItemPicture taken from the message's image list, and children are padded by their place in
 * the stack. The static calculateContentViewHeight repeats the same split to estimate the stack
 * height without creating views. A PopupList is bound to the whole layout, dispatchTouchEvent
 * controls which touches reach the children, and setPeer must be called before doShow so new
 * picture views get the peer.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.TextMutiImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ChatItemGeneralAndImage extends LinearLayout implements MessageDisplay {

    /**
     * Built once in initView and rebound to each new message in doUpdate.
     */
    private PopupList popupList;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    /**
     * These listener fields are read only when a menu item is clicked, so they can be set at any
     * time before that.
     */
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;

    public ChatItemGeneralAndImage(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ChatItemGeneralAndImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatItemGeneralAndImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Time of the last ACTION_DOWN; on ACTION_UP it tells a tap from a long press.
     */
    private long downTime = 0;
    private Context context;

    private Message message;
    /**
     * Handed to every ChatItemPicture that doUpdate creates.
     */
    private Peer peer;

    private void initView() {
        setOrientation(VERTICAL);
        popupList = new PopupList(getContext())
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
    }

    /**
     * A type other than TEXTMUTIIMAGE returns before any views are removed, so the previous
     * content stays on screen. Otherwise all children are dropped and rebuilt on each call.
     */
    public void doUpdate(final Message message) {
        if (message.getType() != MessageType.TEXTMUTIIMAGE) {
            return;
        }

        removeAllViews();

        // Each menu label is compared with its string resource in separate if checks. There is no
        // copy or tag branch here, so those labels do nothing in this layout.
        popupList.bind(ChatItemGeneralAndImage.this, message, new PopupList.AdapterPopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public String formatText(View adapterView, View contextView, int contextPosition, int position, String text) {
                return text;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String text) {

                Context context = ChatItemGeneralAndImage.this.getContext();

                if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(text)) {
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(message);
                    }
                }
                if (onRevokeMessageItemClickListener != null) {
                    if (context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(text)) {
                        onRevokeMessageItemClickListener.onRevokeItemClick(message);
                    }
                }
                if (onReplyItemClickListener != null) {
                    if (context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(text)) {
                        onReplyItemClickListener.onReplyItemClick(message);
                    }
                }

            }
        }, context);

        TextMutiImage textMutiImage = message.getTextMutiImage();

        List<ImageWithThumb> imageWithThumbs = textMutiImage.getImageWithThumbs();

        // With no images the whole message is shown as one text view, with needPopupList false so
        // only this layout's popup menu is bound.
        if (imageWithThumbs.size() == 0) {
            ChatItemGeneral chatItemGeneral = new ChatItemGeneral(context);
            chatItemGeneral.doUpdate(message, false);
            this.addView(chatItemGeneral);
            return;
        }

        // ids are sorted by the position of their markers in the text, as the substrings below
        // need each marker to come after the previous one. allIds keeps the image list order.
        List<String> ids = new ArrayList<>();

        for (ImageWithThumb imageWithThumb : imageWithThumbs) {
            ids.add(String.valueOf(imageWithThumb.getImageId()));
        }

        String text = message.getText();

        // allIds is copied before sorting; picture lookups call indexOf on it to find the
        // ImageWithThumb in the original list order.
        List<String> allIds = new ArrayList<>(ids);
        // An id whose marker is absent gets indexOf -1 and sorts first, and the loop below removes
        // it. Example: text 'a :7: b :3:' with images [3, 7, 9] sorts to [9, 7, 3] and is filtered
        // to [7, 3].
        sortByMarker(ids, text);

        Iterator<String> it = ids.iterator();

        while (it.hasNext()) {
            if (!text.contains(":" + it.next() + ":")) {
                it.remove();
            }
        }

        // If none of the images' markers appear in the text, the message falls back to a single
        // text view, as with an empty image list.
        if (ids.size() == 0) {
            ChatItemGeneral chatItemGeneral = new ChatItemGeneral(context);
            chatItemGeneral.doUpdate(message, false);
            this.addView(chatItemGeneral);
            return;
        }

        List<String> data = new ArrayList<>();

        // Only the first occurrence of each marker is used as a cut point. Text before the first
        // marker, between neighbouring markers and after the last marker is kept when
        // StringUtils.hasText accepts it. For 'a :7: b :3:' the cuts fall at 2, 5, 8 and 11, so
        // data becomes ['a ', '7', ' b ', '3'] and the empty tail is dropped.
        String start = text.substring(0, text.indexOf(":" + ids.get(0) + ":"));

        if (StringUtils.hasText(start)) {
            data.add(start);
        }

        data.add(ids.get(0));

        for (int i = 1; i < ids.size(); i++) {
            String previousMarker = ":" + ids.get(i - 1) + ":";
            String marker = ":" + ids.get(i) + ":";
            String txt = text.substring(text.indexOf(previousMarker) + previousMarker.length(), text.indexOf(marker));
            if (StringUtils.hasText(txt)) {
                data.add(txt);
            }
            data.add(ids.get(i));
        }

        String last = ":" + ids.get(ids.size() - 1) + ":";
        start = text.substring(text.indexOf(last) + last.length(), text.length());

        if (StringUtils.hasText(start)) {
            data.add(start);
        }

        // padTop, padBottom and padHorizontal start at 10dp and are overwritten for each view;
        // their final values also feed the single-child case below.
        int padTop = DensityUtils.dip2px(context, 10f);
        int padBottom = padTop;
        int padHorizontal = padBottom;
        // Whether the last added view is a text view
        boolean lastIsText = false;

        // Segments not found in ids become text views rendered through doUpdate(String), and ids
        // become picture views, in data order.
        for (int i = 0; i < data.size(); i++) {
            String segment = data.get(i);
            View view = null;
            if (!segment.equals("") && !ids.contains(segment)) {
                if (lastIsText) {
                    View firstView = getChildAt(getChildCount() - 1);
                    if (firstView instanceof ChatItemGeneral) {
                        ChatItemGeneral firstGeneralView = (ChatItemGeneral) firstView;
                        CharSequence firstText = firstGeneralView.getText();
                        firstGeneralView.setText(firstText.toString() + ":" + segment);
                    }
                }
                ChatItemGeneral chatItemGeneral = new ChatItemGeneral(context);
                chatItemGeneral.doUpdate(segment);
                this.addView(chatItemGeneral);
                view = chatItemGeneral;
                lastIsText = true;
            }
            if (ids.contains(segment)) {
                // j is the index in the original image list, so the picture gets the
                // ImageWithThumb whose id matched, whatever order the sort produced. The view is
                // added to the layout before doUpdate is called on it.
                int j = allIds.indexOf(segment);
                ChatItemPicture chatItemPicture = new ChatItemPicture(context);
                view = chatItemPicture;
                chatItemPicture.setPeer(peer);
                this.addView(chatItemPicture);
                chatItemPicture.doUpdate(imageWithThumbs.get(j), message.getRId());
                lastIsText = false;
            }
            // Padding depends on the position in data. The first view gets 10dp on top and sides
            // and 4dp below. Middle views get 0 on top, 4dp below and 10dp at the sides. The last
            // view gets 0 on top and 10dp below and at the sides. With ['a ', '7', ' b ', '3'] the
            // text 'a ' is padded 10/10/10/4 (left, top, right, bottom) and picture 3 is padded
            // 10/0/10/10.
            if (view != null) {
                if (i == 0) {
                    padHorizontal = DensityUtils.dip2px(context, 10f);
                    padBottom = DensityUtils.dip2px(context, 4f);
                    padTop = padHorizontal;
                } else {
                    if (i == data.size() - 1) {
                        padBottom = DensityUtils.dip2px(context, 10f);
                        padHorizontal = padBottom;
                    } else {
                        padBottom = DensityUtils.dip2px(context, 4f);
                        padHorizontal = DensityUtils.dip2px(context, 10f);
                    }
                    padTop = 0;
                }

                view.setPadding(padHorizontal, padTop, padHorizontal, padBottom);
            }
        }
        // A single child replaces the stacked padding. A picture gets 4dp on every side when
        // needPadding says so and none otherwise, and a text view gets 10dp on every side.
        if (getChildCount() == 1) {
            int padLeft;
            if (getChildAt(0) instanceof ChatItemPicture) {
                if (((ChatItemPicture) getChildAt(0)).needPadding()) {
                    padLeft = DensityUtils.dip2px(context, 4f);
                    padBottom = padLeft;
                    padTop = padBottom;
                } else {
                    padBottom = 0;
                    padLeft = 0;
                    padTop = padLeft;
                }
                padHorizontal = padTop;
            } else if (!(getChildAt(0) instanceof ChatItemGeneral)) {
                padLeft = padHorizontal;
            } else {
                padLeft = DensityUtils.dip2px(context, 10f);
                padBottom = DensityUtils.dip2px(context, 10f);
                padTop = padLeft;
                padHorizontal = padTop;
            }
            getChildAt(0).setPadding(padLeft, padTop, padHorizontal, padBottom);
        }
    }

    /**
     * Estimates the height of the layout doUpdate would build, with the same sorting, filtering
     * and splitting, and returns 0 for other message types. Each text segment counts its
     * ChatItemGeneral height minus that view's 10dp top and bottom padding. Each picture counts
     * its ChatItemPicture height as given. Every segment adds a 4dp gap above and below, and at
     * the end one pair of gaps is swapped for 10dp top and bottom.
     */
    public static int calculateContentViewHeight(Context context, Message message) {

        int h = 0;

        if (message.getType() != MessageType.TEXTMUTIIMAGE) {
            return h;
        }

        TextMutiImage textMutiImage = message.getTextMutiImage();

        String text = message.getText();

        List<ImageWithThumb> imageWithThumbs = textMutiImage.getImageWithThumbs();

        // The fallbacks match doUpdate: with no images, or with no marker found, the whole text is
        // measured as one ChatItemGeneral.
        if (imageWithThumbs.size() == 0) {
            return ChatItemGeneral.calculateContentViewHeight(context, text);
        }

        List<String> ids = new ArrayList<>();

        for (ImageWithThumb imageWithThumb : imageWithThumbs) {
            ids.add(String.valueOf(imageWithThumb.getImageId()));
        }

        List<String> allIds = new ArrayList<>(ids);
        sortByMarker(ids, text);

        Iterator<String> it = ids.iterator();

        while (it.hasNext()) {
            if (!text.contains(":" + it.next() + ":")) {
                it.remove();
            }
        }

        if (ids.size() == 0) {
            return ChatItemGeneral.calculateContentViewHeight(context, text);
        }

        List<String> data = new ArrayList<>();

        String start = text.substring(0, text.indexOf(":" + ids.get(0) + ":"));

        if (StringUtils.hasText(start)) {
            data.add(start);
        }

        data.add(ids.get(0));

        for (int i = 1; i < ids.size(); i++) {
            String previousMarker = ":" + ids.get(i - 1) + ":";
            String marker = ":" + ids.get(i) + ":";
            String txt = text.substring(text.indexOf(previousMarker) + previousMarker.length(), text.indexOf(marker));
            if (StringUtils.hasText(txt)) {
                data.add(txt);
            }
            data.add(ids.get(i));
        }

        String last = ":" + ids.get(ids.size() - 1) + ":";
        start = text.substring(text.indexOf(last) + last.length(), text.length());

        if (StringUtils.hasText(start)) {
            data.add(start);
        }

        int pad1 = DensityUtils.dip2px(context, 10f);
        int pad2 = DensityUtils.dip2px(context, 4f);

        for (String segment : data) {
            if (!segment.equals("") && !ids.contains(segment)) {
                h += ChatItemGeneral.calculateContentViewHeight(context, segment);
                h = h - pad1 * 2;
            }
            if (ids.contains(segment)) {
                // The picture height is looked up by the image's index in the original list, as in
                // doUpdate.
                h += ChatItemPicture.calculateContentViewHeight(context, imageWithThumbs.get(allIds.indexOf(segment)).getImageLocation());
                h = h - pad2 * 2;
            }
            h += pad2 * 2;
        }

        // Example with one text segment of height T and one picture of height P: the loop gives T
        // - 2*10dp + 2*4dp + P, and these two lines bring it to T + P.
        h = h + pad1 * 2;
        h = h - pad2 * 2;

        return h;
    }

    /**
     * Orders ids by where their marker first appears in the text, earliest first, and ids without
     * a marker get -1 and come before all others. Collections.sort is stable, so ties such as
     * several missing ids keep their list order. The subtraction cannot overflow because both
     * positions lie between -1 and the text length.
     */
    private static void sortByMarker(List<String> ids, final String text) {
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                return text.indexOf(":" + x + ":") - text.indexOf(":" + y + ":");
            }
        });
    }

    /**
     * Only forwards to LinearLayout; dispatchTouchEvent calls it for every event before any child
     * sees it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Each event goes first to this layout's own onTouchEvent. DOWN and MOVE then always go on to
     * the children, while UP goes on only after a press shorter than the system long-press
     * timeout. Other actions, such as CANCEL, are not forwarded, and returning true claims every
     * event for this layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // A long press is left to the popup list, so it does not reach the children
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    super.dispatchTouchEvent(event);
                }
                break;
        }
        return true;
    }

    /**
     * This view does not use the peer id; pictures get their peer from setPeer instead.
     */
    @Override
    public void setPeerId(int peerId) {

    }

    @Override
    public void setRight(boolean right) {

    }

    /**
     * Stores the message and rebuilds all children through doUpdate.
     */
    @Override
    public void doShow(Message message) {
        this.message = message;
        doUpdate(message);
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

    /**
     * Only views created by later doUpdate calls receive the new peer; existing pictures keep the
     * one they were given.
     */
    public void setPeer(Peer peer) {
        this.peer = peer;
    }
}
