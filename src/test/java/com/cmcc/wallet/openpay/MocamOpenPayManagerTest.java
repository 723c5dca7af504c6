/*
 * Drives MocamOpenPayManager.pay under Robolectric, with a plain activity as the cashier, and
 * checks both of its branches. With a package installed under the wallet's name, pay starts an
 * activity in it carrying the session and merchant extras and reports nothing yet; the answer
 * arrives only when MocamOpenPayEntry is created with the result extras. With no such package, the
 * listener hears -2 at once, with data holding the session id, and no activity starts. JUnit
 * builds a new instance for each test, so answers starts empty each time.
 */
package com.cmcc.wallet.openpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet pay channel (the cashier's payWay that calls MocamOpenPayManager.pay): the order goes to the wallet app,
 * and the wallet's answer comes back through MocamOpenPayEntry to the cashier's listener. Here the wallet answers
 * unpaid (cancelled), so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MocamOpenPayManagerTest {

    /**
     * Each callback is stored as {resultCode, msg, data}, in arrival order.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private final MocamOpenPayListener listener = new MocamOpenPayListener() {
        @Override
        public void onMocamPayResponse(int resultCode, String msg, String data) {
            answers.add(new Object[]{resultCode, msg, data});
        }
    };

    @After
    public void tearDown() {
        // The manager is a shared singleton, so the listener is cleared to stop a later test's pay
        // from reporting into this instance's list.
        MocamOpenPayManager.getInstance().setMocamOpenPayListener(null);
    }

    @Test
    public void payGoesToTheWalletAndItsUnpaidAnswerReachesTheCashier() {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.cmcc.hebao";
        // Registering the package with the shadow package manager is what makes pay take the
        // wallet branch; the second test leaves it out.
        shadowOf(cashier.getPackageManager()).installPackage(wallet);

        MocamOpenPayManager.getInstance().setMocamOpenPayListener(listener);
        MocamOpenPayManager.getInstance().pay(cashier, "SESSION-7", "MERC-1", "{\"orderId\":\"7\"}");

        Intent toWallet = shadowOf(cashier).getNextStartedActivity();
        assertNotNull(toWallet);
        assertEquals("com.cmcc.hebao", toWallet.getComponent().getPackageName());
        assertEquals("SESSION-7", toWallet.getStringExtra("orderSession"));
        assertEquals("MERC-1", toWallet.getStringExtra("mercId"));
        // Starting the wallet is not an answer; nothing is reported until the wallet returns.
        assertTrue(answers.isEmpty());

        // the wallet (stand-in) answers: not paid
        Intent answer = new Intent().putExtra("resultCode", -1).putExtra("msg", "cancelled").putExtra("data", "{}");
        // create() runs only onCreate, which must read the extras and report to the manager's
        // listener: here -1 with "cancelled".
        Robolectric.buildActivity(MocamOpenPayEntry.class, answer).create();

        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0)[0]);
        assertEquals("cancelled", answers.get(0)[1]);
    }

    @Test
    public void withoutTheWalletTheCashierHearsNotInstalledWithTheWebPayAddress() {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        MocamOpenPayManager.getInstance().setMocamOpenPayListener(listener);

        MocamOpenPayManager.getInstance().pay(cashier, "SESSION-8", "MERC-1", "{}");

        assertEquals(1, answers.size());
        assertEquals(-2, answers.get(0)[0]);
        // The data string of the not-installed answer must carry the session as
        // sessionId=SESSION-8.
        assertTrue(((String) answers.get(0)[2]).contains("sessionId=SESSION-8"));
        assertEquals(null, shadowOf(cashier).getNextStartedActivity());
    }
}
