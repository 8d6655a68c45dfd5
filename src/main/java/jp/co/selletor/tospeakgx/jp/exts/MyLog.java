package jp.co.selletor.tospeakgx.jp.exts;

import android.util.Log;

/**
 * Enabling or disabling log
 */
public class MyLog {
	/**
	 * Public and false by default, so every method logs nothing and returns 0 until this is set.
	 */
	public boolean isDebuggable = false;

	/**
	 * When debugging, the log is printed in the verbose.
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int v(String tag, String msg) {
		int ret = 0;

		/* Enable the log information */
		if (isDebuggable) {
			ret = Log.v(tag, msg);
		}

		// 0 here means logging was off and nothing was written.
		return ret;
	}

	/**
	 * When debugging, print log information in the debug。
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int d(String tag, String msg) {
		int ret = 0;

		/* If debug enable the log information */
		if (isDebuggable) {
			ret = Log.d(tag, msg);
		}

		return ret;
	}

	/**
	 * When debugging, print log information in information。
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int i(String tag, String msg) {
		int ret = 0;

		/* If debug enable the log information */
		if (isDebuggable) {
			ret = Log.i(tag, msg);
		}

		return ret;
	}

	/**
	 * When debugging, print log information in warning。
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int w(String tag, String msg) {
		int ret = 0;

		/* If debug enable the log information */
		if (isDebuggable) {
			ret = Log.w(tag, msg);
		}

		return ret;
	}

	/**
	 * When debugging, print log information in Error mode。
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int e(String tag, String msg) {
		int ret = 0;

		/* If debug enable the log information */
		if (isDebuggable) {
			ret = Log.e(tag, msg);
		}

		return ret;
	}

	/**
	 * When debugging, a serious error occurred.
	 * 
	 * @param tag
	 *            TAG
	 * @param msg
	 *            the message.
	 * @return the result of Log, or 0 when not debugging.
	 */
	public int wtf(String tag, String msg) {
		int ret = 0;

		/* If debug enable the log information */
		if (isDebuggable) {
			// Depending on system configuration, Log.wtf can also terminate the process.
			ret = Log.wtf(tag, msg);
		}

		return ret;
	}
}
