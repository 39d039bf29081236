package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, which is not part of this plug-in: it only writes each message
 * that the plug-in sends to the game to the Android log.
 */
public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		// Unlike Unity's player, which passes the message to the named method of the named game
		// object, this stub only logs the call.
		Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
