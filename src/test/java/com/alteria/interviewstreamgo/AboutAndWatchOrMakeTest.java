/*
 * Drives AboutIVS and WatchOrMake through clicks and checks the resulting intents, toasts, view
 * visibility and Globals state.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The about screen and the watch-or-make screen. */
public class AboutAndWatchOrMakeTest extends AppTestBase {

    @Test
    public void aboutLinksListsEnvironmentsAndUnlocksTheToolboxWithTheRightCode() {
        AboutIVS about = launch(AboutIVS.class, intent(AboutIVS.class));
        // The environment spinner offers four choices.
        assertEquals(4, ((Spinner) about.findViewById(R.id.enviroSpinner)).getAdapter().getCount());
        about.findViewById(R.id.bt_webpage).performClick();
        // The webpage button starts a view of the s_webpage address.
        assertEquals(about.getString(R.string.s_webpage), next(about).getDataString());

        // Six taps on the version text leave the code entry hidden, and the seventh tap shows it.
        for (int tap = 1; tap <= 6; tap++) about.findViewById(R.id.tv_version).performClick();
        assertFalse(shown(about, R.id.et_debugCode));
        about.findViewById(R.id.tv_version).performClick();
        assertTrue(shown(about, R.id.et_debugCode));

        // A wrong code gives the incorrect-code toast and keeps the toolbox hidden; the code from
        // s_debugCode opens the toolbox.
        type(about, R.id.et_debugCodebox, "0000");
        click(about, R.id.bt_submitDebugCode);
        assertEquals(about.getString(R.string.t_debugCodeIncorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(about, R.id.et_debugToolbox));
        type(about, R.id.et_debugCodebox, about.getString(R.string.s_debugCode));
        click(about, R.id.bt_submitDebugCode);
        assertTrue(shown(about, R.id.et_debugToolbox));
        ((Spinner) about.findViewById(R.id.enviroSpinner)).setSelection(1);
        // The spinner reports a selection through a posted callback, so the main looper is idled
        // before Globals is checked for environment 1. AppTestBase resets the environment to 0
        // after the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Globals.getInstance().getMobileEnvironment());
    }

    @Test
    public void watchOrMakeButtonsSayTheirMessageAndTheMenuOpensAbout() {
        WatchOrMake screen = launch(WatchOrMake.class, intent(WatchOrMake.class));
        click(screen, R.id.bt_makeInterview);
        assertEquals(screen.getString(R.string.t_makeInterview), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.bt_watchInterview);
        assertEquals(screen.getString(R.string.t_watchInterview), ShadowToast.getTextOfLatestToast());
        // The options menu's About item starts AboutIVS.
        shadowOf(screen).clickMenuItem(R.id.action_about_ivs);
        Intent about = next(screen);
        assertEquals(AboutIVS.class.getName(), about.getComponent().getClassName());
    }
}
