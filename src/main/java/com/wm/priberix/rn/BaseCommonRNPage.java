package com.wm.priberix.rn;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * Base of the React Native pages: the action bar calls that the JS side drives (back and cart
 * icons, share menu, title), each page answering them with its own bar.
 */
public abstract class BaseCommonRNPage extends BasePage {

    public BaseCommonRNPage(Context context) {
        super(context);
    }

    public abstract void showBackAndCarIcon(boolean isShow);

    public abstract void showShareView(boolean show);

    public abstract void setActionBarTitle(String title);
}
