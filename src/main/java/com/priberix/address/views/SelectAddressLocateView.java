/*
 * Shows a list of nearby places found by locating the device, and reports locating progress,
 * results and the user's pick to an OnLocationGetStoreListener. A caller sets the listener, then
 * calls init() for a silent locate or relocate() for one with a loading dialog. Both first pass a
 * location-permission check before MapUtils locates and searches. On success the first result may
 * be auto-selected when no address or store is chosen yet, and the list is refilled. On failure
 * isLoadError is raised, and for the location-service-off code a dialog offers to open settings or
 * request permission again, setting needRefresh when the user is sent to settings.
 */
package com.priberix.address.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.R;
import com.priberix.address.R2;
import com.priberix.address.adapter.SelectAddressLocateAdapter;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.MapUtils;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 切换收货地址，获取门店
 */
public class SelectAddressLocateView extends RelativeLayout {
    private static final String TAG = SelectAddressLocateView.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in init(Context), so it is null only before the constructor
     * finishes.
     */
    @BindView(R2.id.locate_lv)
    JazzyListView mLocateLV;

    @BindView(R2.id.space_ll)
    View spaceLL;

    /**
     * The page that was on top of the navigator when this view was built; it stays null if that
     * page is not a BasePage, and then the loading-dialog helpers do nothing.
     */
    private Context mContext;
    private BasePage mBasePage;
    private SelectAddressLocateAdapter mSelectAddressLocateAdapter;
    /**
     * Starts false, becomes true when a locate attempt ends in onError, and goes back to false
     * after a successful search.
     */
    private boolean isLoadError;
    /**
     * Set to true only when the user is sent to settings from the service-off dialog and never
     * cleared here, so the owner reads and resets it.
     */
    public boolean needRefresh;
    private OnLocationGetStoreListener mListener;

    public boolean isLoadError() {
        return isLoadError;
    }

    /**
     * Writes the spacer's on-screen x and y into location, which must hold at least two elements
     * as View.getLocationOnScreen requires.
     */
    public void getTitleLocationOnScreen(int[] location) {
        spaceLL.getLocationOnScreen(location);
    }

    public SelectAddressLocateView(Context context) {
        super(context);
        init(context);
    }

    public SelectAddressLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Captures the top page before inflating, and binds only after inflate because ButterKnife
     * looks up ids among the inflated children.
     */
    private void init(Context context) {
        mContext = context;
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage instanceof BasePage) {
            mBasePage = (BasePage) topPage;
        }
        inflate(mContext, R.layout.select_address_locate_view, this);
        ButterKnife.bind(this, this);
        mLocateLV.setUseInScrollView(true);
        mSelectAddressLocateAdapter = new SelectAddressLocateAdapter(getContext().getApplicationContext(), false);
        mLocateLV.setAdapter(mSelectAddressLocateAdapter);
        mLocateLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap forwards the tapped item to the listener when one is set, and logs the
                // statistics event either way.
                GAPoiItem poiItem = mSelectAddressLocateAdapter.getItem(position);
                if (mListener != null) {
                    mListener.onPoiSelected(poiItem);
                }
                ThrdStatisticsAPI.onEvent(SelectAddressLocateView.this.mContext, "choose_address_lbs_switch");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Visible relocation: shows the loading dialog, and on the service-off error also shows the
     * settings dialog.
     */
    public void relocate() {
        checkPermissionAndLocate(true);
    }

    /**
     * Silent locate with no loading dialog and no service-off dialog; this public no-argument
     * init() is separate from the private init(Context) run by the constructors.
     */
    public void init() {
        checkPermissionAndLocate(false);
    }

    /**
     * With permission already held, locating starts at once; otherwise it waits on the request,
     * and a refusal reports onLocateFail with the same flag so the caller can tell silent runs
     * from visible ones.
     */
    private void checkPermissionAndLocate(final boolean needShowLoading) {
        if (PermissionUtil.hasPermissions(getContext(), Permission.Group.LOCATION)) {
            locate(needShowLoading);
        } else {
            PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
                @Override
                public void onPermissionSuccess(List<String> permissions) {
                    locate(needShowLoading);
                }

                @Override
                public void onPermissionFali() {
                    if (mListener != null) {
                        mListener.onLocateFail(needShowLoading);
                    }
                }
            }, Permission.Group.LOCATION);
        }
    }

    public void setOnLocationGetStoreListener(OnLocationGetStoreListener listener) {
        mListener = listener;
    }

    /**
     * mListener is used here and in both callbacks without a null check, so
     * setOnLocationGetStoreListener must run before init() or relocate() reaches this method.
     */
    private void locate(final boolean needShowLoading) {
        if (needShowLoading) {
            showLoadingDialog();
        }
        mListener.onLocateStart(needShowLoading);
        MapUtils.startLocationAndSearchPoi(new OnPoiSearchedListener() {
            @Override
            public void onPoiSearched(List<GAPoiItem> poiItems) {
                if (needShowLoading) {
                    hideLoadingDialog();
                }
                mListener.onLocateSuccess(needShowLoading, poiItems);
                // Only the first result is a candidate for auto-selection, and an empty list gives
                // null, so nothing is picked. Example: with no saved address (mAddr null) and two
                // results, onPoiSelected gets the first; with a saved address and a store already
                // selected, nothing is auto-picked.
                GAPoiItem poiItem = poiItems.isEmpty() ? null : poiItems.get(0);
                if (poiItem != null && (Addr.getInstance().mAddr == null || !StoreBusinessRunService.getInstance().isSelectStore())) {
                    // 当前没有选择收货地址门店，要获取一个默认门店
                    mListener.onPoiSelected(poiItem);
                }
                // The listener hears of the results before the adapter gets them, so listener code
                // runs while the list still shows the previous data.
                mSelectAddressLocateAdapter.setData(poiItems);
                isLoadError = false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isLoadError = true;
                if (needShowLoading) {
                    hideLoadingDialog();
                }
                // This dialog cannot be closed by back or by an outside tap; the left button only
                // dismisses it.
                if (errorCode == 12) {// 定位服务未开启
                    final CommonDialog dialog = new CommonDialog(getContext());
                    dialog.setTitle(getContext().getString(R.string.address_position_service_close));
                    dialog.setContent(getLocateContent());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setViewButtonDividerLine(true);
                    dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
                    dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
                    dialog.setLeftButton(getContext().getString(R.string.address_confirm), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // Checked once when the dialog is built. If location was denied permanently,
                    // the right button opens settings and sets needRefresh. Otherwise it asks
                    // again without a rationale dialog, relocates on grant, and does nothing on
                    // refusal.
                    final boolean hasAlwaysDeniedPermission = PermissionUtil.hasAlwaysDeniedPermission(getContext(), Permission.Group.LOCATION);
                    dialog.setRightButton(getContext().getString(hasAlwaysDeniedPermission
                            ? R.string.address_to_setting : R.string.address_authorize), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            if (hasAlwaysDeniedPermission) {
                                NotificationUtil.gotoSettingNotification(getContext());
                                needRefresh = true;
                            } else {
                                PermissionUtil.requestPermissionNoDialog(getContext(), new PermissionUtil.IPermission() {
                                    @Override
                                    public void onPermissionSuccess(List<String> permissions) {
                                        relocate();
                                    }

                                    @Override
                                    public void onPermissionFali() {

                                    }
                                }, Permission.Group.LOCATION);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // The dialog is built for silent runs too but shown only when needShowLoading
                    // is true, so init() never pops it.
                    if (needShowLoading) {
                        dialog.show();
                    }
                } else {// 其他错误
                    // Any other error is shown as a toast with errorMsg only while a network is
                    // available; with no network nothing appears.
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                    }
                }
                // Reached after every error branch, so onLocateFail fires right after the dialog
                // opens, before the user answers it.
                mListener.onLocateFail(needShowLoading);
            }
        });
    }

    /**
     * Joins two strings and styles the first part and the rest as separate ranges, both at 17 dip
     * (the true argument makes the size dip) but each with its own color. Example: a 4-character
     * prefix in a 10-character text gives spans over [0,4) and [4,10).
     */
    private SpannableString getLocateContent() {
        String prefixText = getContext().getString(R.string.address_active_online);
        String suffixText = prefixText + getContext().getString(R.string.address_to_open_position);
        SpannableString spannableString = new SpannableString(suffixText);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), prefixText.length(), suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), prefixText.length(), suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showLoadingDialog() {
        if (mBasePage != null) {
            mBasePage.showLoadingDialog();
        }
    }

    private void hideLoadingDialog() {
        if (mBasePage != null) {
            mBasePage.dismissLoadingDialog();
        }
    }

    /**
     * A run sends onLocateStart and then one onLocateSuccess or onLocateFail, each echoing the
     * run's showLoading flag. A permission refusal sends onLocateFail without onLocateStart.
     * onPoiSelected comes from a row tap or from the auto-pick.
     */
    public interface OnLocationGetStoreListener {
        void onLocateStart(boolean showLoading);

        void onPoiSelected(GAPoiItem item);

        void onLocateSuccess(boolean showLoading, List<GAPoiItem> items);

        void onLocateFail(boolean showLoading);
    }
}
