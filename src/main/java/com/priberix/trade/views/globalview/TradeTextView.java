/*
 * Applies server-supplied text styling (a colour string, a weight string and a size) to a text
 * view. It can also set a background, either from a loaded image or as a rounded shape. Both
 * public entry points funnel into setValueAndStyle, which delegates colour, weight and size to
 * TradeResourceUtils and sets the text through CommonTextUtils. When no style object is given, the
 * colour falls back to #222222 with normal weight and the size is left alone. The context captured
 * in the constructor is used both for colour lookup and for loading images.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.priberix.trade.constants.TradeTextWeightEnum;
import com.priberix.trade.utils.TradeResourceUtils;
import com.priberix.trade.vo.groupsdata.BaseStyleVO;
import com.priberix.trade.vo.groupsdata.BaseTagWithStyleVO;

public class TradeTextView extends AppCompatTextView {
    /**
     * Captured at construction and used by the colour and image helpers in place of getContext().
     */
    private Context mContext;

    public TradeTextView(Context context) {
        this(context, null);
    }

    public TradeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TradeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
    }

    public void setTagValueAndStyle(String str, BaseTagWithStyleVO baseTagWithStyleVO) {
        setTagValueAndStyleV2(str, baseTagWithStyleVO);
    }

    /**
     * With a style, the background comes either from bgimage or from the corner fields, never from
     * both. Without a style, the background is removed and default styling is applied.
     */
    private void setTagValueAndStyleV2(String str, BaseTagWithStyleVO baseTagWithStyleVO) {
        if (baseTagWithStyleVO != null) {
            setValueAndStyle(str, baseTagWithStyleVO.color, baseTagWithStyleVO.weight, baseTagWithStyleVO.size);
            Context context = this.mContext;
            // A null context or an empty bgimage falls through to the corner path, which draws
            // bgcolor with the given cornerType and corner.
            if (context != null && !TextUtils.isEmpty(baseTagWithStyleVO.bgimage)) {
                // The image loads asynchronously, so the background changes only when a callback
                // fires. On error it is removed rather than left as whatever was set before.
                ImageUtils.loadDrawable(this.mContext, baseTagWithStyleVO.bgimage, new OnImageStateListener<Drawable>() {
                    @Override // com.priberix.image.base.OnImageStateListener
                    public void onError() {
                        TradeTextView.this.setBackground(null);
                    }

                    @Override // com.priberix.image.base.OnImageStateListener
                    public void onSuccess(Drawable drawable) {
                        TradeTextView.this.setBackground(drawable);
                    }
                });
                return;
            } else {
                TradeResourceUtils.setViewCorners(context, this, baseTagWithStyleVO.cornerType, baseTagWithStyleVO.corner, baseTagWithStyleVO.bgcolor);
                return;
            }
        }
        setBackground(null);
        // A size of -1 leaves the current text size untouched, because setValueAndStyle only
        // applies sizes above zero.
        setValueAndStyle(str, "#222222", TradeTextWeightEnum.NORMAL.weight, -1);
    }

    public void setTextValueAndStyle(String str, BaseStyleVO baseStyleVO) {
        if (baseStyleVO != null) {
            setValueAndStyle(str, baseStyleVO.color, baseStyleVO.weight, baseStyleVO.size);
        } else {
            setValueAndStyle(str, "#222222", TradeTextWeightEnum.NORMAL.weight, -1);
        }
    }

    public void setValueAndStyle(String text, String color, String weight, int textSize) {
        TradeResourceUtils.setTextColor(this.mContext, this, color);
        TradeResourceUtils.setTextWeight(this, weight);
        // A non-positive size keeps the size already on the view. For example, the -1 fallback
        // keeps the size set in the layout.
        if (textSize > 0) {
            TradeResourceUtils.setTextSize(this, textSize);
        }
        CommonTextUtils.setText(this, text);
    }
}
