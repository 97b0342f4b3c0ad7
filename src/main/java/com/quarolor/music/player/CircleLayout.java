/*
 * Draws a six-slice pie menu centered in the view, each slice with its own fill color, an icon at
 * half the radius and an uppercase label beside the icon, and starts a different action when a
 * slice is tapped. The constructor sizes everything from the screen width and fills parallel lists
 * of colors, icons and labels indexed by slice number 0 to 5. onDraw paints the slices from
 * baseColors, or from activeColors while selected is true, and on its first complete pass records
 * each icon's rectangle. onTouchEvent reads the color of the touched pixel from the drawing cache
 * to pick a slice. When that color matches no base color, it tests the recorded icon rectangles
 * instead, then swaps one slice to a highlight color in activeColors, sets selected and redraws.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import java.util.ArrayList;

public class CircleLayout extends View{
	/**
	 * Icon bitmaps, one per slice in slice order; onDraw casts each entry back to Bitmap.
	 */
	private ArrayList icons;
	/**
	 * Fill colors used while nothing is selected, index i for slice i. Their hex values are also
	 * the strings onTouchEvent compares touched pixels against, so changing a color here means
	 * changing the matching string there too.
	 */
	private ArrayList baseColors;
	/**
	 * Fill colors used while selected is true; onTouchEvent clears this and refills it with the
	 * base colors except for one highlighted slice.
	 */
	private ArrayList activeColors;
	private Paint paint;
	private RectF circleBounds = null;
	/**
	 * sweepAngle is the number of degrees per slice.
	 */
	private int radius, sweepAngle;
	/**
	 * Must equal the sizes of icons, baseColors, activeColors and labels and the number of hit
	 * rectangles, since every one of them is indexed by slice number.
	 */
	private int segmentCount = 6;
	boolean selected = false;
	private int textSize;
	/**
	 * Icon hit rectangles, four edges per slice, filled in by onDraw on its first complete pass
	 * and tested with inclusive bounds by onTouchEvent.
	 */
	private int item0Left,item0Top,item0Right,item0Bottom,item1Left,item1Top,item1Right,item1Bottom,item2Left,item2Top,item2Right,item2Bottom,item3Left,item3Top,item3Right,item3Bottom,item4Left,item4Top,item4Right,item4Bottom,item5Left,item5Top,item5Right,item5Bottom ;
	private Context context;
	private Handler handler;
	/**
	 * Stays 0 until onDraw finishes a pass without an exception, then becomes 1; icon rectangles
	 * are recorded only while it is 0.
	 */
	private int laidOut = 0;
	/**
	 * Runs after super(...) returns and before the constructor body, so getResources is usable
	 * here. Label i is drawn beside icon i.
	 */
	private String[] labels = {this.getResources().getString(R.string.nzSettings).toUpperCase(),this.getResources().getString(R.string.nzRate).toUpperCase(),this.getResources().getString(R.string.nzAbout).toUpperCase(),this.getResources().getString(R.string.nzShare).toUpperCase(),this.getResources().getString(R.string.nzFeedback).toUpperCase(),this.getResources().getString(R.string.nzClose).toUpperCase()};

	/**
	 * Gaps between icon and label: above the icon for upper slices, below it for lower ones, and
	 * sideways from the icon's left edge.
	 */
	private int labelOffsetTop;
	private int labelOffsetBottom;
	private int labelOffsetX;


	public CircleLayout(Context context){
		this(context,null);
	}
	public CircleLayout(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	/**
	 * context must be an Activity, because the screen width is read through its window manager and
	 * any other Context fails the cast.
	 */
	public CircleLayout(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2);

		icons = new ArrayList();
		baseColors = new ArrayList();
		activeColors  = new ArrayList();

		this.context=context;

		baseColors.add(Color.parseColor("#26ace0"));
		baseColors.add(Color.parseColor("#1f9ecc"));
		baseColors.add(Color.parseColor("#198fb0"));
		baseColors.add(Color.parseColor("#0e778f"));
		baseColors.add(Color.parseColor("#156370"));
		baseColors.add(Color.parseColor("#104d54"));

		activeColors.add(Color.parseColor("#26ace0"));
		activeColors.add(Color.parseColor("#1f9ecc"));
		activeColors.add(Color.parseColor("#198fb0"));
		activeColors.add(Color.parseColor("#0e778f"));
		activeColors.add(Color.parseColor("#156370"));
		activeColors.add(Color.parseColor("#104d54"));

		handler = new Handler();
		
		// Integer division: 360/6 gives 60 degrees with no remainder.
		sweepAngle = 360/segmentCount;


		DisplayMetrics metrics = new DisplayMetrics();
		Display display =  ((Activity) context).getWindowManager().getDefaultDisplay();

		display.getMetrics(metrics);



		int screenWidth = metrics.widthPixels;
		// All sizes scale with screen width. For screenWidth = 1080, radius = 540 - 54 = 486, textSize =
		// 36, labelOffsetTop = 16, labelOffsetBottom = 43 and labelOffsetX = 97.
		radius =screenWidth/2-screenWidth/20;
		textSize = screenWidth*34/1000;
		labelOffsetTop = screenWidth*3/200;
		labelOffsetBottom = screenWidth*4/100;
		labelOffsetX = screenWidth*9/100;


		// Decoded once here at full resource size; onDraw centers each icon on its slice without
		// scaling it.
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.shield));
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.fmyapps));
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.pencil));
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.hearts));
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.phonesettings));
		icons.add(BitmapFactory.decodeResource(getResources(),R.drawable.letter));
	}
	/**
	 * Any exception during the pass is swallowed, which leaves the rest of the pass undrawn and
	 * laidOut unchanged.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		try{
			int height = getHeight();
			int width = getWidth();



			// Computed from the first drawn size and then kept, so a later size change does not
			// move the circle. For example, a 1080 x 1600 view with radius 486 gives bounds 54,
			// 314, 1026, 1286.
			if(circleBounds == null)
			{
				circleBounds = new RectF(width/2 - radius,height/2 - radius,width/2 + radius,height/2 + radius );
			}

			for(int i=0;i<segmentCount;i++){
				int bitmapOffsetX = 0;
				int bitmapOffsetY = 0;

				// Canvas angles run clockwise from 3 o'clock, so subtracting 90 starts slice 0 at
				// 12 o'clock: slice 0 covers -90 to -30, slice 1 covers -30 to 30, and so on.
				int startAngle = i * sweepAngle - 90;
				if(!selected){
					
					paint.setColor((Integer)baseColors.get(i));

				}else{
					
					paint.setColor((Integer)activeColors.get(i));
					// While selected, every slice drawn queues a CircleLayoutResetTask for this
					// view 100 ms later.
					handler.postDelayed(new CircleLayoutResetTask(CircleLayout.this), 100);

				}
				// The same arc is drawn twice: first filled with the slice color, then stroked in
				// black along its edge and radii.
				paint.setStyle(Paint.Style.FILL);
				canvas.drawArc(circleBounds, startAngle , sweepAngle, true, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(circleBounds, startAngle , sweepAngle, true, paint);

				// The icon center sits at half the radius along the slice's middle angle. For
				// slice 0 with radius 486, 243*cos(-60°) truncates to 121 and 243*sin(-60°) to
				// -210, so its center is 121 px right of and 210 px above the view center.
				bitmapOffsetX = (int) ((radius/2) * Math.cos(Math.toRadians(startAngle + sweepAngle/2)));
				bitmapOffsetY = (int) ((radius/2) * Math.sin(Math.toRadians(startAngle + sweepAngle/2)));

				Bitmap icon = (Bitmap) icons.get(i);


				canvas.drawBitmap(icon, width/2 + bitmapOffsetX - icon.getWidth()/2, height/2 + bitmapOffsetY - icon.getHeight()/2, null);

				// Only the first pass records rectangles, so they match the first drawn size. For
				// example, a 1080 px wide view and a 100 px wide icon give slice 0 a left edge of
				// 540 + 121 - 50 = 611 and a right edge of 711.
				if(this.laidOut==0){

					switch(i){
					case 0 : item0Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item0Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item0Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item0Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;
					case 1 : item1Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item1Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item1Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item1Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;
					case 2 : item2Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item2Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item2Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item2Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;
					case 3 : item3Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item3Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item3Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item3Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;		
					case 4 : item4Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item4Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item4Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item4Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;	
					case 5 : item5Left = width/2 + bitmapOffsetX - icon.getWidth()/2;item5Top = height/2 + bitmapOffsetY - icon.getHeight()/2;item5Right = width/2 + bitmapOffsetX + icon.getWidth()/2;item5Bottom = height/2 + bitmapOffsetY + icon.getHeight()/2;break;	
					}
				}
				Typeface typeface = Typeface.createFromAsset(context.getAssets(),"AGENCYR.TTF");

				// paint is shared with the arc drawing above, so its color, style, size and
				// typeface are set again before every label.
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(textSize);
				paint.setTypeface(typeface);

				// A label goes above the icon when the icon's top edge is above the view center,
				// and below it otherwise. Horizontally it is offset left or right of the icon's
				// left edge, depending on which side of center that edge lies. Slice 0 in a 1080 x
				// 1600 view has top 800 - 210 - 50 = 540 and left 611, so its label is drawn at
				// 611 + 97 = 708, 540 - 16 = 524.
				if(height/2 + bitmapOffsetY - icon.getHeight()/2<height/2){
					if(width/2 + bitmapOffsetX - icon.getWidth()/2<width/2){
						canvas.drawText(labels[i], width/2 + bitmapOffsetX - icon.getWidth()/2 - labelOffsetX, height/2 + bitmapOffsetY - icon.getHeight()/2 - labelOffsetTop, paint);

					}else{
						canvas.drawText(labels[i], width/2 + bitmapOffsetX - icon.getWidth()/2 + labelOffsetX, height/2 + bitmapOffsetY - icon.getHeight()/2 - labelOffsetTop, paint);

					}
				}else{
					if(width/2 + bitmapOffsetX - icon.getWidth()/2<width/2){
						canvas.drawText(labels[i], width/2 + bitmapOffsetX - icon.getWidth()/2 - labelOffsetX, height/2 + bitmapOffsetY  + icon.getHeight()/2 + labelOffsetBottom, paint);

					}else{
						canvas.drawText(labels[i], width/2 + bitmapOffsetX - icon.getWidth()/2 + labelOffsetX, height/2 + bitmapOffsetY + icon.getHeight()/2 + labelOffsetBottom, paint);

					}

				}
			}
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			// Set only after all six slices have drawn, so a pass cut short by an exception
			// records the rectangles again on the next draw.
			this.laidOut = 1;
		}catch(Exception e){

		}
		super.onDraw(canvas);
	}
	/**
	 * Only ACTION_DOWN does anything. Returning false for it means this view does not receive the
	 * rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{           	
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			// The drawing cache serves as a bitmap of what this view shows, so the color of the
			// touched pixel tells which slice is under the finger.
			this.setDrawingCacheEnabled(true);
			Bitmap cacheBitmap = this.getDrawingCache();
			// Stays 0 if getPixel throws, as for a touch outside the cache bitmap. Zero becomes
			// the string "0", which matches no slice, so the icon rectangles are tried instead.
			int pixel = 0;

			// Getting pixel color
			try{
				pixel = cacheBitmap.getPixel(touchX, touchY);
			}catch(Exception e){
				e.printStackTrace();
			}


			String pixelHex="";
			// For an opaque color, toHexString gives eight lowercase digits beginning with ff;
			// Color.parseColor("#26ace0") gives "ff26ace0". Each string compared below is one of
			// the baseColors, so slice i is found by its unselected fill. A pixel from an icon,
			// label, outline or highlighted slice matches none of them.
			pixelHex = Integer.toHexString(pixel);

			// Cleared on every press. Each matched branch below refills it with six colors, giving
			// the tapped slice a highlight color in its own position.
			activeColors.clear();


			// Slice 0 opens AboutPage.
			if(pixelHex.equals("ff26ace0"))
			{
				selected = true;
				activeColors.add(Color.parseColor("#8dc43f"));
				activeColors.add(Color.parseColor("#1f9ecc"));
				activeColors.add(Color.parseColor("#198fb0"));
				activeColors.add(Color.parseColor("#0e778f"));
				activeColors.add(Color.parseColor("#156370"));
				activeColors.add(Color.parseColor("#104d54"));
				Intent aboutPage = new Intent(context, AboutPage.class);
				context.startActivity(aboutPage);
				invalidate();
			}
			else if(pixelHex.equals("ff1f9ecc"))
			{
				
				selected = true;
				activeColors.add(Color.parseColor("#26ace0"));
				activeColors.add(Color.parseColor("#7cb543"));
				activeColors.add(Color.parseColor("#198fb0"));
				activeColors.add(Color.parseColor("#0e778f"));
				activeColors.add(Color.parseColor("#156370"));
				activeColors.add(Color.parseColor("#104d54"));

				// startActivity throws if no installed app handles market: URIs; the tap then
				// opens nothing.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName())));
				} catch (ActivityNotFoundException e) {
				}
				invalidate();
			}
			else if(pixelHex.equals("ff198fb0"))
			{
				selected = true;
				activeColors.add(Color.parseColor("#26ace0"));
				activeColors.add(Color.parseColor("#1f9ecc"));
				activeColors.add(Color.parseColor("#66a143"));
				activeColors.add(Color.parseColor("#0e778f"));
				activeColors.add(Color.parseColor("#156370"));
				activeColors.add(Color.parseColor("#104d54"));

				// Slice 2 shares this package's store link as plain text through a chooser.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.sharethismusicplayer));
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +context.getPackageName());
				context.startActivity(Intent.createChooser(sendIntent, "Share URL"));

				invalidate();
			}
			else if(pixelHex.equals("ff0e778f"))
			{
				
				selected = true;
                activeColors.add(Color.parseColor("#26ace0"));
                activeColors.add(Color.parseColor("#1f9ecc"));
                activeColors.add(Color.parseColor("#198fb0"));
                activeColors.add(Color.parseColor("#478c42"));
				activeColors.add(Color.parseColor("#156370"));
                activeColors.add(Color.parseColor("#104d54"));
                // Slice 3 shows a dialog with a WebView.
                Dialog dialog = null;
				int dialogWidth=0;
        		int dialogHeight=0;
        		try {


        			// The dialog is 95% of this view in each direction; a width of 1080 gives 1080
        			// - 54 = 1026.
        			dialogWidth = this.getWidth()-this.getWidth()/20;
        			dialogHeight = this.getHeight()-this.getHeight()/20;
        		}catch(Exception e) {

        		}
				// If building or showing the dialog throws, the dialog is not shown, but the
				// invalidate below still redraws the highlighted slice.
				try{
        		   dialog = new Dialog(context);
        		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        			dialog.setContentView(R.layout.dialog);



        			dialog.getWindow().setLayout(dialogWidth, dialogHeight);


        			// R.layout.dialog must contain a WebView with id aboutplayer. Without it, webView
        			// is null and the catch skips showing the dialog.
        			WebView webView = (WebView) dialog.findViewById(R.id.aboutplayer);

        			webView.setPadding(0, 0, 0, 0);

        			// JavaScript is enabled for the bundled aboutplayer.html page that is loaded
        			// next.
        			webView.getSettings().setJavaScriptEnabled(true);
        			webView.loadUrl("file:///android_asset/aboutplayer.html");
        			webView.setBackgroundColor(Color.TRANSPARENT);

        			dialog.show();


        			}
				catch(Exception e){

				}
				catch(NoSuchMethodError e){
					
				}
                invalidate();
                
			}
			else if(pixelHex.equals("ff156370"))
			{
				
				selected = true;
                activeColors.add(Color.parseColor("#26ace0"));
                activeColors.add(Color.parseColor("#1f9ecc"));
                activeColors.add(Color.parseColor("#198fb0"));
                activeColors.add(Color.parseColor("#0e778f"));
                activeColors.add(Color.parseColor("#1b7a3c"));
                activeColors.add(Color.parseColor("#104d54"));
                // Slice 4 opens PhoneShake.
                context.startActivity(new Intent(context, PhoneShake.class));
                
				invalidate();
			}
			else if(pixelHex.equals("ff104d54"))
			{
                selected = true;
                activeColors.add(Color.parseColor("#26ace0"));
                activeColors.add(Color.parseColor("#1f9ecc"));
                activeColors.add(Color.parseColor("#198fb0"));
                activeColors.add(Color.parseColor("#0e778f"));
                activeColors.add(Color.parseColor("#156370"));
                activeColors.add(Color.parseColor("#155e30"));

                // Slice 5 offers a mailto chooser for feedback with a fixed subject.
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@player.example", null));

                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Ring Mp3 Player");
                    context.startActivity(Intent.createChooser(feedbackIntent, "Send Feedback"));
                    
                   
                invalidate();
			}
			else
			{
				// No slice color matched, as for a touch on an icon. Each icon's recorded
				// rectangle is tested inclusively in slice order, and a hit repeats the action and
				// highlight of that slice's color branch above. Before the first complete draw,
				// every edge is 0, so only the point 0,0 can match, and it matches slice 0.
				if( touchX>=item0Left && touchX<=item0Right && touchY<=item0Bottom && touchY>=item0Top)
				{
					selected = true;
                 activeColors.add(Color.parseColor("#8dc43f"));
                 activeColors.add(Color.parseColor("#1f9ecc"));
                 activeColors.add(Color.parseColor("#198fb0"));
                 activeColors.add(Color.parseColor("#0e778f"));
                 activeColors.add(Color.parseColor("#156370"));
                 activeColors.add(Color.parseColor("#104d54"));
                 Intent aboutPage = new Intent(context, AboutPage.class);
					context.startActivity(aboutPage);
					
					invalidate();

				}

				else if( touchX>=item1Left && touchX<=item1Right && touchY<=item1Bottom && touchY>=item1Top)
				{
					selected = true;
                 activeColors.add(Color.parseColor("#26ace0"));
                 activeColors.add(Color.parseColor("#7cb543"));
                 activeColors.add(Color.parseColor("#198fb0"));
                 activeColors.add(Color.parseColor("#0e778f"));
                 activeColors.add(Color.parseColor("#156370"));
                 activeColors.add(Color.parseColor("#104d54"));

                 try {
                     context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName())));
                 } catch (ActivityNotFoundException e) {
                 }
					invalidate();
				}
				else if( touchX>=item2Left && touchX<=item2Right && touchY<=item2Bottom && touchY>=item2Top)
				{
					selected = true;
                 activeColors.add(Color.parseColor("#26ace0"));
                 activeColors.add(Color.parseColor("#1f9ecc"));
                 activeColors.add(Color.parseColor("#66a143"));
                 activeColors.add(Color.parseColor("#0e778f"));
                 activeColors.add(Color.parseColor("#156370"));
                 activeColors.add(Color.parseColor("#104d54"));

                 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.sharethismusicplayer));
					sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +context.getPackageName());
					context.startActivity(Intent.createChooser(sendIntent, "Share URL"));
					invalidate();
				}
				else if( touchX>=item3Left && touchX<=item3Right && touchY<=item3Bottom && touchY>=item3Top)
				{
					Dialog dialog = null;
	         		selected = true;
		             activeColors.add(Color.parseColor("#26ace0"));
		             activeColors.add(Color.parseColor("#1f9ecc"));
		             activeColors.add(Color.parseColor("#198fb0"));
		             activeColors.add(Color.parseColor("#478c42"));
					 activeColors.add(Color.parseColor("#156370"));
		             activeColors.add(Color.parseColor("#104d54"));
		             int dialogWidth=0;
		     		int dialogHeight=0;
		     		try {


		     			dialogWidth = this.getWidth()-this.getWidth()/20;
		     			dialogHeight = this.getHeight()-this.getHeight()/20;
		     		}catch(Exception e) {

				}
        		try{
        		   dialog = new Dialog(context);
        		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        			dialog.setContentView(R.layout.dialog);



        			dialog.getWindow().setLayout(dialogWidth, dialogHeight);


        			WebView webView = (WebView) dialog.findViewById(R.id.aboutplayer);

        			webView.setPadding(0, 0, 0, 0);

        			webView.getSettings().setJavaScriptEnabled(true);
        			webView.loadUrl("file:///android_asset/aboutplayer.html");
        			webView.setBackgroundColor(Color.TRANSPARENT);

        			dialog.show();


        			}
				catch(Exception e){

				}
				catch(NoSuchMethodError e){
					
				}
		            invalidate();

				}
				else if( touchX>=item4Left && touchX<=item4Right && touchY<=item4Bottom && touchY>=item4Top)
				{
					selected = true;
		             activeColors.add(Color.parseColor("#26ace0"));
		             activeColors.add(Color.parseColor("#1f9ecc"));
		             activeColors.add(Color.parseColor("#198fb0"));
		             activeColors.add(Color.parseColor("#0e778f"));
		             activeColors.add(Color.parseColor("#1b7a3c"));
		             activeColors.add(Color.parseColor("#104d54"));
		             context.startActivity(new Intent(context, PhoneShake.class));
		             
					invalidate();
				}
				else if( touchX>=item5Left && touchX<=item5Right && touchY<=item5Bottom && touchY>=item5Top)
				{
                    selected = true;
                    activeColors.add(Color.parseColor("#26ace0"));
                    activeColors.add(Color.parseColor("#1f9ecc"));
                    activeColors.add(Color.parseColor("#198fb0"));
                    activeColors.add(Color.parseColor("#0e778f"));
                    activeColors.add(Color.parseColor("#156370"));
                    activeColors.add(Color.parseColor("#155e30"));
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@player.example", null));

                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Ring Mp3 Player");
                        context.startActivity(Intent.createChooser(feedbackIntent, "Send Feedback"));
                        
                    invalidate();
				}
			}
			
		}

		// ACTION_DOWN falls through into this case as well, which only breaks.
		default:
			break;
		}
		return false;
	}

}
