package com.priberix.trade.listener;

import com.priberix.trade.vo.groupsdata.BaseSelectVO;
import com.priberix.trade.vo.groupsdata.TradeActionProtocolModel;

/**
 * What a tapped row, icon or server action asks the page for (see TradeProtocolUtils): open a
 * page, show a picker of options, or show an info dialog.
 */
public interface TradeProtocolListener {
    void onForwordPage(String url);

    void onShowPickerDialog(BaseSelectVO baseSelectVO);

    void onShowTraProtocolDialog(TradeActionProtocolModel tradeActionProtocolModel);
}
