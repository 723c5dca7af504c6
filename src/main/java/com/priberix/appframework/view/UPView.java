/*
 * Builds a custom view tree whose size, position, look and behaviour come from string attributes,
 * and connects that tree to a shared script engine. Attributes arrive through inject, which either
 * calls a matching String setter by reflection or records a "${...}" data binding that
 * populatePageData resolves later. Layout runs top-down from layoutChildren: each child is
 * measured with the measure* methods against its parent's padding and its siblings, placed in a
 * Frame, and then lays out its own children in the same pass. runEntryJSFunction creates one
 * global script object per page, exposes every view that has an id on it, and later click handlers
 * and data lookups are evaluated against that object. A single static engine and a single global
 * temporary slot are shared by all instances, so script calls from different pages go through the
 * same global state.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.priberix.appframework.base.AndroidUtils;
import com.priberix.appframework.base.StringUtils;
import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.jsengine.JSEngine;
import com.priberix.appframework.jsengine.JSObject;
import com.priberix.appframework.jsengine.impl.rhino.JSRhinoEngine;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.resource.UPPageViewLoader;
import com.priberix.appframework.resource.UPPathUtil;
import com.priberix.appframework.resource.UPResourceCallback;
import com.priberix.appframework.resource.UPResourceLoader;
import com.priberix.appframework.resource.UPResourceLocator;
import com.priberix.jsobject.PriberixGalleonNavigatorJsBridge;
import com.priberix.jsobject.PriberixGalleonStorageJsBridge;
import com.priberix.jsobject.PriberixGalleonSysJsBridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.mozilla.javascript.NativeObject;

/**
 * A ViewGroup that gets its size, position, look and behaviour from string attributes rather than
 * from the normal measure pass, and can serve as the root of a scripted page.
 */
public class UPView extends ViewGroup {

	public static final String UPVERSION = "V2.1.0";
	static Logger logger = new Logger(UPView.class);

	// 资源加载器，可以扩展
	protected UPResourceLoader resourceLoader;
	// 资源定位器，可以扩展
	protected UPResourceLocator resourceLocator;
	// 绘制的布局参数
	protected UPLayoutParam layoutParam = new UPLayoutParam();

	/**
	 * Colour set by setBackground; 0 is Color.TRANSPARENT, so draw treats "never set" and
	 * "transparent" alike.
	 */
	protected int backgroundColor = 0;

	/**
	 * Static and shared by all instances, so each runEntryJSFunction call gets a unique global
	 * name.
	 */
	private static long UPView_viewCount = 0;
	/**
	 * Set only by runEntryJSFunction; invokeJSMethod reads it from the view that findRootUPView
	 * returns.
	 */
	private String jsPageObjectName;
	/**
	 * Last data object passed to populatePageData; ${...} expressions in click handlers resolve
	 * against it.
	 */
	private NativeObject jsPageData;
	/**
	 * Non-null only on a page root; findRootUPView and injectViewsToJSPageObject use this to tell
	 * page roots from plain child views.
	 */
	private JSObject jsPageObject;
	/**
	 * One engine shared by every UPView, created once in the static initializer below.
	 */
	private static JSEngine jsEngine;

	private String gid;

	private OnClickListener clickListener;
	private long lastClickTime = 0;

	/**
	 * Raw attribute values as injected, kept so deepClone can replay them on the copy.
	 */
	private HashMap<String, String> params;
	/**
	 * Maps an attribute name to the data path inside its "${...}" value, e.g. "text" ->
	 * "user.name".
	 */
	private HashMap<String, String> populateParams;

	private String src; // src属性
	private String id; // id属性
	private String match; // match属性

	public Context mContext;

	private float borderWidth = 0; // 边框宽度
	private int borderColor = Color.BLACK; // 边框颜色
	private float borderCorner = 0; // 边框弧度
	private boolean borderClip = false; // 边框裁剪
	// 设置当前UPView的状态
	private int state = 0;
	/**
	 * Bits sit four apart so each state stays a separate flag; setState ORs them in and never
	 * clears them.
	 */
	private final static int STATE_PRESSED = 1 << 0; // 0x00000001;
	private final static int STATE_CHECKED = 1 << 4; // 0x00000010;
	private final static int STATE_SELECTED = 1 << 8; // 0x00000100;
	private final static int STATE_ENABLE = 1 << 12; // 0x00001000;
	private final static int STATE_FOCUSED = 1 << 16; // 0x00010000;

	/**
	 * Captured on ACTION_DOWN so triggerClickIfNeeded can measure how far and how long the touch
	 * lasted.
	 */
	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;

	static {
		// Runs once per class load: every view shares this engine, and the bridge objects are
		// registered on its window and namespace objects before any page script runs.
		jsEngine = new JSRhinoEngine();
		UPViewPageBridge pageBridge = new UPViewPageBridge();
		pageBridge.context = (JSRhinoEngine) jsEngine;
		((JSRhinoEngine) jsEngine).getWindowObject().setProperty("pageBridge", pageBridge);

		PriberixGalleonNavigatorJsBridge navigatorBridge = new PriberixGalleonNavigatorJsBridge();
		navigatorBridge.priberixJscontext = (JSRhinoEngine) jsEngine;
		((JSRhinoEngine) jsEngine).getGalleonObject().setProperty("Navigator", navigatorBridge);

		PriberixGalleonStorageJsBridge storageBridge = new PriberixGalleonStorageJsBridge();
		storageBridge.priberixJscontext = (JSRhinoEngine) jsEngine;
		((JSRhinoEngine) jsEngine).getGalleonObject().setProperty("Storage", storageBridge);

		PriberixGalleonSysJsBridge sysBridge = new PriberixGalleonSysJsBridge();
		sysBridge.priberixJscontext = (JSRhinoEngine) jsEngine;
		// Uses null when no application is available yet, so the Sys bridge may be created without
		// a context.
		sysBridge.setContext(AndroidUtils.getApplication() == null ? null : AndroidUtils.getApplication()
				.getBaseContext());
		((JSRhinoEngine) jsEngine).getGalleonObject().setProperty("Sys", sysBridge);
	}

	public UPView(Context context) {
		super(context);
		// Clickable by default so touches reach dispatchTouchEvent, where clicks are detected by
		// hand.
		setClickable(true);
		params = new HashMap<String, String>();
		populateParams = new HashMap<String, String>();
		mContext = context;
	}

	public UPResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	public UPResourceLocator getResourceLocator() {
		return resourceLocator;
	}

	public void setResourceLoader(UPResourceLoader rl) {
		resourceLoader = rl;
	}

	public void setResourceLocator(UPResourceLocator rl) {
		resourceLocator = rl;
	}

	public UPLayoutParam getLayoutParam() {
		return layoutParam;
	}

	public void setMatch(String m) {
		match = m;
	}

	public String getMatch() {
		return match;
	}

	/**
	 * Builds the copy through the public (Context) constructor, shares the loader and locator,
	 * replays every raw attribute through inject (so "${...}" bindings stay bindings) and clones
	 * the UPView children recursively.
	 */
	public UPView deepClone() {
		UPView v = null;
		Class c = getClass();
		try {
			Constructor ct = c.getConstructor(new Class[] { Context.class });
			v = (UPView) ct.newInstance(getContext());
			v.resourceLoader = resourceLoader;
			v.resourceLocator = resourceLocator;
			for (String k : params.keySet()) {
				v.inject(k, params.get(k));
			}
			for (UPView sv : subUPViews()) {
				v.addView(sv.deepClone());
			}
		} catch (Throwable e) {
			// Any failure, such as a subclass without a (Context) constructor or a failing setter,
			// returns null instead of a partial copy.
			v = null;
		}
		return v;
	}

	/**
	 * Unlike setVisible, this changes how much space the view takes (GONE measures as 0), so the
	 * whole tree is laid out again from the root.
	 */
	public void setGone(String gone) {
		if(parseBoolean(gone)){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		notifyLayout();
	}

	/**
	 * Walks every ancestor up to the top and keeps the last UPView found, so the result is the
	 * outermost UPView, or this view if none is above it.
	 */
	public UPView getRootUPView(){
		UPView retView = this;
		ViewParent vp = this;
		while(vp != null){
			if(vp instanceof UPView){
				retView = (UPView) vp;
			}
			vp = vp.getParent();
		}
		return retView;
	}
	
	/**
	 * Lays out again from the outermost UPView, since a change in one view can move its siblings
	 * and ancestors.
	 */
	public void notifyLayout(){
		UPView rvp = getRootUPView();
		if(rvp != null){
			rvp.layoutChildren();
		}
	}
	
	/**
	 * INVISIBLE keeps the view's space, so no relayout is needed here.
	 */
	public void setVisible(String v) {
		if(parseBoolean(v)){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.INVISIBLE);
		}		
	}

	public boolean isVisible(){
		return getVisibility() == View.VISIBLE;
	}
	
	// 计算当前UPView的显示宽度
	public float measureWidth() {
		// A GONE view takes no space; its parent's fill and wrap sums then skip it.
		if (getVisibility() == View.GONE) {
			return 0;
		}

		float width = 0;
		UPView svp = superUPView();
		ArrayList<UPView> vws = subUPViews();
		ArrayList<UPView> svps = svp == null ? null : svp.subUPViews();

		// Width from parent content width times widthWeight; e.g. parent content 300 and weight
		// 0.5 give 150. A root view keeps its current width.
		if (layoutParam.width == -2) { // 按比例占父视图内容宽度
			width = svp == null ? getWidth() : svp.measureContentWidth() * layoutParam.widthWeight;
		} else if (layoutParam.width == -1) { // 兄弟视图指定宽度之外的剩余宽度分配，不考虑margin
			if (svp == null) { // 如果是根视图，则为指定视图的宽度
				width = getWidth();
			} else if (svp.layoutParam.layout == 2 || svp.layoutParam.layout == 0) {
				width = svp.measureContentWidth() - layoutParam.margin.hspace();
			} else {
				// In a horizontal parent the width left after all non-fill siblings is split
				// between the fill siblings by weight.
				float pwidth = svp.measureContentWidth();
				float swidth = 0;
				float owidth = 0;
				float weight = 0;
				for (int i = 0; i < svps.size(); i++) {
					UPView psv = svps.get(i);
					if (psv.getVisibility() == View.GONE) {
						continue;
					}
					if (psv.layoutParam.width == -1) {
						weight += psv.layoutParam.widthWeight;
					} else {
						swidth += psv.measureBoxWidth();
					}
				}
				// Example: parent content 300, fixed siblings' boxes 100, own weight 1, weight sum
				// 2, margins 10: (300-100)*1=200, 200/2-10=90.
				owidth = (pwidth - swidth) * layoutParam.widthWeight;
				width = owidth / weight - layoutParam.margin.hspace();
			}
		} else if (layoutParam.width == -3) { // 包裹内容
			// Wrap content in frame or vertical layout: the widest child box sets the width. Fill
			// and proportional children are skipped because their width depends on this one.
			if (layoutParam.layout == 2 || layoutParam.layout == 0) {
				boolean needCheck = true;
				for (int i = 0; i < vws.size(); i++) {
					UPView vw = vws.get(i);
					// Skipping these is what avoids a measure loop between child and parent.
					if (vw.layoutParam.width == -1 || vw.layoutParam.width == -2) {
						continue;
					}
					float boxWidth = vw.measureBoxWidth();
					needCheck = false;
					if (boxWidth > width) {
						width = boxWidth;
					}
				}
				// Still true when no child could be measured, including when there are no children
				// at all; the width is then only the padding.
				if (needCheck) {
					Log.e("UPView", "宽度布局错误,出现循环依赖");
				}
				width += layoutParam.padding.hspace();
			} else {
				// Wrap content in horizontal layout: child box widths are summed, and fill or
				// proportional children are logged as a loop and left out.
				for (int i = 0; i < vws.size(); i++) {
					UPView vw = vws.get(i);
					if (vw.layoutParam.width == -1 || vw.layoutParam.width == -2) {
						Log.e("UPView", "宽度布局错误,出现循环依赖");
					} else {
						width += vw.measureBoxWidth();
					}
				}
				width += layoutParam.padding.hspace();
			}
		} else if (layoutParam.width == -4) { // 按高度比例
			// Width follows own height; e.g. height 100 with widthWeight 1.5 gives 150.
			width = measureHeight() * layoutParam.widthWeight;
		} else {
			width = layoutParam.width;
		}
		return width;
	}

	/**
	 * Returns a new list of direct children that are UPViews, in child order; other View children
	 * are left out of measuring and layout.
	 */
	public ArrayList<UPView> subUPViews() {
		int count = getChildCount();
		ArrayList<UPView> vs = new ArrayList<UPView>();
		for (int i = 0; i < count; i++) {
			View cv = getChildAt(i);
			if (cv instanceof UPView) {
				vs.add((UPView) cv);
			}
		}
		return vs;
	}

	// 计算当前UPView的显示高度
	public float measureHeight() {
		// Same rules as measureWidth on the vertical axis, with -5 in place of -4 for the value
		// taken from the other axis.
		if (getVisibility() == View.GONE) {
			return 0;
		}

		float height = 0;
		UPView svp = superUPView();
		ArrayList<UPView> vws = subUPViews();
		ArrayList<UPView> svps = svp == null ? null : svp.subUPViews();

		if (layoutParam.height == -2) { // 按比例占父视图内容高度
			height = svp == null ? getHeight() : svp.measureContentHeight() * layoutParam.heightWeight;
		} else if (layoutParam.height == -1) { // 兄弟视图指定高度之外的剩余高度分配，不考虑margin
			if (svp == null) { // 如果是根视图，则为指定视图的高度
				height = getHeight();
			} else if (svp.layoutParam.layout == 2 || svp.layoutParam.layout == 1) {
				height = svp.measureContentHeight() - layoutParam.margin.vspace();
			} else {
				float pheight = svp.measureContentHeight();
				float sheight = 0;
				float oheight = 0;
				float weight = 0;
				for (int i = 0; i < svps.size(); i++) {
					UPView psv = svps.get(i);
					if (psv.getVisibility() == View.GONE) {
						continue;
					}
					if (psv.layoutParam.height == -1) {
						weight += psv.layoutParam.heightWeight;
					} else {
						sheight += psv.measureBoxHeight();
					}
				}
				// Example: parent content 400, fixed siblings 100, own weight 1, sum 3, margins 0:
				// (400-100)*1/3 = 100.
				oheight = (pheight - sheight) * layoutParam.heightWeight;
				height = oheight / weight - layoutParam.margin.vspace();
			}
		} else if (layoutParam.height == -3) { // 包裹内容
			// Wrap content across the stacking axis uses the tallest child; along a vertical stack
			// the heights are summed below.
			if (layoutParam.layout == 2 || layoutParam.layout == 1) {
				boolean needCheck = true;
				for (int i = 0; i < vws.size(); i++) {
					UPView vw = vws.get(i);
					if (vw.layoutParam.height == -1 || vw.layoutParam.height == -2) {
						continue;
					}
					float boxHeight = vw.measureBoxHeight();
					needCheck = false;
					if (boxHeight > height) {
						height = boxHeight;
					}
				}
				if (needCheck) {
					Log.e("UPView", "高度布局错误,出现循环依赖");
				}
				height += layoutParam.padding.vspace();
			} else {
				for (int i = 0; i < vws.size(); i++) {
					UPView vw = vws.get(i);
					if (vw.layoutParam.height == -1 || vw.layoutParam.height == -2) {
						Log.e("UPView", "高度布局错误,出现循环依赖");
					} else {
						height += vw.measureBoxHeight();
					}
				}
				height += layoutParam.padding.vspace();
			}
			
		} else if (layoutParam.height == -5) { // 按宽度比例
			// Height follows own width; e.g. width 200 with heightWeight 0.5 gives 100.
			height = measureWidth() * layoutParam.heightWeight;
		} else {
			height = layoutParam.height;
		}
		return height;
	}

	// 当前UPView的内容宽度(整体宽度减去内距)
	public float measureContentWidth() {
		if (getVisibility() == View.GONE) {
			return 0;
		}
		// Content size is the size minus padding, the space a parent hands to its children.
		return measureWidth() - layoutParam.padding.hspace();
	}

	// 当前UPView的可显示内容高度
	public float measureContentHeight() {
		if (getVisibility() == View.GONE) {
			return 0;
		}
		return measureHeight() - layoutParam.padding.vspace();
	}

	// 当前UPView的实际占位宽度
	public float measureBoxWidth() {
		if (getVisibility() == View.GONE) {
			return 0;
		}
		// Box size adds the margins, the space a view takes inside its parent.
		return measureWidth() + layoutParam.margin.hspace();
	}

	// 当前UPView实际占位的高度
	public float measureBoxHeight() {
		if (getVisibility() == View.GONE) {
			return 0;
		}
		return measureHeight() + layoutParam.margin.vspace();
	}

	// 当前UPView的父UPView
	public UPView superUPView() {
		// Skips ancestors that are not UPViews, so a UPView wrapped in an ordinary layout still
		// finds its UPView parent.
		ViewParent parent = getParent();
		while (parent != null) {
			if (!(parent instanceof UPView)) {
				parent = parent.getParent();
			} else {
				break;
			}
		}
		return parent instanceof UPView ? (UPView) parent : null;
	}

	// gravity位: 1左 2上 4右 8下 0x10水平居中 0x20垂直居中 0x40填充
	public boolean isAlignLeft() {
		// Own gravity wins; right, horizontal centre or fill means not left.
		if ((layoutParam.gravity & 1) != 0) {
			return true;
		} else if ((layoutParam.gravity & 4) != 0 || (layoutParam.gravity & 0x10) != 0 || (layoutParam.gravity & 0x40) != 0) {
			return false;
		} else {
			// Without its own horizontal gravity the view follows the parent's contentGravity, and
			// left is the default when that is unset or there is no parent.
			UPView svp = superUPView();
			if (svp == null) {
				return true;
			}
			if ((svp.layoutParam.contentGravity & 1) != 0) {
				return true;
			} else if ((svp.layoutParam.contentGravity & 4) != 0 || (svp.layoutParam.contentGravity & 0x10) != 0 || (svp.layoutParam.contentGravity & 0x40) != 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Same rule as isAlignLeft on the vertical axis: top unless gravity says bottom, vertical
	 * centre or fill.
	 */
	public boolean isAlignTop() {
		if ((layoutParam.gravity & 2) != 0) {
			return true;
		} else if ((layoutParam.gravity & 8) != 0 || (layoutParam.gravity & 0x20) != 0 || (layoutParam.gravity & 0x40) != 0) {
			return false;
		} else {
			UPView svp = superUPView();
			if (svp == null) {
				return true;
			}
			if ((svp.layoutParam.contentGravity & 2) != 0) {
				return true;
			} else if ((svp.layoutParam.contentGravity & 8) != 0 || (svp.layoutParam.contentGravity & 0x20) != 0 || (svp.layoutParam.contentGravity & 0x40) != 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Unlike left, right is never the default: it needs the right bit on the view or on the
	 * parent's contentGravity.
	 */
	public boolean isAlignRight() {
		if ((layoutParam.gravity & 4) != 0) {
			return true;
		} else if ((layoutParam.gravity & 1) != 0 || (layoutParam.gravity & 0x10) != 0 || (layoutParam.gravity & 0x40) != 0) {
			return false;
		} else {
			UPView svp = superUPView();
			if (svp == null) {
				return false;
			}
			if ((svp.layoutParam.contentGravity & 4) != 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Bottom needs an explicit bit on the view or on the parent's contentGravity; the default is
	 * top.
	 */
	public boolean isAlignBottom() {
		if ((layoutParam.gravity & 8) != 0) {
			return true;
		} else if ((layoutParam.gravity & 2) != 0 || (layoutParam.gravity & 0x20) != 0 || (layoutParam.gravity & 0x40) != 0) {
			return false;
		} else {
			UPView svp = superUPView();
			if (svp == null) {
				return false;
			}
			if ((svp.layoutParam.contentGravity & 8) != 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Position and size of one child in its parent's coordinates, worked out in float and rounded
	 * down to int pixels when applied.
	 */
	private static class Frame {
		public float x;
		public float y;
		public float width;
		public float height;

		public Frame(float x, float y, float width, float height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		/**
		 * Sets the four edges directly, then recurses so the child's own children are placed in
		 * the same pass.
		 */
		public void layoutView(View v) {
			v.setLeft((int) x);
			v.setTop((int) y);
			v.setRight((int) (x + width));
			v.setBottom((int) (y + height));
			// Nested UPViews place their own children right after their bounds are set, since they
			// read getWidth and getHeight.
			if (v instanceof UPView) {
				((UPView) v).layoutChildren();
			}
		}

		@Override
		public Frame clone() {
			return new Frame(x, y, width, height);
		}
	}

	/**
	 * Each child is placed on its own inside the padding box; children may overlap.
	 */
	public void layoutChildrenByFrame() {
		float width = getWidth();
		float height = getHeight();
		float pwidth = width - layoutParam.padding.hspace();
		float pheight = height - layoutParam.padding.vspace();
		float tmpWidth = 0;
		float tmpHeight = 0;
		float tmpLeft = 0;
		float tmpTop = 0;
		ArrayList<UPView> vws = subUPViews();
		for (int i = 0; i < vws.size(); i++) {
			UPView vw = vws.get(i);
			tmpWidth = vw.measureWidth();
			tmpHeight = vw.measureHeight();
			if (vw.isAlignLeft()) { // 向左对齐
				tmpLeft = layoutParam.padding.left + vw.layoutParam.margin.left;
			} else if (vw.isAlignRight()) {
				tmpLeft = width - layoutParam.padding.right - vw.layoutParam.margin.right - tmpWidth;
			} else { // 水平居中
				// Centres the margin box in the content area; e.g. width 200, padding 10 each
				// side, child 50, no margins: 10 + (180-50)/2 = 75.
				tmpLeft = layoutParam.padding.left + (pwidth - tmpWidth - vw.layoutParam.margin.hspace()) / 2 + vw.layoutParam.margin.left;
			}
			if (vw.isAlignTop()) { // 向上对齐
				tmpTop = vw.layoutParam.margin.top + layoutParam.padding.top;
			} else if (vw.isAlignBottom()) {
				tmpTop = height - layoutParam.padding.bottom - vw.layoutParam.margin.bottom - tmpHeight;
			} else { // 垂直居中
				tmpTop = layoutParam.padding.top + (pheight - tmpHeight - vw.layoutParam.margin.vspace()) / 2 + vw.layoutParam.margin.top;
			}
			Frame f = new Frame(tmpLeft, tmpTop, tmpWidth, tmpHeight);
			f.layoutView(vw);
		}

	}

	/**
	 * Creates a new global page object, routes its populate into populatePageData through a
	 * Populate instance, exposes views by id on it, and only then calls the named entry function
	 * with it.
	 */
	public void runEntryJSFunction(String functionName) {
		// Not synchronized; the counter is only distinct while views are created from one thread.
		UPView_viewCount++;
		jsPageObjectName = "__upview_" + UPView_viewCount;
		String jsCode = jsPageObjectName + ".__populator";
		// Produces e.g.
		// "__upview_3={populate:function(data){__upview_3.__populator.populate(data);}}".
		jsCode = jsPageObjectName + "={populate:function(data){" + jsCode + ".populate(data);}}";
		jsPageObject = jsEngine.evaluate(jsCode);
		// Has to be set after the object exists; the script's populate resolves __populator only
		// when called.
		jsPageObject.setProperty("__populator", new Populate());
		// Runs after jsPageObject is assigned, because injectViewsToJSPageObject uses that field
		// to know this view is the page root.
		injectViewsToJSPageObject(jsPageObject, jsPageObjectName);
		// Calls e.g. "init(__upview_3)", so the entry function gets the page with its id-named
		// views.
		jsEngine.evaluate(functionName + "(" + jsPageObjectName + ")");
	}

	/**
	 * Parks the object in one shared global slot and returns the expression that reads it; a later
	 * call overwrites it.
	 */
	private String genGlobalName(NativeObject jsObject) {
		jsEngine.getWindowObject().setProperty("__temp__obj__", jsObject);
		return "window.__temp__obj__";
	}

	/**
	 * Stores the data, pushes each bound value into its attribute through inject, then passes the
	 * data down.
	 */
	public void populatePageData(NativeObject jsPageData) {
		this.jsPageData = jsPageData;
		for (String key : populateParams.keySet()) {
			String p = populateParams.get(key);
			Object v = getValueFromJSObject(this.jsPageData, p);
			// A binding whose path yields null leaves the attribute as it was.
			if (v != null) {
				inject(key, v.toString());
			}
		}
		// Passes the data on when the view has no src, or when it is a subclass; only a plain
		// UPView loaded from src stops here.
		if (src == null || !this.getClass().getSimpleName().equals("UPView")) { // src创建出来的组件，只能传递一层数据。无需再传下去
			ArrayList<UPView> vws = subUPViews();
			for (UPView v : vws) {
				v.populatePageData(jsPageData);
			}
		}
	}

	/**
	 * Evaluates "window.__temp__obj__.<path>" in the shared engine, e.g. path "user.name".
	 */
	protected Object getValueFromJSObject(NativeObject jsObject, String path) {
		String globalName = genGlobalName(jsObject);
		String code = globalName + "." + path;
		JSObject obj = jsEngine.evaluate(code);
		// Clears the shared slot afterwards, so callers that need it later must set it again.
		jsEngine.evaluate(globalName + "=null");
		return obj;
	}

	/**
	 * Puts every view with an id in this subtree onto the page object, named by that id.
	 */
	private void injectViewsToJSPageObject(JSObject jsroot, String jsname) {
		// Stops at a nested page root that has its own page object, so its views stay on its own
		// page and not the outer one.
		if (jsPageObject != null && jsPageObject != jsroot) {
			return;
		}
		ArrayList<UPView> uviews = subUPViews();
		// Views with duplicate ids overwrite each other; the last one visited wins.
		if (id != null) {
			jsroot.setProperty(id, this);
			if (src != null) {
			}
		}
		if (uviews != null) {
			for (UPView uv : uviews) {
				uv.injectViewsToJSPageObject(jsroot, jsname);
			}
		}
	}

	/**
	 * Expects the first UPView child to be a page root; its script object is returned unwrapped.
	 */
	public Object getPage() {
		ArrayList<UPView> uviews = subUPViews();
		if (uviews.size() > 0) {
			JSObject jsobj = uviews.get(0).jsPageObject;
			return jsobj.unwrap();
		} else {
			return null;
		}
	}

	/**
	 * Parses the text as a float, e.g. "0.5"; text that is not a number throws
	 * NumberFormatException.
	 */
	public void setAlphaRate(String rate) {
		setAlpha(Float.parseFloat(rate));
	}

	/**
	 * Handed to scripts as __populator so that page.populate(data) from a script reaches this
	 * view's populatePageData.
	 */
	public class Populate {
		public void populate(NativeObject pageData) {
			populatePageData(pageData);
		}
	}

	/**
	 * Two passes: the first stacks children top-down from the top padding and places each across
	 * the width; the second shifts the stack by contentGravity.
	 */
	private void layoutChildrenByVertical() {
		float width = getWidth();
		float height = getHeight();
		float pwidth = width - layoutParam.padding.hspace();
		float pheight = height - layoutParam.padding.vspace();
		float tmpTop = 0;
		ArrayList<UPView> vws = subUPViews();

		tmpTop = layoutParam.padding.top; // 起始y坐标
		ArrayList<Frame> frames = new ArrayList<Frame>();
		for (int i = 0; i < vws.size(); i++) {
			UPView vw = vws.get(i);
			float tmpWidth = vw.measureWidth();
			float tmpHeight = vw.measureHeight();
			Frame tmpFrame = new Frame(0, 0, tmpWidth, tmpHeight);
			tmpFrame.y = tmpTop + vw.layoutParam.margin.top;
			// After the loop tmpTop is the bottom of the last margin box, so the stack's used
			// height is tmpTop minus the top padding.
			tmpTop = tmpTop + tmpHeight + vw.layoutParam.margin.vspace();
			if (vw.isAlignLeft()) {
				tmpFrame.x = layoutParam.padding.left + vw.layoutParam.margin.left;
			} else if (vw.isAlignRight()) {
				tmpFrame.x = width - layoutParam.padding.right - vw.layoutParam.margin.right - tmpWidth;
			} else {
				tmpFrame.x = layoutParam.padding.left + (pwidth - tmpWidth - vw.layoutParam.margin.hspace()) / 2 + vw.layoutParam.margin.left;
			}
			frames.add(tmpFrame);
		}
		// Top gravity and no gravity place the frames exactly as stacked.
		if ((layoutParam.contentGravity & 2) != 0) { // 内容从上往下排列
			for (int i = 0; i < vws.size(); i++) {
				View vw = vws.get(i);
				Frame tmpFrame = frames.get(i);
				tmpFrame.layoutView(vw);
			}
		} else if ((layoutParam.contentGravity & 8) != 0) { // 内容从下往上排列
			// Shifts the whole stack down; e.g. height 400, no padding, children using 150: shift
			// 250, so the last child ends at 400.
			float dis = height - layoutParam.padding.bottom - tmpTop;
			for (int i = 0; i < vws.size(); i++) {
				UPView vw = vws.get(i);
				Frame tmpFrame = frames.get(i).clone();
				tmpFrame.y += dis;
				tmpFrame.layoutView(vw);
			}
		} else if ((layoutParam.contentGravity & 0x40) != 0 || (layoutParam.contentGravity & 0x20) != 0) { // 垂直居中

			// Fill is treated as centring here. Example: content 380, top padding 10, stack ending
			// at 110 (100 used): (380-110+10)/2 = 140.
			float dis = (pheight - tmpTop + layoutParam.padding.top) / 2;
			for (int i = 0; i < vws.size(); i++) {
				UPView vw = vws.get(i);
				Frame tmpFrame = frames.get(i).clone();
				tmpFrame.y += dis;
				tmpFrame.layoutView(vw);
			}

		} else {
			// No vertical contentGravity: the stack stays at the top.
			for (int i = 0; i < vws.size(); i++) {
				View vw = vws.get(i);
				Frame tmpFrame = frames.get(i);
				tmpFrame.layoutView(vw);
			}
		}
	}

	/**
	 * Mirror of the vertical layout: children go left to right from the left padding, are placed
	 * vertically one by one, then the row shifts by contentGravity.
	 */
	private void layoutChildrenByHorizontal() {
		float width = getWidth();
		float height = getHeight();
		float pwidth = width - layoutParam.padding.hspace();
		float pheight = height - layoutParam.padding.vspace();
		float tmpLeft = layoutParam.padding.left;
		ArrayList<UPView> vws = subUPViews();

		ArrayList<Frame> frames = new ArrayList<Frame>();
		for (int i = 0; i < vws.size(); i++) {
			UPView vw = vws.get(i);
			float tmpWidth = vw.measureWidth();
			float tmpHeight = vw.measureHeight();
			Frame tmpFrame = new Frame(0, 0, tmpWidth, tmpHeight);
			tmpFrame.x = tmpLeft + vw.layoutParam.margin.left;
			tmpLeft = tmpLeft + tmpWidth + vw.layoutParam.margin.hspace();
			if (vw.isAlignTop()) { // 向上对齐
				tmpFrame.y = layoutParam.padding.top + vw.layoutParam.margin.top;
			} else if (vw.isAlignBottom()) {
				tmpFrame.y = height - layoutParam.padding.bottom - vw.layoutParam.margin.bottom - tmpHeight;
			} else { // 垂直居中
				tmpFrame.y = layoutParam.padding.top + (pheight - tmpHeight - vw.layoutParam.margin.vspace()) / 2 + vw.layoutParam.margin.top;
			}
			frames.add(tmpFrame);
		}
		if ((layoutParam.contentGravity & 1) != 0) { // 内容从左往右排列
			for (int i = 0; i < vws.size(); i++) {
				View vw = vws.get(i);
				Frame tmpFrame = frames.get(i);
				tmpFrame.layoutView(vw);
			}
		} else if ((layoutParam.contentGravity & 4) != 0) { // 内容从右往左排列
			// Shifts the row right so its last margin box ends at the right padding.
			float dis = width - layoutParam.padding.right - tmpLeft;
			for (int i = 0; i < vws.size(); i++) {
				UPView vw = vws.get(i);
				Frame tmpFrame = frames.get(i).clone();
				tmpFrame.x += dis;
				tmpFrame.layoutView(vw);
			}
		} else if ((layoutParam.contentGravity & 0x40) != 0 || (layoutParam.contentGravity & 0x10) != 0) { // 水平居中
			// Splits the unused width evenly on both sides; fill is treated as centring.
			float dis = (pwidth - tmpLeft + layoutParam.padding.left) / 2;
			for (int i = 0; i < vws.size(); i++) {
				UPView vw = vws.get(i);
				Frame tmpFrame = frames.get(i).clone();
				tmpFrame.x += dis;
				tmpFrame.layoutView(vw);
			}

		} else {
			for (int i = 0; i < vws.size(); i++) {
				View vw = vws.get(i);
				Frame tmpFrame = frames.get(i);
				tmpFrame.layoutView(vw);
			}
		}
	}

	/**
	 * Ignores the bounds passed in and lays children out from this view's current width and
	 * height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Layout code 2 means frame and 0 means vertical; any other value is laid out horizontally.
	 */
	public void layoutChildren() {
		if (layoutParam.layout == 2) { // 帧布局(绝对/相对布局)
			layoutChildrenByFrame();
		} else if (layoutParam.layout == 0) { // 垂直布局
			layoutChildrenByVertical();
		} else { // 水平布局
			layoutChildrenByHorizontal();
		}
	}

	/**
	 * Null gives 0. Any value UPLayoutConstrain does not map to a special code (-6) is a number:
	 * "12px" becomes 12 px, while "8dp" and a bare "8" both go through DMViewUtil.dip2px.
	 */
	public static int parseSize(String size) {
		int n = 0;
		if (size != null) {
			n = UPLayoutConstrain.parse(size);
			// Text that is not a number here throws NumberFormatException to the caller.
			if (n == -6) { // 具体数值
				if (size.endsWith("px")) {
					n = Math.round(Float.parseFloat(size.substring(0, size.length() - 2)));
				} else if (size.endsWith("dp")) {
					n = DMViewUtil.dip2px(Float.parseFloat(size.substring(0, size.length() - 2)));
				} else {
					n = DMViewUtil.dip2px(Float.parseFloat(size));
				}
			}
		}
		return n;
	}

	/**
	 * Only the exact lowercase "true" is true; null, "TRUE" and "1" are false.
	 */
	public static boolean parseBoolean(String v) {
		return "true".equals(v);
	}

	/**
	 * Upper-cases first so lower-case hex digits are read the same; Color.parseColor throws for
	 * text it cannot read.
	 */
	public static int parseColor(String color) {
		if (color != null)
			color = color.toUpperCase();
		return Color.parseColor(color);
	}

	/**
	 * Main attribute entry point, used for parsed attributes, for clones and for resolved
	 * bindings. Names containing ':' are ignored entirely.
	 */
	public void inject(String name, String value) {
		if (name.indexOf(":") < 0) {
			// Once a name is bound, later plain values (such as those from populatePageData) are
			// applied but do not replace the recorded "${...}" value, so clones keep the binding.
			if (!populateParams.containsKey(name)) {
				// 如果参数是数据绑定的,则不考虑传递onPopulate过来的值,位置确保绑定的优先级;
				params.put(name, value);
			}
			// "${user.name}" records the path "user.name" and calls no setter until data arrives.
			if (value.startsWith("${") && value.endsWith("}")) {
				// 数据绑定
				populateParams.put(name, value.substring(2, value.length() - 1));
			} else {
				Class c = this.getClass();
				try {
					// "width" maps to setWidth(String); a missing setter or a throwing one only
					// prints a stack trace.
					String methodName = "set" + StringUtils.firstToUpper(name);
					Method m = c.getMethod(methodName, new Class[] { String.class });
					if (m != null) {
						m.setAccessible(true);
						m.invoke(this, value);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static JSEngine getJSEngine() {
		return jsEngine;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * Depth-first search, this view first and then children in order; g must not be null.
	 */
	public UPView findViewByGid(String g) {
		if (g.equals(gid)) {
			return this;
		}
		ArrayList<UPView> vws = subUPViews();
		for (int i = 0; i < vws.size(); i++) {
			UPView vw = vws.get(i);
			UPView uv = vw.findViewByGid(g);
			if (uv != null) {
				return uv;
			}
		}
		return null;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setLayout(String layout) {
		layoutParam.layout = UPLayout.parse(layout);
	}

	/**
	 * Takes "<size>" or "<size> <weight>" separated by whitespace, e.g. "100px 0.5" gives width
	 * 100 and widthWeight 0.5; a missing weight leaves the old one.
	 */
	public void setWidth(String width) {
		String[] whw = width.split("\\s+");
		if (whw != null && whw.length >= 1) {
			if (whw.length > 1) {
				layoutParam.widthWeight = Float.parseFloat(whw[1]);
			}
			layoutParam.width = parseSize(whw[0]);
		}
	}

	public void setHeight(String height) {
		String[] hhw = height.split("\\s+");
		if (hhw != null && hhw.length >= 1) {
			if (hhw.length > 1) {
				layoutParam.heightWeight = Float.parseFloat(hhw[1]);
			}
			layoutParam.height = parseSize(hhw[0]);
		}
	}

	public void setMargin(String margin) {
		layoutParam.margin.setTRBL(margin);
	}

	public void setMarginTop(String top) {
		layoutParam.margin.top = parseSize(top);
	}

	public void setMarginRight(String right) {
		layoutParam.margin.right = parseSize(right);
	}

	public void setMarginBottom(String bottom) {
		layoutParam.margin.bottom = parseSize(bottom);
	}

	public void setMarginLeft(String left) {
		layoutParam.margin.left = parseSize(left);
	}

	public void setPadding(String padding) {
		layoutParam.padding.setTRBL(padding);
	}

	public void setPaddingTop(String top) {
		layoutParam.padding.top = parseSize(top);

	}

	public void setPaddingRight(String right) {
		layoutParam.padding.right = parseSize(right);
	}

	public void setPaddingBottom(String bottom) {
		layoutParam.padding.bottom = parseSize(bottom);
	}

	public void setPaddingLeft(String left) {
		layoutParam.padding.left = parseSize(left);

	}

	public void setGravity(String gravity) {
		layoutParam.gravity = UPGravity.parse(gravity);
	}

	public void setContentGravity(String contentGravity) {
		layoutParam.contentGravity = UPGravity.parse(contentGravity);
	}

	/**
	 * Creates the listener once; it is never set with setOnClickListener, and dispatchTouchEvent
	 * calls it itself.
	 */
	private void registClickListener() {
		if (clickListener == null) {
			clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					trigerClick();
				}

			};
		}
	}

	/**
	 * The click script runs on every click; a second click within 500 ms also runs the
	 * double-click script. E.g. taps at 0 ms and 300 ms run onClick twice and onDoubleClick once.
	 */
	private void trigerClick() {
		if (jsOnClickMethod != null) {
			invokeJSMethod(jsOnClickMethod);
		}
		long now = System.currentTimeMillis();
		// lastClickTime starts at 0, so the very first click cannot count as a double click.
		if (now - lastClickTime < 500) {
			if (jsOnDoubleClickMethod != null) {
				invokeJSMethod(jsOnDoubleClickMethod);
			}
		}
		lastClickTime = now;
	}

	private String jsOnClickMethod;
	private String jsOnDoubleClickMethod;

	public void setOnClick(String jsMethodPath) {
		jsOnClickMethod = jsMethodPath;
		registClickListener();
	}

	public void setOnDoubleClick(String jsMethodPath) {
		jsOnDoubleClickMethod = jsMethodPath;
		registClickListener();
	}

	/**
	 * "this" stands for the whole data object; any other path is looked up inside it.
	 */
	private Object resolveValueFromPageData(String path) {
		if ("this".equals(path)) {
			return jsPageData;
		}
		return getValueFromJSObject(jsPageData, path);
	}

	/**
	 * Runs a handler path like "onSave" as "__upview_3.onSave()" on the nearest page root, after
	 * replacing ${...} parts.
	 */
	public void invokeJSMethod(String jsMethodPath) {
		String js = jsMethodPath;
		// A bare name gets "()" added; a path that already has arguments runs as given.
		if (js.indexOf("(") < 0) {
			js += "()";
		}
		// Needs this view or an ancestor to have run runEntryJSFunction.
		UPView rootUPView = findRootUPView();
		String jsPageObjectName = rootUPView.jsPageObjectName;
		js = resolveDataExpress(js);
		jsEngine.evaluate(jsPageObjectName + "." + js);
	}

	/**
	 * Replaces each "${path}" with a reference to the shared temporary slot, e.g.
	 * "show(${item.id})" becomes "show((window.__temp__obj__.item.id))".
	 */
	private String resolveDataExpress(String js) {

		boolean bound = false;
		while (js.indexOf("${") >= 0) {
			int st = js.indexOf("${");
			// Uses the first '}' in the whole string, so each pass handles the leftmost
			// expression.
			int ed = js.indexOf("}");
			if (st < 0 || ed < st) {
				break;
			}
			String path = js.substring(st + 2, ed);
			Object value = resolveValueFromPageData(path);
			if (value != null) {
				String ref = "this".equals(path) ? "window.__temp__obj__" : "window.__temp__obj__." + path;
				js = js.substring(0, st) + "(" + ref + ")" + js.substring(ed + 1);
				bound = true;
			} else {
				// A path that resolves to null stops the rewrite and leaves it and any later
				// ${...} in the text.
				break;
			}
		}
		// The lookups cleared the shared slot, so the data is parked there again for the
		// expression invokeJSMethod is about to run.
		if (bound) {
			genGlobalName(jsPageData);
		}
		return js;
	}

	/**
	 * Returns the text between the first "${" and the first "}", or null when there is no such
	 * pair.
	 */
	public String extractVarname(String js) {
		int st = js.indexOf("${");
		int ed = js.indexOf("}");
		if (st >= 0 && ed >= st) {
			return js.substring(st + 2, ed);
		}
		return null;
	}

	/**
	 * Walks up UPView parents to the nearest view with a page object.
	 */
	public UPView findRootUPView() {
		if (jsPageObject == null) {
			return superUPView().findRootUPView();
		}
		return this;
	}

	/**
	 * A value starting with '#' is a colour; any other value is a resource path loaded through the
	 * locator and loader, both of which must already be set.
	 */
	public void setBackground(String background) {
		if (background.startsWith("#")) { // 颜色
			backgroundColor = parseColor(background);
			setBackgroundColor(backgroundColor);
		} else { // 图片
			String filePath = resourceLocator.locateResource(background);
			// The callback may run later; its setBackground call takes a Drawable, so it goes to
			// View.setBackground and not back to this String method.
			resourceLoader.loadResource(filePath, new UPResourceCallback() {

				@Override
				public void callback(byte[] bytes) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
					setBackground(bmpDrawable);
				}

			});

		}
	}

	public void setBorderWidth(String width) {
		borderWidth = parseSize(width);
	}

	public void setBorderColor(String color) {
		borderColor = parseColor(color);
	}

	public void setBorderCorner(String color) {
		borderCorner = parseSize(color);
	}

	/**
	 * The same flag also sets ViewGroup clipping, so children are clipped to this view's bounds.
	 */
	public void setBorderClip(String clip) {
		borderClip = parseBoolean(clip);
		setClipChildren(borderClip);
	}

	/**
	 * 设置UPView状态(普通/按下/选中/不可用/焦点)
	 */
	public void setState(String state) {
		// Matched by substring, so "pressed checked" sets both flags.
		if (!TextUtils.isEmpty(state)) {
			if (state.contains("pressed")) {
				// A pressed-state view starts hidden and makes its parent clickable; the parent
				// shows it while a touch is down.
				View parent = (View) getParent();
				if (parent != null) {
					parent.setClickable(true);
				}
				setVisibility(View.INVISIBLE);
				this.state = this.state | STATE_PRESSED;
			}
			if (state.contains("checked")) {
				this.state = this.state | STATE_CHECKED;
			}
			if (state.contains("selected")) {
				this.state = this.state | STATE_SELECTED;
			}
			if (state.contains("enable")) {
				this.state = this.state | STATE_ENABLE;
			}
			if (state.contains("focused")) {
				this.state = this.state | STATE_FOCUSED;
			}
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * 显示state相同的childView的状态
	 * 
	 * @param show
	 *            是否显示
	 */
	private void showStateChildView(String path, boolean show) {
		// Only the presence of path is checked; the loop always looks at the pressed flag.
		if (!TextUtils.isEmpty(path)) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				if (childView instanceof UPView) {
					int state = ((UPView) childView).getState();
					// STATE_PRESSED is bit 1, so the masked value is exactly 1 when set.
					if ((state & STATE_PRESSED) == 1) {
						childView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Counts as a click only if the touch moved less than 10 px and lasted under 500 ms.
	 */
	private void triggerClickIfNeeded(MotionEvent event) {
		if (clickListener != null) {
			double dlt = Math.sqrt(Math.pow(touchDownX - event.getX(), 2) + Math.pow(touchDownY - event.getY(), 2));
			long time = System.currentTimeMillis() - touchDownTime;
			if (dlt < 10 && time < 500 && clickListener != null) {
				clickListener.onClick(UPView.this);
			}
		}
	}

	/**
	 * Watches every touch before the children see it, so pressed-state children and click
	 * detection work even when a child handles the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			touchDownTime = System.currentTimeMillis();
			showStateChildView("pressed", true);
			break;
		case MotionEvent.ACTION_UP:
			showStateChildView("pressed", false);
			triggerClickIfNeeded(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			showStateChildView("pressed", false);
			break;
		}
		// Always passes the event on, so children still get it.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The background and children are drawn inside the clip; the border stroke is drawn
	 * afterwards, outside the clip, so it is not cut off.
	 */
	@Override
	public void draw(Canvas canvas) {
		Path clipPath = getBorderPath();
		// save and restore are paired on borderClip, so the clip does not leak into later drawing.
		if (borderClip) {
			canvas.save();
		}
		if (borderClip && clipPath != null) {
			canvas.clipPath(clipPath);
		}
		if (backgroundColor != Color.TRANSPARENT) {
		}
		super.draw(canvas);
		if (borderClip) {
			canvas.restore();
		}
		// A border is drawn only when borderWidth is positive, because only then is a path
		// returned.
		if (clipPath != null) {
			Paint paint = new Paint();
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			canvas.drawPath(clipPath, paint);
		}
	}

	/**
	 * Rounded rectangle inset by half the stroke so the stroke stays inside the bounds. Example:
	 * width 4, corner 8, view 100 wide: inset 2, top edge from x=10 to x=90.
	 */
	protected Path getBorderPath() {
		if (borderWidth <= 0) {
			return null;
		}
		Path path = new Path();
		// The inset is rounded to whole pixels, e.g. width 3 gives 2.
		int borderWidth1 = Math.round(borderWidth / 2);
		int width = getWidth() - borderWidth1;
		int height = getHeight() - borderWidth1;
		int borderCorner1 = Math.round(borderCorner);
		// Traced clockwise from the end of the top-left corner, with one 90-degree arc per corner.
		path.moveTo(borderWidth1 + borderCorner1, borderWidth1);
		path.lineTo(width - borderCorner1, borderWidth1);
		path.arcTo(new RectF(width - 2 * borderCorner1, borderWidth1, width, 2 * borderCorner1 + borderWidth1), -90, 90);
		path.lineTo(width, height - borderCorner1);
		path.arcTo(new RectF(width - 2 * borderCorner1, height - 2 * borderCorner1, width, height), 0, 90);
		path.lineTo(borderWidth1 + borderCorner1, height);
		path.arcTo(new RectF(borderWidth1, height - 2 * borderCorner1, 2 * borderCorner1 + borderWidth1, height), 90, 90);
		path.lineTo(borderWidth1, borderWidth1 + borderCorner1);
		path.arcTo(new RectF(borderWidth1, borderWidth1, 2 * borderCorner1 + borderWidth1, borderCorner1 * 2 + borderWidth1), 180, 90);
		path.close();
		return path;
	}

	/**
	 * Loads a page with a UPPageViewLoader for the same URI.
	 */
	public static void loadView(String uri, final UPCallback<UPView> callback) {
		UPPageViewLoader loader = new UPPageViewLoader(uri);
		loadView(uri, loader,callback);
	}
	
	/**
	 * Parses the view tree from uri, resolving paths against the URI's context path under root
	 * "/", and hands the result to callback.
	 */
	public static void loadView(String uri, final UPResourceLoader rl, final UPCallback<UPView> callback) {
		UPViewParser parser = new UPViewParser();
		parser.setResourceLoader(rl);
		// Resolves uri against "/", so relative resources in the page resolve from its location.
		String contextPath = UPPathUtil.resolve("/", null, uri);
		parser.setContextPath(contextPath);
		parser.setRootPath("/");
		parser.setCallback(new UPCallback<UPView>() {
			@Override
			public void callback(UPView v) {
				callback.callback(v);
				// After the first result, a UPPageViewLoader is asked to check for an update and
				// may call the same callback again.
				if(v != null && rl instanceof UPPageViewLoader) {
					((UPPageViewLoader)rl).checkAndUpdate(callback);
				}
			}
		});
		parser.parse();
	}
}
