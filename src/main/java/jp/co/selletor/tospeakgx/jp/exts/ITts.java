/*
 * Defines a Binder IPC contract for a speech service and the two adapters that carry it between
 * processes. A client gets an ITts from Stub.asInterface. Inside the service's own process that is
 * the Stub subclass itself, called directly. Elsewhere it is a Proxy, which writes the interface
 * token and arguments into a Parcel, calls transact with the method's code, and reads an exception
 * header and then the result. On the service side Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the abstract method and writes the header and result back.
 * Parcel fields carry no names, so each Proxy method and its matching case must write and read in
 * identical order.
 */
package jp.co.selletor.tospeakgx.jp.exts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through Proxy crosses a process boundary
 * and can fail in transport, while calls on a local Stub run as ordinary Java calls. Most methods
 * take a caller string first and most return an int. The no-argument queries and
 * isLanguageAvailable and isVoiceAvailable take no caller.
 */
public abstract interface ITts
  extends IInterface
{
  /**
   * The add methods return nothing, so their replies carry only the exception header and the Proxy
   * reads nothing after it.
   */
  public abstract void addEarcon(String caller, String earcon, String packageName, int resId)
    throws RemoteException;
  
  public abstract void addEarconFile(String caller, String earcon, String fileName)
    throws RemoteException;
  
  public abstract void addSpeech(String caller, String text, String packageName, int resId)
    throws RemoteException;
  
  public abstract void addSpeechFile(String caller, String text, String fileName)
    throws RemoteException;
  
  public abstract boolean checkLicensee()
    throws RemoteException;
  
  public abstract boolean generatePhoneticText(String caller, String text, String[] params, String output)
    throws RemoteException;
  
  public abstract String[] getLanguage()
    throws RemoteException;
  
  /**
   * Takes three strings and no caller; on the wire only their order counts, and the stub reads
   * them positionally.
   */
  public abstract int isLanguageAvailable(String language, String country, String variant)
    throws RemoteException;
  
  public abstract boolean isPausing()
    throws RemoteException;
  
  public abstract boolean isSpeaking()
    throws RemoteException;
  
  public abstract boolean isStartupError()
    throws RemoteException;
  
  public abstract int isVoiceAvailable(String language, String country, String variant)
    throws RemoteException;
  
  public abstract int pause(String caller)
    throws RemoteException;
  
  public abstract int playEarcon(String caller, String earcon, int queueMode, String[] params)
    throws RemoteException;
  
  public abstract int playSilence(String caller, long duration, int queueMode, String[] params)
    throws RemoteException;
  
  /**
   * The callback crosses as a binder reference, not as copied data. The receiving side rebuilds an
   * ITtsCallback from it with ITtsCallback.Stub.asInterface.
   */
  public abstract int registerCallback(String caller, ITtsCallback callback)
    throws RemoteException;
  
  public abstract int restart(String caller)
    throws RemoteException;
  
  public abstract int setDepth(String caller, int depth)
    throws RemoteException;
  
  public abstract int setLanguage(String caller, String language, String country, String variant)
    throws RemoteException;
  
  public abstract int setPitch(String caller, int pitch)
    throws RemoteException;
  
  public abstract int setReadingMode(String caller, int mode, int option)
    throws RemoteException;
  
  public abstract int setSpeed(String caller, int speed)
    throws RemoteException;
  
  public abstract int setUserLex(String caller, boolean[] flags, String lexicon, boolean enable)
    throws RemoteException;
  
  public abstract int setVoice(String caller, String language, String voice)
    throws RemoteException;
  
  public abstract int setVolume(String caller, int volume)
    throws RemoteException;
  
  /**
   * Both adapters pass queueMode and params through untouched; what they mean is left to the
   * implementation.
   */
  public abstract int speak(String caller, String text, int queueMode, String[] params)
    throws RemoteException;
  
  public abstract int stop(String caller)
    throws RemoteException;
  
  public abstract boolean synthesizeToFile(String caller, String text, String[] params, String fileName)
    throws RemoteException;
  
  public abstract int unregisterCallback(String caller, ITtsCallback callback)
    throws RemoteException;
  
  /**
   * Base class for the service side. A subclass implements the ITts methods, and the Binder
   * framework calls onTransact with each incoming parcel, which this class decodes and dispatches.
   * Because the object is both a Binder and an ITts, it serves as the local interface and as the
   * remote endpoint at once.
   */
  public static abstract class Stub
    extends Binder
    implements ITts
  {
    /**
     * The token for attachInterface, queryLocalInterface, enforceInterface and
     * writeInterfaceToken. A peer with another token finds no local object and is refused.
     */
    private static final String DESCRIPTOR = "jp.co.selletor.tospeakgx.jp.exts.ITts";
    /**
     * These codes are the wire identity of each method, shared by Proxy and onTransact. Changing
     * them breaks peers built against the old numbering.
     */
    static final int TRANSACTION_addEarcon = 23;
    static final int TRANSACTION_addEarconFile = 24;
    static final int TRANSACTION_addSpeech = 15;
    static final int TRANSACTION_addSpeechFile = 16;
    static final int TRANSACTION_checkLicensee = 28;
    static final int TRANSACTION_generatePhoneticText = 21;
    static final int TRANSACTION_getLanguage = 17;
    static final int TRANSACTION_isLanguageAvailable = 18;
    static final int TRANSACTION_isPausing = 11;
    static final int TRANSACTION_isSpeaking = 10;
    static final int TRANSACTION_isStartupError = 29;
    static final int TRANSACTION_isVoiceAvailable = 8;
    static final int TRANSACTION_pause = 13;
    static final int TRANSACTION_playEarcon = 22;
    static final int TRANSACTION_playSilence = 27;
    static final int TRANSACTION_registerCallback = 25;
    static final int TRANSACTION_restart = 14;
    static final int TRANSACTION_setDepth = 3;
    static final int TRANSACTION_setLanguage = 19;
    static final int TRANSACTION_setPitch = 2;
    static final int TRANSACTION_setReadingMode = 5;
    static final int TRANSACTION_setSpeed = 1;
    static final int TRANSACTION_setUserLex = 7;
    static final int TRANSACTION_setVoice = 6;
    static final int TRANSACTION_setVolume = 4;
    static final int TRANSACTION_speak = 9;
    static final int TRANSACTION_stop = 12;
    static final int TRANSACTION_synthesizeToFile = 20;
    static final int TRANSACTION_unregisterCallback = 26;

    /**
     * Registering this object under DESCRIPTOR lets queryLocalInterface hand it back to callers in
     * the same process, so asInterface can skip parceling for them.
     */
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Turns a binder into an ITts. A binder whose local interface is an ITts is returned as is.
     * Any other non-null binder, such as one from another process, is wrapped in a new Proxy on
     * every call.
     */
    public static ITts asInterface(IBinder binder)
    {
      // A null binder gives null rather than a Proxy whose first call would fail.
      if (binder == null) {
        return null;
      }
      // For a binder in this process this gives the object registered by the constructor; for a
      // remote binder it gives null.
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      // The instanceof check means an object registered under the same token but not implementing
      // ITts falls through to a Proxy instead of a bad cast.
      if ((localInterface != null) && ((localInterface instanceof ITts))) {
        return (ITts)localInterface;
      }
      return new Proxy(binder);
    }

    /**
     * The stub is its own binder, so handing this object out hands out the transport endpoint
     * itself.
     */
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Runs once per incoming call, on a Binder thread of the service process for remote callers.
     * Each case calls enforceInterface, which throws SecurityException when the parcel's token is
     * not DESCRIPTOR. It then reads the arguments in the exact order the matching Proxy method
     * wrote them, calls the abstract method, and writes a no-exception header followed by any
     * result. Returning true tells the framework the code was handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // These locals are shared by all cases and change meaning between them; for example, first
      // holds the text in speak but the language in setVoice.
      String caller;
      String first;
      String second;
      String third;
      int value;
      int value2;
      int result;
      boolean success;
      boolean enable;
      boolean[] lexFlags;
      String[] params;
      long duration;
      ITtsCallback callback;
      switch (code)
      {
      // Codes not listed here go to Binder's own handling, which returns false for codes it does
      // not know.
      default:
        return super.onTransact(code, data, reply, flags);
      // The framework asks with this code for the descriptor, so the reply holds only the
      // descriptor string, with no exception header and no interface check.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      // In a worked case, a client calling setSpeed(caller, 5) sends the token, the caller string
      // and 5 under code 1. This case reads them back in that order and replies with the header
      // and the implementation's int.
      case TRANSACTION_setSpeed:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        value = data.readInt();
        result = setSpeed(caller, value);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setPitch:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        value = data.readInt();
        result = setPitch(caller, value);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setDepth:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        value = data.readInt();
        result = setDepth(caller, value);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setVolume:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        value = data.readInt();
        result = setVolume(caller, value);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // Two ints follow the caller, mode first and option second, matching the Proxy's writes.
      // Swapping these reads would silently exchange the two values with no error.
      case TRANSACTION_setReadingMode:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        value = data.readInt();
        value2 = data.readInt();
        result = setReadingMode(caller, value, value2);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setVoice:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        result = setVoice(caller, first, second);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setUserLex:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        // createBooleanArray reads the length-prefixed array written by writeBooleanArray and
        // gives null when the client sent a null array.
        lexFlags = data.createBooleanArray();
        first = data.readString();
        // The flag travels as an int. Any nonzero value counts as true, and the Proxy always
        // writes 1 or 0.
        enable = data.readInt() != 0;
        result = setUserLex(caller, lexFlags, first, enable);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // The interface method takes no caller, so caller, first and second here hold the language,
      // country and variant the Proxy wrote, in that order.
      case TRANSACTION_isVoiceAvailable:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        result = isVoiceAvailable(caller, first, second);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_speak:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        value = data.readInt();
        // createStringArray gives null when the client passed a null params array, so the
        // implementation sees null rather than an empty array in that case.
        params = data.createStringArray();
        result = speak(caller, first, value, params);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // Booleans go back as 1 or 0, and the Proxy maps only nonzero to true.
      case TRANSACTION_isSpeaking:
        data.enforceInterface(DESCRIPTOR);
        success = isSpeaking();
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      case TRANSACTION_isPausing:
        data.enforceInterface(DESCRIPTOR);
        success = isPausing();
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      case TRANSACTION_stop:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        result = stop(caller);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_pause:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        result = pause(caller);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_restart:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        result = restart(caller);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // addSpeech returns void, so after the header nothing is written and the Proxy reads nothing
      // more.
      case TRANSACTION_addSpeech:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        value = data.readInt();
        addSpeech(caller, first, second, value);
        reply.writeNoException();
        return true;
      case TRANSACTION_addSpeechFile:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        addSpeechFile(caller, first, second);
        reply.writeNoException();
        return true;
      // Only the token precedes this call. The returned array, which may be null, is written
      // length-prefixed after the header.
      case TRANSACTION_getLanguage:
        data.enforceInterface(DESCRIPTOR);
        params = getLanguage();
        reply.writeNoException();
        reply.writeStringArray(params);
        return true;
      // As with isVoiceAvailable, the three strings read here are the language, country and
      // variant, since this method has no caller either.
      case TRANSACTION_isLanguageAvailable:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        result = isLanguageAvailable(caller, first, second);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_setLanguage:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        third = data.readString();
        result = setLanguage(caller, first, second, third);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // Here the params array comes before the file name, unlike speak, where an int precedes the
      // array; the Proxy's synthesizeToFile writes the same order.
      case TRANSACTION_synthesizeToFile:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        params = data.createStringArray();
        second = data.readString();
        success = synthesizeToFile(caller, first, params, second);
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      // Same layout as synthesizeToFile: caller, text, params array, then the output string, with
      // a boolean reply.
      case TRANSACTION_generatePhoneticText:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        params = data.createStringArray();
        second = data.readString();
        success = generatePhoneticText(caller, first, params, second);
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      // Same layout as speak: caller, then a string, the queue mode int and the params array.
      case TRANSACTION_playEarcon:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        value = data.readInt();
        params = data.createStringArray();
        result = playEarcon(caller, first, value, params);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_addEarcon:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        value = data.readInt();
        addEarcon(caller, first, second, value);
        reply.writeNoException();
        return true;
      case TRANSACTION_addEarconFile:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        first = data.readString();
        second = data.readString();
        addEarconFile(caller, first, second);
        reply.writeNoException();
        return true;
      case TRANSACTION_registerCallback:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        // readStrongBinder gives back the binder the Proxy wrote, which is null if the client
        // passed no callback. ITtsCallback.Stub.asInterface turns it into the callback passed to
        // the implementation.
        callback = ITtsCallback.Stub.asInterface(data.readStrongBinder());
        result = registerCallback(caller, callback);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_unregisterCallback:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        callback = ITtsCallback.Stub.asInterface(data.readStrongBinder());
        result = unregisterCallback(caller, callback);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case TRANSACTION_playSilence:
        data.enforceInterface(DESCRIPTOR);
        caller = data.readString();
        // The duration is the only long on the wire and sits between the caller and the queue
        // mode. Reading it with readInt would shift every later field.
        duration = data.readLong();
        value = data.readInt();
        params = data.createStringArray();
        result = playSilence(caller, duration, value, params);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // checkLicensee and isStartupError carry nothing after the token and reply with a single 1
      // or 0.
      case TRANSACTION_checkLicensee:
        data.enforceInterface(DESCRIPTOR);
        success = checkLicensee();
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      case TRANSACTION_isStartupError:
        data.enforceInterface(DESCRIPTOR);
        success = isStartupError();
        reply.writeNoException();
        reply.writeInt(success ? 1 : 0);
        return true;
      }
    }

    /**
     * Client-side ITts that turns each call into one synchronous transaction on mRemote. Each
     * method obtains two pooled parcels, writes the token and arguments, and transacts. It then
     * calls readException to rethrow any exception the service reported, reads the result and
     * recycles both parcels in finally.
     */
    private static class Proxy
      implements ITts
    {
      /**
       * The service's binder. Every call goes through it, and it is set only by the constructor.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      /**
       * Returns the remote binder rather than this object, so passing this ITts on passes the
       * underlying connection.
       */
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Writes caller, earcon, package name and resource id in the order the addEarcon case reads
       * them.
       */
      public void addEarcon(String caller, String earcon, String packageName, int resId)
        throws RemoteException
      {
        // Parcels come from a shared pool and must be recycled exactly once; the finally block
        // does this even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(earcon);
          data.writeString(packageName);
          data.writeInt(resId);
          // Flag 0 makes the call synchronous. This thread blocks until the service's onTransact
          // returns and the reply is filled.
          this.mRemote.transact(Stub.TRANSACTION_addEarcon, data, reply, 0);
          // readException consumes the header written by writeNoException, or rethrows an
          // exception the service side wrote in its place. It must run before any result is read,
          // or the result read would start at the header.
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels are recycled once the method is done with them, so no reference to either
          // may outlive the call.
          reply.recycle();
          data.recycle();
        }
      }

      public void addEarconFile(String caller, String earcon, String fileName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(earcon);
          data.writeString(fileName);
          this.mRemote.transact(Stub.TRANSACTION_addEarconFile, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void addSpeech(String caller, String text, String packageName, int resId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(text);
          data.writeString(packageName);
          data.writeInt(resId);
          this.mRemote.transact(Stub.TRANSACTION_addSpeech, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void addSpeechFile(String caller, String text, String fileName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(text);
          data.writeString(fileName);
          this.mRemote.transact(Stub.TRANSACTION_addSpeechFile, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Sends only the token; the reply int becomes true when nonzero.
       */
      public boolean checkLicensee()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_checkLicensee, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Not part of ITts; it reports the same token that each call writes with
       * writeInterfaceToken.
       */
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public boolean generatePhoneticText(String caller, String text, String[] params, String output)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(text);
          data.writeStringArray(params);
          data.writeString(output);
          this.mRemote.transact(Stub.TRANSACTION_generatePhoneticText, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String[] getLanguage()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_getLanguage, data, reply, 0);
          reply.readException();
          // The array is built from the reply before the finally block recycles it, so the
          // returned array stays usable afterwards.
          String[] languages = reply.createStringArray();
          return languages;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Sends three strings with no caller. The stub reads them into its first three string slots
       * in the same order.
       */
      public int isLanguageAvailable(String language, String country, String variant)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(language);
          data.writeString(country);
          data.writeString(variant);
          this.mRemote.transact(Stub.TRANSACTION_isLanguageAvailable, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isPausing()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_isPausing, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isSpeaking()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_isSpeaking, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isStartupError()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_isStartupError, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same wire layout as isLanguageAvailable, differing only in the transaction code.
       */
      public int isVoiceAvailable(String language, String country, String variant)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(language);
          data.writeString(country);
          data.writeString(variant);
          this.mRemote.transact(Stub.TRANSACTION_isVoiceAvailable, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int pause(String caller)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          this.mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Writes caller, earcon, queue mode and params in the order the stub reads them; a null
       * params array arrives as null.
       */
      public int playEarcon(String caller, String earcon, int queueMode, String[] params)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(earcon);
          data.writeInt(queueMode);
          data.writeStringArray(params);
          this.mRemote.transact(Stub.TRANSACTION_playEarcon, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int playSilence(String caller, long duration, int queueMode, String[] params)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          // The duration is written with writeLong, and the stub reads it with readLong at the
          // same position, after the caller.
          data.writeLong(duration);
          data.writeInt(queueMode);
          data.writeStringArray(params);
          this.mRemote.transact(Stub.TRANSACTION_playSilence, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The callback crosses as a binder, so the service receives a reference it can invoke rather
       * than a copy of the object.
       */
      public int registerCallback(String caller, ITtsCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          // A null callback is sent as a null binder, which avoids calling asBinder on null.
          IBinder binder = (callback != null) ? callback.asBinder() : null;
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int restart(String caller)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          this.mRemote.transact(Stub.TRANSACTION_restart, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setDepth(String caller, int depth)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeInt(depth);
          this.mRemote.transact(Stub.TRANSACTION_setDepth, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setLanguage(String caller, String language, String country, String variant)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(language);
          data.writeString(country);
          data.writeString(variant);
          this.mRemote.transact(Stub.TRANSACTION_setLanguage, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setPitch(String caller, int pitch)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeInt(pitch);
          this.mRemote.transact(Stub.TRANSACTION_setPitch, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setReadingMode(String caller, int mode, int option)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeInt(mode);
          data.writeInt(option);
          this.mRemote.transact(Stub.TRANSACTION_setReadingMode, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setSpeed(String caller, int speed)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeInt(speed);
          this.mRemote.transact(Stub.TRANSACTION_setSpeed, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The flags array and lexicon string are written before the enable flag.
       */
      public int setUserLex(String caller, boolean[] flags, String lexicon, boolean enable)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeBooleanArray(flags);
          data.writeString(lexicon);
          // The flag goes as an int 1 or 0 because the stub reads it with readInt and compares
          // against zero.
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(Stub.TRANSACTION_setUserLex, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setVoice(String caller, String language, String voice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(language);
          data.writeString(voice);
          this.mRemote.transact(Stub.TRANSACTION_setVoice, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int setVolume(String caller, int volume)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeInt(volume);
          this.mRemote.transact(Stub.TRANSACTION_setVolume, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The text and queue mode come before params, and a null params array is written so that the
       * stub's createStringArray returns null.
       */
      public int speak(String caller, String text, int queueMode, String[] params)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(text);
          data.writeInt(queueMode);
          data.writeStringArray(params);
          this.mRemote.transact(Stub.TRANSACTION_speak, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int stop(String caller)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The params array sits between the text and the file name, and the boolean result comes
       * back as an int.
       */
      public boolean synthesizeToFile(String caller, String text, String[] params, String fileName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          data.writeString(text);
          data.writeStringArray(params);
          data.writeString(fileName);
          this.mRemote.transact(Stub.TRANSACTION_synthesizeToFile, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Same layout as registerCallback: caller, then the callback's binder, or null when no
       * callback is given.
       */
      public int unregisterCallback(String caller, ITtsCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(caller);
          IBinder binder = (callback != null) ? callback.asBinder() : null;
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
