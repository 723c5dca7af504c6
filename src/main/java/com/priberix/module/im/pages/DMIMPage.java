/*
 * Runs a one-to-one customer chat screen with a vendor: it fetches the chat session over HTTP,
 * loads its history, then starts the push client that carries live messages, acks and read
 * receipts. getChatSession sets the session and clock offset, then calls queryHistoryMessage; that
 * first load (append false) shows any product or order card passed in, starts push, sends a read
 * ack and fetches robot questions. Outgoing text, images and cards are added to mChatData (the
 * list the adapter renders) with a send state of 0, then set to 1 on ack or 2 on timeout or
 * failure. Incoming messages for other sessions are not shown; they are written to a per-user
 * file.
 */
package com.priberix.module.im.pages;

import com.priberix.module.im.net.ApiConst;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.MemoryStorageHelper;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gastorage.GAStorage;
import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.api.ack.AckCallback;
import com.priberix.module.im.api.protocol.Packet;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.api.push.ReadAckMessageWrap;
import com.priberix.module.im.client.MPushClientManager;
import com.priberix.module.im.event.ChatSessionEvent;
import com.priberix.module.im.message.ReadAckMessage;
import com.priberix.module.im.pages.adapter.ChatRecyclerAdapter;
import com.priberix.module.im.pages.animator.SlideInOutBottomItemAnimator;
import com.priberix.module.im.pages.dialog.IMErrorDialog;
import com.priberix.module.im.pages.vo.IMCardOrderVO;
import com.priberix.module.im.pages.vo.IMCardProductVO;
import com.priberix.module.im.pages.vo.IMMessageDataVO;
import com.priberix.module.im.pages.vo.IMQuestionAnswerVO;
import com.priberix.module.im.pages.vo.IMQuestionRespVO;
import com.priberix.module.im.pages.vo.IMQuestionVO;
import com.priberix.module.im.pages.vo.IMRecordVO;
import com.priberix.module.im.pages.vo.IMSessionVO;
import com.priberix.module.im.pages.vo.IMUploadImgVO;
import com.priberix.module.im.pages.widget.pulltorefresh.WrapContentLinearLayoutManager;
import com.priberix.module.im.session.ChatSessionStorage;
import com.priberix.module.im.util.IdGenerator;
import com.priberix.module.im.util.ImageUtil;
import com.priberix.module.im.util.KeyboardUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;

public class DMIMPage extends BasePage implements ClientListener {
    /**
     * Milliseconds added to the local clock to estimate server time; set in getChatSession and
     * used for every locally stamped send or read time.
     */
    public long timeGap = 0;
    /**
     * Key prefix for GAStorage entries in both directions: prefix plus vendor id holds the session
     * id, and prefix plus session id holds the vendor id.
     */
    public static final String VENDER_SESSION_ID = "IM_VENDER_SESSION_ID";
    public static final String SESSION_VENDER_ID = "IM_VENDER_SESSION_ID";
    /**
     * GAStorage key for the last time the peer read the chat, written both from the session
     * response and from live read acks.
     */
    public static final String LAST_READ_TIME = "IM_MSG_LAST_READ_TIME";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int REQUEST_CAMERA = 0;
    private final int REQUEST_PHOTO = 1;
    /**
     * Carries a "C" prefix before the numeric id; isSendFromMe compares message senders against
     * this exact string, ignoring case.
     */
    private String mUserId;
    private String mVenderId;
    private String mUsername;
    private String mVenderName;
    /**
     * Sent as the sessionType query parameter; this class only ever sends 0.
     */
    private int mSessionType = 0;
    private RelativeLayout mRootView;
    private CustomActionBar mActionBar;
    private EditText mSendMessageEt;
    private ImageView mImSendPicIv;
    private LinearLayout mImSendPicContainerLL;
    private LinearLayout vSelectPics;
    private LinearLayout vTakePic;
    private SwipeRefreshLayout mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mChatListLayoutManager;
    private ChatRecyclerAdapter mChatAdapter = null;
    /**
     * Backing list handed to ChatRecyclerAdapter, so every change here must be followed by an
     * adapter notify before the view is touched.
     */
    private List<ChatContext> mChatData = new ArrayList<>();
    /**
     * Null until getChatSession succeeds; senders and the refresh listener check it before use.
     */
    private IMSessionVO mIMSessionVO;
    private Client mPushClient;
    private TextView mHint;
    /**
     * Position of the last product or order preview card added to mChatData.
     */
    private int cardIndex = 0;
    /**
     * Checked by onKickUser; while true no kick dialog is shown.
     */
    private boolean isShowing = false;
    /**
     * Set once an outgoing card (send type 4 or 6) is sent, so initPageParams does not add the
     * preview card again when the user comes back to this page.
     */
    private boolean hasCardSent = false;


    /**
     * Target file for the camera capture; handlerTakePhoto reads it after the camera returns, so
     * it must be set before the camera starts.
     */
    private File mImageFile;

    /**
     * Fixed headers for the JSON session, history and robot requests; image uploads use
     * RequestManager's own header map instead.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private RelativeLayout mCardProduct;
    private RelativeLayout mCardOrder;
    /**
     * Cursor for older history: the send time of the first record in the last history response,
     * sent when the user pulls to refresh.
     */
    private long mHisMsgSendTime = 0;

    /**
     * Sets a provisional user id from the logged-in user; initData replaces it with the id passed
     * in the page parameters.
     */
    public DMIMPage(Context context) {
        super(context);
        headers.put("X-App-Platform", "android");
        headers.put("Content-Type", "application/json;charset=utf-8");
        mHisMsgSendTime = 0;
        mUserId = "C" + UserManagerRunService.getInstance().getUserId();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * The adapter must exist (initChatBox) before data or listeners touch the list, and EventBus
     * registration lets onEventMainThread receive network-change events.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        fixActionBar();
        initChatBox();
        initData();
        initListener();
        showLoadingDialog(false);
        EventBus.getDefault().register(this);
    }

    /**
     * Hides the keyboard at start and resizes the window for it, makes the status bar transparent
     * with dark icons, and clears root padding so content draws under the status bar.
     */
    private void fixActionBar() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImmersionBar.with(baseActivity).reset().transparentStatusBar()
                .statusBarDarkFont(true, 0.2F)
                .fitsSystemWindows(false)
                .init();
        mRootView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();

    }

    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Loading starts here rather than in onPageInit; each call begins the whole session and
        // history load chain again.
        getChatSession();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Stops this listener's push connection and drops the EventBus subscription so no
        // callbacks reach a destroyed page.
        MPushClientManager.getInstance(getContext()).stop(this);
        EventBus.getDefault().unregister(this);
        // the session may be missing when loading it failed
        if (mIMSessionVO != null) {
            EventBus.getDefault().post(new ChatSessionEvent(1, mIMSessionVO.getChatSessionId()));
        }
    }

    /**
     * Supplies the product image, title and price views held by MemoryStorageHelper, keyed as
     * image, title and price, for the page transition.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> rtnMap = new HashMap<String, Object>();
        rtnMap.put("image", MemoryStorageHelper.getInstance().getMagicWaresView());
        rtnMap.put("title", MemoryStorageHelper.getInstance().getMagicWaresNameView());
        rtnMap.put("price", MemoryStorageHelper.getInstance().getMagicWaresPriceView());
        return rtnMap;
    }

    /**
     * The client is read only after start, so sendReadMessage and the send methods see it; until
     * then they treat the push link as not running.
     */
    private void startMPush() {
        MPushClientManager.getInstance(getContext()).start(this);
        mPushClient = MPushClientManager.getInstance(getContext()).getMPushClient();

    }

    /**
     * Type 0 shows the lost-signal hint; any other type hides it only if a network is actually
     * available. Both changes are posted to the UI thread.
     */
    public void onEventMainThread(NetWorkChangedEvent event) {
        if (event.type == 0) {
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mHint != null) {
                        mHint.setVisibility(View.VISIBLE);
                        mHint.setText("信号被外星人劫持了，请您稍后再试~ ");
                    }
                }
            });

        } else {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mHint.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * The message is shown only if its session id matches the session stored for the current
     * vendor; otherwise it is stored to a file when its session maps to a known vendor.
     */
    @Override
    public void onReceiveChat(Client client, ChatContext chatContext) {
        String venderId = GAStorage.getInstance().get(VENDER_SESSION_ID + mVenderId);
        if (!TextUtils.isEmpty(venderId) && chatContext.chatSessionId.equalsIgnoreCase(venderId)) {
            // Incoming text becomes view type 0, image 2, product card 5 and order card 7, the
            // same values convertMessageType gives for messages from the peer. Other message types
            // keep their existing view type.
            if (chatContext.messageType == 0) {        //文字内容
                chatContext.setType(0);
            } else if (chatContext.messageType == 1) {   //图片
                chatContext.setType(2);
            } else if (chatContext.messageType == 5) {   //卡片
                try {
                    int bizType = NBSJSONObjectInstrumentation.init(chatContext.content).optInt("type");
                    if (bizType == 0) {
                        chatContext.setType(5);
                    } else if (bizType == 1) {
                        chatContext.setType(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The list is changed on the calling thread, while the notify and scroll are posted to
            // the UI thread.
            mChatData.add(chatContext);
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mChatAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
                }
            });
            // 实时回复已读
            sendReadMessage(chatContext);
        } else {
            // The value stored under the session-id key is the vendor id that getChatSession
            // saved, so the file below is named from the user id and that vendor id.
            String sessionId = GAStorage.getInstance().get(VENDER_SESSION_ID + chatContext.chatSessionId);
            if (!TextUtils.isEmpty(sessionId)) {
                if (chatContext.messageType == 0) {        //文字内容
                    chatContext.setType(0);
                } else if (chatContext.messageType == 1) {   //图片
                    chatContext.setType(2);
                } else if (chatContext.messageType == 5) {   //卡片
                    try {
                        int bizType = NBSJSONObjectInstrumentation.init(chatContext.content).optInt("type");
                        if (bizType == 0) {
                            chatContext.setType(5);
                        } else if (bizType == 1) {
                            chatContext.setType(7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Context context = getContext();
                String userId = mUserId;

                // For example, user "C42" and vendor id "7" give the file "C42_7.dat", to which
                // the message is saved as JSON.
                ChatSessionStorage chatSessionStorage = new ChatSessionStorage(context, userId + "_" + sessionId + ".dat");
                chatSessionStorage.saveSession(chatContext.toJson());
            }
        }
    }

    /**
     * A read ack from the peer sets the read time to the estimated server time now, stores it, and
     * passes it to the adapter so the rows redraw.
     */
    @Override
    public void onReceiveReadAck(Client client, ReadAckMessage readAckMessage) {
        // For example, a local clock of 1,000,000 and a timeGap of 3,800 give a stored time of
        // 1,003,800.
        final long time = System.currentTimeMillis() + timeGap;
        GAStorage.getInstance().set(LAST_READ_TIME, time + "");
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.setReadTime(time);
                mChatAdapter.notifyDataSetChanged();
            }
        });
    }

    // 发送已读消息的ACK
    private void sendReadMessage(ChatContext chatContext) {
        // Does nothing unless the push client is running; there is no retry.
        if (mPushClient != null && mPushClient.isRunning()) {
            ReadAckMessageWrap readAckMessageWrap = new ReadAckMessageWrap();
            readAckMessageWrap.chatSessionId = chatContext.chatSessionId;
            // Sender and receiver are swapped, so the ack goes back to whoever sent the message,
            // and the read time is that message's own send time.
            readAckMessageWrap.receiverUserId = chatContext.senderUserId;
            readAckMessageWrap.senderUserId = chatContext.receiverUserId;
            readAckMessageWrap.readTime = chatContext.sendTime;
            readAckMessageWrap.status = 1;
            mPushClient.sendReadAck(readAckMessageWrap);
        }
    }

    /**
     * Shows a dialog saying the account has logged in on another device; cancelling it leaves the
     * page.
     */
    @Override
    public void onKickUser(String deviceId, String userId) {
        if (!isShowing) {
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    IMErrorDialog imErrorDialog = new IMErrorDialog(getContext(), true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DMIMPage.this.backward();
                        }
                    });
                    imErrorDialog.setContent("您的账号已在其他设备上登录");
                    imErrorDialog.show();
                }
            });

        }
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {

    }

    @Override
    public void onReceivePush(Client client, byte[] content, int messageType) {

    }

    /**
     * Once the push binding succeeds, the latest peer message is acked as read. This repeats the
     * ack sent after the history load, which may have found no running client.
     */
    @Override
    public void onBind(boolean success, String errorMessage) {
        if (success) {
            sendInitReadMessage();
        }
    }

    @Override
    public void onUnbind(boolean success, String errorMessage) {

    }

    @Override
    public void onConnected(Client client) {

    }

    @Override
    public void onDisConnected(Client client) {

    }


    /**
     * Sets up a vertical list with a slide animator. Pull to refresh asks for older history at the
     * mHisMsgSendTime cursor and is ignored until a session exists.
     */
    private void initChatBox() {
        mChatAdapter = new ChatRecyclerAdapter(getContext(), mChatData, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new SlideInOutBottomItemAnimator(mRecyclerView));
        mRecyclerView.setAdapter(mChatAdapter);
        mChatAdapter.notifyDataSetChanged();

        mPullToRefreshView.setEnabled(true);
        mPullToRefreshView.setColorSchemeColors(Color.parseColor("#FF680A"));
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mIMSessionVO != null) {
                    queryHistoryMessage(mIMSessionVO.getChatSessionId(), mHisMsgSendTime, true);
                }
            }
        });
    }

    /**
     * Reads the caller's page parameters. The user id again gets the "C" prefix, so it matches the
     * sender ids in history.
     */
    private void initData() {
        mUserId = "C" + pageParams.get("userId");
        mUsername = pageParams.get("nickname");
        mVenderId = pageParams.get("venderId");
        mVenderName = pageParams.get("venderName");

        mActionBar.setTitle(mVenderName);
    }

    /**
     * Shows a preview card on first entry, or on return if no card was sent yet. Page type "0"
     * gives a product card and "1" an order card; any other value or no type shows nothing.
     */
    private void initPageParams() {
        if (!backToMe || !hasCardSent) {
            Map<String, String> pageParams = getPageParams();
            if (pageParams.containsKey("type")) {
                if ("0".equalsIgnoreCase(pageParams.get("type"))) {//商品帖子
                    showSendProductCard();
                } else if ("1".equalsIgnoreCase(pageParams.get("type"))) {//订单帖子
                    showSendOrderCard();
                }
            }
        }
    }


    /**
     * Builds a product preview from page parameters. The type must parse as an int and
     * productPrice as a double, or parsing throws.
     */
    private void showSendProductCard() {
        String type = pageParams.get("type");
        String productImg = pageParams.get("productImg");
        String productDesc = pageParams.get("productDesc");
        String productPrice = pageParams.get("productPrice");
        String productLink = pageParams.get("productLink");
        //初始化商品信息
        IMCardProductVO productVO = new IMCardProductVO();
        // The type is "0" here, since initPageParams only calls this method for that value.
        productVO.setType(Integer.parseInt(type));
        productVO.setProductImg(productImg);
        productVO.setProductDesc(productDesc);
        productVO.setProductPrice(Double.parseDouble(productPrice));
        productVO.setProductLink(productLink);
        //封装卡片元素
        ChatContext chatContext = new ChatContext();
        // View type 8 marks a local preview card. It is only added to the list; nothing is sent to
        // the server here.
        chatContext.setType(8);
        chatContext.content = new Gson().toJson(productVO);
        chatContext.setSendTime(System.currentTimeMillis() + timeGap);
        // Appended at the end, so the index equals the old size; for example, 12 messages give
        // cardIndex 12.
        cardIndex = mChatData.size();
        mChatData.add(cardIndex, chatContext);
        mChatAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
    }

    /**
     * Builds an order preview. orderTime must parse as a long, orderProductNum as an int and
     * orderAmount as a double, or parsing throws.
     */
    private void showSendOrderCard() {
        String type = pageParams.get("type");
        String orderId = pageParams.get("orderId");
        String orderTime = pageParams.get("orderTime");
        String orderStateStr = pageParams.get("orderStateStr");
        String orderProductNum = pageParams.get("orderProductNum");
        String orderProductImage = pageParams.get("orderProductImage");
        String orderProductDesc = pageParams.get("orderProductDesc");
        String orderAmount = pageParams.get("orderAmount");
        String orderDetailLink = pageParams.get("orderDetailLink");
        //初始化订单内容
        IMCardOrderVO order = new IMCardOrderVO();
        order.setType(Integer.parseInt(type));
        order.setOrderId(orderId);
        order.setOrderTime(Long.parseLong(orderTime));
        order.setOrderStateStr(orderStateStr);
        order.setOrderProductNum(Integer.parseInt(orderProductNum));
        order.setOrderProductImage(orderProductImage);
        order.setOrderProductDesc(orderProductDesc);
        order.setOrderAmount(Double.parseDouble(orderAmount));
        order.setOrderDetailLink(orderDetailLink);
        //封装卡片元素
        ChatContext chatContext = new ChatContext();
        // View type 9 marks the local order preview, which is only added to the list here.
        chatContext.setType(9);
        chatContext.content = new Gson().toJson(order);
        chatContext.setSendTime(System.currentTimeMillis() + timeGap);
        cardIndex = mChatData.size();
        mChatData.add(cardIndex, chatContext);
        mChatAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
    }


    /**
     * Wires the back button, keyboard layout changes, Enter-to-send, the image panel toggle, the
     * camera and the gallery picker.
     */
    private void initListener() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // While the keyboard shows, the action bar gets a negative top margin of the status bar
        // height and the list jumps to the newest message; hiding the keyboard undoes both.
        KeyboardUtil helper = new KeyboardUtil((Activity) getContext());
        helper.setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                RelativeLayout.LayoutParams actionBarParams = (RelativeLayout.LayoutParams) mActionBar.getLayoutParams();
                actionBarParams.setMargins(0, 0 - statusBarHeight, 0, 0);
                mActionBar.setLayoutParams(actionBarParams);
                mRecyclerView.scrollToPosition(mChatData.size() - 1);
            }

            @Override
            public void onKeyboardHide() {
                RelativeLayout.LayoutParams actionBarParams = (RelativeLayout.LayoutParams) mActionBar.getLayoutParams();
                actionBarParams.setMargins(0, 0, 0, 0);
                mActionBar.setLayoutParams(actionBarParams);
                mRootView.setPadding(0, 0, 0, 0);
            }
        });

        mSendMessageEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_UP)) {
                    // Perform action on Enter key press
                    String content = mSendMessageEt.getText().toString();
                    // Empty or whitespace-only input is cleared and the key is not consumed, so
                    // nothing is sent.
                    if (TextUtils.isEmpty(content) || (content.trim().length() <= 0)) {
                        mSendMessageEt.setText("");
                        return false;
                    } else {
                        content = content.trim();
                        // Sent as send type 1 (outgoing text) and message type 0 (text); for
                        // example, "  hi  " is sent as "hi". Returning true consumes the key.
                        sendChat(1, 0, content);
                        mSendMessageEt.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // Hides the keyboard, then toggles the image panel. Opening the panel scrolls to the
        // newest message so the panel does not cover it.
        mImSendPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mImSendPicIv, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(mImSendPicIv.getWindowToken(), 0);
                if (mImSendPicContainerLL.getVisibility() == View.VISIBLE) {
                    mImSendPicContainerLL.setVisibility(View.GONE);
                } else {
                    mImSendPicContainerLL.setVisibility(View.VISIBLE);
                    mRecyclerView.scrollToPosition(mChatData.size() - 1);
                }
            }
        });

        vTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera starts only after the camera permission group is granted; a refusal
                // does nothing.
                PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
                    @Override
                    public void onPermissionSuccess(List<String> appsThatDeniedPermission) {
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            // A unique file in the external cache dir, such as IM_<millis>.png;
                            // the camera writes the full image there through EXTRA_OUTPUT.
                            String path = getContext().getExternalCacheDir() + File.separator + "IM_" + System.currentTimeMillis() + ".png";
                            mImageFile = new File(path);
                            // AndPermission.getFileUri supplies a shareable Uri, because the
                            // camera app writes to a file this app owns.
                            Uri uri = AndPermission.getFileUri(getContext(), mImageFile);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            ((Activity) getContext()).startActivityForResult(openCameraIntent, REQUEST_CAMERA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionFali() {
                    }
                }, Permission.Group.CAMERA);
            }
        });

        vSelectPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker for up to 9 images with no camera tile. The result
                // returns to onActivityResult under REQUEST_PHOTO.
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(9)
                        .multi()
                        .start(((Activity) getContext()), REQUEST_PHOTO);
            }
        });

    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    handlerTakePhoto();
                    break;
                case REQUEST_PHOTO:
                    // The picker returns local paths under "select_result". Each path gets its own
                    // placeholder and upload, so 3 picks give 3 list entries and 3 requests.
                    final List<String> pathList = data.getStringArrayListExtra("select_result");
                    if ((pathList != null) && (pathList.size() > 0)) {
                        for (final String path : pathList) {
                            int index = sendImage(path);
                            uploadImage(path, index);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shrinks the captured image, fixes its orientation, rewrites the same file, then shows a
     * placeholder and uploads it. Any exception is only printed, and then no placeholder is added.
     */
    private void handlerTakePhoto() {
        try {
            // Samples the image down toward 720 by 1280, so a large capture is decoded at a
            // reduced size.
            Bitmap mBitmap = ImageUtil.sampleCompress(mImageFile.getAbsolutePath(), 720, 1280);
            // The rotation from the image metadata is applied to the pixels, so the uploaded file
            // shows upright without it.
            int degree = ImageUtil.readPictureDegree(mImageFile.getAbsolutePath());
            if (degree != 0) {
                mBitmap = ImageUtil.rotateBitmap(degree, mBitmap);
            }
            // Overwrites the capture with a quality-30 encoding before upload.
            ImageUtil.qualityCompress(mBitmap, mImageFile, 30);
            int index = sendImage(mImageFile.getAbsolutePath());
            uploadImage(mImageFile.getAbsolutePath(), index);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Uploads the local file. On success the placeholder at index is replaced by an image message
     * (view type 3, message type 1) whose content is the upload response as JSON. On error the
     * placeholder is marked failed (2), so it can be resent; with no img in the response it stays
     * as it is.
     */
    private void uploadImage(final String imgUrl, final int index) {
        File file = new File(imgUrl);
        // The platform header is added to the map RequestManager returns, not to this page's JSON
        // headers.
        HashMap<String, String> headers = RequestManager.getInstance().getHeaders();
        headers.put("X-App-Platform", "android");
        RequestManager.getInstance().uploadFile(ApiConst.UPLOAD_IM_IMG, headers, "", file, IMUploadImgVO.class, new RequestListener<IMUploadImgVO>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(IMUploadImgVO responseVO) {
                if (responseVO != null && !TextUtils.isEmpty(responseVO.getImg())) {
                    // The placeholder at index is replaced only while the index is still in range;
                    // sendMultiImageChat then inserts the real message at the same position.
                    if (index < mChatData.size()) {
                        mChatData.remove(index);
                    }
                    sendMultiImageChat(3, 1, new Gson().toJson(responseVO), index);
                }
            }

            @Override
            public void onError(String serviceCode, String message) {
                if (index < mChatData.size()) {
                    mChatData.get(index).setSendState(2);
                }
                mChatAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fetches or creates the session for this user and vendor. Success stores the session mappings
     * and clock offset, then loads history; a null response or an error shows a dialog whose
     * cancel leaves the page.
     */
    private void getChatSession() {
        final Map<String, String> params = new HashMap<>();
        params.put("sessionType", mSessionType + "");
        params.put("userName", mUsername);
        params.put("userId", mUserId);
        params.put("vendorId", mVenderId);
        // The request start time is used to estimate half the round trip when computing timeGap.
        final long startTime = System.currentTimeMillis();
        RequestManager.getInstance().get(createGetSessionUrl(ApiConst.API_BASE_URL + "/session/getSession", params), headers, false, null, IMSessionVO.class, new RequestListener<IMSessionVO>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(IMSessionVO responseVO) {
                dismissLoadingDialog();
                if (responseVO != null) {
                    mIMSessionVO = responseVO;
                    // Both directions are stored so onReceiveChat can go from session id to vendor
                    // and from vendor to current session.
                    GAStorage.getInstance().set(VENDER_SESSION_ID + mIMSessionVO.getChatSessionId(), mVenderId);
                    GAStorage.getInstance().set(VENDER_SESSION_ID + mVenderId, mIMSessionVO.getChatSessionId());
                    final long readTime = responseVO.getReadTime();
                    long curTime = System.currentTimeMillis();
                    long requestTime = (curTime - startTime);
                    long serverTime = responseVO.getServerTime();
                    long currentTime = System.currentTimeMillis();
                    // Assumes the server stamped its time at mid-flight. For example, start 1,000,
                    // reply 1,400, server time 5,000 give requestTime 400 and timeGap 5,000 + 200
                    // - 1,400 = 3,800.
                    timeGap = serverTime + requestTime / 2 - currentTime;
                    GAStorage.getInstance().set(LAST_READ_TIME, readTime + "");
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            mChatAdapter.setReadTime(readTime);
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                    // Event 0 announces that the session opened; onPageDestroy posts event 1 for
                    // the same id.
                    EventBus.getDefault().post(new ChatSessionEvent(0, responseVO.getChatSessionId()));
                    // The first history page is anchored at the server time, not the local clock,
                    // with append false so the list is replaced.
                    queryHistoryMessage(responseVO.getChatSessionId(), responseVO.getServerTime(), false);
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void onError(String serviceCode, String message) {
                dismissLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * With append false the list is replaced and the rest of the start-up steps run; with append
     * true older records are added at the top. Errors only stop the refresh spinner.
     */
    private void queryHistoryMessage(final String chatSessionId, final long sendTime, final boolean append) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chatSessionId", chatSessionId);
        params.put("userId", mUserId);
        params.put("sendTime", "" + sendTime);
        RequestManager.getInstance().post(ApiConst.API_BASE_URL + "/message/queryHisMessage", headers, false, params, IMMessageDataVO.class, new RequestListener<IMMessageDataVO>() {
            @Override
            public void onLoading() {
                mPullToRefreshView.setRefreshing(false);
            }

            @Override
            public void onSuccess(IMMessageDataVO responseVO) {
                mPullToRefreshView.setRefreshing(false);
                if (responseVO != null && responseVO.getData() != null) {
                    List<IMRecordVO> IMRecordVOList = responseVO.getData();
                    if (IMRecordVOList != null && IMRecordVOList.size() > 0) {
                        // An empty page leaves the cursor as it was, so the next pull asks for the
                        // same range again.
                        IMRecordVO imRecordVO = IMRecordVOList.get(0);
                        mHisMsgSendTime = imRecordVO.getSendTimeMillis();
                    }
                    final List<ChatContext> chatContextList = convertListMessageVO(IMRecordVOList);
                    if (append) {
                        // Prepending moves every existing row down by the batch size, for example
                        // a 20-record batch moves row 3 to row 23.
                        mChatData.addAll(0, chatContextList);
                    } else {
                        mChatData.clear();
                        mChatData.addAll(chatContextList);
                        // These steps run in order: the preview card goes after the history, push
                        // starts so the read ack has a client, and the robot questions come last.
                        initPageParams();
                        startMPush();
                        sendInitReadMessage();
                        getQuestionList();
                    }
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the first load the adapter is re-attached and the list jumps to
                            // the newest row; older pages use a range insert so the visible rows
                            // stay in place.
                            if (!append) {
                                mRecyclerView.setAdapter(mChatAdapter);
                                mChatAdapter.notifyDataSetChanged();
                                if (mChatData.size() > 0) {
                                    mRecyclerView.scrollToPosition(mChatData.size() - 1);
                                } else {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            } else {
                                mChatAdapter.notifyItemRangeInserted(0, chatContextList.size());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String serviceCode, String message) {
                mPullToRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Converts records in order, keeping the server's ordering for the list.
     */
    private List<ChatContext> convertListMessageVO(List<IMRecordVO> IMRecordVOList) {
        List<ChatContext> rtnList = new ArrayList<>(IMRecordVOList.size());
        for (IMRecordVO imRecordVO : IMRecordVOList) {
            rtnList.add(convertMessageVO(imRecordVO));
        }
        return rtnList;
    }

    /**
     * Every history record is marked as sent (state 1), and its view type comes from the message
     * type and whether the sender is this user.
     */
    private ChatContext convertMessageVO(IMRecordVO imRecordVO) {
        ChatContext chatContext = new ChatContext();
        chatContext.chatSessionId = imRecordVO.getChatSessionId();
        chatContext.messageId = imRecordVO.getMessageId();
        chatContext.messageType = imRecordVO.getMessageType();
        chatContext.content = imRecordVO.getContent();
        chatContext.setSendTime(imRecordVO.getSendTimeMillis());
        chatContext.senderUserId = imRecordVO.getSenderUserId();
        chatContext.receiverUserId = imRecordVO.getReceiverUserId();
        chatContext.setType(convertMessageType(chatContext));
        chatContext.setSendState(1);
        return chatContext;
    }

    /**
     * Text gives 1 if mine and 0 if the peer's, images 3 or 2, and type 5 goes to cardType; any
     * other message type is shown as peer text (0).
     */
    private int convertMessageType(ChatContext chatContext) {
        int messageType = chatContext.messageType;
        switch (messageType) {
            case 0:     //文字消息
                return isSendFromMe(chatContext) ? 1 : 0;
            case 1:     //图片消息
                return isSendFromMe(chatContext) ? 3 : 2;
            case 5:
                return cardType(chatContext);
            default:
                return 0;
        }
    }

    /**
     * Case-insensitive match against the prefixed user id; a message with no sender id would throw
     * here.
     */
    private boolean isSendFromMe(ChatContext chatContext) {
        return chatContext.senderUserId.equalsIgnoreCase(mUserId);
    }

    /**
     * Reads the JSON "type" field: 0 is a product (4 mine, 5 theirs), 1 an order (6 or 7), 2 a
     * question-and-answer card (10 whoever sent it).
     */
    private int cardType(ChatContext chatContext) {
        try {
            int bizType = NBSJSONObjectInstrumentation.init(chatContext.content).optInt("type");
            if (bizType == 0) {//商品类型
                return isSendFromMe(chatContext) ? 4 : 5;
            } else if (bizType == 1) {//订单类型
                return isSendFromMe(chatContext) ? 6 : 7;
            } else if (bizType == 2) {//一问一答类型
                return 10;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unknown type or content that is not JSON falls back to 5, a peer product card.
        return 5;
    }

    /**
     * Sends a read ack for the newest message only if the peer sent it, comparing against the
     * session's receiver id. The list must be non-empty and the session loaded.
     */
    private void sendInitReadMessage() {
        if (mChatData.size() > 0) {
            // 对最后一条对方发来的消息发送已读
            ChatContext chatContext = mChatData.get(mChatData.size() - 1);
            if (chatContext != null && chatContext.senderUserId != null) {
                if (chatContext.senderUserId.equalsIgnoreCase(mIMSessionVO.getReceiverUserId())) {
                    sendReadMessage(chatContext);
                }
            }
            // Local preview cards and robot question entries may have no sender id, so the row
            // before them is checked instead, looking back at most one row.
            if (chatContext != null && chatContext.senderUserId == null) {
                //如果最后一条没有 senderUserId（如卡片），则检查上一条
                if (mChatData.size() > 1) {
                    chatContext = mChatData.get(mChatData.size() - 2);
                    if (chatContext != null && chatContext.senderUserId != null) {
                        if (chatContext.senderUserId.equalsIgnoreCase(mIMSessionVO.getReceiverUserId())) {
                            sendReadMessage(chatContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the error dialog leaves the page, since it cannot work without a session.
     */
    private void showErrorDialog() {
        IMErrorDialog imErrorDialog = new IMErrorDialog(getContext(), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backward();
            }
        });
        imErrorDialog.show();
    }

    /**
     * Builds a GET URL. For example, base ".../getSession" with {userId: C1, userName: a b} gives
     * ".../getSession?userId=C1&userName=a+b", though HashMap order may put the pairs the other
     * way round.
     */
    private static String createGetSessionUrl(String baseUrl, Map<String, String> params) {
        StringBuffer requestUrl = new StringBuffer();
        String commVaParam;
        Iterator<String> key = params.keySet().iterator();

        while (key.hasNext()) {
            String next = key.next();
            try {
                // Values are UTF-8 URL-encoded; a null value becomes the text "null" through
                // String.valueOf.
                requestUrl.append(next + "=" + URLEncoder.encode(String.valueOf(params.get(next)), "UTF-8") + "&");
            } catch (UnsupportedEncodingException e) {
                requestUrl.append(next + "=" + params.get(next) + "&");
            }
        }

        commVaParam = requestUrl.toString();
        // Removes the trailing "&"; the map needs at least one entry, which getChatSession always
        // supplies with four.
        commVaParam = commVaParam.substring(0, commVaParam.length() - 1);

        // Adds "&" instead of "?" when the base already has a query string.
        if (baseUrl.indexOf("?") < 0) {
            baseUrl += "?";
        } else {
            baseUrl += "&";
        }

        return baseUrl + commVaParam;
    }

    /**
     * Adds a local placeholder for an outgoing image (message type 1, view type 3) whose content
     * is the local path, and returns its index so uploadImage can replace it.
     */
    private int sendImage(final String content) {
        ChatContext chatContext = new ChatContext();
        chatContext.messageType = 1;
        chatContext.setType(3);
        chatContext.setSendTime(System.currentTimeMillis() + timeGap);
        chatContext.content = content;
        final int index = mChatData.size();
        // Without a running push client the placeholder starts as failed (2), so the user can
        // resend it later.
        if (mPushClient != null && mPushClient.isRunning()) {
            chatContext.setSendState(0);
        } else {
            chatContext.setSendState(2);
        }
        mChatData.add(index, chatContext);
        mChatAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mChatData.size() - 1);
        return index;
    }

    /**
     * Sends the uploaded-image message and puts it at index, the position the placeholder had. It
     * returns without changes if the session or receiver id is missing.
     */
    public void sendMultiImageChat(int sendType, int messageType, String content, int index) {
        if (mIMSessionVO == null || TextUtils.isEmpty(mIMSessionVO.getChatSessionId()) || TextUtils.isEmpty(mIMSessionVO.getReceiverUserId())) {
            return;
        }

        // The session id must parse as an int because IdGenerator builds the message id from it
        // and the message type.
        int sessionId = Integer.parseInt(mIMSessionVO.getChatSessionId());
        final ChatContext chatContext = new ChatContext();
        chatContext.messageId = IdGenerator.genMessageId(messageType, sessionId);
        chatContext.chatSessionId = mIMSessionVO.getChatSessionId();
        chatContext.senderUserId = mUserId;
        chatContext.senderUsername = mUsername;
        chatContext.receiverUserId = mIMSessionVO.getReceiverUserId();
        //图片上传成功然后上消息
        chatContext.messageType = messageType;
        chatContext.content = content;
        chatContext.setSendTime(System.currentTimeMillis() + timeGap);
        chatContext.setType(sendType);
        chatContext.setSendState(0);

        if (mPushClient != null && mPushClient.isRunning()) {

            mChatData.add(index, chatContext);
            mChatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mChatData.size() - 1);

            // The ack callback can come from the push client's thread, so it only updates the
            // state and posts the redraw to the UI thread.
            chatContext.setCallback(new AckCallback() {
                @Override
                public void onSuccess(Packet request) {
                    chatContext.setSendState(1);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onTimeout(Packet request) {
                    chatContext.setSendState(2);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            mPushClient.chat(chatContext);
        } else {
            chatContext.setSendState(2);
            mChatData.add(index, chatContext);
            mChatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mChatData.size() - 1);
        }

    }

    /**
     * Sends a text or card message over push, adding it to the end of the list as pending and
     * setting its state from the ack result.
     */
    public void sendChat(int sendType, int messageType, String content) {
        // Set before the session check, so a card send counts as sent even if the session is
        // missing and the method returns early.
        if (sendType == 6 || sendType == 4) {
            hasCardSent = true;
        }
        if (mIMSessionVO == null || TextUtils.isEmpty(mIMSessionVO.getChatSessionId()) || TextUtils.isEmpty(mIMSessionVO.getReceiverUserId())) {
            return;
        }

        int sessionId = Integer.parseInt(mIMSessionVO.getChatSessionId());
        final ChatContext chatContext = new ChatContext();
        chatContext.messageId = IdGenerator.genMessageId(messageType, sessionId);
        chatContext.chatSessionId = mIMSessionVO.getChatSessionId();
        chatContext.senderUserId = mUserId;
        chatContext.senderUsername = mUsername;
        chatContext.receiverUserId = mIMSessionVO.getReceiverUserId();
        chatContext.messageType = messageType;
        chatContext.content = content;
        chatContext.setSendTime(System.currentTimeMillis() + timeGap);
        chatContext.setType(sendType);
        chatContext.setSendState(0);

        if (mPushClient != null && mPushClient.isRunning()) {

            mChatData.add(chatContext);
            mChatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mChatData.size() - 1);


            //  当发送成功或者失败后在前端界面进行表现
            chatContext.setCallback(new AckCallback() {
                @Override
                public void onSuccess(Packet request) {
                    chatContext.setSendState(1);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onTimeout(Packet request) {
                    chatContext.setSendState(2);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            mPushClient.chat(chatContext);
        } else {
            // Offline sends are shown as failed, and the adapter is re-attached on the UI thread
            // to redraw.
            chatContext.setSendState(2);
            mChatData.add(chatContext);
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setAdapter(mChatAdapter);
                    mChatAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing unless push is running. The failed entry is removed and sent again with a new
     * message id and time, at the end of the list.
     */
    public void resendImg(ChatContext chatContext) {
        if (mPushClient != null && mPushClient.isRunning()) {
            mChatData.remove(chatContext);
            int sessionId = Integer.parseInt(mIMSessionVO.getChatSessionId());
            chatContext.messageId = IdGenerator.genMessageId(chatContext.messageType, sessionId);
            chatContext.setSendTime(System.currentTimeMillis() + timeGap);
            chatContext.setSendState(0);

            // Content starting with "http", or the JSON of an upload response, is resent as it is.
            // Any other content is treated as a local path, gets a new placeholder and is uploaded
            // again.
            if (chatContext.content.startsWith("http") || chatContext.content.startsWith("{")) {
                mChatData.add(chatContext);
                mChatAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(mChatData.size() - 1);

                //  当发送成功或者失败后在前端界面进行表现
                chatContext.setCallback(new AckCallback() {
                    @Override
                    public void onSuccess(Packet request) {
                        chatContext.setSendState(1);
                        ThreadUtils.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mChatAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onTimeout(Packet request) {
                        chatContext.setSendState(2);
                        ThreadUtils.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mChatAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                mPushClient.chat(chatContext);
            } else {
                // A local path is uploaded again through a new placeholder, so its new index is
                // the end of the list.
                int index = sendImage(chatContext.content);
                uploadImage(chatContext.content, index);
            }

        }
    }

    /**
     * Does nothing unless push is running. The failed entry is moved to the end with a new id and
     * send time, and sent again.
     */
    public void resendChat(ChatContext chatContext) {
        if (mPushClient != null && mPushClient.isRunning()) {
            mChatData.remove(chatContext);
            // A robot question entry is not sent over push; the question is asked again over HTTP,
            // which adds a new entry.
            if (chatContext.questionVO != null) {
                getQuestionAnswer(chatContext.questionVO);
                return;
            }

            int sessionId = Integer.parseInt(mIMSessionVO.getChatSessionId());
            chatContext.messageId = IdGenerator.genMessageId(chatContext.messageType, sessionId);
            chatContext.setSendTime(System.currentTimeMillis() + timeGap);
            chatContext.setSendState(0);
            mChatData.add(chatContext);
            mChatAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mChatData.size() - 1);

            //  当发送成功或者失败后在前端界面进行表现
            chatContext.setCallback(new AckCallback() {
                @Override
                public void onSuccess(Packet request) {
                    chatContext.setSendState(1);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onTimeout(Packet request) {
                    chatContext.setSendState(2);
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            mPushClient.chat(chatContext);
        }
    }

    /**
     * Removes a preview card by position, ignoring an index past the end; the caller must notify
     * the adapter.
     */
    public void removeCardChat(int index) {
        if (index < mChatData.size()) {
            mChatData.remove(index);
        }
    }

    /**
     * 获取问题列表
     */
    private void getQuestionList() {
        // Asks the robot service whether to show a question card. If so, a card of type 10 is
        // appended with local, not server-corrected, times. Errors are ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("vendorId", mVenderId);
        params.put("senderUserId", mUserId);
        params.put("chatSessionId", mIMSessionVO.getChatSessionId());
        params.put("receiverUserId", mIMSessionVO.getReceiverUserId());
        RequestManager.getInstance().post(ApiConst.API_BASE_URL + "/robot/question/list", headers, false, params, IMQuestionRespVO.class, new RequestListener<IMQuestionRespVO>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(IMQuestionRespVO responseVO) {
                // The card's content is the server's message content, which cardType would also
                // map to 10 on reload.
                if (responseVO != null && responseVO.isShow()) {
                    ChatContext chatContext = new ChatContext();
                    chatContext.senderUserId = responseVO.getMessage().getSenderUserId();
                    chatContext.receiverUserId = responseVO.getMessage().getReceiverUserId();
                    chatContext.chatSessionId = responseVO.getMessage().getChatSessionId();
                    chatContext.setSendTime(System.currentTimeMillis());
                    chatContext.sendTime = System.currentTimeMillis();
                    chatContext.content = responseVO.getMessage().getContent();
                    chatContext.messageType = 10;
                    chatContext.setType(10);
                    mChatData.add(chatContext);
                    mChatAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
                }
                // Runs whether or not a card was shown, so the read ack still looks at the newest
                // peer message.
                sendInitReadMessage();
            }

            @Override
            public void onError(String serviceCode, String message) {

            }
        });
    }

    /**
     * 点击问题之后获取答案
     */
    public void getQuestionAnswer(IMQuestionVO questionVO) {
        // Shows the chosen question as this user's text and posts it to the robot answer service.
        // The entry turns sent (1) or failed (2) from the HTTP result, and the answer body is not
        // read here.
        final ChatContext chatContext = new ChatContext();
        chatContext.senderUserId = mUserId;
        chatContext.receiverUserId = mIMSessionVO.getReceiverUserId();
        chatContext.chatSessionId = mIMSessionVO.getChatSessionId();
        // The entry's send time is set from the adapter's current read time.
        chatContext.setSendTime(mChatAdapter.getReadTime());
        chatContext.sendTime = System.currentTimeMillis();
        chatContext.content = questionVO.getQuestionInfo();
        chatContext.messageType = 0;
        chatContext.setSendState(0);
        // Keeping the question on the entry is what lets resendChat ask it again instead of
        // sending text over push.
        chatContext.questionVO = questionVO;
        chatContext.setType(1);
        mChatData.add(chatContext);
        mChatAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(mChatData.size() - 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", "" + questionVO.getQuestionId());
        params.put("questionInfo", questionVO.getQuestionInfo());
        params.put("chatSessionId", mIMSessionVO.getChatSessionId());
        params.put("senderUserId", mUserId);
        params.put("receiverUserId", mIMSessionVO.getReceiverUserId());
        RequestManager.getInstance().post(ApiConst.API_BASE_URL + "/robot/question/answer", headers, false, params, IMQuestionAnswerVO.class, new RequestListener<IMQuestionAnswerVO>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(IMQuestionAnswerVO responseVO) {
                chatContext.setSendState(1);
                mChatAdapter.notifyDataSetChanged();
            }

            // A failed entry can be retried; resendChat removes it and calls this method again
            // with the same question.
            @Override
            public void onError(String serviceCode, String message) {
                chatContext.setSendState(2);
                mChatAdapter.notifyDataSetChanged();
            }
        });

    }

}
