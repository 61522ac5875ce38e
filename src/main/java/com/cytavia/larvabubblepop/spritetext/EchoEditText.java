/*
 * A transparent text field that stays hidden until native code asks for the keyboard, then sends
 * what the user types back to native code. showInputKeyboard and hideInputKeyboard change the
 * shared mVisible flag at once and queue the view and IME work on the UI thread; setText and
 * setMode also post their work there. Each edit passes the character filter and then the length
 * limit, and the text watcher sends the whole resulting text to Natives.getTextEdit. Pressing Done
 * or Back ends entry through Natives.nativeTextEnter(0, 0).
 */
package com.cytavia.larvabubblepop.spritetext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavia.larvabubblepop.Natives;
import com.cytavia.larvabubblepop.gptouchplus.GpTouchActivity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class EchoEditText extends EditText
{
	private boolean				mInputModeChangable		= true;
	private boolean				mInputPasswordMode		= false;
	private static final String	TAG						= EchoEditText.class.getSimpleName();
	private static final String	ENG_FORMAT_ID			= "^[a-zA-Z0-9]+$";
	/**
	 * setMode and the input filter do not read this pattern.
	 */
	private static final String	KOR_FORMAT_ID			= "^[\u5360\uc388\uc43b\u5360\uc388\uc72a\u9d09\ub506\ub2b9\ufffd\uc1c0\u5360\uc38c\ub3f8\u5360\uc38c\uad72\ufffd\ub71d\ufffd\ub7e9\ufffd\ub4a0\u5360\uc388\u338d\u5360\uc388\uc43b\u5360\uc388\uc725\u5360\uc38c\ub1e2\u5360\uc388\uc43b\u5360\uc388\uc9d7\u5360\uc38c\uad72\u5360\uc388\uaf5e\ufffd\ub227\u8a98\u308a\ub3a1\u5360\uc388\uc43b\u5360\uc388\uc72a\u9d09\ub506\ub2b9\ufffd\uc1c0\u5360\uc38c\ub3f8\u5360\uc38c\uad72\u5360\uc388\uc43b\ufffd\ub71d\u5360\ufffd";
	private static final String	NUM_FORMAT_ID			= "^[0-9]+$";
	private static final String	SPE_FORMAT_ID			= "^[a-zA-Z0-9$]";
	private static final String	MAIL_FORMAT_ID			= "^(?:\\w+\\.?)*\\w+@(?:\\w+\\.)+\\w+$";
	/**
	 * Starts INVISIBLE, so hideInputKeyboard returns at once until showInputKeyboard has run at
	 * least once.
	 */
	private volatile int		mVisible				= View.INVISIBLE;
	private int					mMaxTextSize			= 10;
	/**
	 * Mode codes that setMode accepts; INPUT_MODE_MAX is one past the last and matches no case
	 * there.
	 */
	public static final int		INPUT_MODE_ENG			= 0;
	public static final int		INPUT_MODE_NUMBER		= 1;
	public static final int		INPUT_MODE_SPECIAL		= 2;
	public static final int		INPUT_MODE_KOR			= 3;
	public static final int		INPUT_MODE_EMAIL		= 4;
	public static final int		INPUT_MODE_PHONE		= 5;
	public static final int		INPUT_MODE_MAX			= 6;

	private static InputMethodManager	mInputManager;
	/**
	 * Holds the most recently built field; showInputKeyboard focuses this instance, not
	 * necessarily the one it was called on.
	 */
	public static EchoEditText			mSingleton;
	private static View					mView;

	GpTouchActivity mActivity = null;

	// -------------------------------------------------------------
	public EchoEditText(GpTouchActivity activity)
	{
		super(activity);
		mActivity = activity;
		mSingleton = this;
		setBackgroundColor(getResources().getColor(android.R.color.transparent));
		setOnEditorActionListener(mEditorActionListener);
		addTextChangedListener(mTextWatcher);

		// NO_EXTRACT_UI keeps the IME from opening its full-screen editor, and ACTION_DONE makes
		// the action key report DONE, which mEditorActionListener handles.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

		setVisibility(mVisible);

		mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// May be null if nothing has focus yet; showInputKeyboard sets it to the field before use.
		mView = mActivity.getCurrentFocus();

		// setMode posts its change, so the Korean input type is applied later on the UI thread,
		// while the length limit of 8 applies immediately.
		setMode(INPUT_MODE_KOR);
		setMaxTextSize(8);
	}

	// -------------------------------------------------------------
	public void setText(final byte[] text)
	{
		// The decode and setText run on the UI thread, since view text must change there, and the
		// caller may be on another thread.
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					// setText runs the filters too, so with a limit of 8 a 12-character string is
					// cut to 8, and one disallowed character empties the whole string.
					setText(new String(text, "KSC5601"));
					// Puts the cursor after the last character that the filters kept, e.g. a
					// 5-char string puts the selection at 5.
					setSelection(length());
				} catch (UnsupportedEncodingException e)
				{
					// If the charset is missing, the old text stays.
					e.printStackTrace();
				}
			}
		});
	}

	// -------------------------------------------------------------
	public void setMaxTextSize(int nSize)
	{
		mMaxTextSize = nSize;
		// This replaces the whole filter array. filterKorEng runs first, so rejected input is
		// dropped before the length check.
		setFilters(new InputFilter[] { filterKorEng, new InputFilter.LengthFilter(mMaxTextSize) });
	}

	// -------------------------------------------------------------
	public void setPasswordMode(boolean bMode)
	{
		mInputPasswordMode = bMode;
		if (mInputPasswordMode)
		{
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setTransformationMethod(new PasswordTransformationMethod());
		}
	}

	// -------------------------------------------------------------
	public void setFormat(String strFormat)
	{
		mFormat = strFormat;
	}

	// -------------------------------------------------------------
	public String getFormat()
	{
		return mFormat;
	}

	// -------------------------------------------------------------
	InputFilter filterKorEng = new InputFilter()
	{
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			// Allows Latin letters, digits, and the Hangul jamo and syllable ranges, one or more
			// characters.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9ㄱ-ㅎ가-힣ㅏ-\u318c]+$");
			// The whole inserted chunk must match, so pasting "ab!" drops all three characters. A
			// deletion has an empty source, which "+" rejects, but returning "" still removes the
			// range.
			if (!ps.matcher(source).matches())
			{
				return "";
			}
			// Null keeps the source unchanged.
			return null;
		}
	};

	// -------------------------------------------------------------
	public void setChangable(boolean bChangable)
	{
		mInputModeChangable = bChangable;
	}

	// -------------------------------------------------------------
	public void setEnable(boolean bEnable)
	{
		if (bEnable)
			showInputKeyboard();
		else
			hideInputKeyboard();
	}

	// -------------------------------------------------------------
	public void setMode(final int mode)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Modes with no case change nothing. Only ENG, SPECIAL and KOR set private IME
				// options, so after one of them a later EMAIL, NUMBER or PHONE mode keeps the
				// earlier hint.
				switch (mode)
				{
					case INPUT_MODE_ENG:
						setInputType(InputType.TYPE_CLASS_TEXT);
						setPrivateImeOptions("defaultInputmode=english");
					break;
					case INPUT_MODE_NUMBER:
						setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
					case INPUT_MODE_SPECIAL:
						setInputType(InputType.TYPE_CLASS_TEXT);
						setPrivateImeOptions("defaultInputmode=symbol=true");
					break;
					case INPUT_MODE_KOR:
						setInputType(InputType.TYPE_CLASS_TEXT);
						setPrivateImeOptions("defaultInputmode=korea");
					break;
					case INPUT_MODE_EMAIL:
						setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					break;
					case INPUT_MODE_PHONE:
						setInputType(InputType.TYPE_CLASS_PHONE);
					break;

				}
			}
		});
	}

	// -------------------------------------------------------------
	public void showInputKeyboard()
	{
		// mVisible is set on the calling thread, so a quick show then hide from native code is
		// not lost; the runnables run in order and the last one wins.
		if (mVisible == View.VISIBLE)
			return;

		mVisible = View.VISIBLE;
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The keyboard is shown for the field itself once it has focus, and
				// hideInputKeyboard later uses its window token.
				mView = mSingleton;
				setVisibility(mVisible);
				// Focus is requested before showSoftInput, which acts on the focused view.
				mSingleton.requestFocus();
				mInputManager.showSoftInput(mView, 0);
			}
		});
	}

	// -------------------------------------------------------------
	public void hideInputKeyboard()
	{
		// When this check passes, a show has already been queued ahead of this runnable, so mView
		// already holds the field when hideSoftInputFromWindow reads its window token.
		if (mVisible == View.INVISIBLE)
			return;

		mVisible = View.INVISIBLE;
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				setVisibility(mVisible);
				mInputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				requestFocus();
			}
		});
	}

	private TextView.OnEditorActionListener	mEditorActionListener	= new TextView.OnEditorActionListener()
																	{
																		@Override
																		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
																		{
																			// Returning true consumes the Done action, so the
																			// default editor action does not also run.
																			if (actionId == EditorInfo.IME_ACTION_DONE)
																			{
																				Natives.nativeTextEnter(0, 0);
																				return true;
																			}
																			return false;
																		}
																	};

	//-------------------------------------------------------------
	public String		mFormat				= new String();

	//-------------------------------------------------------------
	private TextWatcher		mTextWatcher		= new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s)
		{
			// Fires for every change, including programmatic setText and text cut down by the
			// filters, and always passes the full current text.
			Natives.getTextEdit(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};

	//-------------------------------------------------------------
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// Only the key-down is taken, and returning true keeps the Back press from the IME. The
		// matching key-up goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			Natives.nativeTextEnter(0, 0);
			return true;
		}

		// Non-Back keys take the default pre-IME handling, so the IME still gets them.
		return super.onKeyPreIme(keyCode, event);
	}
}
