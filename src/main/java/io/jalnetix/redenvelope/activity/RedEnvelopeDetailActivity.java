/*
 * Shows one red packet: its sender, blessing, the current user's share, a summary line and one row
 * for each person who opened it. It is started either with a serialized RedPacket or with only a
 * packet id, and the id path fetches the packet first through fetchPacket and bindPacket. Both
 * paths fill the sender, count, amount, id and lucky-user fields and then call loadOpenRecords.
 * loadOpenRecords fetches the receiver list and hands it to renderDetail, which builds every text
 * from the packet and that list. Any load failure shows a toast and an empty view whose retry goes
 * back to whichever step is still missing.
 */
package io.jalnetix.redenvelope.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.RxBind.CommonRxView;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.DoubleUtils;
import io.jalnetix.common.util.EmptyViewUtil;
import io.jalnetix.common.util.StatusBarUtil;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.activity.UpdateUserInformationActivity;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.plugs.alipay.RedPacketInfo;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class RedEnvelopeDetailActivity extends BaseToolbarActivity{

    ViewGroup toolbarRL;

    AvatarView sendUserHeadIV;

    TextView sendUserNameTV;

    TextView blessTV;

    /**
     * Null until the intent carries a packet or a fetch succeeds; onRetryClicked uses this null
     * check to choose between fetching again and reloading records.
     */
    private RedPacket packet;
    private int senderId;
    private int totalCount;
    /**
     * On the intent path this is parsed from getTrans_amount() and stays 0 if parsing fails; on
     * the fetch path it comes from getReceivedMoney().
     */
    private double totalAmount;
    private long packetId;
    /**
     * Compared with each row's user id in addUserRow to decide which row shows the best icon.
     */
    private int luckyUserId;

    FrameLayout redEnvelopDetailEmptyView;

    ViewGroup moneyParentLL;

    TextView moneyTV;

    ViewGroup toAccountLL;

    TextView accountTV;

    TextView openInfoTV;

    View dividerView;

    ViewGroup userListInfoLayout;

    /**
     * Read from the "private" extra with a default of false; it selects the summary strings and
     * whether the receiver list is hidden.
     */
    private boolean isPrivate;


    /**
     * The extra keys here must match those read in activityCreate, and the packet travels as a
     * Serializable under "packageEntity".
     */
    public static void startWithPacket(Activity from, RedPacket packet, boolean isPrivate) {
        Intent intent = new Intent(from, RedEnvelopeDetailActivity.class);
        intent.putExtra("packageEntity",packet);
        intent.putExtra("private", isPrivate);
        from.startActivity(intent);
    }

    /**
     * activityCreate uses this id only when no packet extra is present.
     */
    public static void startWithPacketId(Activity from, long packetId, boolean isPrivate) {
        Intent intent = new Intent(from, RedEnvelopeDetailActivity.class);
        intent.putExtra("packetID", packetId);
        intent.putExtra("private", isPrivate);
        from.startActivity(intent);
    }



    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.red_envelop_popup_bg_color);
        addContentViewBelowToolbar(R.layout.red_envelope_detail_activity);
        setToolbarLeftTextView(getResources().getString(R.string.red_envelope_title), R.drawable.common_icon_return_1);
        setToolbarLeftTextColor(R.color.app_bg_white_color);
        toolbarRL.setBackgroundColor(getResources().getColor(R.color.red_envelop_popup_bg_color));

        Intent intent = getIntent();
        isPrivate = intent.getBooleanExtra("private", false);
        packet = (RedPacket) intent.getSerializableExtra("packageEntity");

        // With a packet already at hand, records load right away; otherwise the id is fetched
        // first and bindPacket continues from there.
        if(packet != null){
            senderId = packet.getSender();
            totalCount = packet.getTotalCount();
            // A non-numeric amount string is only logged, leaving totalAmount at 0, so the
            // formatted totals would read 0.00.
            try {
                totalAmount = Double.parseDouble(packet.getTrans_amount());
            } catch (Exception e) {
                Logger2.error("红包总金额解析错误","");
            }
            packetId = packet.getPacketId();
            luckyUserId = packet.getLuckMan();
            loadOpenRecords();
        }else{
            // A missing id gives 0, and the fetch still runs with that value.
            packetId = intent.getLongExtra("packetID", 0);

            fetchPacket();
        }


    }

    private void fetchPacket() {
        // bindPacket runs on the UI scheduler inside doOnSuccess, so the success consumer is left
        // empty and errors go to onLoadFailed.
        RedEnvelopesPlugs.getInstance().getRedPacket(packetId).observeOn(SchedulerProvider.getUiScheduler2())
                .doOnSuccess((redPacket -> {
            bindPacket(redPacket);
        })).subscribe(redPacket -> {}, throwable -> onLoadFailed(throwable));
    }

    private void bindPacket(RedPacket redPacket) throws Exception {
        packet = redPacket;

        senderId = packet.getSender();
        totalCount = packet.getTotalCount();
        // Unlike the intent path, the amount here is taken from getReceivedMoney() instead of
        // parsing the trans amount string.
        totalAmount = packet.getReceivedMoney();
        packetId = packet.getPacketId();
        luckyUserId = packet.getLuckMan();
        loadOpenRecords();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void loadOpenRecords(){
        // The loading state started here is stopped by both onRecordsLoaded and onLoadFailed.
        startTransitionLoading();

        RedEnvelopesPlugs.getInstance().listReceivers(this, packetId)
                .compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(redPacketInfos -> onRecordsLoaded(redPacketInfos), throwable -> onLoadFailed(throwable));
    }

    private void onRecordsLoaded(List<RedPacketInfo> records) throws Exception {
        stopTransitionLoading();
        // The empty view is cleared first, so a successful retry removes the view that an earlier
        // failure added.
        hideEmptyView();
        renderDetail(records);
    }

    private void onLoadFailed(Throwable e) throws Exception {
        CustomToast.makeText(this,R.string.red_envelope_detail_error,Toast.LENGTH_SHORT).show();
        // showEmptyView adds a new child on each failure; hideEmptyView is what removes all of
        // them.
        showEmptyView();
        stopTransitionLoading();
    }

    private void showEmptyView(){
        // Tapping retry fetches the packet again if it is missing, otherwise calls loadOpenRecords again.
        EmptyViewUtil.EmptyEntity empty = EmptyViewUtil.generateEmptyViewPage2(this, 16, R.color.default_grey_text_color, R.color.primary_color_app, R.string.no_data_of_good_employees, R.string.empty_view_retry, view -> RedEnvelopeDetailActivity.this.onRetryClicked(view));
        View v = empty.getEmtpy();
        emptyAnimator = empty.getAnimator();
        redEnvelopDetailEmptyView.addView(v);
    }

    private void onRetryClicked(View v){
        if (packet == null) {
            fetchPacket();
            return;
        }
        loadOpenRecords();
    }

    private void hideEmptyView(){
        redEnvelopDetailEmptyView.removeAllViews();
        redEnvelopDetailEmptyView.setVisibility(View.GONE);
    }

    private void renderDetail(List<RedPacketInfo> infoList){
        // Taps on accountTV are throttled and open payment account editing through
        // onAccountClicked.
        CommonRxView.clicksThrottle(accountTV).subscribe(click -> onAccountClicked(click));
        PacketState state = packet.getState();
        boolean isPrivate = this.isPrivate;
        boolean hasExpired = state == PacketState.EXPIRE;
        // True when senderId equals getStoredFlag(); the same value picks out which record counts
        // as the current user's share below.
        boolean mySend = (senderId == AuthBizApi.getInstance().getStoredFlag());
        // Finished means every share was opened or the state is EMPTY; for example, totalCount 5
        // with 5 records.
        boolean isFinished =( totalCount == infoList.size() || state == PacketState.EMPTY);
        int openCount = infoList.size();
        double openAmount = 0;
        double bestAmount = 0;
        // openAmount sums every record through DoubleUtils.add. bestAmount holds the matching
        // receiver's amount, taking the last match if there are several, and is not the largest
        // share.
        for(RedPacketInfo info : infoList){
            if(info.getReceiver() == AuthBizApi.getInstance().getStoredFlag()){
                bestAmount = info.getAmountValue();
            }
            openAmount = DoubleUtils.add(openAmount, info.getAmountValue());
        }
        // Once finished, the total replaces the sum; for example, three shares summing 9.99 of a
        // 10.00 packet show 10.00/10.00.
        if(isFinished){
            openAmount = totalAmount;
        }
        UserExVM userExVM = UserManager.getInstance().findUserExVM(senderId);
        // The sender header is filled only when the lookup returns something other than the NULL
        // sentinel, compared by reference.
        if(userExVM != UserExVM.Companion.getNULL()){
            Avatar avatar = userExVM.getAvatar();
            String name = "";
            int avatarSize = DensityUtils.px2Sp(this,38);
            // The nickname is preferred, and the plain name is used when the nickname has no text.
            if (!StringUtils.hasText(userExVM.getNick())) {
                name =userExVM.getName();
            } else {
                name = userExVM.getNick();
            }
            AvatarUtils.setSmallImageAvatarView(sendUserHeadIV, userExVM.getId(), name, avatar,avatarSize);
            sendUserNameTV.setText(name);
        }
        String bless = packet.getText();
        // Removes every space and newline from the blessing, so multi-line text shows on one line.
        bless = bless.replaceAll(" ","").replaceAll("\n","");
        blessTV.setText(bless);

        // Amounts use two decimals; for example, 3 of 5 opened, summing 6.5 of 10, gives "3/5" and
        // "6.50/10.00".
        String totalAmountStr = String.format("%.2f",totalAmount);
        String totalCountStr = openCount+"/"+totalCount;
        String openAmountStr = String.format("%.2f",openAmount)+"/"+totalAmountStr;
        String bestAmountStr = "";
        // The own-share amount and the account row appear only when the current user received a
        // positive amount.
        if(bestAmount > 0){
            bestAmountStr = String.format("%.2f",bestAmount);
            moneyTV.setText(bestAmountStr);

            moneyParentLL.setVisibility(View.VISIBLE);
            toAccountLL.setVisibility(View.VISIBLE);
        }else{
            moneyParentLL.setVisibility(View.GONE);
            toAccountLL.setVisibility(View.GONE);
        }

        String expireTimeStr = "";
        long overtime = packet.getCreatedTime();
        // overtime holds the creation time, so diffTime is the packet's lifetime from creation to
        // its over time.
        long diffTime = packet.getOverTime() - overtime;
        if(diffTime > 0){
            if(diffTime >= DateUtils.HOUR_IN_MILLIS){
                // Integer division floors, so 90 minutes (5400000 ms) shows as 1 hour and 59
                // seconds falls through to the seconds branch.
                int hour = (int)Math.floor(diffTime / DateUtils.HOUR_IN_MILLIS);
                expireTimeStr = hour + getString(R.string.send_red_envelope_expire_h);
            }else if(diffTime >= DateUtils.MINUTE_IN_MILLIS){
                int min = (int)Math.floor(diffTime / DateUtils.MINUTE_IN_MILLIS);
                expireTimeStr = min + getString(R.string.send_red_envelope_expire_m);
            }else{
                expireTimeStr =(diffTime / DateUtils.SECOND_IN_MILLIS) + getString(R.string.send_red_envelope_expire_s);
            }
        }else{
            // A lifetime of zero or less uses the fixed literal instead of a resource string.
            expireTimeStr = "短时间内";
        }

        String hasExpiredStr = "";
        // The expired suffix is appended only in the EXPIRE cases below.
        if(hasExpired){
            hasExpiredStr = getString(R.string.red_envelop_expire_text);
        }
        String openInfoStr = "";
        // The summary depends on isPrivate, mySend and state. A state not listed in a switch
        // leaves it empty, and in private mode only the mySend case produces text.
        if(!isPrivate){
            if(mySend){
                switch (state){
                    case RECEIVED:
                    case PAID:
                        openInfoStr = getString(R.string.red_envelop_live_open_info, totalCountStr,openAmountStr);
                        break;
                    case EMPTY:
                        // EMPTY reports the full count, the total amount and the lifetime string
                        // instead of opened/total ratios.
                        openInfoStr = getString(R.string.red_envelop_empty_open_info, totalCount,totalAmountStr, expireTimeStr);
                        break;
                    case EXPIRE:
                        openInfoStr = getString(R.string.red_envelop_live_open_info, totalCountStr,openAmountStr)+
                                hasExpiredStr;
                        break;
                }
            }else{
                switch (state){
                    case RECEIVED:
                    case PAID:
                        openInfoStr = getString(R.string.red_envelop_send_by_me_live_open_info, totalCountStr);
                        break;
                    case EMPTY:
                        openInfoStr = getString(R.string.red_envelop_send_by_me_empty_open_info, totalCount, expireTimeStr);
                        break;
                    case EXPIRE:
                        openInfoStr = getString(R.string.red_envelop_send_by_me_live_open_info, totalCountStr)+
                                hasExpiredStr;
                        break;
                }
            }
        }else{
            if(mySend){
                switch (state){
                    case RECEIVED:
                    case PAID:
                        openInfoStr = getString(R.string.red_envelop_live_open_info, totalCountStr,openAmountStr);
                        break;
                    case EMPTY:
                        openInfoStr = getString(R.string.red_envelop_single_empty_open_info, totalAmountStr);
                        break;
                    case EXPIRE:
                        openInfoStr = getString(R.string.red_envelop_live_open_info, totalCountStr,openAmountStr)+
                                hasExpiredStr;
                        break;
                }
            }
        }
        // For a private packet in which the current user got a share, the summary and the list are
        // hidden, and no rows are added.
        if(isPrivate && bestAmount >0){
            if(bestAmount >0){
                openInfoTV.setVisibility(View.GONE);
                userListInfoLayout.setVisibility(View.GONE);
            }else{
                openInfoTV.setVisibility(View.VISIBLE);
                userListInfoLayout.setVisibility(View.VISIBLE);
                openInfoTV.setText(openInfoStr);
            }
        }else{
            openInfoTV.setVisibility(View.VISIBLE);
            userListInfoLayout.setVisibility(View.VISIBLE);

            openInfoTV.setText(openInfoStr);
            // Type 0 puts the lucky icon at the start of the summary; any other type clears the
            // compound drawables.
            if (packet.getType() == 0) {
                Drawable luckDrawable = getDrawable(R.drawable.red_envelope_lucky_ic);
                openInfoTV.setCompoundDrawablesWithIntrinsicBounds(luckDrawable,null,null,null);
            }else{
                openInfoTV.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            for(int i = 0; i < infoList.size(); i ++){
                RedPacketInfo info = infoList.get(i);
                // Rows are appended in list order, and only the last one is told to hide its
                // underline.
                addUserRow(info,UserManager.getInstance().findUserExVM(info.getReceiver()),i == (infoList.size()-1));
            }
        }
        // This runs last, so the record count alone sets the list's final visibility; the divider
        // shows only when there are no records.
        if(infoList.size() > 0){
            userListInfoLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        }else{
            userListInfoLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    private void onAccountClicked(View view) throws Exception {
        UpdateUserInformationActivity.startPayAccountForResult(this, -1);
    }

    private void addUserRow(RedPacketInfo record, UserExVM userExVM, boolean isUnderLineViewHide){
        // A null record adds no row.
        if(record == null){
            return;
        }
        // Inflated without a parent, so the root's layout_ attributes are not applied and addView
        // gives the row default layout params.
        ViewGroup userInfoView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.red_envelop_user_info_layout,null);
        AvatarView userHeadIV = userInfoView.findViewById(R.id.userHeadIV);
        TextView userNameTV = userInfoView.findViewById(R.id.userNameTV);
        TextView openTimeTV = userInfoView.findViewById(R.id.openTimeTV);
        TextView moneyTV = userInfoView.findViewById(R.id.moneyTV);
        ImageView bestIV = userInfoView.findViewById(R.id.bestIV);
        View underLineView = userInfoView.findViewById(R.id.underLineView);
        // Stays -1 for an unknown user, so such a row matches luckyUserId only if that is also -1.
        int userId = -1;
        if(userExVM != UserExVM.Companion.getNULL()){
            Avatar avatar = userExVM.getAvatar();
            String name = "";
            int avatarSize = DensityUtils.px2Sp(this,18);
            if (!StringUtils.hasText(userExVM.getNick())) {
                name =userExVM.getName();
            } else {
                name = userExVM.getNick();
            }
            AvatarUtils.setLargeImageAvatarView(userHeadIV, userExVM.getId(), name, avatar,avatarSize);
            userNameTV.setText(name);
            userId = userExVM.getId();
        }
        String openTime = DatetimeUtils.formatDialogsTimesFriendly(record.getTime());
        openTimeTV.setText(openTime);
        // Formatted with two decimals and inserted into the red_envelop_open_money string; for
        // example, 1.5 becomes "1.50".
        String moneyAmout = String.format("%.2f",record.getAmountValue());
        moneyTV.setText(getString(R.string.red_envelop_open_money,moneyAmout));
        // The best icon marks the lucky user by id and does not depend on amounts.
        boolean isLucky = userId == luckyUserId;
        if(isLucky){
            bestIV.setVisibility(View.VISIBLE);
        }else{
            bestIV.setVisibility(View.GONE);
        }
        if(isUnderLineViewHide){
            underLineView.setVisibility(View.GONE);
        }else{
            underLineView.setVisibility(View.VISIBLE);
        }

        userListInfoLayout.addView(userInfoView);
    }

}
