package com.priberix.media.picker.config.impl;

import com.priberix.media.picker.config.IImagePickConfig;
import com.priberix.media.picker.model.GAMediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What one image pick allows: at most count images, starting with selectList already chosen.
 * Built with {@link Builder}.
 */
public class ImagePickConfig implements IImagePickConfig {
    private int count = 9;
    private List<GAMediaModel> selectList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<GAMediaModel> getSelectList() {
        return selectList;
    }

    public static class Builder {
        private final ImagePickConfig config = new ImagePickConfig();

        public Builder setCount(int count) {
            config.count = count;
            return this;
        }

        public Builder setCount_2(int count) {
            return setCount(count);
        }

        /**
         * The list is copied, so later changes to the caller's list don't reach the picker.
         */
        public Builder setSelectList(List<? extends GAMediaModel> selectList) {
            config.selectList = selectList == null ? new ArrayList<GAMediaModel>() : new ArrayList<GAMediaModel>(selectList);
            return this;
        }

        public Builder setSelectList_2(List<? extends GAMediaModel> selectList) {
            return setSelectList(selectList);
        }

        public ImagePickConfig build() {
            return config;
        }
    }
}
