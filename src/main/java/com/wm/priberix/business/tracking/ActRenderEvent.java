/*
 * Reports activity page render timing under scene app_act, event act_render, both set once in the
 * constructor.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

/**
 * 活动页渲染完成
 */

public class ActRenderEvent extends BaseTracker {
	
	public ActRenderEvent(Context context) {
		super(context);
		trackData.scene = "app_act";
		trackData.event = "act_render";
	}
	
	/**
	 * 页面渲染完成，上报三段耗时之和
	 * @param page_init_time	页面初始化耗时
	 * @param client_time	客户端耗时
	 * @param render_time	渲染耗时
	 */
	public void renderAct(String page_init_time,String client_time,String render_time){
		trackData.params.put("page_init_time", page_init_time);
		trackData.params.put("client_time", client_time);
		// Each string must parse as a long, or Long.valueOf throws NumberFormatException before
		// send is reached. Example: 120, 80 and 300 give page_rendered_time 500, and render_time
		// itself is used only in this sum.
		long pageInitTime = Long.valueOf(page_init_time);
		long clientTime = Long.valueOf(client_time);
		long renderTime = Long.valueOf(render_time);
		String page_rendered_time = String.valueOf(pageInitTime + clientTime + renderTime);
		trackData.params.put("page_rendered_time", page_rendered_time);
		send();
	}

}
