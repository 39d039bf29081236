/*
 * Holds this package's application object and context in static fields set by onCreate, giving the
 * static CommonUtils_Android helpers here a Context; getAppContext returns null before onCreate
 * runs.
 */
package de.tordato.tinyfarm_amazon;

import android.app.Application;
import android.content.Context;

public class WK_Application extends Application 
{
	private static WK_Application mInstance = null;
	private static Context context;
	
	@Override
    public void onCreate() 
	{	
        super.onCreate();
        WK_Application.context = getApplicationContext();
        mInstance = this;
    }
	
    public static WK_Application getInstance()
    {
        if(mInstance == null)
        	mInstance = new WK_Application(); 
        return mInstance;
    }
    
    public static Context getAppContext() 
    {
        return WK_Application.context;
    }
}
