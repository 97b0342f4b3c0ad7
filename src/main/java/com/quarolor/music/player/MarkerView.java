/*
 * An ImageView marker that can take focus and passes D-pad keys, focus gains and touch gestures to
 * a MarkerListener set through setListener. Held left/right keys report a step rate that grows
 * with the number of key-down events, and key up resets that count.
 */
package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView
{
   /**
    * Counts key-down events, auto-repeats included, since the last key up.
    */
   private int pressCount;
   private MarkerListener listener;

   public MarkerView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      setFocusable(true);

      pressCount = 0;
      listener = null;
   }

   public final void setListener(MarkerListener listener)
   {
      this.listener = listener;
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      if (listener != null)
      {
      }
      
   }

   @Override
   protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
   {
      // Gaining focus is reported to the listener before the base class handles the change.
      if (gainFocus && listener != null)
      {
         listener.onMarkerFocused(this);
      }
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Integer division before the sqrt gives rate 1 for counts 1–5, 2 for 6–15, and 3 for 16–29.
      pressCount++;

      // Have the press-rate look like a sqrt function
      int rate = (int)Math.sqrt((pressCount / 2) + 1);

      if (listener != null)
      {
         if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
         {    // left
            listener.onMarkerKeyLeft(this, rate);
            return true;

         }

         if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
         {    // right
            listener.onMarkerKeyRight(this, rate);
            return true;

         }
         // Center is consumed with no callback; other keys, or any key with no listener, go to the
         // base class.
         if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
         {    // 'ok'
            return true;
         }
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event)
   {
      // Any key up resets the count, so the next press starts again at rate 1.
      pressCount = 0;
      if (listener != null)
      {
         listener.onMarkerKeyUp();
      }
      return super.onKeyUp(keyCode, event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      // ACTION_DOWN requests focus first, so onMarkerFocused can fire before onMarkerTouchStart;
      // positions are raw screen X values, and every touch event is consumed.
      switch (event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            requestFocus();
            listener.onMarkerTouchStart(event.getRawX());
            break;
         case MotionEvent.ACTION_UP:
            listener.onMarkerTouchEnd(this);
            break;
         case MotionEvent.ACTION_MOVE:
            listener.onMarkerTouchMove(this, event.getRawX());
            break;
      }

      return true;
   }
}
