/*
 * Registers two observers on the shared CartManager, each counting its call and unregistering
 * itself inside onCartQuery, then calls the private notifyCartQueryChanged by reflection and
 * expects the count to reach 2. Both observers extend the no-op Observer, so only onCartQuery does
 * anything.
 */
package com.wm.priberix.manager;

import static org.junit.Assert.assertEquals;

import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** A listener that removes itself when the cart loads does not break the other listeners' call. */
@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    @Test
    public void aListenerMayUnregisterFromItsCartCallback() throws Exception {
        final CartManager manager = CartManager.getInstance(RuntimeEnvironment.getApplication());
        // A one-element array, because the anonymous observers cannot increment a plain local int.
        final int[] calls = new int[1];
        CartManager.CartObserver self = new Observer() {
            @Override
            public void onCartQuery(RespCart info) {
                calls[0]++;
                // The removal happens while the manager is still delivering the same notification.
                manager.unRegisterObserver(this); // e.g. its screen closes once the cart is loaded
            }
        };
        manager.registerObserver(self);
        manager.registerObserver(new Observer() {
            @Override
            public void onCartQuery(RespCart info) {
                calls[0]++;
                manager.unRegisterObserver(this);
            }
        });
        // The method is private, so it is looked up by its exact RespCart parameter type and
        // opened with setAccessible before invoke.
        Method notify = CartManager.class.getDeclaredMethod("notifyCartQueryChanged", RespCart.class);
        notify.setAccessible(true);
        notify.invoke(manager, new RespCart());
        // A count of 1 would mean one self-removal kept the other observer from being called.
        assertEquals(2, calls[0]);
    }

    /**
     * Empty CartObserver callbacks, so each test observer overrides only the one it needs.
     */
    private static class Observer implements CartManager.CartObserver {
        public void onCartAdd(RespCart info) { }
        public void onCartUpdate(RespCart info) { }
        public void onCartRemove(RespCart info) { }
        public void onCartQuery(RespCart info) { }
        public void onCartMerge(RespCart info) { }
        public void onCartCalculate(RespCartPrice info) { }
        public void onCartError(String msg, int code) { }
    }
}
