// Stand-in for the speech engine's ToSpeakTtsService, which ships in the engine vendor's library
// with its native synthesizer and cannot be had. Its licence check always refuses, and unlicensed
// it serves nothing: every other call answers ERROR (-1), false or null.
package jp.co.selletor.tospeakgx.jp.exts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ToSpeakTtsService extends Service {
    private static final int ERROR = -1;

    private final ITts.Stub mBinder = new ITts.Stub() {
        public boolean checkLicensee() { return false; }
        public void addEarcon(String caller, String earcon, String packageName, int resId) {}
        public void addEarconFile(String caller, String earcon, String fileName) {}
        public void addSpeech(String caller, String text, String packageName, int resId) {}
        public void addSpeechFile(String caller, String text, String fileName) {}
        public boolean generatePhoneticText(String caller, String text, String[] params, String output) { return false; }
        public String[] getLanguage() { return null; }
        public int isLanguageAvailable(String language, String country, String variant) { return ERROR; }
        public boolean isPausing() { return false; }
        public boolean isSpeaking() { return false; }
        public boolean isStartupError() { return false; }
        public int isVoiceAvailable(String language, String country, String variant) { return ERROR; }
        public int pause(String caller) { return ERROR; }
        public int playEarcon(String caller, String earcon, int queueMode, String[] params) { return ERROR; }
        public int playSilence(String caller, long duration, int queueMode, String[] params) { return ERROR; }
        public int registerCallback(String caller, ITtsCallback callback) { return ERROR; }
        public int restart(String caller) { return ERROR; }
        public int setDepth(String caller, int depth) { return ERROR; }
        public int setLanguage(String caller, String language, String country, String variant) { return ERROR; }
        public int setPitch(String caller, int pitch) { return ERROR; }
        public int setReadingMode(String caller, int mode, int option) { return ERROR; }
        public int setSpeed(String caller, int speed) { return ERROR; }
        public int setUserLex(String caller, boolean[] flags, String lexicon, boolean enable) { return ERROR; }
        public int setVoice(String caller, String language, String voice) { return ERROR; }
        public int setVolume(String caller, int volume) { return ERROR; }
        public int speak(String caller, String text, int queueMode, String[] params) { return ERROR; }
        public int stop(String caller) { return ERROR; }
        public boolean synthesizeToFile(String caller, String text, String[] params, String fileName) { return false; }
        public int unregisterCallback(String caller, ITtsCallback callback) { return ERROR; }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
