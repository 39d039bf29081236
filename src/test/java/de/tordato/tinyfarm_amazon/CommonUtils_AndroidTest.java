/*
 * Robolectric tests of the tinyfarm_amazon copies of MainActivity, WK_Application and
 * CommonUtils_Android under the Amazon package name. Starting MainActivity must leave the
 * Robolectric application as the object that WK_Application.getInstance returns. The helpers then
 * read locale, installed packages and connectivity through that context. The share helpers follow
 * the same placeholder and store link rules as in the Play package.
 */
package de.tordato.tinyfarm_amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs under the Amazon manifest, so the application is this package's WK_Application.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtils_AndroidTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startRunsTheAmazonApplication()
	{
		Robolectric.buildActivity(MainActivity.class).setup();

		assertTrue(app instanceof WK_Application);
		assertEquals("de.tordato.tinyfarm_amazon", app.getPackageName());
		// assertSame shows the singleton is the very object Robolectric created, not a second
		// WK_Application.
		assertSame(app, WK_Application.getInstance());
	}

	@Test
	@Config(qualifiers = "de-rAT")
	public void deviceStateIsReadThroughTheAmazonContext()
	{
		assertEquals("AT", CommonUtils_Android._getCountryCode());
		assertEquals("de", CommonUtils_Android._getLanguageCode());
		// The app's own package is registered by Robolectric and counts as installed; tinyairport
		// was never installed in this test, so it does not.
		assertTrue(CommonUtils_Android._filterInstalledApps("de.tordato.tinyfarm_amazon"));
		assertFalse(CommonUtils_Android._filterInstalledApps("de.tordato.tinyairport"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// No network is set up here; Robolectric's default active network is connected, so true is
		// expected until it is removed.
		assertTrue(CommonUtils_Android._isInternetConnectionAvailable());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CommonUtils_Android._isInternetConnectionAvailable());
	}

	@Test
	public void emailSharesThroughAChooserWithEachStoreLink()
	{
		// The package name "farm" goes into the link unchanged, and both placeholders are
		// replaced.
		CommonUtils_Android._onEmail("Tiny Farm", "ITUNES_APPURL ITUNES_APPURL", "farm");
		Intent play = shadowOf(app).getNextStartedActivity();
		CommonUtils_Android._onEmailAmazon("Tiny Farm", "ITUNES_APPURL", "farm");
		// Each chooser is read straight after its own call, because the queue returns started
		// activities in order.
		Intent amazon = shadowOf(app).getNextStartedActivity();
		assertEquals("Share", play.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("https://play.google.com/store/apps/details?id=farm https://play.google.com/store/apps/details?id=farm", sharedText(play));
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=farm", sharedText(amazon));
	}

	/**
	 * The shared text lives in the ACTION_SEND intent nested in the chooser's EXTRA_INTENT.
	 */
	private static String sharedText(Intent chooser)
	{
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void facebookStartsOnlyAFacebookShareActivity()
	{
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// This entry has no applicationInfo and no package name; the helper passes over it without
		// failing and starts nothing.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.name = "com.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, mail);
		CommonUtils_Android._onFacebook("Tiny Farm", "ITUNES_APPURL", "farm");
		assertNull(shadowOf(app).getNextStartedActivity());

		// Only applicationInfo.packageName identifies this entry as Facebook;
		// activityInfo.packageName stays unset.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.name = "com.facebook.Share";
		facebook.activityInfo.applicationInfo = new ApplicationInfo();
		facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, facebook);
		CommonUtils_Android._onFacebook("Tiny Farm", "ITUNES_APPURL", "farm");

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.facebook.Share", started.getComponent().getClassName());
		assertEquals("https://play.google.com/store/apps/details?id=farm", started.getStringExtra(Intent.EXTRA_TEXT));
	}
}
