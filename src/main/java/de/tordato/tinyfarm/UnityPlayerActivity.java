/*
 * Adds nothing of its own; all behavior comes from UnityPlayerNativeActivity.
 */
package de.tordato.tinyfarm;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{

}
