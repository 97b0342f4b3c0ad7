// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders), which
// are not in the tree: only the screen-view builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

	public static final class ScreenViewBuilder {

		/** Builds the hit; no field is set. */
		public Map<String, String> build() {
			// Empty; the SDK's sets the hit type.
			return new HashMap<String, String>();
		}
	}
}
