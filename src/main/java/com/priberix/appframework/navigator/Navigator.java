/*
 * Keeps a stack of page views inside one FrameLayout and moves between them by URL. Forward,
 * replace and jump first decode the URL, then apply registered redirects and listener vetoes, then
 * resolve a page class from the protocol. They reuse a cached instance or construct a new one,
 * push a PageHolder, and then either swap the views at once or post an animation. Backward paths
 * pick a target holder and pop the stack down to it, while a second flow stack marks holders that
 * popFlow and goWithClearPush return or clear to. The shared animation fields and interceptTouch
 * carry state from the posted runnable through performPageAnimation to its completion runnable,
 * and touches are blocked while a transition is in flight.
 */
package com.priberix.appframework.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.view.UPViewPage;
import com.priberix.appframework.view.XMLView;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.PageHolder;
import com.priberix.rn.PriberixRnPage;
import com.priberix.update.UpdateHelper;
import com.priberix.web.PriberixWebpage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every Navigator registers itself as the static instance in init, so getInstance returns the most
 * recently constructed one. The page, animation and redirect registries are static and shared by
 * all instances.
 */
public class Navigator extends FrameLayout {

    protected static Logger logger = new Logger(Navigator.class);

    /**
     * Overwritten by each constructor call through init; it stays null until the first Navigator
     * is created.
     */
    private static Navigator mInstance;

    /**
     * Keys are always lower-cased by registAppPage, and resolvePage lower-cases pageName before
     * the lookup, so matching ignores case.
     */
    private static HashMap<String, Class<? extends View>> pageRegistry = new HashMap<String, Class<? extends View>>();
    /**
     * Keys are the values accepted in the "animate" framework parameter. The literal "null" is not
     * a key: resolveAnimation treats it as "no animation".
     */
    private static HashMap<String, Class<? extends PageAnimate>> pageAnimationRegistry = new HashMap<String, Class<? extends PageAnimate>>();
    /**
     * Maps an exact decoded urlPath to a target URL. The rest of the request after urlPath is
     * appended to the target, with its separator rewritten.
     */
    private static HashMap<String, String> redirectRegistry = new HashMap<String, String>();

    /**
     * 页面堆栈
     */
    private ArrayList<PageHolder> pageStack = new ArrayList<PageHolder>();

    /**
     * Holders from pageStack marked by pushFlow, in marking order; index size-1 is the current
     * flow point. A holder is dropped from here when it leaves pageStack or becomes the top again
     * after a flow pop.
     */
    private ArrayList<PageHolder> pageFlowStack = new ArrayList<PageHolder>();

    /**
     * 页面缓存
     */
    private LruCache<Class, Page> pageCache = new LruCache<Class, Page>(12);

    private NavigatorListener navigatorListener;

    /**
     * Pending animation set by the posted runnable and consumed by performPageAnimation, which
     * moves it into pageAnimationRunning and clears this field.
     */
    private PageAnimate pageAnimation;
    /**
     * Set only while it is null, so when a new transition is posted before the last one completes,
     * the earlier leaving page stays the one animated out.
     */
    private Page pageAnimationFrom;
    private Page pageAnimationTo;
    /**
     * The animation in flight, kept so cancelCurrentAnimation can cancel it; the completion
     * runnable clears it.
     */
    private PageAnimate pageAnimationRunning;
    /**
     * One of the pageAnimationForwardConstant values; it decides the z-order, the lifecycle
     * callbacks and the stack cleanup on completion.
     */
    private int pageAnimationForward;

    /**
     * Holder being replaced by replace(). It stays on pageStack until the view swap finishes, then
     * it is cached, removed and reset to null.
     */
    PageHolder tempRemoved = null;
    /**
     * True from the moment an animation is posted until its completion runnable runs;
     * onInterceptTouchEvent swallows all touches while it is set.
     */
    private boolean interceptTouch = false;

    static {
        // register animation
        pageAnimationRegistry.put("pushleft", PageAnimatePushLeft.class);
        // pushleft and popright are also the defaults resolveAnimation falls back to for forward
        // and backward moves when the URL names no animation.
        pageAnimationRegistry.put("popright", PageAnimatePopRight.class);
        pageAnimationRegistry.put("pushtop", PageAnimatePushTop.class);
        pageAnimationRegistry.put("popbottom", PageAnimatePopBottom.class);
        pageAnimationRegistry.put("magicmove", PageAnimateMagicMove.class);
        pageAnimationRegistry.put("fadein", PageAnimateFadeIn.class);
        pageAnimationRegistry.put("fadeout", PageAnimateFadeOut.class);
    }

    /**
     * Forwards the rollup notification to the top page only; does nothing on an empty stack.
     */
    public void rollup() {
        Page topPage = getTopPage();
        if (topPage != null) {
            topPage.onRollup();
        }
    }

    public Navigator(Context context) {
        super(context);
        init();
    }

    public Navigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static HashMap<String, Class<? extends View>> getPageRegistry() {
        return pageRegistry;
    }

    public static HashMap<String, String> getRedirectRegistry() {
        return redirectRegistry;
    }

    /**
     * Publishing the instance here means a second Navigator replaces the first as the static
     * instance.
     */
    private void init() {
        mInstance = this;
        Logger.config(getContext());
    }

    public static Navigator getInstance() {
        return mInstance;
    }

    public NavigatorListener getNavigatorListener() {
        return navigatorListener;
    }

    public void setNavigatorListener(NavigatorListener navigatorListener) {
        this.navigatorListener = navigatorListener;
    }

    /**
     * create and initialize a page object for the specified url info
     * if cached page can be used, it will be reused
     * if a page can not be found for the url, return null instead
     */
    private PageHolder resolvePage(UrlInfo info, PageCallback callback) {

        String urlOrigin = info.urlOrigin;
        // Captured before the new page is created, so initPageArguments receives the page being
        // left, or null on an empty stack.
        Page prePage = this.getTopPage();

        Page pageInstance = null;
        PageHolder ph = null;

        // Resolution order is listener override first, then protocol. An unrecognised protocol
        // leaves pageClazz null and the method returns null.
        Class pageClazz = null;
        if (this.navigatorListener != null) {
            // ask for override
            pageClazz = navigatorListener.shouldOverridePageClass(urlOrigin);
        }

        // if none class hint for the url
        if (pageClazz == null) {
            if ("app".equals(info.protocol)) {
                // An "app" page is found by its lower-cased name in the registry first, falling
                // back to loading pageName as a fully qualified class name.
                pageClazz = pageRegistry.get(info.pageName.toLowerCase());
                // 判断是否存在regisPage，如果不存在，用反射cla
                if (pageClazz == null) {
                    try {
                        // initialize=false loads the class without running its static
                        // initialisers; they run later, when the constructor is invoked.
                        Class<?> reflectedClazz = Class.forName(info.pageName, false, Navigator.class.getClassLoader());
                        // A loaded class that is not a Page subclass is rejected the same way as a
                        // missing one, by returning null.
                        if (!Page.class.isAssignableFrom(reflectedClazz)) {
                            logger.debug("Cannot resolve Page for url:" + urlOrigin);
                            return ph;
                        }
                        pageClazz = reflectedClazz;

                    } catch (ClassNotFoundException CNFE) {
                        logger.debug("Cannot resolve Page for url:" + urlOrigin);
                        return ph;
                    }
                }
            } else if ("up".equals(info.protocol)) {
                pageClazz = UPViewPage.class;
            } else if ("http".equals(info.protocol) || "https".equals(info.protocol) || "file".equals(info.protocol)) {
                pageClazz = PriberixWebpage.class;
            } else if ("rn".equals(info.protocol)) {
                pageClazz = PriberixRnPage.class;
            }
        }

        if (pageClazz != null) {
            try {
                // find cachable page
                pageInstance = this.getResusePageInstance(pageClazz, urlOrigin);
                // Tracks whether the instance is reused, so onPageInit fires only for freshly
                // constructed pages.
                boolean earlierPage = true;

                if (pageInstance == null) {
                    // construct page
                    Constructor<? extends Page> cons = pageClazz.getConstructor(Context.class);
                    pageInstance = cons.newInstance(this.getContext());

                    earlierPage = false;

                } else {
                    // detach the reused page from its old parent
                    ViewParent vp = pageInstance.getParent();

                    if (vp != null) {
                        ViewGroup container = (ViewGroup) vp;
                        container.removeView(pageInstance);
                    }
                }

                // initialize page
                if (this.navigatorListener != null) {
                    this.navigatorListener.initPageArguments(prePage, pageInstance);
                }

                int pageWidth = this.getWidth();
                int pageHeight = this.getHeight();
                // Before the navigator's first layout its size is 0, e.g. when the first page is
                // pushed during startup, so the display size is used instead. On a 1080x1920
                // display the page is then measured at exactly 1080x1920.
                if (pageWidth <= 0 || pageHeight <= 0) {
                    DisplayMetrics dm = this.getResources().getDisplayMetrics();
                    pageWidth = dm.widthPixels;
                    pageHeight = dm.heightPixels;
                }

                // layout page
                pageInstance.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
                // Measuring and laying out here gives the page its final bounds while it is still
                // detached, before any animation or addView touches it.
                pageInstance.layout(0, 0, pageWidth, pageHeight);

                // assign navigator reference to specific pages
                if (pageInstance instanceof PageAware) {
                    // Only PageAware pages get a reference to this navigator.
                    pageInstance.setNavigator(this);
                }

                if (pageInstance instanceof XMLView) {
                    // XMLView pages get the URL query params pushed into their properties.
                    pageInstance.autoWareProperties(info.params);
                }

                // put new page to holder
                ph = this.prepareNewPage(pageInstance, info, callback);

                if (!earlierPage && (pageInstance instanceof PageLifeCircle)) {
                    // send init message to page
                    PageLifeCircle plc = (PageLifeCircle) pageInstance;
                    plc.onPageInit();
                }

            } catch (Throwable e) {
                // Any failure in construction, initialisation or layout ends up here, including
                // reflection wrappers whose real error is in getCause. The null result makes
                // callers report canNotForward.
                e.printStackTrace();

                Throwable cause = e.getCause();
                if (cause != null) {
                    cause.printStackTrace();
                    logger.debug(cause.toString());
                }
                logger.debug(e.toString());
                logger.debug("init page failed due to expection for url:" + urlOrigin);
                return null;
            }
        }

        return ph;
    }

    /**
     * Picks the animation from the "animate" framework parameter, or pushleft/popright by
     * direction. The string "null" returns no animation, so callers swap views directly. An
     * unregistered key gives a null class, and newInstance on it throws; that is rethrown as
     * RuntimeException, which every caller catches and reports through canNotForward.
     */
    private PageAnimate resolveAnimation(UrlInfo url, boolean forward) {

        // decide animate
        String animationKey = null;
        PageAnimate pam = null;

        if (url != null) {
            // When a UrlInfo is given, its frameworkParams map must be non-null.
            Map<String, String> pars = url.frameworkParams;
            animationKey = pars.get("animate");
        }
        if (animationKey == null) {
            animationKey = forward ? "pushleft" : "popright";
        }

        logger.debug("animateKey is:" + animationKey);
        if ("null".equals(animationKey)) {
            pam = null;
        } else {
            Class<? extends PageAnimate> pamClazz = pageAnimationRegistry.get(animationKey);
            try {
                // Each registered animation class needs a public no-argument constructor, and a
                // fresh instance is created per transition.
                pam = pamClazz.newInstance();
            } catch (Throwable t) {
                throw new RuntimeException("Can not resolve animation for key:" + animationKey);
            }
        }

        return pam;

    }

    /**
     * Marks the current top holder as a flow point for popFlow and goWithClearPush. It does
     * nothing on an empty stack and ignores a holder that is already marked.
     */
    public void pushFlow() {

        PageHolder ph = getTopPageHolder(0);
        logger.debug("pushFlow");
        if (ph != null) {
            if (!pageFlowStack.contains(ph)) {
                pageFlowStack.add(ph);
            }
        }
    }

    /**
     * Returns to the latest flow point. With no marker, backwardFromTo logs and returns without
     * changing anything.
     */
    public void popFlow(String timeLastBackParam) {
        cancelCurrentAnimation();
        PageHolder topPage = getTopPageHolder();
        PageHolder targetBackPage = getTopFlowPageHolder(0);
        this.backwardFromTo(topPage, targetBackPage, timeLastBackParam, null);
    }

    public void popFlow(String timeLastBackParam, Map<String, Object> contextsParams) {
        cancelCurrentAnimation();
        PageHolder topPage = getTopPageHolder();
        PageHolder targetBackPage = getTopFlowPageHolder(0);
        this.backwardFromTo(topPage, targetBackPage, timeLastBackParam, contextsParams);
    }

    public void goWithClearPush(String action) {
        goWithClearPush(action, null, null, null);
    }

    public void goWithClearPush(String action, Map<String, Object> contextsParams) {
        goWithClearPush(action, null, contextsParams, null);
    }

    public void goWithClearPush(String action, String url) {
        goWithClearPush(action, url, null, null);
    }

    public void goWithClearPush(String action, String url, Map<String, Object> contextsParams) {
        goWithClearPush(action, url, contextsParams, null);
    }

    public void goWithClearPush(String action, String url, PageCallback callback) {
        goWithClearPush(action, url, null, callback);
    }

    /**
     * "forward" and "replace" first pop every page above the latest flow point; the marker page
     * itself stays, and its mark is dropped because it becomes the top. They then navigate from
     * there. "backward" returns to the marker, and any other action does nothing. Without a
     * marker, forward and replace act on the current stack.
     */
    public void goWithClearPush(String action, String url, Map<String, Object> contextsParams, PageCallback callback) {

        if ("forward".equals(action)) {
            PageHolder clearPage = getTopFlowPageHolder(0);
            if (clearPage != null) {
                popPageFromStackTo(clearPage.pageInstance);
            }
            forward(url, callback, contextsParams);
        } else if ("backward".equals(action)) {
            popFlow(null, contextsParams);
        } else if ("replace".equals(action)) {
            PageHolder clearPage = getTopFlowPageHolder(0);
            if (clearPage != null) {
                popPageFromStackTo(clearPage.pageInstance);
            }
            replace(url, callback, contextsParams);
        }
    }

    /**
     * Level 0 is the latest flow point; a level beyond the number of markers gives null.
     */
    public View getTopFlowPage(int Level) {
        PageHolder target = getTopFlowPageHolder(Level);
        return target == null ? null : target.pageInstance;
    }

    public PageHolder getTopFlowPageHolder(int level) {
        // Counts from the top, so with 3 entries level 1 returns index 1 and level 3 returns null.
        return pageFlowStack.size() < level + 1 ? null : pageFlowStack.get(pageFlowStack.size() - level - 1);
    }

    public void forward(String url) {
        this.forward(url, null, null);
    }

    public void forward(String url, Map<String, Object> contextsParams) {
        this.forward(url, null, contextsParams);
    }

    public void forward(String url, PageCallback callback) {
        this.forward(url, callback, null);
    }

    /**
     * Copies the decoded URL data both into a new holder and onto the page itself, so stack code
     * reads the holder while the page reads its own fields.
     */
    private PageHolder prepareNewPage(Page pageObj, UrlInfo ui, PageCallback pageCallback) {
        logger.debug("prepare page : %s", pageObj == null ? null : pageObj.getClass());
        PageHolder ph = new PageHolder();
        ph.pageInstance = pageObj;
        ph.pageUrl = ui.url;
        ph.pageName = ui.pageName;
        ph.pageCallback = pageCallback;
        ph.pageParams = ui.params;
        ph.frameworkParams = ui.frameworkParams;
        ph.pageContextsParams = ui.pageContextParams;

        ph.proPos = ui.prePos;
        ph.prePageUrl = ui.prePageUrl;
        ph.pagePos = ui.pagePos;

        pageObj.setPageUrl(ui.url);
        pageObj.setPageName(ui.pageName);
        pageObj.setPageParams(ui.params);
        pageObj.setFrameworkParams(ui.frameworkParams);
        pageObj.setPageContextsParams(ui.pageContextParams);
        pageObj.setPageCallback(pageCallback);

        pageObj.setPrePageUrl(ui.prePageUrl);
        pageObj.setPagePos(ui.pagePos);
        pageObj.setPrepos(ui.prePos);

        // replaceStateUrl is refreshed only when params are non-empty. With null or empty params,
        // a reused page keeps whatever value it held before.
        if(pageObj.pageParams != null && pageObj.pageParams.size() > 0){
            String replaceStateUrl = pageObj.pageParams.get("replaceStateUrl");
            if(replaceStateUrl != null){
                pageObj.setReplaceStateUrl(replaceStateUrl);
            }else{
                pageObj.setReplaceStateUrl(null);
            }
        }

        return ph;
    }

    /**
     * True from the posting of a transition animation until its completion runnable; always false
     * for transitions that are not animated.
     */
    public boolean isPageAnimating() {
        return interceptTouch;
    }

    /**
     * A forward turns into a jump, which clears the whole stack, when "jump" is "true" in the
     * framework params or the listener allows caching for the URL.
     */
    private boolean isJumpEnable(UrlInfo currentUrl) {
        if (currentUrl != null) {
            String jumpValue = currentUrl.frameworkParams.get("jump");
            if (jumpValue != null && "true".equals(jumpValue)) {
                return true;
            }
            if (navigatorListener != null && navigatorListener.shouldCacheAppPage(currentUrl.url)) {
                return true;
            }
        }
        return false;
    }

    public void forward(String url, final PageCallback callback, Map<String, Object> contextsParams) {
        // getPixeJsUrl may return "pixie:stop" to cancel the request, a non-empty URL to
        // substitute, or an empty value to keep the original.
        String getPixeJsUrl = UpdateHelper.getPixeJsUrl(getContext(), url, contextsParams);
        if ("pixie:stop".equals(getPixeJsUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(getPixeJsUrl)) {
            url = getPixeJsUrl;
        }

        logger.debug("recive forward request url:%s", url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 根据外部设定是否允许跳转
        if (this.navigatorListener != null && !TextUtils.isEmpty(url) && url.startsWith("app://Native")) {
            if (!navigatorListener.shouldForwardTo(url, null)) {
                logger.debug("should not forward to '%s' according to navigatorListener: %s", url, navigatorListener.getClass());
                return;
            }
        }

        // Cancellation is posted to the UI thread, so it runs after this method's stack changes,
        // not before them.
        cancelCurrentAnimation();

        UrlInfo ui = UrlDecoder.decodeUrl(url);
        logger.debug("decode UrlInfo :\n%s", ui);

        // 跳转重定向处理
        if (redirectRegistry.containsKey(ui.urlPath)) {

            String redirectUrl = redirectRegistry.get(ui.urlPath);
            String params = url.substring(ui.urlPath.length());
            if (redirectUrl.contains("#") && redirectUrl.startsWith("http")) {
                String redirectUrlParams = redirectUrl.substring(redirectUrl.indexOf("#") + 1);
                // A remainder of length 1, such as a bare "?", is appended unchanged.
                if (params.length() > 1 && (params.startsWith("?") || params.startsWith(":"))) {
                    if (redirectUrlParams.contains(":")) {
                        params = "&" + params.substring(1);
                    } else {
                        params = ":" + params.substring(1);
                    }
                }
            } else {
                if (params.length() > 1 && (params.startsWith(":") || params.startsWith("?"))) {
                    if (redirectUrl.contains("?")) {
                        params = "&" + params.substring(1);
                    } else {
                        params = "?" + params.substring(1);
                    }
                }
            }
            String redirectedUrl = redirectUrl + params;
            ui = UrlDecoder.decodeUrl(redirectedUrl);
            logger.debug("redirect url '%s' to '%s'", url, redirectedUrl);
            url = redirectedUrl;
        }

        // Attaching the callback before the veto lets the listener see it in the UrlInfo.
        ui.callback = callback;
        // 根据外部设定是否允许跳转
        if (this.navigatorListener != null) {
            if (!navigatorListener.shouldForwardTo(url, ui)) {
                logger.debug("should not forward to '%s' according to navigatorListener: %s", url, navigatorListener.getClass());
                return;
            }
        }

        if (this.isJumpEnable(ui)) {
            // try jump
            logger.debug("try jump to '%s'", url);
            this.jump(url, callback, contextsParams);

        } else {
            // normal forward
            Page pageFrom = this.getTopPage();
            if (pageFrom != null) {
                ui.prePageUrl = pageFrom.pageUrl;
            }
            // Positions are 1-based: with 2 pages on the stack, the new page gets pagePos 3 and
            // prePos 2.
            ui.pagePos = pageStack.size() + 1;
            ui.prePos = pageStack.size();
            ui.pageContextParams = contextsParams;
            PageHolder ph = this.resolvePage(ui, callback);
            if (ph != null && ph.pageInstance != null) {

                // must under top page now
                final Page pageTo = ph.pageInstance;
                // Pushed before the lifecycle callbacks, so getTopPage already returns the new
                // page inside them.
                this.pageStack.add(ph);

                final PageAnimate anim;
                try {
                    anim = this.resolveAnimation(ui, true);
                } catch (Throwable t) {
                    logger.error("can not resolve animation for url '%s'", url);
                    if (this.navigatorListener != null) {
                        this.navigatorListener.canNotForward(url);
                    }
                    return;
                }

                // The "Will" callbacks always fire here. The "Did" callbacks fire either in the
                // else branch below or in the animation's completion runnable.
                if (pageFrom != null) {
                    if (pageFrom instanceof PageLifeCircle) {
                        final PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                        plcFrom.onPageWillForwardFromMe();
                        plcFrom.onPageWillBeHidden();
                    }
                }

                if (pageTo != null) {
                    if (pageTo instanceof PageLifeCircle) {
                        final PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                        plcTo.onPageWillForwardToMe();
                        plcTo.onPageWillBeShown();
                    }
                }

                if (this.navigatorListener != null) {
                    this.navigatorListener.onPageWillChangeTo(pageTo.getPageUrl());
                }

                // 动画
                if (pageFrom != null && pageTo != null && anim != null) {
                    // Animation state is written on the UI thread, and performPageAnimation(true)
                    // then attaches both pages and starts. Passing true makes the completion
                    // runnable also call onPageDidLoad on the new page.
                    ThreadUtils.postOnUIThread(new Runnable() {

                        @Override
                        public void run() {

                            pageAnimationForward = pageAnimationForwardConstant.forward;
                            pageAnimation = anim;
                            if (pageAnimationFrom == null) {
                                pageAnimationFrom = pageFrom;
                            }
                            pageAnimationTo = pageTo;
                            interceptTouch = true;

                            performPageAnimation(true);
                        }
                    });

                } else {

                    // Without an animation, every child is detached and only the new page is
                    // attached, so the old page leaves the tree at once.
                    removeAllViews();
                    addPageToTree(pageTo);

                    if (pageFrom != null) {
                        if (pageFrom instanceof PageLifeCircle) {
                            PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                            plcFrom.onPageDidForwardFromMe();
                            plcFrom.onPageDidHidden();
                        }
                    }

                    if (pageTo != null) {
                        if (pageTo instanceof PageLifeCircle) {
                            PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                            plcTo.onPageDidForwardToMe();
                            plcTo.onPageDidLoad();
                            plcTo.onPageDidShown();
                        }
                    }

                    if (this.navigatorListener != null) {
                        this.navigatorListener.onPageDidChangedTo(pageTo.getPageUrl());
                    }
                }
            } else {
                // can not resolve page
                logger.error("can not resolve page for url '%s'", url);
                if (this.navigatorListener != null) {
                    this.navigatorListener.canNotForward(url);
                }
            }
        }
    }

    public ArrayList<PageHolder> getPageStack() {
        return pageStack;
    }

    /**
     * Works like forward, but the current top holder is recorded in tempRemoved and taken off the
     * stack once the new page is shown, and the new page inherits the old page's positions. The
     * stack must be non-empty, because the current holder is read right after decoding.
     */
    public void replace(String url, final PageCallback callback, Map<String, Object> contextsParams) {
        String getPixeJsUrl = UpdateHelper.getPixeJsUrl(getContext(), url, contextsParams);
        if ("pixie:stop".equals(getPixeJsUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(getPixeJsUrl)) {
            url = getPixeJsUrl;
        }

        logger.debug("recive replace request url:%s", url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        cancelCurrentAnimation();
        UrlInfo ui = UrlDecoder.decodeUrl(url);
        PageHolder currPh = this.getTopPageHolder();
        Page currPage = currPh.pageInstance;
        logger.debug("decode UrlInfo :\n%s", ui);

        // 跳转重定向处理
        if (redirectRegistry.containsKey(ui.urlPath)) {

            String redirectUrl = redirectRegistry.get(ui.urlPath);
            String params = url.substring(ui.urlPath.length());
            if (redirectUrl.contains("#") && redirectUrl.startsWith("http")) {
                String redirectUrlParams = redirectUrl.substring(redirectUrl.indexOf("#") + 1);
                if (params.length() > 1 && (params.startsWith("?") || params.startsWith(":"))) {
                    if (redirectUrlParams.contains(":")) {
                        params = "&" + params.substring(1);
                    } else {
                        params = ":" + params.substring(1);
                    }
                }
            } else {
                if (params.length() > 1 && (params.startsWith(":") || params.startsWith("?"))) {
                    if (redirectUrl.contains("?")) {
                        params = "&" + params.substring(1);
                    } else {
                        params = "?" + params.substring(1);
                    }
                }
            }
            String redirectedUrl = redirectUrl + params;
            ui = UrlDecoder.decodeUrl(redirectedUrl);
            logger.debug("redirect url '%s' to '%s'", url, redirectedUrl);
            url = redirectedUrl;
        }

        ui.callback = callback;
        // 根据外部设定是否允许跳转
        if (this.navigatorListener != null) {
            if (!navigatorListener.shouldForwardTo(url, ui)) {
                logger.debug("should not forward to '%s' according to navigatorListener: %s", url,
                        navigatorListener.getClass());
                return;
            }
        }

        if (this.isJumpEnable(ui)) {
            // try jump
            logger.debug("try jump to '%s'", url);
            this.jump(url, callback, contextsParams);
        } else {
            ui.pageContextParams = contextsParams;
            ui.prePageUrl = currPage.pageUrl;

            // Stack-based defaults are overwritten by the current page's positions, so the
            // replacement takes the same slot. Replacing a page at pagePos 3, prePos 2 yields
            // pagePos 3, prePos 2 again.
            ui.pagePos = pageStack.size() + 1;
            ui.prePos = pageStack.size();
            if (currPage != null) {
                ui.prePos = currPage.prepos;
                ui.pagePos = currPage.pagePos;
            }

            // normal replace
            Page pageFrom = this.getTopPage();

            if (pageStack != null && pageStack.size() > 0) {
                // Recorded before the push, so it is the page being replaced and not the new one.
                this.tempRemoved = pageStack.get(pageStack.size() - 1);
            }
            ui.pageContextParams = contextsParams;
            PageHolder ph = this.resolvePage(ui, callback);
            if (ph != null && ph.pageInstance != null) {

                // must under top page now
                final Page pageTo = ph.pageInstance;
                // For a short time both the old and the new holder sit on the stack; the old one
                // is removed after the swap, here or in the animation's completion.
                pageStack.add(ph);
                if (pageTo != null) {
                    pageTo.setPageContextsParams(contextsParams);
                }

                final PageAnimate anim;
                try {
                    anim = this.resolveAnimation(ui, true);
                } catch (Throwable t) {
                    logger.error("can not resolve animation for url '%s'", url);
                    if (this.navigatorListener != null) {
                        this.navigatorListener.canNotForward(url);
                    }
                    return;
                }

                if (pageFrom != null) {
                    if (pageFrom instanceof PageLifeCircle) {
                        final PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                        plcFrom.onPageWillForwardFromMe();
                        plcFrom.onPageWillBeHidden();
                    }
                }

                if (pageTo != null) {
                    if (pageTo instanceof PageLifeCircle) {
                        final PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                        plcTo.onPageWillForwardToMe();
                        plcTo.onPageWillBeShown();
                    }
                }

                if (this.navigatorListener != null) {
                    this.navigatorListener.onPageWillChangeTo(pageTo.getPageUrl());
                }

                // 动画
                if (pageFrom != null && pageTo != null && anim != null) {
                    ThreadUtils.postOnUIThread(new Runnable() {

                        @Override
                        public void run() {

                            pageAnimationForward = pageAnimationForwardConstant.replace;
                            pageAnimation = anim;
                            if (pageAnimationFrom == null) {
                                pageAnimationFrom = pageFrom;
                            }
                            pageAnimationTo = pageTo;
                            interceptTouch = true;

                            performPageAnimation(true);
                        }
                    });

                } else {

                    removeAllViews();
                    addPageToTree(pageTo);
                    // 把replace时候的老页面缓存
                    if (tempRemoved != null) {
                        // The replaced page is cached or destroyed through putToCache before it is
                        // removed from the stack.
                        this.putToCache(tempRemoved.pageInstance);
                        // If the replaced holder was a flow point, the mark moves to the holder
                        // just below it. For [A, B(marked), N] with B replaced, A becomes the
                        // marker and the stack ends as [A, N].
                        if (pageFlowStack.contains(tempRemoved)) {
                            int index = pageStack.indexOf(tempRemoved);
                            if (index >= 1) {
                                PageHolder phFlow = pageStack.get(index - 1);
                                if (!pageFlowStack.contains(phFlow)) {
                                    pageFlowStack.add(phFlow);
                                }
                            }
                            pageFlowStack.remove(tempRemoved);
                        }
                        pageStack.remove(tempRemoved);
                    }
                    if (pageFrom != null) {
                        if (pageFrom instanceof PageLifeCircle) {
                            PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                            plcFrom.onPageDidForwardFromMe();
                            plcFrom.onPageDidHidden();
                        }
                    }

                    if (pageTo != null) {
                        if (pageTo instanceof PageLifeCircle) {
                            PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                            plcTo.onPageDidForwardToMe();
                            plcTo.onPageDidLoad();
                            plcTo.onPageDidShown();
                        }
                    }

                    if (this.navigatorListener != null) {
                        this.navigatorListener.onPageDidChangedTo(pageTo.getPageUrl());
                    }
                }
            } else {
                // can not resolve page
                logger.error("can not resolve page for url '%s'", url);
                if (this.navigatorListener != null) {
                    this.navigatorListener.canNotForward(url);
                }
            }
        }
    }

    /**
     * Every holder goes through putToCache, where it is cached or destroyed, before both stacks
     * are emptied. Since the cache holds one instance per class, the last page of each class put
     * here wins.
     */
    private void clearPageStacks() {
        for (PageHolder ph : pageStack) {
            Page page = ph.pageInstance;
            putToCache(page);
        }
        pageFlowStack.clear();
        pageStack.clear();
    }

    /**
     * The animation is resolved before the stacks are cleared, so a bad key leaves the stack
     * intact. pageFrom is captured before clearing so it can still be animated out and receive its
     * callbacks. Because clearing runs first, resolvePage may reuse an instance that was just
     * cached from the old stack.
     */
    private void jump(String url, final PageCallback callback, Map<String, Object> contextsParams) {
        this.cancelCurrentAnimation();
        final UrlInfo ui = UrlDecoder.decodeUrl(url);
        final Page pageFrom = this.getTopPage();
        final PageAnimate anim;
        try {
            anim = this.resolveAnimation(ui, true);
        } catch (Throwable t) {
            logger.error("can not resolve animation for jump url '%s'", url);
            if (this.navigatorListener != null) {
                this.navigatorListener.canNotForward(url);
            }
            return;
        }
        this.clearPageStacks();
        ui.pageContextParams = contextsParams;
        PageHolder ph = this.resolvePage(ui, callback);
        if (ph != null && ph.pageInstance != null) {
            // The stack is empty here, so the jumped-to page is always pagePos 1 with prePos 0.
            ph.pagePos = pageStack.size() + 1;
            ph.proPos = pageStack.size();
            ph.pageInstance.pagePos = pageStack.size() + 1;
            ph.pageInstance.prepos = pageStack.size();
            final Page pageTo = ph.pageInstance;
            this.pageStack.add(ph);
            if (pageFrom != null) {
                if (pageFrom instanceof PageLifeCircle) {
                    final PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                    plcFrom.onPageWillForwardFromMe();
                    plcFrom.onPageWillBeHidden();
                }
            }
            if (pageTo != null) {
                if (pageTo instanceof PageLifeCircle) {
                    final PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                    plcTo.onPageWillForwardToMe();
                    plcTo.onPageWillBeShown();
                }
            }
            if (this.navigatorListener != null) {
                this.navigatorListener.onPageWillChangeTo(pageTo.getPageUrl());
            }
            // 动画
            if (pageFrom != null && pageTo != null && anim != null) {
                ThreadUtils.postOnUIThread(new Runnable() {

                    @Override
                    public void run() {

                        pageAnimationForward = pageAnimationForwardConstant.jump;
                        pageAnimation = anim;
                        if (pageAnimationFrom == null) {
                            pageAnimationFrom = pageFrom;
                        }
                        pageAnimationTo = pageTo;
                        interceptTouch = true;

                        performPageAnimation(true);
                    }
                });

            } else {

                removeAllViews();
                addPageToTree(pageTo);

                if (pageFrom != null) {
                    if (pageFrom instanceof PageLifeCircle) {
                        PageLifeCircle plcFrom = (PageLifeCircle) pageFrom;
                        plcFrom.onPageDidForwardFromMe();
                        plcFrom.onPageDidHidden();
                    }
                }

                if (pageTo != null) {
                    if (pageTo instanceof PageLifeCircle) {
                        PageLifeCircle plcTo = (PageLifeCircle) pageTo;
                        plcTo.onPageDidForwardToMe();
                        plcTo.onPageDidLoad();
                        plcTo.onPageDidShown();
                    }
                }

                if (this.navigatorListener != null) {
                    this.navigatorListener.onPageDidChangedTo(pageTo.getPageUrl());
                }
            }
        } else {
            // can not resolve page
            logger.error("can not resolve page for url '%s'", url);
            if (this.navigatorListener != null) {
                this.navigatorListener.canNotForward(url);
            }
        }
    }

    private void removePageFromTree(View view) {
        this.removeView(view);
    }

    /**
     * A view that already has a parent is brought to front instead of being added again; this is
     * how performPageAnimation orders the two pages. Only a fresh attach takes full-size layout
     * params and triggers the list relayout.
     */
    private void addPageToTree(View view) {
        if (view == null)
            return;

        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            view.bringToFront();
        } else {
            this.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layoutLists(view);
        }
    }

    /** A list re-attached (a page come back to) marks its data changed and takes no touch until laid out again. */
    private static void layoutLists(View v) {
        if (v instanceof AbsListView) {
            v.requestLayout();
        }
        // The loop condition re-checks instanceof, so a non-group view stops after its own check.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            layoutLists(((ViewGroup) v).getChildAt(i));
        }
    }

    public void backward() {
        this.backward(null);
    }

    /**
     * Targets the page just below the top. With a single page the target is null, and
     * backwardFromTo logs and returns.
     */
    public void backward(String timeLastBackParam) {
        cancelCurrentAnimation();
        PageHolder topPage = this.getTopPageHolder();
        PageHolder nextPage = this.getTopPageHolder(1);
        this.backwardFromTo(topPage, nextPage, timeLastBackParam, null);
    }

    public void backward(String timeLastBackParam, Map<String, Object> contextsParams) {
        cancelCurrentAnimation();
        PageHolder topPage = this.getTopPageHolder();
        PageHolder nextPage = this.getTopPageHolder(1);
        this.backwardFromTo(topPage, nextPage, timeLastBackParam, contextsParams);
    }

    /**
     * Delivers decoded params to the top page's callback without navigating. The stack must be
     * non-empty.
     */
    public void callback(String callbackParam) {
        PageHolder topPage = this.getTopPageHolder();

        if (topPage.pageCallback != null) {
            UrlInfo ui = UrlDecoder.decodeParams(callbackParam);
            topPage.pageCallback.callback(ui.params);
        }
    }

    public void backward(int level, String timeLastBackParam) {
        this.backward(level, timeLastBackParam, null);
    }

    /**
     * level counts pages below the top: level 1 is the previous page, level 2 the one under it. A
     * level of 0 or less does nothing, and a level deeper than the stack only logs.
     */
    public void backward(int level, String timeLastBackParam, Map<String, Object> contextsParams) {
        if (level > 0) {
            PageHolder topPage = this.getTopPageHolder();
            PageHolder nextPage = this.getTopPageHolder(level);
            if (nextPage == null) {
                logger.debug("Navigator can not backward due to empty page stack");
            } else {
                logger.debug("Navigator will backward with return param :" + timeLastBackParam);
                this.backwardFromTo(topPage, nextPage, timeLastBackParam, contextsParams);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Every draw pass also calls performPageAnimation(false). Normally the posted runnable has
        // already consumed pageAnimation, so this does nothing; otherwise it starts the pending
        // animation with onEnqueue false.
        super.dispatchDraw(canvas);
        // trigger animation
        performPageAnimation(false);
    }

    /**
     * Snapshots the current children, attaches both pages in the right z-order and starts the
     * animation. The completion runnable removes the snapshot and the leaving page, fires the
     * "Did" callbacks and finishes the stack work for back and replace. onEnqueue decides whether
     * the arriving page also gets onPageDidLoad.
     */
    private synchronized void performPageAnimation(boolean onEnqueue) {

        if (pageAnimation != null) {

            interceptTouch = true;

            // The snapshot is taken before the two pages are attached, so it holds the views that
            // were on screen when the animation started.
            final List<View> childs = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                childs.add(getChildAt(i));
            }

            if (this.pageAnimationForward == pageAnimationForwardConstant.forward
                    || this.pageAnimationForward == pageAnimationForwardConstant.replace
                    || this.pageAnimationForward == pageAnimationForwardConstant.jump) {
                // 前跳
                addPageToTree(pageAnimationFrom);
                addPageToTree(pageAnimationTo);
            } else {
                // 反跳
                addPageToTree(pageAnimationTo);
                addPageToTree(pageAnimationFrom);
            }

            pageAnimation.animate(pageAnimationFrom, pageAnimationTo, new Runnable() {

                @Override
                public void run() {

                    interceptTouch = false;

                    // A child removed while it still holds an animation stays attached until a later draw: the
                    // leaving page drops its own first, so that its views are detached now, not attached twice on return.
                    pageAnimationFrom.clearAnimation();
                    for (View child : childs) {
                        removeView(child);
                    }

                    removePageFromTree(pageAnimationFrom);

                    // The arriving page is notified first, then the leaving page, then the
                    // listener. In a forward, replace or jump this matches the animated order; the
                    // non-animated backward path notifies the arriving page first as well.
                    if (pageAnimationTo != null && pageAnimationTo instanceof PageLifeCircle) {
                        if (pageAnimationForward == pageAnimationForwardConstant.forward
                                || pageAnimationForward == pageAnimationForwardConstant.replace
                                || pageAnimationForward == pageAnimationForwardConstant.jump) {

                            pageAnimationTo.onPageDidForwardToMe();
                        } else {
                            pageAnimationTo.onPageDidBackwardToMe();
                        }
                        if (onEnqueue) {
                            pageAnimationTo.onPageDidLoad();
                        }
                        pageAnimationTo.onPageDidShown();
                    }

                    if (pageAnimationFrom != null && pageAnimationFrom instanceof PageLifeCircle) {
                        if (pageAnimationForward == pageAnimationForwardConstant.forward
                                || pageAnimationForward == pageAnimationForwardConstant.replace
                                || pageAnimationForward == pageAnimationForwardConstant.jump) {

                            pageAnimationFrom.onPageDidForwardFromMe();
                        } else {
                            pageAnimationFrom.onPageDidBackwardFromMe();
                        }
                        pageAnimationFrom.onPageDidHidden();
                    }

                    if (navigatorListener != null && pageAnimationTo != null) {
                        navigatorListener.onPageDidChangedTo(pageAnimationTo.getPageUrl());
                    }

                    // For a back move the stack is popped only now, so while the animation runs
                    // the leaving page is still the stack top.
                    if (pageAnimationForward == pageAnimationForwardConstant.back) {
                        popPageFromStackTo(pageAnimationTo);
                    }

                    // Pages returned to by back get pageReload after the stack is trimmed to them.
                    if ((pageAnimationTo != null && pageAnimationTo instanceof PageLifeCircle) && pageAnimationForward == pageAnimationForwardConstant.back) {
                        pageAnimationTo.pageReload();
                    }

                    // Replace cleanup matches the non-animated branch of replace: cache the old
                    // page, move its flow mark down, and remove it from the stack.
                    if (pageAnimationForward == pageAnimationForwardConstant.replace && tempRemoved != null) {
                        putToCache(tempRemoved.pageInstance);
                        if (pageFlowStack.contains(tempRemoved)) {
                            int index = pageStack.indexOf(tempRemoved);
                            if (index >= 1) {
                                PageHolder phFlow = pageStack.get(index - 1);
                                if (!pageFlowStack.contains(phFlow)) {
                                    pageFlowStack.add(phFlow);
                                }
                            }
                            pageFlowStack.remove(tempRemoved);
                        }
                        pageStack.remove(tempRemoved);
                    }

                    // Clearing these lets the next transition capture its own leaving page,
                    // because pageAnimationFrom is assigned only while it is null.
                    tempRemoved = null;
                    pageAnimationFrom = null;
                    pageAnimationTo = null;
                    pageAnimationRunning = null;

                    logger.debug("FINISH PAGE ANIMATION");
                }
            });
            // Stored so cancelCurrentAnimation can reach it. Clearing pageAnimation keeps
            // dispatchDraw from starting the same animation again.
            this.pageAnimationRunning = pageAnimation;
            this.pageAnimation = null;
        }

    }

    /**
     * Posted to the UI thread, so the cancel runs after the caller's own work. It only cancels the
     * in-flight object and drops the reference; the completion-side cleanup is left to the
     * animation.
     */
    private void cancelCurrentAnimation() {
        ThreadUtils.postOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (pageAnimationRunning != null) {
                    pageAnimationRunning.cancel();
                    pageAnimationRunning = null;
                }
            }
        });
    }

    /**
     * Decodes the return param string into a UrlInfo. Its params go to the leaving page's callback
     * and its framework params choose the animation. If the target has a replaceStateUrl, the
     * target is first replaced at its stack index by a freshly resolved page. isFirstIn then makes
     * that page receive onPageDidLoad.
     */
    private void backwardFromTo(PageHolder cphFrom, PageHolder cphTo, String timeLastBackParam, Map<String, Object> contextsParams) {
        logger.debug("backwardFromTo");
        if (cphTo == null) {
            logger.error("can not backward anymore");
            return;
        }

        UrlInfo ui = UrlDecoder.decodeParams(timeLastBackParam);

        final boolean isFirstIn;
        String replaceStateUrl = cphTo.pageInstance.getReplaceStateUrl();
        if (!TextUtils.isEmpty(replaceStateUrl)) {
            isFirstIn = true;
            String url = UpdateHelper.getPixeJsUrl(getContext(), replaceStateUrl, contextsParams);
            if ("pixie:stop".equals(url)) {
                return;
            }
            // A decode of the substituted URL, or of the original when getPixeJsUrl returned
            // nothing; a null result falls back to an empty UrlInfo.
            ui = UrlDecoder.decodeUrl(TextUtils.isEmpty(url) ? replaceStateUrl : url);
            if (ui == null) {
                ui = new UrlInfo();
            }

            // The fresh page keeps the position of the page it replaces.
            ui.pagePos = cphTo.pagePos;
            PageHolder ph = this.resolvePage(ui, cphTo.pageCallback);
            if (ph == null || ph.pageInstance == null) {
                // can not resolve page
                logger.error("can not resolve page for url '%s'", ui.url);
                if (this.navigatorListener != null) {
                    this.navigatorListener.canNotForward(ui.url);
                }
                return;
            }
            // must under top page now
            int index = pageStack.indexOf(cphTo);

            if (pageFlowStack.contains(cphTo)) {
                pageFlowStack.remove(cphTo);
            }
            pageStack.remove(index);
            pageStack.add(index, ph);
            cphTo = ph;
        } else {
            isFirstIn = false;
        }

        cphTo.pageContextsParams = contextsParams;
        cphTo.pageInstance.setPageContextsParams(contextsParams);

        // Records where the user came from: returning from pagePos 4 to a page sets that page's
        // prePos to 4.
        cphTo.setProPos(cphFrom.pagePos);
        cphTo.setPrePageUrl(cphFrom.pageUrl);

        final Page tmpFrom = cphFrom.pageInstance;
        final Page tmpTo = cphTo.pageInstance;

        final PageAnimate anim;
        try {
            anim = this.resolveAnimation(ui, false);
        } catch (Throwable t) {
            logger.error("can not resolve animation for backward");
            if (this.navigatorListener != null) {
                this.navigatorListener.canNotForward(ui.url);
            }
            return;
        }

        // The leaving page's callback fires only when the return string carried at least one
        // param, and before any lifecycle callback.
        if (tmpFrom != null && cphFrom.pageCallback != null && ui != null && ui.params != null && ui.params.size() > 0) {
            // do callback
            cphFrom.pageCallback.callback(ui.params);
        }

        // Backward notifies the arriving page before the leaving one, the reverse of forward.
        if (tmpTo != null) {
            if (tmpTo instanceof PageLifeCircle) {
                PageLifeCircle plcTo = (PageLifeCircle) tmpTo;
                plcTo.onPageWillBackwardToMe();
                plcTo.onPageWillBeShown();
            }
        }

        if (tmpFrom != null) {
            if (tmpFrom instanceof PageLifeCircle) {
                PageLifeCircle plcFrom = (PageLifeCircle) tmpFrom;
                plcFrom.onPageWillBackwardFromMe();
                plcFrom.onPageWillBeHidden();
            }
        }

        if (this.navigatorListener != null) {
            this.navigatorListener.onPageWillChangeTo(tmpTo.getPageUrl());
        }

        // 动画
        if (tmpFrom != null && tmpTo != null && anim != null) {
            ThreadUtils.postOnUIThread(new Runnable() {

                @Override
                public void run() {

                    pageAnimationForward = pageAnimationForwardConstant.back;
                    pageAnimation = anim;
                    if (pageAnimationFrom == null) {
                        pageAnimationFrom = tmpFrom;
                    }
                    pageAnimationTo = tmpTo;
                    interceptTouch = true;

                    // isFirstIn is passed as onEnqueue, so only a page rebuilt from
                    // replaceStateUrl gets onPageDidLoad after the animation.
                    performPageAnimation(isFirstIn);
                }
            });

        } else {

            removeAllViews();
            addPageToTree(cphTo.pageInstance);

            if (tmpTo != null) {
                if (tmpTo instanceof PageLifeCircle) {
                    PageLifeCircle plcTo = (PageLifeCircle) tmpTo;
                    plcTo.onPageDidBackwardToMe();
                    plcTo.onPageDidShown();
                }
            }

            if (tmpFrom != null) {
                if (tmpFrom instanceof PageLifeCircle) {
                    PageLifeCircle plcFrom = (PageLifeCircle) tmpFrom;
                    plcFrom.onPageDidBackwardFromMe();
                    if (isFirstIn) {
                        cphTo.pageInstance.onPageDidLoad();
                    }
                    plcFrom.onPageDidHidden();
                }
            }

            if (this.navigatorListener != null) {
                this.navigatorListener.onPageDidChangedTo(tmpTo.getPageUrl());
            }

            // Pops every holder above the target, caching or destroying it, then reloads the
            // target page.
            this.popPageFromStackTo(cphTo.pageInstance);
            if (tmpTo != null) {
                tmpTo.pageReload();
            }
        }
    }

    /**
     * 清除堆栈到以前指定页面
     */
    public void clearStackFromTopToPage(Class clazz) {

        // Pops until the top page's class equals clazz exactly; a subclass does not match. If no
        // page of that class is on the stack, the stack is emptied.
        while (this.pageStack.size() > 0 && this.getTopPage().getClass().equals(clazz) == false) {
            PageHolder ph = pageStack.remove(this.pageStack.size() - 1);
            putToCache(ph.pageInstance);
            // autoPopFlowIfMatch removes the holder only when it is the latest flow point; the
            // contains check that follows removes it from any position.
            autoPopFlowIfMatch(ph);
            if (this.pageFlowStack.contains(ph)) {
                this.pageFlowStack.remove(ph);
            }
        }

        // The page stopped at loses its own flow mark, the same as in popPageFromStackTo.
        if (this.getTopPage() != null && this.getTopPage().getClass().equals(clazz) && this.pageFlowStack.contains(getTopPageHolder())) {
            this.pageFlowStack.remove(this.getTopPageHolder());
        }
    }

    /**
     * 清除堆栈到以前指定页面
     */
    private void popPageFromStackTo(View page) {

        // Compares by identity. Passing a page that is not on the stack empties the whole stack.
        while (this.getTopPage() != page && this.pageStack.size() > 0) {
            PageHolder ph = pageStack.remove(this.pageStack.size() - 1);
            putToCache(ph.pageInstance);
            autoPopFlowIfMatch(ph);
            if (this.pageFlowStack.contains(ph)) {
                this.pageFlowStack.remove(ph);
            }
        }
        if (this.getTopPage() == page && this.pageFlowStack.contains(getTopPageHolder())) {
            this.pageFlowStack.remove(this.getTopPageHolder());
        }
    }

    private void autoPopFlowIfMatch(PageHolder ph) {
        if (pageFlowStack.size() != 0 && pageFlowStack.get(pageFlowStack.size() - 1) == ph) {
            this.pageFlowStack.remove(pageFlowStack.size() - 1);
        }
    }

    /**
     * 缓存page，不可缓存的page调用销毁生命周期函数
     */
    private void putToCache(Page pageVict) {
        // UPViewPage pages are never cached and are always destroyed. Other pages are destroyed
        // when the listener declines caching for their URL, and cached otherwise, including when
        // no listener is set. A put for an already cached class, or an eviction past 12 entries,
        // drops the older instance without onPageDestroy, because LruCache's default entryRemoved
        // does nothing.
        if ((pageVict instanceof UPViewPage)) {

            if (pageVict instanceof PageLifeCircle) {
                PageLifeCircle plc = (PageLifeCircle) pageVict;
                plc.onPageDestroy();
            }

        } else if (navigatorListener != null && !navigatorListener.shouldCacheAppPage(pageVict.getPageUrl())) {

            if (pageVict instanceof PageLifeCircle) {
                PageLifeCircle plcFrom = (PageLifeCircle) pageVict;
                plcFrom.onPageDestroy();
            }
        } else {
            pageCache.put(pageVict.getClass(), pageVict);
        }
    }

    /**
     * Returns null when the listener declines caching for the URL. Otherwise it takes the cached
     * instance for the class and removes it, so one instance is never handed out twice.
     */
    private Page getResusePageInstance(Class pageClazz, String url) {
        Page pageInstance = null;

        if (navigatorListener != null && !navigatorListener.shouldCacheAppPage(url)) {

        } else {

            pageInstance = pageCache.get(pageClazz);
            if (pageInstance != null) {
                // 复用完毕，立刻remove cache
                pageCache.remove(pageClazz);
            }
        }
        return pageInstance;
    }

    public Page getTopPage() {
        return getTopPage(0);
    }

    public Page getTopPage(int level) {
        PageHolder target = getTopPageHolder(level);
        return target == null ? null : target.pageInstance;
    }

    public PageHolder getTopPageHolder() {
        return getTopPageHolder(0);
    }

    public PageHolder getTopPageHolder(int level) {
        return pageStack.size() < level + 1 ? null : pageStack.get(pageStack.size() - level - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a transition animates, every touch stops at the navigator and never reaches the
        // pages.
        if (interceptTouch) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * The key is lower-cased, and registering a name again replaces the earlier class.
     */
    public static void registAppPage(String pageName, Class<? extends View> pageClazz) {
        pageRegistry.put(pageName.toLowerCase(), pageClazz);
    }

    /**
     * Uses the lower-cased simple name, so HomePage registers as "homepage" and matches an app URL
     * naming "HomePage" in any case.
     */
    public static void registAppPage(Class<? extends View> pageClazz) {
        pageRegistry.put(pageClazz.getSimpleName().toLowerCase(), pageClazz);
    }

    /**
     * Keys must equal the decoded urlPath exactly; a later registration for the same key wins.
     */
    public static void registRedirect(String fromUrl, String toUrl) {
        redirectRegistry.put(fromUrl, toUrl);
    }

    public static void registRedirect(Map redirects) {
        redirectRegistry.putAll(redirects);
    }

    /**
     * forward, replace and jump share the forward z-order and callbacks; only back pops the stack
     * when its animation completes.
     */
    interface pageAnimationForwardConstant {
        int forward = 0;
        int back = 1;
        int jump = 2;
        int replace = 3;
    }

    /**
     * shouldForwardTo can be asked twice for one request, once with null info. shouldCacheAppPage
     * also drives jumps: returning true for a URL makes every forward to it clear the whole stack.
     */
    public interface NavigatorListener {

        public abstract void canNotForward(String url);

        public abstract void onPageWillChangeTo(String url);

        public abstract void onPageDidChangedTo(String url);

        // 是否可以前跳
        public abstract boolean shouldForwardTo(String url, UrlInfo ui);

        // 是否要覆写目标页面的class
        public abstract Class shouldOverridePageClass(String url);

        // 初始化目标页面的参数
        public abstract void initPageArguments(View prePage, View newPage);

        /*
         * 控制是否需要放到缓存中
         */
        public abstract boolean shouldCacheAppPage(String url);
    }

    /**
     * Redeclares the PageCallback method with the same signature, so an implementation can be
     * passed wherever a PageCallback is expected.
     */
    public interface Callback extends PageCallback {
        public abstract void callback(Map<String, String> returnParams);
    }
}
