package jp.co.selletor.tospeakgx.jp.exts;

import android.media.AudioManager;

/**
 * Constants and parameters for the TTS engine.
 */
public class ExEngine {

	/**
	 * Default audio stream used when playing synthesized speech.
	 */
	public static final int DEFAULT_STREAM = AudioManager.STREAM_MUSIC;

	/**
	 * Indicates success when checking the installation status of the resources
	 * used by the TTS engine with the {@link #ACTION_CHECK_TTS_DATA} intent.
	 */
	public static final int CHECK_VOICE_DATA_PASS = 1;

	/**
	 * Indicates failure when checking the installation status of the resources
	 * used by the TTS engine with the {@link #ACTION_CHECK_TTS_DATA} intent
	 * (the failure is not explained).
	 */
	public static final int CHECK_VOICE_DATA_FAIL = 0;

	/**
	 * Indicates failure when checking the installation status of the resources
	 * used by the TTS engine with the {@link #ACTION_CHECK_TTS_DATA} intent
	 * because resources for the TTS engine had errors.
	 */
	public static final int CHECK_VOICE_DATA_BAD_DATA = -1;

	/**
	 * Indicates failure when checking the installation status of the resources
	 * used by the TTS engine with the {@link #ACTION_CHECK_TTS_DATA} intent
	 * because required resources for the TTS engine were missing.
	 */
	public static final int CHECK_VOICE_DATA_MISSING_DATA = -2;

	/**
	 * Indicates failure when checking the installation status of the resources
	 * used by the TTS engine with the {@link #ACTION_CHECK_TTS_DATA} intent
	 * because the storage volume for the resources was missing.
	 */
	public static final int CHECK_VOICE_DATA_MISSING_VOLUME = -3;

	/**
	 * Intent for installing a TTS engine data file.
	 */
	public static final String ACTION_INSTALL_TTS_DATA = "android.speech.tts.engine.INSTALL_TTS_DATA";

	/**
	 * Intent for checking the TTS engine data.
	 */
	public static final String ACTION_CHECK_TTS_DATA = "android.speech.tts.engine.CHECK_TTS_DATA";

	/**
	 * Broadcast intent used for notifying applications that TTS data
	 * installation has completed.
	 */
	public static final String ACTION_TTS_DATA_INSTALLED = "android.speech.tts.engine.TTS_DATA_INSTALLED";

	/**
	 * Extra key for the root directory of the voice data.
	 */
	public static final String EXTRA_VOICE_DATA_ROOT_DIRECTORY = "dataRoot";

	/**
	 * Extra key for the voice data files.
	 */
	public static final String EXTRA_VOICE_DATA_FILES = "dataFiles";

	/**
	 * Extra key for the information on the voice data files.
	 */
	public static final String EXTRA_VOICE_DATA_FILES_INFO = "dataFilesInfo";

	/**
	 * Extra key for the result of the TTS data installation.
	 */
	public static final String EXTRA_TTS_DATA_INSTALLED = "dataInstalled";

	/**
	 * To use when the default setting in TTS synthesis mode is required when
	 * setting the voice, etc
	 */
	public static final int USE_DEFAULTS = 0;

	/**
	 * Mode values for each reading category; 0 is the normal reading in every category.
	 */
	public static final int TTS_NUMBER_MODE_NORMAL = 0;
	public static final int TTS_NUMBER_MODE_PHONE = 1;
	public static final int TTS_ALPHABET_MODE_NORMAL = 0;
	public static final int TTS_ALPHABET_MODE_SPELLOUT = 1;
	public static final int TTS_SYMBOL_MODE_NORMAL = 0;
	public static final int TTS_SYMBOL_MODE_READ = 1;

	/**
	 * Category selectors 0..3, each a distinct value.
	 */
	public static final int TTS_NUMBER_MODE = 0;
	public static final int TTS_ALPHABET_MODE = 1;
	public static final int TTS_SYMBOL_MODE = 2;
	public static final int TTS_INPUT_TAG_TYPE = 3;

	/**
	 * Values used with the TTS_INPUT_TAG_TYPE category.
	 */
	public static final int TTS_INPUT_TAG_TYPE_NONE = 0;
	public static final int TTS_INPUT_TAG_TYPE_SSML = 1;

	/**
	 * Default pitch
	 */
	public static final int DEFAULT_PITCH = 100;
	/**
	 * Pitch bounds 0..133; the default of 100 lies nearer the top than the middle.
	 */
	public static final int MIN_PITCH = 0;
	public static final int MAX_PITCH = 133;

	/**
	 * Default speed
	 */
	public static final int DEFAULT_SPEED = 100;
	/**
	 * Speed bounds 0..300; the default of 100 is one third of the maximum.
	 */
	public static final int MIN_SPEED = 0;
	public static final int MAX_SPEED = 300;

	/**
	 * Default volume
	 */
	public static final int DEFAULT_VOLUME = 75;
	/**
	 * Volume bounds 0..100 with a default of 75.
	 */
	public static final int MIN_VOLUME = 0;
	public static final int MAX_VOLUME = 100;

	/**
	 * Default depth
	 */
	public static final int DEFAULT_DEPTH = 0;
	/**
	 * Depth is the only range that goes negative, symmetric around its default of 0.
	 */
	public static final int MIN_DEPTH = -4;
	public static final int MAX_DEPTH = 4;

	/*
	 * Default mode of reading
	 */
	public static final boolean DEFAULT_READING_MODE_INPUT_TAG_TYPE = false;
	/**
	 * These defaults are booleans, unlike the int mode values above.
	 */
	public static final boolean DEFAULT_READING_MODE_ALPHABET = false;
	public static final boolean DEFAULT_READING_MODE_SYMBOL = false;
	public static final boolean DEFAULT_READING_MODE_NUMBER = false;

	/*
	 * Default engine
	 */
	public static final String DEFAULT_SYNTH = "com.svox.pico";



	/*
	 * For callback
	 */	

	/**
	 * Used to pass the utterance ID to the SynthThread object
	 */
	public static final String KEY_PARAM_UTTERANCE_ID = "utteranceId";

	/**
	 * Used to pass the Streamtype to the SynthThread object
	 */
	public static final String KEY_PARAM_STREAM = "streamType";

	/**
	 * Used to pass the Language to the SynthThread object
	 */
	public static final String KEY_PARAM_LANGUAGE = "language";

	/**
	 * Used to pass the Country to the SynthThread object
	 */
	public static final String KEY_PARAM_COUNTRY = "country";

	/**
	 * Used to pass the Variant to the SynthThread object
	 */
	public static final String KEY_PARAM_VARIANT = "variant";

	/**
	 * Used to pass the Speed to the SynthThread object
	 */
	public static final String KEY_PARAM_SPEED = "speed";

	/**
	 * Used to pass the Pitch to the SynthThread object
	 */
	public static final String KEY_PARAM_PITCH = "pitch";

	/**
	 * Used to pass the Volume to the SynthThread object
	 */
	public static final String KEY_PARAM_VOLUME = "volume";

	/**
	 * Used to pass the Depth to the SynthThread object
	 */
	public static final String KEY_PARAM_DEPTH = "depth";

	/**
	 * Used to pass the NumberMode to the SynthThread object
	 */
	public static final String KEY_PARAM_READING_MODE_NUMBER = "readingmode_number";

	/**
	 * Used to pass the AlphabetMode to the SynthThread object
	 */
	public static final String KEY_PARAM_READING_MODE_ALPHABET = "readingmode_alphabet";

	/**
	 * Used to pass the SymbolMode to the SynthThread object
	 */
	public static final String KEY_PARAM_READING_MODE_SYMBOL = "readingmode_symbol";

	/**
	 * Used to pass the InputTagType to the SynthThread object
	 */
	public static final String KEY_PARAM_READING_MODE_INPUT_TAG_TYPE = "inputtagtype";

	/**
	 * Used to pass the InputType to the SynthThread object
	 */
	public static final String KEY_PARAM_INPUT_TYPE = "inputtype";

	/**
	 * Used to pass the VoiceID to the SynthThread object
	 */
	public static final String KEY_PARAM_VOICEID = "voiceid";

	/**
	 * Used to pass the Preference Path to the SynthThread object
	 */
	public static final String KEY_PARAM_PREFERENCE = "preference";

	/**
	 * Used to pass the userlex flag1 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG1 = "userlexflag1";

	/**
	 * Used to pass the userlex flag2 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG2 = "userlexflag2";

	/**
	 * Used to pass the userlex flag3 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG3 = "userlexflag3";

	/**
	 * Used to pass the userlex flag4 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG4 = "userlexflag4";

	/**
	 * Used to pass the userlex flag5 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG5 = "userlexflag5";

	/**
	 * Used to pass the userlex flag6 to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXFLAG6 = "userlexflag6";

	/**
	 * Used to pass the UserLex preference to the SynthThread object
	 */
	public static final String KEY_PARAM_USERLEXPREFERENCE = "userlexpreference";

	/**
	 * Used to pass the UttranceID for Restart to the SynthThread object
	 */
	public static final String KEY_PARAM_UTTERANCE_ID_FOR_RESTART = "utteranceIdR";	

	/**
	 * Used to pass the File Name for ToSpeechToFile to the SynthThread object
	 */
	public static final String KEY_PARAM_TOFILE_NAME = "tofilename";


	// ************************************** ENGINE - APPLICATION COMMUNICATION
	// *************************************************** //

	protected static final int NB_CACHED_PARAMS = 50;

	/** Positions of the parameters in the cache */
	protected static final int PARAM_POSITION_SPEED = 0;
	/**
	 * Positions advance by two, so each parameter occupies two cache slots. The last, 48, uses
	 * slots 48 and 49 and fills NB_CACHED_PARAMS (50) exactly; another parameter needs a larger
	 * cache.
	 */
	protected static final int PARAM_POSITION_LANGUAGE = 2;
	protected static final int PARAM_POSITION_COUNTRY = 4;
	protected static final int PARAM_POSITION_VARIANT = 6;
	protected static final int PARAM_POSITION_STREAM = 8;
	protected static final int PARAM_POSITION_UTTERANCE_ID = 10;
	protected static final int PARAM_POSITION_PITCH = 12;
	protected static final int PARAM_POSITION_VOLUME = 14;
	protected static final int PARAM_POSITION_DEPTH = 16;
	protected static final int PARAM_POSITION_READING_MODE_NUMBER = 18;
	protected static final int PARAM_POSITION_READING_MODE_ALPHABET = 20;
	protected static final int PARAM_POSITION_READING_MODE_SYMBOL = 22;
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
	protected static final int PARAM_POSITION_UTTERANCE_ID_FOR_RESTART = 44;
	protected static final int PARAM_POSITION_TOFILE_NAME = 46;
	protected static final int PARAM_POSITION_READING_MODE_INPUT_TAG_TYPE = 48;
}
