/*
 * Builds the lower part of a payment result screen from the order's moduleSort list, adding one
 * section per recognised module name in the given order: a horizontal banner list, a single ad
 * image, a store follow card, or a nine-cell lottery. The follow card keeps its views in fields so
 * updateFollowState can later refresh the same card. Taps on that card go to an outside
 * FollowListener with the current follow state. The lottery runs draw, highlight, result card and
 * then a claim request, whose success sets receivedPrize so later taps only navigate.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.LoadingDialogMananger;
import com.priberix.ui.lottery.impl.GALuckyLotteryView;
import com.priberix.ui.lottery.impl.ItemViewImpl;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.LotteryInfoVo;
import com.wm.priberix.business.dto.OrderAfterPayVO;
import com.wm.priberix.business.dto.PopFollowStateInfo;
import com.wm.priberix.business.dto.PopInfo;
import com.wm.priberix.business.dto.Prize;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.PaymentResultLotteryModel;
import com.wm.priberix.business.http.param.PaymentResultLotteryParams;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.pay.adapter.ActivityAdAdapter;

import java.util.List;

public class PayResultBottomContainer extends LinearLayout {
  private Context context;
  private TextView focusNumberTv;
  private TextView welcomeTv;
  private TextView addFollowTv;

  private View addFollowLayout;
  /**
   * Current follow state, set from popInfo in addPopView or from updateFollowState, and read again
   * at each tap of the follow card.
   */
  private boolean following;
  private FollowListener clickListener;
  /**
   * Set true after a successful claim request; it decides whether the next tap on the claim button
   * claims again or just forwards to the prize target.
   */
  private boolean receivedPrize=false;

  /**
   * Receives the follow state as it was at tap time and the PopInfo with venderId and storeId
   * already copied from the order.
   */
  public interface FollowListener {
    void onFollowClick(boolean isFollow, PopInfo popInfo);
  }

  public PayResultBottomContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setOrientation(LinearLayout.VERTICAL);
  }

  /**
   * A null or empty moduleSort only hides this view and returns, so the earlier children stay
   * attached. Otherwise all children are rebuilt in list order and unknown names are skipped. A
   * row layout is inflated for each name but is added only when its module actually has data. For
   * example, ["popInfo","activityAd"] with an empty activityImgUrl yields only the follow card.
   */
  public void setData(OrderAfterPayVO orderAfterPayVO, String activityImgUrl, String activityJumpUrl) {
    List<String> moduleSort = orderAfterPayVO.moduleSort;
    if (moduleSort == null || 0 == moduleSort.size()) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    if (getChildCount() > 0) {
      removeAllViews();
    }
    // A rebuilt lottery starts unclaimed, so the first tap on its claim button sends the claim
    // request.
    receivedPrize = false;
    for (int i = 0; i < moduleSort.size(); i++) {
      String moduleName = moduleSort.get(i);
      View view = View.inflate(context, R.layout.item_payresult_bottom, null);
      if (TextUtils.equals("bannerActivityAd", moduleName)) {
        addBannerView(orderAfterPayVO, view);
      } else if (TextUtils.equals("activityAd", moduleName)) {
        if (!StringUtil.isEmpty(activityImgUrl)) {
          addActivityAdView(activityImgUrl, activityJumpUrl, view);
        }
      } else if (TextUtils.equals("popInfo", moduleName)) {
        PopInfo popInfo = orderAfterPayVO.popInfo;
        if (popInfo != null) {
          addPopView(orderAfterPayVO, view, popInfo);
        }
      } else if (TextUtils.equals("lotteryInfo",moduleName)){
        LotteryInfoVo lotteryInfo = orderAfterPayVO.lotteryInfo;
        // The lottery needs both the data and the showLotteryInfo flag. Its layout is inflated
        // separately, so the row inflated above goes unused here.
        if (lotteryInfo != null&&orderAfterPayVO.showLotteryInfo) {
          addLotteryView(lotteryInfo);
        }
      }
    }
  }

  /**
   * Fills the lottery grid so that prize i goes into cell i. This means prizeList may hold no more
   * entries than getLuckyViewList returns, or luckyViews.get throws. The first awardInfo value
   * sets the stop cell, and onStop reads the prize at the stopped index. awardInfo must not be
   * null, since its size is read directly.
   */
  private void addLotteryView(LotteryInfoVo lotteryInfo) {
    View lotteryView=View.inflate(context,R.layout.pay_result_lottery_layout,null);
    TextView lotteryTitle=lotteryView.findViewById(R.id.lotteryTitle);
    if (!TextUtils.isEmpty(lotteryInfo.taskTitle)){
      lotteryTitle.setText(lotteryInfo.taskTitle);
    }
    if (!TextUtils.isEmpty(lotteryInfo.taskRuleUrl)){
      RelativeLayout ruleLayout=lotteryView.findViewById(R.id.lotteryRuleLayout);
      ruleLayout.setOnClickListener(v -> {
        GANavigator.getInstance().forward(lotteryInfo.taskRuleUrl);
      });
    }
    LinearLayout lotteryResultLayout=lotteryView.findViewById(R.id.lotteryResultLayout);
    TextView lotteryResultMessage=lotteryView.findViewById(R.id.lotteryResultMessage);
    ImageView lotteryOneIcon=lotteryView.findViewById(R.id.lotteryOneIcon);
    TextView lotteryOneTitle=lotteryView.findViewById(R.id.lotteryOneTitle);
    TextView lotteryOneGet=lotteryView.findViewById(R.id.lotteryOneGet);
    //绘制九宫格
    GALuckyLotteryView lotteryLayout = lotteryView.findViewById(R.id.lotteryViewLayout);

    // 设置宽高
    int lotteryViewLayoutSize = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context,40);
    // The side is the screen width minus 40dp. For example, a 1080px screen at density 3 gives
    // 1080 - 120 = 960px.
    lotteryLayout.setLotteryLuckySubLayoutLayoutParams(lotteryViewLayoutSize);

    final List<Prize> prizeList = lotteryInfo.prizeList;
    List<ItemViewImpl> luckyViews = lotteryLayout.getLuckyViewList();
    // Each prize cell shows its back in the unchosen drawable, with the award image and name
    // loaded in front.
    for (int i = 0; i < prizeList.size(); i++) {
      Prize prize = prizeList.get(i);
      ItemViewImpl itemView = luckyViews.get(i);
      ImageView imgFront = itemView.getLotteryItemFrontImg();
      RelativeLayout imgBack = itemView.getLotteryItemBack();
      imgBack.setVisibility(View.VISIBLE);
      imgBack.setBackgroundResource(R.drawable.pay_result_lottery_unchoosed);
      ImageLoaderOptions options = new ImageLoaderOptions.Builder(imgFront, prize.awardImg).build();
      ImageLoaderManager.getInstance().loadImage(options);
      itemView.getLotteryItemFrontDesc().setText(prize.awardName);
    }
    lotteryLayout.getOperateView().getLotteryItemBack().setVisibility(View.VISIBLE);
    ImageView operateView = lotteryLayout.getOperateView().getLotteryItemBackImg();
    operateView.setBackgroundResource(R.drawable.pay_result_lottery_center);
    // The centre cell disables itself and shows the disabled drawable, so the draw can start only
    // once per built lottery.
    lotteryLayout.getOperateView().setOnClickListener(v -> {
      lotteryLayout.getOperateView().setEnabled(false);
      operateView.setBackgroundResource(R.drawable.pay_result_lottery_center_unable);
      lotteryLayout.start();
      BuryPointApi.onElementClick("", "paid_prize", "立即抽奖");
    });

    // With an empty awardInfo no stop position is given to the grid, and the claim request below
    // is never sent.
    List<Integer> awardInfo = lotteryInfo.awardInfo;
    if (awardInfo.size()>0){
      lotteryLayout.setEndPosition(awardInfo.get(0));

    }
    lotteryLayout.setOnSelectResultListener(new GALuckyLotteryView.OnSelectResultListener() {
      @Override
      public void onStart(int index) {

      }

      @Override
      public void onDoing(int index) {
        // Only indices 0 to 7, the prize cells, are lit. Each is marked chosen and reset 10ms
        // later, which makes the highlight appear to move.
        if (index<=7) {
          ItemViewImpl itemView = luckyViews.get(index);
          itemView.getLotteryItemBack().setBackgroundResource(R.drawable.pay_result_lottery_choosed);
          new Handler().postDelayed(() -> {
            resetItem(luckyViews, index);
          }, 10);
        }
      }

      private  void resetItem(List<ItemViewImpl> luckyViews, int index) {
        ItemViewImpl itemView1 = luckyViews.get(index);
        itemView1.getLotteryItemBack().setBackgroundResource(R.drawable.pay_result_lottery_unchoosed);
      }

      @Override
      public void onStop(int index) {
        // The result texts are set at once. The stopped cell is re-marked after 11ms, just after
        // onDoing's 10ms reset, and the result card replaces the grid after one second.
        Prize prize = prizeList.get(index);
        String awardToast = lotteryInfo.awardToast;
        lotteryOneGet.setText(prize.beforeReceiveAlert);
        lotteryResultMessage.setText(awardToast);
        new Handler().postDelayed(() -> {
          highLightItem(luckyViews, index);
        }, 11);

        new Handler().postDelayed(()->{
          showAward(lotteryLayout,lotteryResultLayout,lotteryOneIcon,prize,lotteryOneTitle,lotteryOneGet,lotteryInfo,awardToast);
        },1000);
      }

      private  void highLightItem(List<ItemViewImpl> luckyViews, int index) {
        final ItemViewImpl itemView = luckyViews.get(index);
        itemView.getLotteryItemBack().setBackgroundResource(R.drawable.pay_result_lottery_choosed);
      }

      // The claim button gets a listener only when the prize has a targetUrl. Without one, the
      // grid comes back and awardToast is shown as a toast instead.
      private void showAward(GALuckyLotteryView lotteryLayout, LinearLayout lotteryResultLayout, ImageView lotteryOneIcon, Prize prize, TextView lotteryOneTitle, TextView lotteryOneGet, LotteryInfoVo lotteryInfo, String awardToast) {
        lotteryLayout.setVisibility(View.GONE);
        lotteryResultLayout.setVisibility(View.VISIBLE);
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(lotteryOneIcon, prize.awardImg)
                .build();
        ImageLoaderManager.getInstance().loadImage(options);
        lotteryOneTitle.setText(prize.awardName);
        if (!TextUtils.isEmpty(prize.targetUrl)) {
          lotteryOneGet.setVisibility(View.VISIBLE);
          lotteryOneGet.setOnClickListener(v -> {
            onAwardClick(prize, lotteryInfo, lotteryOneGet, v);
          });
        }else {
          lotteryLayout.setVisibility(View.VISIBLE);
          lotteryResultLayout.setVisibility(View.GONE);
          ToastUtil.showNormalToast(context, awardToast, Toast.LENGTH_SHORT);
        }
      }

      // A null awardType makes the tap do nothing. Type 5 only logs and forwards to targetUrl.
      // Other types first post a claim, and after a successful claim they forward instead.
      private void onAwardClick(Prize prize, LotteryInfoVo lotteryInfo, TextView lotteryOneGet, View v) {
        if (prize.awardType!=null){
          if (prize.awardType==5){
            BuryPointApi.onElementClick(prize.targetUrl, "paid_prize_result3", "立即查看");
            GANavigator.getInstance().forward(prize.targetUrl);
          }else {
            // receivedPrize lives on the container, not on this lottery view, and setData clears it
            // when the modules are rebuilt.
            if (receivedPrize){
              //已经领取奖品
              BuryPointApi.onElementClick(prize.targetUrl, "paid_prize_result2", prize.afterReceiveAlert);
              GANavigator.getInstance().forward(prize.targetUrl);

            }else {
              //未领取奖品
              BuryPointApi.onElementClick("", "paid_prize_result1", "立即领取");
              if (lotteryInfo.awardInfo.size() > 0) {
                PaymentResultLotteryParams params = new PaymentResultLotteryParams(Long.valueOf(lotteryInfo.taskId));
                RequestManager.getInstance().post(ApiEndpoints.AfterPayUrls.receiveAwardUrl, params.toJsonString(),
                        PaymentResultLotteryModel.class, new RequestListener() {
                          @Override
                          public void onSuccess(Object a) {
                            // The result is cast to the model class passed to post.
                            showResult((PaymentResultLotteryModel) a);
                          }

                          @Override
                          public void onLoading() {
                            LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
                          }

                          // Restyles the button with afterReceiveAlert and sets receivedPrize, so
                          // the next tap takes the already-claimed branch.
                          public void showResult(PaymentResultLotteryModel paymentResultLotteryModel) {
                            LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                            lotteryOneGet.setText(prize.afterReceiveAlert);
                            lotteryOneGet.setBackgroundResource(R.drawable.pay_result_look_result);
                            lotteryOneGet.setTextColor(Color.parseColor("#ff680a"));
                            receivedPrize=true;
                            if (!TextUtils.isEmpty(paymentResultLotteryModel.getResult())) {
                              ToastUtil.showNormalToast(context, paymentResultLotteryModel.getResult(), Toast.LENGTH_SHORT);
                            }
                          }

                          @Override
                          public void onError(String s, String s1) {
                            // receivedPrize stays false on error, so another tap sends the claim
                            // again.
                            LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                            ToastUtil.showNormalToast(context, s1, Toast.LENGTH_SHORT);
                          }
                        });
              }
            }
          }
        }

      }
    });

    addView(lotteryView);
  }

  /**
   * Stores the card's views in fields, so a second popInfo entry would leave the fields pointing
   * at the last card built. storeUrlLabel labels whichever button is shown, with a fixed text as
   * fallback.
   */
  private  void addPopView(OrderAfterPayVO orderAfterPayVO, View view, PopInfo popInfo) {
    View followLayout = view.findViewById(R.id.ll_follow_layout);
    followLayout.setVisibility(VISIBLE);
    GAImageView shopLogo = view.findViewById(R.id.niv_shop_logo);
    TextView shopName = view.findViewById(R.id.tv_shop_name);
    focusNumberTv = view.findViewById(R.id.tv_focus_number);
    welcomeTv = view.findViewById(R.id.tv_welcome_to_shop);
    addFollowTv = view.findViewById(R.id.tv_add_follow);
    addFollowLayout = view.findViewById(R.id.ll_add_follow);
    shopLogo.setVisibility(VISIBLE);
    shopLogo.setCornerImageUrl(popInfo.storeLogo, AndroidUtil.dp2px(getContext(), 6));
    shopName.setText(popInfo.storeName);
    setFocusNumber(popInfo.followLabel);
    following = isFollowState(popInfo.followState);
    if (following) {
      if (!TextUtils.isEmpty(popInfo.storeUrlLabel)) {
        welcomeTv.setText(popInfo.storeUrlLabel);
      } else {
        welcomeTv.setText("进店逛逛");
      }
    } else {
      if (!TextUtils.isEmpty(popInfo.storeUrlLabel)) {
        addFollowTv.setText(popInfo.storeUrlLabel);
      } else {
        addFollowTv.setText("查看并关注");
      }
    }
    updateFollowButtons(following);
    // The order's venderId and storeId are written into popInfo before the call. The tap does
    // nothing while no listener is set, and the state passed is the field as it is at tap time.
    followLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          popInfo.venderId = orderAfterPayVO.venderId;
          popInfo.storeId = orderAfterPayVO.storeId;
          clickListener.onFollowClick(following, popInfo);
        }
      }
    });
    addView(view);
  }

  /**
   * The row is a FrameLayout child here, so the cast holds only for this layout. Width comes from
   * ScreenDimens minus 20, and height is derived from that width through scaleByRatio with 375 and
   * 115.
   */
  private  void addActivityAdView(String activityImgUrl, final String activityJumpUrl, View view) {
    GAImageView activityAd = view.findViewById(R.id.niv_activity_ad);
    activityAd.setVisibility(VISIBLE);
    FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams) activityAd.getLayoutParams();
    adLayoutParams.width = ScreenDimens.getInstance().getWidthMinus(20);
    adLayoutParams.height = ScreenDimens.getInstance().scaleByRatio(375, 115, adLayoutParams.width);
    activityAd.setLayoutParams(adLayoutParams);

    activityAd.setCornerImageUrl(activityImgUrl, AndroidUtil.dp2px(getContext(), 8));
    activityAd.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // An empty jump URL makes the image inert. The impression below is logged whenever the
        // view is added, even without a URL.
        if (!TextUtils.isEmpty(activityJumpUrl)) {
          BuryPointApi.onElementClick(activityJumpUrl, "paid_banner_1", "支付成功页_banner_1");
          GANavigator.getInstance().forward(activityJumpUrl);
        }
      }
    });
    addView(view);
    BuryPointApi.onElementImpression(activityJumpUrl, "paid_banner_1", "支付成功页_banner_1");
  }

  /**
   * Without banner data the row is never added, so nothing shows for this module.
   */
  private void addBannerView(OrderAfterPayVO orderAfterPayVO, View view) {
    List<ActivityAdResultVO> bannerActivityAdResultList = orderAfterPayVO.bannerActivityAdResultList;
    if (bannerActivityAdResultList != null && bannerActivityAdResultList.size() > 0) {
      RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
      recyclerView.setVisibility(VISIBLE);
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      ActivityAdAdapter activityAdAdapter = new ActivityAdAdapter();
      activityAdAdapter.setItems(orderAfterPayVO.bannerActivityAdResultList);
      recyclerView.setAdapter(activityAdAdapter);
      addView(view);
    }
  }

  /**
   * Exactly one of the two follow controls is visible: the welcome text when following, the
   * add-follow button otherwise.
   */
  private void updateFollowButtons(boolean following) {
    if (following) {
      welcomeTv.setVisibility(View.VISIBLE);
      addFollowLayout.setVisibility(View.GONE);
    } else {
      addFollowLayout.setVisibility(View.VISIBLE);
      welcomeTv.setVisibility(View.GONE);
    }
  }

  /**
   * The null check covers calls made before any popInfo card was built.
   */
  private void setFocusNumber(String focusNumber) {
    if (focusNumberTv != null) {
      focusNumberTv.setText(focusNumber);
    }
  }

  /**
   * Only 1 counts as following. Any other value, for example 2, is treated as not following.
   */
  private boolean isFollowState(int followState) {
    //关注 1：关注；0：未关注
    if (1 == followState) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Can be set before or after setData, since the card's click reads this field only when tapped.
   */
  public void setClickListener(FollowListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Uses the same label and fallback rules as addPopView but writes into the views stored by the
   * last built popInfo card. A null argument changes nothing.
   */
  public void updateFollowState(PopFollowStateInfo popFollowStateInfo) {
    if (popFollowStateInfo == null) {
      return;
    }
    setFocusNumber(popFollowStateInfo.followLabel);
    following = isFollowState(popFollowStateInfo.followState);
    if (following) {
      if (!TextUtils.isEmpty(popFollowStateInfo.storeUrlLabel)) {
        welcomeTv.setText(popFollowStateInfo.storeUrlLabel);
      } else {
        welcomeTv.setText("进店逛逛");
      }
    } else {
      if (!TextUtils.isEmpty(popFollowStateInfo.storeUrlLabel)) {
        addFollowTv.setText(popFollowStateInfo.storeUrlLabel);
      } else {
        addFollowTv.setText("查看并关注");
      }
    }
    updateFollowButtons(following);
  }


}
