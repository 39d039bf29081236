/*
 * Start-up screen that exercises the CommonUtils_Android helpers: it logs the locale codes,
 * whether the de.tordato.tinyairport package is installed and whether a network is connected, then
 * opens a share chooser with test text.
 */
package de.tordato.tinyfarm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        
        Log.v("Common country", CommonUtils_Android._getCountryCode());
        Log.v("Common country", CommonUtils_Android._getLanguageCode());
        boolean filter = CommonUtils_Android._filterInstalledApps("de.tordato.tinyairport");
        Log.v("Tiny Airport installed", filter ? "yes" : "no");
        
        boolean connectivity = CommonUtils_Android._isInternetConnectionAvailable();
        Log.v("_isInternetConnectionAvailable", connectivity ? "yes" : "no");
        // Runs on every onCreate, so each recreation of this activity opens the chooser again.
        CommonUtils_Android._onEmail("prova", "prova1", "prova2");
    }
}
