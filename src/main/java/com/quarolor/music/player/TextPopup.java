package com.quarolor.music.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextPopup style popup with animations.
 * This is the class that does all calculations and renders
 * the TextPopup on the top or bottom of an anchor view.
 */
public final class TextPopup extends BasePopup implements PopupWindow.OnDismissListener {

	/* Animation style values used by show(). */
	public static final int CENTER = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	public static final int LEFT = 4;
	public static final int RIGHT = 5;

	/** List of popup items. **/
	private List items = new ArrayList();
	/** Item selected listener. **/
	TextItemSelectedListener listener;
	/** Indicates that popup was already dismissed. **/
	boolean dismissed;
	/** Content view. **/
	private View contentView;
	/** Calculated popup width. **/
	private int popupWidth = 0;
	/**
	 * Design animation style for the popup.
	 */
	private int animStyle;
	/**
	 * Layout inflater, used to draw various TextPopup views.
	 */
	private LayoutInflater inflater;
	/**
	 * Container for TextPopup items.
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
	 * Main ScrollView of the TextPopup.
	 */
	private ScrollView scrollView;
	
	private Context context;

	/** Constructor. 
	 * @param context Context **/
	public TextPopup(final Context context, int type) {
		// BasePopup creates the window first, because setContentView below calls into it.
		super(context);

		this.context = context;
		
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout must contain scroller, arrow_down, arrow_up and scrollView, or the lookups
		// yield null and later calls fail.
		contentView = this.inflater.inflate(R.layout.text_popup, null);
		itemContainer = (ViewGroup) this.contentView
				.findViewById(R.id.scroller);
		
		this.downArrow = (ImageView) this.contentView
				.findViewById(R.id.arrow_down);
		this.upArrow = (ImageView) this.contentView.findViewById(R.id.arrow_up);

		// Both arrows start hidden, and show() keeps them GONE, so they take no space.
		this.downArrow.setVisibility(View.GONE);
		this.upArrow.setVisibility(View.GONE);
		
		this.scrollView = (ScrollView) this.contentView.findViewById(R.id.scrollView);
		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// this sets the content view of the TextPopup
		setContentView(this.contentView);
		// With RIGHT, show() picks the animation from the anchor's horizontal position.
		this.animStyle = RIGHT;
		this.itemCount = 0;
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
	 * Add items into the item list of the TextPopup
	 * and creates a text view for each of them.
	 * @param item The ListItem object to add.
	 */
	public final void addItem(final ListItem item) {
		this.items.add(item);

		String title = item.getTitle();
		View container = inflater.inflate(R.layout.text_popup_item, null);

		// handles text from the ListItem
		TextView textView = (TextView) container.findViewById(R.id.text);
		// The font is loaded from assets for every added item. Typeface.createFromAsset throws if
		// the file is missing.
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "AGENCYR.TTF"));
		
		if(title != null)
			textView.setText(title);
		else
			textView.setVisibility(View.GONE);

		// Taken before the increment, so the position matches the item's index in items.
		final int pos = this.itemCount;
		final int actionId = item.getId();

		container.setOnClickListener(new TextItemClickListener(this, pos,
				actionId));

		container.setFocusable(true);
		container.setClickable(true);

		// No separators are added here, so childIndex always equals itemCount.
		this.itemContainer.addView(container, this.childIndex);
		this.itemCount++;
		this.childIndex++;
	}
	
	/**
	 * Set item selected listener (listener for handling clicks on
	 * the ListItem's).
	 * @param listener TextItemSelectedListener listener object.
	 */
	public final void setListener(final TextItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Show the TextPopup in a window, anchored to a certain view.
	 * Responsible for finding the optimum location for the popup
	 * using the anchor view. Uses various calculations to find the coordinates.
	 * Also positions the (hidden) background arrows.
	 * @param anchor The view on which to pin this popup window.
	 */
	public final void show(final View anchor) {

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

		// popupWidth comes from the first measurement only. Items added later do not change the
		// placement width.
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

		// If the popup would pass the right edge, its right edge is aligned with the anchor's,
		// clamped at 0. Screen 480, anchor left 400 and width 60, popup 200: drawX = 260.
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

		// The popup goes above when there is more room above than below, even if it does not fit.
		// A tie puts it below.
		final boolean topFits = distToTop > distToBottom;

		if(topFits) {
			// popup height is bigger than the distance from the top of the
			// screen

			if(rootHeight > distToTop) {
				// make it scrollable for top layout

				this.scrollView.getLayoutParams().height = distToTop
						- anchor.getHeight();
				// Too tall above: the scroll view shrinks to distToTop minus the anchor height,
				// and the popup is pinned 15px from the top.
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

		final ImageView showArrow = currentId == R.id.arrow_up ? this.upArrow
				: this.downArrow;
		final ImageView hideArrow = currentId == R.id.arrow_up ? this.downArrow
				: this.upArrow;

		final int popupArrowWidth = this.upArrow.getMeasuredWidth();

		// Unlike ActionPopup, both arrows stay GONE. Their margin is still set.
		showArrow.setVisibility(View.GONE);

		final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		param.leftMargin = arrowPos - popupArrowWidth / 2;

		hideArrow.setVisibility(View.GONE);

		// In screen coordinates. It only selects the RIGHT animation.
		final int anchorArrowX = anchorRect.centerX()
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

		case CENTER:
			this.window
					.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopUpMenu_CenterTop);
			break;

		case RIGHT:
			// On a 480px screen: up to 120 uses Center, 121 to 359 uses Bottom, 360 and up uses
			// Top.
			if(anchorArrowX <= screenWidth / 4) {
				this.window
						.setAnimationStyle(topFits ? R.style.Animations_PopUpMenu_Center
								: R.style.Animations_PopUpMenu_CenterTop);
			}
			else if(anchorArrowX > screenWidth / 4
					&& anchorArrowX < 3 * (screenWidth / 4)) {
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
