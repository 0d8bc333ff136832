/*
 * An ImageView that clips all of its drawing to a rounded rectangle over its full bounds, with 15
 * px corner radii, before ImageView draws the image.
 */
package com.belvitec.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {


    private Paint paint = new Paint();

    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height are read on each draw, so the clip follows the view's current size.
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The radii are raw pixels on both axes, so the corners keep the same pixel size on every
        // screen density.
        clipPath.addRoundRect(new RectF(0, 0, w, h), 15, 15, Path.Direction.CW);
        // The clip is set before super.onDraw, so everything ImageView draws is cut to the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
