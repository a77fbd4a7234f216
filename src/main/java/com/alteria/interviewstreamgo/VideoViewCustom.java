/*
 * Video view that ignores the size its parent offers and always measures to the width and height
 * last given to setDimensions.
 */
package com.alteria.interviewstreamgo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

// This overrides VideoView.onMeasure


public class VideoViewCustom extends VideoView {

    /**
     * Both start at 0, so the view measures 0 by 0 until setDimensions is called.
     */
    private int mForceHeight = 0;
    private int mForceWidth = 0;

    public VideoViewCustom(Context context){
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the size; it takes effect at the next measure pass, which this method does not
     * request.
     */
    public void setDimensions(int w, int h){
        this.mForceHeight = h;
        this.mForceWidth = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        Log.i("@@@@", "onMeasure");
        setMeasuredDimension(mForceWidth, mForceHeight);
    }
}
