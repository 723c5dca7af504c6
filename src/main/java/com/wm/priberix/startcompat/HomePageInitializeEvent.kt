package com.wm.priberix.startcompat

import com.priberix.framework.module.event.BaseEvent

/**
 * 主页初始化事件
 **/
data class HomePageInitializeEvent(
        /**
         * 是否可以开始初始化主页
         */
        val canInitialize: Boolean
) : BaseEvent()
