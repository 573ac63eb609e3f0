/*
 * Feeds a RecyclerView from a caller-supplied list of Message, as used for a conversation view
 * with one message highlighted. getItemViewType asks ChatUtils for a type, based on the message
 * and on whether its sender is the user looked up at construction. onCreateViewHolder inflates
 * ChatUtils' layout for that type. bindMessage applies the external binder, colours the row whose
 * rid equals highlightRid, and tags the avatar, name, time and root views with the message. Taps
 * on any of those views go to onClick, which passes the tagged message to itemClickHandler when
 * one is set.
 */
package io.jalnetix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.datebinding.OnItemClickHandler;
import io.jalnetix.databinding.ChatCardItemBase;
import io.jalnetix.databinding.ChatMessageBinding;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context;
    private List<Message> messages;
    /**
     * Looked up once in the constructor from the stored flag, and used only to work out each
     * message's view type.
     */
    private UserExVM currentUser;
    /**
     * Rid of the message painted with the search highlight colour; other rows get the white
     * colour.
     */
    private long highlightRid;
    private ItemDataBinder<Message> binder;
    private LayoutInflater mLayoutInflater;
    private OnItemClickHandler<Message> itemClickHandler;
    /**
     * Read when a view holder is created, so it must be set before the list first lays out rows;
     * later changes reach only holders created afterwards.
     */
    private ChatItemQuotedMessage.ViewOriginalTextListener quotedListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((ChatBindingRecyclerViewAdapter.ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createMessageViewHolder(parent, viewType);
    }

    public MessageListAdapter(ItemDataBinder<Message> binder, List<Message> messages, Context context, long highlightRid) {
        this.binder = binder;
        this.messages = messages;
        this.context = context;
        this.highlightRid = highlightRid;
        // The current user is resolved here, so a change of user after construction is not seen by
        // getItemViewType.
        currentUser = UserManager.getInstance().findUserExVM(AuthBizApi.getInstance().getStoredFlag());
    }

    public ChatBindingRecyclerViewAdapter.ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the parent's context and reused for every later
        // holder.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        int layoutId = ChatUtils.getLayoutForType(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutId, parent,false);
        ChatBindingRecyclerViewAdapter.ViewHolder viewHolder =
                ChatUtils.createItemViewHolder(binding, viewType, null, null, null, null,
                        quotedListener, null, null);
        return viewHolder;
    }

    //添加数据绑定
    public void bindMessage(ChatBindingRecyclerViewAdapter.ViewHolder holder, int position) {
        Message entry = getMessage(position);
        if (entry == null) {
            return;
        }
        if (binder != null) {
            // The binder sets the binding variables first; the view-specific setup below then
            // adjusts the inflated views.
            binder.setBindingVariable(holder.binding, entry, position);
        }
        if (holder.binding instanceof ChatMessageBinding) {
            RelativeLayout chatMsgLeftLayout = holder.itemView.findViewById(R.id.chatMsgLeftLayout);
            // Both branches set a colour because rows are recycled; a row reused for another
            // message must lose an earlier highlight.
            if(entry.getRId() == highlightRid){
                chatMsgLeftLayout.setBackgroundColor(context.getColor(R.color.search_item_bg_color));
            }else {
                chatMsgLeftLayout.setBackgroundColor(context.getColor(R.color.white_color));
            }
            AvatarView chatMsgLeftAvatarView = holder.itemView.findViewById(R.id.chatMsgLeftAvatarView);
            TextView chatItemLeftLayoutNickTV = holder.itemView.findViewById(R.id.chatItemUserTv);
            TextView chatItemLeftLayoutTimeTV = holder.itemView.findViewById(R.id.chatItemTimeTv);
            // These views exist only in some layouts, so each one is checked for null before it is
            // tagged with the message and wired to onClick.
            if (chatMsgLeftAvatarView != null) {
                chatMsgLeftAvatarView.setTag(entry);
                chatMsgLeftAvatarView.setOnClickListener(this);
            }
            if (chatItemLeftLayoutNickTV != null) {
                chatItemLeftLayoutNickTV.setTag(entry);
                chatItemLeftLayoutNickTV.setOnClickListener(this);
            }
            if (chatItemLeftLayoutTimeTV != null) {
                chatItemLeftLayoutTimeTV.setTag(entry);
                chatItemLeftLayoutTimeTV.setOnClickListener(this);
            }
            ImageView chatItemLeftLayoutLastIv = holder.itemView.findViewById(R.id.chatItemLeftLayoutLastIv);
            if (chatItemLeftLayoutLastIv != null) {
                chatItemLeftLayoutLastIv.setTag(entry);
                chatItemLeftLayoutLastIv.setOnClickListener(this);
            }
        } else if (holder.binding instanceof ChatCardItemBase) {

            RelativeLayout chatMsgRightLayout = holder.itemView.findViewById(R.id.chatMsgRightLayout);
            // Outgoing card layouts get the same highlight rule as incoming ones, applied to the
            // right-hand layout.
            if(entry.getRId() == highlightRid){
                chatMsgRightLayout.setBackgroundColor(context.getColor(R.color.search_item_bg_color));
            }else {
                chatMsgRightLayout.setBackgroundColor(context.getColor(R.color.white_color));
            }

            AvatarView chatMsgRightAvatarView = holder.itemView.findViewById(R.id.chatMsgRightAvatarView);
            TextView chatItemRightLayoutNickTV = holder.itemView.findViewById(R.id.chatItemUserTv);
            TextView chatItemRightLayoutTimeTV = holder.itemView.findViewById(R.id.chatItemTimeTv);
            if (chatMsgRightAvatarView != null) {
                chatMsgRightAvatarView.setTag(entry);
                chatMsgRightAvatarView.setOnClickListener(this);
            }
            if (chatItemRightLayoutNickTV != null) {
                chatItemRightLayoutNickTV.setTag(entry);
                chatItemRightLayoutNickTV.setOnClickListener(this);
            }
            if (chatItemRightLayoutTimeTV != null) {
                chatItemRightLayoutTimeTV.setTag(entry);
                chatItemRightLayoutTimeTV.setOnClickListener(this);
            }

        }

        // Tagging the root as well makes a tap anywhere on the row report this message.
        holder.binding.getRoot().setTag(entry);
        holder.binding.getRoot().setOnClickListener(this);
        // Applies the pending bindings now instead of on the next frame, so the row is complete
        // before RecyclerView measures it.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to view type 0 instead of throwing.
        if (position >= messages.size()) {
            return 0;
        }

        if (getMessage(position) instanceof Message) {

            Message entry = getMessage(position);
            if (entry == null) {
                return 0;
            }

            return ChatUtils.getItemViewType(entry, ChatUtils.isPassOnRecipient(entry.getSenderUid(), currentUser, null));
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private Message getMessage(int position){
        // Returns null for a null list or an out-of-range position, which callers treat as nothing
        // to bind.
        if (messages != null && position < messages.size()) {
                return messages.get(position);

        }
        return null;

    }

    @Override
    public void onClick(View v) {
        // Each clickable view was tagged with its Message in bindMessage, so the tag is that row's
        // message.
        Message item = (Message) v.getTag();
        if (itemClickHandler != null) {
            itemClickHandler.onItemClick(item);
        }
    }

    public void insertMessages(List<Message> thisMessages, int index) {
        // index must lie between 0 and the current size. Example: with 3 messages, inserting 2 at
        // index 0 notifies positions 0 to 1 as new, and the old rows move to 2 to 4.
        messages.addAll(index, thisMessages);
        notifyItemRangeInserted(index, thisMessages.size());
    }

    /**
     * The previous list, unless it is the list passed in, is emptied in place before it is
     * replaced, so anyone else holding it sees it empty.
     */
    public void setMessages(List<Message> messages) {
        if (this.messages != messages) {
            this.messages.clear();
        }
        this.messages = messages;
        notifyDataSetChanged();
    }



    public List<Message> getMessages() {
        // Returns the live list; a caller that changes it must notify the adapter itself.
        return messages;
    }

    public void setQuotedListener(ChatItemQuotedMessage.ViewOriginalTextListener quotedListener) {
        this.quotedListener = quotedListener;
    }

    public void setHighlightRid(long highlightRid) {
        // No notify is sent, so the new highlight appears only as rows are next bound.
        this.highlightRid = highlightRid;
    }
}
