/*
 * Follows the intro clip from creation to its end using Robolectric's MediaPlayer shadow. The test
 * checks the clip source, a pause and resume before the surface exists, the start once the surface
 * is created, a pause and resume while playing, and the hand-over at the end. At that point the
 * surface is disabled and hidden and GpTouchGameInit.mVideoCheck is set.
 */
package com.cytavia.larvabubblepop.videoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cytavia.larvabubblepop.R;
import com.cytavia.larvabubblepop.gptouchplus.GpTouchActivity;
import com.cytavia.larvabubblepop.gptouchplus.GpTouchGameInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayerTest
{
	// -------------------------------------------------------------
	@Test
	public void clipPlaysPausesResumesAndHandsOverAtItsEnd()
	{
		// Each source reports a 2000 ms duration with no preparation delay, so prepare completes
		// at once and the looper advance below reaches the clip's end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
		MediaPlayer[] created = new MediaPlayer[1];
		// The create listener captures the player that the activity's video player makes, so the
		// test can inspect its shadow.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		ActivityController<GpTouchActivity> controller = Robolectric.buildActivity(GpTouchActivity.class).setup();
		ShadowMediaPlayer player = shadowOf(created[0]);
		assertEquals(R.raw.logo1, player.getSourceResId());

		// A pause and resume before any surface exists must leave the player prepared, not
		// started.
		controller.pause().resume();
		assertEquals(State.PREPARED, player.getState());

		ViewGroup root = (ViewGroup) controller.get().getWindow().getDecorView().findFocus();
		SurfaceView surface = (SurfaceView) root.getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The surface callbacks are fired by hand here; playback starts only after this, and the
		// player must be bound to this holder.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(State.STARTED, player.getState());
		assertSame(holder, ReflectionHelpers.getField(created[0], "mSurfaceHolder"));

		controller.pause();
		assertEquals(State.PAUSED, player.getState());
		controller.resume();
		assertEquals(State.STARTED, player.getState());

		// Advancing the main looper by the clip's 2000 ms lets playback complete and triggers the
		// end handling checked below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(State.END, player.getState());
		assertFalse(surface.isEnabled());
		assertEquals(View.GONE, surface.getVisibility());
		assertTrue(GpTouchGameInit.mVideoCheck);
		// A pause and resume after the clip has ended must not fail, even though the player is
		// finished.
		controller.pause().resume();
	}
}
