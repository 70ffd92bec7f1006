/*
 * Robolectric tests that check the app's packaged configuration against its resources. One test
 * resolves the launcher activity from the package manager's launch intent, starts it, and checks
 * its title, theme, fullscreen flag, icon and Play services version meta-data. Another walks the
 * nested resource classes of two R classes and checks that each id maps back to its type and entry
 * name. The third reads a built attribute set through a styleable array.
 */
package com.bralabex.zambi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStarts() throws Exception {
        PackageManager pm = app.getPackageManager();
        var intent = pm.getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity to a resumed, visible state. A null launch intent or a
        // non-Activity class fails the test with an exception.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(R.style.UnityThemeSelector, activity.getThemeResId());
        // A nonzero result means the fullscreen bit is set in the window flags.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(R.mipmap.app_icon, app.getApplicationInfo().icon);
        assertEquals(app.getResources().getInteger(R.integer.google_play_services_version),
                pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void everyIdResolvesToItsOwnResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.google.android.gms.admob.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold attribute arrays and indices, not resource ids.
                if (type.getSimpleName().equals("styleable")) continue;
                for (var field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), app.getResources().getResourceTypeName(id));
                    // Entry names may contain dots where field names use underscores, so "a.b"
                    // becomes "a_b".
                    assertEquals(field.getName(), app.getResources().getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void adsAttrsAreReadFromAnAttributeSet() {
        var a = app.obtainStyledAttributes(
                Robolectric.buildAttributeSet().addAttribute(R.attr.adSize, "BANNER").addAttribute(R.attr.adUnitId, "unit").build(),
                com.google.android.gms.admob.R.styleable.AdsAttrs);
        // The array comes from the admob R but is indexed with this app's R, so both index orders
        // must match.
        assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("unit", a.getString(R.styleable.AdsAttrs_adUnitId));
        // adSizes was never added to the set.
        assertFalse(a.hasValue(R.styleable.AdsAttrs_adSizes));
    }
}
