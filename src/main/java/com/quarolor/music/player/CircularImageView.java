/*
 * Draws the view's image as a circle with a solid blue ring around it. onMeasure has to run before
 * onDraw because it stores contentWidth, the view width less the border on both sides, which
 * onDraw uses to size both circles. onDraw scales the current bitmap to the canvas and paints it
 * through a shader inside the inner circle.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircularImageView extends ImageView{
	/**
	 * Ring thickness in pixels on each side; onMeasure subtracts it twice from the measured size.
	 */
	private int borderWidth = 2;
	private int contentWidth;
	private int contentHeight;
	private Bitmap sourceBitmap;
	private Paint borderPaint;
	private Paint imagePaint; 
	private BitmapShader bitmapShader;

	public CircularImageView(Context context) {
		super(context);
		initializePaints();
	}
	public CircularImageView(
			Context context, 
			AttributeSet attrs) {
		super(context, attrs);
		initializePaints();
	}
	public CircularImageView(
			Context context, 
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializePaints();
	}


	/**
	 * Every constructor calls this, so both paints exist before any draw.
	 */
	private void initializePaints(){
		imagePaint = new Paint();
		imagePaint.setAntiAlias(true);
		borderPaint = new Paint();
		if(borderPaint != null){
			borderPaint.setColor(Color.BLUE);
		}
		invalidate();
		borderPaint.setAntiAlias(true);       
	} 

	@Override
	public void onDraw(Canvas canvas){
		// Only a BitmapDrawable gives a bitmap. With no drawable or any other kind, the last
		// bitmap seen is drawn again.
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		if (sourceBitmap != null) {
			int width = canvas.getWidth(),
					height = canvas.getHeight();
			// The bitmap is rescaled to the whole canvas on every draw, so the shader maps it onto
			// canvas coordinates and the circle shows the part of the image that lies under it.
			Bitmap scaledBmp = Bitmap.createScaledBitmap(
					sourceBitmap, width, height, false);
			bitmapShader = new BitmapShader(scaledBmp, 
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
			imagePaint.setShader(bitmapShader);
			// For a 100 px wide view, contentWidth is 96 and circleCenter is 48. The ring is then
			// a radius-50 circle at 50,50 that fills the view, and the image is a radius-48 circle
			// drawn over it, leaving a 2 px blue ring.
			int circleCenter = contentWidth / 2;
			canvas.drawCircle(
					borderWidth + circleCenter, 
					borderWidth + circleCenter, 
					borderWidth + circleCenter,
					borderPaint);
			canvas.drawCircle(
					borderWidth + circleCenter, 
					borderWidth + circleCenter, 
					circleCenter,
					imagePaint);
		}
	}

	/**
	 * Keeps ImageView's measured size unless a spec is EXACTLY, then stores that size less the
	 * border so onDraw can size the circle.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		// In any mode other than EXACTLY, the size is what ImageView measures for the image.
		int width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : getMeasuredWidth();
		int heightMode =  View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize =  View.MeasureSpec.getSize(heightMeasureSpec);
		int height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : getMeasuredHeight();
		int borderTwice = borderWidth << 1;
		contentWidth = width - borderTwice;
		contentHeight = height - borderTwice;
		setMeasuredDimension(width, height);
	}

}
