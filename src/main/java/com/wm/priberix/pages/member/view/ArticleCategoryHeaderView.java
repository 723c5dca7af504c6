/*
 * Header for an article category page, showing a circular logo, a title, a description and two
 * count lines for praise and views. The layout is inflated into this RelativeLayout once through
 * the constructor chain, and setData fills every part in one call. Counts go through
 * buildCountText, which enlarges and recolours only the number in front of its label.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.util.ScreenDimens;

// 文章分类的头部view
public class ArticleCategoryHeaderView extends RelativeLayout {

    private GAImageView logoView;
    private TextView titleView;
    private TextView descView;
    private TextView praiseView;
    private TextView visitView;

    public ArticleCategoryHeaderView(Context context) {
        this(context, null);
    }

    public ArticleCategoryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the views are inflated and looked up once per
     * instance.
     */
    public ArticleCategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.article_category_header_view, this);
        logoView = (GAImageView) findViewById(R.id.article_categoty_logo);
        titleView = (TextView) findViewById(R.id.article_categoty_title);
        descView = (TextView) findViewById(R.id.article_categoty_desc);
        praiseView = (TextView) findViewById(R.id.article_categoty_praise);
        visitView = (TextView) findViewById(R.id.article_categoty_visit);
    }

    /**
     * The daily argument feeds the view count. The logo is requested at the 84 dp size from
     * ScreenDimens for both width and height.
     */
    public void setData(String logoUrl, String title, String desc, String praise, String daily) {
        logoView.setCircleImageUrl(logoUrl, ScreenDimens.getInstance().dp84, ScreenDimens.getInstance().dp84);
        titleView.setText(title);
        descView.setText(desc);
        praiseView.setText(buildCountText(praise, " 赞"));
        visitView.setText(buildCountText(daily, " 浏览"));
    }

    /**
     * Gives callers direct access to the description view.
     */
    public TextView getArticleCategoryDescView() {
        return descView;
    }

    /**
     * A null or empty count shows as 0. The spans cover only the number: for example, text 12 with
     * suffix " 赞" gives "12 赞", with characters 0 to 2 styled and the label left as the layout
     * styles it.
     */
    private SpannableString buildCountText(String text, String suffix) {
        String textTemp = TextUtils.isEmpty(text) ? "0" : text;

        SpannableString spannableString = new SpannableString(textTemp + "" + suffix);
        // The true flag makes 15 a dp size rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would take the style, but text
        // added right after the number would not.
        spannableString.setSpan(sizeSpan, 0, textTemp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_title_secondary)), 0,
                textTemp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
