package com.wm.priberix.business.event;

import com.priberix.android.INoConfuse;

/**
 * 注意点 Event类全部要继承BaseEvent
 */
public class BaseEvent implements INoConfuse {

}
