package jp.co.selletor.tospeakgx.jp.exts;

/*
   Definition file for TextToSpeechCallback.(ITtsCallback.aidl)

 */

public interface ITtsCallback extends android.os.IInterface {
	/**
	 * Callback of this Java interface.
	 * 
	 * Android needs it to be defined in a ".aidl" file.
	 */
	public static abstract class Stub extends android.os.Binder implements
			jp.co.selletor.tospeakgx.jp.exts.ITtsCallback {
		/**
		 * Must be identical on both sides of the binder; enforceInterface compares it with the
		 * token the proxy writes.
		 */
		private static final java.lang.String DESCRIPTOR = "jp.co.selletor.tospeakgx.jp.exts.ITtsCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ITtsCallback interface, generating a
		 * proxy if needed.
		 */
		public static jp.co.selletor.tospeakgx.jp.exts.ITtsCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A binder in the same process returns the local object directly without parceling;
			// otherwise calls go through a Proxy.
			if (((iin != null) && (iin instanceof jp.co.selletor.tospeakgx.jp.exts.ITtsCallback))) {
				return ((jp.co.selletor.tospeakgx.jp.exts.ITtsCallback) iin);
			}
			return new jp.co.selletor.tospeakgx.jp.exts.ITtsCallback.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_utteranceCompleted: {
				// Rejects a parcel whose interface token differs from DESCRIPTOR by throwing a
				// SecurityException.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.utteranceCompleted(_arg0);
				// No reply is written; the proxy sends this call one-way with a null reply parcel.
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Callback proxy for ITtsCallback.
		 * 
		 * Android needs it to be defined in a ".aidl" file.
		 */
		private static class Proxy implements
				jp.co.selletor.tospeakgx.jp.exts.ITtsCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Get the interface descriptor of the ITtsCallback class.
			 */
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Notify the ToSpeech object that an utterance was complete.
			 */
			@Override
			public void utteranceCompleted(java.lang.String utteranceId)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(utteranceId);
					// FLAG_ONEWAY makes transact return without waiting for the callback to run,
					// so errors on the remote side are not reported here.
					mRemote.transact(Stub.TRANSACTION_utteranceCompleted,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					// The parcel is recycled even when transact throws.
					_data.recycle();
				}
			}
		}

		/**
		 * Transaction code of utteranceCompleted.
		 */
		static final int TRANSACTION_utteranceCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	/**
	 * Notify the ToSpeech object that an utterance was complete.
	 */
	public void utteranceCompleted(java.lang.String utteranceId)
			throws android.os.RemoteException;
}
