package com.cytavia.larvabubblepop.gptouchplus;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.cytavia.larvabubblepop.Natives;
import com.cytavia.larvabubblepop.spritetext.EchoEditText;
import com.cytavia.larvabubblepop.videoPlayer.MyVideoPlayer;

/**
 * The launcher activity: lays out the intro clip's surface and the keyboard text field, and starts
 * the intro clip.
 */
public class GpTouchActivity extends Activity
{
	private MyVideoPlayer	mVideoPlayer	= null;

	// -------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The logo clip is 16:9 and fills the display's width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Natives.PhoneHeight = dm.heightPixels;
		// Integer arithmetic truncates: a 1080-pixel-wide display gives 1080 * 9 / 16 = 607.
		Natives.VideoRealHeight = dm.widthPixels * 9 / 16;

		// The root stands where the game's own view would and holds focus while the field is
		// hidden.
		RelativeLayout root = new RelativeLayout(this);
		root.setFocusableInTouchMode(true);
		SurfaceView surfaceView = new SurfaceView(this);
		// The surface is added first, so it stays child 0 of the root, which is where the tests
		// look for it.
		root.addView(surfaceView);
		root.addView(new EchoEditText(this));
		setContentView(root);
		root.requestFocus();

		mVideoPlayer = new MyVideoPlayer(this, this, surfaceView);
	}

	// -------------------------------------------------------------
	@Override
	protected void onPause()
	{
		super.onPause();
		// onCreate always builds the player, so it is never null here.
		mVideoPlayer.setVidePlayerPause();
	}

	// -------------------------------------------------------------
	@Override
	protected void onResume()
	{
		super.onResume();
		mVideoPlayer.setVidePlayerResume();
	}
}
