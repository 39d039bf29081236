/*
 * Static helpers that read device state and launch other apps through the Context that
 * WK_Application stores in its onCreate, so every public method needs that to have run first or
 * getAppContext returns null. Locale codes come from the resource configuration, installation is
 * probed through PackageManager and connectivity through ConnectivityManager. The share methods
 * put a subject and text into an ACTION_SEND intent, replacing the ITUNES_APPURL marker with a
 * store link from the two private resolvers, then start a chooser or one matched activity. The
 * last two helpers move a saved image into the media store and start VideoActivity with a URL.
 */
package de.tordato.tinyfarm;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

public class CommonUtils_Android extends ListActivity
{
	/**
	 * Region part of the current configuration locale, e.g. "US" for en_US.
	 */
	public static String _getCountryCode()
	{
		return WK_Application.getAppContext().getResources().getConfiguration().locale.getCountry();
	}
	
	/**
	 * Language part of the same locale, e.g. "en" for en_US.
	 */
	public static String _getLanguageCode()
	{
		return WK_Application.getAppContext().getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
	 * assignment after it means the package is installed; the returned info itself is discarded.
	 */
	public static boolean _filterInstalledApps(String packageName)
	{
		PackageManager pm = WK_Application.getAppContext().getPackageManager();
		boolean app_installed = false;
	    try
	    {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
	/**
	 * getActiveNetworkInfo returns null when there is no default network, which the null check
	 * turns into false instead of a crash.
	 */
	public static boolean _isInternetConnectionAvailable()
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager) WK_Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static void _onEmail(String name, String description, String appID) 
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, name);
		// Every "ITUNES_APPURL" in the text becomes the store link; appID
		// "de.tordato.tinyairport" is appended right after "?id=".
		i.putExtra(Intent.EXTRA_TEXT, description.replace("ITUNES_APPURL", resolveGooglePlayLink(appID)));

		// If no app can take the share, the ActivityNotFoundException is swallowed and the method
		// simply returns.
		try 
		{
			Intent c = Intent.createChooser(i, "Share");
			// The chooser is started from the application Context, which has no task of its own,
			// so it needs NEW_TASK as well.
			c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WK_Application.getAppContext().startActivity(c);
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{

		}
	}
	
	public static void _onEmailAmazon(String name, String description, String appID) 
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, name);
		i.putExtra(Intent.EXTRA_TEXT, description.replace("ITUNES_APPURL", resolveAmazonLink(appID)));

		try 
		{
			Intent c = Intent.createChooser(i, "Share");
			c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WK_Application.getAppContext().startActivity(c);
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{

		}
	}
	
	/**
	 * Skips the chooser: it asks PackageManager for every activity that accepts this text share
	 * and launches the first whose class name contains "facebook" (case-sensitive). If none
	 * matches, nothing is started, and unlike the email variants there is no catch around
	 * startActivity.
	 */
	public static void _onFacebook(String name, String description, String appID) 
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
		shareIntent.putExtra(Intent.EXTRA_TEXT, description.replace("ITUNES_APPURL", resolveGooglePlayLink(appID)));

		List<ResolveInfo> activityList = WK_Application.getAppContext().getPackageManager().queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo app : activityList) 
		{
			if ((app.activityInfo.name).contains("facebook")) 
			{
				final ActivityInfo activity = app.activityInfo;
				final ComponentName _name = new ComponentName(activity.applicationInfo.packageName, activity.name);
			
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// setFlags replaces the flags set so far; NEW_TASK is again required because the
				// start comes from the application Context.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// Naming the component makes the intent explicit, so it goes straight to the
				// matched activity.
				shareIntent.setComponent(_name);
				shareIntent.putExtra("com.facebook.platform.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
				
				WK_Application.getAppContext().startActivity(shareIntent);
				break;
			}
		}
	}
	
	private static String resolveGooglePlayLink(String appID)
	{
		return "https://play.google.com/store/apps/details?id=" + appID;
	}
	
	private static String resolveAmazonLink(String appID)
	{
		return "http://www.amazon.com/gp/mas/dl/android?p=" + appID;
	}
	
    /**
     * Copies _fileName from the app's external files directory into the media store, titled "Tiny
     * Builders" with description "Vanity Pack". It returns false if the file is missing or
     * insertImage returns null, and deletes the source only after a successful insert.
     */
    public static boolean _saveImageToCameraRoll(String _fileName)
    {
    	// e.g. "a.png" in package de.tordato.tinyfarm resolves to <external
    	// storage>/Android/data/de.tordato.tinyfarm/files/a.png.
    	String path = Environment.getExternalStorageDirectory() + "/Android/data/" + WK_Application.getAppContext().getPackageName() + "/files/" + _fileName;
		File imagePath = new File(path);
		if(!imagePath.exists())
			return false;
		
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), bmOptions);
        bitmap = Bitmap.createBitmap(bitmap);
        
        if(MediaStore.Images.Media.insertImage(WK_Application.getAppContext().getContentResolver(), bitmap, "Tiny Builders", "Vanity Pack") == null)
        	return false;
        // The result of delete is ignored, so true is returned even if the source file stays.
        imagePath.delete();
        
        return true;
    }
    
	/**
	 * Passes the URL under the "_videoURL" extra that VideoActivity reads back in onCreate;
	 * returns true right after starting it, without waiting for playback.
	 */
	public static boolean _playVideoFromURL(String _videoURL)
	{
		Intent k = new Intent(WK_Application.getAppContext(), VideoActivity.class);
		k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle b = new Bundle();
	    b.putString("_videoURL", _videoURL);
	    k.putExtras(b);
		WK_Application.getAppContext().startActivity(k);
		return true;
	}
}
