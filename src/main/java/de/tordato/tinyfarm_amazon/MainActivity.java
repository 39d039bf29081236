/*
 * Empty activity: it sets no layout and inherits everything from Activity.
 */
package de.tordato.tinyfarm_amazon;

import android.app.Activity;

public class MainActivity extends Activity {
}
