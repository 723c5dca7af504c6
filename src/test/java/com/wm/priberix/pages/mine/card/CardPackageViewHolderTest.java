package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.cardbag.CardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A card bag row reused for another card: a valid card whose expiry text has no full-width colon
 * shows that text, and the face value that a type 7 card hid is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPackageViewHolderTest {

    private static CardInfo card(int type, String expireDesc) {
        CardInfo card = new CardInfo();
        card.status = 1;
        card.cardType = type;
        card.cardOuterNo = "6200123412341234";
        card.balance = "20.00";
        card.denomination = "50.00";
        card.expireDesc = expireDesc;
        return card;
    }

    @Test
    public void expiryWithoutColonAndFaceValueAfterTypeSeven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardPackageViewHolder row = new CardPackageViewHolder(activity);
        row.bindData(card(7, "有效期：2027-01-31"), 0);
        row.bindData(card(2, "2027-01-31到期"), 1);
        TextView deadline = row.findViewById(R.id.text_dead_line);
        assertEquals("2027-01-31到期", deadline.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_total_money).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_total_money_label).getVisibility());
    }
}
