/*
 * Builds one icon-and-title entry with a red-dot image, an optional small mark image and a
 * tappable area. The constructor inflates the layout into this frame and binds the views. Callers
 * then fill it through setImageData, setText, setImageResAndText or setData. They register a
 * ClickListener, and onViewClicked forwards each tap on the area to it.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.MineFunctionInfo;
import com.wm.priberix.business.http.NetImageView;

public class MineImgAndTextFloor extends FrameLayout {

  @BindView(R.id.headBottomImageOne) NetImageView netImageView;//图标

  @BindView(R.id.ivDotImageOne) ImageView ivDotImageOne;
  @BindView(R.id.headBottomTextOne) TextView titleTv;
  @BindView(R.id.onClickBtn) RelativeLayout onClickBtn;
  @BindView(R.id.ivMarkImageTwo) NetImageView ivMarkImage;

  public MineImgAndTextFloor(Context context) {
    super(context);
    inflate(context, R.layout.floor_mine_img_and_text, this);
    ButterKnife.bind(this, this);
  }

  private ClickListener listener;

  /**
   * Taps made while no listener is set are ignored; the generated binding attaches this method to
   * the onClickBtn area.
   */
  @OnClick({ R.id.onClickBtn }) public void onViewClicked() {
    if (listener != null) listener.onClicked();
  }

  /**
   * Hands the dot image to the caller, which controls it; nothing in this class changes the dot's
   * visibility.
   */
  public ImageView getRedDotView() {
    return ivDotImageOne;
  }

  public interface ClickListener {
    void onClicked();
  }

  /**
   * Passes the url, width, height and fourth argument to the icon view unchanged, with no dp
   * conversion, unlike the mark image in setData.
   */
  public void setImageData(String imgUrl, int width, int height, int raidus) {
    netImageView.setImageUrl(imgUrl, width, height,raidus);
  }

  public void setText(String title) {
    titleTv.setText(title);
  }

  public void setData(MineFunctionInfo info) {
    //设置名称
    titleTv.setText(info.title);
    // An empty or null smallIcon hides the mark image entirely, so the mark's space is not kept in
    // the layout.
    if (TextUtils.isEmpty(info.smallIcon)) {
      ivMarkImage.setVisibility(GONE);
    } else {
      ivMarkImage.setVisibility(VISIBLE);
      // The mark is requested at 42 by 14 dp, converted to pixels for this view's context before
      // loading.
      int width = AndroidUtil.dp2px(getContext(), 42);
      int height = AndroidUtil.dp2px(getContext(), 14);
      ivMarkImage.setImageUrl(info.smallIcon, width, height);
    }
  }

  public void setImageResAndText(int imageRes, String title) {
    netImageView.setActualImageResource(imageRes);
    titleTv.setText(title);
  }

  public void setListener(ClickListener listener) {
    this.listener = listener;
  }
}
