// Stand-in for the page-selected listener of the pager widget library lib.ui.widget.pager (not in the tree):
// only the one member the app implements.
package lib.ui.widget.pager;

public interface OnPageSelectedListener {

	void onPageSelected(int page);
}
