package com.wm.priberix.pages.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priberix.framework.network.http.Api;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierCardInfo;
import com.wm.priberix.business.event.OrderPayResultEvent;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The cashier's bound-card channel: the card pay view asks the pay gateway of the server stand-in
 * for the sms code and then pays the order with it; the gateway pays nothing and refuses both, so
 * the code button is offered again, the cashier hears no pay result and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DpayCardPayViewTest {

    private final List<OrderPayResultEvent> payResults = new ArrayList<>();

    public void onEvent(OrderPayResultEvent event) {
        payResults.add(event);
    }

    @Before
    public void setUp() {
        Api.setHost(ApiServer.start());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ApiServer.stop();
        Api.setHost(Api.DEFAULT_HOST);
    }

    @Test
    public void cardPayIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        Shop shop = ApiServer.running().shop();
        String token = shop.login("13800000002", "1234");
        Shop.User user = shop.userByToken(token);
        String cartKey = "user:" + user.userId;
        shop.add(cartKey, "101", "100001", 1, true);
        Shop.Order order = shop.submit(cartKey, user, "101", 0, null, null, null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CashierCardInfo card = new CashierCardInfo();
        card.id = "c1";
        card.bankName = "招商银行";
        card.accnoSuffix = "6789";
        card.phone = "13800001234";
        DpayCardPayView view = new DpayCardPayView(activity);
        view.setData(null, "CMB", order.orderId, "m1", card, null);

        View smsButton = view.findViewById(R.id.card_pay_get_sms_code_tv);
        view.getSmsCode();
        assertFalse(smsButton.isEnabled());
        for (int i = 0; i < 300 && !smsButton.isEnabled(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the gateway refused the sms code, so the button is offered again
        assertTrue(smsButton.isEnabled());

        ((EditText) view.findViewById(R.id.card_pay_sms_code_et)).setText("123456");
        view.doPay();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(payResults.isEmpty());
        assertEquals(1, shop.order(user, order.orderId).status);
    }
}
