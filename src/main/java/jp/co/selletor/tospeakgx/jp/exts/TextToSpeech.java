/*
 * Wraps a bound text-to-speech service in an API shaped like the platform TextToSpeech class, with
 * a Japanese locale set at the start. The constructor fills a key/value parameter array from the
 * "tospeak" shared preferences and starts an asynchronous bind. Nothing works until
 * onServiceConnected sets mStarted and the service's license check sets mLicensed; until then each
 * call returns an error code, false or null. Setters only rewrite slots in that array, while
 * speak, playEarcon, playSilence, synthesizeToFile and generatePhoneticText send the whole array
 * to the service and then reset the per-call stream and utterance id. All state is guarded by
 * mStartLock, and a caught remote, null-pointer or illegal-state failure clears mStarted and
 * rebinds through initTts.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenvito.ttsunitywrapper.TtsUnitySender;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeech {

	/**
	 * Called once per successful or failed bind with SUCCESS or ERROR; the call comes while
	 * mStartLock is held, so the listener may call back into this object from the same thread
	 * because Java monitors are reentrant.
	 */
	public interface OnInitListener {
		void onInit(int status);
	}

	/**
	 * Receives the utterance id the service reports through the ITtsCallback stub registered by
	 * setOnUtteranceCompletedListener.
	 */
	public interface OnUtteranceCompletedListener {
		void onUtteranceCompleted(String utteranceId);
	}

	/**
	 * Holds the constants shared with the service: array positions for the parameter cache, the
	 * preference defaults, the value ranges used by the setters, the parameter key strings and the
	 * reading-mode type and value codes. It is an inner class, but it holds only compile-time
	 * constants, so the outer class reads them through the class name without creating an
	 * instance.
	 */
	public class Engine {
        /**
         * The cache array holds twice this many entries, one key and one value per parameter; the
         * positions below use only indices up to 49, so the upper half of the array stays null.
         */
        protected static final int NB_CACHED_PARAMS = 50;
	    /**
	     * Every position is even and names the key slot; the matching value sits at position + 1,
	     * for example speed key at 0 and speed value at 1.
	     */
	    protected static final int PARAM_POSITION_SPEED = 0;
        protected static final int PARAM_POSITION_LANGUAGE = 2;
        protected static final int PARAM_POSITION_COUNTRY = 4;
        protected static final int PARAM_POSITION_VARIANT = 6;
        protected static final int PARAM_POSITION_STREAM = 8;
        protected static final int PARAM_POSITION_UTTERANCE_ID = 10;
        /**
         * Positions are not in numeric order: 44, 46 and 48 come after 42, so a new parameter has
         * to take a free even index below 50 and must not reuse one of these.
         */
        protected static final int PARAM_POSITION_UTTERANCE_ID_FOR_RESTART = 44;
        protected static final int PARAM_POSITION_PITCH = 12;
        protected static final int PARAM_POSITION_VOLUME = 14;
        protected static final int PARAM_POSITION_DEPTH = 16;
        protected static final int PARAM_POSITION_READING_MODE_NUMBER = 18;
        protected static final int PARAM_POSITION_READING_MODE_ALPHABET = 20;
        protected static final int PARAM_POSITION_READING_MODE_SYMBOL = 22;
        protected static final int PARAM_POSITION_READING_MODE_INPUT_TAG_TYPE = 48;
        protected static final int PARAM_POSITION_VOICEID = 24;
        protected static final int PARAM_POSITION_INPUT_TYPE = 26;
        protected static final int PARAM_POSITION_PREFERENCE = 28;
    	protected static final int PARAM_POSITION_USERLEXFLAG1 = 30;
        protected static final int PARAM_POSITION_USERLEXFLAG2 = 32;
        protected static final int PARAM_POSITION_USERLEXFLAG3 = 34;
        protected static final int PARAM_POSITION_USERLEXFLAG4 = 36;
        protected static final int PARAM_POSITION_USERLEXFLAG5 = 38;
        protected static final int PARAM_POSITION_USERLEXFLAG6 = 40;
        protected static final int PARAM_POSITION_USERLEXPREFERENCE = 42;
        protected static final int PARAM_POSITION_TOFILE_NAME = 46;

        /**
         * These check-data results and the action and extra strings below are public constants for
         * callers; nothing in this class reads them.
         */
        public static final int CHECK_VOICE_DATA_PASS = 1;
		public static final int CHECK_VOICE_DATA_FAIL = 0;
		public static final int CHECK_VOICE_DATA_BAD_DATA = -1;
		public static final int CHECK_VOICE_DATA_MISSING_DATA = -2;
		public static final int CHECK_VOICE_DATA_MISSING_VOLUME = -3;
        public static final int DEFAULT_STREAM = AudioManager.STREAM_MUSIC;
    	/**
    	 * Speed, pitch and volume are percentages, so 100 means the engine's normal rate and
    	 * pitch.
    	 */
    	private static final int DEFAULT_PITCH = 100;
    	private static final int DEFAULT_SPEED = 100;
    	private static final int DEFAULT_VOLUME = 75;
        private static final int DEFAULT_DEPTH = 0;
    	private static final boolean DEFAULT_READING_MODE_NUMBER = false;
    	private static final boolean DEFAULT_READING_MODE_ALPHABET = false;
    	private static final boolean DEFAULT_READING_MODE_SYMBOL = false;
    	private static final boolean DEFAULT_READING_MODE_INPUT_TAG_TYPE = false;
        private static final int USE_DEFAULTS = 0;
        private static final int MIN_SPEED = 0;
        /**
         * Matches setSpeed, which clamps its float argument to 0..3 and multiplies by 100.
         */
        private static final int MAX_SPEED = 300;
        private static final int MIN_PITCH = 0;
        /**
         * Matches setPitch, which clamps to 0..1.33 and multiplies by 100, giving at most 133.
         */
        private static final int MAX_PITCH = 133;
        private static final int MIN_VOLUME = 0;
        private static final int MAX_VOLUME = 100;
        private static final int MIN_DEPTH = -4;
        private static final int MAX_DEPTH = 4;
		private static final String KEY_PARAM_LANGUAGE = "language";
		private static final String KEY_PARAM_SPEED = "speed";
		private static final String KEY_PARAM_COUNTRY = "country";
		private static final String KEY_PARAM_VARIANT = "variant";
		private static final String KEY_PARAM_STREAM = "streamType";
		private static final String KEY_PARAM_UTTERANCE_ID = "utteranceId";
        private static final String KEY_PARAM_UTTERANCE_ID_FOR_RESTART = "utteranceIdR";
        private static final String KEY_PARAM_PITCH = "pitch";
		private static final String KEY_PARAM_VOLUME = "volume";
        private static final String KEY_PARAM_DEPTH = "depth";
		private static final String KEY_PARAM_READING_MODE_NUMBER = "readingmode_number";
		private static final String KEY_PARAM_READING_MODE_ALPHABET = "readingmode_alphabet";
		private static final String KEY_PARAM_READING_MODE_SYMBOL = "readingmode_symbol";
		private static final String KEY_PARAM_READING_MODE_INPUT_TAG_TYPE = "inputtagtype";
		private static final String KEY_PARAM_VOICEID = "voiceid";
		private static final String KEY_PARAM_INPUT_TYPE = "inputtype";
		private static final String KEY_PARAM_PREFERENCE = "preference";
		private static final String KEY_PARAM_USERLEXFLAG1 = "userlexflag1";
		private static final String KEY_PARAM_USERLEXFLAG2 = "userlexflag2";
		private static final String KEY_PARAM_USERLEXFLAG3 = "userlexflag3";
		private static final String KEY_PARAM_USERLEXFLAG4 = "userlexflag4";
		private static final String KEY_PARAM_USERLEXFLAG5 = "userlexflag5";
		private static final String KEY_PARAM_USERLEXFLAG6 = "userlexflag6";
		private static final String KEY_PARAM_USERLEXPREFERENCE = "userlexpreference";
		private static final String KEY_PARAM_TOFILE_NAME = "tofilename";

		public static final String ACTION_CHECK_TTS_DATA = "android.speech.tts.engine.CHECK_TTS_DATA";
		public static final String ACTION_INSTALL_TTS_DATA = "android.speech.tts.engine.INSTALL_TTS_DATA";
		public static final String ACTION_TTS_DATA_INSTALLED = "android.speech.tts.engine.TTS_DATA_INSTALLED";
        public static final String EXTRA_VOICE_DATA_ROOT_DIRECTORY = "dataRoot";
        public static final String EXTRA_VOICE_DATA_FILES = "dataFiles";
        public static final String EXTRA_VOICE_DATA_FILES_INFO = "dataFilesInfo";
        public static final String EXTRA_TTS_DATA_INSTALLED = "dataInstalled";

		/**
		 * The type codes 0..3 select which reading mode setReadingMode changes; each type then
		 * accepts only its own two value codes.
		 */
		public static final int TTS_INPUT_TAG_TYPE = 3;
		public static final int TTS_INPUT_TAG_TYPE_NONE = 0;
		public static final int TTS_INPUT_TAG_TYPE_SSML = 1;

		public static final int TTS_ALPHABET_MODE = 2;
		public static final int TTS_ALPHABET_MODE_NORMAL = 0;
		public static final int TTS_ALPHABET_MODE_SPELLOUT = 1;
		
		public static final int TTS_NUMBER_MODE = 0;
		public static final int TTS_NUMBER_MODE_NORMAL = 0;
		public static final int TTS_NUMBER_MODE_PHONE = 1;

		public static final int TTS_SYMBOL_MODE = 1;
		public static final int TTS_SYMBOL_MODE_NORMAL = 0;
		public static final int TTS_SYMBOL_MODE_READ = 1;
	}
	
    /**
     * The broadcast action string is public for callers; this class never sends or receives it.
     */
    public static final String ACTION_TTS_QUEUE_PROCESSING_COMPLETED = "jp.co.selletor.tospeakgx.jp.exts.TTS_QUEUE_PROCESSING_COMPLETED";

    public static final int QUEUE_FLUSH = 0;
    public static final int QUEUE_ADD = 1;
    /**
     * Same value as the platform's Context.MODE_MULTI_PROCESS flag, used so the preferences are
     * reread from disk if another process wrote them.
     */
    private static final int MODE_MULTI_PROCESS = 0x00000004;
    private static final String DEFAULT_PREFERENCES_NAME = "tospeak";
	/**
	 * Three-letter codes, the same form that Locale.getISO3Language and getISO3Country return, so
	 * setLanguage and setReadingMode can compare them directly with what they store.
	 */
	private static final String LOCALE_LANGUAGE = "jpn";
	private static final String LOCALE_COUNTRY = "JPN";
    /**
     * ERROR and LANG_MISSING_DATA share -1, so a caller of setLanguage cannot tell a failed call
     * from missing language data by the value alone.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final int LANG_MISSING_DATA = -1;
    public static final int LANG_NOT_SUPPORTED = -2;
    public static final int LANG_AVAILABLE = 0;
    public static final int LANG_COUNTRY_AVAILABLE = 1;
    public static final int LANG_COUNTRY_VAR_AVAILABLE = 2;
    public static final int VOICE_AVAILABLE = 0;
    public static final int VOICE_NOT_SUPPORTED = 1;

	/**
	 * Set from the binder in onServiceConnected and cleared on disconnect or shutdown; every use
	 * happens under mStartLock.
	 */
	private ITts mITts = null;
	private ITtsCallback mITtscallback = null;
	private Context mContext = null;
	private String mPackageName = "";
	private OnInitListener mInitListener = null;
    private String[] mCachedParams;
	/**
	 * True from onServiceConnected until a disconnect, shutdown or caught failure; every public
	 * operation needs this and mLicensed to be true.
	 */
	private boolean mStarted = false;
	/**
	 * Guards all fields here, including the parameter cache; the service callbacks and every
	 * public method synchronize on it.
	 */
	private final Object mStartLock = new Object();
	/**
	 * Result of the service's license check on each connection; when false the object stays bound,
	 * but each operation returns an error.
	 */
	private boolean mLicensed = false;
	private ServiceConnection mServiceConnection;

	public TextToSpeech(Context context, OnInitListener listener) {

		mContext = context;
		mPackageName = mContext.getPackageName();
		mInitListener = listener;

		// Preferences are read only once, here; a later change to the stored defaults does not
		// reach an existing instance.
		SharedPreferences prefs = this.mContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, MODE_MULTI_PROCESS);

		// Key/value pairs: each key at an even index, its value at the following index.
		mCachedParams = new String[Engine.NB_CACHED_PARAMS * 2];
		
		// Writes each key string into its even slot once; later code only ever rewrites the value
		// slots at position + 1.
		mCachedParams[Engine.PARAM_POSITION_SPEED] = Engine.KEY_PARAM_SPEED;
		mCachedParams[Engine.PARAM_POSITION_LANGUAGE] = Engine.KEY_PARAM_LANGUAGE;
		mCachedParams[Engine.PARAM_POSITION_COUNTRY] = Engine.KEY_PARAM_COUNTRY;
		mCachedParams[Engine.PARAM_POSITION_VARIANT] = Engine.KEY_PARAM_VARIANT;
		mCachedParams[Engine.PARAM_POSITION_STREAM] = Engine.KEY_PARAM_STREAM;
		mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID] = Engine.KEY_PARAM_UTTERANCE_ID;
		mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID_FOR_RESTART] = Engine.KEY_PARAM_UTTERANCE_ID_FOR_RESTART;
		mCachedParams[Engine.PARAM_POSITION_PITCH] = Engine.KEY_PARAM_PITCH;
		mCachedParams[Engine.PARAM_POSITION_VOLUME] = Engine.KEY_PARAM_VOLUME;
		mCachedParams[Engine.PARAM_POSITION_DEPTH] = Engine.KEY_PARAM_DEPTH;
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_NUMBER] = Engine.KEY_PARAM_READING_MODE_NUMBER;
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_ALPHABET] = Engine.KEY_PARAM_READING_MODE_ALPHABET;
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_SYMBOL] = Engine.KEY_PARAM_READING_MODE_SYMBOL;
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_INPUT_TAG_TYPE] = Engine.KEY_PARAM_READING_MODE_INPUT_TAG_TYPE;
		mCachedParams[Engine.PARAM_POSITION_VOICEID] = Engine.KEY_PARAM_VOICEID;
		mCachedParams[Engine.PARAM_POSITION_PREFERENCE] = Engine.KEY_PARAM_PREFERENCE;
		mCachedParams[Engine.PARAM_POSITION_INPUT_TYPE] = Engine.KEY_PARAM_INPUT_TYPE;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG1] = Engine.KEY_PARAM_USERLEXFLAG1;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG2] = Engine.KEY_PARAM_USERLEXFLAG2;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG3] = Engine.KEY_PARAM_USERLEXFLAG3;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG4] = Engine.KEY_PARAM_USERLEXFLAG4;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG5] = Engine.KEY_PARAM_USERLEXFLAG5;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG6] = Engine.KEY_PARAM_USERLEXFLAG6;
		mCachedParams[Engine.PARAM_POSITION_USERLEXPREFERENCE] = Engine.KEY_PARAM_USERLEXPREFERENCE;
		mCachedParams[Engine.PARAM_POSITION_TOFILE_NAME] = Engine.KEY_PARAM_TOFILE_NAME;
		
		// The stored speed is a percentage kept as a string, for example 100 becomes "100".
		mCachedParams[Engine.PARAM_POSITION_SPEED + 1] = String.valueOf(prefs.getInt("default_Speed", Engine.DEFAULT_SPEED));
		// The language starts as Japanese whatever the device locale is, and setLanguage may
		// change it later.
		mCachedParams[Engine.PARAM_POSITION_LANGUAGE + 1] = LOCALE_LANGUAGE;
		mCachedParams[Engine.PARAM_POSITION_COUNTRY + 1] = LOCALE_COUNTRY;
		mCachedParams[Engine.PARAM_POSITION_VARIANT + 1] = "";
		mCachedParams[Engine.PARAM_POSITION_STREAM + 1] = String.valueOf(Engine.DEFAULT_STREAM);
		mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = "";
		mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID_FOR_RESTART + 1] = "";
		mCachedParams[Engine.PARAM_POSITION_PITCH + 1]  = String.valueOf(prefs.getInt("default_Pitch", Engine.DEFAULT_PITCH));
		mCachedParams[Engine.PARAM_POSITION_VOLUME + 1] = String.valueOf(prefs.getInt("default_Volume", Engine.DEFAULT_VOLUME));
		mCachedParams[Engine.PARAM_POSITION_DEPTH + 1] = String.valueOf(prefs.getInt("default_Depth", Engine.DEFAULT_DEPTH));
		// A stored true selects the normal mode (0), and false, the default, selects the phone
		// mode (1); so with nothing stored the slot becomes "1". The next two lines follow the
		// same pattern for alphabet and symbol modes.
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_NUMBER + 1] = String.valueOf((prefs.getBoolean("default_ReadingMode_Number", Engine.DEFAULT_READING_MODE_NUMBER))?Engine.TTS_NUMBER_MODE_NORMAL:Engine.TTS_NUMBER_MODE_PHONE);
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_ALPHABET + 1] = String.valueOf((prefs.getBoolean("default_ReadingMode_Alphabet", Engine.DEFAULT_READING_MODE_ALPHABET))?Engine.TTS_ALPHABET_MODE_NORMAL:Engine.TTS_ALPHABET_MODE_SPELLOUT);
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_SYMBOL + 1] = String.valueOf((prefs.getBoolean("default_ReadingMode_Symbol", Engine.DEFAULT_READING_MODE_SYMBOL))?Engine.TTS_SYMBOL_MODE_NORMAL:Engine.TTS_SYMBOL_MODE_READ);
		// Two lookups: default_name_ID holds the name of another preference key, and the voice id
		// is read from that key, falling back to "female01" when that key has no string.
		mCachedParams[Engine.PARAM_POSITION_VOICEID + 1] = String.valueOf(prefs.getString(prefs.getString("default_name_ID", ""), "female01"));
		mCachedParams[Engine.PARAM_POSITION_PREFERENCE + 1] = DEFAULT_PREFERENCES_NAME;
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG1 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG2 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG3 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG4 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG5 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG6 + 1] = "1";
		mCachedParams[Engine.PARAM_POSITION_USERLEXPREFERENCE + 1] = "tospeak_userlex";
		mCachedParams[Engine.PARAM_POSITION_TOFILE_NAME + 1] = "";

		// Here the mapping runs the other way: a stored true selects SSML (1) and false, the
		// default, selects no tags (0).
		mCachedParams[Engine.PARAM_POSITION_READING_MODE_INPUT_TAG_TYPE + 1] = String.valueOf((prefs.getBoolean("default_ReadingMode_InputTagType", Engine.DEFAULT_READING_MODE_INPUT_TAG_TYPE))?Engine.TTS_INPUT_TAG_TYPE_SSML:Engine.TTS_INPUT_TAG_TYPE_NONE);

		// The bind is started under the lock so that onServiceConnected, which takes the same
		// lock, cannot run until the constructor has finished.
		synchronized (mStartLock) {
			initTts();
		}
	}

	/**
	 * Starts or restarts the asynchronous bind; the caller must hold mStartLock. The call returns
	 * before the connection exists, and onServiceConnected later sets mITts, mStarted and
	 * mLicensed and reports to the init listener.
	 */
	private void initTts(){

		// Clearing this first makes each operation return an error until the new connection
		// arrives.
		mStarted = false;

		// A rebind first unbinds the earlier connection, so that only one stays bound.
		if (mServiceConnection != null) {
			unbindService();
		}

		// サービスへの接続の開始.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				synchronized (mStartLock) {
					mITts = ITts.Stub.asInterface(service);
					// mStarted becomes true even when the license check fails; the operations also
					// test mLicensed, so an unlicensed connection stays bound but does nothing.
					mStarted = true;
					int res = SUCCESS;

					try {
						mLicensed = mITts.checkLicensee();
					} catch (RemoteException e) {
						mLicensed = false;
					}

					if(mLicensed) {
						mLicensed = true;
					}
					else {
						res = ERROR;
					}
				
					if (mInitListener != null) {
				        mInitListener.onInit(res);
					}
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				synchronized (mStartLock) {
					mITts = null;
					mInitListener = null;
					mStarted = false;
				}
			}
		};

		// An explicit Intent naming the service class, with a category the service can match;
		// BIND_AUTO_CREATE creates the service if it is not already running.
		Intent intent = new Intent(mContext, ToSpeakTtsService.class);
		intent.addCategory("TOSPEAK_TTS");

		boolean bindSucceeded = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

		// When the bind cannot start at all, the listener is told at once on the calling thread,
		// which may still be inside the constructor.
		if(bindSucceeded  == false) {
			if (mInitListener != null) {
		        mInitListener.onInit(ERROR);
			}
		}
	}

	/**
	 * The platform throws IllegalArgumentException when the connection is not currently bound, for
	 * example after an earlier shutdown; that case is ignored so unbinding can be repeated.
	 */
	private void unbindService() {
		try {
			mContext.unbindService(mServiceConnection);
		}
		catch(IllegalArgumentException e) {
		}
	}

	/**
	 * Stops speech, unregisters the last utterance callback, unbinds and clears the connection
	 * state; afterwards every operation returns an error, and no new bind starts unless a caught
	 * failure later triggers one.
	 */
	public void shutdown() {
		synchronized (mStartLock) {
			// stop takes the same lock again, which Java allows, and does nothing unless the
			// service is connected and licensed.
			stop();
			if(mITts != null) {
				try{
					// Only the callback from the most recent setOnUtteranceCompletedListener call
					// is unregistered, since each call replaces mITtscallback.
					mITts.unregisterCallback(mPackageName, mITtscallback);
				}
				catch(RemoteException e) {
				}
			}

			unbindService();

			mITts = null;
			mInitListener = null;
			mStarted = false;
		}
	}

	/**
	 * Maps utterance text to a sound resource in the given package; SUCCESS means only that the
	 * service call returned without an exception. Empty or null arguments return ERROR without
	 * calling the service.
	 */
	public int addSpeech(String utterance, String packagename, int resId) {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				if(utterance == null || utterance.length() == 0) {
			        return ERROR;
				}
				if(packagename == null || packagename.length() == 0) {
			        return ERROR;
				}
				try {
					mITts.addSpeech(mPackageName, utterance, packagename, resId);
					return SUCCESS;
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        // Rebinding here means ERROR is returned now and later calls fail until
			        // onServiceConnected runs again; the other catch blocks in this class use the
			        // same recovery.
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Same checks and recovery as the resource variant, but the utterance is mapped to a sound
	 * file name.
	 */
	public int addSpeech(String utterance, String filename) {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				if(utterance == null || utterance.length() == 0) {
			        return ERROR;
				}
				if(filename == null || filename.length() == 0) {
			        return ERROR;
				}
				try {
					mITts.addSpeechFile(mPackageName, utterance, filename);
					return SUCCESS;
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Registers an earcon name against a resource in a package; the caller plays it later with
	 * playEarcon using the same name.
	 */
	public int addEarcon(String earcon, String filename, int resId) {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				if(earcon == null || earcon.length() == 0) {
			        return ERROR;
				}
				if(filename == null || filename.length() == 0) {
			        return ERROR;
				}
				try {
					mITts.addEarcon(mPackageName, earcon, filename, resId);
					return SUCCESS;
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * File-based variant of addEarcon with the same checks and recovery.
	 */
	public int addEarcon(String earcon, String filename) {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				if(earcon == null || earcon.length() == 0) {
			        return ERROR;
				}
				if(filename == null || filename.length() == 0) {
			        return ERROR;
				}
				try {
					mITts.addEarconFile(mPackageName, earcon, filename);
					return SUCCESS;
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Speaks plain text; the input-type slot is set to "text" before the whole parameter cache
	 * goes to the service.
	 */
	public int speak(String text, int queueMode, HashMap<String, String> params) {
        return speak_base(text, queueMode, params, "text");
	}

    /**
     * Same path as speak, but the service is told the text is phonetic input.
     */
    public int speakPhoneticText(String text, int queueMode,
            HashMap<String, String> params) {
        return speak_base(text, queueMode, params, "phoneticText");
    }

    /**
     * Shared body of the two speak methods. Only the stream type and utterance id are read from
     * params, and both are undone by resetCachedParams in finally, so they apply to this call
     * only; every other setting comes from the cache as the setters left it. An empty string is
     * accepted as text, while null returns ERROR.
     */
    private int speak_base(String text, int queueMode, HashMap<String, String> params, String inputtype) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(text == null) {
				return res;
			}
			// The input type is not reset afterwards, so playEarcon, playSilence and
			// generatePhoneticText later send whichever type the last speak or synthesize call
			// left.
			mCachedParams[Engine.PARAM_POSITION_INPUT_TYPE + 1] = inputtype;
			try {
				if (params != null && !params.isEmpty()) {
					String streamType = params.get(Engine.KEY_PARAM_STREAM);
					if (streamType != null) {
                        mCachedParams[Engine.PARAM_POSITION_STREAM + 1] = streamType;
					}
					String utteranceId = params.get(Engine.KEY_PARAM_UTTERANCE_ID);
					if (utteranceId != null) {
                        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = utteranceId;
					}
				}
			
				// Returns the service's own result code, which is passed through unchanged.
				res = mITts.speak(mPackageName, text, queueMode, mCachedParams);

                // The utterance id slot is never null here, so the restart slot is always
                // overwritten: a speak with id "u1" stores "u1", and a following speak without an
                // id stores "".
                if (mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] != null) {
                    mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID_FOR_RESTART + 1]
                            = mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1];
                }
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} finally {
				// Runs after success and after a caught failure, so a per-call stream or id cannot
				// leak into the next request.
				resetCachedParams();
			}
			
			return res;
		}
	}

	/**
	 * Plays an earcon previously registered with addEarcon; like speak it takes only the stream
	 * type and utterance id from params and resets them afterwards.
	 */
	public int playEarcon(String earcon, int queueMode, HashMap<String, String> params) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(earcon == null || earcon.length() == 0) {
				return res;
			}
			try {
				if (params != null && !params.isEmpty()) {
					String streamType = params.get(Engine.KEY_PARAM_STREAM);
					if (streamType != null) {
                        mCachedParams[Engine.PARAM_POSITION_STREAM + 1] = streamType;
					}
					String utteranceId = params.get(Engine.KEY_PARAM_UTTERANCE_ID);
					if (utteranceId != null) {
                        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = utteranceId;
					}
				}
		
				res = mITts.playEarcon(mPackageName, earcon, queueMode, mCachedParams);
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} finally {
				resetCachedParams();
			}
			
			return res;
		}
	}

	/**
	 * Queues silence; zero is accepted and only negative durations are rejected. Only the
	 * utterance id is taken from params, so the default stream is sent even if params names a
	 * different stream.
	 */
	public int playSilence(long durationInMs, int queueMode, HashMap<String, String> params) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(durationInMs < 0) {
				return res;
			}
			try {
				if (params != null && !params.isEmpty()) {
					String utteranceId = params.get(Engine.KEY_PARAM_UTTERANCE_ID);
					if (utteranceId != null) {
                        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = utteranceId;
					}
				}
		
				res = mITts.playSilence(mPackageName, durationInMs, queueMode, mCachedParams);
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} finally {
				resetCachedParams();
			}
			
			return res;
		}
	}

	/**
	 * Returns false both when nothing is playing and when the service is not connected, licensed
	 * or reachable, so false does not prove that the service answered.
	 */
	public boolean isSpeaking() {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				try {
					return mITts.isSpeaking();
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return false;
	}

	/**
	 * Passes through the service's result; shutdown calls this first so that queued speech ends
	 * before the connection goes away.
	 */
	public int stop() {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				try {
					return mITts.stop(mPackageName);
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Passes through the service's pause result; restart is its counterpart.
	 */
	public int pause() {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				try {
					return mITts.pause(mPackageName);
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Asks the service to restart playback for this package; the utterance id slot filled in
	 * speak_base is where the last spoken id is kept for this purpose.
	 */
	public int restart() {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				try {
					return mITts.restart(mPackageName);
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return ERROR;
	}

	/**
	 * Converts text to phonetic output written to the named file; a true result from the service
	 * gives SUCCESS and false leaves ERROR. The input-type slot is not set here.
	 */
	public int generatePhoneticText(String text, HashMap<String, String> params, String filename) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(text == null) {
				return res;
			}
			if(filename == null || filename.length() == 0) {
		        return ERROR;
			}
			try {
				if (params != null && !params.isEmpty()) {
					String utteranceId = params.get(Engine.KEY_PARAM_UTTERANCE_ID);
					if (utteranceId != null) {
                        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = utteranceId;
					}
				}
		
				if(mITts.generatePhoneticText(mPackageName, text, mCachedParams, filename)) {
					res = SUCCESS;
				}

			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} finally {
				resetCachedParams();
			}
			
			return res;
		}
	}
	
	/**
	 * Changes only the cached speed, so it takes effect from the next speak or synthesize call.
	 * The rate is clamped to 0..3 and turned into a percentage with truncation: 1.5 becomes 150,
	 * 1.234 becomes 123, and 3.7 is clamped to 3 and becomes 300.
	 */
	public int setSpeed(float speed) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(speed < 0) {
				speed = 0;
			}
			if(speed > 3) {
				speed = 3;
			}
	
			int value = (int)(speed*100);
			try {
                mCachedParams[Engine.PARAM_POSITION_SPEED+1] = String.valueOf(value);
                res = SUCCESS;
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;

		}
	}

	/**
	 * Caches pitch as a percentage for later requests; 1.0 gives 100, and anything above 1.33 is
	 * clamped and gives 133, the top of Engine's pitch range.
	 */
	public int setPitch(float pitch) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(pitch < 0) {
				pitch = 0;
			}
			if(pitch > 1.33f) {
				pitch = 1.33f;
			}
	
			int value = (int)(pitch*100);
			try {
                mCachedParams[Engine.PARAM_POSITION_PITCH+1] = String.valueOf(value);
                res = SUCCESS;
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	/**
	 * Volume is already a percentage, so it is only clamped to 0..100 before caching, for example
	 * 120 becomes "100".
	 */
	public int setVolume(int volume) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(volume > Engine.MAX_VOLUME) {
				volume = Engine.MAX_VOLUME;
			}
			if(volume < Engine.MIN_VOLUME) {
				volume = Engine.MIN_VOLUME;
			}
	
			try {
                mCachedParams[Engine.PARAM_POSITION_VOLUME+1] = String.valueOf(volume);
                res = SUCCESS;
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	/**
	 * Depth is an integer step clamped to -4..4, for example 7 is stored as "4".
	 */
	public int setDepth(int depth) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(depth > Engine.MAX_DEPTH) {
				depth = Engine.MAX_DEPTH;
			}
			if(depth < Engine.MIN_DEPTH) {
				depth = Engine.MIN_DEPTH;
			}
	
			try {
                mCachedParams[Engine.PARAM_POSITION_DEPTH+1] = String.valueOf(depth);
                res = SUCCESS;
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	/**
	 * Updates one reading-mode slot: type picks the mode, and value must be one of that mode's two
	 * codes, or ERROR is returned and nothing changes.
	 */
	public int setReadingMode(int type, int value) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			try {
				// Reports the current cached language through TtsUnitySender on every call, before
				// any check.
				TtsUnitySender.SendError("setReadingMode -> " + mCachedParams[Engine.PARAM_POSITION_LANGUAGE+1]);
				// Only Japanese is accepted, and it does not support the symbol and alphabet modes.
				boolean isNotAvailable = !(mCachedParams[Engine.PARAM_POSITION_LANGUAGE+1].equalsIgnoreCase(LOCALE_LANGUAGE)&&(type != Engine.TTS_SYMBOL_MODE&&type != Engine.TTS_ALPHABET_MODE));
				if(isNotAvailable) {
					return res;
				}
				
				switch(type) {
				case Engine.TTS_NUMBER_MODE:
					if(value != Engine.TTS_NUMBER_MODE_PHONE&&value != Engine.TTS_NUMBER_MODE_NORMAL) {
						return res;
					}
					mCachedParams[Engine.PARAM_POSITION_READING_MODE_NUMBER + 1] = String.valueOf(value);
					break;
		        case Engine.TTS_ALPHABET_MODE:
					if(value != Engine.TTS_ALPHABET_MODE_SPELLOUT&&value != Engine.TTS_ALPHABET_MODE_NORMAL) {
						return res;
					}
					mCachedParams[Engine.PARAM_POSITION_READING_MODE_ALPHABET + 1] = String.valueOf(value);
					break;
		        case Engine.TTS_SYMBOL_MODE:
					if(value != Engine.TTS_SYMBOL_MODE_READ&&value != Engine.TTS_SYMBOL_MODE_NORMAL) {
						return res;
					}
					mCachedParams[Engine.PARAM_POSITION_READING_MODE_SYMBOL + 1] = String.valueOf(value);
					break;
				case Engine.TTS_INPUT_TAG_TYPE:
					if(value != Engine.TTS_INPUT_TAG_TYPE_SSML&&value != Engine.TTS_INPUT_TAG_TYPE_NONE) {
						return res;
					}
					mCachedParams[Engine.PARAM_POSITION_READING_MODE_INPUT_TAG_TYPE + 1] = String.valueOf(value);
					break;
		        // Type codes outside 0..3 pass the language check but are refused here.
		        default:
		            return res;
				}
				
                res = SUCCESS;
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	/**
	 * Uses the "tospeak" preference set as the place to look up the voice.
	 */
	public int setVoice(String voiceId) {
		return setVoice(voiceId, null);
	}

    /**
     * Returns VOICE_AVAILABLE (0) only when the service confirms the voice; then the voice id and
     * preference name are both cached for later requests. An empty id gives VOICE_NOT_SUPPORTED
     * without calling the service, and a not-ready object gives ERROR.
     */
    public int setVoice(String voiceId, String preference) {
		synchronized (mStartLock) {
			int res=ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			try {
				if(preference == null || preference.length() == 0) preference = DEFAULT_PREFERENCES_NAME;
				if(voiceId == null || voiceId.length() == 0) {
					res = VOICE_NOT_SUPPORTED;
				}
				else {
					// Calls the public isVoiceAvailable while already holding the lock; Java's
					// reentrant monitors let this nested synchronized call go ahead.
					res = isVoiceAvailable(voiceId, preference);
					if(res ==  VOICE_AVAILABLE) {
	                    mCachedParams[Engine.PARAM_POSITION_VOICEID + 1] = voiceId;
	                    mCachedParams[Engine.PARAM_POSITION_PREFERENCE + 1] = preference;
					}
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	/**
	 * Sends six user lexicon on/off flags and a preference name to the service, and also caches
	 * them as "1"/"0" strings in slots 31, 33 and so on up to 41. Longer arrays are cut to six
	 * entries, and null means all six are on.
	 */
	public int setUserLex(boolean[] flags, String preference) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			try {
				boolean[] _flags = new boolean[6];
				int flagIndex = 0;
				if(flags != null) {
					for(;flagIndex < flags.length && flagIndex < 6; flagIndex++) {
	                    // Flag i has its value slot at 30 + 2i + 1, so flag 0 uses slot 31 and
	                    // flag 5 uses slot 41, matching the USERLEXFLAG positions.
	                    mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG1 + flagIndex*2 + 1] = (flags[flagIndex])?"1":"0";
						_flags[flagIndex] = flags[flagIndex];
					}
				}
				// Flags not supplied by the caller default to enabled.
				for(;flagIndex < 6; flagIndex++) {
                    mCachedParams[Engine.PARAM_POSITION_USERLEXFLAG1 + flagIndex*2 + 1] = "1";
					// The local array starts all false, so negation sets each missing flag to
					// true; flags {true, false} become {true, false, true, true, true, true}.
					_flags[flagIndex] = !_flags[flagIndex];
				}

				if(preference == null || preference.length() == 0) {
					preference = "tospeak_userlex";
				}
		        mCachedParams[Engine.PARAM_POSITION_USERLEXPREFERENCE + 1] = preference;
				// Unlike the other setters, this one calls the service at once and returns its
				// result.
				res = mITts.setUserLex(mPackageName, _flags, mCachedParams[Engine.PARAM_POSITION_USERLEXPREFERENCE + 1], true);

			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}

	public int isVoiceAvailable(String voiceId) {
		return isVoiceAvailable(voiceId, null);
	}

    /**
     * Any service answer other than VOICE_AVAILABLE becomes VOICE_NOT_SUPPORTED, so a caller sees
     * 0 or 1 from the service, or ERROR (-1) when the object is not ready or a call fails. A
     * missing preference name falls back to "tospeak".
     */
    public int isVoiceAvailable(String voiceId, String preference) {
		synchronized (mStartLock) {
			int res = ERROR;
			Log.d("voiceAvailabe", "voiceid = " + voiceId + ",preference=" + preference);
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			try {
				if(preference == null || preference.length() == 0) preference = DEFAULT_PREFERENCES_NAME;
				if(voiceId == null || voiceId.length() == 0) {
					res = VOICE_NOT_SUPPORTED;
				}
				else {
					res = mITts.isVoiceAvailable(mPackageName, voiceId, preference);
					if(res ==  VOICE_AVAILABLE) {
						res = VOICE_AVAILABLE;
					}
					else {
						res = VOICE_NOT_SUPPORTED;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			Log.d("voiceAvailabe", "result = " + res);
			return res;
		}
	}

	/**
	 * Asks the service how much of the locale it supports and caches as much as the result allows:
	 * 0 keeps only the language, 1 adds the country, 2 adds the variant. A negative result is
	 * returned with the cache left unchanged. For example, a result of 1 for Locale("ja", "JP",
	 * "x") caches "jpn", "JPN" and "".
	 */
	public int setLanguage(Locale loc) {
		synchronized (mStartLock) {
			int res = LANG_NOT_SUPPORTED;
			if (!mStarted||!mLicensed) {
				return LANG_NOT_SUPPORTED;
			}
			if(loc == null) {
				return LANG_NOT_SUPPORTED;
			}
			try {
				// Converted to three-letter codes, the same form as the defaults and the value
				// setReadingMode compares with "jpn".
				String language = loc.getISO3Language();
				String country = loc.getISO3Country();
				String var = loc.getVariant();
	
				res = mITts.isLanguageAvailable(language, country, var);
				if (res >=LANG_AVAILABLE) {
	                mCachedParams[Engine.PARAM_POSITION_LANGUAGE + 1] = language;
	                if (res >= LANG_COUNTRY_AVAILABLE) {
	                    mCachedParams[Engine.PARAM_POSITION_COUNTRY + 1] = country;
					} else {
                        mCachedParams[Engine.PARAM_POSITION_COUNTRY + 1] = "";
					}
					if (res >= LANG_COUNTRY_VAR_AVAILABLE) {
                        mCachedParams[Engine.PARAM_POSITION_VARIANT + 1] = var;
					} else {
                        mCachedParams[Engine.PARAM_POSITION_VARIANT + 1] = "";
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
	
			return res;
		}
	}

	/**
	 * Builds a Locale from the cached three-letter codes, so it returns language "jpn" rather than
	 * "ja"; it returns null while the object is not ready.
	 */
	public Locale getLanguage() {
		synchronized (mStartLock) {
			if (mStarted&&mLicensed) {
				try {
	                return new Locale(mCachedParams[Engine.PARAM_POSITION_LANGUAGE + 1],
	                        mCachedParams[Engine.PARAM_POSITION_COUNTRY + 1],
	                        mCachedParams[Engine.PARAM_POSITION_VARIANT + 1]);
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
		}
		return null;
	}

	/**
	 * Only queries the service and never changes the cache; a null locale gives LANG_NOT_SUPPORTED
	 * without a remote call.
	 */
	public int isLanguageAvailable(Locale loc) {
		synchronized (mStartLock) {
			int res = LANG_NOT_SUPPORTED;
			if (!mStarted||!mLicensed) {
				return LANG_NOT_SUPPORTED;
			}
			if(loc != null) {
				try {
					res = mITts.isLanguageAvailable(loc.getISO3Language(), loc.getISO3Country(), loc.getVariant());
				} catch (RemoteException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (NullPointerException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				} catch (IllegalStateException e) {
					e.printStackTrace();
			        mStarted = false;
			        initTts();
				}
			}
			
			return res;
		}
	}

	/**
	 * Writes synthesized speech for plain text to the named file.
	 */
	public int synthesizeToFile(String text, HashMap<String, String> params, String filename) {
	    return synthesizeToFile_base(text, params, filename, "text");
	}

    public int synthesizePhoneticTextToFile(String text,
            HashMap<String, String> params, String filename) {
        return synthesizeToFile_base(text, params, filename, "phoneticText");
    }

    /**
     * Like speak_base, but the file name goes both into the TOFILE_NAME slot and into a separate
     * argument, and only the utterance id is taken from params. A true result from the service
     * gives SUCCESS. An empty text is accepted, while null text or an empty file name returns
     * ERROR.
     */
    private int synthesizeToFile_base(String text, HashMap<String, String> params,
            String filename, String inputtype) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			if(text == null) {
				return res;
			}
			if(filename == null || filename.length() == 0) {
		        return ERROR;
			}
			mCachedParams[Engine.PARAM_POSITION_INPUT_TYPE + 1] = inputtype;
			// resetCachedParams does not clear this slot, so later speak calls still send the last
			// file name until another synthesize call replaces it.
			mCachedParams[Engine.PARAM_POSITION_TOFILE_NAME + 1] = filename;
			try {
				if (params != null && !params.isEmpty()) {
					String utteranceId = params.get(Engine.KEY_PARAM_UTTERANCE_ID);
					if (utteranceId != null) {
                        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = utteranceId;
					}
				}

				if(mITts.synthesizeToFile(mPackageName, text, mCachedParams, filename)) {
					res = SUCCESS;
				}

			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} finally {
				resetCachedParams();
			}
			
			return res;
		}
	}

	/**
	 * Restores only the two per-call values; speed, pitch, voice, language, input type and file
	 * name keep whatever was last set.
	 */
	private void resetCachedParams() {
        mCachedParams[Engine.PARAM_POSITION_STREAM + 1] = String.valueOf(Engine.DEFAULT_STREAM);
        mCachedParams[Engine.PARAM_POSITION_UTTERANCE_ID + 1] = "";
	}

	/**
	 * Each call makes a new callback stub, replaces the previous one in mITtscallback and
	 * registers it with the service. A null listener still registers a stub that ignores
	 * completions. initTts does not register it again after a rebind.
	 */
	public int setOnUtteranceCompletedListener(final OnUtteranceCompletedListener listener) {
		synchronized (mStartLock) {
			int res = ERROR;
			if (!mStarted||!mLicensed) {
				return ERROR;
			}
			
			mITtscallback = new ITtsCallback.Stub(){
                @Override
                public void utteranceCompleted(String utteranceId)
                        throws RemoteException {
					if(listener != null) {
						// Runs on whatever thread the service uses to deliver the callback, not
						// under mStartLock, so the listener must not assume the lock is held.
						listener.onUtteranceCompleted(utteranceId);
					}
				}
			};
			try {
				res = mITts.registerCallback(mPackageName, mITtscallback);
			} catch (RemoteException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (NullPointerException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			} catch (IllegalStateException e) {
				e.printStackTrace();
		        mStarted = false;
		        initTts();
			}
			
			return res;
		}
	}
}
