/*
 * Checks the Splash start screen. Start must refuse without the privacy tick; once ticked, it
 * opens MainActivity and stores firstTime as true. A later launch then goes straight to
 * MainActivity and finishes. A second test follows the privacy link into PrivacyPolicyActivity and
 * checks its text.
 */
package com.dalvivik.aksbenaghashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Splash launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher Intent comes from the manifest as the package manager reports it, so Splash
        // starts as it would from the home screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the Intent it returns, so each call sees only activities
        // started since the last call. null means none was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startNeedsTheTickAndLaterLaunchesSkipSplash() {
        Splash splash = launch();
        // With the box unticked, the click must only show the toast, starting nothing and not
        // finishing.
        splash.findViewById(R.id.btn_start).performClick();
        assertEquals("لطفا بعد از بررسی حریم خصوصی تیک تایید را بزنید", ShadowToast.getTextOfLatestToast());
        assertNull(started(splash));
        assertFalse(splash.isFinishing());

        ((CheckBox) splash.findViewById(R.id.cb_privacy)).setChecked(true);
        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), started(splash));
        // After a successful start, the "firstTime" preference must be true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("firstTime", false));

        // Preferences persist within the test, so this second Splash starts MainActivity and
        // finishes itself during setup().
        Splash later = launch();
        assertEquals(MainActivity.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        Splash splash = launch();
        splash.findViewById(R.id.privacy_policy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // PrivacyPolicyActivity is built with the Intent the link started; the Intent's target
        // class is not checked.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView text = policy.findViewById(R.id.privacy_policy_text);
        assertTrue(text.isShown());
        // The shown text must equal the privacy_policy_text string resource.
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
    }
}
