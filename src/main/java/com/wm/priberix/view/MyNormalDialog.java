/*
 * Builds an AlertDialog around a custom layout with a title, a message and either a pair of left
 * and right buttons or one centre button. The layout is inflated in the constructor so the setters
 * can fill it before show(), which installs it as the content. Each button click goes to the
 * DialogNormalListener when one is set; otherwise it just dismisses the dialog.
 */
package com.wm.priberix.view;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.listener.DialogNormalListener;
import com.wm.priberix.util.StringUtil;

public class MyNormalDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private View viewRoot;
    private TextView mTitle,tvContent;
    private Button leftBtn,rightBtn,centerBtn;
    DialogNormalListener listener;
    private LinearLayout twoBtnLin;
    
    public MyNormalDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
        this.context = context;
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewRoot = View.inflate(context, R.layout.normal_dialog, null);
        mTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
        tvContent = (TextView) viewRoot.findViewById(R.id.tv_msgcontent);
        twoBtnLin = (LinearLayout) viewRoot.findViewById(R.id.two_btn_lin);
        leftBtn = (Button) viewRoot.findViewById(R.id.left_btn);
        rightBtn = (Button) viewRoot.findViewById(R.id.right_btn);
        centerBtn = (Button) viewRoot.findViewById(R.id.center_btn);
        centerBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }
    

    public void setmTitle(int resourceId) {
    	mTitle.setText(context.getResources().getString(resourceId));
    }
    
    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence). A String argument lands
     * in the custom title view, while other CharSequence types reach AlertDialog's own title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    
    public void setContent(String content) {
    	// Empty content, as judged by StringUtil.isEmpty, keeps whatever text the view already
    	// has.
    	if (!StringUtil.isEmpty(content)) {
    		tvContent.setText(content);
		}
    }
    
    public void setLeftBtnText(int resourceId) {
    	leftBtn.setText(context.getResources().getString(resourceId));
    }
    
    public void setRightBtnText(int resourceId) {
    	rightBtn.setText(context.getResources().getString(resourceId));
    }
    
    
    /**
     * 是否只有1个确认按钮
     * @param rightHintBtn
     * @param leftBtnTxt
     * @param rightBtnTxt
     * @param centerBtnText
     */
    public void isHintTwoBtnLin(boolean rightHintBtn,int leftBtnTxt,int rightBtnTxt,int centerBtnText) {
    	// With true, only centerBtnText is used and the two pair ids are ignored; with false,
    	// centerBtnText is ignored. Every id that is used must be a valid string resource, or
    	// getString throws Resources.NotFoundException.
    	if (rightHintBtn) {
    		//隐藏取消确定按钮
    		twoBtnLin.setVisibility(View.GONE);
    		//设置中间确定按钮文字
    		centerBtn.setText(context.getResources().getString(centerBtnText));
		}else {
			//显示取消确定按钮，隐藏中间确定按钮
			twoBtnLin.setVisibility(View.VISIBLE);
			centerBtn.setVisibility(View.GONE);
			//设置取消确定按钮文字
			rightBtn.setText(context.getResources().getString(rightBtnTxt));
			leftBtn.setText(context.getResources().getString(leftBtnTxt));
		}
    }
    
    
    
    
    public void setListener(DialogNormalListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // setContentView runs after super.show(), when the AlertDialog has already built its own
        // content, so viewRoot replaces it.
        setContentView(viewRoot);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            // Once a listener is set, it must close the dialog itself; the dialog dismisses itself
            // only when there is no listener.
            if (listener == null) {
                dismiss();
            } else {
                listener.onLeftListener();
            }
            break;
        case R.id.right_btn:
            if (listener == null) {
                dismiss();
            } else {
                listener.onRightListener();
            }
            break;
        case R.id.center_btn:
        	if (listener == null) {
        		dismiss();
        	} else {
        		listener.onCenterListener();
        	}
        	break;

        default:
            break;
        }
    }


}
