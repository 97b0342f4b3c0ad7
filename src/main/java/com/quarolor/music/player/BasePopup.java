package com.quarolor.music.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base for popups anchored to a view. A content view must be set before prepare(), which
 * subclasses run at the start of show().
 */
public class BasePopup {

	/** Popup window that wraps the content view. */
	protected PopupWindow window;
	/** Content view of the popup. */
	private View contentView;
	/** Window manager, used for the display size. */
	protected WindowManager windowManager;
	/** Background drawable (not used). */
	private Drawable background = null;

	public BasePopup(final Context context) {
		window = new PopupWindow(context);
		window.setTouchInterceptor(new DismissTouchListener(this));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/** Prepares the popup window for anchored view. */
	protected final void prepare() {
		// Without a content view there is nothing for the window to show, so this fails early.
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		// PopupWindow dismisses on outside touches and the back key only when it has a background,
		// so an empty drawable is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		// Lets outside touches reach DismissTouchListener as ACTION_OUTSIDE.
		window.setOutsideTouchable(true);
		window.setContentView(contentView);
	}

	/**
	 * Callback for dismiss event.
	 * 
	 * Does nothing here; subclasses may override it.
	 */
	protected void onDismiss() {
	}

	public final void setContentView(final View root) {
		contentView = root;
		window.setContentView(contentView);
	}

	public final void dismiss() {
		// Exceptions from the window are swallowed, so callers need no try block.
		try {
			window.dismiss();
		} catch (Exception e) {

		}
	}

}
