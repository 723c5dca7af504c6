/*
 * Builds a fresh list of camera filters for the filter picker: an unfiltered "原图" entry backed by
 * NoFilter comes first, followed by one entry per filter class with its name and drawable. Three
 * of the static arrays are read in parallel by index, so filterClasses, filterIcons and
 * filterNames must keep the same order. Each call creates new filter instances, so callers do not
 * share Filter objects.
 */
package com.wm.priberix.pages.photo.cache;

import android.content.Context;

import com.wm.priberix.R;
import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.filters.BlackAndWhiteFilter;
import com.otaliastudios.cameraview.filters.BrightnessFilter;
import com.otaliastudios.cameraview.filters.ContrastFilter;
import com.otaliastudios.cameraview.filters.CrossProcessFilter;
import com.otaliastudios.cameraview.filters.FillLightFilter;
import com.otaliastudios.cameraview.filters.HueFilter;
import com.otaliastudios.cameraview.filters.LomoishFilter;
import com.otaliastudios.cameraview.filters.SaturationFilter;
import com.otaliastudios.cameraview.filters.SharpnessFilter;
import com.otaliastudios.cameraview.filters.VignetteFilter;
import com.wm.priberix.pages.photo.model.LocalFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜供应商
 */

public class FilterProvider {
    private static String[] filterClassNames = {
            "com.wm.priberix.pages.photo.cameraview.filters.BrightnessFilter",                         //夏日
            "com.wm.priberix.pages.photo.cameraview.filters.FillLightFilter",                          //白茶
            "com.wm.priberix.pages.photo.cameraview.filters.HueFilter",                                //珊瑚
            "com.wm.priberix.pages.photo.cameraview.filters.ContrastFilter",                           //质感
            "com.wm.priberix.pages.photo.cameraview.filters.CrossProcessFilter",                       //菲林
            "com.wm.priberix.pages.photo.cameraview.filters.LomoishFilter",                            //电影
            "com.wm.priberix.pages.photo.cameraview.filters.SaturationFilter",                         //新鲜
            "com.wm.priberix.pages.photo.cameraview.filters.SharpnessFilter",                          //清晰
            "com.wm.priberix.pages.photo.cameraview.filters.VignetteFilter",                           //暗角
            "com.wm.priberix.pages.photo.cameraview.filters.BlackAndWhiteFilter"                       //黑白
    };
    /**
     * Instantiated through reflection with newInstance, so each class needs an accessible
     * no-argument constructor; the class at index i goes with filterIcons[i] and filterNames[i].
     */
    private static Class[] filterClasses = {
            BrightnessFilter.class,
            FillLightFilter.class,
            HueFilter.class,
            ContrastFilter.class,
            CrossProcessFilter.class,
            LomoishFilter.class,
            SaturationFilter.class,
            SharpnessFilter.class,
            VignetteFilter.class,
            BlackAndWhiteFilter.class
    };
    private static int[] filterIcons = {
            R.drawable.picture_item_filter1,
            R.drawable.picture_item_filter2,
            R.drawable.picture_item_filter3,
            R.drawable.picture_item_filter4,
            R.drawable.picture_item_filter5,
            R.drawable.picture_item_filter6,
            R.drawable.picture_item_filter7,
            R.drawable.picture_item_filter8,
            R.drawable.picture_item_filter9,
            R.drawable.picture_item_filter10
    };
    /**
     * Read with the same index as filterClasses, but the loop bound ignores this array, so it
     * needs at least as many entries as the shorter of filterClasses and filterIcons.
     */
    private static String[] filterNames = {"夏日", "白茶", "珊瑚", "质感", "菲林", "电影", "新鲜", "清晰", "暗角", "黑白"};

    public static List<LocalFilter> createLocalFilters(Context context) {
        List<LocalFilter> localFilters = new ArrayList<>();
        // Only this first entry passes true for both boolean flags; every entry added in the loop
        // passes false for both.
        localFilters.add(new LocalFilter(true, true, new NoFilter(), "原图", R.drawable.picture_item_filter_none));
        // Stops at the shorter of the class and icon arrays; with 10 in each, the result holds 11
        // entries.
        for (int i = 0; i < filterClasses.length && i < filterIcons.length; i++) {
            try {
                // If instantiation throws, that filter is left out and the rest move up one place,
                // so names and icons still match the filters that were created.
                Filter filter = (Filter) filterClasses[i].newInstance();
                localFilters.add(new LocalFilter(false, false, filter, filterNames[i], filterIcons[i]));
            } catch (Exception e) {
            }
        }
        return localFilters;
    }
}
