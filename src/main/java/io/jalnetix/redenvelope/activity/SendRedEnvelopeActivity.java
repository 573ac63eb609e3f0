/*
 * Runs the screen where the user enters an amount, a count and a blessing and pays out a red
 * envelope to a private chat or a group. start computes the member count and passes it with the
 * peer as intent extras; activityCreate reads them and initExtras wires watchers, touch and editor
 * listeners and the send button. Text watchers normalise the amount, keep redEnvelopeCount and
 * moneyValue current and check per-envelope limits through validateAmount. onLayoutChanged, run on
 * every global layout and after field taps, detects the soft keyboard and resizes the scroll area
 * and shifts the send row, using the root view's tag as the "already moved" marker.
 */
package io.jalnetix.redenvelope.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.draranex.common.view.circularprogressbutton.CircularProgressUtil;

import io.jalnetix.R;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StatusBarUtil;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.PlugNameHolder;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

import java.util.HashMap;
import java.util.Map;

/**
 * Private chats send exactly one envelope, so the count row is hidden for them; groups show the
 * count row and limit the count to memberCount.
 */
public class SendRedEnvelopeActivity extends BaseToolbarActivity {


    ViewGroup rootView;
    View payErrorLinearLayout;
    View detailRootView;
    View showMoneyLL;
    View inputMoneyParentView;
    View inputCountParentView;
    View inputBlessParentView;
    View sendParentView;
    TextView rePayAccountButton;
    TextView redEnvelopeMoneyLabelTV;
    TextView moneyShowTV;
    EditText sendRedEnvelopeMoneyInputET;
    TextView sendRedEnvelopeMoneyHintTV;
    TextView moneyInputUnitTV;

    EditText redEnvelopCountET;
    TextView redEnvelopCountHintTV;
    EditText inputBlessET;
    TextView blessLengthLimitTV;
    CircularProgressButton sendBtn;
    View moneyDividerView;
    View tipsView;


    ScrollView rootScrollView;
    private FrameLayout.LayoutParams detailLayoutParams;
    private RelativeLayout.LayoutParams scrollLayoutParams;

    /**
     * Keyboard height in pixels; first taken from the recorded keyboard height on first layout,
     * then refreshed on each layout change, and used to lift the send row.
     */
    private int inputMethodHeight;


    /**
     * Upper bound for the total amount; checked while typing (toast only) and again on send, where
     * it blocks payment.
     */
    private int maxMoney = 20000;
    private int maxSingleMoney = 400;

    /**
     * Number of people who can receive; comes from the intent and caps the envelope count.
     */
    private int memberCount = 0;
    /**
     * Last amount parsed in the money watcher; validateAmount is only run while both this and
     * redEnvelopeCount are above zero.
     */
    private double moneyValue = 0;
    private int redEnvelopeCount = 0;
    private Peer peer;


    /**
     * True unless the peer is a group; start writes it as an extra and activityCreate reads it
     * back.
     */
    private boolean isPrivate = true;

    /**
     * Set by taps or the IME next action to tell onLayoutChanged which field to scroll into view;
     * both flags are cleared when the keyboard hides.
     */
    private boolean blessClicked = false;

    private boolean countClicked = false;
    /**
     * Distance in pixels between the bottom of the blessing row and the top of the send row;
     * measured once on the first layout change where it is still 0.
     */
    private int blessToSendGap = 0;
    /**
     * Scroll area height plus 10dp, captured on the first global layout; 0 means not measured yet,
     * and adjustScrollHeight restores the scroll view to it.
     */
    private int scrollHeight = 0;
    private boolean isLuckyMode = true;

    private String communityType;


    /**
     * Counts distinct recipients: community members other than the current user, plus all admins
     * and the owner, deduplicated through the map keys. For members {1,2,3} where 1 is the current
     * user, admins {4} and owner 3, the set is {2,3,4}, so 3. With no community, or the NULL
     * community, the count stays 1.
     */
    public static void start(Activity activity, Peer peer, CommunityVM community) {
        int member_count = 1;

        if (community != null && community != CommunityVM.Companion.getNULL()) {
            Map<Integer, Integer> memberMap = new HashMap<>();
            for (int uid : community.getMember()) {
                if (uid == SdkSettings.getInstance().getRequestId()) continue;
                memberMap.put(uid, uid);
            }

            // Admins are added without the current-user check, so an admin who is the current user
            // is counted.
            for (int uid : community.getAdmins()) {
                memberMap.put(uid, uid);
            }

            int ownerId = community.getOwnerId();
            if (ownerId != 0)
                memberMap.put(ownerId, ownerId);


            member_count = memberMap.size();
        }
        String communityType = DialogItemHelper.getCommunityTypeName(community);
        Intent intent = new Intent(activity, SendRedEnvelopeActivity.class);

        // Only a GROUP peer is treated as non-private; every other peer type gets a single
        // envelope.
        intent.putExtra("read_envelope_private", peer.getPeerType() == PeerType.GROUP ? false : true);
        intent.putExtra("peer_unique_id", peer.getUnuqueId());
        intent.putExtra("member_count", member_count);
        intent.putExtra("community_type", communityType);
        activity.startActivity(intent);
    }

    /**
     * Reads the extras written by start and sets up the screen; initData must run before the views
     * are used, and initExtras attaches all listeners.
     */
    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.red_envelop_send_toolbar_bg_color);
        addContentViewBelowToolbar(R.layout.send_red_envelope_activity);
        setToolbarLeftTextView(getResources().getString(R.string.send_red_envelope_title));

        Intent intent = getIntent();
        isPrivate = intent.getBooleanExtra("read_envelope_private", false);
        isLuckyMode = !isPrivate;
        communityType = intent.getStringExtra("community_type");
        // Falls back to 100 recipients when the extra is missing, which is also the highest count
        // the field is pre-filled with.
        memberCount = intent.getIntExtra("member_count", 100);

        long uniqueId = intent.getLongExtra("peer_unique_id", 0);

        // The peer is rebuilt from its unique id because only that id is passed in the intent.
        peer = Peer.Companion.fromUniqueId(uniqueId);

        initData();
        final SendRedEnvelopeActivity activity = this;
        // Delayed by 200 ms so the layout has been measured before focus and the keyboard are
        // requested.
        inputBlessET.postDelayed(() -> activity.focusMoneyAndShowKeyboard(), 200);
        initExtras();
    }

    /**
     * Opens the keyboard on the amount field and lifts the send row by the currently known
     * keyboard height so it stays visible above it.
     */
    private void focusMoneyAndShowKeyboard() {
        Logger2.info("SendRedEnvelopeActivity", "initView addOnGlobalLayoutListener");
        sendRedEnvelopeMoneyInputET.findFocus();
        KeyboardUtil.showInputMethod(sendRedEnvelopeMoneyInputET);
        sendParentView.setTranslationY(-inputMethodHeight);
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideInputMethod(inputBlessET);
    }

    //发红包的时候键盘上推
    private void onLayoutChanged() {
        // Runs on every global layout and 200 ms after a field tap. A keyboard taller than 100 px
        // counts as shown: it shrinks the scroll area, scrolls the tapped field into view and
        // lifts the send row once; a later hide undoes these changes. The root view's tag records
        // that the move was done, so repeated layouts while the keyboard stays open do nothing.
        Logger2.debug("SendRedEnvelopeActivity", "global changel, isBlessInputClick: " + blessClicked + ",isCountInputClick:" + countClicked);

        // Refreshes the keyboard height on each call, so the values below use the keyboard as it
        // is now.
        inputMethodHeight = KeyboardUtil.getInputMethodHeightInShow(inputBlessET, this);

        if (blessToSendGap == 0) {
            blessToSendGap = sendParentView.getTop() - inputBlessParentView.getBottom();
        }

        // Keyboard height is the window content height minus the bottom of the visible frame; a
        // navigation bar below that frame would otherwise be counted as keyboard, so its height is
        // removed when AppUtils reports it is needed.
        int rootViewHeight = ((ViewGroup) rootView.getRootView()).getChildAt(0).getHeight();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = rootViewHeight - rect.bottom;
        if (AppUtils.isNeedBackView(this)) {
            keyboardHeight = keyboardHeight - AppUtils.getNavigationBarHeightIfRoom(this);
        }
        // The 100 px threshold separates an open keyboard from small insets. For example, content
        // height 2200 with visible bottom 1400 gives 800, which counts as shown.
        if (keyboardHeight > 100) {
            Logger2.debug("SendRedEnvelopeActivity", "keyboard show ");
            // A set tag means this keyboard session was already handled; the editor action
            // listeners clear the tag to force a new pass when focus moves on.
            if (rootView.getTag() != null) {
                //如果键盘又出现，不再往上移动
                Logger2.debug("test-send", "此时不需要再次移动");
                return;
            }

            // Keyboard height minus (bless-to-send gap minus 15dp), negated. With keyboard 800,
            // gap 300 and 15dp = 45 px this is -(800 - 255) = -545. Only its presence as the tag
            // matters afterwards; the hide branch reads it just for logging.
            int moveHeight = inputMethodHeight - (blessToSendGap - DensityUtils.dip2px(this, 15));
            moveHeight = -moveHeight;
            Logger2.debug("SendRedEnvelopeActivity", "记录值 " + moveHeight);
            rootView.setTag(moveHeight);

            int inputBlessRootViewBottom = inputBlessParentView.getBottom() + sendParentView.getHeight() + DensityUtils.dip2px(this, 15);

            int inputCountParentViewBottom = inputCountParentView.getBottom() + sendParentView.getHeight() + DensityUtils.dip2px(this, 15);

            int blessSpace = rootView.getBottom() - inputBlessRootViewBottom;
            int countSpace = rootView.getBottom() - inputCountParentViewBottom;
            // The scroll view is sized to what remains above the keyboard: content height minus
            // keyboard, send row, toolbar row and 25dp of margin.
            adjustScrollHeight(rootViewHeight - inputMethodHeight - sendParentView.getHeight() - toolbarRL.getHeight() - DensityUtils.dip2px(this, 25), true);
            int needMoveHeight;
            // Scrolls only when the tapped row would end below the keyboard. For the count row
            // with root bottom 2000, row bottom 1200, keyboard 900, send row 150 and 15dp = 45,
            // the amount is 900 - 800 + 150 + 45 = 295, scrolled as -295.
            if (countSpace < inputMethodHeight && countClicked) {
                needMoveHeight = rootView.getBottom() - inputCountParentView.getBottom();
                needMoveHeight = inputMethodHeight - needMoveHeight + sendParentView.getHeight() + DensityUtils.dip2px(this, 15);
                needMoveHeight = -needMoveHeight;
                rootScrollView.smoothScrollBy(0, needMoveHeight);
            } else if (blessSpace < inputMethodHeight && blessClicked) {
                needMoveHeight = rootView.getBottom() - inputBlessParentView.getBottom() + rootScrollView.getBottom();
                needMoveHeight = inputMethodHeight - needMoveHeight + sendParentView.getHeight() + DensityUtils.dip2px(this, 15) + AppUtils.getNavigationBarHeightIfRoom(this);
                needMoveHeight = -needMoveHeight;
                Logger2.info("SendRedEnvelopeActivity", "needMoveHeight = " + needMoveHeight);
                rootScrollView.smoothScrollBy(0, needMoveHeight);
            }
            // Lifts the send row by the full keyboard height so it sits directly above the
            // keyboard.
            sendParentView.setTranslationY(-inputMethodHeight);
        } else {
            Logger2.debug("SendRedEnvelopeActivity", "keyboard hide ");

            // Clearing both flags means the next keyboard opening scrolls only for a field tapped
            // after that.
            blessClicked = false;
            countClicked = false;

            // No tag means nothing was moved since the last hide, so there is nothing to restore.
            Object moveHeightObj = rootView.getTag();
            if (moveHeightObj == null) {
                Logger2.debug("SendRedEnvelopeActivity", "此时不需要再次移动还原");
                return;
            }
            // Clearing the tag first lets the next keyboard opening run the move logic again.
            rootView.setTag(null);
            rootView.setTranslationY(0);
            int moveHeight = (int) moveHeightObj;
            Logger2.debug("SendRedEnvelopeActivity", "moveHeight： " + moveHeight);
            // Returns the scroll view to its first-layout height and puts the detail area and send
            // row back in place.
            adjustScrollHeight(rootViewHeight, false);
            detailRootView.setTranslationY(0);
            sendParentView.setTranslationY(0);
        }

    }

    /**
     * Attaches all listeners and sets the starting field contents; it is called after the views
     * are bound, and the count field is filled last so its watcher already exists.
     */
    private void initExtras() {
        if (isLuckyMode) {
            redEnvelopeMoneyLabelTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.red_envelope_lucky_ic), null);
        } else {
            redEnvelopeMoneyLabelTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        final SendRedEnvelopeActivity activity = this;
        // Every layout pass goes through onGlobalLayout, which measures the base sizes once and
        // then calls onLayoutChanged.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> activity.onGlobalLayout());

        // The pressed flag makes only a DOWN followed by UP on the same field count as a tap;
        // CANCEL drops it, so a drag that the scroll view takes over does not trigger keyboard
        // handling.
        View.OnTouchListener onTouchCountListener = new View.OnTouchListener() {
            private boolean pressed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressed) {
                            countClicked = true;
                            moveCursorToEnd(sendRedEnvelopeMoneyInputET);
                            // Re-checks the layout 200 ms later, once the keyboard has had time to
                            // appear.
                            sendRedEnvelopeMoneyInputET.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLayoutChanged();
                                }
                            }, 200);
                        }
                        pressed = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        break;
                }
                // Returning false leaves the event to the EditText, so focus, cursor placement and
                // keyboard still work normally.
                return false;
            }
        };

        sendRedEnvelopeMoneyInputET.setOnTouchListener(onTouchCountListener);

        View.OnTouchListener onTouchRedCountListener = new View.OnTouchListener() {
            private boolean pressed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressed) {
                            countClicked = true;
                            Logger2.debug("SendRedEnvelopeActivity", "count click ");
                            moveCursorToEnd(redEnvelopCountET);
                            KeyboardUtil.showInputMethod(redEnvelopCountET);
                            redEnvelopCountET.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLayoutChanged();
                                }
                            }, 200);
                        }
                        pressed = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        break;
                }
                return false;
            }
        };
        redEnvelopCountET.setOnTouchListener(onTouchRedCountListener);

        View.OnTouchListener onTouchBlessListener = new View.OnTouchListener() {
            private boolean pressed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressed) {
                            blessClicked = true;
                            Logger2.debug("SendRedEnvelopeActivity", "bless click ");
                            moveCursorToEnd(inputBlessET);
                            KeyboardUtil.showInputMethod(redEnvelopCountET);
                            inputBlessET.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLayoutChanged();
                                }
                            }, 200);
                        }
                        pressed = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        break;
                }
                return false;
            }
        };
        inputBlessET.setOnTouchListener(onTouchBlessListener);

        // The IME next action moves focus from amount to count; the flags tell onLayoutChanged to
        // scroll for the count row, and clearing the tag forces it to recompute although the
        // keyboard stays open.
        sendRedEnvelopeMoneyInputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    countClicked = true;
                    blessClicked = false;
                    rootView.setTag(null);
                    onLayoutChanged();
                    redEnvelopCountET.setSelection(getTextLength(redEnvelopCountET));
                }
                return false;
            }
        });

        // Same pattern for count to blessing: the blessing row becomes the scroll target and the
        // cursor goes to its end.
        redEnvelopCountET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    blessClicked = true;
                    countClicked = false;
                    rootView.setTag(null);
                    onLayoutChanged();
                    inputBlessET.setSelection(getTextLength(inputBlessET));
                }

                return false;
            }
        });

        // Tapping the unit label places the cursor at the end of the amount text.
        moneyInputUnitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRedEnvelopeMoneyInputET.setSelection(getTextLength(sendRedEnvelopeMoneyInputET));
            }
        });


        final String defaultShowText = getString(R.string.send_red_envelope_money_default_show);

        sendRedEnvelopeMoneyInputET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Normalises the amount as it is typed and updates the display. Each setText on the
            // field calls this watcher again with the new text, so every branch that rewrites the
            // field returns right away and lets that second call do the rest.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                String inputM = editable.toString();
                // Empty input shows the default display text and the hint and skips all parsing.
                if (inputM.length() == 0) {
                    moneyShowTV.setText(R.string.send_red_envelope_money_default_show);
                    sendRedEnvelopeMoneyHintTV.setVisibility(View.VISIBLE);
                    return;
                } else {
                    sendRedEnvelopeMoneyHintTV.setVisibility(View.GONE);
                }

                int dotIndex = inputM.indexOf('.');
                // A lone "." becomes "0." so the amount always has a digit before the dot.
                if (inputM.length() == 1 && dotIndex == 0) {
                    moneyShowTV.setText("0" + ".");
                    sendRedEnvelopeMoneyInputET.setText("0" + ".");
                    sendRedEnvelopeMoneyInputET.setSelection(getTextLength(sendRedEnvelopeMoneyInputET));
                }

                // Two characters starting with '0': "00" collapses to "0" and "05" to "5"; "0."
                // has neither digit as second character and continues.
                if (inputM.length() == 2 && inputM.charAt(0) == '0') {

                    String hasChangedText = null;
                    char secondChar = inputM.charAt(1);
                    if (inputM.charAt(1) == '0') {
                        hasChangedText = "0";
                    } else if ('1' <= secondChar && secondChar <= '9') {
                        hasChangedText = "" + inputM.charAt(1);
                    }

                    if (hasChangedText != null) {
                        moneyShowTV.setText(hasChangedText);
                        sendRedEnvelopeMoneyInputET.setText(hasChangedText);
                        sendRedEnvelopeMoneyInputET.setSelection(getTextLength(sendRedEnvelopeMoneyInputET));
                        return;
                    }
                }

                // Without a dot all leading zeros are stripped, e.g. "0012" becomes "12", and an
                // all-zero string such as "000" becomes empty, which the next call treats as empty
                // input. Text with a dot is left unchanged.
                inputM = trimLeadingZeros(inputM);
                if (!inputM.equals(editable.toString())) {
                    moneyShowTV.setText(inputM);
                    sendRedEnvelopeMoneyInputET.setText(inputM);
                    sendRedEnvelopeMoneyInputET.setSelection(getTextLength(sendRedEnvelopeMoneyInputET));
                    return;
                }

                // More than two decimals drops the last character: "1.234" has 5 - 1 - 1 = 3
                // digits after the dot and becomes "1.23".
                if (dotIndex != -1 && editable.toString().length() - 1 - dotIndex > 2) {
                    sendRedEnvelopeMoneyInputET.setText(editable.toString().substring(0, editable.toString().length() - 1));
                    sendRedEnvelopeMoneyInputET.setSelection(getTextLength(sendRedEnvelopeMoneyInputET));
                    return;
                }


                // Text that does not parse counts as 0 and takes the default-display branch below.
                double money;
                try {
                    money = Double.parseDouble(sendRedEnvelopeMoneyInputET.getText().toString());
                } catch (Exception e) {
                    money = 0;
                    Logger2.debug("SendRedEnvelopeActivity", "解析发红包金额 失败" + sendRedEnvelopeMoneyInputET.getText().toString());
                }


                if (money <= 0) {
                    moneyShowTV.setText(defaultShowText);
                    return;
                }

                // Over the total limit only shows a toast here; sendRedEnvelope blocks the
                // payment.
                if (money > maxMoney) {
                    CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_money_over_max, maxMoney + ""), 0).showCenter();
                }

                // The display pads partial input with the tail of the default display text: from
                // index 3 after one decimal, from index 2 after a trailing dot, from index 1 with
                // no dot, and not at all with two decimals.
                String diffString = getResources().getString(R.string.send_red_envelope_money_default_show);


                // One decimal, e.g. "1.5" (length 3, dot at 1), is padded and the method returns
                // without updating moneyValue or validating.
                if (dotIndex != -1 && editable.toString().length() - 1 == dotIndex + 1) {
                    String showText = editable.toString() + diffString.substring(3);
                    moneyShowTV.setText(showText);
                    return;
                }

                String sb;
                if (dotIndex != -1 && editable.toString().length() - 1 == dotIndex) {
                    sb = editable.toString() + diffString.substring(2);
                } else if (dotIndex == -1) {
                    sb = editable.toString() + diffString.substring(1);
                } else {
                    sb = editable.toString();
                }
                moneyShowTV.setText(sb);
                // moneyValue is parsed from the padded display text; if that fails the previous
                // value stays.
                try {
                    moneyValue = Double.parseDouble(sb);
                } catch (Exception ignored) {

                }
                if (redEnvelopeCount > 0 && moneyValue > 0) {
                    validateAmount(moneyValue, redEnvelopeCount);
                }

            }
        });

        redEnvelopCountET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps redEnvelopeCount in step with the field and validates the split once both
                // amount and count are positive.
                if (editable == null) {
                    return;
                }
                if (editable.toString().length() == 0) {
                    redEnvelopCountHintTV.setVisibility(View.VISIBLE);
                } else {
                    redEnvelopCountHintTV.setVisibility(View.GONE);
                }

                // Text that does not parse leaves redEnvelopeCount at its previous value; a count
                // above memberCount shows a toast and skips validation.
                try {
                    redEnvelopeCount = Integer.parseInt(editable.toString());

                    if (redEnvelopeCount > memberCount) {
                        CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_count_over_max, memberCount), 0).showCenter();
                        return;
                    }
                } catch (Exception ignored) {

                }

                if (redEnvelopeCount > 0 && moneyValue > 0) {
                    validateAmount(moneyValue, redEnvelopeCount);
                }

            }
        });

        inputBlessET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the blessing at 50 characters by truncating and putting the cursor at the end;
            // the label shows the current length out of 50.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || editable.toString() == null)
                    return;
                int length = editable.toString().length();
                if (length > 50) {
                    inputBlessET.setText(editable.toString().substring(0, 50));
                    inputBlessET.setSelection(50);
                    blessLengthLimitTV.setText(getString(R.string.send_red_envelope_blessing_limit, 50, 50));
                    return;
                }
                blessLengthLimitTV.setText(getString(R.string.send_red_envelope_blessing_limit, length, 50));
            }
        });
        CircularProgressUtil.showIdle(sendBtn);
        // Sends through a throttled click stream so rapid repeated taps do not start several
        // payments.
        CommonRxView
                .clicksThrottle(sendBtn)
                .subscribe(v -> activity.sendRedEnvelope(v));

        // Posted so focus and the enlarged touch areas are set after the views have been laid out
        // and have hit rectangles.
        sendRedEnvelopeMoneyInputET.post(() -> activity.focusInputs());


        // A private envelope has no count, so the count row, its divider and the tips view are
        // hidden.
        if (isPrivate) {
            moneyDividerView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            inputCountParentView.setVisibility(View.GONE);
        }

        String hintText = getString(R.string.send_red_envelope_count_hint, communityType, String.valueOf(memberCount));
        redEnvelopCountHintTV.setText(hintText);
        redEnvelopCountHintTV.setVisibility(View.GONE);
        // Pre-fills the count with the member count, at most 100; this runs the count watcher and
        // sets redEnvelopeCount.
        if (memberCount >= 100) {
            redEnvelopCountET.setText(String.valueOf(100));
        } else {
            redEnvelopCountET.setText(String.valueOf(memberCount));
        }

    }


    /**
     * Measures the scroll area, layout params and recorded keyboard height on the first layout
     * only; adjustScrollHeight depends on these, so onLayoutChanged is called after this setup.
     */
    private void onGlobalLayout() {
        Logger2.info("SendRedEnvelopeActivity", "initView addOnGlobalLayoutListener");
        if (scrollHeight == 0) {
            //这是滚动容器的高度，动态调整整个界面高度
            scrollHeight = rootScrollView.getHeight() + DensityUtils.dip2px(this, 10);
            detailLayoutParams = (FrameLayout.LayoutParams) detailRootView.getLayoutParams();
            scrollLayoutParams = (RelativeLayout.LayoutParams) rootScrollView.getLayoutParams();
            inputMethodHeight = KeyboardUtil.getRecordKeyboardHeight();

        }
        onLayoutChanged();
    }

    /**
     * Checks the form in order and stops at the first failure with a toast: missing or zero
     * amount, missing or zero count for groups, amount above the maximum, count above memberCount,
     * then the per-envelope limits. Only then does it show progress and request payment.
     */
    private void sendRedEnvelope(View v) throws Exception {
        if (sendRedEnvelopeMoneyInputET.getText() == null || sendRedEnvelopeMoneyInputET.getText().toString().length() <= 0 ||
                Double.valueOf(sendRedEnvelopeMoneyInputET.getText().toString()).equals(0.0)) {
            CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_miss_money), 0).showCenter();
            return;
        }
        // Private envelopes skip the count check because the count is fixed at 1 below.
        if (!isPrivate && (redEnvelopCountET.getText() == null || redEnvelopCountET.getText().toString().length() <= 0
                || Integer.valueOf(redEnvelopCountET.getText().toString()).equals(0))) {
            int count = 0;
            try {
                count = Integer.valueOf(redEnvelopCountET.getText().toString());
            } catch (Exception ignore) {
                Logger2.debug("SendRedEnvelopeActivity", "解析数量失败" + redEnvelopCountHintTV.getText().toString());
            }
            if (count == 0)
                CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_miss_count), 0).showCenter();
            return;
        }

        double money = Double.parseDouble(sendRedEnvelopeMoneyInputET.getText().toString());

        if (money > maxMoney) {
            CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_money_over_max, maxMoney + ""), 0).showCenter();
            return;
        }


        int redCount;
        if (isPrivate) {
            redCount = 1;
        } else {
            redCount = Integer.valueOf(redEnvelopCountET.getText().toString());
            if (redCount > memberCount) {
                CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_count_over_max, memberCount), 0).showCenter();
                return;
            }
        }

        // validateAmount returns true when a limit is broken and has already shown its toast.
        if (validateAmount(money, redCount)) return;


        // An empty blessing falls back to the field's hint text.
        String blessing;
        if (inputBlessET.getText() != null && inputBlessET.getText().length() > 0) {

            blessing = inputBlessET.getText().toString();
        } else {
            blessing = inputBlessET.getHint().toString();
        }

        CircularProgressUtil.showProgress(sendBtn);
        final SendRedEnvelopeActivity activity = this;
        // The payment result is observed on the UI scheduler because both handlers update the
        // button and the success handler closes the activity.
        RedEnvelopesPlugs
                .getInstance()
                .payRedPacket(this, money, blessing, redCount, peer)
                .observeOn(SchedulerProvider.getUiScheduler2())
                .subscribe(holder -> {
                    activity.onSendSuccess(holder);
                }, e -> activity.onSendError(e));
    }

    /**
     * On success the button shows its success state and the activity finishes, which also hides
     * the keyboard.
     */
    private void onSendSuccess(PlugNameHolder holder) throws Exception {
        CircularProgressUtil.showSuccess(sendBtn);
        finish();
    }

    /**
     * On error only the button changes to its error state; the form stays filled so the user can
     * try again.
     */
    private void onSendError(Throwable e) throws Exception {
        CircularProgressUtil.showError(sendBtn);
    }

    /**
     * Focuses the amount field and gives each input row a larger touch area for its field.
     */
    private void focusInputs() {
        sendRedEnvelopeMoneyInputET.requestFocus();

        expandTouchArea(inputBlessET, inputBlessParentView);
        expandTouchArea(redEnvelopCountET, inputCountParentView);
        expandTouchArea(sendRedEnvelopeMoneyInputET, inputMoneyParentView);

    }

    /**
     * Strings with a dot or of length 0 or 1 are returned unchanged; a null argument is returned
     * as null.
     */
    private String trimLeadingZeros(String text) {
        if (text != null && text.length() > 1) {
            if (text.indexOf('.') >= 0) {
                return text;
            } else {
                while (text.startsWith("0")) {
                    text = text.substring(1);
                }
            }
        }
        return text;
    }

    /**
     * Grows the field's hit rectangle by 36dp on each side and installs it as the parent's touch
     * delegate, so taps near the field reach it. A parent holds one delegate, so each parent must
     * serve only one field.
     */
    private void expandTouchArea(View v, View parent) {
        Rect rect = new Rect();
        v.getHitRect(rect);

        int size = DensityUtils.dip2px(inputBlessET.getContext(), 36f);
        rect.top -= size;
        rect.bottom += size;
        rect.left -= size;
        rect.right += size;

        TouchDelegate delegate = new TouchDelegate(rect, v);
        parent.setTouchDelegate(delegate);
    }


    /**
     * 若输入框尚未获得焦点，稍作延迟后将光标移动到字符串最后。
     *
     * @param et
     */
    private void moveCursorToEnd(EditText et) {
        // A focused field keeps the cursor where the user put it; otherwise the cursor is moved to
        // the end 50 ms later, after the current tap has been handled.
        if (et.hasFocus()) {
            return;
        }
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setSelection(getTextLength(et));
            }
        }, 50);
    }

    /**
     * Treats missing text as length 0, so callers can pass the result to setSelection directly.
     */
    private int getTextLength(EditText et) {
        return (et.getText() == null || et.getText().toString() == null) ? 0 : et.getText().toString().length();
    }

    /**
     * Returns true and shows a toast if a limit per envelope is broken. Each envelope needs at
     * least 0.01: 3 envelopes with 0.02 gives 0.03 > 0.02 and fails. Each may hold at most
     * maxSingleMoney: 3 envelopes with 1500 gives 400 × 3 = 1200 < 1500 and fails.
     */
    private boolean validateAmount(double money, int redCount) {
        if (redCount * 0.01 > money) {
            CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_personal_money_min, "0.01"), 0).showCenter();
            return true;
        }
        if (maxSingleMoney * redCount < money) {
            CustomToast.makeText(SendRedEnvelopeActivity.this, getString(R.string.send_red_envelope_error_single_personal_money_min, maxSingleMoney + ""), 0).showCenter();
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        initListeners();
    }

    private void initListeners() {

    }

    /**
     * With the keyboard open the scroll view gets the given height; otherwise it is restored to
     * scrollHeight. Both branches set the detail area to scrollHeight, and the -1 width is
     * MATCH_PARENT. detailLayoutParams must already have been set by onGlobalLayout.
     */
    private void adjustScrollHeight(int rootViewHeight, boolean isShow) {
        Logger2.info("SendRedEnvelopeActivity", "height = " + rootViewHeight + " scrollHeight = " + scrollHeight + " isShow = " + isShow);
        if (isShow) {
            detailLayoutParams.height = scrollHeight;
            scrollLayoutParams = new RelativeLayout.LayoutParams(-1, rootViewHeight);
            rootScrollView.setLayoutParams(scrollLayoutParams);
        } else {
            detailLayoutParams.height = scrollHeight;
            scrollLayoutParams = new RelativeLayout.LayoutParams(-1, scrollHeight);
            rootScrollView.setLayoutParams(scrollLayoutParams);
        }
    }
}
