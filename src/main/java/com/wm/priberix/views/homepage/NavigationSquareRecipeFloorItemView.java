/*
 * Renders one square-cover recipe card for the home feed and tints its lower area from the cover
 * image. The constructor inflates and binds the layout, computes sizes from the screen width,
 * fixes the info card's height, wires the tap handler and prepares the two drawables that
 * loadCoverColor later recolours. setData fills the texts, starts the cover request, and starts a
 * separate bitmap load. A pixel from the bottom row of that bitmap becomes the card background
 * colour and the colour of a gradient over the image's bottom. A tap logs a click event and opens
 * the recipe's detail URL.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.HashMap;

public class NavigationSquareRecipeFloorItemView extends RelativeLayout {

    /**
     * Recipe from the latest setData call. loadCoverColor compares against it to drop results that
     * belong to an earlier recipe.
     */
    private WareDetailRecipeItemBean recipeItem;
    /**
     * Gradient placed over the bottom of the cover. It is created once and given new colours on
     * each successful colour load.
     */
    private GradientDrawable overlayDrawable;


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
    @BindView(R.id.recipe_bottom_view)
    View mRecipeBottomBgView;
    @BindView(R.id.recipe_image_bottom_view)
    View mRecipeImageBottomView;
    @BindView(R.id.recipe_info_card)
    LinearLayout mRecipeInfoCard;
    /**
     * The mutated background of mRecipeBottomBgView. Because it is mutated, setColor changes only
     * this card and not other views built from the same drawable resource.
     */
    private GradientDrawable bottomBgDrawable;
    private int itemWidth;

    private int coverHeight;
    private int infoCardHeight;

    private int imageHeight;    // 封面图高度，与宽度相同

    private int itemIndex;
    private int pageIndex;

    public NavigationSquareRecipeFloorItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_navigation_square_recipe_layout, this);
        ButterKnife.bind(this, this);
        // Half of the screen width minus 30dp. For example, 1080px at density 3 gives (1080 − 90)
        // / 2 = 495.
        itemWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        coverHeight = scaleByRatio(174, 267, itemWidth);
        // Info card height is 110/165 of itemWidth less 10dp. For 495 at density 3, this is 110 ×
        // 465 / 165 = 310.
        infoCardHeight = scaleByRatio(165, 110, itemWidth - AndroidUtil.dp2px(getContext(), 10));
        imageHeight = itemWidth;

        // Called once here, because infoCardHeight depends only on the screen and not on the bound
        // recipe.
        updateCardHeight();

        recipeContiner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Nothing is logged or opened without a detail URL.
                if (recipeItem != null && !TextUtils.isEmpty(recipeItem.recipeDetailUrl)) {
                    String urlStr = recipeItem.recipeDetailUrl;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("source", "2");
                    params.put("rec", "3");
                    params.put("log", recipeItem.cookId);
                    // The click event is reported before navigation. It carries the URL, fixed
                    // source and rec values, and the cook id under log.
                    BuryPointApi.onElementClick(urlStr, "home_guess_rec_addcart", "瀑布流_卡片点击", params);

                    Main.getInstance().getGANavigator().forward(urlStr);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The cast requires the layout to give mRecipeBottomBgView a GradientDrawable background.
        bottomBgDrawable = (GradientDrawable) mRecipeBottomBgView.getBackground().mutate();

        overlayDrawable = new GradientDrawable();
        overlayDrawable.setShape(GradientDrawable.RECTANGLE);
        // BOTTOM_TOP puts the first colour passed to setColors at the bottom edge and the last
        // colour at the top.
        overlayDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);

    }

    private void updateCardHeight() {
        mRecipeInfoCard.getLayoutParams().height = infoCardHeight;
        mRecipeInfoCard.requestLayout();
    }

    /**
     * pageIndex and itemIndex are stored along with the recipe. A null recipe returns at once and
     * leaves all earlier state unchanged.
     */
    public void setData(final WareDetailRecipeItemBean recipe, int pageIndex, int itemIndex) {
        if (recipe == null) {
            return;
        }
        recipeItem = recipe;
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;

        if (!TextUtils.isEmpty(recipe.cookImg)) {
            recipeIcon.setVisibility(View.VISIBLE);
            // The cast requires the parent of recipeIcon to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) recipeIcon.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = imageHeight;
            recipeIcon.setLayoutParams(layoutParams);

            recipeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            recipeIcon.setCornerImageUrl(
                    recipe.cookImg,
                    itemWidth,
                    imageHeight,
                    ScreenDimens.getInstance().dp8,
                    ImageCornerType.TOP2RADIUS);

            // The colour load starts only when there is a cover URL, and only after the image
            // request has been issued.
            loadCoverColor();
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            recipeIcon.setVisibility(View.INVISIBLE);
        }

        recipeTitle.setText(recipe.cookName == null ? "" : recipe.cookName);

        if (TextUtils.isEmpty(recipe.dishNum)) {
            dishNumLL.setVisibility(GONE);
        } else {
            dishNumLL.setVisibility(VISIBLE);
            dishNum.setText(recipe.dishNum);
        }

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

        // Uses the same rule as the text rows above: one line when dishNum and at least one of
        // difficulty or time are present, otherwise two.
        if ((!TextUtils.isEmpty(recipe.cookDifficulty) || !TextUtils.isEmpty(recipe.cookTime)) && !TextUtils.isEmpty(recipe.dishNum)) {
            recipeTitleTip.setMaxLines(1);  //设置最大行数，一行
        } else {
            recipeTitleTip.setMaxLines(2);  //设置最大行数，两行
        }

        String majorTitle = "";
        if(recipe.majors != null && recipe.majors.size() > 0){
            // For example, titles ["A", "B"] give "A、B".
            for (int i = 0; i < recipe.majors.size(); i++) {
                majorTitle += i == recipe.majors.size() - 1 ? recipe.majors.get(i).title : recipe.majors.get(i).title + "、";
            }
        }
        recipeTitleTip.setText(majorTitle);
    }


    private void loadCoverColor() {
        // Captured when the load starts. Each callback compares it by identity with the current
        // recipeItem, so if setData binds another recipe before the bitmap arrives, the outdated
        // result is ignored.
        final WareDetailRecipeItemBean boundRecipe = recipeItem;
        ImageUtils.loadBitmap(getContext(), recipeItem.cookImg
                , new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (boundRecipe == recipeItem) {
                            applyColor((Bitmap) result);
                        }
                    }

                    @Override
                    public void onError() {
                        if (boundRecipe == recipeItem) {
                            // On failure only the bottom background changes, to a fixed colour.
                            // The overlay gradient keeps whatever colours it had.
                            bottomBgDrawable.setColor(Color.parseColor("#cccccc"));
                        }
                    }


                    public void applyColor(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Samples x = 1 on the last row, which is near the bottom-left corner
                            // of the image.
                            int pixel = bitmap.getPixel(1, bitmap.getHeight() - 1);
                            DMLog.d("------", "【颜色值】 #" + Integer.toHexString(pixel).toUpperCase(), false);

                            // The overlay runs from the sampled colour with alpha 1f at the bottom
                            // to alpha 0f at the top, and the card background is then set to that
                            // same colour.
                            overlayDrawable.setColors(new int[]
                                    {
                                            ColorUtil.withAlpha(1f, pixel), ColorUtil.withAlpha(0.f, pixel)
                                    }
                            );


                            mRecipeImageBottomView.setBackground(overlayDrawable);
                            // 上面的bottomBgDrawable 是mRecipeBottomBgView 背景
                            bottomBgDrawable.setColor(pixel);
                            DMLog.i("setTimerColor", "111pixel = " + pixel + "  mRecipeBottomBgView" + mRecipeBottomBgView.getId() + " mRecipeImageBottomView.id " + mRecipeImageBottomView.getId());
                            // The bitmap is recycled once its pixel has been read, so it must not
                            // be used after this point.
                            bitmap.recycle();
                        }
                    }

                }
        );
    }


    /**
     * Scales coordinate by curFull / oriFull in double arithmetic and truncates toward zero. For
     * example, scaleByRatio(174, 267, 495) returns 759.
     */
    protected int scaleByRatio(int oriFull, int curFull, int coordinate) {
        synchronized (this) {
            Double dValue = Integer.valueOf(curFull).doubleValue() * coordinate / oriFull;
            return dValue.intValue();
        }
    }




}
