/*
 * Checks the layout the launcher activity builds: the hidden text field under the focused root,
 * and the video surface sized from Natives and centred vertically.
 */
package com.cytavia.larvabubblepop.gptouchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cytavia.larvabubblepop.Natives;
import com.cytavia.larvabubblepop.spritetext.EchoEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpTouchActivityTest
{
	// -------------------------------------------------------------
	@Test
	public void startsWithHiddenFieldAndCentredVideoSurface()
	{
		GpTouchActivity activity = Robolectric.buildActivity(GpTouchActivity.class).setup().get();
		// onCreate ends with root.requestFocus(), so the focused view is the root layout itself.
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findFocus();

		assertSame(root, EchoEditText.mSingleton.getParent());
		assertEquals(View.INVISIBLE, EchoEditText.mSingleton.getVisibility());

		int phoneHeight = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(phoneHeight, Natives.PhoneHeight);
		SurfaceView surface = (SurfaceView) root.getChildAt(0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surface.getLayoutParams();
		assertEquals(Natives.VideoRealHeight, lp.height);
		// For a 1080 by 1920 display, VideoRealHeight is 1080 * 9 / 16 = 607, so the top margin is
		// (1920 - 607) / 2 = 656.
		assertEquals((phoneHeight - Natives.VideoRealHeight) / 2, lp.topMargin);
	}
}
