/*
 * Checks how Globals derives its state from the mobile environment, that its UUID persists, and
 * that VideoViewCustom measures only to the dimensions set on it.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** App-wide state and the fixed-size video view. */
public class GlobalsAndVideoViewTest extends AppTestBase {

    @Test
    public void environmentSetsBetaSuffixAndRjbOnTheNextStart() {
        Globals globals = Globals.getInstance();
        assertEquals("", globals.getIsBETA());
        globals.setMobileEnvironment(1);
        // Setting the environment alone changes nothing; the suffix appears only once onCreate
        // runs again.
        assertEquals("", globals.getIsBETA());
        globals.onCreate();
        assertEquals(" BETA", globals.getIsBETA());
        assertFalse(globals.getIsRJB());
        // Environment 3 sets the RJB flag, keeps the BETA suffix and switches the app resources to
        // a ja locale, while environment 2 gives no suffix.
        globals.setMobileEnvironment(3);
        globals.onCreate();
        assertTrue(globals.getIsRJB());
        assertEquals(" BETA", globals.getIsBETA());
        assertEquals("ja", globals.getResources().getConfiguration().locale.getLanguage());
        globals.setMobileEnvironment(2);
        globals.onCreate();
        assertEquals("", globals.getIsBETA());
    }

    @Test
    public void uuidIsMadeOnceAndKept() {
        Globals globals = Globals.getInstance();
        String uuid = globals.getUUID(globals);
        // 36 is 32 hex digits plus four hyphens, the standard UUID text form.
        assertEquals(36, uuid.length());
        assertEquals(uuid, globals.getUUID(RuntimeEnvironment.getApplication()));
        assertEquals(uuid, globals.getSharedPreferences("UUID", 0).getString(Globals.UUID, null));
    }

    @Test
    public void videoViewMeasuresToTheGivenDimensionsOnly() {
        VideoViewCustom view = new VideoViewCustom(RuntimeEnvironment.getApplication());
        int parent = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        view.measure(parent, parent);
        // Without setDimensions the view measures 0 wide, even under an exact 800-pixel parent.
        assertEquals(0, view.getMeasuredWidth());
        view.setDimensions(320, 240);
        view.measure(parent, parent);
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());
    }
}
