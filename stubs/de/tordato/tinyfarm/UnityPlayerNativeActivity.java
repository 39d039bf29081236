package de.tordato.tinyfarm;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity, which Unity supplies when it builds the game: a plain
 * Activity with no behaviour of its own.
 */
public class UnityPlayerNativeActivity extends Activity
{

}
