package com.priberix.category.adapter;

import android.content.Context;

import com.wm.priberix.business.dto.Suggestions;
import com.wm.priberix.views.categorypage.search.SuggestionAdapter;

import java.util.List;

/**
 * The category module's search suggestion list: the app's {@link SuggestionAdapter} (keyword styled in
 * each row, up to two brand buttons) under the names the module's search page calls.
 */
public class SuggestionAdpater extends SuggestionAdapter {

    public SuggestionAdpater(Context context, List<Suggestions> data) {
        super(context, data);
    }

    public void setKeyWord(String keyWord) {
        setKeyword(keyWord);
    }

    public void setOnClickBrandCallBack(final OnClickBrandCallBack callBack) {
        setClickListener(new SuggestionClickListener() {
            @Override
            public void onBrandClick(String suggestion, String brandId) {
                callBack.onClickBrand(suggestion, brandId);
            }
        });
    }

    public interface OnClickBrandCallBack {
        void onClickBrand(String keyWord, String brandId);
    }
}
