package com.weltatro.appmanage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressViewTest extends View {

    public float maxCount;// 进度条的最大值
    public float currentCount;// 进度条当前值
    public int width;
    public int height;

    public Paint paint ;

    public MyProgressViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getMaxCount() {
        return maxCount;
    }





    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        //设置抗锯齿。
        paint.setAntiAlias(true);

        //设置颜色
        paint.setColor(Color.BLACK);
        RectF rectFAll = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectFAll, height/2, height/2, paint);

        paint.setColor(Color.rgb(211,211,211));
        RectF rectFTop = new RectF(2, 2,width-2, height-2);
        canvas.drawRoundRect(rectFTop, height/2, height/2, paint);

        float progress=currentCount/maxCount;
        RectF rectFProgress = new RectF(3, 3, (width-3)*progress, height-3);

        if(progress!=0){
            paint.setColor(Color.GREEN);
        }else{
            paint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRoundRect(rectFProgress, height/2, height/2, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        height=20;
        if (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        }else{
            width=0;
        }

        if (heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.UNSPECIFIED) {

            //改变默认的单位
            //把默认高度20dp换算成像素并四舍五入
            height=(int) (height * getContext().getResources().getDisplayMetrics().density + 0.5f);
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width,height);
    }

    /**
     * 设置当前数目
     */
    public void setCurrentCount(float currentCount) {
        if (currentCount > maxCount) {
            currentCount = maxCount;
        }
        this.currentCount = currentCount;

        invalidate(); //触发onDraw方法
    }

    /**
     * 设置最大值
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }
}
