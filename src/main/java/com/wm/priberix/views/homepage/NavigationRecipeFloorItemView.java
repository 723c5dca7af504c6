/*
 * Renders one recipe card in a two-column home feed and passes its touch gestures to callbacks set
 * by the caller. The constructor inflates the layout, binds the child views, sizes the cover from
 * the screen width and wires every listener. setData then fills the card from a
 * WareDetailRecipeItemBean and keeps it in recipeItem, which the tap handler later reads. A tap
 * reports the detail URL to the item callback and opens it. A long press reports this view and
 * shows the press overlay, and that overlay's not-like button hides it and calls the not-like
 * callback. A guide overlay is shown on tap until it is dismissed once, after which a stored
 * preference keeps it hidden.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

public class NavigationRecipeFloorItemView extends RelativeLayout {

    /**
     * Receives the detail URL, cook id and cook name on a tap. It is called without a null check,
     * so setItemClickListener must run before the card can be tapped.
     */
    private ItemClickListener itemClickListener;
    /**
     * 不感兴趣接口
     **/
    private NotLikeClickListener notLikeListener;
    /**
     * 长按接口
     **/
    private ItemLongClickListener longClickListener;
    /**
     * Recipe from the most recent non-null setData call, read by the tap and long-press handlers.
     * It stays null until setData first receives a recipe.
     */
    private WareDetailRecipeItemBean recipeItem;

    @BindView(R.id.recipeIcon)
    GAImageView recipeIcon;
    @BindView(R.id.recipeTitle)
    TextView recipeTitle;
    @BindView(R.id.recipeTitleTip)
    TextView recipeTitleTip;
    @BindView(R.id.cookDifficulty)
    TextView cookDifficulty;
    @BindView(R.id.cookTime)
    TextView cookTime;
    @BindView(R.id.recipeDescDivide)
    TextView recipeDescDivide;
    @BindView(R.id.dishNum)
    TextView dishNum;
    @BindView(R.id.dishNumLL)
    LinearLayout dishNumLL;
    @BindView(R.id.recipeContiner)
    RelativeLayout recipeContiner;
    @BindView(R.id.recipeDescLl)
    LinearLayout recipeDescLl;
    @BindView(R.id.mRecipePress)
    NavigationPressView mRecipePress;
    @BindView(R.id.mRecipeYinDao)
    NavigationPressView mRecipeYinDao;
    /**
     * Cover width in pixels: half of the screen width after removing 30dp. For example, a 1080px
     * screen at density 3 gives (1080 − 90) / 2 = 495.
     */
    private int itemWidth;
    /**
     * Cover height derived from itemWidth at a 114:174 ratio. For a width of 495 this is 114 × 495
     * / 174 = 324.3, truncated to 324.
     */
    private int itemHeight;

    public NavigationRecipeFloorItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_navigation_recipe_layout, this);
        // Binding must follow inflate so that the child views exist when their ids are looked up.
        // The layout is inflated into this view, so the view serves as both binding target and
        // search root.
        ButterKnife.bind(this, this);
        itemWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        itemHeight = scaleByRatio(174, 114, itemWidth);
        recipeContiner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reporting and navigation need a non-empty detail URL. Without one, a tap can at
                // most show the guide overlay below.
                if (recipeItem != null && !TextUtils.isEmpty(recipeItem.recipeDetailUrl)) {
                    // The same suffixed URL is both passed to the callback and opened, so both see
                    // the identical string.
                    String urlStr = recipeItem.recipeDetailUrl + "&ref_source=4";
                    // A null or empty cook id or name is turned into "" here and on the next line,
                    // so the callback never receives null for either.
                    String cookId = TextUtils.isEmpty(recipeItem.cookId) ? "" : recipeItem.cookId;
                    String cookName = !TextUtils.isEmpty(recipeItem.cookName) ? recipeItem.cookName : "";
                    // The callback runs before navigation starts.
                    itemClickListener.OnItemClick(urlStr, cookId, cookName);
                    Main.getInstance().getGANavigator().forward(urlStr);
                }

                // While the preference is false, every tap shows the guide overlay again. Only
                // tapping the overlay itself sets the preference.
                if (!PriberixPrefs.isShowRecipeYinDao()) {
                    mRecipeYinDao.setVisibility(VISIBLE);
                    mRecipeYinDao.setRecipeYindao();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recipeContiner.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NBSActionInstrumentation.onLongClickEventEnter(view, this);
                String title = recipeItem.cookName;
                // The callback gets this card view rather than the recipe, so the receiver can
                // later close this card's overlay through setPressViewGone.
                longClickListener.OnItemLongClick(NavigationRecipeFloorItemView.this);
                mRecipePress.setVisibility(VISIBLE);
                NBSActionInstrumentation.onLongClickEventExit();
                // Returning true consumes the long press, so the tap handler does not also fire
                // for the same gesture.
                return true;
            }
        });

        mRecipePress.setFindGon();
        // The press overlay starts hidden and becomes visible only after a long press.
        mRecipePress.setVisibility(GONE);
        mRecipePress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping the overlay itself dismisses it without notifying any callback.
                mRecipePress.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRecipePress.navigation_not_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The overlay is hidden before the not-like callback runs.
                mRecipePress.setVisibility(View.GONE);
                notLikeListener.OnNotLikeClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRecipeYinDao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mRecipeYinDao.setVisibility(View.GONE);
                // Persisting true stops the tap handler from showing this overlay again.
                PriberixPrefs.setShowRecipeYinDao(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Lets whoever holds the card, such as the receiver of OnItemLongClick, close its press
     * overlay.
     */
    public void setPressViewGone(){
        mRecipePress.setVisibility(GONE);
    }

    public void setData(final WareDetailRecipeItemBean recipe) {
        if (recipe == null) {
            return;
        }
        recipeItem = recipe;

        // Hidden on every bind so that an overlay opened for the previous recipe does not remain
        // when the view shows new data.
        mRecipePress.setVisibility(GONE);

        // With an empty cookImg, the icon is cleared and keeps its current size.
        if (!TextUtils.isEmpty(recipe.cookImg)) {
            // Setting the size before loading makes the image request use the same itemWidth ×
            // itemHeight that the view occupies.
            recipeIcon.getLayoutParams().width = itemWidth;
            recipeIcon.getLayoutParams().height = itemHeight;
            recipeIcon.requestLayout();
            recipeIcon.setCornerImageUrl(
                    recipe.cookImg,
                    itemWidth,
                    itemHeight,
                    ScreenDimens.getInstance().dp8,
                    ImageCornerType.TOP2RADIUS);
        } else {
            recipeIcon.setImageDrawable(null);
        }

        recipeTitle.setText(recipe.cookName == null ? "" : recipe.cookName);

        if (TextUtils.isEmpty(recipe.dishNum)) {
            dishNumLL.setVisibility(GONE);
        } else {
            dishNumLL.setVisibility(VISIBLE);
            dishNum.setText(recipe.dishNum);
        }

        // The description row is hidden only when difficulty and time are both empty. The divider
        // appears only when both are present.
        if (TextUtils.isEmpty(recipe.cookDifficulty) && TextUtils.isEmpty(recipe.cookTime)) {
            recipeDescLl.setVisibility(GONE);
        } else {
            recipeDescLl.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(recipe.cookDifficulty) && !TextUtils.isEmpty(recipe.cookTime)) {
                recipeDescDivide.setVisibility(VISIBLE);
            } else {
                recipeDescDivide.setVisibility(GONE);
            }
            cookDifficulty.setText(TextUtils.isEmpty(recipe.cookDifficulty) ? "" : recipe.cookDifficulty);
            cookTime.setText(TextUtils.isEmpty(recipe.cookTime) ? "" : recipe.cookTime);
        }

        // Example: a difficulty value plus a non-empty dishNum gives the tip one line. With
        // dishNum empty, or with difficulty and time both empty, the tip gets two lines.
        if ((!TextUtils.isEmpty(recipe.cookDifficulty) || !TextUtils.isEmpty(recipe.cookTime)) && !TextUtils.isEmpty(recipe.dishNum)) {
            recipeTitleTip.setMaxLines(1);  //设置最大行数，一行
        } else {
            recipeTitleTip.setMaxLines(2);  //设置最大行数，两行
        }

        String majorTitle = "";
        // Titles are joined with "、" and no trailing separator, so ["A", "B", "C"] gives "A、B、C".
        // A null or empty list leaves the tip empty.
        if(recipe.majors != null && recipe.majors.size() > 0){
            for (int i = 0; i < recipe.majors.size(); i++) {
                majorTitle += i == recipe.majors.size() - 1 ? recipe.majors.get(i).title : recipe.majors.get(i).title + "、";
            }
        }
        recipeTitleTip.setText(majorTitle);
    }

    /**
     * 不喜欢回调接口方法
     */
    public void setOnNotLikeClickListener(NotLikeClickListener notLikeClickListener) {
        this.notLikeListener = notLikeClickListener;
    }

    /**
     * 长按接口
     **/
    public void setOnLongClickListener(ItemLongClickListener itemLongClickListener) {
        // Only stores the callback. This overloads View.setOnLongClickListener by parameter type
        // and registers nothing on the view itself; the long press is handled by the listener on
        // recipeContiner.
        this.longClickListener = itemLongClickListener;
    }

    /**
     * 不喜欢回调
     **/
    public interface NotLikeClickListener {
        void OnNotLikeClick();
    }

    /**
     * 长按的回调
     **/
    public interface ItemLongClickListener {
        void OnItemLongClick(NavigationRecipeFloorItemView itemView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void OnItemClick(String detailUrl, String cookId, String cookName);
    }

    /**
     * Scales coordinate by curFull / oriFull in double arithmetic and truncates toward zero. For
     * example, scaleByRatio(174, 114, 495) returns 324.
     */
    protected int scaleByRatio(int oriFull, int curFull, int coordinate) {
        synchronized (this) {
            Double dValue = Integer.valueOf(curFull).doubleValue() * coordinate / oriFull;
            return dValue.intValue();
        }
    }

    /**
     * 临时分离结束后，引导层可见时重新播放动画
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Replays the guide animation only if the guide is still showing when the temporary detach
        // ends.
        if (mRecipeYinDao.getVisibility() == VISIBLE) {
            mRecipeYinDao.playRecipeAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same replay happens on a full attach to a window.
        if (mRecipeYinDao.getVisibility() == VISIBLE) {
            mRecipeYinDao.playRecipeAnimation();
        }
    }




    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Any open press overlay is closed whenever the card leaves the window, whether
        // temporarily here or fully below.
        mRecipePress.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRecipePress.setVisibility(GONE);
    }
}
