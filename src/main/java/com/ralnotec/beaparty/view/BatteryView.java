/*
 * Draws a battery icon from four bitmaps. It shows a no-battery image while progress is -1;
 * otherwise it draws an outline with a fill bitmap clipped to the charge level, using a separate
 * low-charge fill below 20. setProgress stores the level and requests a redraw from any thread.
 * onDraw reads the level and calculateClipRight turns it into a pixel edge. onMeasure sizes the
 * view to the outline bitmap when the parent gives an AT_MOST limit.
 */
package com.ralnotec.beaparty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.DisplayUtil;

public class BatteryView extends View {
    /**
     * The value -1 means no level has been set yet, and onDraw then shows the no-battery image.
     */
    private int progress = -1;
    private Bitmap batteryBg = BitmapFactory.decodeResource(getResources(), R.drawable.battery_empty);
    private Bitmap batteryLevel = BitmapFactory.decodeResource(getResources(), R.drawable.battery_full);
    private Bitmap batteryLevelOver = BitmapFactory.decodeResource(getResources(), R.drawable.battery_full_over);
    private Bitmap noBattery = BitmapFactory.decodeResource(getResources(), R.drawable.battery_no);
    /**
     * 绘制电池的左边内边距
     */
    private int powerLeftPadding = DisplayUtil.dip2px(getContext(),3.0f);
    /**
     * 绘制电池的右边内边距
     */
    private int powerRightPadding = DisplayUtil.dip2px(getContext(),5.5f);
    /**
     * 标准电池绘制电量格子的宽度
     */
    private int powerWidth = batteryBg.getWidth() - powerLeftPadding -
            powerRightPadding;

    public BatteryView(Context context) {
        this(context,null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("BatteryView", "powerWidth:" + powerWidth + ",width:" + batteryBg.getWidth());
    }

    @Override protected void onDraw(Canvas canvas) {
        if (progress == -1) {
            canvas.drawBitmap(noBattery, 0, 0, null);
        } else {
            canvas.drawBitmap(batteryBg, 0, 0, null);
            //剪切画布的绘制电池的区域
            canvas.save();
            canvas.clipRect(0,0,calculateClipRight(progress),getHeight());
            // Levels 0 to 19 draw the low-charge fill; 20 and above draw the normal fill. Both are
            // cut by the same clip.
            if (progress < 20){
                canvas.drawBitmap(batteryLevelOver,0,0,null);
            }else {
                canvas.drawBitmap(batteryLevel, 0, 0, null);
            }
            canvas.restore();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = specSizeWidth;
        int height = specSizeHeight;

        // With AT_MOST, the bitmap size is used even if it exceeds the limit. With EXACTLY or
        // UNSPECIFIED, the spec size is kept.
        if(MeasureSpec.AT_MOST == specModeWidth){
            width = batteryBg.getWidth();
        }

        if(MeasureSpec.AT_MOST == specModeHeight){
            height = batteryBg.getHeight();
        }
        setMeasuredDimension(width,height);
        Log.d("BatteryView", "width:" + width+"  height:"+height);

    }

    public void setProgress(int progress) {
        // Values above 100 are ignored and the previous level stays. postInvalidate lets this be
        // called off the UI thread.
        if (progress > 100) return;
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 此方法用于计算绘制电池电量需要剪切的区域
     * @return 根据电池的电量需要绘制的电池区域
     */
    private int calculateClipRight(int powerAmount){
        // The multiplication runs before the division so small levels keep precision. For example,
        // with powerWidth 40, left padding 6 and level 50: 40*50/100+6 = 26 px. A level of 0 clips
        // at the left padding, and 100 clips at the width minus the right padding.
        return powerWidth * powerAmount / 100 + powerLeftPadding;
    }

}
