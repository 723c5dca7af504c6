/*
 * Shows a placeholder panel with an image, main text, sub text and a button, or a loading
 * animation in its place. Every constructor runs init, which inflates the same layout into this
 * view and caches its children, so the setters work right after construction. The text and image
 * setters hide their view when given empty text or a non-positive resource id, and show it
 * otherwise. showProgress hides the content panel and the GIF view and may start a looping Lottie
 * animation. hideProgress can stop that animation and always shows the content panel again.
 */
package com.priberix.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.R;
import com.priberix.framework.utils.LottieUtils;
import com.wm.priberix.business.http.NetImageView;

public class EmptyView extends LinearLayout {

    private ImageView iv_pic;
    private TextView tv_content;
    private TextView tv_sub_content;
    private TextView paper_button;

    private LinearLayout viewEmptyContent;

    /**
     * Only ever hidden in this class: both showProgress and hideProgress set it to GONE.
     */
    private NetImageView mLoadingGifView;
    private DMLottieAnimationView loadingLottie;

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With this view passed as root, the layout is attached here and the returned view is this
        // view, so the lookups below search its own children.
        View view = View.inflate(getContext(), R.layout.framework_empty_view, this);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_sub_content = (TextView) view.findViewById(R.id.tv_sub_content);
        paper_button = (TextView) view.findViewById(R.id.paper_button);
        viewEmptyContent = (LinearLayout)view.findViewById(R.id.view_empty_content);
        mLoadingGifView =  (NetImageView) view.findViewById(R.id.progress);
        loadingLottie = (DMLottieAnimationView) view.findViewById(R.id.lottie_progress);
    }

    /**
     * A positive id shows the image; zero or a negative id hides the view, though it is still
     * passed to setImageResource first.
     */
    public void setImage(int resid) {
        if (iv_pic != null) {
            iv_pic.setImageResource(resid);
            if (resid > 0) {
                iv_pic.setVisibility(View.VISIBLE);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text is set even when empty, so a null or empty value also replaces the old text while
     * hiding the view.
     */
    public void setContent(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
            if (!TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same visibility rule as setContent(CharSequence), then switches the text view to single-line
     * mode when single is true.
     */
    public void setContent(CharSequence content, boolean single) {
        if (tv_content != null) {
            tv_content.setText(content);
            if (!TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }
        tv_content.setSingleLine(single);
    }

    /**
     * Unlike the CharSequence form, a non-positive id only hides the view and leaves its earlier
     * text in place.
     */
    public void setContent(int resid) {
        if (tv_content != null) {
            if (resid > 0) {
                tv_content.setText(resid);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Null or empty text replaces the old text and hides the sub text view; any other text shows
     * it.
     */
    public void setSubContent(CharSequence text) {
        if (tv_sub_content != null) {
            tv_sub_content.setText(text);
            if (!TextUtils.isEmpty(text)) {
                tv_sub_content.setVisibility(View.VISIBLE);
            } else {
                tv_sub_content.setVisibility(View.GONE);
            }
        }
    }

    public void setSubContent(String text) {
        if (tv_sub_content != null) {
            tv_sub_content.setText(text);
            if (!TextUtils.isEmpty(text)) {
                tv_sub_content.setVisibility(View.VISIBLE);
            } else {
                tv_sub_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-positive id hides the sub text view without touching its current text.
     */
    public void setSubContent(int resid) {
        if (tv_sub_content != null) {
            if (resid > 0) {
                tv_sub_content.setText(resid);
                tv_sub_content.setVisibility(View.VISIBLE);
            } else {
                tv_sub_content.setVisibility(View.GONE);
            }

        }
    }


    /**
     * The button is shown only for non-empty text, so null or an empty string hides it.
     */
    public void setPbText(String str) {
        if(paper_button != null) {
            paper_button.setText(str);
            if (!TextUtils.isEmpty(str)) {
                paper_button.setVisibility(View.VISIBLE);
            } else {
                paper_button.setVisibility(View.GONE);
            }
        }
    }

    public TextView getContentView() {
        return tv_content;
    }

    public View getSubContentView() {
        return tv_sub_content;
    }

    public View getPb() {
        return paper_button;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setButtonVisible(int visible) {
        if (paper_button != null) {
            paper_button.setVisibility(visible);
        }
    }

    public void showProgress() {
        showProgress(true);
    }

    /**
     * The content panel is hidden first, so only the loading animation remains. The composition is
     * read synchronously on the calling thread. If the result or its value is null, the Lottie
     * view stays visible but nothing plays. A repeat count of -1 loops the animation until
     * hideProgress cancels it. With showLottie false the panel is still hidden, and the Lottie
     * view is left as it was.
     */
    public void showProgress(boolean showLottie) {
        mLoadingGifView.setVisibility(GONE);
        viewEmptyContent.setVisibility(GONE);

        if (showLottie) {
            loadingLottie.setVisibility(View.VISIBLE);
            LottieResult<LottieComposition> loadingComposition = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/orange_center.zip");
            if (null != loadingComposition && null != loadingComposition.getValue()) {
                loadingLottie.setComposition(loadingComposition.getValue());
                loadingLottie.setRepeatCount(-1);
                loadingLottie.playAnimation();
            }
        }
    }

    public void hideProgress() {
        hideProgress(true);

    }

    /**
     * With stopLottie false the Lottie view keeps its current state while the content panel is
     * shown again.
     */
    public void hideProgress(boolean stopLottie) {
        mLoadingGifView.setVisibility(GONE);
        if (stopLottie) {
            loadingLottie.cancelAnimation();
            loadingLottie.setVisibility(View.GONE);
        }
        viewEmptyContent.setVisibility(VISIBLE);
    }

    /**
     * Sets the click listener on the same button whose text setPbText controls.
     */
    public void setRefreshButtonClickLinstener(OnClickListener listener) {
        if (paper_button != null) {
            paper_button.setOnClickListener(listener);
        }
    }

    public void setContentVisible(int visibility) {
        if (tv_content != null) {
            tv_content.setVisibility(visibility);
        }
    }

    public void setSubContentVisible(int visibility) {
        if (tv_sub_content != null) {
            tv_sub_content.setVisibility(visibility);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    public LinearLayout getViewEmptyContent() {
        return viewEmptyContent;
    }
}
