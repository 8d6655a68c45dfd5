/*
 * Java side of a native speech synthesizer: each public method forwards its arguments, with the
 * handle held in mJniData, to a matching native function and returns that function's result code.
 * The constructor passes a weak reference to itself and the starting language, country and variant
 * to native_setup. The static block loads the native library only on API level 9 or higher.
 * setLanguage remembers the country after a 0 result, setUserLex applies six user-dictionary slots
 * in turn, and finalize releases the native side and clears the handle.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import android.os.Build;

import java.lang.ref.WeakReference;

public class SynthProxy {
	private static final String TAG = "SynthProxy";
	/**
	 * System.loadLibrary maps this base name to the platform library file name, so the Android
	 * file is libToSpeakTtsSynthProxyGx_JP.so.
	 */
	private static String PROXY_SO_BASENAME = "ToSpeakTtsSynthProxyGx_JP";
	/**
	 * Updated by setLanguage only when the native call returns 0.
	 */
	private String thisCountry = null;
	/**
	 * Native handle passed as the first argument of every native call; finalize resets it to 0
	 * after the native release.
	 */
	private long mJniData = 0;
	/**
	 * Used by setLanguage, setUserLex and isVoiceAvailable; messages are printed only when its
	 * isDebuggable flag is true.
	 */
	private MyLog Log;

	// ************************************** PART CALLED BY JAVA
	// **************************************** //

	public SynthProxy(String language, String country, String variant, MyLog log) {
		// The weak reference lets native code refer back to this proxy without keeping it
		// reachable; Log is assigned only after this call returns.
		native_setup(new WeakReference<SynthProxy>(this), language, country,
				variant);
		this.Log = log;
	}

	public int stop() {
		return native_stop(mJniData);
	}

	public int pause() {
		return native_pause(mJniData);
	}

	public int restart(int queueMode, String params) {
		return native_restart(mJniData, queueMode, params);
	}

	public int stopSync() {
		return native_stopSync(mJniData);
	}

	public int speak(String text, int queueMode, String params) {
		return native_speak(mJniData, text, queueMode, params);
	}

	public int synthesizeToFile(String text, String filename, String params) {
		return native_synthesizeToFile(mJniData, text, filename, params);
	}

	public int generatePhoneticText(String phoneticText, String text) {
		return native_generatePhoneticText(mJniData, phoneticText, text);
	}

	public int isLanguageAvailable(String language, String country,
			String variant) {
		return native_isLanguageAvailable(mJniData, language, country, variant);
	}

	public int setLanguage(String language, String country, String variant) {
		Log.d("TVS", "setLanguage language=" + language + ", country="
				+ country + ", variant=" + variant);
		// A nonzero result leaves thisCountry at its previous value.
		int result = native_setLanguage(mJniData, language, country, variant);
		if (result == 0) {
			thisCountry = new String(country);
		}
		return result;
	}

	public int loadLanguage(String engineName, String tentativeLang,
			String country) {
		return native_loadLanguage(mJniData, engineName, tentativeLang, country);
	}

	public final int setSpeed(int speechRate) {
		return native_setSpeed(mJniData, speechRate);
	}

	public final int setPitch(int pitch) {
		return native_setPitch(mJniData, pitch);
	}

	public final int setVolume(int volume) {
		return native_setVolume(mJniData, volume);
	}

	public final int setDepth(int depth){
		return native_setDepth(mJniData, depth);
	}

	public final int setReadingMode(int type,int readmode){
		return native_setReadingMode(mJniData, type, readmode);
	}

	public final int setVoice(String voice, String prefPath) {
		return native_setVoice(mJniData, voice, prefPath);
	}

	public final int setUserLex(boolean[] cond, String dicpath, boolean flag) {
		// Stays 0 unless some slot fails; it is never reset, so one failure makes the whole call
		// return -1.
		int userflag = 0;
		int result = 0;

		Log.d("TVS", "setUserLex() pref=" + dicpath);

		// Calls native_setUserLex once per slot 0 to 5 with cond[i] as the enable flag and the
		// same dicpath and flag, so cond needs at least six elements. A failing slot does not stop
		// the loop: with cond {true,false,false,false,false,false} and only slot 1 failing, slots
		// 2 to 5 are still applied and -1 is returned.
		for (int i = 0; i < 6; i++) {
			if (cond[i] == true) {
				userflag = native_setUserLex(mJniData, i, true, dicpath, flag);
				if (userflag != 0) {
					result = -1;
					Log.e("ToshibaSynthProxy",
							"p:setUserLex() [" + i
							+ "] result = Err (may be decode fail or etc...) ");
				}
			} else {
				userflag = native_setUserLex(mJniData, i, false, dicpath, flag);
				if (userflag != 0) {
					result = -1;
					Log.e("ToshibaSynthProxy",
							"p:setUserLex() [" + i
							+ "] result = Err (may be decode fail or etc...) ");
				}
			}
		}

		return result;
	}

	public final int isVoiceAvailable(String voice, String preferencePath) {
		// A null path is logged as an error but is still passed to the native check.
		if (preferencePath == null) {
			Log.e("TVS", "preference=null");
		} else {
			Log.d("TVS", "preference=" + preferencePath);
		}

		return native_isVoiceAvailable(mJniData, voice, preferencePath);
	}

	public String[] getLanguage() {
		return native_getLanguage(mJniData);
	}

	public int getSpeed() {
		return native_getSpeed(mJniData);
	}

	public int resetAbortFlag() {
		return native_resetAbortFlag(mJniData);
	}

	public void shutdown() {
		native_shutdown(mJniData);
	}

	@Override
	protected void finalize() {
		// Runs when the garbage collector finalizes this object; zeroing the handle afterwards
		// means it is not reused.
		native_finalize(mJniData);
		mJniData = 0;
	}

	private static void postNativeSpeechSynthesizedInJava(Object tts_ref,
			int samples, int event) {
		// get() returns null once the referenced proxy has been collected.
		@SuppressWarnings("unchecked")
		SynthProxy caller = ((WeakReference<SynthProxy>) tts_ref).get();

	}

	// Load the native library on API level 9 or higher.
	static {
		// Below API level 9 the library is not loaded, so any native call would throw
		// UnsatisfiedLinkError.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			System.loadLibrary(PROXY_SO_BASENAME);
		}
	}

	// ************************************** NATIVE PART **************************************** //

	private final native int native_setup(Object speechSynthesizerRef,
			String language, String country, String variant);

	private final native void native_finalize(long nativeTts);

	private final native void native_shutdown(long nativeTts);

	private final native int native_stop(long nativeTts);

	private final native int native_pause(long nativeTts);

	private final native int native_restart(long nativeTts, int queueMode, String params);

	private final native int native_stopSync(long nativeTts);

	private final native int native_speak(long nativeTts, String text,
			int queueMode, String params);

	private final native int native_synthesizeToFile(long nativeTts,
			String text, String filename, String params);

	private final native int native_generatePhoneticText(long nativeTts,
			String phoneticText, String text);

	private final native int native_isLanguageAvailable(long nativeTts,
			String language, String country, String variant);

	private final native int native_setLanguage(long nativeTts, String language,
			String country, String variant);

	private final native int native_loadLanguage(long nativeTts, String engine,
			String tentativeLang, String country);

	private final native int native_setSpeed(long nativeTts, int speechRate);

	private final native int native_setPitch(long nativeTts, int pitch);

	private final native int native_setVolume(long nativeTts, int volume);

	private final native int native_setDepth(long nativeTts, int depth);

	private final native int native_setReadingMode(long nativeTts, int type,int readmode);

	private final native int native_setVoice(long nativeTts, String voice,
			String prefPath);

	/**
	 * i is the slot index 0 to 5 from setUserLex, and addDic receives setUserLex's flag argument
	 * unchanged.
	 */
	private final native int native_setUserLex(long nativeTts, int i,
			boolean userflag, String prefPath, boolean addDic);

	private final native int native_isVoiceAvailable(long nativeTts,
			String voice, String prefPath);

	private final native String[] native_getLanguage(long nativeTts);

	private final native int native_getSpeed(long nativeTts);

	private final native int native_resetAbortFlag(long nativeTts);
}
