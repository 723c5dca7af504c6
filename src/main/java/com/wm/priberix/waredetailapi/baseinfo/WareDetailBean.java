package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.WareDetailNavigationItem;
import com.wm.priberix.waredetailapi.billboard.WareSpecialLabelVO;
import com.wm.priberix.waredetailapi.extendinfo.DisplaySuitGroupVO;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailAdvertise;
import com.wm.priberix.waredetailapi.specification.SpecificationValue;

import java.util.ArrayList;
import java.util.List;

public class WareDetailBean implements INoConfuse {

    public String wareId;// 商品Id
    public String brandId;

    public boolean sell;// 是否可购买

    public boolean fav;// 是否已收藏 (the web ware detail pages read it)

    public String sku; // 商品主sku
    /**
     * Held as a double, while orginPrice and the promotion prices are long, so convert before
     * comparing.
     */
    public double warePrice;
    public long orginPrice;// 划线价

    public String priceDisplay;
    public int wareStatus;// 商品状态
    public int wareType;// 配送属性

    public String titleLabel;

    public List<SpecificationValue> introduceList;

    public String wareName;// 商品名称
    public String wareBizIcon;

    public String cutomerServiceLink;// 客服链接
    public String tradePageLink;// 交易页链接

    // 库存信息
    public int wareStock;// 可购买时，库存量

    public ArrayList<WareImgVO> wareImgListNew; // 图片
    public ArrayList<WareImgVO> descImgListNew;//描述图

    public int orderMinNum;// 起配量
    public String orderMinNumLabel; // 起配量文案


    public boolean tagPreSell;// 是否预售
    public List<String> cornerMarkImgList; // 标签列表
    public List<WareDetailNavigationItem> navProperty;


    public WareDetailAdvertise adWords;// 广告语

    public LiveActivityVO liveActivity;

    /**
     * Carries its own showLinePrice, separate from this bean's; nothing here keeps the two equal.
     */
    public PromotionWareVO promotionWareVO;
    /**
     * 是否需要显示划线价
     */
    public boolean showLinePrice;

    public DisplaySuitGroupVO displaySuitGroupVO;
    public boolean currentNone;

    public ArrayList<WareSpecialLabelVO> specialLabelList;
    /**
     * showSubscribe, subscribeStatus and wareMktType are boxed, so null means not set, and
     * auto-unboxing a null throws NullPointerException.
     */
    public Boolean showSubscribe;

    public Integer subscribeStatus;

    public Integer wareMktType;

    public WareBizDisplayVO wareBizDisplayVO;

    // The mini detail's fields (pages.category.waredetail.WareDetailMiniPage): its tips, its picture
    // urls and its prices and promotions.
    public String deliveryTips;
    public String blackWareTips;
    public ArrayList<String> wareImgList;
    public com.wm.priberix.dto.PromotionWare promotionWare;
}
