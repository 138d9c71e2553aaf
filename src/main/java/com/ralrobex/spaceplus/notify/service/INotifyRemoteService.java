package com.ralrobex.spaceplus.notify.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;

/**
 * What the notification listener (NotificationMonitorService, in its own process) asks of the
 * app's process, served by NotificationOperationService. Written as aidl would generate it.
 */
public interface INotifyRemoteService extends IInterface {

	void onServiceConnected() throws RemoteException;

	boolean isSwitchOn() throws RemoteException;

	void postNotifyEntity(NotifyEntity notifyEntity) throws RemoteException;

	boolean isIntercept(String pkg) throws RemoteException;

	void onBind() throws RemoteException;

	abstract class Stub extends Binder implements INotifyRemoteService {
		/**
		 * Both processes must use this descriptor; enforceInterface rejects a call whose token
		 * differs.
		 */
		private static final String DESCRIPTOR = "com.ralrobex.spaceplus.notify.service.INotifyRemoteService";

		/**
		 * These codes must match in both processes. A new method goes at the end so the existing
		 * codes keep their values.
		 */
		static final int TRANSACTION_onServiceConnected = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_isSwitchOn = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_postNotifyEntity = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_isIntercept = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onBind = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the same process this returns the stub itself with no parceling; otherwise calls go
		 * through a Proxy.
		 */
		public static INotifyRemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof INotifyRemoteService) {
				return (INotifyRemoteService) iin;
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
				// This answers the system's query for the descriptor.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onServiceConnected:
					data.enforceInterface(DESCRIPTOR);
					onServiceConnected();
					reply.writeNoException();
					return true;
				case TRANSACTION_isSwitchOn:
					data.enforceInterface(DESCRIPTOR);
					boolean on = isSwitchOn();
					reply.writeNoException();
					// A boolean travels as int 1 or 0, and the proxy reads any non-zero value as
					// true.
					reply.writeInt(on ? 1 : 0);
					return true;
				case TRANSACTION_postNotifyEntity:
					data.enforceInterface(DESCRIPTOR);
					// The leading int is 0 for a null entity and 1 when an entity follows, as
					// Proxy.postNotifyEntity writes it.
					NotifyEntity entity = data.readInt() != 0 ? NotifyEntity.CREATOR.createFromParcel(data) : null;
					postNotifyEntity(entity);
					reply.writeNoException();
					return true;
				case TRANSACTION_isIntercept:
					data.enforceInterface(DESCRIPTOR);
					boolean intercept = isIntercept(data.readString());
					reply.writeNoException();
					reply.writeInt(intercept ? 1 : 0);
					return true;
				case TRANSACTION_onBind:
					data.enforceInterface(DESCRIPTOR);
					onBind();
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements INotifyRemoteService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * data is always recycled here. On success the reply comes back past its exception
			 * header and the caller must recycle it. On failure the reply is recycled and the
			 * exception rethrown.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make the call synchronous: it waits for the reply.
					remote.transact(code, data, reply, 0);
					// This rethrows here an exception the other process wrote into the reply.
					reply.readException();
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel newData() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void onServiceConnected() throws RemoteException {
				call(TRANSACTION_onServiceConnected, newData()).recycle();
			}

			@Override
			public boolean isSwitchOn() throws RemoteException {
				Parcel reply = call(TRANSACTION_isSwitchOn, newData());
				boolean on = reply.readInt() != 0;
				reply.recycle();
				return on;
			}

			@Override
			public void postNotifyEntity(NotifyEntity notifyEntity) throws RemoteException {
				Parcel data = newData();
				if (notifyEntity != null) {
					data.writeInt(1);
					notifyEntity.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				call(TRANSACTION_postNotifyEntity, data).recycle();
			}

			@Override
			public boolean isIntercept(String pkg) throws RemoteException {
				Parcel data = newData();
				data.writeString(pkg);
				Parcel reply = call(TRANSACTION_isIntercept, data);
				boolean intercept = reply.readInt() != 0;
				reply.recycle();
				return intercept;
			}

			@Override
			public void onBind() throws RemoteException {
				call(TRANSACTION_onBind, newData()).recycle();
			}
		}
	}
}
