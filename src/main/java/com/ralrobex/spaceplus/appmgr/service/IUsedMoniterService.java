package com.ralrobex.spaceplus.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The app usage service as its clients see it, in the form the AIDL compiler gives: each call
 * fills the list it is handed.
 */
public interface IUsedMoniterService extends IInterface {

    /**
     * Every usage record, one per app and day.
     */
    void getReFreqList(List<AppUsedInfoRecord> list) throws RemoteException;

    /**
     * One entry per app, with the last time it was opened.
     */
    void getLastAppOpenTime(List<AppUsedFreqInfo> list) throws RemoteException;

    abstract class Stub extends Binder implements IUsedMoniterService {
        /**
         * Both processes must use the same descriptor. enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService";
        /**
         * Codes follow the method order, so both sides must be built from the same interface.
         * Reordering the methods would send calls to the wrong method.
         */
        static final int TRANSACTION_getReFreqList = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getLastAppOpenTime = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the stub itself is returned, and calls fill the caller's list
         * directly without parcels.
         */
        public static IUsedMoniterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUsedMoniterService) {
                return (IUsedMoniterService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getReFreqList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The server fills a fresh list. Through the proxy the caller's list ends up
                    // holding exactly the reply's entries, while in the same process the stub adds
                    // to what the list already holds.
                    java.util.ArrayList<AppUsedInfoRecord> list = new java.util.ArrayList<AppUsedInfoRecord>();
                    getReFreqList(list);
                    // The no-exception marker must come before the list, because the proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_getLastAppOpenTime: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.ArrayList<AppUsedFreqInfo> list = new java.util.ArrayList<AppUsedFreqInfo>();
                    getLastAppOpenTime(list);
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUsedMoniterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getReFreqList(List<AppUsedInfoRecord> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getReFreqList, data, reply, 0);
                    // Rethrows an exception the other side wrote in place of a result.
                    reply.readException();
                    reply.readTypedList(list, AppUsedInfoRecord.CREATOR);
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getLastAppOpenTime(List<AppUsedFreqInfo> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLastAppOpenTime, data, reply, 0);
                    reply.readException();
                    reply.readTypedList(list, AppUsedFreqInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
