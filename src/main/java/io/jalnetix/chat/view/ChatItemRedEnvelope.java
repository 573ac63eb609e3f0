/*
 * Draws a red-packet chat message row and, on tap, builds and shows a full-screen cover popup from
 * which the packet can be opened. doShow stores the message and redraws the row. A tap checks the
 * pay account, then initUnbindWindow builds a fresh popup for that message. Opening the packet
 * starts an update watch on the packet, a listener on the stream of failed packet ids and a
 * receive request, and spins the open icon meanwhile. The Disposable fields and the isOpening flag
 * are shared by all these callbacks, and dismissing the popup ends them. doShow and setPeer must
 * be called before a tap, since the click path reads message and peer.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.fragment.PayAccountFragment;
import io.jalnetix.redenvelope.Rotate3dAnimation;
import io.jalnetix.redenvelope.activity.RedEnvelopeDetailActivity;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.PayAccountNotBindedException;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * 红包消息体
 */
public class ChatItemRedEnvelope extends RelativeLayout implements MessageDisplay {

    private static final String TAG = ChatItemRedEnvelope.class.getSimpleName();
    public ViewGroup chatItemRedEnvelopeRl;
    public ImageView chatRedEnvelopeIconIv;
    public TextView chatRedEnvelopeBlessTv;
    public TextView chatRedEnvelopeTypeTv;
    public TextView chatRedEnvelopeStateTv;
    /**
     * initUnbindWindow rebuilds this on every tap, so it matches the message bound at that tap. It
     * is also used by the close button, the detail flow and the event handler.
     */
    PopupWindow popupWindow;
    private Message message;
    private Context context;
    private Activity activity;
    private Disposable existDisposable = null;
    /**
     * Update subscription for the packet being opened. It ends on a final result, on an error, on
     * a matching failed id and when the popup closes.
     */
    private Disposable stateChangeDisposable;
    /**
     * Subscription to the failed-id stream. The same paths that end the update watch also end this
     * one.
     */
    private Disposable openFailedDisposable;
    private String commId;
    private long accessHash;
    private Peer peer;
    /**
     * Set when opening starts so that repeated taps on the open icon don't send a second request.
     * Only the failure paths and popup dismissal clear it.
     */
    private boolean isOpening = false;
    /**
     * True once this row has been tapped, and false again after each doShow. A row rebound to
     * another message therefore won't reshow a popup through the event handler.
     */
    private boolean isThisClick = false;

    public ChatItemRedEnvelope(Context context) {
        super(context);
        init(context);
    }

    public ChatItemRedEnvelope(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatItemRedEnvelope(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds the fields before the click subscription, since
     * the click path draws on the bound views.
     */
    private void init(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chat_message_red_envelope_item, this, true);
        ButterKnife.inject(this);

        // 绑定单击事件
        CommonRxView.clicksThrottle(this).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@androidx.annotation.NonNull Object o) throws Exception {

                isThisClick = true;

                // A context that is not an Activity cannot host the popup, so it gets only an
                // error toast.
                if (context instanceof Activity) {

                } else {
                    CustomToast.makeText(context, context.getString(R.string.send_red_envelope_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 初始化弹出窗口
                if (!initUnbindWindow()) {
                    CustomToast.makeText(context, R.string.red_envelope_message_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Hides the soft keyboard of whichever view has focus before the popup is laid
                // over the whole window.
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    KeyboardUtil.hideInputMethod(currentFocus);
                }

                // 检查支付帐号绑定状态, 已绑定则弹出红包窗口, 未绑定则打开绑定页面
                RedEnvelopesPlugs.getInstance().checkAccountBound()
                        .observeOn(SchedulerProvider.getUiScheduler())
                        .doOnSuccess(new Consumer<Boolean>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Boolean aBoolean) throws Exception {

                                // The tap is reported for every packet whose state is not PAID. A
                                // PAID packet shows the popup without that call.
                                if (message.getRedPacket().getState() != PacketState.PAID) {
                                    MessageManager.getInstance().processRedPacketClicked(message.getRedPacket().getPacketId());
                                }
                                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only a missing pay account opens the bind popup, with 11 passed
                                // as given. Any other error ends at the printed stack trace.
                                if (throwable instanceof PayAccountNotBindedException) {
                                    PayAccountFragment.showBindPopup(activity, 11);
                                }
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(@androidx.annotation.NonNull Boolean aBoolean) throws Exception {
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
            }
        });

        // Assigned after the subscription but before any tap can run. It stays null for a
        // non-Activity context, which the handler rejects before using it.
        activity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (existDisposable != null && !existDisposable.isDisposed()) {
            existDisposable.dispose();
        }
    }

    /**
     * Redraws the row from the message's red packet. A message without a packet leaves the row as
     * it was, including text from an earlier message.
     */
    private void doUpdate(Message message) {
        RedPacket redPacketVM = message.getRedPacket();

        if (redPacketVM == null) {
            return;
        }

        // Only type 0 sets the type label. Other types keep whatever text the layout or an earlier
        // bind left.
        if (redPacketVM.getType() == 0) {
            chatRedEnvelopeTypeTv.setText(R.string.chat_red_envelope_type_luck);
        }

        // Strips spaces and newlines, e.g. "Good\n luck" becomes "Goodluck".
        String text = redPacketVM.getText().replaceAll(" ", "").replaceAll("\n", "");
        chatRedEnvelopeBlessTv.setText(text);

        PacketState state = redPacketVM.getState();
        RedPacket.PacketOperation op = redPacketVM.getPacketOperation();
        // The row looks opened only when the operation is CLICKED. State and received money only
        // pick the label.
        boolean isClicked = op == RedPacket.PacketOperation.CLICKED;
        boolean isReceived = redPacketVM.getReceivedMoney() > 0;
        boolean isExpired = state == PacketState.EXPIRE;
        boolean isEmpty = state == PacketState.EMPTY;
        if (isClicked) {
            //红包打开
            chatRedEnvelopeIconIv.setImageResource(R.drawable.red_envelope_opend_ic);
            chatItemRedEnvelopeRl.setBackgroundResource(R.drawable.chat_message_red_envelope_reveived_shape);

            int stateTextId = 0;
            // A received amount wins over EMPTY, which wins over EXPIRE. A clicked packet with
            // none of these gets an empty label.
            if (isReceived) {
                //被当前用户领取
                stateTextId = R.string.chat_red_envelope_opened;
            } else if (isEmpty) {
                //已被领光
                stateTextId = R.string.chat_red_envelope_empty;
            } else if (isExpired) {
                //已过期
                stateTextId = R.string.chat_red_envelope_expire;
            }

            if (stateTextId != 0) {
                chatRedEnvelopeStateTv.setText(stateTextId);
            } else {
                chatRedEnvelopeStateTv.setText("");
            }
        } else {
            //红包未打开
            chatRedEnvelopeIconIv.setImageResource(R.drawable.red_envelope_default_ic);
            chatItemRedEnvelopeRl.setBackgroundResource(R.drawable.chat_message_red_envelope_default_shape);
            chatRedEnvelopeStateTv.setText("");
        }
    }


    @Override
    public void doShow(Message message) {
        this.message = message;
        this.isThisClick = false;
        doUpdate(message);
    }


    @Override
    public void setRight(boolean isRight) {

    }

    @Override
    public void setPeerId(int peerId) {

    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    /**
     * Builds a new cover popup for the current message's packet and wires its close, open and
     * detail actions, without showing it. It needs message, peer and activity set. It returns
     * false only when the packet is missing.
     */
    private boolean initUnbindWindow() {

        final RedPacket redPacketVM = message.getRedPacket();
        if (redPacketVM == null) {
            return false;
        }

        View coverView = LayoutInflater.from(activity).inflate(R.layout.chat_msg_red_envelope_cover, null, false);
        ViewGroup parentView = (ViewGroup) coverView.findViewById(R.id.parentView);
        final AvatarView avatarView = (AvatarView) coverView.findViewById(R.id.useHeadIV);
        final TextView nameView = (TextView) coverView.findViewById(R.id.useNameTV);
        final TextView blessView = (TextView) coverView.findViewById(R.id.blessTV);
        final TextView lookDetailView = (TextView) coverView.findViewById(R.id.lookDetailTV);
        final ImageView openView = (ImageView) coverView.findViewById(R.id.openIV);
        final ViewGroup moneyParentView = (ViewGroup) coverView.findViewById(R.id.moneyParentView);
        final TextView moneyView = (TextView) coverView.findViewById(R.id.moneyTV);
        final View closeView = coverView.findViewById(R.id.closeIV);

        // The header gets the sender's avatar and name only when the user is known locally. The
        // nick is used unless it is blank, in which case the name is used.
        int userId = redPacketVM.getSender();
        UserExVM userExVM = UserManager.getInstance().findUserExVM(userId);

        if (userExVM != UserExVM.Companion.getNULL()) {
            Avatar avatar = userExVM.getAvatar();

            // Converts 23 px to sp for the avatar's letter size.
            int textSizeSp = DensityUtils.px2Sp(activity, 23);

            String name = !StringUtils.hasText(userExVM.getNick()) ? userExVM.getName() : userExVM.getNick();
            AvatarUtils.setSmallImageAvatarView(avatarView, userExVM.getId(), name, avatar, textSizeSp);
            nameView.setText(name);
        }

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Opening starts, in order: an update watch on this packet, a listener for this id on the
        // failure stream, and the receive request. Then it spins the icon until one of them
        // settles the outcome.
        CommonRxView.clicksThrottle(openView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@androidx.annotation.NonNull Object o) throws Exception {
                if (isOpening) {
                    return;
                }
                isOpening = true;

                final long packetId = redPacketVM.getPacketId();
                // Ends any watch left from an earlier open, so this view has at most one live
                // update subscription.
                if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                    stateChangeDisposable.dispose();
                }
                stateChangeDisposable = RedEnvelopesPlugs.getInstance().watchRedPacket(packetId)
                        .compose(CommonRxLifeCycle.<RedPacket>schedulers())
                        .compose(CommonRxLifeCycle.<RedPacket>autoUnSubscribeActivityOnDestroy(((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) activity)))
                        .subscribe(new Consumer<RedPacket>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull RedPacket redPacket) throws Exception {
                                // Any received money runs the detail flow through the detail
                                // view's click and ends the watch. Otherwise only EMPTY and EXPIRE
                                // are final, and any other state keeps the watch open.
                                if (redPacket.getReceivedMoney() > 0d) {
                                    lookDetailView.performClick();
                                    if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                        stateChangeDisposable.dispose();
                                    }
                                } else {
                                    PacketState state = redPacket.getState();
                                    switch (state) {
                                        case EMPTY:
                                            blessView.setText(R.string.send_red_envelope_is_empty);
                                            openView.clearAnimation();
                                            openView.setVisibility(GONE);
                                            //并列主题释放
                                            if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                                stateChangeDisposable.dispose();
                                            }
                                            break;
                                        case EXPIRE:
                                            showExpire(redPacketVM, blessView, openView);
                                            //并列主题释放
                                            if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                                stateChangeDisposable.dispose();
                                            }
                                            break;
                                    }
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                    stateChangeDisposable.dispose();
                                }
                                if (openFailedDisposable != null && !openFailedDisposable.isDisposed()) {
                                    openFailedDisposable.dispose();
                                }
                                isOpening = false;
                                openView.clearAnimation();
                                CustomToast.makeText(activity, R.string.red_envelope_open_time_out, Toast.LENGTH_SHORT).show();
                                throwable.printStackTrace();
                            }
                        });
                if (openFailedDisposable != null && !openFailedDisposable.isDisposed()) {
                    openFailedDisposable.dispose();
                }
                // Reacts only to the failed id equal to this packet's id. For example, while
                // opening 42, a stream emitting 7 and then 42 triggers once.
                openFailedDisposable = RedEnvelopesPlugs.getInstance().packetIdStream()
                        .filter(new Predicate<Long>() {
                            @Override
                            public boolean test(Long openFailedPacketId) throws Exception {
                                return openFailedPacketId.longValue() == packetId;
                            }
                        })
                        .observeOn(SchedulerProvider.getUiScheduler())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long openFailedPacketId) throws Exception {
                                Logger2.info("test-red", "money : openFailedDisposable");
                                if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                    stateChangeDisposable.dispose();
                                }
                                if (openFailedDisposable != null && !openFailedDisposable.isDisposed()) {
                                    openFailedDisposable.dispose();
                                }

                                isOpening = false;
                                openView.clearAnimation();
                                CustomToast.makeText(activity, R.string.red_envelope_open_time_out, Toast.LENGTH_SHORT).show();
                                Logger2.info("", "红包异常，可重新抢");
                            }
                        });
                // The success value is ignored, since the outcome comes through the update watch
                // or the failure stream.
                RedEnvelopesPlugs.getInstance().receivePacket(activity, packetId)
                        .observeOn(SchedulerProvider.getUiScheduler())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Boolean aBoolean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();

                                // Only a CompositeException is examined, and only its first
                                // RpcException. The tag CAN_NOT_RECEIVE_ERROR ends the attempt
                                // with its own toast. Any other error leaves the icon spinning
                                // until the watch, the failure stream or dismissal settles it.
                                if (throwable instanceof CompositeException) {
                                    List<Throwable> exceptions = ((CompositeException)
                                            throwable).getExceptions();

                                    if (exceptions == null) {
                                        return;
                                    }

                                    RpcException rpcError = null;
                                    for (Throwable exception : exceptions) {
                                        if (exception instanceof RpcException) {
                                            rpcError = (RpcException) exception;
                                            break;
                                        }
                                    }

                                    if (rpcError != null && "CAN_NOT_RECEIVE_ERROR".equals(rpcError.getErrorTag())) {
                                        CustomToast.makeText(context, context.getString(R.string.send_red_envelope_cannot_error_new_person), Toast.LENGTH_SHORT).show();
                                        Logger2.info("test-red", "money : openFailedDisposable");
                                        if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                                            stateChangeDisposable.dispose();
                                        }
                                        if (openFailedDisposable != null && !openFailedDisposable.isDisposed()) {
                                            openFailedDisposable.dispose();
                                        }

                                        isOpening = false;
                                        openView.clearAnimation();
                                    }


                                }
                            }
                        });


                // A one-element array lets the listener change the flag. It records which face of
                // the icon is showing, so the image is swapped once per half turn.
                final boolean[] isAddOne = {true};
                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation();
                rotate3dAnimation.setListener(new Rotate3dAnimation.RotationListener() {

                    @Override
                    public void onRotate(float degress) {
                        // Angles are taken modulo 360, and 89 to 269 shows the back image. At 450
                        // the ratio is 90, so the back image is set once; at 300 the front image
                        // returns.
                        float ratio = degress % 360;
                        if (89 <= ratio && ratio <= 269) {
                            if (isAddOne[0]) {
                                openView.setImageResource(R.drawable.red_envelope_can_open_nagtive_ic);

                                isAddOne[0] = false;
                            }
                        } else {
                            if (!isAddOne[0]) {
                                openView.setImageResource(R.drawable.red_envelope_can_open_positive_ic);

                                isAddOne[0] = true;
                            }
                        }
                    }
                });

                openView.startAnimation(rotate3dAnimation);
            }
        });

        // Calls markPeerUnread with the peer id and this message's id. Only if that succeeds does
        // it open the detail screen, passing whether the peer is PRIVATE; on failure it shows an
        // error toast.
        CommonRxView.clicksThrottle(lookDetailView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@androidx.annotation.NonNull Object o) throws Exception {
                MessageManager.getInstance().markPeerUnread(peer.getPeerId(), message.getRId())
                        .observeOn(SchedulerProvider.getUiScheduler())
                        .subscribe(new Consumer<Message>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Message message) throws Exception {
                                // Reads the field rather than the callback's message, so the
                                // detail screen gets the packet this row holds.
                                RedPacket redPacketVO = ChatItemRedEnvelope.this.message.getRedPacket();
                                RedEnvelopeDetailActivity.startWithPacket(activity, redPacketVO, peer.getPeerType() == PeerType.PRIVATE);

                                // The popup closes 200 ms after the launch. Dismissal also runs
                                // the cleanup in the dismiss listener.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }

                                    }
                                }, 200);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                CustomToast.makeText(context, R.string.red_envelope_message_error, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        showRedPacketCoverState(redPacketVM, moneyParentView, blessView, openView, lookDetailView, moneyView);


        // Full-screen and focusable, so it takes touches and key input while shown.
        popupWindow = new PopupWindow(coverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Every way of closing, including the close button and the detail flow, ends both
        // subscriptions and resets the open state for the next popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (stateChangeDisposable != null && !stateChangeDisposable.isDisposed()) {
                    stateChangeDisposable.dispose();
                }
                if (openFailedDisposable != null && !openFailedDisposable.isDisposed()) {
                    openFailedDisposable.dispose();
                }

                isOpening = false;
                openView.clearAnimation();
            }
        });

        return true;
    }

    /**
     * Sets the cover's first look from the packet and the user's standing in the chat. Later
     * changes arrive through the update watch.
     */
    private void showRedPacketCoverState(RedPacket redPacketVM, ViewGroup moneyParentView, TextView blessView, ImageView openView, TextView lookDetailView, TextView moneyView) {
        PacketState state = redPacketVM.getState();
        RedPacket.PacketOperation op = redPacketVM.getPacketOperation();
        int userId = redPacketVM.getSender();

        // A group chat needs its community known locally. If it isn't, a toast shows and the cover
        // keeps its layout defaults.
        boolean isPrivate = peer.getPeerType() == PeerType.PRIVATE;
        CommunityVM communityVM = isPrivate ? null : CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId());
        if (!isPrivate && (communityVM == null || communityVM == CommunityVM.Companion.getNULL())) {
            CustomToast.makeText(context, context.getString(R.string.send_red_envelope_community_error), Toast.LENGTH_SHORT).show();
            return;
        }

        int myId = AuthBizApi.getInstance().getStoredFlag();
        boolean isCommunityVIP = false;
        // isPrivate short-circuits, so communityVM is read only for groups, where the check above
        // ensures it exists. The owner, any admin or any member may open the packet.
        if (isPrivate || myId == communityVM.getOwnerId()) {
            isCommunityVIP = true;
        } else {
            for (int id : communityVM.getAdmins()) {
                if (id == myId) {
                    isCommunityVIP = true;
                    break;
                }
            }
            for (int id : communityVM.getMember()) {
                if (id == myId) {
                    isCommunityVIP = true;
                    break;
                }
            }
        }

        // A user outside the community gets a toast and loses the open button, but can still view
        // details.
        if (!isCommunityVIP) {
            CustomToast.makeText(context, context.getString(R.string.send_red_envelope_cannot_error), Toast.LENGTH_SHORT).show();
            openView.setVisibility(GONE);
        }

        boolean isEmpty = state == PacketState.EMPTY;
        boolean isExpired = state == PacketState.EXPIRE;
        boolean isClicked = op != RedPacket.PacketOperation.NONE;
        boolean isReceived = redPacketVM.getReceivedMoney() > 0;
        boolean isPaid = state == PacketState.PAID && !isReceived;
        AuthBizApi.getInstance().getStoredFlag();

        // The checks run in sequence, so later ones override earlier ones. A received amount hides
        // the blessing and the open button and shows the money, even after EMPTY or EXPIRE changed
        // them.
        lookDetailView.setVisibility(VISIBLE);
        blessView.setText(redPacketVM.getText().replaceAll(" ", "").replaceAll("\n", ""));

        if (isEmpty) {
            blessView.setText(R.string.send_red_envelope_is_empty);
            openView.setVisibility(GONE);
        }
        // A paid, unreceived packet shows its raw text, spaces and newlines included.
        if (isPaid) {
            blessView.setText(redPacketVM.getText());
        }
        if (isExpired) {
            showExpire(redPacketVM, blessView, openView);
        }
        if (isReceived) {
            moneyParentView.setVisibility(VISIBLE);
            blessView.setVisibility(GONE);
            openView.setVisibility(GONE);
            // Two decimals, e.g. 3.5 becomes "3.50".
            moneyView.setText(String.format("%.2f", redPacketVM.getReceivedMoney()));
        }
    }

    /**
     * Shows the packet's lifetime from creation to expiry, not the time left, using only its
     * largest non-zero unit. For example, 7,380,000 ms gives 7380 s, which is 2 hours with 180 s
     * over, so the text is 2 with the hour label. A lifetime under one second leaves the value
     * empty. The open button is then hidden.
     */
    private void showExpire(RedPacket redPacketVM, TextView blessView, ImageView openView) {

        long second = 1000;
        long hour = 60 * 60;
        long min = 60;
        // hours holds the lifetime in whole seconds here, and after the subtraction below it holds
        // only the seconds left over past whole hours.
        long hours = (redPacketVM.getExpireTime() - redPacketVM.getCreatedTime()) / second;
        long hours_1 = (hours) / hour;
        hours = hours - (hours_1 * hour);
        long min_1 = (hours) / min;
        long sec = hours - (min_1 * min);

        StringBuilder stringBuilder = new StringBuilder();
        if (hours_1 > 0) {
            stringBuilder.append(hours_1).append(context.getString(R.string.send_red_envelope_expire_h));
        } else if (min_1 > 0) {
            stringBuilder.append(min_1).append(context.getString(R.string.send_red_envelope_expire_m));
        } else if (sec > 0) {
            stringBuilder.append(sec).append(context.getString(R.string.send_red_envelope_expire_s));
        }

        blessView.setText(context.getString(R.string.send_red_envelope_is_expire, stringBuilder.toString()));
        openView.clearAnimation();
        openView.setVisibility(GONE);
    }

    /**
     * Reshows the popup only if this row was tapped since its last doShow, using the popup built
     * by that tap.
     */
    public void onEventMainThread(RedEnvelopeEvent event) {
        if (this.isThisClick) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Carries no data; only its arrival matters to onEventMainThread.
     */
    public static class RedEnvelopeEvent {

    }
}
