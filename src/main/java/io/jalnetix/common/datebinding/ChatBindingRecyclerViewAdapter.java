/*
 * Shows an observable list of Message objects in a RecyclerView, with optional header views before
 * the items and footer views after them. Any change to the list reaches the RecyclerView through a
 * weakly held callback, which shifts each position by the header count. onCreateViewHolder returns
 * the stored header or footer view for a matching view type; otherwise it inflates a data-binding
 * layout that ChatUtils picks. onBindViewHolder binds the item, highlights the searched message
 * and sends clicks back through the adapter to the registered handlers. addDatas and setDatas also
 * keep a position-keyed SparseBooleanArray of messages that carry MENTION attachments.
 */
package io.jalnetix.common.datebinding;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.databinding.ChatCardItemBase;
import io.jalnetix.databinding.ChatMessageBinding;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.view.ChatItemDocument;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A BindingRecyclerViewAdapter for use with ObservableList
 */
public class ChatBindingRecyclerViewAdapter
   extends RecyclerView.Adapter<ChatBindingRecyclerViewAdapter.ViewHolder>
   implements View.OnClickListener, View.OnLongClickListener
{
   // 头部view和尾部view
   private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View>();  // 集合,防止错乱

   /**
    * Each key is both the footer's view type and its slot: footers take 200000, 200001 and so on,
    * and headers start at 100000 the same way.
    */
   private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<View>(); // 集合,防止错乱

   // 头布局的viewType
   private static final int BASE_ITEM_TYPE_HEADER = 100000;

   // 尾布局的viewType
   private static final int BASE_ITEM_TYPE_FOOTER = 200000;

   /**
    * May be null; onBindViewHolder then skips variable binding and only wires tags and listeners.
    */
   protected final ItemDataBinder<Message> itemDataBinder;

   /**
    * The constructor creates this list and registers the callback on it, so edits through
    * getItems() also notify the RecyclerView.
    */
   protected ObservableList<Message> items;

   /**
    * Kept as a field so setDatas can unregister this exact instance and register it again.
    */
   private final WeakReferenceOnListChangedCallback onListChangedCallback;

   /**
    * Handler and listener both fire on a click; on a long click the handler wins and the listener
    * is skipped.
    */
   private OnItemClickHandler<Message> onItemClickHandler;

   private OnItemLongClickHandler<Message> onItemLongClickHandler;

   private OnRecyclerViewItemClickListener<Message> onItemClickListener;

   private OnRecyclerViewItemLongClickListener<Message> onItemLongClickListener;

   // 创建item布局用的LayoutInflater
   private LayoutInflater inflater;

   /**
    * These popup listeners are passed by value into each holder at creation, so a holder built
    * before a setter call keeps the earlier listener.
    */
   private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;

   private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;

   private PopupList.OnReplyItemClickListener onReplyItemClickListener;

   private PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener;

   private ChatItemQuotedMessage.ViewOriginalTextListener onViewOriginalText;

   private ChatItemDocument.ShareCallBack shareFileCallBack;

   private ChatItemReplacedAttachment.SuperAtListener clickSuperAt;

   /**
    * Read by onBindViewHolder for background colours, so set it before any ChatMessageBinding or
    * ChatCardItemBase row binds.
    */
   private Context context;

   // 需要高亮显示的消息Id
   private long searchMessageRid;

   /**
    * userVM and feedBack only feed ChatUtils.isPassOnRecipient in getItemViewType.
    */
   private UserExVM userVM;

   private FeedBack feedBack;

   /**
    * Read only by setDatas, so set it before that call.
    */
   private boolean hasAiteMessage;

   /**
    * Keys are indexes into items, not adapter positions. A true value marks a MENTION whose
    * content id equals the stored flag; a false value marks the Integer.MAX_VALUE id (and, in
    * setDatas, 2147483637 too).
    */
   private SparseBooleanArray isAiteMeMessages;

   public ChatBindingRecyclerViewAdapter(ItemDataBinder<Message> itemDataBinder)
   {
      this.itemDataBinder = itemDataBinder;
      // Registering straight away means every later change to items notifies the adapter.
      onListChangedCallback = new WeakReferenceOnListChangedCallback(this);
      items = new ObservableArrayList<>();
      items.addOnListChangedCallback(onListChangedCallback);
      isAiteMeMessages = new SparseBooleanArray();
   }

   /**
    * 判断是否是Header
    */
   private boolean isHeaderViewPos(int position)
   {
      // Headers fill adapter positions 0 to headerCount-1.
      return position < getHeadersCount();
   }

   /**
    * 判断是否是Footer
    */
   private boolean isFooterViewPos(int position)
   {
      // With 2 headers and 5 items, positions 7 and up are footers.
      return position >= getHeadersCount() + getRealItemCount();
   }

   /**
    * 添加HeaderView
    */
   public void addHeaderView(View view)
   {
      // Keys only grow, as views are never removed, so keyAt(i) in getItemViewType is 100000+i.
      // Nothing notifies the RecyclerView here.
      mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
   }

   /**
    * 添加FooterView
    */
   public void addFootView(View view)
   {
      mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
   }

   // 获取HeaderView的数量
   private int getHeadersCount()
   {
      return mHeaderViews.size();
   }

   // 获取FooterView的数量
   private int getFootersCount()
   {
      return mFootViews.size();
   }

   /**
    * 获取真实集合的大小
    */
   public int getRealItemCount()
   {
      return items.size();
   }

   public ObservableList<Message> getItems()
   {
      return items;
   }

   /**
    * Takes a list index, not an adapter position, and returns null past the end instead of
    * throwing.
    */
   private Message getItem(int position)
   {
      if (items != null && position < items.size())
      {
         return items.get(position);
      }
      return null;
   }

   /**
    * Unlike getItem there is no bounds check, so an index outside items throws
    * IndexOutOfBoundsException.
    */
   public Message getRealItem(int position)
   {
      if (null == items)
      {
         return null;
      }
      return items.get(position);
   }

   public void setOnItemClickHandler(OnItemClickHandler<Message> onItemClickHandler)
   {
      this.onItemClickHandler = onItemClickHandler;
   }

   public void setOnItemLongClickHandler(OnItemLongClickHandler<Message> onItemLongClickHandler)
   {
      this.onItemLongClickHandler = onItemLongClickHandler;
   }

   /**
    * 设置点击事件的处理
    */
   public void setOnItemClickListener(OnRecyclerViewItemClickListener<Message> onItemClickListener)
   {
      this.onItemClickListener = onItemClickListener;
   }

   /**
    * 设置长按事件的处理
    */
   public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<Message> onItemLongClickListener)
   {
      this.onItemLongClickListener = onItemLongClickListener;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
      // A view type that matches a header key returns that one stored View, so each header view
      // lives in a single holder.
      if (mHeaderViews.get(viewType) != null)
      {
         return new HeaderViewHolder(mHeaderViews.get(viewType));
      }
      if (mFootViews.get(viewType) != null)
      {
         return new FootViewHolder(mFootViews.get(viewType));
      }

      // Created once from the first parent's context and reused for every later inflation.
      if (inflater == null)
      {
         inflater = LayoutInflater.from(parent.getContext());
      }

      // The same viewType goes to createItemViewHolder, so the holder class matches the layout
      // inflated for it.
      int layoutForType = ChatUtils.getLayoutForType(viewType);
      return ChatUtils.createItemViewHolder(
         DataBindingUtil.inflate(inflater, layoutForType, parent, false),
         viewType,
         onDeleteItemClickListener,
         onRevokeMessageItemClickListener,
         onReplyItemClickListener,
         onTagMessageItemClickListener,
         onViewOriginalText,
         shareFileCallBack,
         clickSuperAt);
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView)
   {
      super.onAttachedToRecyclerView(recyclerView);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position)
   {
      // Header and footer holders have a null binding, so they must return before any binding
      // access.
      if (isHeaderViewPos(position))
      {
         return;
      }
      if (isFooterViewPos(position))
      {
         return;
      }

      // Converts the adapter position to a list index: with 1 header, position 3 reads items[2].
      // The binder still gets the adapter position.
      Message item = getItem(position - getHeadersCount());
      if (itemDataBinder != null)
      {
         itemDataBinder.setBindingVariable(holder.binding, item, position);
      }

      if (holder.binding instanceof ChatMessageBinding)
      {
         RelativeLayout chatMsgLeftLayout = holder.itemView.findViewById(R.id.chatMsgLeftLayout);
         // The else branch resets to white because holders are recycled; without it a reused row
         // would keep the search highlight.
         if (item.getRId() == searchMessageRid)
         {
            chatMsgLeftLayout.setBackgroundColor(context.getColor(R.color.search_item_bg_color));
         }
         else
         {
            chatMsgLeftLayout.setBackgroundColor(context.getColor(R.color.white_color));
         }

         AvatarView avatarView = holder.itemView.findViewById(R.id.chatMsgLeftAvatarView);
         TextView userTv = holder.itemView.findViewById(R.id.chatItemUserTv);
         TextView timeTv = holder.itemView.findViewById(R.id.chatItemTimeTv);
         if (null != avatarView)
         {
            // The tag is what onClick and onLongClick cast back to a Message.
            avatarView.setTag(item);
            avatarView.setOnClickListener(this);
            avatarView.setOnLongClickListener(this);
         }
         if (null != userTv)
         {
            userTv.setTag(item);
            userTv.setOnClickListener(this);
            userTv.setOnLongClickListener(this);
         }
         if (null != timeTv)
         {
            timeTv.setTag(item);
            timeTv.setOnClickListener(this);
            timeTv.setOnLongClickListener(this);
         }

         // This icon gets a click listener only, no long click.
         ImageView lastTwoIcon = holder.itemView.findViewById(R.id.chatItemLeftLayoutLastIv);
         if (lastTwoIcon != null)
         {
            lastTwoIcon.setTag(item);
            lastTwoIcon.setOnClickListener(this);
         }
      }
      else if (holder.binding instanceof ChatCardItemBase)
      {
         RelativeLayout chatMsgRightLayout = holder.itemView.findViewById(R.id.chatMsgRightLayout);
         if (item.getRId() == searchMessageRid)
         {
            chatMsgRightLayout.setBackgroundColor(context.getColor(R.color.search_item_bg_color));
         }
         else
         {
            chatMsgRightLayout.setBackgroundColor(context.getColor(R.color.white_color));
         }

         AvatarView avatarView = holder.itemView.findViewById(R.id.chatMsgRightAvatarView);
         TextView userTv = holder.itemView.findViewById(R.id.chatItemUserTv);
         TextView timeTv = holder.itemView.findViewById(R.id.chatItemTimeTv);
         if (null != avatarView)
         {
            avatarView.setTag(item);
            avatarView.setOnClickListener(this);
            // Long-press listeners go on only when the sender uid differs from the stored flag.
            if (item.getSenderUid() != AuthBizApi.getInstance().getStoredFlag())
            {
               avatarView.setOnLongClickListener(this);
            }
         }
         if (null != userTv)
         {
            userTv.setTag(item);
            userTv.setOnClickListener(this);
            if (item.getSenderUid() != AuthBizApi.getInstance().getStoredFlag())
            {
               userTv.setOnLongClickListener(this);
            }
         }
         if (null != timeTv)
         {
            timeTv.setTag(item);
            timeTv.setOnClickListener(this);
            if (item.getSenderUid() != AuthBizApi.getInstance().getStoredFlag())
            {
               timeTv.setOnLongClickListener(this);
            }
         }

         ImageView readIcon = holder.itemView.findViewById(R.id.chatItemLeftLayoutLastIv);
         if (readIcon != null)
         {
            readIcon.setTag(item);
            readIcon.setOnClickListener(this);
         }
      }

      // The root is tagged and clickable for every item row. executePendingBindings applies the
      // bound values now, before the row is drawn.
      holder.binding.getRoot().setTag(item);
      holder.binding.getRoot().setOnClickListener(this);
      holder.binding.getRoot().setOnLongClickListener(this);
      holder.binding.executePendingBindings();
   }

   @Override
   public int getItemCount()
   {
      // Total is headers, then items, then footers.
      return items == null ? 0 : getRealItemCount() + getFootersCount() + getHeadersCount();
   }

   @Override
   public int getItemViewType(int position)
   {
      if (isHeaderViewPos(position))
      {
         // Since header keys run 100000+i in order, keyAt(position) gives the header's own view
         // type.
         return mHeaderViews.keyAt(position);
      }

      if (isFooterViewPos(position))
      {
         // Example: 1 header, 5 items, position 6 gives footer index 0, so type 200000.
         return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
      }
      int realPosition = position - getHeadersCount();
      // Type 0 is returned both past the end of items and for a null entry.
      if (realPosition >= items.size())
      {
         return 0;
      }
      if (getItem(realPosition) == null)
      {
         Logger.e("\u804a\u5929\u6d88\u606f\u7684\u5b9e\u4f53\u7c7b\u4e0d\u6b63\u786e\u3002");
         return 0;
      }

      int senderUid = getItem(realPosition).getSenderUid();
      // The type depends on the message and on whether ChatUtils counts its sender as a pass-on
      // recipient under userVM and feedBack.
      boolean isPassOnRecipient = ChatUtils.isPassOnRecipient(senderUid, userVM, feedBack);
      return ChatUtils.getItemViewType(getItem(realPosition), isPassOnRecipient);
   }

   @Override
   public void onClick(View v)
   {
      // Every view given this listener in onBindViewHolder was first tagged with its Message.
      Message item = (Message)v.getTag();
      if (onItemClickHandler != null)
      {
         onItemClickHandler.onItemClick(item);
      }
      if (onItemClickListener != null)
      {
         onItemClickListener.onItemClick(item, v);
      }
   }

   @Override
   public boolean onLongClick(View v)
   {
      Message item = (Message)v.getTag();
      // A set handler consumes the long press and returns true even though its own method returns
      // nothing.
      if (onItemLongClickHandler != null)
      {
         onItemLongClickHandler.onItemLongClick(item);
         return true;
      }
      if (onItemLongClickListener != null)
      {
         return onItemLongClickListener.onItemLongClick(item, v);
      }
      return false;
   }

   public static class ViewHolder
      extends RecyclerView.ViewHolder
   {
      /**
       * Null for header and footer holders, which are built from a plain View.
       */
      public final ViewDataBinding binding;

      public ViewHolder(ViewDataBinding binding)
      {
         super(binding.getRoot());
         this.binding = binding;
      }

      public ViewHolder(View itemView)
      {
         super(itemView);
         binding = null;
      }
   }

   /**
    * Wraps one message so it goes through the same duplicate filtering and flag shifting as a
    * batch.
    */
   public void addData(Message item, int position)
   {
      List<Message> datas = new ArrayList<>();
      datas.add(item);
      addDatas(datas, position);
   }

   /**
    * position is an index into items, but it is checked against getItemCount(), which also counts
    * headers and footers.
    */
   public void addDatas(List<Message> datas, int position)
   {
      if (datas != null && datas.size() > 0)
      {
         List<Message> newItems = new ArrayList<>();
         // 去除重复消息
         if (!UserPeerUtils.isListEmpty(items))
         {
            // Filtering stops at the first message whose RId is already in items, dropping that
            // one and all after it. With datas [a, b, c] and b present, only a is added. When
            // items is empty nothing is filtered.
            for (Message msg : datas)
            {
               if(ChatUtils.containsMessageRId(items, msg.getRId()))
               {
                  break;
               }
               newItems.add(msg);
            }
            datas = newItems;
         }
         if (datas.size() == 0)
         {
            return;
         }
         // position大于size，直接返回
         if (position <= getItemCount())
         {
            if (position >= 0)
            {
               // addAll fires onItemRangeInserted, which the callback turns into
               // notifyItemRangeInserted shifted by the header count.
               items.addAll(position, datas);
            }
            else
            {
               position = 0;
            }
            // Existing flags at or after the insert point move up by the batch size. With flags at
            // 0 and 4, inserting 2 messages at 3 gives 0 and 6.
            SparseBooleanArray newAiteMeMessages = new SparseBooleanArray();
            for (int i = 0; i < isAiteMeMessages.size(); i++)
            {
               int key = isAiteMeMessages.keyAt(i);
               // get the object by the key.
               boolean value = isAiteMeMessages.get(key);
               newAiteMeMessages.put(key >= position ? key + datas.size() : key, value);
            }
            // Each new message at batch index i is flagged under key position+i. A later MENTION
            // attachment in the same message overwrites an earlier entry.
            for (int i = 0; i < datas.size(); i++)
            {
               Message item = datas.get(i);
               ReplacedAttachments replacedAttachments = item.getReplacedAttachments();
               if (null == replacedAttachments)
               {
                  continue;
               }
               List<ReplaceAttachment> replaceAttachments = replacedAttachments.getReplaceAttachmentList();
               if (null == replaceAttachments || replaceAttachments.size() == 0)
               {
                  continue;
               }
               for (ReplaceAttachment replaceAttachment : replaceAttachments)
               {
                  if (replaceAttachment.getTextReplaceType() != TextReplaceType.MENTION)
                  {
                     continue;
                  }
                  // The sender uid and each MENTION content id are compared against the stored
                  // flag.
                  int currUserId = AuthBizApi.getInstance().getStoredFlag();
                  int aiteUserId = Integer.valueOf(replaceAttachment.getContentId());
                  int senderUid = item.getSenderUid();
                  // 不是本人的消息，有人@本人
                  if (senderUid != currUserId && aiteUserId == currUserId)
                  {
                     // Only messages whose sender differs from the stored flag get a flag.
                     newAiteMeMessages.put(position + i, true);
                  }
                  else if (senderUid != currUserId && aiteUserId == Integer.MAX_VALUE)
                  {
                     newAiteMeMessages.put(position + i, false);
                  }
               }
            }
            // Swaps in a new array instance, so a reference taken from getIsAiteMeMessages()
            // before this call no longer sees changes.
            isAiteMeMessages = newAiteMeMessages;
         }
      }
   }

   /**
    * remove then add fires a range removal and an insertion through the callback, not a move;
    * isAiteMeMessages keys are not shifted.
    */
   public void move(int fromPosition, int toPosition)
   {
      if (fromPosition >= 0 && fromPosition < getItemCount() && toPosition >= 0 && toPosition < getItemCount())
      {
         Message item = items.remove(fromPosition);
         items.add(toPosition, item);
      }
   }

   /**
    * Flag keys in isAiteMeMessages are not shifted after a removal.
    */
   public void removeData(int position)
   {
      if (position >= 0 && position < getItemCount())
      {
         items.remove(position);
      }
   }

   /**
    * Example: position 2 and count 3 removes what were items 2, 3 and 4.
    */
   public void removeDatas(int position, int itemCount)
   {
      // 每次删除后后面的元素前移，所以始终删除同一位置
      for (int i = 0; i < itemCount; i++)
      {
         removeData(position);
      }
   }

   /**
    * set fires onItemRangeChanged, which notifies the changed position plus the header count;
    * there is no bounds check.
    */
   public void modifyData(int position, Message item)
   {
      items.set(position, item);
   }

   public void modifyDatas(int position, List<Message> datas)
   {
      for (int i = 0; i < datas.size(); i++)
      {
         modifyData(position + i, datas.get(i));
      }
   }

   public void setDatas(List<Message> datas, int position)
   {
      // With the callback detached, clear and addAll send no per-range notifications; the two
      // direct notify calls stand in for them.
      items.removeOnListChangedCallback(onListChangedCallback);
      notifyItemRangeRemoved(0, items.size());
      items.clear();
      items.addAll(datas);
      notifyDataSetChanged();
      items.addOnListChangedCallback(onListChangedCallback);
      if (!hasAiteMessage)
      {
         return;
      }
      // Only the first min(position, datas.size()) messages are scanned. isAiteMeMessages is not
      // cleared first, so older entries stay unless overwritten.
      int count = position;
      if (position >= datas.size())
      {
         count = datas.size();
      }
      for (int i = 0; i < count; i++)
      {
         Message item = datas.get(i);
         ReplacedAttachments replacedAttachments = item.getReplacedAttachments();
         if (null == replacedAttachments)
         {
            continue;
         }
         List<ReplaceAttachment> replaceAttachments = replacedAttachments.getReplaceAttachmentList();
         if (null == replaceAttachments || replaceAttachments.size() == 0)
         {
            continue;
         }
         for (ReplaceAttachment replaceAttachment : replaceAttachments)
         {
            if (replaceAttachment.getTextReplaceType() != TextReplaceType.MENTION)
            {
               continue;
            }
            // A message from the stored flag ends the whole scan only if it carries a MENTION
            // attachment; one without reaches no check and the scan goes on.
            int currUserId = AuthBizApi.getInstance().getStoredFlag();
            int aiteUserId = Integer.valueOf(replaceAttachment.getContentId());
            int senderUid = item.getSenderUid();
            // 遇到本人消息直接结束
            if (senderUid == currUserId)
            {
               return;
            }
            // 不是本人的消息，有人@本人
            if (aiteUserId == currUserId)
            {
               // Here keys are the index in datas, which equals the index in items after the
               // addAll above.
               isAiteMeMessages.put(i, true);
            }
            // 不是本人的消息，点击@所有人 @Int的最大值和2147483637值表示@所有人
            else if (aiteUserId == Integer.MAX_VALUE || aiteUserId == 2147483637)
            {
               isAiteMeMessages.put(i, false);
            }
         }
      }
   }

   /**
    * Returns the live array, so callers see later setDatas entries but not the new instance that
    * addDatas makes.
    */
   public SparseBooleanArray getIsAiteMeMessages()
   {
      return isAiteMeMessages;
   }

   public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener)
   {
      this.onDeleteItemClickListener = onDeleteItemClickListener;
   }

   public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener)
   {
      this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
   }

   public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener)
   {
      this.onReplyItemClickListener = onReplyItemClickListener;
   }

   public void setOnTagMessageItemClickListener(PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener)
   {
      this.onTagMessageItemClickListener = onTagMessageItemClickListener;
   }

   public void setOnViewOriginalText(ChatItemQuotedMessage.ViewOriginalTextListener onViewOriginalText)
   {this.onViewOriginalText = onViewOriginalText;}

   public void setClickSuperAt(ChatItemReplacedAttachment.SuperAtListener clickSuperAt)
   {
      this.clickSuperAt = clickSuperAt;
   }

   public void setShareFileCallBack(ChatItemDocument.ShareCallBack shareFileCallBack)
   {
      this.shareFileCallBack = shareFileCallBack;
   }

   /**
    * onBindViewHolder calls context.getColor, so this must be set before chat rows bind.
    */
   public void setContext(Context context)
   {
      this.context = context;
   }

   /**
    * Until set the value is 0, so a message whose RId is 0 is highlighted.
    */
   public void setSearchMessageRid(long searchMessageRid)
   {
      this.searchMessageRid = searchMessageRid;
   }

   public void setUserVM(UserExVM userVM)
   {
      this.userVM = userVM;
   }

   public void setHasAiteMessage(boolean hasAiteMessage)
   {
      this.hasAiteMessage = hasAiteMessage;
   }

   public void setFeedBack(FeedBack feedBack)
   {
      this.feedBack = feedBack;
   }

   /**
    * Holds the adapter only weakly, so the list does not keep the adapter from being collected;
    * each callback does nothing once it is gone.
    */
   private static class WeakReferenceOnListChangedCallback
      extends ObservableList.OnListChangedCallback
   {
      private final WeakReference<ChatBindingRecyclerViewAdapter> adapterReference;

      WeakReferenceOnListChangedCallback(ChatBindingRecyclerViewAdapter bindingRecyclerViewAdapter)
      {
         this.adapterReference = new WeakReference<>(bindingRecyclerViewAdapter);
      }

      @Override
      public void onChanged(ObservableList sender)
      {
         // A full refresh needs no header offset.
         RecyclerView.Adapter adapter = adapterReference.get();
         if (adapter != null)
         {
            adapter.notifyDataSetChanged();
         }
      }

      @Override
      public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount)
      {
         ChatBindingRecyclerViewAdapter adapter = adapterReference.get();
         if (adapter != null)
         {
            // List positions become adapter positions by adding the header count.
            adapter.notifyItemRangeChanged(positionStart + adapter.getHeadersCount(), itemCount);
         }
      }

      @Override
      public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount)
      {
         ChatBindingRecyclerViewAdapter adapter = adapterReference.get();
         if (adapter != null)
         {
            adapter.notifyItemRangeInserted(positionStart + adapter.getHeadersCount(), itemCount);
         }
      }

      @Override
      public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount)
      {
         ChatBindingRecyclerViewAdapter adapter = adapterReference.get();
         if (adapter != null)
         {
            // Both ends are shifted by the header count, and one item move is reported whatever
            // itemCount is.
            adapter.notifyItemMoved(fromPosition + adapter.getHeadersCount(), toPosition + adapter.getHeadersCount());
         }
      }

      @Override
      public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount)
      {
         ChatBindingRecyclerViewAdapter adapter = adapterReference.get();
         if (adapter != null)
         {
            adapter.notifyItemRangeRemoved(positionStart + adapter.getHeadersCount(), itemCount);
         }
      }
   }

   /**
    * Built from a stored header view, so its binding is null and onBindViewHolder skips it.
    */
   private class HeaderViewHolder
      extends ViewHolder
   {
      HeaderViewHolder(View itemView)
      {
         super(itemView);
      }
   }

   private class FootViewHolder
      extends ViewHolder
   {
      FootViewHolder(View itemView)
      {
         super(itemView);
      }
   }

}
