package com.wm.priberix.business.dto.checkout;

/**
 * The delivery address a trade request carries: the same fields as the checkout's address.
 */
public class ConsignVO extends CheckoutAddr {
}
