/*
 * The home screen's part for app widgets. On a device AppWidgetManager.updateAppWidget(ComponentName,
 * RemoteViews) hands the views to the system, which shows them in every placed widget of that
 * provider. Robolectric's ShadowAppWidgetManager has no system service behind it, so that call is
 * dropped; this shadow gives the views to each placed widget of the provider, as the system does.
 * Used through @Config(shadows = ShadowWidgetHost.class).
 */
package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

    /**
     * Only this overload is replaced; per-id updates keep ShadowAppWidgetManager's behaviour.
     */
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // getAppWidgetIds lists the ids the shadow has bound to this provider, and the int[]
        // overload gives the same views to each. With no placed widget the array is empty and
        // nothing changes.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
