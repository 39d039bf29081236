/*
 * Robolectric tests that call CommonUtils_Android's static helpers after setting up shadows of the
 * test application's services: package manager, connectivity manager, external storage and content
 * resolver. Each test then checks a return value, an intent the helper started, or the log.
 * Started activities are read back in order from the shadow application's queue through
 * getNextStartedActivity, so every helper call that starts something is followed by exactly one
 * read. Messages the video screen sends to the game appear under the "Unity" log tag through the
 * UnityPlayer stub, and the video test counts them.
 */
package de.tordato.tinyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CommonUtils_AndroidTest
{
	/**
	 * Robolectric builds a fresh application for each test, so shadow setup done here never
	 * carries over into the next test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The qualifiers fr-rCA set the device locale to French for Canada, so the two helpers return
	 * its separate parts, "CA" and "fr".
	 */
	@Test
	@Config(qualifiers = "fr-rCA")
	public void localeCodesComeFromTheDevice()
	{
		assertEquals("CA", CommonUtils_Android._getCountryCode());
		assertEquals("fr", CommonUtils_Android._getLanguageCode());
	}

	/**
	 * Only a package registered with the shadow package manager counts as installed; the second
	 * name has no entry, so the helper returns false.
	 */
	@Test
	public void filterInstalledAppsTellsInstalledFromUnknown()
	{
		PackageInfo airport = new PackageInfo();
		airport.packageName = "de.tordato.tinyairport";
		shadowOf(app.getPackageManager()).installPackage(airport);

		assertTrue(CommonUtils_Android._filterInstalledApps("de.tordato.tinyairport"));
		assertFalse(CommonUtils_Android._filterInstalledApps("de.tordato.unknown"));
	}

	/**
	 * Three states are checked in turn: a connected active network gives true, a disconnected one
	 * gives false, and no active network at all (null) gives false.
	 */
	@Test
	public void internetIsAvailableOnlyOnAConnectedActiveNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// The newInstance arguments are detailed state, type, subtype, isAvailable and state;
		// isAvailable is true in both calls, so the false result further down comes from the
		// disconnected state alone.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CommonUtils_Android._isInternetConnectionAvailable());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(CommonUtils_Android._isInternetConnectionAvailable());

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CommonUtils_Android._isInternetConnectionAvailable());
	}

	/**
	 * Every ITUNES_APPURL placeholder is replaced, not only the first, by a store link that ends
	 * in the given package name: a Play link from _onEmail and an Amazon link from _onEmailAmazon.
	 */
	@Test
	public void emailSharesTextWithTheStoreLinkThroughAChooser()
	{
		CommonUtils_Android._onEmail("Tiny Farm", "Play ITUNES_APPURL, ITUNES_APPURL", "de.tordato.tinyfarm");
		assertShared("Tiny Farm", "Play https://play.google.com/store/apps/details?id=de.tordato.tinyfarm, https://play.google.com/store/apps/details?id=de.tordato.tinyfarm");

		// The first chooser was already taken from the queue by assertShared, so this call's
		// chooser is the next one read.
		CommonUtils_Android._onEmailAmazon("Tiny Farm", "Get ITUNES_APPURL", "de.tordato.tinyfarm");
		assertShared("Tiny Farm", "Get http://www.amazon.com/gp/mas/dl/android?p=de.tordato.tinyfarm");
	}

	/**
	 * Each call consumes the next started activity. The NEW_TASK flag is required when an activity
	 * is started from a context that is not an Activity.
	 */
	private void assertShared(String subject, String text)
	{
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Resolvers are registered in order: first a mail app alone, then two Facebook apps. The
	 * helper starts an explicit intent to the first Facebook match only.
	 */
	@Test
	public void facebookStartsTheFirstFacebookShareActivityOnly()
	{
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, shareActivity("com.mail", "com.mail.Compose"));
		CommonUtils_Android._onFacebook("Tiny Farm", "Play ITUNES_APPURL", "de.tordato.tinyfarm");
		// With only a non-Facebook share activity resolving, nothing at all is started, not even a
		// chooser as a fallback.
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, shareActivity("com.facebook.katana", "com.facebook.ShareFirst"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, shareActivity("com.facebook.lite", "com.facebook.ShareSecond"));
		CommonUtils_Android._onFacebook("Tiny Farm", "Play ITUNES_APPURL", "de.tordato.tinyfarm");

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.facebook.katana", started.getComponent().getPackageName());
		assertEquals("com.facebook.ShareFirst", started.getComponent().getClassName());
		assertEquals("Play https://play.google.com/store/apps/details?id=de.tordato.tinyfarm", started.getStringExtra(Intent.EXTRA_TEXT));
		// The second null shows that exactly one activity was started, even though two Facebook
		// activities matched.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Both activityInfo.packageName and applicationInfo.packageName are set, so whichever field
	 * the helper reads, it sees the package.
	 */
	private static ResolveInfo shareActivity(String packageName, String name)
	{
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	/**
	 * Without the file the helper returns false. Once a 4x4 PNG exists in the app's external files
	 * folder, it returns true, the file is gone, and a MediaStore row has been inserted.
	 */
	@Test
	public void savedPictureMovesIntoTheMediaStore() throws IOException
	{
		assertFalse(CommonUtils_Android._saveImageToCameraRoll("shot.png"));

		// The path is built by hand to match the external files folder for the tinyfarm package.
		// mkdirs is needed because Robolectric's external storage starts empty.
		File files = new File(Environment.getExternalStorageDirectory(), "Android/data/de.tordato.tinyfarm/files");
		files.mkdirs();
		File picture = new File(files, "shot.png");
		try (OutputStream out = new FileOutputStream(picture))
		{
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertTrue(CommonUtils_Android._saveImageToCameraRoll("shot.png"));
		assertFalse(picture.exists());
		// get(0) is the first insert the shadow resolver recorded in this test, that is, the one
		// made by the successful save.
		ContentValues inserted = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("Tiny Builders", inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
	}

	/**
	 * Three separate VideoActivity instances are built from the same intent, one each to test
	 * completion, the back button and the fullscreen menu item.
	 */
	@Test
	public void videoPlaysTheUrlAndTurnsMusicBackOnWhenLeft()
	{
		String url = "http://localhost/intro.mp4";
		assertTrue(CommonUtils_Android._playVideoFromURL(url));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());

		// setup() runs create, start and resume, which is why the video view is already in the
		// START state when checked.
		Activity ended = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) ended.findViewById(R.id.video_view));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The completion listener is called directly with a null player; the activity must finish
		// and send one message to the game.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(ended.isFinishing());
		// ShadowLog is not cleared between activities within one test, so the count grows: 1 after
		// completion, 2 after the back press. The entry at index 1 is the back press message.
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());

		Activity left = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		left.onBackPressed();
		assertTrue(left.isFinishing());
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
		assertTrue(ShadowLog.getLogsForTag("Unity").get(1).msg.contains("GameMusic, turnOnMusic"));

		Activity full = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// Clicking the item with id Menu.FIRST must set FLAG_FULLSCREEN on the activity's window.
		shadowOf(full).clickMenuItem(Menu.FIRST);
		assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
