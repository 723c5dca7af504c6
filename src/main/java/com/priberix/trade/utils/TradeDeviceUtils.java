package com.priberix.trade.utils;

import com.priberix.setting.update.util.DeviceUtils;

/**
 * 设备判断（同 DeviceUtils）
 */
public class TradeDeviceUtils extends DeviceUtils {
}
