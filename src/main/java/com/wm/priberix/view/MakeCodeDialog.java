/*
 * Shows a dialog with a one-dimensional barcode of the logged-in user's phone number, then asks
 * the server for offer text and animates it in. onCreate reads the stored login info, which
 * overrides the value passed to the constructor, draws the code with BitmapUtil and calls
 * GetcodeInfo. A successful response reveals the title row with a scale animation and, once that
 * ends, fades in the rules text. The confirm button calls the OnCodeCallback, if any, and then
 * dismisses the dialog.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.MakeCodeBea2;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.BitmapUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

/**
 * 条形码对话框
 * 
 */
public class MakeCodeDialog extends Dialog{
	private ImageView ivCodDisImg;
	private TextView tvCodeValue;
	private TextView tvRules;
	private RelativeLayout rlCodeTitleLayout;
	private BaseActivity context;
	private Button okButton;
	private String mCodeValue;
	private OnCodeCallback mResultListener;
    private static String TAG = MakeCodeDialog.class.getSimpleName();
	
	public MakeCodeDialog(BaseActivity context,int theme,String CodeValue,OnCodeCallback mOnResultListener) {
		super(context, theme);
		this.context = context;
		this.mCodeValue = CodeValue;
		this.mResultListener = mOnResultListener;
	}
	
	@SuppressLint("ShowToast")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.make_on_code_dialog_layout, null);
		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		okButton = (Button) view.findViewById(R.id.code_in_my_order);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The callback runs before dismiss(); with no callback the button only closes the
			    // dialog.
			    if(mResultListener != null) {
			        mResultListener.onResult();
			    }
				dismiss();
			}
		});
		
		rlCodeTitleLayout = (RelativeLayout) view.findViewById(R.id.code_rules_title_layout);
		tvCodeValue = (TextView) view.findViewById(R.id.code_info_text);
		ivCodDisImg = (ImageView) view.findViewById(R.id.code_dis_img);
		tvRules = (TextView) view.findViewById(R.id.code_rules_text);
		// Lets a long offer text scroll inside the text view's bounds.
		tvRules.setMovementMethod(ScrollingMovementMethod.getInstance());
        LoginResultBean1 mBean1 = LoginPreference.getInstance(context).getUserInfo();
        // When login info exists, its phone replaces the constructor's value. Otherwise the
        // constructor's value is encoded, and the text view is left as the layout has it.
        if(mBean1!=null){
            mCodeValue = mBean1.phone;
            tvCodeValue.setText(mBean1.phone);
        }
		
		// A value containing any Chinese character gets only a toast: no barcode and no offer
		// request.
		if (StringUtil.checkHaveChinese(mCodeValue)) {
			Toast.makeText(context, "条形码暂不支持中文", 2000).show();
		}else {
			Bitmap bmp = null;
            try {
            	// An empty value leaves bmp null, so the image keeps its layout default, yet the
            	// offer request below is still sent. The same holds when encoding throws
            	// WriterException.
            	if(!StringUtil.isEmpty(mCodeValue)){
            		bmp = BitmapUtil.CreateOneDCode(mCodeValue);
            	}
            } catch (WriterException e) {
                DMLog.e(TAG, "生成条形码出错");
                e.printStackTrace();
            }
            
			if (bmp != null) {
				ivCodDisImg.setImageBitmap(bmp);
			}
			
			GetcodeInfo();
		}
	}
	
	
	/**
	 * 查询优惠信息
	 */
	private void GetcodeInfo(){
		ApiManager.getInstance(context).send(new ApiRequest<MakeCodeBea2>(context, "https://appapi.shop.example/app/user/userphone", MakeCodeBea2.class,
		        null,new OnResultListener<MakeCodeBea2>() {
            @Override
            public void onResult(final MakeCodeBea2 response) {
                // A null response changes nothing, and onResultError ignores failures, so the
                // title row and rules keep their initial visibility.
                if(response != null) {
                    final Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.view_x_scale_animation);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        
                        // The rules text is filled and faded in only after the title's scale
                        // animation has ended.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            final Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.view_animation_alpha_in);
                            tvRules.setText(response.favorable);
                            tvRules.setVisibility(View.VISIBLE);
                            tvRules.startAnimation(mAnimation);
                        }
                    });
                    rlCodeTitleLayout.setVisibility(View.VISIBLE);
                    rlCodeTitleLayout.startAnimation(scaleAnimation);
                }
            }

            @Override
            public void onResultError(String error, int code) {}
        }));
	}
	
	public interface OnCodeCallback {
	    public void onResult();
	}
}
