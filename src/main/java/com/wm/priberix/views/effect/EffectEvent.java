package com.wm.priberix.views.effect;

import com.wm.priberix.business.event.BaseEvent;

/**
 * 特效消息对象
 * 
 */
public class EffectEvent extends BaseEvent {

	// 特效加载失败
	public static final int LOAD_EFFECT_FAIL = 1001;
	// 隐藏3d特效
	public static final int HIDE_3D_EFFECT = 1002;
	// 隐藏2d特效
	public static final int HIDE_2D_EFFECT = 1003;
	// 立即隐藏3D特效
	public static final int TYPE_HIDE_3D_EFFECT_IMMEDIATELY = 2001;
	// 立即显示3D特效
	public static final int TYPE_SHOW_3D_EFFECT_IMMEDIATELY = 2002;

	// type
	public int type;
	// 是否显示
	public boolean bShow = true;

}
