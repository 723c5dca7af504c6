package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Invoice: the order confirm page's invoice row opens the invoice page with the server's invoice types; a company's
 * typed name lists the server's company titles holding it, saving one without its tax number is refused, and the title
 * tapped fills the name and the tax number; a personal invoice switched on, filled in and saved (checked by the server)
 * shows on the confirm page and goes with the order.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderInvoiceAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void savedInvoiceShowsOnConfirmAndGoesWithTheOrder() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000003");
        AppRun.saveAddress(user, "王小明", "城东花园", "3号楼201"); // the confirm page asks to save one first
        AppRun.settle(top, shop.goods.get("100001"));

        AppRun.touch(top, AppRun.reach(top, "mListView", R.id.order_confirm_invoice_root));
        AppRun.idle(1000);
        View page = AppRun.topPage();
        assertTrue(page instanceof OrderInvoicePage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("纸质发票")); // the server's default type
        AppRun.touch(top, page.findViewWithTag("mOpenBtn"));

        AppRun.touch(top, page.findViewWithTag("mInvoiceTypeCompany"));
        EditText title = page.findViewWithTag("mInvoiceTitle");
        title.setText("城东");
        ListView titles = page.findViewWithTag("mInvoiceCompanyLV");
        assertTrue(AppRun.until(() -> titles.getAdapter().getCount() == 2, 10000)); // the two seed titles holding it
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("城东花园物业管理有限公司"));
        assertFalse(AppRun.texts(top).contains("朝阳公园餐饮管理有限公司"));
        AppRun.touch(top, page.findViewWithTag("mSaveInvoice,saveInvoice"));
        assertEquals("纳税人识别号不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppRun.touch(top, titles.getChildAt(1));
        assertEquals("城东花园物业管理有限公司", title.getText().toString());
        assertEquals("91110105MA02EFGH2Y", ((EditText) page.findViewWithTag("mInvoiceCompanyNumContent")).getText().toString());

        AppRun.touch(top, page.findViewWithTag("mInvoiceTypePerson"));
        title.setText("王小明");
        AppRun.touch(top, page.findViewWithTag("mSaveInvoice,saveInvoice"));
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000);
        AppRun.render(top);
        AppRun.reach(top, "mListView", "王小明"); // the invoice row's title

        // reopened, its title retyped and left by back: the page asks before the typed title is lost
        AppRun.touch(top, AppRun.reach(top, "mListView", R.id.order_confirm_invoice_root));
        AppRun.idle(1000);
        View again = AppRun.topPage();
        assertTrue(again instanceof OrderInvoicePage);
        ((EditText) again.findViewWithTag("mInvoiceTitle")).setText("王大明");
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(500);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing()
                && AppRun.find(ask.getWindow().getDecorView(), "发票信息尚未保存，确定返回？") != null);
        AppRun.touch(top, AppRun.find(ask.getWindow().getDecorView(), "确定"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 5000));
        AppRun.render(top);

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.idle(5000);
        Shop.Order order = shop.orders(user, null, 1).get(0);
        assertEquals("王小明", order.invoiceTitle);
        assertEquals("1", order.invoiceType);
    }
}
