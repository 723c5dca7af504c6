package com.wm.priberix.business.dto;

/**
 * Answer of "buy again" as the order list item reads it: the same answer as BuyAgainInfo.
 */
public class BuyAgainDto extends BuyAgainInfo {
}
