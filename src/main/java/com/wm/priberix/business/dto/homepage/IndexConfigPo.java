/*
 * Generic home page config node: one type carries the data for many floor and card kinds, such as
 * wares, articles, ads, stores, seckill, promotions, live and recommendation content. It nests
 * itself through subConfigList and wareList, so a page forms a tree of these nodes. clone makes a
 * shallow copy, except that groupFeature gets its own copy. Changing groupFeature's fields on the
 * copy therefore leaves the source untouched, while lists and other nested objects stay shared.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.List;

public class IndexConfigPo extends BasePo implements Cloneable {
    public Object asyncResponse;//当somethingUpdate（）时设置成asyncResponse，不需要自定义Observale
    public List<String> coupons;//使用优惠券id判断是否领过优惠券
    public String headImgJumpUrl;
    public String extraImgUrl;//扩展图片
    public List<String> promotions;//促销Id集合，优惠券
    public CouponInfo coupon;//优惠券信息
    public String timeStamp;
    public long id;
    public long parentId;
    public String key;
    public String resource;
    public long positionId;
    public int type;
    public long start;
    public long end;
    public String remark;
    public int status;
    public int platform;
    public long modified;
    public String mark;
    public String creator;
    public long created;
    public String properties;
    /**
     * Children are of the same type, so walking the tree is recursive; the list stays null unless
     * assigned.
     */
    public List<IndexConfigPo> subConfigList;
    public long current;
    public int dataFrom;//0：网络；1：缓存
    public List<IndexConfigPo> wareList;
    public String fontColorValue;
    public String visitorCount;
    public String bgColor;
    public String discussCount;
    public String upvoteCount;
    public String videoUrl;
    public String headImg;
    public String nickName;
    public boolean hover;
    public String bgImgUrl;
    public String layoutName;
    public String imgUrl;//图片地址

    public String firstTitle;//文章标题
    public String secondTitle;//文章标题2
    public String fengmianImgUrl;//封面图地址

    public String adIcon;
    public String adLogo;

    public boolean showFontColor;
    public String itemType;//algorithm/cms/search
    public String keyword;

    public String cardTitle;
    public String cardDesc;
    public String displayType;//组件类型
    public WareDetailRecipeItemBean recipeInfo;//食谱信息
    public AdditionalPo additional;

    public String storeId;
    public String venderId;
    public String venderName;
    public String storeName;
    public String storeLogo;
    public int limitCount;//限制月销量
    public boolean noLimit;
    public int positionLimit;

    /**
     * This is the only field with an explicit initializer; the others start at the Java defaults
     * of 0, false or null.
     */
    public boolean isSecondFloor = false;//是否是第一标签页的二楼

    public String clickTrackUrl;
    public String showTrackUrl;
    public ArticleInfo articleCat;

    public int secondKillType;//0：非秒杀，1滴滴答答秒杀，2限制价格秒杀，3限制库存的秒杀

    public int templateId;
    public long spId;
    public long orderNo;
    public long orderParentNo;
    public int offset;
    public String rankType;
    public String rankUrl;

    public String floorBackgroundColor;
    public String floorFontColor;
    public String numBackgroundColor;
    public String numColor;

    /**
     * The only field that clone copies deeply.
     */
    public GroupFeaturePo groupFeature;

    public PromotionInfo promotion;
    public SecondKillPo offlineSeckill;
    public List<ActivityInfo> imgActivities;
    public VoteActivityPo voteAct;//投票活动
    
    public int bgImgWidth;
    public int bgImgHeight;

    public BannerFlowOld bannerFlowOld;
    public int imgWidth;
    public int imgHight;
    public String displayDate;
    public String tabLabel;
    public String spName;
    public String spTitle;
    public String spImgUrl;
    public List<HotLabelPo> hotLabels;
    /**
     * Kept as a String, so check it by comparing the text with equals, not as a boolean.
     */
    public String curUserUpvoteCount;//当前用户是否点赞，true：点赞、false：未点赞
    public String skuRecommendType;//商品类型 jd：京东web ware：完美e购自营
    public boolean showBgImg;//是否显示背景图片
    public boolean bgDiaphaneity;//背景图片、颜色是否透明
    public int videoWidth;
    public int videoHeight;


    public String adText;//旁边广告
    public String udfText;
    public List<CompositeBean> composite;

    public String yn;

    public boolean concernGift;//是否有京东关注有礼，用于社区溢价权益

    public RecommendContentInfo showContent;//推客推荐展现内容
    public RecommendTopicInfo showTopic;//推客推荐话题信息
    public LiveActivityInfo liveActivityInfo;//直播信息

    @Override
    public IndexConfigPo clone() {
        IndexConfigPo o = null;
        try {
            o = (IndexConfigPo) super.clone();
            // When no group feature is set, the copy is skipped and the clone keeps null.
            if (o.groupFeature != null) {
                o.groupFeature = o.groupFeature.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
