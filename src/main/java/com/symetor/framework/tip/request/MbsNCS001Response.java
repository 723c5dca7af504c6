package com.symetor.framework.tip.request;

import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The city data (NCS001): CITY_ARRAY holds one city a row, keyed by the columns of
 * BC_CITY_SELECT_CLIENT. Parsing it stores the cities in the tip database.
 */
public class MbsNCS001Response extends MbsTransactionResponse {

    public List<CityModel> CITY_ARRAY = new ArrayList<CityModel>();

    @Override
    public Object parseResult(String result) {
        MbsNCS001Response response = (MbsNCS001Response) super.parseResult(result);
        if (response != null && response.CITY_ARRAY != null) {
            CcbTipManager.getInstance().insertCityData(response.CITY_ARRAY);
        }
        return response;
    }
}
