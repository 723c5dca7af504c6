/*
 * Exposes main-screen operations as annotated service methods on one lazily created instance. Each
 * method forwards to Main (its instance, nav bar view, full view or static page set), UserManager
 * or CartDropAnimation, so this class keeps no state of its own.
 */
package com.wm.priberix.pages.main;

import android.view.View;
import android.view.ViewGroup;

import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.views.cart.CartDropAnimation;

@ServiceClass
public class MainMethodService{

    /**
     * The private constructor leaves the SingletonHolder field as the only instance.
     */
    private MainMethodService(){

    }

    public static MainMethodService getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so creation is lazy and
     * happens once even under concurrent callers.
     */
    private static class SingletonHolder{
        private static MainMethodService instance = new MainMethodService();
    }

    @ServiceMethod
    public boolean isSmartCartFloating(){
        return Main.getInstance().isSmartCartFloating();
    }

    @ServiceMethod
    public void floatSmartCart(){
        Main.getInstance().floatSmartCart();
    }

    @ServiceMethod
    public void hideSmartCart(){
        Main.getInstance().hideSmartCart(true);
    }


    @ServiceMethod
    public boolean isGroupCartFloating(){
        return Main.getInstance().isGroupCartFloating();
    }

    @ServiceMethod
    public void floatGroupCart(){
        Main.getInstance().floatGroupCart();
    }

    @ServiceMethod
    public void hideGroupCart(){
        Main.getInstance().hideGroupCart(true);
    }

    @ServiceMethod
    public void registerLoginPage(String url){
        // Writes straight into Main's static collection without going through Main.getInstance();
        // how duplicates are handled depends on that collection's type.
        Main.needLoginPages.add(url);
    }
    
    @ServiceMethod
    public void  onCloseLiveVideo(boolean isStop){
        Main.getInstance().onCloseLiveVideo(isStop);
    }
    
    @ServiceMethod
    public String getCurrentUserPhone(){
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        // Returns an empty string rather than null when there is no user info, though the stored
        // phone field itself may still be null.
        return userInfoPo == null ? "" : userInfoPo.phone;
    }

    @ServiceMethod
    public boolean checkLoginState(){
        return UserManager.getInstance().isLoggedIn();
    }

    @ServiceMethod
    public boolean checkLoginStateAndForward(String url){
        return Main.getInstance().checkLoginStateAndForward(url);
    }

    @ServiceMethod
    public void goWithClearPush(String pageName, String url){
        Main.getInstance().goWithClearPush(pageName, url);
    }

    @ServiceMethod
    public void setCartCount(int count){
        Main.getInstance().getNavBarView().setCartCount(count);
    }

    @ServiceMethod
    public int getCoverViewHeight(){
        return Main.getInstance().getNavBarView().getCoverViewHeight();
    }

    @ServiceMethod
    public void addCartAnimationNavBar(View view){
        CartDropAnimation.startDrop(view, Main.getInstance().getNavBarView().getShopcartIcon());
    }

    @ServiceMethod
    public void addMainFullView(View view){
        // Both -1 values equal MATCH_PARENT, so the added view fills the full view in width and
        // height.
        Main.getInstance().getFullView().addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @ServiceMethod
    public void removeMainFullView(){
        // Removes every child of the full view, not only views added through addMainFullView.
        Main.getInstance().getFullView().removeAllViews();
    }
}
