package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionPopup style popup with animations.
 * This is the class that does all calculations and renders
 * the ActionPopup on the top or bottom of an anchor view.
 */
public final class ActionPopup extends BasePopup implements PopupWindow.OnDismissListener {

	/* Animation style values used by show(). */
	private static final int TOP_AND_CENTER = 1;
	/**
	 * Animation styles picked in show(). RIGHT is the default, and it chooses a style from where
	 * the anchor sits horizontally.
	 */
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	public static final int LEFT = 4;
	public static final int RIGHT = 5;

	/** List of popup items. */
	private List items = new ArrayList();
	/** Item selected listener. */
	ActionItemSelectedListener listener;
	/** Indicates that popup was already dismissed. */
	boolean dismissed;
	/** Content view. */
	private View contentView;
	/** Calculated popup width. */
	private int popupWidth = 0;
	/** The orientation of the popup (Horizontal/Vertical). */
	private int orientation = LinearLayout.VERTICAL;
	/**
	 * Design animation style for the popup.
	 */
	private int animStyle;
	/**
	 * Layout inflater, used to draw various ActionPopup views.
	 */
	private LayoutInflater inflater;
	/**
	 * Container for ActionPopup items (can be TextViews or Icons).
	 */
	private ViewGroup itemContainer;
	/**
	 * Contains the actual number of items of this type.
	 */
	private int itemCount;
	/**
	 * Counts the child views in the item container.
	 */
	private int childIndex;
	/**
	 * Arrow icons to be shown on the top and bottom.
	 */
	private ImageView downArrow, upArrow;
	/**
	 * Main ScrollView of the ActionPopup.
	 */
	private ScrollView scrollView;

	/** Constructor. 
	 * @param context Context
	 */
	public ActionPopup(final Context context, final int type) {

		// BasePopup creates the window first, because inflateLayout calls setContentView on it.
		super(context);

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Inflates the needed layout depending on
		 * whether it is vertical (text) or horizontal (icon) format.
		 */
		if(this.orientation == LinearLayout.HORIZONTAL)
			inflateLayout(R.layout.action_popup_horizontal);
		else
			inflateLayout(R.layout.action_popup_vertical);

		// With RIGHT, show() picks the animation from the anchor's horizontal position on the
		// screen.
		this.animStyle = RIGHT;
		this.itemCount = 0;
	}

	/**
	 * Create an inflatable layout and set it as the content view for
	 * the ActionPopup. This has the view hierarchy for the ActionPopup.
	 * @param layout The layout resource needed (horizontal/vertical)
	 */
	private void inflateLayout(final int layout) {
		// The layout must contain scroller, arrow_down, arrow_up and scrollView, or the lookups
		// below yield null and show() fails. setContentView also updates BasePopup's copy, which
		// prepare() checks.
		this.contentView = (ViewGroup) this.inflater.inflate(layout, null);
		this.itemContainer = (ViewGroup) this.contentView
				.findViewById(R.id.scroller);
		this.downArrow = (ImageView) this.contentView
				.findViewById(R.id.arrow_down);
		this.upArrow = (ImageView) this.contentView.findViewById(R.id.arrow_up);
		this.scrollView = (ScrollView) this.contentView.findViewById(R.id.scrollView);
		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// this sets the content view of the ActionPopup
		setContentView(this.contentView);
	}

	/**
	 * Returns the ListItem at the given position in the list.
	 * @param pos Position in the list.
	 * @return ListItem The item at the given position.
	 */
	public final ListItem getItem(final int pos) {
		// pos must be between 0 and the number of added items minus one, or List.get throws.
		return (ListItem) this.items.get(pos);
	}

	/**
	 * Add items into the ListItem list of the ActionPopup.
	 * Creates different item views depending on the orientation.
	 * @param item The ListItem object to add.
	 */
	public final void addItem(final ListItem item) {
		// items, itemCount and the rows in itemContainer grow together, so a row's click position
		// equals its index in items.
		this.items.add(item);

		String title = item.getTitle();
		Drawable drawable = item.getIcon();

		View container = null;

		if(this.orientation == LinearLayout.HORIZONTAL) {
			container = this.inflater.inflate(R.layout.action_popup_horizontal_0, null);
		}
		else {
			container = this.inflater.inflate(R.layout.action_popup_vertical_0,
					null);
		}

		// handles icons from the ListItem
		ImageView imageView = (ImageView) container.findViewById(R.id.iconImg);
		// handles text from the ListItem
		TextView textView = (TextView) container.findViewById(R.id.text);

		// hide the view if no image available
		if(drawable != null)
			imageView.setImageDrawable(drawable);
		else
			imageView.setVisibility(View.GONE);

		if(title != null)
			textView.setText(title);
		else
			textView.setVisibility(View.GONE);

		// Taken before the increment, so the first item gets position 0.
		final int pos = this.itemCount;
		final int actionId = item.getId();

		container.setOnClickListener(new ActionItemClickListener(this, pos,
				actionId));

		container.setFocusable(true);
		container.setClickable(true);

		// only add separator for horizontal layout
		if(this.orientation == LinearLayout.HORIZONTAL && this.itemCount != 0) {
			// Separators go only between items, never before the first, so childIndex runs ahead
			// of itemCount. With three horizontal items, the items sit at children 0, 2 and 4 and
			// childIndex is 5.
			View separator = this.inflater.inflate(R.layout.horiz_separator,
					null);
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			separator.setLayoutParams(params);
			separator.setPadding(5, 0, 5, 0);

			this.itemContainer.addView(separator, this.childIndex);

			this.childIndex++;
		}

		// finally add it into the linear layout
		this.itemContainer.addView(container, this.childIndex);
		this.itemCount++;
		this.childIndex++;
	}

	/**
	 * Set item selected listener (listener for handling clicks on
	 * the ListItem's).
	 * @param listener ActionItemSelectedListener listener object.
	 */
	public final void setListener(final ActionItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Show the ActionPopup in a window, anchored to a certain view.
	 * Responsible for finding the optimum location for the popup
	 * using the anchor view. Uses various calculations to find the coordinates.
	 * Also edits the background arrows (up and down icons) and
	 * adjusts the positions for the arrows.
	 * @param anchor The view on which to pin this popup window.
	 */
	public final void show(final View anchor) {

		// prepare() throws IllegalStateException without a content view, and the constructor
		// always sets one.
		prepare();

		// Reset on every show. A row click sets it to true just before dismissing.
		this.dismissed = false;

		final int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		// anchor geometrics
		final Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// measure the view if no 'wrap' size given
		this.contentView
				.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// popupWidth is taken from the first measurement only. Items added after the first show do
		// not change the placement width.
		int rootHeight = this.contentView.getMeasuredHeight();

		// 'wrap' width option wasn't given either
		if(this.popupWidth == 0)
			this.popupWidth = this.contentView.getMeasuredWidth();

		// get display geometric
		final int screenWidth = this.windowManager.getDefaultDisplay()
				.getWidth();
		final int screenHeight = this.windowManager.getDefaultDisplay()
				.getHeight();

		int drawX = 0;
		int drawY = 0;

		// If the popup would run past the right edge, its right edge is aligned with the anchor's,
		// clamped at 0. Screen 480, anchor left 400 and width 60, popup 200: drawX = 400 - (200 -
		// 60) = 260.
		if(anchorRect.left + this.popupWidth > screenWidth) {
			drawX = anchorRect.left - (this.popupWidth - anchor.getWidth());
			if(drawX < 0)
				drawX = 0;
		}
		else {
			// A wider anchor gets the popup centred under it. Otherwise the left edges line up.
			if(anchor.getWidth() > this.popupWidth) {
				drawX = anchorRect.centerX() - (this.popupWidth / 2);
			}
			else {
				drawX = anchorRect.left;
			}
		}

		// distance from arrow to left
		final int arrowPos = anchorRect.centerX() - drawX;

		// which is the best position to set the popup?
		final int distToTop = anchorRect.top;
		final int distToBottom = screenHeight - anchorRect.bottom;

		// The popup goes above when there is more room above than below, even if it does not fit
		// there. A tie puts it below.
		final boolean topFits = distToTop > distToBottom;

		if(topFits) {
			// popup height is bigger than the distance from the top of the
			// screen

			if(rootHeight > distToTop) {
				// make it scrollable for top layout

				this.scrollView.getLayoutParams().height = distToTop
						- anchor.getHeight();
				// Too tall for the space above: the scroll view shrinks and the popup is pinned
				// 15px from the top. Anchor top 300, height 50, popup 400: scroll height 250,
				// drawY 15.
				drawY = 15;
			}
			else {
				// The popup's bottom edge meets the anchor's top.
				drawY = anchorRect.top - rootHeight;
			}
		}
		else {
			// bottom part
			drawY = anchorRect.bottom;

			// if not enough distance then make scrollable
			if(rootHeight > distToBottom) {
				// Below the anchor, the scroll view is limited to the space left under it.
				this.scrollView.getLayoutParams().height = distToBottom;
			}
		}

		// ################# Animation ###########################

		final int currentId = topFits ? R.id.arrow_down : R.id.arrow_up;

		// The down arrow is used above the anchor and the up arrow below, so the arrow points at
		// the anchor.
		final ImageView showArrow = currentId == R.id.arrow_up ? this.upArrow
				: this.downArrow;
		final ImageView hideArrow = currentId == R.id.arrow_up ? this.downArrow
				: this.upArrow;

		// Both arrows are positioned using the up arrow's measured width.
		final int popupArrowWidth = this.upArrow.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		// Centres the arrow on the anchor, relative to the popup's left edge. arrowPos 130 with a
		// 20px arrow gives a leftMargin of 120.
		param.leftMargin = arrowPos - popupArrowWidth / 2;

		// INVISIBLE still takes space, so the content does not shift when the popup flips sides.
		hideArrow.setVisibility(View.INVISIBLE);

		// In screen coordinates, unlike arrowPos. It only selects the RIGHT animation.
		final int arrowPos2 = anchorRect.centerX()
				- this.upArrow.getMeasuredWidth() / 2;

		switch (this.animStyle) {
		case BOTTOM:
			this.window
					.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Bottom
							: R.style.Animations_PopUpMenu_BottomCenter);
			break;

		case TOP:
			this.window
					.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Top
							: R.style.Animations_PopUpMenu_TopCenter);
			break;

		case LEFT:

			this.window
					.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Left
							: R.style.Animations_PopUpMenu_LeftCenter);
			break;

		case TOP_AND_CENTER:
			this.window
					.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopUpMenu_CenterTop);
			break;

		case RIGHT:
			// Screen quarters on a 480px screen: up to 120 uses Center, 121 to 359 uses Bottom,
			// 360 and up uses Top.
			if(arrowPos2 <= screenWidth / 4) {
				this.window
						.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Center
								: R.style.Animations_PopUpMenu_CenterTop);
			}
			else if(arrowPos2 > screenWidth / 4
					&& arrowPos2 < 3 * (screenWidth / 4)) {
				window.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Bottom
						: R.style.Animations_PopUpMenu_BottomCenter);
			}
			else {
				window.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Top
						: R.style.Animations_PopUpMenu_TopCenter);
			}
			break;
		}

		// NO_GRAVITY makes drawX and drawY absolute screen coordinates.
		this.window.showAtLocation(anchor, Gravity.NO_GRAVITY, drawX, drawY);
	}

	/** Listener for popup dismissal (from BasePopup). */
	@Override
	public final void onDismiss() {
		if(!this.dismissed) {
		}
	}
}
