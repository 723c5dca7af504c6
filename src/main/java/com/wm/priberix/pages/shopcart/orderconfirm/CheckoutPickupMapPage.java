/*
 * Shows pickup stations on a map, with a pager of station cards and a list in a bottom sheet that
 * can be dragged between collapsed and expanded heights. Each forward to the page runs initView,
 * which takes the station list from TempDataStore and picks the initial selection. It then builds
 * both adapters, the markers, the first walking route and the starting sheet position. A pager
 * swipe or a marker tap goes through selectStation, which redraws the markers and requests a
 * route; the route callback draws the line and moves the camera. Confirming a station from the
 * list or a card calls navigator.backward with its stationStoreId.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.priberix.map.common.GAMapView;
import com.priberix.map.common.bean.GALatLng;
import com.priberix.map.common.bean.MapGesturesParams;
import com.priberix.map.common.listener.OnMarkerClickListener;
import com.priberix.map.common.listener.OnRouteSearchListener;
import com.priberix.map.utils.CommonUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.PackageStationVO;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutPickupStationListItemView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutPickupStationPagerItemView;
import com.wm.priberix.view.CircleImageView;
import com.wm.priberix.views.DispatchTouchRelativeLayout;
import com.wm.priberix.views.ObjectAnimatorIntWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部抽屉地图样式
 */
public class CheckoutPickupMapPage extends BasePage implements DispatchTouchRelativeLayout.TouchEventListener{
    private final String TAG = CheckoutPickupMapPage.class.getSimpleName();
    private View navBar;
    private View navBarHolder;
    private GAMapView mMapView;
    private RelativeLayout rlOp;
    private RelativeLayout rlContainer;
    private RelativeLayout rlPager;
    private TextView tvOp;
    private TextView tvOpContent;
    private ListView listview;
    private ViewPager viewpager;
    private DispatchTouchRelativeLayout rlDispatch;

    /**
     * True when the sheet sits at containerHeightMax; animList changes it only when an animation
     * ends or is cancelled.
     */
    private boolean expandState;
    boolean initExpand;
    /**
     * Sheet positions are measured down from this value: the sheet's top Y is screenHeight minus
     * containerHeightMax when expanded, or minus containerHeightMin when collapsed.
     */
    private int screenHeight;
    /**
     * Set from 50 dp in initView, then forced to 0 when there is at most one station, so the
     * collapsed sheet moves fully off the bottom edge.
     */
    private int containerHeightMin;
    private int containerHeightMax;
    private int routeLineWidth;
    private int markerImgWidth33;
    private int markerImgWidth20;
    private int mapPaddingLR;
    private int mapPaddingT;
    private int mapPaddingB;
    /**
     * Shared by both adapters, the markers and the selection; pager positions and marker indices
     * are both indices into this list.
     */
    private List<PackageStationVO> datalist;
    LayoutInflater inflater;
    private PickupStoreListAdapter pickupStoreListAdapter;
    /**
     * Station drawn large with its popup and used as the route's end point; it stays null only
     * while datalist is empty.
     */
    private PackageStationVO uiSelectData;

    private PickupStorePagerAdapter pickupStorePagerAdapter;
    /**
     * When true, the next onPageSelected is skipped instead of reselecting the station.
     */
    boolean firstScroll;
    private CheckoutPickupStationPagerItemView.ConfirmClickListener onConfirmClickListener;
    private AnimatorSet expandAnimatorSet;
    /**
     * Guards against a second sheet animation and makes touchEvent ignore input while one runs.
     */
    private boolean isExpandAnim;

    /**
     * These fields share their names with the query keys that getForwardUrl builds; this class
     * reads them but does not assign them.
     */
    double fromLat;
    double fromLng;
    String tradeType;
    int packageStationCount;
    String curAddressStr;
    public CheckoutPickupMapPage(Context context) {
        super(context);
    }

    /**
     * Only the address is URI-encoded; the count, coordinates, flag and tradeType are appended as
     * plain string values.
     */
    public static String getForwardUrl(int packageStationCount, String curAddress, double lat, double lon, boolean initExpand, String tradeType){
        String url = "app://CheckoutPickupMapPage";
        url += "?packageStationCount="+packageStationCount;
        url += "&curAddressStr="+android.net.Uri.encode(curAddress);
        url += "&fromLat="+lat+"&fromLng="+lon;
        url += "&initExpand="+initExpand;
        url += "&tradeType="+tradeType;
        return url;
    }

    @Override
    public View getActionBarView() {
        return navBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // getExtraParams later copies only this trade_type entry into each tracking call.
        extraParams.put("trade_type",tradeType);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // The map view needs the page lifecycle forwarded to it: destroy here, and resume or pause
        // in the shown, hidden, resume and pause callbacks.
        mMapView.onDestroy();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // initView runs on every forward to this page, so the station list is taken from
        // TempDataStore again and the views are rebuilt each time.
        initView();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        mMapView.onResume();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initView(){
        inflater=LayoutInflater.from(getContext());
        // From KitKat on, the placeholder under the nav bar takes the status bar's height.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            int statusbarHeight= AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams pagelp=navBarHolder.getLayoutParams();
            pagelp.height=statusbarHeight;
            navBarHolder.setLayoutParams(pagelp);
        }

        // Main's drawing rect gives the usable height; a zero or negative result falls back to the
        // full screen height.
        Rect rect=Main.getInstance().getDrawingRect();
        screenHeight=rect.bottom-rect.top;
        if(screenHeight<=0)screenHeight= AndroidUtil.getScreenHeight(getContext());
        containerHeightMin= AndroidUtil.dp2px(getContext(),50);
        containerHeightMax= AndroidUtil.dp2px(getContext(),520);
        routeLineWidth= AndroidUtil.dp2px(getContext(),16);
        markerImgWidth33=AndroidUtil.dp2px(getContext(),33);
        markerImgWidth20=AndroidUtil.dp2px(getContext(),20);
        mapPaddingLR=AndroidUtil.dp2px(getContext(),80);
        mapPaddingT=AndroidUtil.dp2px(getContext(),150);
        mapPaddingB=AndroidUtil.dp2px(getContext(),200);
        // A null result leaves an empty list, so the adapters show nothing and only the origin
        // marker is added.
        datalist= (ArrayList<PackageStationVO>)TempDataStore.take("key_checkout_pickup_station_list");
        if(datalist==null)datalist=new ArrayList<>();
        int cur=0;
        // The first station flagged checked becomes the initial selection and pager page. With
        // none checked the page starts at 0 and the first station, if any, is selected.
        for(int i=0;i<datalist.size();i++) {
            PackageStationVO po=datalist.get(i);
            if(po.checked){
                cur=i;
                uiSelectData=po;
                break;
            }
        }
        if(uiSelectData==null&&!datalist.isEmpty())uiSelectData=datalist.get(0);
        // A single station needs no list, so both the pager's side margins and its bottom margin
        // shrink.
        if(datalist.size()<=1)containerHeightMin=0;
        RelativeLayout.LayoutParams plp= (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        plp.leftMargin=plp.rightMargin=AndroidUtil.dp2px(getContext(),datalist.size()<=1?10:20);
        viewpager.setLayoutParams(plp);
        RelativeLayout.LayoutParams plp2= (RelativeLayout.LayoutParams) rlPager.getLayoutParams();
        plp2.bottomMargin=AndroidUtil.dp2px(getContext(),datalist.size()<=1?10:60);
        rlPager.setLayoutParams(plp2);
        // The count shown comes from the forwarded packageStationCount, not from datalist's size.
        tvOp.setText("选择更多自提点(共"+packageStationCount+"个)");
        SpannableStringBuilder spanBuilder=new SpannableStringBuilder();
        if(StringUtil.isEmpty(curAddressStr)){
            spanBuilder.append("为您推荐了附近的自提点");
        }else{
            spanBuilder.append("为您推荐了 ");
            spanBuilder.append(curAddressStr);
            spanBuilder.append(" 附近的自提点");
            // Offset 6 is the length of the prefix, five characters plus a space, so only the
            // address is coloured; for a 3-character address the span covers 6 to 9.
            spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)),6,curAddressStr.length()+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvOpContent.setText(spanBuilder);

        pickupStoreListAdapter=new PickupStoreListAdapter();
        listview.setAdapter(pickupStoreListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageStationVO po=datalist.get(position);
                // The tracking element name carries the 1-based row, such as map_zitilist_1 for
                // position 0.
                BuryPointApi.onElementClick("app://DMOrderConfirmPage",String.format("map_zitilist_%1$s",position+1),po.stationStoreName,getExtraParams());
                confirmSelect(po);
            }
        });

        ViewGroup.LayoutParams lp=rlContainer.getLayoutParams();
        // The container always keeps its full height; collapsing only moves its Y, so the list is
        // never re-measured.
        lp.height=containerHeightMax;
        rlContainer.setLayoutParams(lp);

        pickupStorePagerAdapter=new PickupStorePagerAdapter();
        viewpager.setAdapter(pickupStorePagerAdapter);
        viewpager.setOffscreenPageLimit(3);
        viewpager.setPageMargin(AndroidUtil.dp2px(getContext(),10));
        // Touches on the wider rlPager area, including the margins beside the narrowed pager, are
        // forwarded so swipes there still change pages.
        rlPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.dispatchTouchEvent(event);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to a nonzero starting page fires one selection; it is skipped because
                // initView already draws that route with fitscreen true, and selectStation would
                // redraw it zoomed to the selected station only.
                if(firstScroll){
                    firstScroll=false;
                    return;
                }
                selectStation(position,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With cur at 0, the page is not changed, so no selection fires and the flag must stay
        // false.
        firstScroll=cur!=0;
        viewpager.setCurrentItem(cur);
        onConfirmClickListener=new CheckoutPickupStationPagerItemView.ConfirmClickListener() {
            @Override
            public void onConfirmClick(CheckoutPickupStationPagerItemView view, PackageStationVO data) {
               confirmSelect(data);
            }
        };
        ViewConfiguration vc=ViewConfiguration.get(getContext());
        // touchSlop separates a tap on rlOp from a drag; flingVelocity is the minimum speed
        // GestureListener counts as a fling.
        touchSlop = vc.getScaledTouchSlop();
        flingVelocity = vc.getScaledMinimumFlingVelocity();
        gestureDetector =new GestureDetector(getContext(),new GestureListener());

        // This page now receives rlDispatch's interceptTouchEvent and touchEvent calls that drive
        // the sheet.
        rlDispatch.setTouchEventListener(this);

        // Camera setup runs before the markers; the first route is drawn with fitscreen true, so
        // its callback frames the origin and every station.
        setUpMap();
        addAllMarkers();
        if(uiSelectData!=null)addRoute(uiSelectData,true);
        initListState();
    }
    private void confirmSelect(PackageStationVO data) {
        // The chosen station returns to the previous page as a stationStoreId query string.
        navigator.backward("stationStoreId="+data.stationStoreId);
    }

    /**
     * expandState starts opposite to initExpand so that expandList(initExpand) passes its equality
     * guard; with initExpand true, expandState becomes false, then expandList(true,false) places
     * the sheet expanded without animation after 100 ms.
     */
    private void initListState(){
        expandState = !initExpand;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                expandList(!expandState,false);
            }
        },100);
    }
    /**
     * fitscreen is only stored in the listener; it decides the camera framing once the walking
     * route comes back.
     */
    private void addRoute(PackageStationVO po,boolean fitscreen){
        mMapView.addRoute(new GALatLng(fromLat,fromLng), new GALatLng(po.latitude, po.longitude),new RouteSearchListener(fitscreen));
    }
    /**
     * The origin marker comes first; each station marker carries its list index, which
     * onMarkerClick later uses as a datalist position.
     */
    private void addAllMarkers(){
        mMapView.addMarker(new GALatLng(fromLat,fromLng),R.drawable.checkout_pickup_map_from);
        for(int i=0;i<datalist.size();i++){
            PackageStationVO po=datalist.get(i);
            markerStationInfoOnMapView(i,po);
        }
    }
    /**
     * Clearing and re-adding every marker is what switches the old and new selection between large
     * and small styles; scroll2Pager is true for marker taps, so the pager follows, and false from
     * the pager's own callback.
     */
    private void selectStation(int position,boolean scroll2Pager){
        uiSelectData=datalist.get(position);
        mMapView.clear();
        addAllMarkers();
        addRoute(uiSelectData,false);
        if(scroll2Pager){
            viewpager.setCurrentItem(position);
        }
    }

    private void setUpMap() {
        mMapView.setUpMap(new MapGesturesParams(false,true,false,false));
        // Starts centred on the origin at zoom 17; the route callback later reframes the camera.
        mMapView.moveCamera(fromLat,fromLng,17);
        mMapView.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(int index) {
                selectStation(index,true);
                // index is used directly as a datalist position, matching the order given to
                // markerStationInfoOnMapView.
                BuryPointApi.onElementClick("","map_icon",datalist.get(index).stationStoreName,getExtraParams());
                return true;
            }
        });
    }

    /**
     * Returns a new map holding only the trade_type entry, or an empty map when extraParams has no
     * such key.
     */
    private HashMap<String,String>getExtraParams(){
        HashMap<String,String>params=new HashMap<>();
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            if(entry.getKey().equals("trade_type")){
                params.put(entry.getKey(), entry.getValue());
                break;
            }
        }
        return params;
    }
    private String getDistanceStr(PackageStationVO po) {
        // A server-supplied distanceContent wins; otherwise the text is the prefix plus
        // CommonUtils' computed distance from the origin.
        return StringUtil.isEmpty(po.distanceContent)?"距您收货地址"+ CommonUtils.calculateDistance(new GALatLng(fromLat,fromLng),new GALatLng(po.latitude, po.longitude)):po.distanceContent;
    }
    private void markerStationInfoOnMapView(final int order,final PackageStationVO po){
        // Requires uiSelectData to be set; the selected station gets a 33 dp logo and a visible
        // popup, others 20 dp and no popup.
        final boolean isSelected=po.stationStoreId.equals(uiSelectData.stationStoreId);
        final int markerWidth=isSelected?markerImgWidth33:markerImgWidth20;
        final int markerHeight=isSelected?markerImgWidth33:markerImgWidth20;
        // The logo loads asynchronously, so station markers are added in callback order rather
        // than list order.
        ImageUtils.loadBitmap(getContext(), po.stationStoreLogo,markerWidth,markerHeight, new OnImageStateListener() {
            @Override
            public void onSuccess(Object o) {
                showMarker((Bitmap)o);
            }

            @Override
            public void onError() {
                View markerView=inflater.inflate(R.layout.checkout_marker_info_window,null);
                TextView tvTitle= (TextView) markerView.findViewById(R.id.title);
                tvTitle.setText(getDistanceStr(po));
                TextView tvLabel= (TextView) markerView.findViewById(R.id.content);
                tvLabel.setText(po.stationStoreName);
                ImageView ivBg= (ImageView) markerView.findViewById(R.id.iv_bg);
                ivBg.setImageResource(isSelected?R.drawable.checkout_pickup_map_to_big:R.drawable.checkout_pickup_map_to_small);
                markerView.findViewById(R.id.ll_pop).setVisibility(isSelected?View.VISIBLE:View.GONE);
                mMapView.addMarker(new GALatLng(po.latitude,po.longitude),order,markerView);
            }
            private void showMarker(Bitmap bitmap){
                // A null or recycled bitmap adds no marker for this station.
                if(bitmap==null||bitmap.isRecycled())return;
                View markerView=inflater.inflate(R.layout.checkout_marker_info_window,null);
                TextView tvTitle= (TextView) markerView.findViewById(R.id.title);
                tvTitle.setText(getDistanceStr(po));
                TextView tvLabel= (TextView) markerView.findViewById(R.id.content);
                tvLabel.setText(po.stationStoreName);
                ImageView ivBg= (ImageView) markerView.findViewById(R.id.iv_bg);
                ivBg.setImageResource(isSelected?R.drawable.checkout_pickup_map_to_big:R.drawable.checkout_pickup_map_to_small);
                markerView.findViewById(R.id.ll_pop).setVisibility(isSelected?View.VISIBLE:View.GONE);
                CircleImageView civIcon= (CircleImageView) markerView.findViewById(R.id.niv_content);
                civIcon.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams plp= (RelativeLayout.LayoutParams) civIcon.getLayoutParams();
                plp.width=markerWidth;
                plp.height=markerHeight;
                // The selected, larger background needs a slightly larger top offset for the logo:
                // 5 dp versus 3 dp.
                plp.topMargin=AndroidUtil.dp2px(getContext(),isSelected?5:3);
                civIcon.setLayoutParams(plp);
                mMapView.addMarker(new GALatLng(po.latitude,po.longitude),order,markerView);
            }
        });
    }
    /**
     * Frames the origin and the selected station with 80 dp side padding, 150 dp at the top and
     * 200 dp at the bottom, which leave room for the nav bar and the bottom cards.
     */
    public void zoomSelectToSpan(){
        List<GALatLng> list=new ArrayList<>();
        list.add(new GALatLng(fromLat,fromLng));
        list.add(new GALatLng(uiSelectData.latitude, uiSelectData.longitude));
        mMapView.moveCamera(list,mapPaddingLR,mapPaddingLR,mapPaddingT,mapPaddingB);
    }
    /**
     * Same padding as zoomSelectToSpan, but the frame covers the origin and every station.
     */
    public void zoomAllToSpan(){
        List<GALatLng> list=new ArrayList<>();
        list.add(new GALatLng(fromLat,fromLng));
        for(PackageStationVO po:datalist){
            list.add(new GALatLng(po.latitude,po.longitude));
        }
        mMapView.moveCamera(list,mapPaddingLR,mapPaddingLR,mapPaddingT,mapPaddingB);
    }

    void ivBackClick(){
        backward();
    }
    /**
     * Does nothing if the sheet is already in the requested state, and an animated request is
     * dropped while another animation runs. Example: with screenHeight 2000 px, a 1560 px maximum
     * and a 150 px minimum, expanded Y is 440 and collapsed Y is 1850.
     */
    private void expandList(boolean expand, boolean anim){
        if(expandState==expand)return;
        if(!anim){
            expandState=expand;
            int y=screenHeight-(expandState?containerHeightMax:containerHeightMin);
            rlContainer.setY(y);
        }else{
            if(isExpandAnim)return;
            animList(expand,400);
        }
    }
    /**
     * Animates Y from wherever the sheet is, possibly mid-drag, to the target position; both end
     * and cancel snap to the exact target and clear isExpandAnim.
     */
    private void animList(final boolean expand,long duration){
        ObjectAnimatorIntWrapper wrapper = new ObjectAnimatorIntWrapper((int)rlContainer.getY(), screenHeight - (expand ? containerHeightMax : containerHeightMin));
        wrapper.registerChangeListener(new ObjectAnimatorIntWrapper.IntValueListener() {
            @Override
            public void onValueChanged(int value) {
                if (rlContainer != null) {
                    rlContainer.setY(value);
                }
            }
        });
        ObjectAnimator oa = wrapper.getObjectAnimator();
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimatorSet = new AnimatorSet();
        expandAnimatorSet.setDuration(duration);
        expandAnimatorSet.playTogether(oa);
        expandAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                expandState = expand;
                isExpandAnim = false;
                int y = screenHeight - (expandState ? containerHeightMax : containerHeightMin);
                rlContainer.setY(y);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                expandState = expand;
                isExpandAnim = false;
                int y = screenHeight - (expandState ? containerHeightMax : containerHeightMin);
                rlContainer.setY(y);
            }
        });
        // Set before start so touchEvent and expandList reject input from the first frame.
        isExpandAnim= true;
        expandAnimatorSet.start();
    }
    void ivLocationClick(){
        zoomAllToSpan();
    }
    /**
     * Toggles with a 400 ms animation and logs the tap.
     */
    void rlOpClick(){
        expandList(!expandState,true);
        BuryPointApi.onElementClick("","map_more","选择更多自提点",getExtraParams());
    }

    /**
     * A new card view is built for every page, with no reuse; isViewFromObject relies on the page
     * object being the view itself.
     */
    class PickupStorePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PackageStationVO po=datalist.get(position);
            CheckoutPickupStationPagerItemView view=new CheckoutPickupStationPagerItemView(container.getContext());
            view.setData(po,getDistanceStr(po));
            if(onConfirmClickListener!=null){
                view.setOnConfirmClickListener(onConfirmClickListener);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((CheckoutPickupStationPagerItemView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

    }


    /**
     * Rows reuse convertView by casting it back to the item view type, since every row is built as
     * that view; the item id is the position.
     */
    class PickupStoreListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            CheckoutPickupStationListItemView holder;
            if(convertView==null){
                holder=new CheckoutPickupStationListItemView(getContext());
                v=holder;
            }else{
                v=convertView;
                holder=(CheckoutPickupStationListItemView)v;
            }
            PackageStationVO po=datalist.get(position);
            holder.setData(po,getDistanceStr(po));
            return v;
        }

    }


    /**
     *    ########################################################列表收缩相关处理#############################################
     */
    boolean dispatchDownInList;
    int mLastDispatchTouchY; //interceptTouchEvent 中上次记录的 Y
    int mLastTouchY;
    /**
     * Y at the down event, compared with the up Y to tell a tap from a drag.
     */
    int mDownTouchY;
    /**
     * Time of a down on rlOp; a tap counts only if the finger lifts within 1000 ms.
     */
    long mLastTouchTs;
    private int touchSlop;
    private int flingVelocity;
    int flingState; //0:无fling 1:up 2:down
    private GestureDetector gestureDetector =null;
    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                flingState=0;
                dispatchDownInList=false;
                if(isInViewArea(rlOp,ev)){
                    return true;
                }
                if(isInViewArea(rlContainer,ev)&&!expandState){
                    return true;
                }
                if(expandState&&isInViewArea(listview,ev)&&isListViewTop()){
                    mLastDispatchTouchY=(int)ev.getY();
                    mLastTouchY=mLastDispatchTouchY;
                    dispatchDownInList=true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(dispatchDownInList&&isListViewTop()){
                    int curY=(int) ev.getY();
                    int deltaY=curY-mLastDispatchTouchY;
                    mLastDispatchTouchY=curY;
                    return deltaY > 0; //向下滚动的时候交给我处理
                }
                break;
            default:
                // Any other action, such as up or cancel, ends list tracking.
                dispatchDownInList=false;
                break;
        }
        return false;
    }

    @Override
    public boolean touchEvent(MotionEvent ev) {
        if(isExpandAnim)return false;
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastTouchY=(int) ev.getY();
                mDownTouchY=mLastTouchY;
                if(isInViewArea(rlOp,ev)){
                    mLastTouchTs=System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int curY=(int) ev.getY();
                int deltaY=curY-mLastTouchY;
                mLastTouchY=curY;
                // Drags move the sheet by the finger's delta, clamped between the expanded and
                // collapsed positions.
                float newy=rlContainer.getY()+deltaY;
                if(newy>screenHeight-containerHeightMin){
                    newy=screenHeight-containerHeightMin;
                }else if(newy<screenHeight-containerHeightMax){
                    newy=screenHeight-containerHeightMax;
                }
                rlContainer.setY(newy);
                break;
            case MotionEvent.ACTION_UP:
                curY=(int) ev.getY();
                // A tap means the up lands on rlOp within 1000 ms of a down there and moves less
                // than touchSlop; it toggles the sheet like a click.
                if(isInViewArea(rlOp,ev)
                        &&(System.currentTimeMillis()-mLastTouchTs<1000)&&(Math.abs(curY-mDownTouchY)<touchSlop)){
                    rlOpClick();
                }else{
                    if(flingState!=0){
                        // An upward fling (1) expands and a downward fling collapses, in 200 ms;
                        // with no fling, the release height decides, in 300 ms.
                        animList(flingState == 1,200);
                    }else{
                        animList(isScrollTopArea(curY),300);
                    }
                }
                break;
        }
        return true;
    }
    /**
     * Compares raw screen coordinates with the view's size shifted to its on-screen location, so
     * views in different parents can be tested with one event.
     */
    private boolean isInViewArea(View v,MotionEvent ev){
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        Rect r=new Rect();
        v.getDrawingRect(r);
        int[]lo=new int[2];
        v.getLocationOnScreen(lo);
        r.left=lo[0];
        r.top=lo[1];
        r.right+=lo[0];
        r.bottom+=lo[1];
        return r.contains(x,y);
    }
    /**
     * True only when the first row is shown with its top at the list's top edge.
     */
    public boolean isListViewTop() {
        return listview.getFirstVisiblePosition() == 0 && listview.getChildAt(0).getTop() == 0;
    }
    /**
     * Compares the finger's Y with a line one third of the travel above the collapsed position.
     * Example: screenHeight 2000, min 150, max 1560 gives travel 1410 and a line at
     * 2000-150-470=1380; releasing above 1380 expands.
     */
    public boolean isScrollTopArea(int y) {
        return y<screenHeight-containerHeightMin-(containerHeightMax-containerHeightMin)/3;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Negative velocityY means an upward fling, stored as 1; a fling slower than the
            // minimum leaves flingState at the 0 set on down.
            if(Math.abs(velocityY)>flingVelocity){
                flingState = velocityY < 0 ? 1 : 2;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     *    ########################################################地图路径规划回调#############################################
     */
    class RouteSearchListener implements OnRouteSearchListener {
        /**
         * True for the route drawn in initView, framing every station; false for later selections,
         * framing just the origin and the selected station.
         */
        private boolean zoomAll;
        public RouteSearchListener(boolean zoomAllToSpan){
            this.zoomAll=zoomAllToSpan;
        }
        @Override
        public void onWalkRouteSearched(List<GALatLng> aGAMapView) {
            if(!aGAMapView.isEmpty()){
                mMapView.clear();
                addAllMarkers();
                List<GALatLng> lst=new ArrayList<GALatLng>();
                lst.add(new GALatLng(fromLat,fromLng));
                lst.addAll(aGAMapView);
                lst.add(new GALatLng(uiSelectData.latitude, uiSelectData.longitude));
                mMapView.addPolyline(lst,routeLineWidth,"amap/map_route_arrow_up.png");
                if(zoomAll){
                    zoomAllToSpan();
                }else{
                    zoomSelectToSpan();
                }
            }
        }

        @Override
        public void onRideRouteSearched(List<GALatLng> aGAMapView) {

        }

        @Override
        public void onBusRouteSearched(List<GALatLng> aGAMapView) {

        }

        @Override
        public void onDriveRouteSearched(List<GALatLng> aGAMapView) {

        }
    }
}
