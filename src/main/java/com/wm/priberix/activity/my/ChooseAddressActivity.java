package com.wm.priberix.activity.my;

/**
 * The order screen's address choice (started for a result with the order address action and the
 * current address id): the user's address list, as the address management screen shows it.
 */
public class ChooseAddressActivity extends ShipingAddressActivity {
}
