/*
 * Robolectric tests of the game's start-up. Launching MainActivity must make the manifest's
 * application a WK_Application. It must also log the country twice, the Tiny Airport check and the
 * internet check, and open a share chooser with the sample subject "prova" and text "prova1". The
 * second test checks that UnityPlayerActivity is declared in the manifest and reaches an attached
 * window.
 */
package de.tordato.tinyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startLogsDeviceStateAndOpensShareChooser()
	{
		Robolectric.buildActivity(MainActivity.class).setup();

		assertTrue(RuntimeEnvironment.getApplication() instanceof WK_Application);
		assertEquals(2, ShadowLog.getLogsForTag("Common country").size());
		assertEquals("no", ShadowLog.getLogsForTag("Tiny Airport installed").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("_isInternetConnectionAvailable").size());
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("prova", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("prova1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void unityPlayerActivityIsDeclaredAndStarts() throws PackageManager.NameNotFoundException
	{
		Context context = RuntimeEnvironment.getApplication();
		// getActivityInfo throws NameNotFoundException when the activity is not declared in the
		// manifest, so this line alone is the manifest check.
		context.getPackageManager().getActivityInfo(new ComponentName(context, UnityPlayerActivity.class), 0);

		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		// setup() runs the activity through resume, which attaches the decor view to a window.
		assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
	}
}
