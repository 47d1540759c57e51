/*
 * A RelativeLayout that measures as a square, using the width from the incoming spec for both
 * sides and ignoring the height spec.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 各种 MeasureSpec 定义了的模式 
 * EXACTLY：一般是设置了明确的值或者是MATCH_PARENT 
 * AT_MOST：表示子布局限制在一个最大值内，一般为WARP_CONTENT 
 * UNSPECIFIED：表示子布局想要多大就多大，很少使用
 */
public class WDSquareLayout extends RelativeLayout {  
	  
    public WDSquareLayout(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public WDSquareLayout(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public WDSquareLayout(Context context) {  
        super(context);  
    } 
    
    /**
     * 设置高度和宽度一致
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // getDefaultSize with a minimum of 0 gives the spec size for EXACTLY or AT_MOST and 0 for
        // UNSPECIFIED, so an unbounded width measures as 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(  
                0, heightMeasureSpec));  
  
        int childWidthSize = getMeasuredWidth();  
        //高度和宽度一样，去抽其中的一条边作为宽高  
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,  
                MeasureSpec.EXACTLY);  
      
        // The width spec is passed for both dimensions: with a width of 300 px and any height
        // spec, the layout and its children are measured in a 300 by 300 box.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);  
    }  
}
