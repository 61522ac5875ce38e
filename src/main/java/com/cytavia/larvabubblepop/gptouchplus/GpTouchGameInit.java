package com.cytavia.larvabubblepop.gptouchplus;

/**
 * Keeps the game's start-up state; the video check is set once the intro clip is over.
 */
public class GpTouchGameInit
{
	/**
	 * Static, so it keeps its value for as long as the process lives.
	 */
	public static boolean	mVideoCheck	= false;

	// -------------------------------------------------------------
	public static void SetVideoCheck(boolean bCheck)
	{
		mVideoCheck = bCheck;
	}
}
