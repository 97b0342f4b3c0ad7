// Stand-in for the Google Analytics screen-view hit builder (HitBuilders.ScreenViewBuilder), under
// the name the app calls (e), which is not in the tree.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class e {

	/** Builds the hit; no field is set. */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
