/*
 * Plays the URL passed in the "_videoURL" extra, as started by
 * CommonUtils_Android._playVideoFromURL. onCreate wires up the VideoView, onResume starts
 * playback, and when the video ends or the user presses back, the Unity scene object "GameMusic"
 * is told to run turnOnMusic. An options menu entry switches the window to full screen.
 */
package de.tordato.tinyfarm;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

public class VideoActivity extends Activity
{    
	private static final int FULLSCREEN_ID = Menu.FIRST;
	private String filename;
	private VideoView vv;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
	
        /** init path to video file **/
        filename = getIntent().getExtras().getString("_videoURL");
		// Uri.parse accepts both remote URLs and local file paths as given.
		Uri uri = Uri.parse(filename);
		
		/** init video view **/
		vv = findViewById(R.id.video_view);
		vv.setVideoURI(uri);
		
		/** screen controls **/
		vv.setMediaController(new MediaController(this));
		vv.requestFocus();
		
		/** on video end callback **/
		 vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		 { 
			 @Override 
			 public void onCompletion(MediaPlayer mp) 
			 { 
				 // The activity finishes first, then Unity is asked to run turnOnMusic on
				 // GameMusic with an empty argument.
				 finish();
				 UnityPlayer.UnitySendMessage("GameMusic", "turnOnMusic", "");
			 } 
		 });
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Starting here rather than in onCreate also restarts playback when the activity comes
		// back from the background.
		vv.start();
	}
	
	@Override 
	public void onBackPressed() 
	{ 
		super.onBackPressed(); 
		// Same message as on completion, so music resumes whether playback finishes or is left
		// with back.
		UnityPlayer.UnitySendMessage("GameMusic", "turnOnMusic", "");
	}  
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, FULLSCREEN_ID, Menu.NONE, "FullScreen");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Any other item is ignored but still reported as handled, since true is returned.
		switch (item.getItemId())
		{
			case FULLSCREEN_ID:
				setFullScreen();
				break;
		}

		return true;
	}
		
	private void setFullScreen() 
	{
        // window features can no longer be requested once content is set, so only the flags are changed
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
