package com.cytavia.larvabubblepop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library (not rebuilt here): a Robolectric shadow of Natives that
 * skips the library load and keeps what the game is sent.
 */
@Implements(Natives.class)
public class ShadowNatives
{
	public static String	mLastText	= null;
	public static int		mEnterCount	= 0;

	// -------------------------------------------------------------
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	// -------------------------------------------------------------
	@Implementation
	protected static void nativeTextEnter(int a, int b)
	{
		mEnterCount++;
	}

	// -------------------------------------------------------------
	@Implementation
	protected static void getTextEdit(String str)
	{
		mLastText = str;
	}
}
