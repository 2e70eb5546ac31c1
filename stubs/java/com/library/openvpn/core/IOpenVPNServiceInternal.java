// Plain stand-in for the OpenVPN engine's service interface (stopVPN only).
package com.library.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        /**
         * Plain cast here, whereas AIDL-generated stubs wrap remote binders in a proxy.
         */
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            return (IOpenVPNServiceInternal) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
