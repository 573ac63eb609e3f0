/*
 * Builds the chat screen's bottom bar: a text input with send button, a row of function icons, and
 * a function area that switches between voice recording, emoji, a horizontal recent-photo strip
 * and a more panel, or is swapped for a customer-service bar. whichFunctionShow is the shared
 * state: showFunction, hideBottomView and the icon handlers write FUNCTION_* values,
 * showCustomerServiceState writes state codes, and getModelHeight and isFunctionHide read it. The
 * delete-key handler keeps mentionList and mentionArray in step with the text. Hosts call
 * setAddMoreIcons, register listeners, and call onDestroy.
 */
package io.jalnetix.chat.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.chat.PhotoLoadCallback;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.chat.activity.PhotoAlbumShowBigPhotoActivity;
import io.jalnetix.chat.adapter.PhotoGridAdapter;
import io.jalnetix.chat.custom.DiffuseCircleView;
import io.jalnetix.chat.file.recent.RecentPhotoPresenter;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.media.ImageLibraryObserver;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.custom.BarEditText;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.events.FileBuckListEvent;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.ExtAudioRecorder;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.ShortUrlUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天页面底部输入框和功能菜单的ViewGroup
 */
public class BottomView extends LinearLayout implements
        View.OnTouchListener, PhotoLoadCallback {

    /**
     * Fields from here to redEnvelopItemIV are filled by ButterKnife.inject in init, so they are
     * usable only after the constructor returns and must stay non-private for the injector to
     * assign them.
     */
    FaceGroupView faceGroupView;
    ViewGroup bottomFunctionView;
    BarEditText chatEditText;

    RelativeLayout recordHintLayout;
    RelativeLayout photoParentRL;
    ImageView photoSendPicBtn;
    LinearLayout iconLayout;
    ImageView btnSend;
    DiffuseCircleView iVRecords;
    LinearLayout moreIconsLl;
    TextView tvTime;
    TextView createVoteTv;
    TextView photoSelectedTV;
    TextView photoAlbumTV;
    TextView fileItemTv;
    TextView bottomQuoteMessageTV;
    ViewGroup inputParentLL;
    LinearLayout bottomViewLl;
    RecyclerView bottomViewPhotoRV;
    TextView redEnvelopItemIV;

    /**
     * Customer-service state codes passed to showCustomerServiceState; they are also stored in
     * whichFunctionShow, so their values (21 to 25 and 32) must not overlap the FUNCTION_* codes
     * (0 to 16).
     */
    public static final int CUSTOMER_SERVICE_STATE_UN_ACCESSED = 21;
    public static final int CUSTOMER_SERVICE_STATE_ACCESSED = 22;
    public static final int CUSTOMER_SERVICE_STATE_ASK_HELP = 23;
    public static final int CUSTOMER_SERVICE_STATE_ACCESS_CLOSED = 24;
    /**
     * Color resources for tinting the icon row and the input background; CANT_CLICK_STATE_COLOR
     * greys icons that are unavailable while replying to a message fragment.
     */
    private static final int NORMAL_STATE_COLOR = R.color.chat_function_checked_color;
    private static final int CANT_CLICK_STATE_COLOR = R.color.default_text_gray_hint_color;
    private static final int FIRE_AFTER_READ_BG_COLOR = R.color.chat_content_at_high_light_bg;
    private static final int FIRE_AFTER_READ_STATE_COLOR = R.color.chat_fire_after_read_txt_color;
    private static final int NORMAL_CET_BG_COLOR = R.color.chat_content_system_bg_color;
    public static final int CUSTOMER_CHAT = 21;
    public static final int CUSTOMER_SERVICE_STATE_INTERRUPT_STATE = 25;

    public static final int CUSTOMER_SERVICE_STATE_SELF_INITIATED_FEEDBACK = 32;
    
    /**
     * Delay before the function area is hidden when switching to the keyboard, and the duration
     * given to the height animator.
     */
    private static final long ANIMATION_DURATION = 150;
    /**
     * Values of whichFunctionShow for each panel, with FUNCTION_HIDE meaning no panel is open;
     * these differ from the child indices passed to setFunctionCheckedShow.
     */
    private static final int FUNCTION_SHOW_RECORD = 0;
    private static final int FUNCTION_SHOW_FACE = 1;
    private static final int FUNCTION_SHOW_KEYBOARD = 2;
    private static final int FUNCTION_SHOW_PHOTO = 3;
    private static final int FUNCTION_SHOW_MORE = 5;
    private static final int FUNCTION_HIDE = 16;
    private static final String TAG = "BottomView";

    private Activity activity;

    /**
     * The WAV file of the current voice recording, set by startRecord and reported by
     * stopAndSendRecord.
     */
    protected File fileRecord;

    /**
     * Children of bottomViewLl saved when the customer-service layout first replaces them, so
     * switchToChatGroup can put them back in the same order.
     */
    private List<View> inputGroupViewList = new ArrayList<View>();

    /**
     * Seconds counted during a recording: the timer task increments it once per second on the
     * timer's thread, the handler and onTouch read it, and stopTime resets it to 0.
     */
    int time = 0;

    /**
     * Touch position at ACTION_DOWN on the record button; moveX and moveY hold the absolute
     * distance from it on the latest ACTION_MOVE.
     */
    int downX = 0;

    int downY = 0;

    int moveX = 0;

    int moveY = 0;

    /**
     * Each icon click compares this with its own panel code to choose between opening and closing,
     * so a stale value makes a click toggle the wrong way.
     */
    private int whichFunctionShow = FUNCTION_HIDE;

    private ContentResolver photoAlbumContentResolver;

    /**
     * 是否为群聊
     */
    private boolean isGroup;
    /**
     * 是否显示 更多 morePictures
     */
    private boolean isAddMoreIcons;
    /**
     * Background of the input field, recolored in place by setChatEditBgMode; init casts it, so
     * the input's layout background has to be a GradientDrawable.
     */
    private GradientDrawable chatEditTextBgDrawable;

    private boolean isFireRead = false;

    /**
     * Pixel heights of the input row and of each panel; inputHeight is the last value returned by
     * getInputGroupHeight and is what isNewLine compares against.
     */
    private int inputHeight = 0;
    private int recordHeight = 0;
    private int faceHeight = 0;
    private int photoHeight = 0;
    private int moreHeight = 0;

    /**
     * Album item whose children feed the recent-photo strip; set from the first entry of
     * onGetPhotoPictureSuccess and grown at index 0 when the media observer reports a new image.
     */
    private RecentFileItem recentFileItem;
    private ItemDataBinder<RecentFileItem> itemItemDataBinder;
    private PhotoGridAdapter photoSelcedAdapter;
    private ImageLibraryObserver photoAlbumContentObserver;
    private OnSoftKeyboardDeleteListener onSoftKeyboradDeleteListener;
    private OnKeyboardShowListener onKeyboardShowListener;
    private OnATSymbolInputListener onATSymbolInputListener;
    private OnTextInputedListener onTextInputedListener;
    private OnTextInputChangedListener onTextChangedListener;
    private OnCustomerServiceListener onCustomerServiceListener;
    /**
     * isReplyMessage tracks whether a quote is attached; isReplyFragmentMessage, once set, blocks
     * the picture, camera, voice, file, red-envelope and more entries with a toast and greys their
     * icons.
     */
    private boolean isReplyMessage;
    private boolean isReplyFragmentMessage;
    private OnHintReplyModeListener hintReplyMode;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; context and layoutInflater are assigned before init because init
     * inflates the layout with them and the customer-service bar is inflated with them later.
     */
    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * The host Context must be an Activity. Order matters: ButterKnife.inject follows the inflate
     * so the fields exist, the mention collections are created before the key and text listeners
     * that read them, and addFunctionTab runs before iconLayoutChildClick, which attaches
     * listeners to the children it created. isGroup and isAddMoreIcons are still false here, so
     * the one-to-one icon row is built until setAddMoreIcons rebuilds it.
     */
    private void init() {
        layoutInflater.inflate(R.layout.chat_inputbar_item, this);
        ButterKnife.inject(this);

        activity = (Activity) getContext();
        mentionList = new ArrayList<Integer>();
        mentionArray = new SparseArray<String>();
        chatEditListener();
        addFunctionTab();
        iconLayoutChildClick();
        iVRecords.setOnTouchListener(this);
        faceGroupView.setEditText(chatEditText);

        // Emoji panel height is the sum of two dimensions; the voice, photo and more heights come
        // from resources or 90 dp, and showFunction assigns each as the function area's height.
        faceHeight = getResources().getDimensionPixelSize(R.dimen.hundred_sixty_dp)
                + getResources().getDimensionPixelSize(R.dimen.thirty_five_dip);
        photoHeight = getResources().getDimensionPixelSize(R.dimen.hundred_thirty_eight_dp);
        recordHeight = (int) getContext().getResources().getDimension(R.dimen.hundred_seventy_seven_dp);
        moreHeight = DensityUtils.dip2px(activity, 90);
        // Kept so later mode changes recolor this same drawable instead of replacing the
        // background.
        chatEditTextBgDrawable = (GradientDrawable) chatEditText.getBackground();
        setChatEditBgMode();

        // Registers a MediaStore observer for the life of this view; the host must call onDestroy
        // to unregister it.
        initPhotoView();

        listenMediaDB();
    }

    private void initPhotoView() {
        // Both photo-strip buttons only forward to the host listener, so clicks before
        // setOnFunctionTabClickListener do nothing.
        photoAlbumTV.setOnClickListener(v -> {
            if (onFunctionTabClickListener != null) {
                onFunctionTabClickListener.onPhotoAlbumClick();
            }
        });
        photoSendPicBtn.setOnClickListener(v -> {
            if (onFunctionTabClickListener != null) {
                onFunctionTabClickListener.onPhotoSendClick();
            }
        });
    }

    /**
     * 处理是否显示发送图片按钮的状态
     */
    public void dealSendPhotoState() {
        // Marks no panel as open and clears the icon highlight without touching layout, so the
        // next click on any panel icon opens that panel instead of closing it.
        whichFunctionShow = FUNCTION_HIDE;
        setFunctionCheckedShow(-1);
    }

    /**
     * Syncs the send button with the current text. With text present it also focuses the input,
     * moves the cursor to the end and opens the keyboard after 200 ms; with empty text the
     * keyboard is left alone.
     */
    public void initInputViewGroupState() {
        final String stringText = chatEditText.getStringText();
        if (!StringUtils.hasText(stringText)) {
            btnSend.setEnabled(false);
            btnSend.setImageResource(R.drawable.message_icon_send_n);
        } else {
            btnSend.setEnabled(true);
            btnSend.setImageResource(R.drawable.message_icon_send_s);
            chatEditText.postDelayed(() -> {
                chatEditText.requestFocus();
                chatEditText.setSelection(stringText.length());
                showKeyboard();
            }, 200);
        }
    }

    private void chatEditListener() {
        // Both the delete-key handler and the text watcher read mentionList, which init creates
        // before calling this.
        pressdOnSoftKeyboradDelete();
        chatEditTextWatcher();
    }

    public void setChatEditTextClickListener(OnClickListener listener) {
        chatEditText.setOnClickListener(listener);
    }

    private void chatEditTextWatcher() {
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted at start, so this fires for
                // a typed '@' but not for pasted or restored text of several characters.
                // isLoadDraft suppresses the callback once while setDraftText is replacing the
                // text and is cleared here.
                if (count == 1 && String.valueOf(s.charAt(start)).equals("@")) {
                    if (onATSymbolInputListener != null) {
                        if (isLoadDraft) {
                            isLoadDraft = false;
                        } else {
                            onATSymbolInputListener.onATSymbolInput();
                        }
                    }
                }
                // The host is notified on every change, before the send button is updated.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextInputChanged();
                }
                // Enabled state and icon of the send button are switched together on each change;
                // with text present the input also reclaims focus.
                if (!StringUtils.hasText(s)) {
                    btnSend.setEnabled(false);
                    btnSend.setImageResource(R.drawable.message_icon_send_n);
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setImageResource(R.drawable.message_icon_send_s);
                    chatEditText.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Caches the final text and tells the emoji panel whether there is any content,
                // then notifies the host.
                inputChatText = chatEditText.getStringText();
                faceGroupView.onTextContentChange(StringUtils.hasText(inputChatText));
                if (null != onTextInputedListener) {
                    onTextInputedListener.onTextInputed();
                }

            }
        });
    }

    /**
     * Bound to createVoteTv by the injector; forwarding is skipped while no host listener is set.
     */
    public void onClickVoteTv() {
        if (onFunctionTabClickListener != null) {
            onFunctionTabClickListener.onVoteClick();
        }
    }

    /**
     * Tints icon_iv of every child in the icon row with the given color, then reapplies the input
     * background for the current isFireRead flag.
     */
    public void changeFireReadStateMode(int textColorRes) {
        for (int i = 0; i < iconLayout.getChildCount(); i++) {
            View iconIV = iconLayout.getChildAt(i).findViewById(R.id.icon_iv);
            ViewCompat.setBackgroundTintList(iconIV, ColorStateList.valueOf(ContextCompat.getColor(activity, textColorRes)));
        }
        setChatEditBgMode();
    }

    /**
     * Both branches use a stroke width of px2dip(4f); in the normal branch stroke and fill share
     * NORMAL_CET_BG_COLOR, while the other branch uses distinct stroke and fill colors.
     */
    private void setChatEditBgMode() {
        if (isFireRead) {
            chatEditTextBgDrawable.setStroke(DensityUtils.px2dip(activity, 4f),
                    ContextCompat.getColor(activity, FIRE_AFTER_READ_STATE_COLOR));
            chatEditTextBgDrawable.setColor(ContextCompat.getColor(activity,
                    FIRE_AFTER_READ_BG_COLOR));
        } else {
            chatEditTextBgDrawable.setStroke(DensityUtils.px2dip(activity, 4f),
                    ContextCompat.getColor(activity, NORMAL_CET_BG_COLOR));
            chatEditTextBgDrawable.setColor(ContextCompat.getColor(activity, NORMAL_CET_BG_COLOR));
        }
    }

    private void pressdOnSoftKeyboradDelete() {
        // Runs for key events delivered to the field; it returns false in every path, so the
        // EditText still applies its own handling of the key after this code.
        chatEditText.setOnKeyListener((view, keyCode, event) -> {
            final int selectionStart = chatEditText.getSelectionStart();
            int length = chatEditText.getStringText().length();
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Two delete presses on an empty field within 800 ms leave reply mode; the first
                // press only records fPressedTime. Example: presses at t=1000 and t=1500 give 500
                // <= 800, so both times reset and setReplyMessage(false, ...) runs; presses at
                // 1000 and 2000 give 1000, which only resets the times so the next press starts a
                // new pair.
                if (chatEditText.getStringText().isEmpty()) {
                    if (fPressedTime == 0 && sPressedTime == 0) {
                        fPressedTime = System.currentTimeMillis();
                        return false;
                    } else {
                        sPressedTime = System.currentTimeMillis();
                        if (sPressedTime - fPressedTime <= 800) {
                            sPressedTime = 0;
                            fPressedTime = 0;
                            setReplyMessage(false, 0, "", null);
                            if (hintReplyMode != null) {
                                hintReplyMode.onHintReplyMode();
                            }
                        } else {
                            sPressedTime = 0;
                            fPressedTime = 0;
                        }
                    }
                }

                // When the cursor is at the end, the last entry of mentionList is the candidate;
                // otherwise getATEndPositon picks the last mention whose name appears before the
                // cursor.
                if (selectionStart > 0 && mentionList.size() > 0) {
                    String startText = getStart2SelectedText();
                    int indexAT = mentionList.size() - 1;
                    if (length != selectionStart) {
                        indexAT = getATEndPositon(startText);
                    }
                    int index = mentionList.get(indexAT);
                    // A missing name becomes the literal text "null" so the lookup never yields
                    // null for the checks below.
                    String at = mentionArray.get(index) == null ? "null"
                            : mentionArray.get(index);
                    // If the text before the cursor ends with the mention name, the whole name is
                    // removed at once. Example: mentionArray {7: "@Ann"}, text "hi @Ann" with
                    // cursor 7: characters 3 to 7 are deleted, leaving "hi ".
                    if (startText.length() > 0 && startText.endsWith(at)) {

                        int length1 = at.length();

                        chatEditText.getText().delete(selectionStart - length1, selectionStart);
                        // mentionArray holds one name per id while mentionList can repeat it, so
                        // the name leaves the map only when no copy remains in the text; the list
                        // entry is removed either way.
                        if (!chatEditText.getText().toString().contains(at)) {
                            mentionArray.remove(index);
                            mentionList.remove(indexAT);
                        } else {
                            mentionList.remove(indexAT);
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Scans mentionList from its last entry back and returns the index of the first one whose name
     * occurs anywhere in startText; if none matches it returns 0, so the first mention becomes the
     * candidate.
     */
    private int getATEndPositon(String startText) {
        int lastIndexTemp = 0;
        for (int i = mentionList.size(); i > 0; i--) {
            int index = mentionList.get(i - 1);
            String at = mentionArray.get(index);
            if (startText.contains(at)) {
                return i - 1;
            }
        }
        return lastIndexTemp;
    }

    /**
     * Inserts at the selection end; atAction adds a leading '@', and both forms end in a space.
     * The mention is not recorded here; callers use addToMentoinList for that.
     */
    public void insertAT(String name, boolean atAction) {
        int start = chatEditText.getSelectionEnd();
        String insertString;
        if (atAction) {
            insertString = "@" + name + " ";
        } else {
            insertString = name + " ";
        }
        chatEditText.getEditableText().insert(start, insertString);
        chatEditText.requestFocus();
    }

    /**
     * Removes the range from..to, then inserts the span at the selection end as it stands after
     * that removal.
     */
    public void setAnteChooseText(SpannableString spanString, int from, int to) {
        chatEditText.getEditableText().replace(from, to, "");
        int selection = chatEditText.getSelectionEnd();
        chatEditText.getEditableText().insert(selection, spanString);
        chatEditText.requestFocus();
    }

    /**
     * Setting empty text runs the watcher, which disables the send button.
     */
    public void clearInput() {
        chatEditText.setText("");
    }

    /**
     * The editor-action listener returns true for every action, so the IME action is consumed and
     * no default handling follows.
     */
    private void registerSendMessage() {
        chatEditText.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEND
                    && actionId != EditorInfo.IME_ACTION_DONE
                    && event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                event.getAction();
            }
            return true;
        });
    }

    /**
     * 初始化输入框底部的功能标签项 图标
     */
    private void addFunctionTab() {
        // Icons after the first get a left margin of one sixteenth of the display width, e.g. 67
        // px on a 1080 px display. Group order is @, emoji, picture, camera, voice; one-to-one
        // order is emoji, picture, camera, file, voice. Either way the optional plus lands at
        // index 5, which setFunctionCheckedShow and iconLayoutChildClick rely on.
        final int length = DensityUtils.getDisplayWidth(activity) / 16;
        if (isGroup) {
            addIconView(R.drawable.message_icon_ante, 0);
            addIconView(R.drawable.message_icon_expression_1_n, length);
            // In reply-fragment mode the group picture, camera and voice icons use their
            // unavailable drawables.
            if (isReplyFragmentMessage) {
                addIconView(R.drawable.message_icon_picture_no, length);
                addIconView(R.drawable.message_icon_photograph_no, length);
                addIconView(R.drawable.message_icon_voice_no, length);
            } else {
                addIconView(R.drawable.message_icon_picture_1_n, length);
                addIconView(R.drawable.message_icon_photograph_1_n, length);
                addIconView(R.drawable.message_icon_voice_1_n, length);

            }
        } else {
            addIconView(R.drawable.message_icon_expression_1_n, 0);
            addIconView(R.drawable.message_icon_picture_1_n, length);
            addIconView(R.drawable.message_icon_photograph_1_n, length);
            addIconView(R.drawable.message_icon_file_1_n, length);
            addIconView(R.drawable.message_icon_voice_1_n, length);
        }

        // 加号 是否显示 判断
        if (isAddMoreIcons) {
            if (isReplyFragmentMessage) {
                addIconView(R.drawable.message_icon_add_no, length);
            } else {
                addIconView(R.drawable.message_icon_add_n, length);
            }
        }
    }

    /**
     * Each icon is a fresh inflate with layout weight 1.0, so icons share the row width; the
     * drawable is set as icon_iv's background, which is what the tint calls later target.
     */
    private void addIconView(int imageViewBg, int marginLeft) {
        View iconView = View.inflate(activity, R.layout.chat_message_icon_voice_item, null);
        iconView.findViewById(R.id.icon_iv).setBackgroundResource(imageViewBg);
        LinearLayout.LayoutParams iconLayoutP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        iconLayoutP.setMargins(marginLeft, 0, 0, 0);
        iconView.setLayoutParams(iconLayoutP);
        iconView.setPadding(DensityUtils.dip2px(activity, 5),
                DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5),
                DensityUtils.dip2px(activity, 5));
        iconLayout.addView(iconView);
    }

    /**
     *
     * 设置选中的Icon
     *
     */
    public void setFunctionCheckedShow(int index) {
        // index is the child to highlight, or -1 for none. Outside reply-fragment mode every other
        // icon gets NORMAL_STATE_COLOR. In reply-fragment mode with index 0, 1 or -1, only the
        // first two icons keep the normal color and the rest are greyed; with index 2 to 5 nothing
        // is greyed. Example: index 1 in that mode colors child 1 as selected, child 0 normal and
        // children 2 to 5 grey.
        for (int i = 0; i < iconLayout.getChildCount(); i++) {
            View textview = iconLayout.getChildAt(i)
                    .findViewById(R.id.icon_iv);
            int color = NORMAL_STATE_COLOR;
            if (i == index) {
                color = R.color.chat_function_default_color;
            } else {
                if (!isReplyFragmentMessage) {
                    color = NORMAL_STATE_COLOR;
                } else {
                    if (index == 0) {
                        if (i != 1) {
                            color = CANT_CLICK_STATE_COLOR;
                        }
                    } else if (index == 1) {
                        if (i != 0) {
                            color = CANT_CLICK_STATE_COLOR;
                        }
                    } else if (index == -1) {
                        if (i != 0 && i != 1) {
                            color = CANT_CLICK_STATE_COLOR;
                        }
                    }
                }
            }
            // 下标五，是加号。
            if (i == 5) {
                // The plus icon also swaps its drawable: the selected image when index is 5,
                // otherwise the normal or unavailable image depending on reply-fragment mode.
                if (index == 5) {
                    textview.setBackgroundResource(R.drawable.message_icon_add_s);
                } else {
                    if (isReplyFragmentMessage) {
                        textview.setBackgroundResource(R.drawable.message_icon_add_no);
                    } else {
                        textview.setBackgroundResource(R.drawable.message_icon_add_n);
                    }
                }
            }
            ViewCompat.setBackgroundTintList(textview, ColorStateList.valueOf(ContextCompat.getColor(activity, color)));
        }
    }

    /**
     * Needs recentFileItem, so before the first successful photo load it does nothing. The binder
     * and adapter are created once and the adapter keeps the child list it got then; later calls
     * only reattach the layout manager, adapter and listeners to the RecyclerView.
     */
    private void initAdapter() {
        if (recentFileItem == null) {
            return;
        }
        if (itemItemDataBinder == null) {
            itemItemDataBinder = new ItemDataBinder() {

                @Override
                public void setBindingVariable(ViewDataBinding viewDataBinding, Object item, int position) {
                    bindVariable(viewDataBinding, (RecentFileItem) item, position);
                }

                @Override
                public int getLayoutRes(Object item) {
                    return layoutFor((RecentFileItem) item);
                }

                public void bindVariable(ViewDataBinding binding, RecentFileItem item, int position) {
                    // 33 为布局中 item 变量的 BR id
                    binding.setVariable(33, item);
                }

                public int layoutFor(RecentFileItem item) {
                    return R.layout.chat_bottomview_photo_rv_item;
                }

            };
        }
        if (photoSelcedAdapter == null) {
            photoSelcedAdapter = new PhotoGridAdapter(itemItemDataBinder);
            photoSelcedAdapter.setContext(activity);
            photoSelcedAdapter.setDatas(recentFileItem.getChild());
            setSendPhotoSizeText();
        }
        bottomViewPhotoRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bottomViewPhotoRV.setAdapter(photoSelcedAdapter);
        // Asks the parent chain not to intercept touches, so an enclosing view does not take over
        // the strip's horizontal scrolling.
        bottomViewPhotoRV.requestDisallowInterceptTouchEvent(true);
        photoSelcedAdapter.setOnSelectionChangedListener(item -> setSendPhotoSizeText());
        // The sticky event is posted before the activity starts so the big-photo screen can read
        // the bucket list once created; Position is the tapped item's index in the adapter.
        photoSelcedAdapter.setOnItemClickHandler(item -> {
            Intent intent = new Intent(activity, PhotoAlbumShowBigPhotoActivity.class);
            intent.putExtra("Position", AlbumUtils.indexOfRecentItem(photoSelcedAdapter.getItems(), item));
            EventBusUtils.postSticky(new FileBuckListEvent(AlbumUtils.getBucketsOf(recentFileItem)));
            activity.startActivity(intent);
        });

    }

    /**
     * 为发送图片按钮 设置文字
     */
    public void setSendPhotoSizeText() {
        // The selection lives statically in PhotoAlbumActivity, so picks made in the full album
        // and in this strip share one list. Example: 3 selected buckets give count 3 and their
        // summed size through FileBucket.formatSize in the photo_album_selected_num text, and the
        // send icon switches to its active image; with none selected the label hides.
        if (PhotoAlbumActivity.getSelectedFileBuckets().size() != 0) {
            photoSelectedTV.setVisibility(VISIBLE);
            long totalSendImageSize = AlbumUtils.sumBucketSize(PhotoAlbumActivity.getSelectedFileBuckets());
            photoSelectedTV.setText(activity.getString(R.string.photo_album_selected_num,
                    PhotoAlbumActivity.getSelectedFileBuckets().size(),
                    FileBucket.formatSize(totalSendImageSize)));
            photoSendPicBtn.setImageResource(R.drawable.message_icon_send_s);
        } else {
            photoSelectedTV.setVisibility(GONE);
            photoSendPicBtn.setImageResource(R.drawable.message_icon_send_n);
        }
        if (photoSelcedAdapter != null) {
            photoSelcedAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Clears the icon highlight before opening the keyboard and then tells the host it is
        // shown.
        setFunctionCheckedShow(-1);
        showFunction(FUNCTION_SHOW_KEYBOARD);
        if (onKeyboardShowListener != null)
            onKeyboardShowListener.onKeyboardShow(true);
    }

    /**
     * 清除图片选择状态
     */
    private void setPhotoGone() {
        // Called by the voice, emoji and photo cases of showFunction, so opening any of them
        // discards photos picked earlier.
        PhotoAlbumActivity.clearSelectedFileBuckets();
    }

    /**
     * 初始化客服聊天部分的底部输入框布局
     */
    private void initCustomerServiceLl() {
        // Runs once, from switchToFeedbackGroup. It saves the current chat children before
        // removing them so they can be swapped back later; isCustomerMode set here gates every
        // customer-service method below.
        isCustomerMode = true;
        for (int i = 0; i < bottomViewLl.getChildCount(); i++) {
            inputGroupViewList.add(bottomViewLl.getChildAt(i));
        }
        bottomViewLl.removeAllViews();
        feedbackGroupRootView = layoutInflater.inflate(R.layout.chat_bottomview_customer_service_item, null);
        bottomViewLl.addView(feedbackGroupRootView);
        chatBottomViewServiceTv = feedbackGroupRootView.findViewById(R.id.chatBottomViewServiceTv);
        chatBottomViewServiceBtn = feedbackGroupRootView.findViewById(R.id.chatBottomViewServiceBtn);
        // The button starts idle at progress 0; a click disables it until the host reports success
        // or failure through the chatBottomViewServiceBtn methods.
        chatBottomViewServiceBtn.setIndeterminateProgressMode(true);
        chatBottomViewServiceBtn.setProgress(0);
        chatBottomViewServiceBtn.setOnClickListener(view -> {
            if (onCustomerServiceListener != null) {
                chatBottomViewServiceBtn.setClickable(false);
                onCustomerServiceListener.onClickAskHelpBtn(chatBottomViewServiceBtn);
            }
        });
    }

    /**
     * 将当前的聊天底部输入框布局替换为反馈底部输入框布局
     */
    public void switchToFeedbackGroup() {
        // measure(0, 0) uses unspecified size specs and so gives the layout's natural height,
        // cached as currentBottomHeight for getBottomHeight.
        if (feedbackGroupRootView == null) {
            initCustomerServiceLl();
        }
        bottomViewLl.removeAllViews();
        bottomViewLl.addView(feedbackGroupRootView);
        bottomViewLl.measure(0, 0);
        currentBottomHeight = bottomViewLl.getMeasuredHeight();
    }

    /**
     * 恢复到之前的普通的聊天底部输入框布局
     */
    public void switchToChatGroup() {
        // Does nothing until switchToFeedbackGroup has saved the chat children.
        if (inputGroupViewList == null || inputGroupViewList.size() <= 0) {
            return;
        }

        bottomViewLl.removeAllViews();
        for (int i = 0; i < inputGroupViewList.size(); i++) {
            bottomViewLl.addView(inputGroupViewList.get(i));
        }
        bottomViewLl.measure(0, 0);
        currentBottomHeight = bottomViewLl.getMeasuredHeight();
        chatEditText.requestFocus();
    }


    public void chatBottomViewServiceBtnStateSuccess() {
        if (!isCustomerMode) {
            return;
        }
        chatBottomViewServiceBtn.setClickable(true);
    }

    public void chatBottomViewServiceAccessing() {
        if (!isCustomerMode) {
            return;
        }
        chatBottomViewServiceBtn.setClickable(false);
        // Disables the button and moves it off progress 0 while an access request is pending.
        chatBottomViewServiceBtn.setProgress(50);
    }

    /**
     * Ignored unless the customer-service layout is in place. isInterruptState is set before the
     * switch, so it reflects the newest code even when no case matches. The code is then stored in
     * whichFunctionShow, making getModelHeight return the cached height for that state and
     * isFunctionHide return true; the closed state also hides this whole view.
     */
    public void showCustomerServiceState(int currentState, String serviceUserAvatarAndName) {
        if (!isCustomerMode) {
            return;
        }

        isInterruptState = (currentState == CUSTOMER_SERVICE_STATE_INTERRUPT_STATE);

        switch (currentState) {
            case CUSTOMER_SERVICE_STATE_UN_ACCESSED:
                setServicesUnAccessed();
                break;
            case CUSTOMER_SERVICE_STATE_ACCESSED:
                setServiceStateAccessed(serviceUserAvatarAndName);
                break;
            case CUSTOMER_SERVICE_STATE_ASK_HELP:
                setServiceStateAskHelp(serviceUserAvatarAndName);
                break;
            case CUSTOMER_SERVICE_STATE_ACCESS_CLOSED:
                setServiceStateClose();
                setVisibility(GONE);
                break;
            case CUSTOMER_SERVICE_STATE_SELF_INITIATED_FEEDBACK:
                setServiceStateSelfInitiatedFeedBack();
                break;
            case CUSTOMER_SERVICE_STATE_INTERRUPT_STATE:
                setServiceStateCanInterrupt(serviceUserAvatarAndName);
                break;
			default:
				break;
        }

        Logger2.info(TAG, "currentState = " + currentState);
        whichFunctionShow = currentState;
    }

    /**
     * Self-initiated, un-accessed and accessed states share the access height; ask-help and
     * interrupt, which both show text plus a button, share the ask-help height; closed gives 0,
     * and FUNCTION_* values fall back to the input row height.
     */
    public int getModelHeight() {
        switch (whichFunctionShow) {
            case CUSTOMER_SERVICE_STATE_SELF_INITIATED_FEEDBACK:
            case CUSTOMER_SERVICE_STATE_UN_ACCESSED:
            case CUSTOMER_SERVICE_STATE_ACCESSED:
                return getFeedbackAccessViewHeight();
            case CUSTOMER_SERVICE_STATE_ASK_HELP:
            case CUSTOMER_SERVICE_STATE_INTERRUPT_STATE:
                return getFeedbackAskHelpViewHeight();
            case CUSTOMER_SERVICE_STATE_ACCESS_CLOSED:
                return 0;
            default:
                return getInputGroupHeight();
        }
    }

    /**
     * feedbackGroupRootView and its text and button exist only after initCustomerServiceLl, which
     * is why isCustomerMode guards every method that touches them.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private View feedbackGroupRootView;
    private TextView chatBottomViewServiceTv;
    private CircularProgressButton chatBottomViewServiceBtn;
    private int currentBottomHeight;
    private boolean isCustomerMode;
    private boolean isInterruptState;

    /**
     * Shows only the accept button. The access height is measured on first use and then reused, so
     * it reflects whichever access-height state ran first.
     */
    private void setServicesUnAccessed() {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "显示未接入的状态。");
        chatBottomViewServiceTv.setVisibility(GONE);
        chatBottomViewServiceBtn.setVisibility(VISIBLE);
        chatBottomViewServiceBtn.setText(context.getString(R.string.chat_message_service_accessed_btn));
        chatBottomViewServiceBtn.setIdleText(context.getString(R.string.chat_message_service_accessed_btn));
        if (feedbackAccessHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackAccessHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackAccessHeight;
    }

    /**
     * Re-enables the button and sets progress -1, then after 500 ms returns it to progress 0 with
     * the accept label so a new tap can retry.
     */
    public void chatBottomViewServiceBtnStateFailure() {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "接入失败，还原成接入前的状态。");
        chatBottomViewServiceBtn.setClickable(true);
        chatBottomViewServiceBtn.setProgress(-1);
        chatBottomViewServiceBtn.postDelayed(() -> {
            chatBottomViewServiceBtn.setProgress(0);
            chatBottomViewServiceBtn.setText(context.getString(R.string.chat_message_service_accessed_btn));
            chatBottomViewServiceBtn.setIdleText(context.getString(R.string.chat_message_service_accessed_btn));
        }, 500);
    }

    /**
     * Same recovery as the access failure, but the idle label becomes the interrupt text.
     */
    public void chatBottomViewServiceBtnInterruptFailure() {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "抢接失败，还原成抢接前的状态。");
        chatBottomViewServiceBtn.setClickable(true);
        chatBottomViewServiceBtn.setProgress(-1);
        chatBottomViewServiceBtn.postDelayed(() -> {
            chatBottomViewServiceBtn.setProgress(0);
            chatBottomViewServiceBtn.setText(context.getString(R.string.chat_message_service_interrupt_btn));
            chatBottomViewServiceBtn.setIdleText(context.getString(R.string.chat_message_service_interrupt_btn));
        }, 500);
    }

    /**
     * Shows the name of whoever accepted in the text view and hides the button; shares the cached
     * access height.
     */
    public void setServiceStateAccessed(String operator) {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "显示已有人接入的状态，接入者 = " + operator);
        chatBottomViewServiceTv.setVisibility(VISIBLE);
        chatBottomViewServiceTv.setText(activity.getString(R.string.chat_message_service_accessed_text, operator));
        chatBottomViewServiceBtn.setVisibility(GONE);

        if (feedbackAccessHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackAccessHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackAccessHeight;
    }

    /**
     * Shows the requester's name plus an idle accept button; its height is cached in
     * feedbackAskHelpHeight, shared with the interrupt state.
     */
    public void setServiceStateAskHelp(String operator) {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "显示发起求助的状态，求助者 = " + operator);
        chatBottomViewServiceTv.setVisibility(VISIBLE);
        chatBottomViewServiceTv.setText(activity.getString(R.string.chat_message_service_ask_help_text, operator));
        chatBottomViewServiceBtn.setVisibility(VISIBLE);
        chatBottomViewServiceBtn.setProgress(0);
        chatBottomViewServiceBtn.setText(context.getString(R.string.chat_message_service_accessed_btn));
        chatBottomViewServiceBtn.setIdleText(context.getString(R.string.chat_message_service_accessed_btn));
        if (feedbackAskHelpHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackAskHelpHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackAskHelpHeight;
    }

    /**
     * Same layout as ask-help, but the button carries the interrupt label;
     * showCustomerServiceState also sets isInterruptState for this state.
     */
    public void setServiceStateCanInterrupt(String operator) {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "显示可以抢接的状态，接入者 = " + operator);
        chatBottomViewServiceTv.setVisibility(VISIBLE);
        chatBottomViewServiceTv.setText(activity.getString(R.string.chat_message_service_accessed_text, operator));
        chatBottomViewServiceBtn.setVisibility(VISIBLE);
        chatBottomViewServiceBtn.setProgress(0);
        chatBottomViewServiceBtn.setText(context.getString(R.string.chat_message_service_interrupt_btn));
        chatBottomViewServiceBtn.setIdleText(context.getString(R.string.chat_message_service_interrupt_btn));
        if (feedbackAskHelpHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackAskHelpHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackAskHelpHeight;
    }

    /**
     * Fixed text with no button; shares the cached access height.
     */
    public void setServiceStateSelfInitiatedFeedBack() {
        if (!isCustomerMode) {
            return;
        }
        Logger2.info(TAG, "显示自己即是客服又是用户的状态。");
        chatBottomViewServiceTv.setVisibility(VISIBLE);
        chatBottomViewServiceTv.setText(activity.getString(R.string.chat_message_service_self_initiated_feedback_text));
        chatBottomViewServiceBtn.setVisibility(GONE);
        if (feedbackAccessHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackAccessHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackAccessHeight;
    }

    /**
     * Hides the button, sets the closed text and removes any compound drawables from the text
     * view; this state has its own height cache.
     */
    public void setServiceStateClose() {
        if (!isCustomerMode) {
            return;
        }
        chatBottomViewServiceBtn.setVisibility(GONE);
        chatBottomViewServiceTv.setText(activity.getString(R.string.chat_message_service_closed_text));
        chatBottomViewServiceTv.setCompoundDrawables(null, null, null, null);
        if (feedbackCloseHeight <= 0) {
            feedbackGroupRootView.measure(0, 0);
            feedbackCloseHeight = feedbackGroupRootView.getMeasuredHeight();
        }
        currentBottomHeight = feedbackCloseHeight;
    }

    private static class MediaStoreHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * The observer is created only once, so repeated calls register at most one.
     */
    private void listenMediaDB() {
        if (photoAlbumContentObserver == null) {
            MediaStoreHandler contentHandler = new MediaStoreHandler();
            photoAlbumContentObserver = new ImageLibraryObserver(contentHandler);
            photoAlbumContentResolver = activity.getContentResolver();
            registerContentObserver();
        }
    }

    /**
     * Watches the external images table without descendants. On each change it builds a bucket
     * from that uri and inserts it at index 0 of both the adapter and recentFileItem, keeping the
     * two lists aligned. Changes before the strip's adapter exists are ignored, and a null bucket
     * is only logged.
     */
    private void registerContentObserver() {
        if (photoAlbumContentObserver == null) {
            return;
        }
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        photoAlbumContentResolver.registerContentObserver(uri, false, photoAlbumContentObserver);
        photoAlbumContentObserver.setListener(() -> {
            FileBucket bucket = AlbumUtils.buildBucketFromUri(uri, activity, photoAlbumContentResolver);
            if (bucket == null) {
                Logger.e("通过uri 得到FileBucket 为null。");
                return;
            }
            if (photoSelcedAdapter == null) {
                return;
            }
            RecentFileItem fileItem = new RecentFileItem(null, 1);
            fileItem.setFileBucket(bucket);
            photoSelcedAdapter.addData(fileItem, 0);
            recentFileItem.addChild(0, fileItem);
            photoSelcedAdapter.notifyDataSetChanged();
            Logger.e(bucket.toString());
        });
    }

    public interface OnSoftKeyboardDeleteListener {

    }

    /**
     * The host must call this when the screen ends; it unregisters from the resolver, drops the
     * listener and nulls the observer, so a second call does nothing.
     */
    public void onDestroy() {
        if (photoAlbumContentObserver != null) {
            photoAlbumContentResolver.unregisterContentObserver(photoAlbumContentObserver);
            photoAlbumContentObserver.setListener(null);
            photoAlbumContentObserver = null;
        }
    }

    /**
     * 设置其底部布局不可见。
     */
    public void setBottomViewGone() {
        // Removes the current children and forces bottomViewLl to zero height; the cast requires
        // its layout params to be LinearLayout ones.
        bottomViewLl.removeAllViews();
        LinearLayout.LayoutParams layoutParams = (LayoutParams) bottomViewLl.getLayoutParams();
        layoutParams.height = 0;
        bottomViewLl.setLayoutParams(layoutParams);
        bottomFunctionView.setVisibility(View.GONE);
    }

    public interface OnKeyboardShowListener {
        void onKeyboardShow(boolean isShow);
    }

    public interface OnCustomerServiceListener {
        void onClickAskHelpBtn(CircularProgressButton circularProgressButton);
    }

    /**
     * Host callbacks for the icon row and panels; toggle methods receive true when the click
     * opened the panel and false when it closed it.
     */
    public interface OnFunctionTabClickListener {

        void onVoiceToggle(boolean isVoiceDisplay);
        
        void onExpressionToggle(boolean isExpressionDisplay);
        
        void onPictureToggle(boolean isPictureDisplay);
        
        void onPhotographClick();
        
        void onFileClick();

        void onAnteClick(int selectionEnd);
        
        void onAddMoreToggle(boolean isAddMoreToggle);

        /**
         * 点击发送红包 icon
         */
        void onRedEnvelopeClick();

        /**
         * 点击相册底部布局里面相册
         */
        void onPhotoAlbumClick();

        /**
         * 点击发送 底部相册里面的图片
         */
        void onPhotoSendClick();

        /**
         * 点击投票
         */
        void onVoteClick();

        void onReplyToggle(boolean isReplyDisplay);
    }

    /**
     * Appends the id even if already present and maps it to the name, so repeated mentions of one
     * person give repeated list entries but one map entry.
     */
    public void addToMentoinList(int senderId, String name) {
        mentionList.add(senderId);
        mentionArray.put(senderId, name);
    }

    /**
     * Returns a new list without duplicate ids in first-seen order, e.g. [5, 9, 5] gives [5, 9].
     */
    public ArrayList<Integer> getMentionList() {
        ArrayList<Integer> distinctIds = new ArrayList<>();
        for (Integer i : mentionList) {
            if (!distinctIds.contains(i)) {
                distinctIds.add(i);
            }
        }
        return distinctIds;
    }
    
    public SparseArray<String> getMentionArray() {
        return mentionArray;
    }
    
    /**
     * Stores the given list itself, so later mention adds and deletes change the caller's list.
     */
    public void setMentionList(ArrayList<Integer> mentionList) {
        this.mentionList = mentionList;
    }

    /**
     * Clears both structures together so ids and names stay in step.
     */
    public void clearMentionList() {
        mentionList.clear();
        mentionArray.clear();
    }

    public boolean isInterruptState() {
        return isInterruptState;
    }

    public interface OnRecordFinishedListener {
        void onRecordFinished(String filePath, int duration);
    }

    public interface OnTextInputedListener {
        void onTextInputed();
    }

    public interface OnTextInputChangedListener {
        void onTextInputChanged();
    }

    public interface OnATSymbolInputListener {
        void onATSymbolInput();
    }
    public interface OnHintReplyModeListener {
        void onHintReplyMode();
    }

    /**
     * 将@标记点的集合保存，已方便清除或者发送.
     */
    private ArrayList<Integer> mentionList;
    /**
     * 将@标记点的真实数据 放到 SparseArray中，以mentionList中的id为键，
     * 方便操作EditText中的删除， 判断是否为整体删除
     */
    private SparseArray<String> mentionArray;
    /**
     * 是否正在加载草稿
     */
    private boolean isLoadDraft;

    public String getStringText() {
        // A null Editable yields an empty string.
        return chatEditText.getText() == null ? "" : chatEditText.getText().toString();
    }

    /**
     * 获取输入框前一位的字符
     */
    public String getInputSelectedPreStr() {
        // Returns the single character before the cursor, e.g. "ab@" with cursor 3 gives "@";
        // empty when there is no field or text, the cursor is at 0, or it lies past the text.
        if (chatEditText == null) {
            return "";
        }
        if (chatEditText.getText() == null) {
            return "";
        }
        int inputSelectedPosition = getInputSelectedPosition();
        if (inputSelectedPosition == 0) {
            return "";
        }
        if (inputSelectedPosition > chatEditText.getStringText().length()) {
            return "";
        }
        return chatEditText.getText().toString()
                .substring(inputSelectedPosition - 1, inputSelectedPosition);
    }

    /**
     * 获取 选中@标记点 与EditText 最开始到选中位置的内容
     */
    public String getStart2SelectedText() {
        // Text from the start up to the selection end, e.g. "hi @Ann there" with cursor 7 gives
        // "hi @Ann".
        return chatEditText.getStringText().substring(0, chatEditText.getSelectionEnd());
    }

    public void requestFouseInInputView() {
        chatEditText.requestFocus();
    }

    private void setAntBotReplyContent(int senderId, String content, String displayName) {
        String msgText = "@" + displayName + " ";
        chatEditText.setText(msgText + chatEditText.getStringText());
        SpannableString spannableString = new SpannableString(msgText);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.default_green_color)),
                0, msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setAnteChooseText(spannableString, 0, msgText.length());
        String replyContent = context.getString(R.string.reply_message_sender_content_text, displayName, content);
        bottomQuoteMessageTV.setText(ChatItemQuotedMessage.getFaceText(replyContent));
        addToMentoinList(senderId, displayName);
    }

    public int getInputSelectedPosition() {
        return chatEditText.getSelectionEnd();
    }

    public void setMentionArray(SparseArray<String> mentionArray) {
        this.mentionArray = mentionArray;
    }

    /**
     * True when the input row's summed child height differs from the value cached by the last
     * getInputGroupHeight, such as after the text wraps to another line.
     */
    public boolean isNewLine() {
        if (inputHeight == getActualInputLlHeight()) {
            return false;
        }
        return true;
    }

    /**
     * ================================功能标签和输入框 View 的 Height START===========================
     */
    public int getInputGroupHeight() {
        // A GONE view reports 0; INVISIBLE still counts because it keeps its space.
        if (getVisibility() != View.VISIBLE && getVisibility() != View.INVISIBLE) {
            return 0;
        }
        // Measures with unspecified specs only when no measurement exists yet.
        if (inputParentLL.getMeasuredHeight() <= 0) {
            inputParentLL.measure(0, 0);
        }
        if (chatEditText.isPasted()) {
            // 当 edittext的资源是拷贝粘贴的时候，可能计算出来的高度不是已经变化的高度。所以，需要重新此步，获得最终的高度。
            chatEditText.usePasted();
            inputParentLL.invalidate();
            inputParentLL.measure(0, 0);
        }
        // The result comes from laid-out child heights rather than the measure call, and is cached
        // for isNewLine.
        inputHeight = getActualInputLlHeight();
        return inputHeight;
    }

    /**
     * Adds each child's height plus its top and bottom margins, e.g. children of 40 and 48 px with
     * 4 px margins each give 48 + 56 = 104; every child needs MarginLayoutParams.
     */
    private int getActualInputLlHeight() {
        int inputHeightTemp = 0;
        for (int i = 0; i < inputParentLL.getChildCount(); i++) {
            inputHeightTemp += inputParentLL.getChildAt(i).getHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) inputParentLL.getChildAt(i).getLayoutParams();
            inputHeightTemp += layoutParams.topMargin + layoutParams.bottomMargin;
        }
        return inputHeightTemp;
    }

    /**
     * Cached height of bottomViewLl set by the layout switches and customer-service states;
     * measured once when nothing is cached yet.
     */
    public int getBottomHeight() {
        if (getVisibility() != View.VISIBLE && getVisibility() != View.INVISIBLE) {
            return 0;
        }
        if (currentBottomHeight <= 0) {
            bottomViewLl.measure(0, 0);
            currentBottomHeight = bottomViewLl.getMeasuredHeight();
        }
        return currentBottomHeight;
    }

    /**
     * Height recorded by the last showFunction or hideBottomView: a panel height, the recorded
     * keyboard height, or 0.
     */
    public int getBottomFunctionHeight() {
        return currentHeight;
    }

    public int getRecordViewHeight() {
        return recordHeight;
    }

    public int getFaceViewHeight() {
        return faceHeight;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public int getMoreViewHeight() {
        return moreHeight;
    }

    private int feedbackAccessHeight = 0;
    private int feedbackAskHelpHeight = 0;
    private int feedbackCloseHeight = 0;

    public int getFeedbackAccessViewHeight() {
        return feedbackAccessHeight;
    }

    public int getFeedbackCloseViewHeight() {
        return feedbackCloseHeight;
    }

    public int getFeedbackAskHelpViewHeight() {
        return feedbackAskHelpHeight;
    }

    /**
     * Reads the layout height last assigned by showFunction or hideBottomView, not the drawn
     * height.
     */
    public int getFunctionViewHeight() {
        return bottomFunctionView.getLayoutParams().height;
    }

    public int getKeyboardHeight() {
        return KeyboardUtil.getRecordKeyboardHeight();
    }

    /**
     * ================================功能标签和输入框 View 的 Height END===========================
     */
    /**
     * =================================接口设置 START=========================
     */
    public void setSendButtonClickLisenter(OnClickListener listener) {
        btnSend.setOnClickListener(listener);
    }

    public void setOnRecordFinishedListener(OnRecordFinishedListener onRecordFinishedListener) {
        this.onRecordFinishedListener = onRecordFinishedListener;
    }

    /**
     * 回调 监听
     */
    private OnRecordFinishedListener onRecordFinishedListener;
    private String inputChatText;
    private OnFunctionTabClickListener onFunctionTabClickListener;
    /**
     * 音频的临时文件的创建时间
     */
    long fileCreateTime;

    /**
     * =================================接口设置 END=========================
     */
    @Override
    public void handlerError(Exception exception) {
        Logger.e("获取聊天底部布局的相册时出错：" + exception.toString());
        exception.printStackTrace();
    }

    /**
     * Result of RecentPhotoPresenter. An empty list leaves the strip unchanged; otherwise the
     * first item becomes the album source and the adapter is created on first use. The refresh is
     * posted with runOnUiThread so it executes on the main thread whatever thread delivers the
     * result.
     */
    @Override
    public void onGetPhotoPictureSuccess(List<RecentFileItem> dataList) {
        if (dataList.size() == 0) {
            return;
        }
        recentFileItem = dataList.get(0);
        if (photoSelcedAdapter == null) {
            initAdapter();
        }
        activity.runOnUiThread(() -> photoSelcedAdapter.notifyDataSetChanged());

    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void hideWaiting() {

    }

    /**
     * ====================================设置监听==========================
     */
    public void setOnCustomerServiceListener(OnCustomerServiceListener onCustomerServiceListener) {
        this.onCustomerServiceListener = onCustomerServiceListener;
    }

    public void setOnFunctionTabClickListener(OnFunctionTabClickListener onFunctionTabClickListener) {
        this.onFunctionTabClickListener = onFunctionTabClickListener;
    }

    public void setOnKeyboardShowListener(OnKeyboardShowListener onKeyboardShowListener) {
        this.onKeyboardShowListener = onKeyboardShowListener;
    }

    public void setOnATSymbolInputListener(OnATSymbolInputListener onATSymbolInputListener) {
        this.onATSymbolInputListener = onATSymbolInputListener;

    }

    public void setOnSoftKeyboradDeleteListener(OnSoftKeyboardDeleteListener onSoftKeyboradDeleteListener) {
        this.onSoftKeyboradDeleteListener = onSoftKeyboradDeleteListener;
    }

    public void setOnTextInputedListener(OnTextInputedListener onTextInputedListener) {
        this.onTextInputedListener = onTextInputedListener;
    }

    public void setOnTextChangeListener(OnTextInputChangedListener onTextChangeListener) {
        this.onTextChangedListener = onTextChangeListener;
    }

    /**
     * In customer-service mode the function area always counts as hidden, whatever
     * whichFunctionShow holds.
     */
    public boolean isFunctionHide() {
        return whichFunctionShow == FUNCTION_HIDE || isCustomerMode;
    }

    public boolean isKeyboardShow() {
        return whichFunctionShow == FUNCTION_SHOW_KEYBOARD;
    }

    private void iconLayoutChildClick() {
        // Listeners bind to children by position, so this must run after addFunctionTab with the
        // same isGroup value.
        if (isGroup) {
            // @人
            iconLayout.getChildAt(0).setOnClickListener(v -> {
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onAnteClick(chatEditText.getSelectionEnd());
                }
                showKeyboard();
            });
            // 表情
            iconLayout.getChildAt(1).setOnClickListener(
                    v -> {
                        // A click opens the emoji panel unless it is already open, in which case
                        // it closes it; the host is told the resulting state.
                        final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_FACE;
                        if (isOpen) {
                            showFunction(FUNCTION_SHOW_FACE);
                            setFunctionCheckedShow(1);
                        } else {
                            // 隐藏
                            hideBottomView();
                            setFunctionCheckedShow(-1);
                        }
                        if (onFunctionTabClickListener != null) {
                            onFunctionTabClickListener.onExpressionToggle(isOpen);
                        }
                    });

            // 相册
            iconLayout.getChildAt(2).setOnClickListener(v -> {
                // Reply-fragment mode blocks this entry with a toast before any state changes.
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_PHOTO;
                if (isOpen) {
                    showFunction(FUNCTION_SHOW_PHOTO);
                    setFunctionCheckedShow(2);
                    // The adapter is prepared before loading; the presenter reports back through
                    // onGetPhotoPictureSuccess or handlerError.
                    initAdapter();
                    // 获取 本地的图片文件
                    new RecentPhotoPresenter(BottomView.this).loadRemote();
                } else {
                    // 隐藏
                    hideBottomView();
                    // The photo panel hides the main send button, so closing it brings the button
                    // back.
                    btnSend.setVisibility(VISIBLE);
                    setFunctionCheckedShow(-1);
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onPictureToggle(isOpen);
                }
            });

            // 拍照
            iconLayout.getChildAt(3).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                hideFunctionAndInputMethod();
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onPhotographClick();
                }
            });

            //语音
            iconLayout.getChildAt(4).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cancel popup is built on the first voice click, before the record button's
                // touch handling can show it.
                if (popwindownView == null) {
                    initPopupView();
                }
                final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_RECORD;
                if (isOpen) {
                    showFunction(FUNCTION_SHOW_RECORD);
                    setFunctionCheckedShow(4);
                } else {
                    // 隐藏
                    hideBottomView();
                    setFunctionCheckedShow(-1);
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onVoiceToggle(isOpen);
                }
            });

            // 文件
            fileItemTv.setOnClickListener(v -> {
                // In group chat the file entry is fileItemTv instead of a row icon, and it
                // notifies the host without closing panels or the keyboard.
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onFileClick();
                }

            });
        } else {
            // 表情
            iconLayout.getChildAt(0).setOnClickListener(
                    v -> {
                        final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_FACE;
                        if (isOpen) {
                            showFunction(FUNCTION_SHOW_FACE);
                            setFunctionCheckedShow(0);
                        } else {
                            // 隐藏
                            hideBottomView();
                            setFunctionCheckedShow(-1);
                        }
                        if (onFunctionTabClickListener != null) {
                            onFunctionTabClickListener.onExpressionToggle(isOpen);
                        }
                    });
            // 相册
            iconLayout.getChildAt(1).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_PHOTO;
                if (isOpen) {
                    showFunction(FUNCTION_SHOW_PHOTO);
                    setFunctionCheckedShow(1);
                    initAdapter();
                    // 获取 本地的图片文件
                    new RecentPhotoPresenter(BottomView.this).loadRemote();
                } else {
                    // 隐藏
                    hideBottomView();
                    btnSend.setVisibility(VISIBLE);
                    setFunctionCheckedShow(-1);
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onPictureToggle(isOpen);
                }
            });

            // 拍照
            iconLayout.getChildAt(2).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                hideFunctionAndInputMethod();
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onPhotographClick();
                }
            });

            // 文件
            iconLayout.getChildAt(3).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Camera and file entries close any panel and the keyboard before handing off to
                // the host.
                hideFunctionAndInputMethod();
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onFileClick();
                }
            });

            // 语音
            iconLayout.getChildAt(4).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (popwindownView == null) {
                    initPopupView();
                }

                final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_RECORD;
                if (isOpen) {
                    showFunction(FUNCTION_SHOW_RECORD);
                    setFunctionCheckedShow(4);
                } else {
                    // 隐藏
                    hideBottomView();
                    setFunctionCheckedShow(-1);
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onVoiceToggle(isOpen);
                }
            });

        }

        // 红包
        redEnvelopItemIV.setOnClickListener(v -> {
            // Wired in both chat types; setAddMoreIcons makes this entry visible.
            if (isReplyFragmentMessage) {
                CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                return;
            }
            if (onFunctionTabClickListener != null) {
                onFunctionTabClickListener.onRedEnvelopeClick();
            }
        });

        // 更多
        if (isAddMoreIcons) {
            // Index 5 exists only when the plus icon was added.
            iconLayout.getChildAt(5).setOnClickListener(v -> {
                if (isReplyFragmentMessage) {
                    CustomToast.makeText(context, context.getString(R.string.reply_message_un_support_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                final boolean isOpen = whichFunctionShow != FUNCTION_SHOW_MORE;
                if (isOpen) {
                    showFunction(FUNCTION_SHOW_MORE);
                    setFunctionCheckedShow(5);
                } else {
                    // 隐藏
                    hideBottomView();
                    setFunctionCheckedShow(-1);
                }
                if (onFunctionTabClickListener != null) {
                    onFunctionTabClickListener.onAddMoreToggle(isOpen);
                }
            });
        }
    }

    /** 在输入框的指定位置插入@ */
    public void clickAnteIcons(int curPostion) {
        // Clamps the position to the text length so the insert stays in range, e.g. 12 on 8
        // characters inserts at 8. When the keyboard height reads 0 the insert waits 600 ms.
        if (curPostion > chatEditText.getStringText().length()) {
            curPostion = chatEditText.getStringText().length();
        }
        Logger2.info(TAG, String.format(Locale.CHINESE, "clickAnteIcons bottom = %d，屏幕高度为 = %d， 键盘高度为 = %d",
                getBottom(), DensityUtils.getDisplayHeight(activity), KeyboardUtil.getInputMethodHeightInShow(this, activity)));

        if (KeyboardUtil.getInputMethodHeightInShow(this, activity) == 0) {
            // 键盘未弹出时延迟插入
            int finalCurPostion = curPostion;
            chatEditText.postDelayed(() -> chatEditText.getEditableText().insert(finalCurPostion, "@"), 600);
        } else {
            chatEditText.getEditableText().insert(curPostion, "@");
        }

    }

    /**
     * Records the panel first. Each panel case hides the keyboard and the other panels, sets
     * bottomFunctionView's height to that panel's height and makes it visible; the keyboard case
     * opens the IME and hides the function area only after ANIMATION_DURATION.
     */
    private void showFunction(int whichShow) {
        whichFunctionShow = whichShow;
        switch (whichFunctionShow) {
            case FUNCTION_SHOW_RECORD: // 语音
                hindKeyBord();
                faceGroupView.hideBottomView();
                setPhotoGone();
                photoParentRL.setVisibility(GONE);
                moreIconsLl.setVisibility(GONE);
                if (bottomFunctionView.getLayoutParams() != null) {
                    bottomFunctionView.getLayoutParams().height = recordHeight;
                }
                bottomFunctionView.setVisibility(VISIBLE);
                recordHintLayout.setVisibility(VISIBLE);
                functionShowAnimation(recordHintLayout, recordHeight);
                btnSend.setVisibility(VISIBLE);
                break;

            case FUNCTION_SHOW_FACE: // 表情
                hindKeyBord();
                // The emoji panel is shown 50 ms after the keyboard is asked to hide; the send
                // button is set at once.
                postDelayed(() -> {
                    setIbRecordGone();
                    setPhotoGone();
                    photoParentRL.setVisibility(GONE);
                    moreIconsLl.setVisibility(GONE);
                    faceGroupView.showBottomView();
                    if (bottomFunctionView.getLayoutParams() != null) {
                        bottomFunctionView.getLayoutParams().height = faceHeight;
                    }
                    bottomFunctionView.setVisibility(VISIBLE);
                    functionShowAnimation(faceGroupView, faceHeight);
                }, 50);
                btnSend.setVisibility(VISIBLE);
                break;
            case FUNCTION_SHOW_KEYBOARD: // 键盘
                KeyboardUtil.showInputMethod(chatEditText);
                bottomFunctionView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                bottomFunctionView
                                        .setVisibility(View.GONE);
                            }
                        }, ANIMATION_DURATION);
                // The recorded keyboard height becomes currentHeight, read by
                // getBottomFunctionHeight.
                KeyboardUtil.getRecordKeyboardHeight();
                currentHeight = KeyboardUtil.getRecordKeyboardHeight();
                btnSend.setVisibility(VISIBLE);
                break;
            case FUNCTION_SHOW_PHOTO: // 相册
                hindKeyBord();
                setIbRecordGone();
                setPhotoGone();
                moreIconsLl.setVisibility(GONE);
                faceGroupView.hideBottomView();
                if (bottomFunctionView.getLayoutParams() != null) {
                    bottomFunctionView.getLayoutParams().height = photoHeight;
                }
                photoParentRL.setVisibility(VISIBLE);
                setSendPhotoSizeText();
                bottomFunctionView.setVisibility(VISIBLE);
                functionShowAnimation(photoParentRL, photoHeight);
                // The photo strip has its own send button, so the main one is hidden.
                btnSend.setVisibility(GONE);
                break;
            case FUNCTION_SHOW_MORE: // 更多
                hindKeyBord();
                photoParentRL.setVisibility(GONE);
                recordHintLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
                faceGroupView.hideBottomView();
                setIbRecordGone();
                if (bottomFunctionView.getLayoutParams() != null) {
                    bottomFunctionView.getLayoutParams().height = moreHeight;
                }
                moreIconsLl.setVisibility(VISIBLE);
                bottomFunctionView.setVisibility(VISIBLE);
                functionShowAnimation(moreIconsLl, moreHeight);
                btnSend.setVisibility(VISIBLE);
                break;
            default:

        }
    }

    private TextView cancelVoiceRecordTv;

    private int currentHeight = 0;

    /**
     * Resets height and state; whichFunctionShow becomes FUNCTION_HIDE so the next icon click
     * opens its panel.
     */
    public void hideBottomView() {
        currentHeight = 0;
        if (bottomFunctionView.getLayoutParams() != null) {
            bottomFunctionView.getLayoutParams().height = 0;
            bottomFunctionView.setVisibility(View.GONE);
            bottomFunctionView.invalidate();
        }
        whichFunctionShow = FUNCTION_HIDE;
        functionShowAnimation(currentFunctionView, 0);
    }

    public void hideFunctionAndInputMethod() {
        hindKeyBord();
        hideFunction();
    }

    public void hideFunction() {
        hideBottomView();
        setFunctionCheckedShow(-1);
    }

    private View currentFunctionView;

    /**
     * Records the target height and the view as the current panel, which hideBottomView later
     * passes back with 0; a null view only updates these two fields.
     */
    private void functionShowAnimation(final View animationView, int targetH) {
        currentHeight = targetH;
        currentFunctionView = animationView;
        if (null == animationView) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(
                currentHeight, targetH);
        clearAnimation();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curValue = (Integer) animator.getAnimatedValue();
                currentHeight = curValue;
                ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
                layoutParams.height = curValue;
                animationView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 是否显示 投票
     */
    public void setCreateVoteTvVisibale(boolean isCreateVote) {
        if (isCreateVote) {
            createVoteTv.setVisibility(VISIBLE);
        } else {
            createVoteTv.setVisibility(GONE);
        }
    }

    /**
     * Null leaves the text unchanged. isLoadDraft is raised only around setText so the watcher
     * skips the @ callback for this replacement; the cursor then moves to the end.
     */
    public final void setDraftText(CharSequence text) {
        if (text != null) {
            isLoadDraft = true;
            chatEditText.setText(text);
            isLoadDraft = false;
            chatEditText.setSelection(text.toString().length());
        }
    }

    /**
     * ================================语音 START===================================
     */
    private ExtAudioRecorder myRecorder;
    private long fPressedTime;
    private long sPressedTime;
    private Timer timer = null;

    /**
     * Builds a 200x45 dp non-focusable popup for the cancel hint; popupView is inflated to serve
     * as the parent view passed to showAtLocation.
     */
    public void initPopupView() {
        popwindownView = LayoutInflater.from(activity).inflate(R.layout.popup_cancle_voice_record_layout, null, false);
        cancleVoiceRecordPopupWindow = new PopupWindow(popwindownView, DensityUtils.dip2px(activity, 200), DensityUtils.dip2px(activity, 45), false);
        cancelVoiceRecordTv = popwindownView.findViewById(R.id.cancleVoiceRecordTv);

        popupView = LayoutInflater.from(activity).inflate(R.layout.chat_view_activity, null);
        cancleVoiceRecordPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Shows the release-to-cancel message with its icon and sets cancelPopupWindowIsShowing, which
     * onTouch reads to decide whether a release discards the recording.
     */
    public void showCancelVoiceRecordPopupWindow() {
        cancelVoiceRecordTv.setText(context.getString(R.string.cancle_voice_record));
        cancelVoiceRecordTv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.message_icon_cancel), null, null, null);
        cancleVoiceRecordPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelPopupWindowIsShowing = true;
    }

    /**
     * Shows the plain hint without the icon and leaves cancelPopupWindowIsShowing unchanged, so a
     * release after it still sends.
     */
    public void showHintCancelVoiceRecordPopupWindow() {
        cancelVoiceRecordTv.setText(context.getString(R.string.hint_cancel_voice_record));
        cancelVoiceRecordTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        cancleVoiceRecordPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup with the countdown text built by setHintText.
     */
    public void showHintCancelVoiceRecordPopupWindow(String second) {
        setHintText(cancelVoiceRecordTv, second);
        cancelVoiceRecordTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        cancleVoiceRecordPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    public void hindCancelVoiceRecordPopupWindow() {
        cancleVoiceRecordPopupWindow.dismiss();
        cancelPopupWindowIsShowing = false;
    }

    private View popupView;

    private void setIbRecordGone() {
        recordHintLayout.setVisibility(GONE);
    }

    /**
     * Creates the voice folder under the app directory if needed and starts recording to a file
     * named from the current time as yyyyMMddHHmmss plus .wav; fileCreateTime keeps that moment.
     */
    public void startRecord() {
        String recordPathDir = FileUtils.getJalnetixFile()
                + "/download"
                + File.separator
                + "voice";
        final File targetLocation = new File(recordPathDir);
        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }
        myRecorder = ExtAudioRecorder.getInstanse(false);

        fileCreateTime = System.currentTimeMillis();

        fileRecord = ExtAudioRecorder.recordChat(targetLocation.getPath()
                + File.separator, DatetimeUtils.format(new Date(fileCreateTime),
                "yyyyMMddHHmmss") + ".wav");

    }

    private boolean cancelPopupWindowIsShowing;
    private PopupWindow cancleVoiceRecordPopupWindow;
    private View popwindownView;

    /**
     * Uses a daemon timer created once per recording. The task runs at once and then every 1000
     * ms; each run sends time in arg1 and then increments it, so the message for tick n carries
     * n-1 while time is already n.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.arg1 = time++;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 1000);

    }

    /**
     * Hands the file path and elapsed seconds to the host before releasing the recorder; without a
     * file or listener only the recorder is released.
     */
    public void stopAndSendRecord() {
        if (fileRecord != null && onRecordFinishedListener != null) {
            final String filePath = fileRecord.getAbsolutePath();
            onRecordFinishedListener.onRecordFinished(filePath, time);
        }
        stopRecord();
    }

    private void stopRecord() {
        if (myRecorder != null) {
            myRecorder.reset();
            myRecorder.release();
            myRecorder = null;
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is nulled for startTimer to build a new
     * one, and the counter restarts at 0.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            time = 0;
            timer = null;
        }
    }

    /**
     * Created with the constructing thread's looper, the UI thread for a view, so its updates run
     * there. arg1 + 1 == time holds only for the newest tick, so late older messages are ignored.
     * When time reaches 60 the recording is sent and stopped; from 50 on the popup counts down,
     * e.g. time 52 shows 8.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 + 1 == time) {
                if (time == 60) {
                    hindCancelVoiceRecordPopupWindow();
                    stopAndSendRecord();
                    tvTime.setText(activity.getString(R.string.chat_pressed_to_talk));
                    stopTime();
                    iVRecords.stop();
                    return;
                }
                if (time >= 50) {
                    showHintCancelVoiceRecordPopupWindow(String.valueOf(60 - time));
                }
                tvTime.setText(String.format(activity.getString(R.string.chat_voice_second), time));
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Finger travel of 50 dp or more on either axis from the press point switches the popup to
        // cancel mode, and coming back within it switches back.
        final int MARGIN_DIS = DensityUtils.dip2px(activity, 50);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();

                // 权限申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 如果没有权限，需要取申请权限，重新开启
                    if (!((BaseToolbarActivity) activity).existRecordVoicePermission()) {

                        ((BaseToolbarActivity) activity).initRecordVoicePermission();
                        ((BaseToolbarActivity) activity).checkPermission();
                        // Without the record permission the request is made and nothing starts;
                        // the user has to press again after granting.
                        break;
                    }
                    // 如果存在，不需要申请，重新开启播放语音
                    showHintCancelVoiceRecordPopupWindow();
                    startRecord();
                    startTimer();
                    iVRecords.start();
                } else { // < 6.0 直接开启
                    showHintCancelVoiceRecordPopupWindow();
                    startRecord();
                    startTimer();
                    iVRecords.start();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                if (moveX > downX) {
                    this.moveX = moveX - downX;
                } else {
                    this.moveX = downX - moveX;
                }

                if (moveY > downY) {
                    this.moveY = moveY - downY;
                } else {
                    this.moveY = downY - moveY;
                }


                if (this.moveX >= MARGIN_DIS || this.moveY >= MARGIN_DIS) {
                    if (!cancelPopupWindowIsShowing) {
                        showCancelVoiceRecordPopupWindow();
                    }
                } else {
                    if (cancelPopupWindowIsShowing) {
                        hindCancelVoiceRecordPopupWindow();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // time becomes 1 at the immediate first tick and 2 about one second later, so a
                // release while time is below 2 or while the cancel popup shows discards the
                // recording; otherwise it is sent.
                if (time - 1 < 1 || cancelPopupWindowIsShowing) {
                    stopRecord();
                    if (cancelPopupWindowIsShowing) {
                        hindCancelVoiceRecordPopupWindow();
                    }
                } else {
                    stopAndSendRecord();
                }
                tvTime.setText(activity.getString(R.string.chat_pressed_to_talk));
                stopTime();
                iVRecords.stop();
                hindCancelVoiceRecordPopupWindow();

                break;
		default:
			break;
        }
        // Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this listener.
        return true;
    }

    /**
     * ================================语音 END===================================
     */

    private void setHintText(TextView info, String time) {
        // Escapes the countdown before it is placed in the HTML format string, then renders the
        // result.
        String text = ShortUrlUtil.escapeHtml(time);
        String result = context.getString(R.string.count_down_hint_cancel_voice_record, text);
        info.setText(Html.fromHtml(result));
    }

    /**
     * =======================================引用消息 START=================================
     */
    /**
     * 设置引用消息状态
     */
    public void setReplyMessage(boolean isReplyMessage, int uid, String content, CommunityVM communityVM) {

        // Repeated calls with the same state do nothing, so the user lookup and keyboard opening
        // run only on a change. The host context must be an RxAppCompatActivity for the lifecycle
        // binding below.
        if (this.isReplyMessage == isReplyMessage || chatEditText == null) {
            return;
        }
        this.isReplyMessage = isReplyMessage;
        if (onFunctionTabClickListener != null) {
            onFunctionTabClickListener.onReplyToggle(isReplyMessage);
        }
        if (isReplyMessage) {
            bottomQuoteMessageTV.setVisibility(VISIBLE);
            // The lookup is tied to the activity's destruction; doFinally moves the cursor to the
            // end and opens the keyboard 200 ms later on success and on failure.
            UserManager.getInstance().getUserExByIdAsync(uid)
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context))
                    .compose(CommonRxLifeCycle.schedulers())
                    .doFinally(() -> {
                        chatEditText.setSelection(getStringText().length());
                        chatEditText.postDelayed(() -> showKeyboard(), 200);
                    })
                    .subscribe((Consumer<UserExVM>) userExVM -> {
                        String displayName;
                        // A bot whose nick or name equals the fixed bot string is shown under a
                        // fixed label; other users get ChatUtils' display name for the community.
                        // The error and completion callbacks also fall back to that fixed label.
                        if (userExVM.isBot() && (userExVM.getNick().equals("AntOrgBot") || userExVM.getName().equals("AntOrgBot"))) {
                            displayName = "小蚁";
                        } else {
                            displayName = ChatUtils.getDisplayName(userExVM, communityVM);
                        }
                        setAntBotReplyContent(uid, content, displayName);

                    }, (Consumer<Throwable>) throwable -> {
                        setAntBotReplyContent(uid, content, "小蚁");
                    }, () -> {
                        setAntBotReplyContent(uid, content, "小蚁");

                    });
        } else {
            // Leaving reply mode clears the hint and hides the quote line; the @ prefix already in
            // the text is left as it is.
            chatEditText.setHint("");
            bottomQuoteMessageTV.setVisibility(GONE);
        }

    }

    public void setHintReplyMode(OnHintReplyModeListener hintReplyMode) {
        this.hintReplyMode = hintReplyMode;
    }

    /**
     * ================================================引用消息 END===============================
     */
    public void setReplyFragmentMessage() {
        // Only sets the flag; icon drawables come from addFunctionTab, so this must be called
        // before setAddMoreIcons to get the greyed icons, while click handlers read the flag at
        // click time.
        isReplyFragmentMessage = true;
    }

    /**
     * fileItemTv is shown only for group chat and the red envelope always; the row is then rebuilt
     * and its listeners reattached, because removeAllViews discards the old children along with
     * their listeners.
     */
    public void setAddMoreIcons(boolean isAddMoreIcons, boolean isGroup) {

        this.isGroup = isGroup;
        if (!isGroup) {
            fileItemTv.setVisibility(GONE);
        } else {
            fileItemTv.setVisibility(VISIBLE);
        }
        redEnvelopItemIV.setVisibility(VISIBLE);

        this.isAddMoreIcons = isAddMoreIcons;
        iconLayout.removeAllViews();
        addFunctionTab();
        iconLayoutChildClick();

    }

    /**
     * Hides the IME for the input field and tells the host the keyboard is gone.
     */
    public void hindKeyBord() {
        KeyboardUtil.hideInputMethod(chatEditText);
        if (onKeyboardShowListener != null) {
            onKeyboardShowListener.onKeyboardShow(false);
        }
    }
}
