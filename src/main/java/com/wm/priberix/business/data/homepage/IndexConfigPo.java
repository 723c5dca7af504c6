/*
 * Describes one home-page module: its id, type, resource, image size, ordering and ownership
 * fields, and the store and platform values. A module can carry an AdditionalPo with item and
 * price details and a GroupFeaturePo with header settings. A module can also hold child modules of
 * the same type.
 */
package com.wm.priberix.business.data.homepage;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * 首页模块
 */
public class IndexConfigPo extends BasePo {
    public long id;// ID
    public String remark;// 描述
    public int type;
    public String resource;// 资源
    public String yn;
    public long created;
    public String creator;
    public long modified;
    public int venderId;
    public String venderName;
    public int erpstoreId;
    public String releasedId;
    public int status;
    public long parentId;
    public long orderParentNo;
    public long orderNo;
    public int imgHight;
    public int imgWidth;
    public int templateId;
    public String properties;
    public int spId;
    public String spName;
    public String spImgUrl;
    public String spIdStr;
    public List<Object> remarkSkus;
    public String itemType;
    public int platform;

    public AdditionalPo additional;
    public GroupFeaturePo groupFeature;// 子信息
    /**
     * The children are the same type as this one, so modules can nest to any depth, and each child
     * may carry its own additional and groupFeature data.
     */
    public List<IndexConfigPo> subConfigList;
}
