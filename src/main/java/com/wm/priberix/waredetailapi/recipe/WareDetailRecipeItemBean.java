package com.wm.priberix.waredetailapi.recipe;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareDetailRecipeItemBean implements INoConfuse {

    /**
     * cookName : 清蒸柠檬鱼
     * cookFeature : 热量25大卡
     * cookDifficulty : 简单
     * cookTime : 所需时间45分钟
     * majors: [{"title":标题, "note":备注}]
     * dishNum: 做几道菜
     * majorsNum: 主料个数
     * displayType: theme 是主题  recipe 是菜谱
     * cookId: 菜谱id
     * makeNum: 制作的步骤数
     */

    public String cookName;
    public String cookImg;
    public String cookFeature;
    public String cookFeatureImg;
    public String cookDifficulty;
    public String cookRate;
    public String cookTime;
    public List<WareDetailMajorsBean> majors;
    /**
     * dishNum is text while majorsNum and makeNum are ints, which default to 0 when absent.
     */
    public String dishNum;
    public int majorsNum;
    public String resource;
    public String imgUrl;
    /**
     * Holds "theme" for a theme entry and "recipe" for a recipe entry.
     */
    public String displayType;
    public String cookId;
    public int makeNum;
    public String recipeDetailUrl;
    public boolean isCheck;
}
