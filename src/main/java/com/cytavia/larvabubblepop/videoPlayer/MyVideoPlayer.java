/*
 * Plays the bundled logo video once on a given SurfaceView, centred vertically on the screen. The
 * constructor prepares the player and registers for surface callbacks. Playback starts only when
 * the surface is created. On completion the player is released, the surface hidden, and
 * GpTouchGameInit.SetVideoCheck(true) is called. The pause and resume methods act only between
 * start and completion.
 */
package com.cytavia.larvabubblepop.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.cytavia.larvabubblepop.Natives;
import com.cytavia.larvabubblepop.R;
import com.cytavia.larvabubblepop.gptouchplus.GpTouchGameInit;

public class MyVideoPlayer extends Activity implements
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener
{

	private static final String TAG = "MyVideoPlayer";
	private Activity mActivity;
	private SurfaceView surfaceView;

	VideoView vv;
	MediaPlayer mPlayer = null;

	private Context mContext = null;
	private Boolean playWhenReady = true;
	private int currentWindow = 0;
	private Long playbackPosition = 0L;

	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;

	private int pausePosition = 0;
	private boolean bVideoStartState = false;

	public MyVideoPlayer(Context context,Activity activity,SurfaceView surface)
	{
		mActivity = activity;
		mContext = context;
		surfaceView = surface;
		// Draws the video surface above the window's other content.
		surfaceView.setZOrderOnTop(true);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		RelativeLayout.LayoutParams lpLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Natives.VideoRealHeight);
		// Centres the video vertically: with PhoneHeight 1920 and VideoRealHeight 1080, topMargin
		// is (1920 - 1080) / 2 = 420.
		lpLayout.topMargin = (Natives.PhoneHeight - Natives.VideoRealHeight) / 2;
		surfaceView.setLayoutParams(lpLayout);

		try
		{
			if (mediaPlayer == null)
			{
				// MediaPlayer.create returns an already prepared player, so surfaceCreated can
				// call start directly.
				mediaPlayer = MediaPlayer.create(mContext, R.raw.logo1);
			}
			else
			{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(mContext, R.raw.logo1);
			}

			// Registers this object so that onCompletion runs when the video ends.
			mediaPlayer.setOnCompletionListener(this);
			// AudioAttributes exists only from API 21; older devices get the equivalent music
			// stream type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mediaPlayer.setAudioAttributes(
						new AudioAttributes.Builder()
								.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
								.setUsage(AudioAttributes.USAGE_MEDIA)
								.build()
				);
			} else {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Clearing the reference after release makes the pause and resume methods skip the
		// released player.
		mediaPlayer.release();
		mediaPlayer = null;

		surfaceView.setEnabled(false);
		surfaceView.setVisibility(View.GONE);
		// Tells the game side that the logo video is done.
		GpTouchGameInit.SetVideoCheck(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceHolder = holder;
		// Playback waits for this callback because the display surface only exists from here on.
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		// Until this is set, pause and resume do nothing, so neither can touch the player before
		// playback starts.
		bVideoStartState = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void setVidePlayerPause()
	{
		if(bVideoStartState && mediaPlayer != null)
			mediaPlayer.pause();
	}

	public void setVidePlayerResume()
	{
		if(bVideoStartState && mediaPlayer != null)
			mediaPlayer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

	}
}
