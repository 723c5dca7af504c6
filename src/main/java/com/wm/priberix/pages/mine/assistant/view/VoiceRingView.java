/*
 * Shows a voice level as one to three ring images. The constructors inflate the ring layout into
 * this frame and bind the three images. setRingLevel makes the whole view visible and shows as
 * many rings as the level allows, and hide takes the view out of layout.
 */
package com.wm.priberix.pages.mine.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class VoiceRingView extends FrameLayout {

    LayoutInflater inflater;

    @BindView(R.id.iv_ring1)
    ImageView ivRing1;
    @BindView(R.id.iv_ring2)
    ImageView ivRing2;
    @BindView(R.id.iv_ring3)
    ImageView ivRing3;

    public VoiceRingView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_assistant_voice_ring, this);

        ButterKnife.bind(this, this);

    }

    /**
     * Levels map by threshold. Zero, negatives and 1 show ring 1 only, 2 shows rings 1 and 2, and
     * anything above 2 shows all three. So level 5 gives three rings and level -2 gives one.
     */
    public void setRingLevel(int level){
        setVisibility(View.VISIBLE);

        if(level <= 1){ //只有一个环
            ivRing1.setVisibility(View.VISIBLE);
            ivRing2.setVisibility(View.GONE);
            ivRing3.setVisibility(View.GONE);
        }else if(level <= 2){
            ivRing1.setVisibility(View.VISIBLE);
            ivRing2.setVisibility(View.VISIBLE);
            ivRing3.setVisibility(View.GONE);
        }else{  //3个环
            ivRing1.setVisibility(View.VISIBLE);
            ivRing2.setVisibility(View.VISIBLE);
            ivRing3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the view takes no space; a later setRingLevel call makes it
     * visible again.
     */
    public void hide(){
        setVisibility(View.GONE);
    }

}
