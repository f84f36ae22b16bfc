/*
 * Stand-in for the interface of the vendor-1 app's bound service. Stub, a Binder, is the plain
 * stand-in for that service: an app-side run registers it with Robolectric for the Intent that
 * SmartUsim binds. The card behind it is standin.UsimCard.
 */
package com.raonsecure.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteInterface extends IInterface {

	class Stub extends Binder implements IRemoteInterface {

		/** The service's interface, null for a null binder or one that is not this service. */
		public static IRemoteInterface asInterface(IBinder binder) {
			// Unlike AIDL's generated Stub, a remote binder yields null, not a Proxy.
			return binder instanceof IRemoteInterface ? (IRemoteInterface) binder : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
