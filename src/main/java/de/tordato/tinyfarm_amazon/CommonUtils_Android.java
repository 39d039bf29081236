/*
 * Same helpers as the main package's CommonUtils_Android without image saving or video playback:
 * locale codes, installed-package and network checks, and text shares through a chooser or a
 * matched Facebook activity. Every public method goes through this package's
 * WK_Application.getAppContext, so its onCreate must have run first. The ITUNES_APPURL marker in
 * share text becomes a Google Play link, except in _onEmailAmazon, which uses the Amazon link.
 */
package de.tordato.tinyfarm_amazon;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class CommonUtils_Android extends ListActivity
{
	public static String _getCountryCode()
	{
		return WK_Application.getAppContext().getResources().getConfiguration().locale.getCountry();
	}
	
	public static String _getLanguageCode()
	{
		return WK_Application.getAppContext().getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * Reaching the assignment after getPackageInfo means no NameNotFoundException was thrown, so
	 * the package exists.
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
	
	public static boolean _isInternetConnectionAvailable()
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager) WK_Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // A null active network, meaning no default network, yields false.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static void _onEmail(String name, String description, String appID) 
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, name);
		i.putExtra(Intent.EXTRA_TEXT, description.replace("ITUNES_APPURL", resolveGooglePlayLink(appID)));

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
	 * Launches only the first matching activity whose class name contains "facebook"; with no
	 * match nothing happens, and a failed start is not caught.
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
				// setFlags overwrites earlier flags; NEW_TASK is required when starting from the
				// application Context.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// The explicit component sends the intent straight to that activity without a
				// chooser.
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
}
