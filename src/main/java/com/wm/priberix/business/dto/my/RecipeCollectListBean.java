/*
 * Holds one collected recipe: id, name, image, rating, difficulty, time, dish count, detail url
 * and a list of RecipeCollectMajorBean entries, kept in private fields behind plain getters and
 * setters. Two public flags, isShow and isChecked, track local swipe and selection state and start
 * false. Each accessor only reads or writes its field, with no checks or conversion.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class RecipeCollectListBean extends BasePo {
    public boolean isShow;//是否可左滑
    public boolean isChecked;//是否选中

    public String getCookId() {
        return cookId;
    }

    public void setCookId(String cookId) {
        this.cookId = cookId;
    }

    public String getCookName() {
        return cookName;
    }

    public void setCookName(String cookName) {
        this.cookName = cookName;
    }

    public String getCookImg() {
        return cookImg;
    }

    public void setCookImg(String cookImg) {
        this.cookImg = cookImg;
    }

    public String getCookRate() {
        return cookRate;
    }

    public void setCookRate(String cookRate) {
        this.cookRate = cookRate;
    }

    public String getCookDifficulty() {
        return cookDifficulty;
    }

    public void setCookDifficulty(String cookDifficulty) {
        this.cookDifficulty = cookDifficulty;
    }

    public String getCookTime() {
        return cookTime;
    }

    public void setCookTime(String cookTime) {
        this.cookTime = cookTime;
    }

    public String getDishNum() {
        return dishNum;
    }

    public void setDishNum(String dishNum) {
        this.dishNum = dishNum;
    }

    public String getRecipeDetailUrl() {
        return recipeDetailUrl;
    }

    public void setRecipeDetailUrl(String recipeDetailUrl) {
        this.recipeDetailUrl = recipeDetailUrl;
    }

    public List<RecipeCollectMajorBean> getMajors() {
        return majors;
    }

    public void setMajors(List<RecipeCollectMajorBean> majors) {
        this.majors = majors;
    }

    /**
     * Every recipe value is a String, including rating, time and dish count, so numbers arrive as
     * text.
     */
    private String cookId;//菜单ID
    private String cookName;//菜单名
    private String cookImg;//菜单图片
    private String cookRate;//菜单星级
    private String cookDifficulty;//菜单难度
    private String cookTime;//菜单制作时间
    private String dishNum;//包含菜品数量
    private String recipeDetailUrl;//菜谱详情url
    /**
     * Null until set. getMajors returns this same list object, so changes made through it show up
     * in this bean.
     */
    private List<RecipeCollectMajorBean> majors;

    public boolean isShow() {
        return isShow;
    }

    /**
     * The setter is setShow, while the field and getter keep the is prefix.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is setChecked, while the field and getter keep the is prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
