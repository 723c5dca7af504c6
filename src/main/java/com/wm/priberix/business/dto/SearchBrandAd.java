package com.wm.priberix.business.dto;

/**
 * The brand advert at the top of a search result: the same data as {@link BrandAdDataBean}.
 */
public class SearchBrandAd extends BrandAdDataBean {
}
