/*
 * Renders a chat message whose text carries positional attachments (emoji or link codes, mentions
 * and images) as a vertical stack of text and picture child views, and can also compute that
 * stack's height without building any views. messageToReplaceInfo is the shared core: it splices
 * attachment text into the message text and cuts the result at image positions into ReplaceSegment
 * entries, returned inside a ReplaceInfo. doShow stores the message and calls doUpdate, which
 * needs setPeer to have been called first. doUpdate binds a popup menu whose actions go to the
 * listener fields, then builds a ChatItemGeneral or ChatItemPicture per segment with padding set
 * by its position. calculateContentViewHeight repeats the same padding rules as arithmetic, and
 * dispatchTouchEvent withholds the release of a long press from the children.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ShowSavePicture;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PicUtil;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.ImageUtils2;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds per-bind state only: every doUpdate rebuilds all children from the message passed in.
 */
public class ChatItemReplacedAttachment extends LinearLayout implements MessageDisplay {

    private Context context;
    private SuperAtListener onClickSuperAt;

    private Peer peer;
    private boolean isLocalPic;

    /**
     * Time in milliseconds of the last ACTION_DOWN, compared on ACTION_UP against the long-press
     * timeout.
     */
    private long downTime = 0;
    private Message message;
    /**
     * Created once in initView and rebound to each new message in doUpdate.
     */
    private PopupList popupList;

    /**
     * Read by the popup click callback at click time, so a listener set after doUpdate still
     * receives later menu clicks.
     */
    private PopupList.OnReplyItemClickListener onReplyItemClickListener;
    private PopupList.OnTagMessageItemClickListener tagMessageTag;
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;

    public ChatItemReplacedAttachment(Context context) {
        this(context, null);
    }

    public ChatItemReplacedAttachment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemReplacedAttachment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);


        // Built once per view; the click handling installed in doUpdate reads the listener fields
        // directly rather than relying on what is passed here.
        popupList = new PopupList(getContext(), true)
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(tagMessageTag)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);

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

    public void doUpdate(Message message) {
        removeAllViews();
        // Children are cleared before the type check, so a recycled view given a message of
        // another type ends up empty instead of showing the previous message's segments.
        if (message.getType() != MessageType.REPLACEATTEACHMENT) {
            return;
        }
        // peer must already be set or this dereference fails; a community is looked up only for
        // group peers and is null otherwise, and it feeds both the popup and mention display
        // names.
        final CommunityVM communityVM = peer.getPeerType() == PeerType.GROUP ? CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId()) : null;
        popupList.bindPic(this, message, new PopupList.AdapterPopupListListener() {
            @Override
            public boolean showPopupList(View view, View contentView, int position) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition,
                                         int position, String title) {
                final Context context = getContext();
                // Menu titles are matched against localized strings; each action is a separate if,
                // so only the title that matches acts, and copy returns before the remaining
                // checks.
                if (title.equals(context.getString(R.string.chat_popup_view_operation_item_super_at)) && onClickSuperAt != null) {
                    onClickSuperAt.onSuperAt(message);
                }

                if (title.equals(context.getString(R.string.chat_popup_view_operation_item_cancel_super_at)) && onClickSuperAt != null) {
                    onClickSuperAt.onCancelSuperAt(message);
                }


                if (title.equals(context.getResources().getString(R.string.chat_popup_view_operation_item_copy))) {
                    PopupList.defaultCopy(message, peer.getPeerId());
                    return;
                }

                if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(title)) {
                    if (onDeleteItemClickListener != null)
                        onDeleteItemClickListener.onDeleteItemClick(message);
                }

                if (onRevokeMessageItemClickListener != null && context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(title)) {
                    onRevokeMessageItemClickListener.onRevokeItemClick(message);

                }

                if (onReplyItemClickListener != null && context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(title)) {
                    onReplyItemClickListener.onReplyItemClick(message);
                }

                if (context.getResources().getString(R.string.chat_popup_view_operation_item_tag).equals(title)) {
                    if (tagMessageTag != null) {
                        tagMessageTag.onTagMessageClick(message);
                    } else {
                        Logger2.debug("tagMessageTag", "点击消息标签弹窗时，tagMessageTag = null");
                    }
                }
            }


            @Override
            public String formatText(View contextView, View contentView, int position, int dateState, String text) {
                return text;
            }

        }, context, communityVM);

        // Expands attachments and splits the text; segments are in display order, with type 0 for
        // text and type 1 for images.
        ReplaceInfo replaceInfo = messageToReplaceInfo(context, message, communityVM);

        List<Integer> imagePositions = replaceInfo.getImagePositions();
        List<String> imageUrls = replaceInfo.getImageUrls();
        List<ReplaceSegment> segments = replaceInfo.getSegments();
        List<ReplaceAttachment> attachments = replaceInfo.getAttachments();
        List<Integer> mentions = replaceInfo.getMentions();
        String text = replaceInfo.getText();
        // True if any image had a full path, which sends every image segment of this message down
        // the full-path branch below.
        boolean hasFullpath = replaceInfo.hasFullPath();

        // Start values only; each added child gets padding recomputed in the loop, and a lone
        // child gets it again after the loop.
        int paddingTop = DensityUtils.dip2px(context, 10);
        int paddingBottom = paddingTop;
        int paddingLeft = paddingBottom;
        int paddingRight = paddingLeft;

        for (int i = 0; i < segments.size(); i++) {
            ReplaceSegment segment = segments.get(i);
            String content = segment.getContent();
            View view = null;
            if (segment.getType() == 0) {
                ChatItemGeneral viewGeneral = new ChatItemGeneral(context);
                viewGeneral.setAnteMyDeptMessage(peer);
                viewGeneral.setPeerId(peer.getPeerId());
                viewGeneral.doUpdate(content);
                addView(viewGeneral);
                view = viewGeneral;
            } else if (1 == segment.getType()) {
                // imageUrls and attachments are appended in the same order, so this index selects
                // the matching attachment; duplicate URLs always resolve to the first one.
                int index = imageUrls.indexOf(content);
                ChatItemPicture picture = new ChatItemPicture(context);
                view = picture;
                picture.setPeer(peer);
                addView(picture);
                // With a full path the segment content is the path itself, and tapping the picture
                // opens it full screen.
                if (hasFullpath) {
                    picture.doUpdate(content, message);
                    picture.setOnClickListener(view1 -> showBigPic(((ChatItemPicture) view1).getPicView(), content));
                } else {
                    ReplaceAttachment attachment = attachments.get(index);
                    ImageWithThumb wrappedPic = attachment.getImageWithThumb();
                    // Without a usable thumbnail the loop continues, leaving this picture child
                    // added but without content or padding.
                    if (wrappedPic == null || wrappedPic == ImageWithThumb.NULL) {
                        continue;
                    }
                    picture.doUpdate(wrappedPic, message.getRId());
                }
            }
            // Example with three segments, values in dp as (left, top, right, bottom): first
            // (10,10,10,4), middle (10,0,10,4), last (10,0,10,10). Neighbours therefore sit 4 dp
            // apart, and the outer edges get 10 dp.
            if (view != null) {
                if (i == 0) {
                    paddingLeft = DensityUtils.dip2px(context, 10);
                    paddingTop = DensityUtils.dip2px(context, 10);
                    paddingRight = paddingLeft;
                    paddingBottom = DensityUtils.dip2px(context, 4);
                } else {
                    if (i == segments.size() - 1) {
                        paddingLeft = DensityUtils.dip2px(context, 10);
                        paddingBottom = DensityUtils.dip2px(context, 10);
                        paddingRight = paddingLeft;
                    } else {
                        paddingLeft = DensityUtils.dip2px(context, 10);
                        paddingBottom = DensityUtils.dip2px(context, 4);
                        paddingRight = paddingLeft;
                    }
                    paddingTop = 0;
                }
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

        // A lone child replaces the stacked padding: a picture goes edge to edge unless
        // needPadding asks for 4 dp on all sides, and text gets 10 dp on all sides.
        if (getChildCount() == 1) {
            if (getChildAt(0) instanceof ChatItemPicture) {
                boolean needPadding = ((ChatItemPicture) getChildAt(0)).needPadding();
                if (!needPadding) {
                    paddingTop = 0;
                    paddingBottom = 0;
                    paddingLeft = 0;
                    paddingRight = 0;
                } else {
                    paddingLeft = DensityUtils.dip2px(context, 4);
                    paddingRight = paddingLeft;
                    paddingTop = paddingLeft;
                    paddingBottom = paddingLeft;
                }
            } else if (getChildAt(0) instanceof ChatItemGeneral) {
                paddingLeft = DensityUtils.dip2px(context, 10);
                paddingRight = paddingLeft;
                paddingTop = paddingLeft;
                paddingBottom = paddingLeft;
            }
            getChildAt(0).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Writes back the unexpanded original text, because ReplaceInfo carries origin, together
        // with the collected mention ids; a null list becomes an empty list.
        message.setText(text);
        message.setMentions(mentions == null ? new ArrayList<>() : mentions);
    }


    /**
     * 将附件内容填入文本，并按图片位置切分为文字和图片片段
     */
    private static ReplaceInfo messageToReplaceInfo(Context context, Message message, CommunityVM communityVM) {
        List<ReplaceAttachment> replaceAttachmentList = message.getReplacedAttachments().getReplaceAttachmentList();
        // Ascending index order is what makes the running offset valid, since every replacement
        // shifts only the characters after it.
        Collections.sort(replaceAttachmentList, (lhs, rhs) -> Integer.compare(lhs.getIndex(), rhs.getIndex()));

        String origin = message.getText();
        StringBuilder builder = new StringBuilder(origin);
        List<Integer> mentions = new ArrayList<>();

        message.getMentions();
        List<ReplaceAttachment> attachments = new ArrayList<>();
        List<Integer> imagePositions = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        List<ReplaceAttachment> imageAttachments = new ArrayList<>();
        // Offset grows by (replacement length - 1) per replaced placeholder. Example: ":smile:"
        // replacing one character adds 6, so an attachment at original index 4 is applied at 10.
        int offset = 0;
        boolean hasFullpath = false;
        for (ReplaceAttachment attachment : replaceAttachmentList) {
            // Index -1 skips the attachment; the upper bound is checked against the builder's
            // current length, which grows as earlier replacements expand the text.
            if (attachment.getIndex() != -1 && attachment.getIndex() <= builder.length()) {
                switch (attachment.getTextReplaceType()) {
                    case EMOJI:
                    case LINK: {
                        String replace = ":" + attachment.getContentId() + ":";
                        int index = attachment.getIndex() + offset;
                        if (index > builder.length()) {
                            index = builder.length();
                        }
                        // If the clamped index equals the builder length, StringBuilder.replace
                        // clamps the end and the replacement is appended.
                        builder.replace(index, index + 1, replace);
                        offset += replace.length() - 1;
                    }
                    break;
                    case MENTION: {
                        // A content id that is not numeric throws NumberFormatException here, and
                        // this method does not catch it.
                        int userId = Integer.valueOf(attachment.getContentId());
                        // Integer.MAX_VALUE is shown as the all_member label and Integer.MAX_VALUE
                        // - 10 as the all_dept_member label; both ids are still recorded in
                        // mentions.
                        if (userId == Integer.MAX_VALUE) {
                            String replace = "@" + context.getResources().getString(R.string.all_member);
                            int index = attachment.getIndex() + offset;
                            if (index > builder.length()) {
                                index = builder.length();
                            }
                            builder.replace(index, index + 1, replace);
                            offset += replace.length() - 1;
                            mentions.add(userId);
                        } else if (userId == Integer.MAX_VALUE - 10) {
                            String replace = "@" + context.getResources().getString(R.string.all_dept_member);
                            int index = attachment.getIndex() + offset;
                            if (index > builder.length()) {
                                index = builder.length();
                            }
                            builder.replace(index, index + 1, replace);
                            offset += replace.length() - 1;
                            mentions.add(userId);
                        } else {
                            UserExVM userVM = UserManager.getInstance().findUserExVM(userId);
                            String replace = "@" + userId;
                            // Only a user that is found gets the placeholder replaced by a display
                            // name; otherwise the text and offset stay unchanged, but the id is
                            // still added to mentions.
                            if (userVM != UserExVM.Companion.getNULL()) {
                                replace = "@" + ChatUtils.getDisplayName(userVM, communityVM);
                                int index = attachment.getIndex() + offset;
                                if (index > builder.length()) {
                                    index = builder.length();
                                }
                                builder.replace(index, index + 1, replace);
                                offset += replace.length() - 1;
                            }
                            mentions.add(userId);
                        }
                    }
                    break;
                    case IMAGE: {
                        // Image placeholders are not replaced, so the offset is unchanged; the
                        // position is recorded in expanded-text coordinates, and the URL is the
                        // full path when present, else the content id.
                        int index = attachment.getIndex() + offset;
                        if (index > builder.length()) {
                            index = builder.length();
                        }
                        imagePositions.add(index);
                        imageAttachments.add(attachment);
                        if (StringUtils.hasText(attachment.getFullPath())) {
                            attachments.add(attachment);
                            imageUrls.add(attachment.getFullPath());
                            hasFullpath = true;
                        } else {
                            attachments.add(attachment);
                            imageUrls.add(attachment.getContentId());
                        }
                    }
                    break;
                }
            }
        }

        // Example: positions [3, 8] in a 12-character text give text [0,3), image 0, text [3,8),
        // image 1, and then text [8,12) from the block below; blank text pieces are dropped.
        List<ReplaceSegment> segments = new ArrayList<>();
        for (int i = 0; i < imagePositions.size(); i++) {
            Integer position = imagePositions.get(i);
            int start = position;
            int end = position;
            if (i == 0) {
                start = 0;
            } else {
                start = imagePositions.get(i - 1);
                end = position;
            }
            // If substring throws, the text piece and the image for this position are both
            // skipped, and only a warning is logged.
            try {
                String contentSegment = builder.substring(start, end);
                if (StringUtils.hasText(contentSegment)) {
                    segments.add(new ReplaceSegment(0, contentSegment));
                }
                segments.add(new ReplaceSegment(1, imageUrls.get(i)));
            } catch (Exception e) {
                Logger2.warn("ChatItemReplacedAttachment", message.getRId() + "  " + i + " 图片位置切割文字出现错误，" + "start " + start + " end:" + end + " " + "length:" + builder.length());
            }
        }
        // Adds the text after the last image, which the loop above never covers.
        if (imageAttachments.size() > 0) {
            int lastedIndex = imagePositions.get(imagePositions.size() - 1);
            int lastedEnd = builder.length();
            try {
                String lasted = builder.substring(lastedIndex, lastedEnd);
                if (StringUtils.hasText(lasted)) {
                    segments.add(new ReplaceSegment(0, lasted));
                }
            } catch (Exception e) {
                Logger2.warn("ChatItemReplacedAttachment", message.getRId() + " 图片位置切割文字出现错误 lasted，" + "start " + lastedIndex + " end:" + lastedEnd + " " + "length:" + builder.length());
            }
        }

        // attachments holds only images, so with no images the whole expanded text becomes a
        // single text segment, even when it is empty.
        if (attachments.size() == 0) {
            segments.add(new ReplaceSegment(0, builder.toString()));
        }
        return new ReplaceInfo(imagePositions, imageUrls, attachments, segments, mentions, origin, hasFullpath);
    }

    /**
     * Result of messageToReplaceInfo; imageUrls and attachments are index-aligned, and text is the
     * message text before expansion.
     */
    public static class ReplaceInfo {
        private List<ReplaceAttachment> attachments;
        private List<Integer> mentions;
        private List<Integer> imagePositions;
        private List<String> imageUrls;
        private List<ReplaceSegment> segments;
        private String text;
        private boolean hasFullPath;


        public ReplaceInfo(List<Integer> imagePositions, List<String> imageUrls,
                           List<ReplaceAttachment> attachments, List<ReplaceSegment> segments, List<Integer> mentions, String text, boolean hasFullPath) {
            super();
            this.mentions = new ArrayList<>();
            this.imagePositions = imagePositions;
            this.imageUrls = imageUrls;
            this.attachments = attachments;
            this.segments = segments;
            this.mentions = mentions;
            this.text = text;
            this.hasFullPath = hasFullPath;
        }

        public List<ReplaceAttachment> getAttachments() {
            return attachments;
        }

        public List<Integer> getMentions() {
            return mentions;
        }

        public String getText() {
            return text;
        }

        public List<Integer> getImagePositions() {
            return imagePositions;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public List<ReplaceSegment> getSegments() {
            return segments;
        }

        public boolean hasFullPath() {
            return hasFullPath;
        }
    }

    /**
     * A display piece: type 0 holds text, and type 1 holds an image full path or content id that
     * matches an entry of imageUrls.
     */
    public static class ReplaceSegment {
        private int type;
        private String content;

        public ReplaceSegment(int type, String content) {
            super();
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    private int getEndIndex(String origin, int end) {
        return String.valueOf(origin.charAt(end)).equals(" ") ? end + 1 : end;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handles the event on this view first, so its own touch handling sees every action
        // whatever the children do.
        onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // If the timeout were 500 ms, a 300 ms tap reaches the children as a click, but a
                // 700 ms press does not, so a child click does not fire after a long press.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                super.dispatchTouchEvent(event);
                break;
            // Other actions, including ACTION_CANCEL, are not forwarded to the children.
            default:
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving the following
        // events.
        return true;
    }


    @Override
    public void doShow(Message message) {
        // Stores the message and then rebuilds the children from it; setPeer must have been called
        // before this.
        this.message = message;
        doUpdate(message);
    }

    @Override
    public void setPeerId(int peerId) {
    }

    /**
     * Called from the popup for the super-at and cancel-super-at menu titles.
     */
    public void setOnClickSuperAt(SuperAtListener onClickSuperAt) {
        this.onClickSuperAt = onClickSuperAt;
    }

    public interface SuperAtListener {
        void onSuperAt(Message message);

        void onCancelSuperAt(Message message);
    }

    @Override
    public void setRight(boolean b) {

    }


    /**
     * Required before doShow or doUpdate: the peer type decides the community lookup, and the peer
     * id goes to children and to copy.
     */
    public void setPeer(Peer peer) {
        this.peer = peer;
    }


    private void showState(ReplaceAttachment attachment) {
        StringUtils.hasText(attachment.getFullPath());
    }


    /**
     * 消息显示大图
     */
    private void showBigPic(ImageView iv, String fullPath) {
        // Computes where the displayed drawable sits on screen, centred inside the view. Example:
        // view at x=100, width 300, drawable shown at width 200, so left = 100 + (300-200)/2 =
        // 150.
        int[] locInWin = new int[2];
        iv.getLocationInWindow(locInWin);

        int[] size = PicUtil.getDrawableShowSize(iv);
        int[] locInScreen = new int[2];
        iv.getLocationOnScreen(locInScreen);

        int left = locInScreen[0] + (iv.getWidth() - size[0]) / 2;
        int top = locInScreen[1] + (iv.getHeight() - size[1]) / 2;

        // The viewer receives the image id plus the on-screen rectangle, which lets it start from
        // the thumbnail's position.
        Intent intent = new Intent(getContext(), ShowSavePicture.class);
        intent.putExtra("originImageId", fullPath);
        intent.putExtra("arg_image_left", left);
        intent.putExtra("arg_image_top", top);
        intent.putExtra("arg_image_width", size[0]);
        intent.putExtra("arg_image_height", size[1]);

        // The cast needs the view's context to be an Activity, or a ClassCastException is thrown
        // after the viewer has started; passing 0, 0 turns off the default transition animation.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }


    /**
     * 计算包含文字和图片的布局的高度
     */
    public static int calculateContentViewHeight(Context context, Message message) {

        // Passing a null community only changes the mention names in the expanded text; the
        // segments are built the same way as in doUpdate.
        ReplaceInfo replaceInfo = messageToReplaceInfo(context, message, null);

        List<String> imageUrls = replaceInfo.getImageUrls();
        List<ReplaceSegment> segments = replaceInfo.getSegments();
        List<ReplaceAttachment> attachments = replaceInfo.getAttachments();
        boolean hasFullPath = replaceInfo.hasFullPath();

        int paddingTop = DensityUtils.dip2px(context, 10);
        int paddingBottom = paddingTop;
        int contentHeight = 0;
        int width = 0;
        int height = 0;

        for (int i = 0; i < segments.size(); i++) {
            ReplaceSegment segment = segments.get(i);
            String content = segment.getContent();
            int contentViewHeight = 0;
            if (segment.getType() == 0) {
                contentViewHeight = ChatItemGeneral.calculateContentViewHeight(context, content);
                contentHeight += contentViewHeight;
            } else if (1 == segment.getType()) {
                int index = imageUrls.indexOf(content);
                if (hasFullPath) {
                    // An image whose size cannot be read is measured as a 100 dp square before
                    // scaling.
                    ImageUtils2.ImageSize imageSize = ImageUtils2.getImageSize(content);
                    if (imageSize == null) {
                        width = DensityUtils.dip2px(context, 100);
                        height = width;
                    } else {
                        width = imageSize.getWidth();
                        height = imageSize.getHeight();
                    }
                    contentViewHeight = ChatItemPicture.calculateScaleSize(context, width, height).height();
                    contentHeight += contentViewHeight;
                } else {
                    ReplaceAttachment attachment = attachments.get(index);
                    ImageWithThumb wrappedPic = attachment.getImageWithThumb();
                    if (wrappedPic == null || wrappedPic == ImageWithThumb.NULL) {
                        continue;
                    }
                    contentViewHeight = ChatItemPicture.calculateContentViewHeight(context, wrappedPic.getImageLocation());
                    contentHeight += contentViewHeight;
                }
            }
            // Same per-position padding as doUpdate. Example at 1 px per dp: text 50 then image
            // 200 gives (10+50+4) + (0+200+10) = 274.
            if (i == 0) {
                paddingTop = DensityUtils.dip2px(context, 10);
                paddingBottom = DensityUtils.dip2px(context, 4);
            } else {
                if (i == segments.size() - 1) {
                    paddingBottom = DensityUtils.dip2px(context, 10);
                } else {
                    paddingBottom = DensityUtils.dip2px(context, 4);
                }
                paddingTop = 0;
            }

            // Padding is added for every segment, including an image skipped above for lacking a
            // thumbnail, which adds only its padding.
            contentHeight = contentHeight + paddingTop + paddingBottom;

        }
        // For a single segment, the padding added in the loop is removed and the lone-child
        // padding applied. Example: text 50 gives 10+50+4 = 64 in the loop, then 64-10-4+10+10 =
        // 70.
        if (segments.size() == 1) {
            ReplaceSegment segment = segments.get(0);
            int internalHeight = contentHeight - paddingTop - paddingBottom;
            if (1 == segment.getType()) {
                // width and height come from the last full-path image measured, and stay 0 when no
                // full-path image set them.
                boolean needPadding = ChatItemPicture.needPadding(context, width, height);
                if (!needPadding) {
                    paddingTop = 0;
                    paddingBottom = 0;
                } else {
                    paddingTop = DensityUtils.dip2px(context, 4);
                    paddingBottom = paddingTop;
                }
            } else if (segment.getType() == 0) {
                paddingTop = DensityUtils.dip2px(context, 10);
                paddingBottom = DensityUtils.dip2px(context, 10);
            }
            contentHeight = internalHeight + paddingTop + paddingBottom;
        }

        return contentHeight;
    }

    public void setTagMessageTag(PopupList.OnTagMessageItemClickListener tagMessageTag) {
        this.tagMessageTag = tagMessageTag;
    }
}
