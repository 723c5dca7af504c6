/*
 * Provides a developer screen with shortcuts that navigate to fixed routes, toggle a shared effect
 * flag, store an activity id in preferences and open the live anchor or audience page. onPageInit
 * wires the back action, resets the effect checkbox and flag, and hooks up the empty-page button.
 * The public on* methods each perform one of these actions, reading the page's input fields where
 * needed.
 */
package com.wm.priberix.pages.mine.debug;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.live.zhibo.anchor.DMPLiveAnchorPage;
import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.user.UserManager;

public class DebugPage extends BasePage {
    private final String TAG = DebugPage.class.getSimpleName();
    private Context mContext;
    private CustomActionBar mActionBar;

    Button mGotoEmptyViewPage;
    EditText etForward;
    CheckBox cbEffect;

    public DebugPage(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    private EditText inputEt;

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // Back from the action bar simply pops this page.
        mActionBar.setBackListener(() -> backward());
        init();
        mGotoEmptyViewPage = (Button) findViewById(R.id.goto_empty_button);
        mGotoEmptyViewPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMEmptyPage");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void init() {
        // The checkbox and SdEffectConfig.enabled are both forced off on every init so they start
        // in agreement; after that, each toggle writes the flag and shows a toast with its new
        // value.
        cbEffect.setChecked(false);
        SdEffectConfig.enabled = false;
        cbEffect.setOnCheckedChangeListener((b, checked) -> {
            SdEffectConfig.enabled = checked;
            Toast.makeText(getContext(), "use sd effect : " + SdEffectConfig.enabled, Toast.LENGTH_SHORT).show();
        });
    }

    public void onClickForward() {
        // The typed text is passed as-is to the page navigator as a route.
        navigator.forward(etForward.getText().toString());
    }

    public void onClickTestForward() {
        GANavigator.getInstance().forward("flutter://DMGrowthPointsDetailsPage?aa=1&bb=2");
    }

    public void onSaveActityId() {
        // Stores the typed value under the key activityId, then clears the field.
        PrefsHelper.putString("activityId", inputEt.getText().toString());
        inputEt.setText("");
    }

    // 推流页
    public void onPushStream() {
        DMPLiveAnchorPage.enterV2("15");
    }

    // 拉流页
    public void onPullStream() {
        // Logs the current user's id, then enters the audience page with the same id that
        // onPushStream uses for the anchor page.
        DMLog.e(TAG, "usedId: " + UserManager.getInstance().getUserInfo().id);
        DMPLiveAudiencePage.enterV2("15");
    }

}
