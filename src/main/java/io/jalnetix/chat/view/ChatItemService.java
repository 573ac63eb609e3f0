/*
 * Shows one customer-service entry of a chat list. The view inflates its item layout into itself,
 * binds the child views with ButterKnife and fills icon, texts and colors for one of three states:
 * waiting, accessed or closed. CURRENT_STATE starts at the waiting state and nothing here
 * reassigns it, so the waiting branch is the one that runs. Tapping the entry's root shows a short
 * toast.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;

/**
 * 聊天页面客服item布局
 */
@Deprecated
public class ChatItemService extends RelativeLayout {

    /**
     * Filled by the generated injector when init calls ButterKnife.inject; stays null until then.
     */
    @InjectView(R.id.chatItemServiceIv)
    ImageView chatItemServiceIv;
    @InjectView(R.id.chatItemServiceTitleTv)
    TextView chatItemServiceTitleTv;
    @InjectView(R.id.chatItemCustomerNameTv)
    TextView chatItemCustomerNameTv;
    @InjectView(R.id.chatItemServiceContentTv)
    TextView chatItemServiceContentTv;
    @InjectView(R.id.chatItemServiceWaiteTimeTv)
    TextView chatItemServiceWaiteTimeTv;
    @InjectView(R.id.chatItemServiceNameTv)
    TextView chatItemServiceNameTv;

    /**
     * 0 待接入 1 接入 3 关闭
     */
    private static final int ITEM_STATE_UN_ACCESS = 0;
    private static final int ITEM_STATE_ACCESS = 1;
    private static final int ITEM_STATE_CLOSE = 3;
    /**
     * This field initializer runs after the super constructor returns and before init, so init
     * reads 0 here.
     */
    private int CURRENT_STATE = ITEM_STATE_UN_ACCESS;

    public ChatItemService(Context context) {
        this(context, null);
    }

    public ChatItemService(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor inflates the layout and binds views; the other two delegate to
     * it.
     */
    public ChatItemService(Context context, AttributeSet attrs, int defStyleAttr) {
        // super must finish before init, because inflating with attachToRoot adds children to this
        // view.
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the inflated hierarchy becomes children of this layout; this must
        // come before inject, which looks those children up by id.
        LayoutInflater.from(context).inflate(R.layout.chat_message_service_item, this, true);
        // Uses this view as both target and source, so every id bound in the injector must exist
        // in chat_message_service_item.
        ButterKnife.inject(this);
        switch (CURRENT_STATE) {
            case ITEM_STATE_UN_ACCESS:
                chatItemServiceIv.setImageResource(R.drawable.message_icon_feedback);
                // The title and customer strings are format resources; the same fixed name is
                // passed as their argument in all three branches.
                chatItemServiceTitleTv.setText(context.getString(R.string.chat_message_service_item_service_title, "蚁讯"));
                chatItemServiceTitleTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                chatItemCustomerNameTv.setText(context.getString(R.string.chat_message_service_item_customer_title, "蚁讯"));
                chatItemCustomerNameTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                // The content text is a fixed placeholder of four dots in every state.
                chatItemServiceContentTv.setText("....");
                chatItemServiceContentTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                // Waiting shows the wait-time row with the wait-time string in hint color, and the
                // name row in its own un-access color.
                chatItemServiceWaiteTimeTv.setVisibility(VISIBLE);
                chatItemServiceWaiteTimeTv.setText(context.getString(R.string.chat_message_service_item_wait_time));
                chatItemServiceWaiteTimeTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemServiceNameTv.setText(context
                        .getString(R.string.chat_message_service_item_un_access));
                chatItemServiceNameTv.setTextColor(ContextCompat.getColor(context,
                        R.color.chat_message_item_service_un_access_text_color));
                break;
            case ITEM_STATE_ACCESS:
                chatItemServiceIv.setImageResource(R.drawable.message_icon_feedback);
                chatItemServiceTitleTv.setText(context.getString(R.string.chat_message_service_item_service_title, "蚁讯"));
                chatItemServiceTitleTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                chatItemCustomerNameTv.setText(context.getString(R.string.chat_message_service_item_customer_title, "蚁讯"));
                chatItemCustomerNameTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                chatItemServiceContentTv.setText("....");
                chatItemServiceContentTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_text));
                // GONE rather than INVISIBLE, so the wait-time row takes no space while accessed.
                chatItemServiceWaiteTimeTv.setVisibility(GONE);
                // The accessed string is formatted with "###" as its argument; no text color is
                // set here, so the name keeps the color from the layout.
                chatItemServiceNameTv.setText(context
                        .getString(R.string.chat_message_service_item_accessed, "###"));
                break;
            case ITEM_STATE_CLOSE:
                // Closed uses the completed icon and puts every text in hint color; the wait-time
                // row is reused to show the user-time string.
                chatItemServiceIv.setImageResource(R.drawable.message_icon_feedback_complete);
                chatItemServiceTitleTv.setText(context.getString(R.string.chat_message_service_item_service_title, "蚁讯"));
                chatItemServiceTitleTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemCustomerNameTv.setText(context.getString(R.string.chat_message_service_item_customer_title, "蚁讯"));
                chatItemCustomerNameTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemServiceContentTv.setText("....");
                chatItemServiceContentTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemServiceWaiteTimeTv.setVisibility(VISIBLE);
                chatItemServiceWaiteTimeTv.setText(context.getString(R.string.chat_message_service_item_user_time));
                chatItemServiceWaiteTimeTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemServiceNameTv.setText(context.getString(R.string.chat_message_service_item_closed));
                break;
        }

    }

    /**
     * Bound to the root's click by the injector, which debounces it first.
     */
    @OnClick(R.id.chatItemServiceRl)
    public void onClickChatItemServiceRl() {
        CustomToast.makeText(getContext(), "点击客服item布局", Toast.LENGTH_SHORT).show();
    }

}
