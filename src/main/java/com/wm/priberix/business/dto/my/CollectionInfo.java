/*
 * Holds one collected ware: ids, name, image, prices as long values, category, stock and status
 * fields, store and vendor ids, corner mark images and a promotion object. It also carries view
 * state (isShown, isChecked and addCarCount) that the getters and setters read and write directly.
 * Every accessor only returns or assigns its field with no checks, and all fields are public, so
 * callers can bypass the accessors.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.List;

public class CollectionInfo extends BasePo {

    /**
     * wareId and sku are both long; the string storeId and venderId sit alongside them.
     */
    public long wareId;
    public long sku;
    public String imageUrl;
    public String wareName;
    public String createDate;
    /**
     * Stored as a long, unlike the string priceDisplay; no formatting happens in this class.
     */
    public long price;
    public int thirdcategoryId;
    public String thirdcategoryName;
    public long promotionPrice;
    public boolean oos;
    public int wareStatus;
    public int wareType;
    public int totalNum;
    public String storeId;
    public String venderId;
    public String priceDisplay;
    public String timeLabel; // 时间label type=2 有一天降价了
    public List<String> cornerMarkImgList;
    /**
     * View flag, false on a new instance.
     */
    public boolean isShown;
    public boolean isChecked;
    /**
     * Starts at zero; it is changed through setAddCarCount or the public field.
     */
    public int addCarCount=0;
    public PromotionWareVO prmoPromotionWareVO;
    public int getWareStatus() {
        return wareStatus;
    }

    public void setWareStatus(int wareStatus) {
        this.wareStatus = wareStatus;
    }

    public PromotionWareVO getPrmoPromotionWareVO() {
        return prmoPromotionWareVO;
    }

    public void setPrmoPromotionWareVO(PromotionWareVO prmoPromotionWareVO) {
        this.prmoPromotionWareVO = prmoPromotionWareVO;
    }

    public int getAddCarCount() {
        return addCarCount;
    }

    public void setAddCarCount(int addCarCount) {
        this.addCarCount = addCarCount;
    }

    public long getWareId() {
        return wareId;
    }

    public void setWareId(long wareId) {
        this.wareId = wareId;
    }

    public long getSku() {
        return sku;
    }

    public void setSku(long sku) {
        this.sku = sku;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public int getWareType() {
        return wareType;
    }

    public void setWareType(int wareType) {
        this.wareType = wareType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public boolean isOos() {
        return oos;
    }

    public void setOos(boolean oos) {
        this.oos = oos;
    }

    public int getThirdcategoryId() {
        return thirdcategoryId;
    }

    public void setThirdcategoryId(int thirdcategoryId) {
        this.thirdcategoryId = thirdcategoryId;
    }

    public String getThirdcategoryName() {
        return thirdcategoryName;
    }

    public void setThirdcategoryName(String thirdcategoryName) {
        this.thirdcategoryName = thirdcategoryName;
    }

    public long getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(long promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * The setter is setIsShown while the getter is isShown; callers must use these exact names.
     */
    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Same naming as above: setIsChecked pairs with the getter isChecked.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
