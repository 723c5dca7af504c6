/*
 * Title bar that inflates a layout holding a back icon, a title, a right icon and a network image,
 * with the views bound by ButterKnife. The title is read from the CustomActionBar styleable at
 * construction and can be replaced later. Clicks on the back icon, right icon and image reach
 * onViewClicked, which sends each to one method of a single ActionBarListener. Separate setters
 * put direct listeners on the back icon and the title instead.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class OrderActionBar extends FrameLayout {

    /**
     * One callback for each clickable child that onViewClicked handles.
     */
    public interface ActionBarListener {
        void onBackClick();

        void onRightClick();

        void onImageClick();
    }

    /**
     * A listener given to setOnBackClickListener replaces the bound click listener on the back
     * icon, so onViewClicked no longer gets back clicks after that.
     */
    public interface OnBackClickListener {
        void onClickBack();
    }

    public interface OnTitleClickListener {
        void onClickTitle();
    }

    @BindView(com.priberix.live.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.netImageView)
    GAImageView netImageView;
    @BindView(R.id.root_layout)
    View rootLayout;

    private String title;
    @BindView(R.id.icon_back)
    ImageView iconBack;

    private ActionBarListener listener;

    @OnClick({R.id.icon_back, R.id.iv_right,R.id.netImageView})
    public void onViewClicked(View view) {
        // With no listener set, every click is ignored.
        if (listener!=null){
            switch (view.getId()) {
                case R.id.netImageView:
                    listener.onImageClick();
                    break;
                case R.id.icon_back:
                    listener.onBackClick();
                    break;
                case R.id.iv_right:
                    listener.onRightClick();
                    break;
            }
        }
    }

    public OrderActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedAarray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        // Index 1 is the title attribute's position in R.styleable.CustomActionBar. It may be
        // null if not set.
        title = typedAarray.getString(1);
        typedAarray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view before binding, since ButterKnife.bind looks the ids
        // up inside it.
        inflate(context, R.layout.include_payment_result_titlebar, this);
        ButterKnife.bind(this);
        // On KitKat and later the root gets top padding equal to the status bar height, so the
        // bar's content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, AndroidUtil.getStatusBarHeight(context), 0, 0);
        }
        // title is null when the attribute is missing, and TextView then shows empty text.
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setImageUrl(String url) {
        // A null or empty url hides the image view completely.
        if (!StringUtil.isEmpty(url)) {
            netImageView.setVisibility(VISIBLE);
            netImageView.setNormalImageUrl(url);
        }else {
            netImageView.setVisibility(GONE);
        }
    }

    public void setOnActionBarChildClickListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setTitleRightIcon(int resId) {
        // Puts the drawable to the right of the title text; passing 0 removes it.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setOnBackClickListener(final OnBackClickListener backListener) {
        // Replaces the listener the binding set on iconBack, as the view keeps only one click
        // listener.
        iconBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.onClickBack();
            }
        });
    }

    public void setTitleListener(final OnTitleClickListener titleListener) {
        // The title has no click listener from the binding, so this is the only source of title
        // clicks.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleListener.onClickTitle();
            }
        });
    }
}
