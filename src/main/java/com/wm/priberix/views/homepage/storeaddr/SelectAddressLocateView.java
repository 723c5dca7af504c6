/*
 * Shows points of interest near the device's current position and reports each locating result to
 * a host through OnLocationGetStoreListener. Construction inflates the layout, binds the views and
 * sends list taps to onPoiSelected. locate() and locateSilently() both run doLocate, which first
 * gets a position from PoiSearcher and then searches for nearby POIs with that fix's latitude,
 * longitude and city code. The showLoading flag chosen at the entry point reaches every callback,
 * where it decides whether the top page's loading dialog and the permission dialog appear. A
 * listener must be set before locating, because doLocate calls it without a null check.
 */
package com.wm.priberix.views.homepage.storeaddr;

import com.wm.priberix.views.homepage.HomePageGotoManager;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.wm.priberix.pages.main.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.address.AddrManager;
import com.wm.priberix.pages.home.storeaddr.adapter.SelectAddressLocateAdapter;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.List;

/**
 * Inflates select_address_locate_view into itself, so this RelativeLayout is the parent of the
 * bound list and space views.
 */
public class SelectAddressLocateView extends RelativeLayout {
    private static final String TAG = SelectAddressLocateView.class.getSimpleName();

    private SelectAddressLocateAdapter adapter;
    private Context context;

    @BindView(R.id.locate_lv)
    JazzyListView mLocateLV;

    @BindView(R.id.space_ll)
    View spaceLL;

    /**
     * Set true by any locate error, any search error and any empty search result. It is set false
     * only after a non-empty result, and it starts false before any attempt.
     */
    private boolean locateFailed;
    /**
     * Set true when the permission dialog sends the user to settings; nothing in this class resets
     * it.
     */
    public boolean settingOpened;

    public boolean isLocateFailed() {
        return locateFailed;
    }

    /**
     * Writes the on-screen x and y of space_ll into location, which Android requires to hold at
     * least two entries.
     */
    public void getTitleLocationOnScreen(int[] location) {
        spaceLL.getLocationOnScreen(location);
    }

    public SelectAddressLocateView(Context context) {
        super(context);
        initView(context);
    }

    public SelectAddressLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The page on top of the navigator when this view was built. It stays null if that lookup
     * throws, and then showLoading and hideLoading do nothing.
     */
    private BasePage topPage;

    /**
     * Both constructors share this method. bind must follow inflate, because it looks up locate_lv
     * and space_ll among the children that inflate has just added.
     */
    private void initView(Context context) {
        this.context = context;
        try {
            topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.inflate(this.context, R.layout.select_address_locate_view, this);
        ButterKnife.bind(this, this);
        mLocateLV.setUseInScrollView(true);
        adapter = new SelectAddressLocateAdapter(getContext().getApplicationContext(), false);
        mLocateLV.setAdapter(adapter);
        mLocateLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The tapped row's POI goes to the listener when one is set; the statistics event
                // is logged either way.
                PoiItem poiItem = (PoiItem) adapter.getItem(position);
                if (listener != null) {
                    listener.onPoiSelected(poiItem);
                }
                ThrdStatisticsAPI.onEvent(context, "choose_address_lbs_switch");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Visible locating: shows the loading dialog, and on error code 12 shows the permission
     * dialog.
     */
    public void locate() {
        doLocate(true);
    }

    /**
     * Background locating: shows no loading dialog and no permission dialog, and every listener
     * callback receives false.
     */
    public void locateSilently() {
        doLocate(false);
    }

    public void setOnLocationGetStoreListener(OnLocationGetStoreListener listener) {
        this.listener = listener;
    }

    /**
     * Runs two asynchronous steps in order: get a position, then search around it. Each failure
     * path clears the loading dialog it may have opened, marks locateFailed and, except when the
     * search returns nothing, calls onSearchFailed.
     */
    private void doLocate(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // The host is told locating has begun before the request starts. showLoading is passed as
        // the isAutoLocate argument, so it is true for locate() and false for locateSilently().
        listener.onLocating(showLoading);
        PoiSearcher.getInstance().locate(true, new PoiSearcher.LocationCallback() {
            @Override
            public void onLocated(AMapLocation aMapLocation) {
                DMLog.d(TAG, "onLocated..");
                // The nearby search only starts once a position has arrived, and it uses that
                // fix's coordinates and city code.
                PoiSearcher.getInstance().searchNearby(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCityCode(), new PoiSearcher.PoiSearchCallback() {
                    @Override
                    public void onResult(List<PoiItem> poiItems) {
                        DMLog.d(TAG, "onPoiSearched..");
                        if (showLoading) {
                            hideLoading();
                        }
                        // A null result and an empty result are both treated as a failure. In that
                        // case the listener gets no callback and the list keeps its previous
                        // items.
                        if (poiItems != null && poiItems.size() > 0) {
                            listener.onPoiSearched(showLoading, poiItems);

                            PoiItem firstItem = poiItems.get(0);
                            // The first POI is selected automatically only when there is no
                            // current address or no current store, so an existing choice is kept
                            // when the view relocates.
                            if (AddrManager.getInstance().currentAddress == null || StoreManager.getInstance().currentStore == null) {
                                listener.onPoiSelected(firstItem);
                            }
                            adapter.setPoiItems(poiItems);

                            locateFailed = false;
                        } else {
                            locateFailed = true;
                        }
                    }

                    @Override
                    public void onError(String errMsg, int code) {
                        DMLog.d(TAG, "onPoiSearched error..");
                        if (showLoading) {
                            hideLoading();
                        }
                        // The error text is shown as a toast only while the network is reachable;
                        // the failure callback and flag are set either way.
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            ToastUtil.showAlertToast(getContext(), errMsg, 0);
                        }

                        listener.onSearchFailed(showLoading);
                        locateFailed = true;
                    }
                });
            }

            @Override
            public void onLocateError(String errMsg, final int code) {
                DMLog.d(TAG, "onLocated error.." + code);
                locateFailed = true;

                if (showLoading) {
                    hideLoading();
                }

                // Location unavailable: prompt to authorize or open the settings
                if (code == 12) {
                    // Back presses and outside taps cannot dismiss this dialog, so one of its two
                    // buttons has to close it.
                    final CommonDialog dialog = new CommonDialog(getContext());
                    dialog.setTitle(getContext().getString(R.string.address_position_service_close));
                    dialog.setContent(getLocateContent());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setViewButtonDividerLine(true);
                    dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
                    dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));

                    dialog.setLeftButton(getContext().getString(R.string.address_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // alwaysDenied sets both the right button's label and its action. If location
                    // was refused for good, the button opens the settings; otherwise it requests
                    // the permission again.
                    final boolean alwaysDenied = PermissionUtil.hasAlwaysDeniedPermission(getContext(), com.yanzhenjie.permission.runtime.Permission.Group.LOCATION);
                    dialog.setRightButton(getContext().getString(alwaysDenied ? R.string.address_to_setting : R.string.address_authorize), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            if (alwaysDenied) {
                                NotificationUtil.gotoSettingNotification(getContext());
                                settingOpened = true;
                            } else {
                                // Once the permission is granted, locate() restarts the whole flow
                                // with the loading dialog. A refusal does nothing and leaves the
                                // earlier failure state in place.
                                PermissionUtil.requestPermissionNoDialog(getContext(), new PermissionUtil.IPermission() {
                                    @Override
                                    public void onPermissionSuccess(List<String> grantPermissions) {
                                        locate();
                                    }

                                    @Override
                                    public void onPermissionFali() {
                                    }
                                }, com.yanzhenjie.permission.runtime.Permission.Group.LOCATION);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // The dialog is built in both modes but shown only for visible locating, so
                    // locateSilently never displays it.
                    if (showLoading)
                        dialog.show();
                } else {
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        ToastUtil.showAlertToast(getContext(), errMsg, 0);
                    }
                }
                // Runs for every locate error, code 12 or any other, after the optional dialog has
                // been set up.
                listener.onSearchFailed(showLoading);
            }
        });
    }

    /**
     * Joins two strings and gives each part 17 dip text in its own color. The spans cover the
     * first part and then the rest; for example, a 4-character first part and a 6-character second
     * part get the ranges 0 to 4 and 4 to 10.
     */
    private SpannableString getLocateContent() {
        String firstPart = getContext().getString(R.string.address_active_online);
        String secondPart = getContext().getString(R.string.address_to_open_position);
        SpannableString spannableString = new SpannableString(firstPart + secondPart);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), firstPart.length(), (firstPart + secondPart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), firstPart.length(), (firstPart + secondPart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Both loading helpers act on topPage only, so they do nothing when the page lookup in
     * initView failed.
     */
    private void showLoading() {
        if (topPage != null)
            topPage.showLoadingDialog();
    }

    private void hideLoading() {
        if (topPage != null)
            topPage.dismissLoadingDialog();
    }

    /**
     * Used without a null check in doLocate, but checked in the item-click handler.
     */
    private OnLocationGetStoreListener listener;

    /**
     * Host callbacks. The boolean named isAutoLocate always carries doLocate's showLoading value.
     */
    public interface OnLocationGetStoreListener {
        void onPoiSearched(boolean isAutoLocate, List<PoiItem> poiItems);

        void onPoiSelected(PoiItem poiItem);

        void onSearchFailed(boolean isAutoLocate);

        void onLocating(boolean isAutoLocate);
    }
}
