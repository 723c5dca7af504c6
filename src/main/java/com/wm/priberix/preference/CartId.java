/*
 * Holds the cart id used before login in the private "Store" preference file, the same file Store
 * writes, so Store.clear also deletes this id.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 未登录购物车id管理类，通过{@link SharedPreferences}来存取数据。
 */
public class CartId {

    public static final String STORE = "Store";
    public static final String UNLOGIN_CART_ID = "unloginCartId";

    private static CartId mInstance;
    private SharedPreferences mPreferences;

    private CartId(Context context) {
        mPreferences = context.getSharedPreferences(STORE,
                Context.MODE_PRIVATE);
    }
    
    public synchronized static CartId getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CartId(context);
        }
        return mInstance;
    }

    public void saveCartId(String cartId) {
        // Only the first id is kept: once one is stored, later calls do nothing until clearCartId
        // removes it.
        if(getCartId()==null){
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(UNLOGIN_CART_ID, cartId);
            editor.commit();
        }
    }
    public String getCartId() {
        return mPreferences.getString(UNLOGIN_CART_ID, null);
    }
    
    public void clearCartId(){
    	SharedPreferences.Editor editor = mPreferences.edit();
    	// Removing the key makes getCartId return null, so the next saveCartId can store a new id.
    	editor.remove(UNLOGIN_CART_ID);
    	editor.commit();
    }

}
