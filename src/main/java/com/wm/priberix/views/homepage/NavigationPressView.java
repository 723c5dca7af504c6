/*
 * A home-page overlay that shows one of two one-shot Lottie guide animations in place of its press
 * area, then hides itself when that animation finishes. setRecipeYindao or setShangPinYindao hides
 * the press area, makes one animation visible and stores a flag through PriberixPrefs. The
 * matching play method is called after that to run the animation once. The end listeners added in
 * initView set the whole view to GONE. refreshGuide replays whichever animation is still visible.
 */
package com.wm.priberix.views.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.views.DMLottieAnimationView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

public class NavigationPressView extends RelativeLayout {
    @BindView(R.id.recipeContiner)
    RelativeLayout recipeContiner;

    @BindView(R.id.navigation_not_like)
    LinearLayout navigation_not_like;
    @BindView(R.id.navigation_find)
    LinearLayout navigation_find;

    @BindView(R.id.lottie_shangpin)
    DMLottieAnimationView lottie_shangpin;
    @BindView(R.id.lottie_recipe)
    DMLottieAnimationView lottie_recipe;
    @BindView(R.id.press)
    LinearLayout press;

    public NavigationPressView(Context context) {
        // Passes null attributes so that initView runs from a single place for both constructors.
        this(context, null);
    }

    public NavigationPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it, so this
        // must run before ButterKnife.bind can find them.
        inflate(context, R.layout.item_navigation_press_layout, this);

        // Fills the @BindView fields from the inflated children; each listed id must exist in
        // item_navigation_press_layout.
        ButterKnife.bind(this, this);

        // Hides this whole view, not just the animation, once the recipe guide finishes; a cancel
        // only calls the adapter's default and leaves the view shown.
        lottie_recipe.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                NavigationPressView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });

        lottie_shangpin.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                NavigationPressView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
    }

    public void setData(WareDetailRecipeItemBean data) {
    }

    public void setFindGon() {

        navigation_find.setVisibility(View.GONE);
    }

    /**
     * Call this before playRecipeAnimation so the animation view is visible when it plays.
     */
    public void setRecipeYindao() {

        press.setVisibility(View.GONE);
        lottie_recipe.setVisibility(View.VISIBLE);

        PriberixPrefs.setShowRecipeYinDao(true);

    }

    public void playRecipeAnimation() {
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires and hides the
        // view.
        lottie_recipe.setRepeatCount(0);
        lottie_recipe.playAnimation();
    }

    public void setShangPinYindao() {

        press.setVisibility(View.GONE);
        lottie_shangpin.setVisibility(View.VISIBLE);

        // Stores the same preference flag as setRecipeYindao.
        PriberixPrefs.setShowRecipeYinDao(true);
    }

    public void playShangPinAnimation() {
        lottie_shangpin.setRepeatCount(0);
        lottie_shangpin.playAnimation();
    }

    /**
     * Plays again the guide that is still showing (its animation stops while the view is
     * detached; the end of the animation hides it).
     */
    public void refreshGuide() {
        // The recipe guide is checked first, so if both animations are visible only the recipe one
        // is replayed.
        if (lottie_recipe.getVisibility() == View.VISIBLE) {
            playRecipeAnimation();
        } else if (lottie_shangpin.getVisibility() == View.VISIBLE) {
            playShangPinAnimation();
        }
    }

}
