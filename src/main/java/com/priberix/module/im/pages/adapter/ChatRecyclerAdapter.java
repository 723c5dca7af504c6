/*
 * Turns a shared list of ChatContext items into a chat transcript for a RecyclerView, choosing one
 * of nine row layouts from each item's type code. Most bind methods first decide on a time header
 * by comparing the item with the previous one, then fill in text, an image, or card fields parsed
 * from the item's JSON content. Rows the user sent also show the user's avatar and a sending,
 * failed or read/unread state. The read/unread state is measured against a last-read time cached
 * from GAStorage. Taps on cards, images, questions and text links go back to the DMIMPage, which
 * navigates, sends, resends or answers. Links outside the shop host must pass a confirmation
 * dialog before a browser opens.
 */
package com.priberix.module.im.pages.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.preference.MemoryStorageHelper;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.main.GAImageView;
import com.priberix.module.im.R;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.pages.DMIMPage;
import com.priberix.module.im.pages.dialog.IMAlertDialog;
import com.priberix.module.im.pages.dialog.IMImageDialog;
import com.priberix.module.im.pages.vo.IMCardOrderVO;
import com.priberix.module.im.pages.vo.IMCardProductVO;
import com.priberix.module.im.pages.vo.IMContentVO;
import com.priberix.module.im.pages.vo.IMQuestionVO;
import com.priberix.module.im.pages.vo.IMUploadImgVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The adapter holds only the shared list, the host page, an avatar URL read once and a cached read
 * time. The per-type bind methods below repeat the same header and send-state steps, so a change
 * to one of those steps usually has to be made in each bind method.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. getItemViewType returns ChatContext.getType() unchanged, so these values
     * must equal the type stored on each item. Received and sent variants come in pairs.
     */
    public static final int RECEIVE_MSG = 0;
    public static final int SEND_MSG = 1;

    public static final int RECEIVE_IMG = 2;
    public static final int SEND_IMG = 3;

    public static final int SEND_CARD_PRODUCT = 4;
    public static final int RECEIVE_CARD_PRODUCT = 5;

    public static final int SEND_CARD_ORDER = 6;
    public static final int RECEIVE_CARD_ORDER = 7;

    /**
     * Card types with no direction. The product and order cards carry a button that turns them
     * into sent messages, and the question list carries tappable question lines.
     */
    public static final int CARD_PRODUCT = 8;
    public static final int CARD_ORDER = 9;
    public static final int CARD_QUESTION_LIST = 10;

    /**
     * The constructor replaces this empty list with the caller's own list. Page and adapter
     * therefore read the same list, and the page must notify the adapter after changing it.
     */
    private List<ChatContext> mChatContextList = new ArrayList<>();
    /**
     * Read once in the constructor. Rows bound later keep using this value even if the user's icon
     * changes.
     */
    private String mUserIconUrl = null;
    /**
     * The host page supplies the Context for views and dialogs, and handles forward, sendChat,
     * resendChat, resendImg, removeCardChat and getQuestionAnswer.
     */
    private DMIMPage mDMIMPage;
    private static final String IMAGE_QUALITY = "";

    /**
     * Cached last-read timestamp compared against each sent message. Zero means not loaded yet;
     * see getReadTime.
     */
    private long readTime;

    public ChatRecyclerAdapter(Context context, List<ChatContext> chatContextList, DMIMPage imPage) {
        mDMIMPage = imPage;
        mChatContextList = chatContextList;
        // The icon URL may be null or empty; the sent-row binders check for that and fall back to
        // a bundled avatar.
        mUserIconUrl = UserManagerRunService.getInstance().getIconImage();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the view itself, and wraps the view in the matching holder. onBindViewHolder casts by
        // the same code, so a new type needs a case in both switches.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case RECEIVE_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_receive_msg_list_item, parent, false);
                holder = new ReceiveMsgViewHolder(view);
                break;
            case SEND_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_msg_list_item, parent, false);
                holder = new SendMsgViewHolder(view);
                break;
            case RECEIVE_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_receive_image_list_item, parent, false);
                holder = new ReceiveImageViewHolder(view);
                break;
            case SEND_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_image_list_item, parent, false);
                holder = new SendImgViewHolder(view);
                break;
            case SEND_CARD_PRODUCT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_product_list_item, parent, false);
                holder = new SendCardProductViewHolder(view);
                break;
            case SEND_CARD_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_order_list_item, parent, false);
                holder = new SendCardOrderViewHolder(view);
                break;
            case CARD_PRODUCT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_product_list_item, parent, false);
                holder = new CardProductViewHolder(view);
                break;
            case CARD_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_order_list_item, parent, false);
                holder = new CardOrderViewHolder(view);
                break;
            case CARD_QUESTION_LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_question_list_item, parent, false);
                holder = new CardQuestionListHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The switch below reads the type of this same item again, so each cast matches the holder
        // that onCreateViewHolder built for that type.
        ChatContext chatContext = mChatContextList.get(position);
        switch (getItemViewType(position)) {
            case RECEIVE_MSG:
                receiveMsgLayout((ReceiveMsgViewHolder) holder, chatContext, position);
                break;
            case SEND_MSG:
                sendMsgLayout((SendMsgViewHolder) holder, chatContext, position);
                break;
            case RECEIVE_IMG:
                receiveImgLayout((ReceiveImageViewHolder) holder, chatContext, position);
                break;
            case SEND_IMG:
                sendImgLayout((SendImgViewHolder) holder, chatContext, position);
                break;
            case SEND_CARD_PRODUCT:
                sendCardProductLayout((SendCardProductViewHolder) holder, chatContext, position);
                break;
            case SEND_CARD_ORDER:
                sendCardOrderLayout((SendCardOrderViewHolder) holder, chatContext, position);
                break;
            case CARD_PRODUCT:
                cardProductLayout((CardProductViewHolder) holder, chatContext, position);
                break;
            case CARD_ORDER:
                cardOrderLayout((CardOrderViewHolder) holder, chatContext, position);
                break;
            case CARD_QUESTION_LIST:
                cardQuestionListLayout((CardQuestionListHolder) holder, chatContext, position);
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The stored type alone chooses both the layout and the bind method.
        return mChatContextList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so removals made by the page take effect
        // on the next layout pass.
        return mChatContextList.size();
    }


    /**
     * Like every holder here, it looks up its child views once at creation, so binding only calls
     * setters.
     */
    class ReceiveMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView content;

        public ReceiveMsgViewHolder(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

    class ReceiveImageViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private GAImageView image_message;

        public ReceiveImageViewHolder(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_message = (GAImageView) itemView.findViewById(R.id.image_message);
        }
    }

    /**
     * send_state is the progress spinner, send_failed the icon tapped to resend, and read_state
     * the read/unread label. The sendState switch in the bind methods decides which of them is
     * visible.
     */
    class SendMsgViewHolder extends RecyclerView.ViewHolder {
        private GAImageView send_user_icon;
        private TextView chat_time;
        private ProgressBar send_state;
        private ImageView send_failed;
        private TextView read_state;
        private TextView content;

        public SendMsgViewHolder(View itemView) {
            super(itemView);
            send_user_icon = (GAImageView) itemView.findViewById(R.id.send_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            send_state = (ProgressBar) itemView.findViewById(R.id.send_state);
            send_failed = (ImageView) itemView.findViewById(R.id.send_failed);
            read_state = (TextView) itemView.findViewById(R.id.read_state);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

    class SendImgViewHolder extends RecyclerView.ViewHolder {
        private GAImageView send_user_icon;
        private TextView chat_time;
        private ProgressBar send_state;
        private ImageView send_failed;
        private TextView read_state;
        private GAImageView image_message;

        public SendImgViewHolder(View itemView) {
            super(itemView);
            send_user_icon = (GAImageView) itemView.findViewById(R.id.send_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            send_state = (ProgressBar) itemView.findViewById(R.id.send_state);
            send_failed = (ImageView) itemView.findViewById(R.id.send_failed);
            read_state = (TextView) itemView.findViewById(R.id.read_state);
            image_message = (GAImageView) itemView.findViewById(R.id.image_message);
        }
    }


    /**
     * Holds the sent product row. card_product is the tappable card, and its image, title and
     * price views are also handed to MemoryStorageHelper when a detail page opens.
     */
    class SendCardProductViewHolder extends RecyclerView.ViewHolder {
        private TextView chatTime;
        private GAImageView send_user_icon;
        private ProgressBar send_state;
        private ImageView send_failed;
        private TextView read_state;
        private RelativeLayout card_product;
        private GAImageView productImg;
        private TextView productTitle;
        private TextView productPrice;

        public SendCardProductViewHolder(View itemView) {
            super(itemView);
            chatTime = (TextView) itemView.findViewById(R.id.chat_time);
            send_user_icon = (GAImageView) itemView.findViewById(R.id.send_user_icon);
            send_state = (ProgressBar) itemView.findViewById(R.id.send_state);
            send_failed = (ImageView) itemView.findViewById(R.id.send_failed);
            read_state = (TextView) itemView.findViewById(R.id.read_state);
            card_product = (RelativeLayout) itemView.findViewById(R.id.card_product);
            productImg = (GAImageView) itemView.findViewById(R.id.product_img);
            productTitle = (TextView) itemView.findViewById(R.id.product_title);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
        }
    }

    /**
     * Binds a product card the user sent. It sets the time header, the avatar and the send state,
     * then fills the product fields from the JSON content. Tapping the card opens the product
     * link.
     */
    private void sendCardProductLayout(final SendCardProductViewHolder holder, final ChatContext chatContext, final int position) {
        // Time header rule. The first row always gets one, because getTime receives 0 as the
        // previous time. Later rows get one only when getTime finds at least five minutes since
        // the previous item; otherwise getTime returns null and the header is hidden.
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
                // When the header is hidden, the previous item's time is copied into this item's
                // sendTime. This write happens during binding, not when the item is added to the
                // list.
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }
        // A null or empty icon URL falls back to the bundled avatar drawable.
        if (!TextUtils.isEmpty(mUserIconUrl)) {
            holder.send_user_icon.setCircleImageUrl(mUserIconUrl);
        } else {
            holder.send_user_icon.setLocalImageUrl(R.drawable.priberix_module_im_avatar_user);
        }
        // State 0 shows the spinner only. State 1 hides spinner and failure icon and lets
        // setReadState show read or unread. State 2 shows the failure icon, and tapping it asks
        // the page to resend this item.
        int sendState = chatContext.getSendState();
        switch (sendState) {
            case 0:
                holder.send_state.setVisibility(View.VISIBLE);
                holder.send_failed.setVisibility(View.GONE);
                holder.read_state.setVisibility(View.GONE);
                break;
            case 1:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.GONE);
                setReadState(chatContext, holder.read_state);
                break;
            case 2:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.VISIBLE);
                holder.read_state.setVisibility(View.GONE);
                holder.send_failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mDMIMPage.resendChat(chatContext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }
        // The content holds the card as JSON and is parsed on every bind. Product image,
        // description and price are shown as parsed.
        final IMCardProductVO imCardProductVO = GsonUtil.fromJson(chatContext.content, IMCardProductVO.class);
        holder.productImg.setNormalImageUrl(imCardProductVO.getProductImg());
        holder.productTitle.setText(imCardProductVO.getProductDesc());
        setPrice(holder.productPrice, imCardProductVO.getProductPrice());
        holder.card_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    // Only links with the detail-page prefix store the three card views in
                    // MemoryStorageHelper. If such a link has a query and no animate flag, it is
                    // rewritten: prefix?id=5 becomes prefix?@animate=magicmove&id=5.
                    if (!TextUtils.isEmpty(imCardProductVO.getProductLink()) && imCardProductVO.getProductLink().startsWith("app://DMWareDetailPage")) {
                        MemoryStorageHelper.getInstance().setMagicWaresView(holder.productImg);
                        MemoryStorageHelper.getInstance().setMagicWaresNameView(holder.productTitle);
                        MemoryStorageHelper.getInstance().setMagicWaresPriceView(holder.productPrice);
                        if (imCardProductVO.getProductLink().contains("?") && !imCardProductVO.getProductLink().contains("animate=magicmove")) {
                            // If the link ends in '?', split drops the empty trailing part and
                            // strings[1] throws. The catch logs the exception, and the unchanged
                            // link is forwarded below.
                            String[] strings = imCardProductVO.getProductLink().split("\\?");
                            String link = strings[0] + "?@animate=magicmove&" + strings[1];
                            mDMIMPage.forward(link);
                            // Exit is called here as well because this early return skips the exit
                            // at the end, so each enter stays matched by one exit.
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for links outside the prefix, links with no query, links already
                // flagged, and after an exception in the rewrite.
                mDMIMPage.forward(imCardProductVO.getProductLink());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class SendCardOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView chatTime;
        private GAImageView send_user_icon;
        private ProgressBar send_state;
        private ImageView send_failed;
        private TextView read_state;
        private RelativeLayout order_card;
        private TextView orderId;
        private TextView orderTime;
        private TextView orderState;
        private GAImageView orderProductImg;
        private TextView orderTitle;
        private TextView orderPrice;

        public SendCardOrderViewHolder(View itemView) {
            super(itemView);
            chatTime = (TextView) itemView.findViewById(R.id.chat_time);
            send_user_icon = (GAImageView) itemView.findViewById(R.id.send_user_icon);
            send_state = (ProgressBar) itemView.findViewById(R.id.send_state);
            send_failed = (ImageView) itemView.findViewById(R.id.send_failed);
            read_state = (TextView) itemView.findViewById(R.id.read_state);
            order_card = (RelativeLayout) itemView.findViewById(R.id.card_order);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            orderProductImg = (GAImageView) itemView.findViewById(R.id.order_product_img);
            orderTitle = (TextView) itemView.findViewById(R.id.order_product_desc);
            orderPrice = (TextView) itemView.findViewById(R.id.order_amount);
        }
    }

    /**
     * Binds an order card the user sent, using the same header, avatar and send-state steps as the
     * sent product card. It then fills the order fields from the JSON content.
     */
    private void sendCardOrderLayout(final SendCardOrderViewHolder holder, final ChatContext chatContext, final int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
                // As in the other binders, a hidden header copies the previous item's time into
                // sendTime.
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }
        if (!TextUtils.isEmpty(mUserIconUrl)) {
            holder.send_user_icon.setCircleImageUrl(mUserIconUrl);
        } else {
            holder.send_user_icon.setLocalImageUrl(R.drawable.priberix_module_im_avatar_user);
        }
        // Same three send states as the other sent rows; the failure icon resends through
        // resendChat.
        int sendState = chatContext.getSendState();
        switch (sendState) {
            case 0:
                holder.send_state.setVisibility(View.VISIBLE);
                holder.send_failed.setVisibility(View.GONE);
                holder.read_state.setVisibility(View.GONE);
                break;
            case 1:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.GONE);
                setReadState(chatContext, holder.read_state);
                break;
            case 2:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.VISIBLE);
                holder.read_state.setVisibility(View.GONE);
                holder.send_failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mDMIMPage.resendChat(chatContext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

        }
        final IMCardOrderVO imCardOrderVO = GsonUtil.fromJson(chatContext.content, IMCardOrderVO.class);
        // The order id is shown after a fixed label prefix.
        holder.orderId.setText("订单号：" + imCardOrderVO.getOrderId());
        // formatDate gives the full yyyy-MM-dd HH:mm:ss form here, not the short HH:mm used for
        // chat headers.
        String orderTimeStr = formatDate(imCardOrderVO.getOrderTime());
        holder.orderTime.setText(orderTimeStr);
        holder.orderProductImg.setNormalImageUrl(imCardOrderVO.getOrderProductImage());
        // Builds one line holding the item count followed by the product description in brackets.
        StringBuilder desc = new StringBuilder("共 ")
                .append(imCardOrderVO.getOrderProductNum())
                .append(" 件商品 （")
                .append(imCardOrderVO.getOrderProductDesc())
                .append(")");
        holder.orderTitle.setText(desc);
        // The stored amount is divided by 100 before display: 1999 becomes 19.99, which setPrice
        // shows as ¥19.99.
        setPrice(holder.orderPrice, imCardOrderVO.getOrderAmount() / 100.0);
        // The state text is shown as supplied, whereas cardOrderLayout puts a label prefix before
        // it.
        holder.orderState.setText(imCardOrderVO.getOrderStateStr());
        holder.order_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping the card forwards to the order-detail link with no link rewriting.
                mDMIMPage.forward(imCardOrderVO.getOrderDetailLink());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class CardProductViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private RelativeLayout card_product;
        private GAImageView productImg;
        private TextView productTitle;
        private TextView productPrice;
        private Button sendProduct;

        public CardProductViewHolder(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            card_product = (RelativeLayout) itemView.findViewById(R.id.card_product);
            productImg = (GAImageView) itemView.findViewById(R.id.product_img);
            productTitle = (TextView) itemView.findViewById(R.id.product_title);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            sendProduct = (Button) itemView.findViewById(R.id.send_product_message);
        }
    }

    /**
     * Binds a product card offered in the chat before anything is sent. It has no avatar or send
     * state. Its button sends the card and its body opens the product.
     */
    private void cardProductLayout(final CardProductViewHolder holder, final ChatContext chatContext, final int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // Parsed with the same IMCardProductVO shape that sendCardProductLayout reads, which lets
        // the sent row render the very same content string.
        final IMCardProductVO cardProductVO = GsonUtil.fromJson(chatContext.content, IMCardProductVO.class);
        holder.productImg.setNormalImageUrl(cardProductVO.getProductImg());
        holder.productTitle.setText(cardProductVO.getProductDesc());
        setPrice(holder.productPrice, cardProductVO.getProductPrice());
        holder.sendProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The offer row is removed from the page first. The same JSON content is then sent
                // with the sent-product and received-product type codes.
                mDMIMPage.removeCardChat(position);
                mDMIMPage.sendChat(SEND_CARD_PRODUCT, RECEIVE_CARD_PRODUCT, chatContext.content);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A card tap follows the same link rule as sendCardProductLayout, including the rewrite
        // for detail pages and the fallback to the plain link.
        holder.card_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    if (!TextUtils.isEmpty(cardProductVO.getProductLink()) && cardProductVO.getProductLink().startsWith("app://DMWareDetailPage")) {
                        MemoryStorageHelper.getInstance().setMagicWaresView(holder.productImg);
                        MemoryStorageHelper.getInstance().setMagicWaresNameView(holder.productTitle);
                        MemoryStorageHelper.getInstance().setMagicWaresPriceView(holder.productPrice);
                        if (cardProductVO.getProductLink().contains("?") && !cardProductVO.getProductLink().contains("animate=magicmove")) {
                            String[] strings = cardProductVO.getProductLink().split("\\?");
                            String link = strings[0] + "?@animate=magicmove&" + strings[1];
                            mDMIMPage.forward(link);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDMIMPage.forward(cardProductVO.getProductLink());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class CardOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private RelativeLayout card_order;
        private TextView orderId;
        private TextView orderTime;
        private GAImageView orderProductImg;
        private TextView orderProductDesc;
        private TextView orderAmount;
        private TextView orderState;
        private Button sendOrderMessage;

        public CardOrderViewHolder(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            card_order = (RelativeLayout) itemView.findViewById(R.id.card_order);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            orderProductImg = (GAImageView) itemView.findViewById(R.id.order_product_img);
            orderProductDesc = (TextView) itemView.findViewById(R.id.order_product_desc);
            orderAmount = (TextView) itemView.findViewById(R.id.order_amount);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            sendOrderMessage = (Button) itemView.findViewById(R.id.send_order_message);
        }
    }

    /**
     * Binds an order card offered in the chat. Its button sends the order, and tapping its body
     * opens the order detail.
     */
    private void cardOrderLayout(CardOrderViewHolder holder, final ChatContext chatContext, final int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // The fields are filled the same way as in sendCardOrderLayout, including the division of
        // the amount by 100.
        final IMCardOrderVO cardOrderVO = GsonUtil.fromJson(chatContext.content, IMCardOrderVO.class);
        holder.orderId.setText("订单号：" + cardOrderVO.getOrderId());
        String orderTimeStr = formatDate(cardOrderVO.getOrderTime());
        holder.orderTime.setText(orderTimeStr);
        holder.orderProductImg.setNormalImageUrl(cardOrderVO.getOrderProductImage());
        StringBuilder desc = new StringBuilder("共 ")
                .append(cardOrderVO.getOrderProductNum())
                .append(" 件商品 （")
                .append(cardOrderVO.getOrderProductDesc())
                .append(")");
        holder.orderProductDesc.setText(desc);
        setPrice(holder.orderAmount, cardOrderVO.getOrderAmount() / 100.0);
        // The state text gets a fixed label prefix before the state string.
        StringBuilder state = new StringBuilder("订单");
        state.append(cardOrderVO.getOrderStateStr());
        holder.orderState.setText(state);
        holder.sendOrderMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Removes this offer row, then sends its JSON content as a sent-order message.
                mDMIMPage.removeCardChat(position);
                mDMIMPage.sendChat(SEND_CARD_ORDER, RECEIVE_CARD_PRODUCT, chatContext.content);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.card_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the order-detail link exactly as the sent order card does.
                mDMIMPage.forward(cardOrderVO.getOrderDetailLink());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class CardQuestionListHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private LinearLayout content;

        public CardQuestionListHolder(View itemView) {
            super(itemView);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (LinearLayout) itemView.findViewById(R.id.content);
        }
    }

    /**
     * No time header is shown here. The row body is rebuilt from the parsed IMContentVO as a title
     * line followed by one tappable line per question, in list order.
     */
    private void cardQuestionListLayout(CardQuestionListHolder holder, ChatContext chatContext, int position) {
        IMContentVO imContentVO = GsonUtil.fromJson(chatContext.content, IMContentVO.class);
        // A recycled holder still holds the previous item's lines. Clearing first stops lines from
        // piling up across binds.
        holder.content.removeAllViews();
        addQuestionTitle(holder.content, imContentVO.getTitle());
        List<IMQuestionVO> imQuestionVOList = imContentVO.getQuestions();
        for (final IMQuestionVO imQuestionVO : imQuestionVOList) {
            addQuestionView(holder.content, imQuestionVO);
        }
    }

    /**
     * Adds the title as a wrap-content TextView in dark grey at 16sp, built in code with the
     * page's Context.
     */
    private void addQuestionTitle(LinearLayout content, String title) {
        TextView textView = new TextView(mDMIMPage.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#ff222222"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(title);
        content.addView(textView);
    }

    /**
     * Adds one question line in orange at 16sp. Tapping it passes that question object to the page
     * to fetch its answer.
     */
    private void addQuestionView(LinearLayout content, final IMQuestionVO imQuestionVO) {
        TextView textView = new TextView(mDMIMPage.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#ffff680a"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(imQuestionVO.getQuestionInfo());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mDMIMPage.getQuestionAnswer(imQuestionVO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        content.addView(textView);
    }

    /**
     * Binds an incoming text message: the time header, then the text, whose links are routed
     * through interceptUrl.
     */
    private void receiveMsgLayout(ReceiveMsgViewHolder holder, ChatContext chatContext, int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(chatContext.content);
        // Installs a new CustomLinkMovementMethod on every bind. It reacts only to URLSpan
        // instances already present in the displayed text.
        interceptUrl(holder.content);
    }

    /**
     * Binds an incoming image: the time header, then an image URL parsed from the JSON content.
     * Tapping the image opens IMImageDialog with that URL.
     */
    private void receiveImgLayout(ReceiveImageViewHolder holder, ChatContext chatContext, int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        final IMUploadImgVO imUploadImgVO = GsonUtil.fromJson(chatContext.content, IMUploadImgVO.class);
        // The builder only turns the parsed image value into a String, without adding any quality
        // suffix.
        String imgUrl = new StringBuilder()
                .append(imUploadImgVO.getImg())
                .toString();
        holder.image_message.setNormalImageUrl(imgUrl);
        holder.image_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                IMImageDialog imImageDialog = new IMImageDialog(mDMIMPage.getContext(), imUploadImgVO.getImg());
                imImageDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Binds an outgoing text message: header, avatar, send state, then the text with its link
     * handling.
     */
    private void sendMsgLayout(SendMsgViewHolder holder, final ChatContext chatContext, int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        if (!TextUtils.isEmpty(mUserIconUrl)) {
            holder.send_user_icon.setCircleImageUrl(mUserIconUrl);
        } else {
            holder.send_user_icon.setLocalImageUrl(R.drawable.priberix_module_im_avatar_user);
        }
        int sendState = chatContext.getSendState();
        switch (sendState) {
            case 0:
                holder.send_state.setVisibility(View.VISIBLE);
                holder.send_failed.setVisibility(View.GONE);
                holder.read_state.setVisibility(View.GONE);
                break;
            case 1:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.GONE);
                setReadState(chatContext, holder.read_state);
                break;
            case 2:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.VISIBLE);
                holder.read_state.setVisibility(View.GONE);
                // Failed text messages resend through resendChat, passing the same ChatContext.
                holder.send_failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mDMIMPage.resendChat(chatContext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(chatContext.content);
        // Link taps in the user's own messages go through the same shop-host check as incoming
        // ones.
        interceptUrl(holder.content);
    }

    /**
     * Binds an outgoing image. If the content parses as IMUploadImgVO, the remote URL is shown;
     * otherwise the content is treated as a local file path.
     */
    private void sendImgLayout(SendImgViewHolder holder, final ChatContext chatContext, int position) {
        if (position != 0) {
            long chatTime = chatContext.getTime();
            long lastChatTime = mChatContextList.get(position - 1).getTime();
            String time = getTime(chatTime, lastChatTime);
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
                chatContext.sendTime = mChatContextList.get(position - 1).getTime();
            }
        } else {
            long chatTime = chatContext.getTime();
            String time = getTime(chatTime, 0);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        if (!TextUtils.isEmpty(mUserIconUrl)) {
            holder.send_user_icon.setCircleImageUrl(mUserIconUrl);
        } else {
            holder.send_user_icon.setLocalImageUrl(R.drawable.priberix_module_im_avatar_user);
        }
        int sendState = chatContext.getSendState();
        switch (sendState) {
            case 0:
                holder.send_state.setVisibility(View.VISIBLE);
                holder.send_failed.setVisibility(View.GONE);
                holder.read_state.setVisibility(View.GONE);
                break;
            case 1:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.GONE);
                setReadState(chatContext, holder.read_state);
                break;
            case 2:
                holder.send_state.setVisibility(View.GONE);
                holder.send_failed.setVisibility(View.VISIBLE);
                holder.read_state.setVisibility(View.GONE);
                holder.send_failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Failed images resend through resendImg rather than resendChat.
                        mDMIMPage.resendImg(chatContext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }

        final IMUploadImgVO imUploadImgVO
                = GsonUtil.fromJson(chatContext.content, IMUploadImgVO.class);
        // A null parse result means the content is not upload JSON. The raw string is then loaded
        // as a File.
        if (imUploadImgVO != null) {
            String imgUrl = new StringBuilder()
                    .append(imUploadImgVO.getImg())
                    .toString();
            holder.image_message.setNormalImageUrl(imgUrl);
        } else {
            File file = new File(chatContext.content);
            holder.image_message.setLocalImageUrl(file);
        }
        holder.image_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                IMUploadImgVO imUploadImgVO = GsonUtil.fromJson(chatContext.content, IMUploadImgVO.class);
                if (imUploadImgVO != null) {
                    IMImageDialog imImageDialog = new IMImageDialog(mDMIMPage.getContext(), imUploadImgVO.getImg());
                    imImageDialog.show();
                } else {
                    IMImageDialog imImageDialog = new IMImageDialog(mDMIMPage.getContext(), "file://" + chatContext.content);
                    imImageDialog.show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the header text for a row, or null when none should be shown. The time part is
     * HH:mm, cut as characters 11 to 16 of a full yyyy-MM-dd HH:mm:ss string; getDay may add a
     * date in front of it.
     */
    public String getTime(long current, long last) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date(current));
        String time = null;
        // A previous time of 0 means there is no earlier row, so the time is always shown.
        if (last != 0) {
            long delay = current - last;
            try {
                long day = delay / (24 * 60 * 60 * 1000);
                long hour = (delay / (60 * 60 * 1000) - day * 24);
                // min is the total gap in whole minutes. A 3-minute gap gives min 3 and no
                // header. A 7-minute or 62-minute gap gives a header.
                long min = delay / (60 * 1000);
                // The division truncates, so a gap of 4 min 59 s counts as 4 and hides the header,
                // while exactly 5 min shows it.
                if (min >= 5) {
                    time = date.substring(11, 16);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            time = date.substring(11, 16);
        }
        // The day prefix does not depend on the gap. A message from an earlier day this year gives
        // MM-dd HH:mm; one from today gives just HH:mm.
        String day = getDay(current);
        if (time != null && day != null) {
            return day + " " + time;
        } else {
            // time may still be null here, and every binder reads null as hide the header.
            return time;
        }
    }

    /**
     * Counts whole days since the epoch by dividing milliseconds by a day's length, so days change
     * at UTC midnight, while the date text uses the default time zone. A difference of 0 or less
     * gives null, 1 to 364 gives MM-dd, and 365 or more gives yyyy-MM-dd. Any exception also
     * leaves null.
     */
    public String getDay(long current) {
        String day = null;
        try {
            Date curDate = new Date(current);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = format.format(curDate);
            long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
            long mDay = current / (24 * 60 * 60 * 1000);
            long delay = today - mDay;
            if (delay >= 365) {
                day = date.substring(0, 10);
            } else if (delay >= 1 && delay < 365) {
                day = date.substring(5, 10);
            }
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * Formats the price with two decimals after a currency sign, then shrinks only the sign,
     * character 0, to 10dp. For example, 12.5 shows as ¥12.50 with a small ¥.
     */
    private void setPrice(TextView textView, Double price) {
        String productPriceStr = String.format("¥%.2f", price);
        SpannableString ss = new SpannableString(productPriceStr);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * DateFormat.format(Object) accepts the long boxed as a Number and treats it as epoch
     * milliseconds in the default time zone.
     */
    private String formatDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timestamp);
    }

    /**
     * Routes URL taps in the text view through CustomLinkMovementMethod. Shop links go to the
     * page's forward. Any other link opens IMAlertDialog with a warning text, and the browser VIEW
     * intent is started from that dialog's cancel callback. The listener always returns true, so a
     * span's own onClick never runs here.
     */
    public void interceptUrl(TextView textView) {
        textView.setMovementMethod(new CustomLinkMovementMethod(new LinkClickListener() {
            @Override
            public boolean onLinkClick(final String url) {
                // The shop check looks only at scheme and host, so any path or query on a matching
                // host is forwarded in-app.
                if (isShopLink(url)) {
                    mDMIMPage.forward(url);
                } else {
                    IMAlertDialog alertDialog = new IMAlertDialog(mDMIMPage.getContext(), true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The span's URL string is parsed as given and handed to whichever app
                            // handles VIEW for it, started from the page's Context.
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            mDMIMPage.getContext().startActivity(intent);
                        }
                    });
                    alertDialog.setContent("该链接即将跳转至外部浏览器，可能存在风险，请确认是否打开链接！");
                    alertDialog.show();
                }
                return true;
            }
        }));
    }

    /**
     * Accepts only http or https URLs whose host is the shop host or ends with a dot followed by
     * it. A host that merely ends in the same letters without the dot, any other scheme, or a
     * string with no parsed scheme or host gives false.
     */
    private boolean isShopLink(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Lowercasing with Locale.US keeps the comparison independent of the device language, for
        // example the Turkish dotless i.
        host = host.toLowerCase(Locale.US);
        return host.equals("shop.example") || host.endsWith(".shop.example");
    }

    /**
     * Return true when the URL has been handled, so the span's default click action is skipped.
     */
    public interface LinkClickListener {
        boolean onLinkClick(String url);
    }

    /**
     * A LinkMovementMethod that looks up the link under a touch itself and offers URL spans to the
     * listener before the default click.
     */
    public class CustomLinkMovementMethod extends LinkMovementMethod {

        private LinkClickListener listener;

        public CustomLinkMovementMethod(LinkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            // Only DOWN and UP are examined. Move, cancel and every other action go straight to
            // LinkMovementMethod.
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates into text-layout coordinates by
                // removing padding and adding scroll. The layout then gives the line and the
                // character offset under the finger.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Collects the clickable spans covering that offset; only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (link[0] instanceof URLSpan) {
                            URLSpan span = (URLSpan) link[0];
                            // A URL the listener handles consumes the tap; otherwise the span's
                            // own onClick runs. Clickable spans that are not URL spans are
                            // consumed on up without any action.
                            if (listener != null && listener.onLinkClick(span.getURL())) {
                                return true;
                            }
                            link[0].onClick(widget);
                        }

                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // On down, selecting the span's range highlights the link while it is
                        // pressed.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    return true;
                } else {
                    // A touch off any link clears that highlight before default handling.
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }


    /**
     * Lazily loads the last-read time stored in GAStorage and caches it. Because 0 marks not
     * loaded, a missing, empty, unparsable or stored-zero value is read from storage again on
     * every call, and an unparsable one is logged each time.
     */
    public long getReadTime() {
        if (readTime == 0) {
            String time = GAStorage.getInstance().get("IM_MSG_LAST_READ_TIME");
            if (!TextUtils.isEmpty(time)) {
                try {
                    readTime = Long.parseLong(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return readTime;
    }

    /**
     * Stores the value as a decimal string before updating the cache, so a new adapter's
     * getReadTime returns the same time.
     */
    public void setReadTime(long readTime) {
        GAStorage.getInstance().set("IM_MSG_LAST_READ_TIME", readTime + "");
        this.readTime = readTime;
    }

    /**
     * A message counts as read when its send time is at or before the last-read time. With a read
     * time of 1000, send times 900 and 1000 show the read label in grey, while 1100 shows the
     * unread label in red-orange.
     */
    public void setReadState(ChatContext chatContext, TextView readState) {
        if (chatContext.getMsgSendTime() <= getReadTime()) {
            readState.setVisibility(View.VISIBLE);
            readState.setTextColor(Color.parseColor("#ff999999"));
            readState.setText("已读");
        } else if (chatContext.getMsgSendTime() > getReadTime()) {
            readState.setVisibility(View.VISIBLE);
            readState.setTextColor(Color.parseColor("#fff43000"));
            readState.setText("未读");
        } else {
            readState.setVisibility(View.GONE);
        }
    }

}
