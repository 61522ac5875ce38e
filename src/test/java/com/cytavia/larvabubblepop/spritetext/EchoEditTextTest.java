/*
 * Drives the keyboard text field through a fresh activity and a real input connection, and checks
 * visibility and keyboard toggling, the input type and IME options for each mode, the character
 * filter and length cap, password mode, KSC5601 decoding, and what reaches the game. ShadowNatives
 * stands in for the native calls and records the last text and the number of enter calls.
 */
package com.cytavia.larvabubblepop.spritetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.cytavia.larvabubblepop.ShadowNatives;
import com.cytavia.larvabubblepop.gptouchplus.GpTouchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EchoEditTextTest
{
	private GpTouchActivity	mActivity;
	private EchoEditText	mField;
	private InputConnection	mInput;

	// -------------------------------------------------------------
	@Before
	public void launch()
	{
		// Building the activity is what creates the field and places it in the layout, so the
		// field is read from its singleton only after setup.
		mActivity = Robolectric.buildActivity(GpTouchActivity.class).setup().get();
		mField = EchoEditText.mSingleton;
		// Text committed through this connection takes the same path as keyboard input, so the
		// filter and the forwarding to the game both apply.
		mInput = mField.onCreateInputConnection(new EditorInfo());
		// The counter is static, so it is zeroed here for the absolute counts checked in
		// editsDoneAndBackReachTheGame.
		ShadowNatives.mEnterCount = 0;
	}

	// -------------------------------------------------------------
	@Test
	public void setEnableShowsAndHidesFieldAndKeyboard()
	{
		// The shadow of this manager reports whether the soft keyboard is shown.
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		mField.setEnable(true);
		assertEquals(View.VISIBLE, mField.getVisibility());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertTrue(mField.isFocused());

		mField.setEnable(false);
		assertEquals(View.INVISIBLE, mField.getVisibility());
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Enabling again after a disable must bring back both the field and the keyboard.
		mField.setEnable(true);
		assertEquals(View.VISIBLE, mField.getVisibility());
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}

	// -------------------------------------------------------------
	@Test
	public void setModeGivesEachModeItsInputType()
	{
		// Before any setMode call, the field is plain text with the korea option.
		assertEquals(InputType.TYPE_CLASS_TEXT, mField.getInputType());
		assertEquals("defaultInputmode=korea", mField.getPrivateImeOptions());

		mField.setMode(EchoEditText.INPUT_MODE_ENG);
		assertEquals("defaultInputmode=english", mField.getPrivateImeOptions());
		// Special mode keeps the text class and changes only the IME option.
		mField.setMode(EchoEditText.INPUT_MODE_SPECIAL);
		assertEquals(InputType.TYPE_CLASS_TEXT, mField.getInputType());
		assertEquals("defaultInputmode=symbol=true", mField.getPrivateImeOptions());
		mField.setMode(EchoEditText.INPUT_MODE_NUMBER);
		assertEquals(InputType.TYPE_CLASS_NUMBER, mField.getInputType());
		// INPUT_MODE_MAX gets the same number class as INPUT_MODE_NUMBER.
		mField.setMode(EchoEditText.INPUT_MODE_MAX);
		assertEquals(InputType.TYPE_CLASS_NUMBER, mField.getInputType());
		mField.setMode(EchoEditText.INPUT_MODE_EMAIL);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mField.getInputType());
		mField.setMode(EchoEditText.INPUT_MODE_PHONE);
		assertEquals(InputType.TYPE_CLASS_PHONE, mField.getInputType());
	}

	// -------------------------------------------------------------
	@Test
	public void filterRefusesWholeChunksAndCapsTheText() throws Exception
	{
		mInput.commitText("ab가1", 1);
		// A chunk holding a space is refused whole, so no part of "c d" is kept; "!" is refused
		// the same way.
		mInput.commitText("c d", 1);
		mInput.commitText("!", 1);
		assertEquals("ab가1", mField.getText().toString());
		mInput.commitText("efghij", 1);
		// Only "efgh" of "efghij" is kept, so an overlong chunk is cut to the limit instead of
		// being refused.
		assertEquals("ab가1efgh", mField.getText().toString());

		mField.setText("no spaces".getBytes("KSC5601"));
		// A refused setText leaves the field empty, with the cursor at 0.
		assertEquals("", mField.getText().toString());
		assertEquals(0, mField.getSelectionStart());

		mField.setMaxTextSize(12);
		mField.setText("abcdefghijklmnop".getBytes("KSC5601"));
		// With the limit at 12, the 16 letters are cut to the first 12 and the cursor sits after
		// them.
		assertEquals("abcdefghijkl", mField.getText().toString());
		assertEquals(12, mField.getSelectionEnd());
	}

	// -------------------------------------------------------------
	@Test
	public void passwordModeSetsTypeAndTransformationOnlyWhenOn()
	{
		// With password mode off, the input type stays plain text and no password transformation
		// is set.
		mField.setPasswordMode(false);
		assertEquals(InputType.TYPE_CLASS_TEXT, mField.getInputType());
		assertFalse(mField.getTransformationMethod() instanceof PasswordTransformationMethod);

		mField.setPasswordMode(true);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, mField.getInputType());
		assertTrue(mField.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	// -------------------------------------------------------------
	@Test
	public void setTextDecodesKsc5601WithCursorAtEnd() throws Exception
	{
		mField.setText("가나ab".getBytes("KSC5601"));
		assertEquals("가나ab", mField.getText().toString());
		// Four characters are decoded, so both selection ends are at 4.
		assertEquals(4, mField.getSelectionStart());
		assertEquals(4, mField.getSelectionEnd());
	}

	// -------------------------------------------------------------
	@Test
	public void editsDoneAndBackReachTheGame()
	{
		mInput.commitText("ab", 1);
		mInput.commitText("가", 1);
		// The last text holds the whole field after both commits, not just the last chunk.
		assertEquals("ab가", ShadowNatives.mLastText);

		// Done sends one enter to the game; the Search action that follows leaves the count
		// unchanged.
		mInput.performEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, ShadowNatives.mEnterCount);
		mInput.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, ShadowNatives.mEnterCount);

		// Back on key down is consumed and counts as an enter, while key up adds nothing.
		assertTrue(mField.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, ShadowNatives.mEnterCount);
		mField.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, ShadowNatives.mEnterCount);
	}
}
