package com.cytavia.larvabubblepop;

/**
 * Bridge to the game's native library: the figures it lays the screen out by and the calls that
 * hand it the text field's input.
 */
public class Natives
{
	public static int	PhoneHeight;
	public static int	VideoRealHeight;

	static
	{
		// The library is loaded once, on first use of the class; the native methods cannot be
		// called before then.
		System.loadLibrary("larvabubblepop");
	}

	// -------------------------------------------------------------
	public static native void nativeTextEnter(int a, int b);

	// -------------------------------------------------------------
	public static native void getTextEdit(String str);
}
