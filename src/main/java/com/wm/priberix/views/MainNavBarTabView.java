/*
 * Renders one tab of a bottom navigation bar: an icon, a text label, and either a count badge or a
 * red dot. setTabInfo or setData store the tab's type, name and URL and pick built-in icons by
 * type; downloads of icon bytes finish off the UI thread and post back to it, then refreshIcon and
 * refreshLabel redraw from the selected flag and whichever bytes are present. A selected icon
 * whose bytes start with "GIF" plays once in the GifView; every other icon is decoded into the
 * ImageView. Taps are debounced before reaching the OnTabClickListener, and the icon and count
 * views are exposed to the cart drop animation.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.IOUtils;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.GADownloadManager;
import com.priberix.garouter.animation.KeyframeAnimation;
import com.priberix.garouter.view.GifView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.priberix.gabridge.page.Page;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MainNavTabCustomInfo;
import com.wm.priberix.business.dto.MainNavTabInfo;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.StreamUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.cart.CartDropAnimation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class MainNavBarTabView extends FrameLayout implements CartDropAnimation.CartButtonView {

    /**
     * Fallback label colors, used when setData gets an unparsable color string and by
     * resetToDefault.
     */
    private static final String TAG = MainNavBarTabView.class.getSimpleName();
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#555555");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#E96113");

    private String tabName;
    private String navUrl;
    private int tabType;
    private boolean selected;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int activeIconRes;
    /**
     * Icon bytes from downloads; null or empty means that source is not available, and refreshIcon
     * falls back to the next one.
     */
    private byte[] unselectedIconBytes;
    private byte[] selectedIconBytes;
    private byte[] specialIconBytes;
    private Drawable defaultIcon;
    private List<MainNavTabCustomInfo> customItems;
    /**
     * Last URL passed to setSpecialIcon; a repeat of the same URL is ignored without downloading
     * again.
     */
    private String specialIconUrl;

    private String specialText;
    private OnTabClickListener listener;
    /**
     * Bottom margin of 9dp, converted to pixels once, that refreshLabel applies to the tab while
     * its label is hidden.
     */
    private int hiddenLabelMargin;

    /**
     * Uses the same non-empty test that refreshIcon uses to give the special icon priority.
     */
    public boolean hasSpecialIcon() {
        return specialIconBytes != null && specialIconBytes.length > 0;
    }

    /**
     * Only stores the values and picks the built-in icons; nothing is redrawn until refreshIcon or
     * refreshLabel runs.
     */
    public void setTabInfo(int type, String name, String url) {
        tabType = type;
        navUrl = url;
        tabName = name;
        updateTabIcon(tabType);
    }

    /**
     * Picks the unselected drawable and the raw resource for the selected state by tab type;
     * unknown types take the default branch. Type 7 sets only defaultIcon, so activeIconRes keeps
     * its previous value.
     */
    public void updateTabIcon(int type) {
        switch (type) {
            case 1:
                defaultIcon = getResources().getDrawable(R.drawable.tab_home_icon);
                activeIconRes = R.raw.tab_home_active_icon;
                break;
            case 2:
                defaultIcon = getResources().getDrawable(R.drawable.tab_category_icon);
                activeIconRes = R.raw.tab_category_active_icon;
                break;
            case 3:
                defaultIcon = getResources().getDrawable(R.drawable.tab_member_life_icon);
                activeIconRes = R.raw.tab_member_life_active_icon;
                break;
            case 4:
                defaultIcon = getResources().getDrawable(R.drawable.tab_shopcart_icon);
                activeIconRes = R.raw.tab_shopcart_active_icon;
                break;
            case 5://"我的"
                defaultIcon = getResources().getDrawable(R.drawable.tab_mine_icon);
                activeIconRes = R.raw.tab_mine_active_icon;
                break;
            case 7:
                defaultIcon = getResources().getDrawable(R.drawable.tab_custom_icon);
                break;
            default:
                defaultIcon = getResources().getDrawable(R.drawable.tab_others_icon);
                activeIconRes = R.raw.tab_others_active_icon;
                break;
        }
    }

    @Override
    public View getCartView() {
        // The cart animation targets the static ImageView, not the GifView.
        return mIconIV;
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    public TextView getCountView() {
        return mCountTV;
    }

    @Override
    public boolean isReady() {
        // The tab counts as ready only while Main's nav bar is visible, shown, and not animating,
        // so Main must already hold its nav bar view.
        return Main.getInstance().getNavBarView().getVisibility() == VISIBLE
            && Main.getInstance().getNavBarView().isNavVisible()
            && !Main.getInstance().getNavBarView().isAnimating();
    }

    public interface OnTabClickListener {
        void onTabClick(MainNavBarTabView tabView);

        void onSelectedTabClick(MainNavBarTabView tabView);
    }

    /**
     * These fields are filled by ButterKnife.bind in initViews and are null until then.
     */
    @BindView(R.id.nav_item_icon_iv) ImageView mIconIV;
    @BindView(R.id.nav_item_icon_gifview) GifView mIconGifView;
    @BindView(R.id.nav_item_laber_tv) TextView mLaberTV;
    @BindView(R.id.nav_item_count_tv) TextView mCountTV;
    @BindView(R.id.nav_item_redpoint_view) View mRedPointView;
    @BindView(R.id.nav_item_content_layout) View mContentLayout;
    @BindView(R.id.nav_item_cover_layout) View mCoverLayout;
    @BindView(R.id.nav_item_go_top_iv) ImageView mGoTopIV;
    /**
     * Scales mGoTopIV around its center over 200ms; it is built in initAnimation.
     */
    private KeyframeAnimation goTopAnimation;
    private Handler handler;
    private boolean showName = true;
    private boolean enabled = false;
    private long lastClickTime = 0L;

    /**
     * A width of 0 with weight 1 makes every tab take an equal share of a horizontal LinearLayout.
     * These params must be set before initViews, because refreshLabel casts getLayoutParams() to
     * LinearLayout.LayoutParams.
     */
    public MainNavBarTabView(Context context, OnTabClickListener listener) {
        super(context);
        this.listener = listener;

        hiddenLabelMargin = AndroidUtil.dp2px(context, 9);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        initViews(context);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation brackets the click, so each return path below calls
                // onClickEventExit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The selected-tab callback runs before the debounce checks, so it fires even for
                // a tap that is then dropped.
                if (selected) {
                    if (listener != null) {
                        listener.onSelectedTabClick(MainNavBarTabView.this);
                    }
                }
                // Drops a tap that comes within 200ms of the last accepted one; abs() also covers
                // a clock that moves backwards.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 200) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // tabClickState is static and shared by all tabs; a rapid click is dropped only
                // while that state is non-zero, and the state is reset to 0 on both paths.
                if (CommonUtils2.isRapidClick(500) && tabClickState != 0) {
                    tabClickState = 0;
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                tabClickState = 0;

                if (listener != null) {
                    listener.onTabClick(MainNavBarTabView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The URL is recorded before the download starts, so a failed download of the same URL is not
     * retried by calling this again.
     */
    public void setSpecialIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        if (iconUrl.equals(specialIconUrl)) {
            return;
        }
        specialIconUrl = iconUrl;
        GADownloadManager.getInstance().download(iconUrl, new GADownloadManager.DownloadStreamListener() {
            @Override
            public void onSuccess(InputStream inputStream) {
                // Bytes are read on the callback's thread; the fields and views are changed only
                // in the runnable posted to the UI thread, and an empty result is ignored.
                final byte[] bytes = IOUtils.inputStream2Byte(inputStream);
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes.length > 0) {
                            specialIconBytes = bytes;
                            refreshIcon();
                        }
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Static, so every tab instance shares one click state.
     */
    private static int tabClickState;

    /**
     * Width is in dp. The rule is added to the RelativeLayout params of both the content and the
     * cover layout, and earlier rules stay in place.
     */
    public void setLayoutParams(int width, int rule) {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.mContentLayout.getLayoutParams();
        contentParams.width = AndroidUtil.dp2px(getContext(), width);
        contentParams.addRule(rule);
        this.mContentLayout.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) this.mCoverLayout.getLayoutParams();
        coverParams.width = AndroidUtil.dp2px(getContext(), width);
        coverParams.addRule(rule);
        this.mCoverLayout.setLayoutParams(coverParams);
    }

    /**
     * Returns the screen x of the icon's center; for example, a left edge of 100 and a width of 60
     * give 130. Before layout, both values are 0.
     */
    public int getTabCenterX() {
        int[] location = new int[2];
        mIconIV.getLocationOnScreen(location);
        return location[0] + mIconIV.getWidth() / 2;
    }

    public void clearSpecialText() {
        specialText = null;
        refreshLabel();
    }

    /**
     * Clears only the special icon, so the downloaded or built-in selected icon shows again.
     */
    public void clearSelectedIcon() {
        specialIconBytes = null;
        refreshIcon();
    }

    public void setSpecialText(String specialText) {
        this.specialText = specialText;
        refreshLabel();
    }

    /**
     * If either color fails to parse, both fall back; for example, "abc" resets both to the
     * defaults. The icon bytes are cleared first so icons from earlier data are not mixed with new
     * ones. The label refreshes now, but the icon waits for the downloads.
     */
    public void setData(MainNavTabInfo resource, String unselectedTextColor, String selectedTextColor) {
        tabName = resource.name;
        navUrl = resource.resource;
        tabType = resource.type;
        showName = resource.showName;
        customItems = resource.menuItem;
        updateTabIcon(tabType);
        try {
            this.unselectedTextColor = Color.parseColor(unselectedTextColor);
            this.selectedTextColor = Color.parseColor(selectedTextColor);
        } catch (Exception e) {
            e.printStackTrace();
            this.unselectedTextColor = DEFAULT_TEXT_COLOR;
            this.selectedTextColor = SELECTED_TEXT_COLOR;
        }
        unselectedIconBytes = null;
        selectedIconBytes = null;
        GADownloadManager.getInstance().download(resource.unselectedImgUrl, new GADownloadManager.DownloadStreamListener() {
            @Override
            public void onSuccess(InputStream inputStream) {
                final byte[] bytes = IOUtils.inputStream2Byte(inputStream);
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes.length > 0) {
                            unselectedIconBytes = bytes;

                            // The size is judged from the unselected image alone. Above 90px in
                            // either dimension, the size becomes pixels/3 in dp, so 120x96 gives
                            // 40x32dp; otherwise it is 30x30dp. GIFs are not measured and get
                            // 30dp.
                            boolean isOverThreshold = false;
                            int width = 0, height = 0;
                            if (!isGifData(unselectedIconBytes)) {
                                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(unselectedIconBytes, 0, unselectedIconBytes.length);
                                if (bitmap != null) {
                                    width = bitmap.getWidth();
                                    height = bitmap.getHeight();
                                    isOverThreshold = bitmap.getWidth() > 90 || bitmap.getHeight() > 90;
                                }
                            }
                            updateIconSize(isOverThreshold, width, height);
                            updateTabImages();
                        }
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
        // Either download can finish first; updateTabImages draws only once both arrays are set.
        GADownloadManager.getInstance().download(resource.selectedImgUrl, new GADownloadManager.DownloadStreamListener() {
            @Override
            public void onSuccess(InputStream inputStream) {
                final byte[] bytes = IOUtils.inputStream2Byte(inputStream);
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes.length > 0) {
                            selectedIconBytes = bytes;
                            updateTabImages();
                        }
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
        refreshLabel();
    }

    /**
     * The selected image is measured only when the unselected one was not oversized. The final
     * width and height come from the last bitmap decoded, and they matter only when that image is
     * oversized.
     */
    private void updateTabImages() {
        if (unselectedIconBytes == null || unselectedIconBytes.length <= 0
            || selectedIconBytes == null || selectedIconBytes.length <= 0) {
            return;
        }

        boolean isOverThreshold = false;
        int width = 0, height = 0;
        if (!isGifData(unselectedIconBytes)) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(unselectedIconBytes, 0, unselectedIconBytes.length);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                isOverThreshold = bitmap.getWidth() > 90 || bitmap.getHeight() > 90;
            }
        }
        if (!isOverThreshold && !isGifData(selectedIconBytes)) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(selectedIconBytes, 0, selectedIconBytes.length);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                isOverThreshold = bitmap.getWidth() > 90 || bitmap.getHeight() > 90;
            }
        }
        updateIconSize(isOverThreshold, width, height);
        refreshIcon();
    }

    /**
     * 0 hides both badges; a positive count shows the number, and 100 or more shows "99+"; a
     * negative count shows only the red dot. While the cart drop animation runs, the text is
     * updated but the count view is not made visible here.
     */
    public void setCount(final int count) {
        if (count == 0) {
            mCountTV.setText("");
            mCountTV.setVisibility(GONE);
            mRedPointView.setVisibility(GONE);
        } else if (count > 0) {
            if (!CartDropAnimation.isAnimating()) {
                mCountTV.setVisibility(VISIBLE);
            }
            mRedPointView.setVisibility(GONE);
            if (count < 100) {
                mCountTV.setText(count + "");
            } else {
                mCountTV.setText("99+");
            }
        } else {//负数代表只显示小红点
            mCountTV.setVisibility(GONE);
            mRedPointView.setVisibility(VISIBLE);
        }
    }

    /**
     * Both the label color and the icon source depend on selected, so both are redrawn.
     */
    public void setSelectState(boolean isSelected) {
        selected = isSelected;
        refreshLabel();
        refreshIcon();
    }


    /**
     * A tap on the tab that is already selected: its page goes back to its top.
     */
    public void handleSelectedClick() {
        // The navigator's top page is cast to Page; if there is no top page, nothing happens.
        Page top = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (top != null) {
            top.onRollup();
        }
    }

    /**
     * Does not clear the special icon or the special text.
     */
    public void resetToDefault() {
        unselectedTextColor = DEFAULT_TEXT_COLOR;
        selectedTextColor = SELECTED_TEXT_COLOR;
        unselectedIconBytes = null;
        selectedIconBytes = null;
        refreshLabel();
        refreshIcon();
    }

    public String getCurrentNavUrl() {
        return navUrl;
    }

    public int getCurrentType() {
        return tabType;
    }

    public String getCurrentName() {
        return tabName;
    }

    public List<MainNavTabCustomInfo> getCurrentCustomItem() {
        return customItems;
    }

    /**
     * The layout must be inflated before bind, and the views must be bound before resetToDefault
     * and the other calls, which all touch bound views.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_nav_item, this);
        ButterKnife.bind(this);

        resetToDefault();
        setSelectState(false);
        setCount(0);
        initAnimation();
    }

    private void initAnimation() {
        // The pivot is recomputed on every frame because the view's size is known only after
        // layout; value scales both axes.
        goTopAnimation = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float factor, float value) {
                mGoTopIV.setPivotX(mGoTopIV.getWidth() / 2.0f);
                mGoTopIV.setPivotY(mGoTopIV.getHeight() / 2.0f);
                mGoTopIV.setScaleX(value);
                mGoTopIV.setScaleY(value);
            }
        };
        goTopAnimation.setDuration(200);

        // A no-argument Handler binds to the Looper of the thread running the constructor.
        handler = new Handler();
    }

    /**
     * Sizes are in dp: a fixed 30x30, or one third of the image's pixel size when overSize is
     * true.
     */
    private void updateIconSize(boolean overSize, int iconWidth, int iconHeight) {
        int width = 30;//dp值
        int height = 30;//dp值
        if (overSize) {
            width = iconWidth / 3;
            height = iconHeight / 3;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIconIV.getLayoutParams();
        params.width = AndroidUtil.dp2px(getContext(), width);
        params.height = AndroidUtil.dp2px(getContext(), height);
        mIconIV.setLayoutParams(params);
    }

    /**
     * The special text replaces the name only while the tab is selected. An empty label or
     * showName false hides the label and adds hiddenLabelMargin below the tab instead.
     */
    private void refreshLabel() {
        String labelText;
        if (!TextUtils.isEmpty(specialText) && selected) {
            labelText = specialText;
        } else {
            labelText = tabName;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        mLaberTV.setText(labelText);
        if (!TextUtils.isEmpty(labelText) && showName) {
            mLaberTV.setVisibility(VISIBLE);
            mLaberTV.setText(labelText);
            if (selected) {
                mLaberTV.setTextColor(selectedTextColor);
            } else {
                mLaberTV.setTextColor(unselectedTextColor);
            }
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = hiddenLabelMargin;
            mLaberTV.setVisibility(GONE);
        }
        setLayoutParams(params);
    }

    /**
     * Playback is posted to the UI thread with a 200ms delay after the GIF source is loaded.
     */
    private void playGifOnce() {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                mIconGifView.playOnce();
            }
        }, 200);
    }

    /**
     * GIF bytes go to the GifView, and other bytes are decoded into the ImageView. INVISIBLE keeps
     * the hidden view's space in the layout. Exceptions are printed and swallowed, and the icon
     * size is not changed here.
     */
    private void setSelectedImageResource(byte[] bytes) {
        try {

            if (isGifData(bytes)) {
                mIconIV.setVisibility(INVISIBLE);
                mIconGifView.setVisibility(VISIBLE);
                mIconGifView.loadSrc(new ByteArrayInputStream(bytes));
                playGifOnce();
            } else {
                mIconIV.setVisibility(VISIBLE);
                mIconGifView.setVisibility(INVISIBLE);
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
                mIconIV.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole resource is read only to test the GIF header; the GifView then gets a fresh stream
     * of it. If the read fails, the bytes are null and the resource is shown as a plain image at
     * 30dp.
     */
    private void setSelectedImageResource(int resId) {
        try {
            byte[] bytes = readRawBytes(getContext(), resId);
            boolean isGif = isGifData(bytes);
            if (isGif) {
                mIconIV.setVisibility(INVISIBLE);
                mIconGifView.setVisibility(VISIBLE);
                mIconGifView.loadSrc(getResources().openRawResource(resId));
                playGifOnce();
            } else {
                mIconIV.setVisibility(VISIBLE);
                mIconGifView.setVisibility(INVISIBLE);
                mIconIV.setImageResource(resId);
                updateIconSize(false, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Source priority when selected: special bytes, then downloaded selected bytes, then the raw
     * resource for the type. When unselected: downloaded unselected bytes, then defaultIcon,
     * always as a static image.
     */
    private void refreshIcon() {
        if (selected) {
            if (specialIconBytes != null && specialIconBytes.length > 0) {
                DMLog.i(TAG, tabName + "使用了指定资源");
                setSelectedImageResource(specialIconBytes);
            } else if (selectedIconBytes != null && selectedIconBytes.length > 0) {
                DMLog.i(TAG, tabName + "使用了下载资源");
                setSelectedImageResource(selectedIconBytes);
            } else {
                DMLog.i(TAG, tabName + "使用了默认资源");
                setSelectedImageResource(activeIconRes);
            }
        } else {
            mIconIV.setVisibility(VISIBLE);
            mIconGifView.setVisibility(INVISIBLE);
            if (unselectedIconBytes != null && unselectedIconBytes.length > 0) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(unselectedIconBytes, 0, unselectedIconBytes.length);
                mIconIV.setImageBitmap(bitmap);
            } else {
                mIconIV.setImageDrawable(defaultIcon);
            }
        }
    }

    /**
     * Copies the raw resource in 100-byte chunks until read returns 0 or -1. It returns null on
     * any failure, and both streams are closed either way.
     */
    private byte[] readRawBytes(Context context, int resID) {
        byte[] result = null;
        InputStream resIn = null;
        ByteArrayOutputStream os = null;
        try {
            resIn = context.getResources().openRawResource(resID);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int len = 0;
            while ((len = resIn.read(buffer, 0, 100)) > 0) {
                os.write(buffer, 0, len);
            }
            result = os.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(resIn);
            StreamUtils.closeQuietly(os);
        }
        return result;
    }

    /**
     * 判断 GIF
     */
    private boolean isGifData(byte[] data) {
        // Checks only the three ASCII header bytes "GIF"; null or shorter data counts as not GIF.
        if (data == null || data.length < 3) {
            return false;
        }

        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return true;
        }

        return false;
    }
}
