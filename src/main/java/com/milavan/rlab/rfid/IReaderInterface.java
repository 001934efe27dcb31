/*
 * Defines a Binder IPC contract for a remote RFID reader service, with a Stub that the service
 * extends and a Proxy that clients get. A client calls asInterface on the service's IBinder. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends them with a
 * transaction code, and reads back the exception header and any result. On the service side,
 * onTransact matches the code, checks the token, calls the real implementation and writes the
 * reply in the order the Proxy reads it. A process-wide default implementation, which can be set
 * only once, answers calls when transact returns false.
 */
package com.milavan.rlab.rfid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * android aidl service interface
 *
 */
public interface IReaderInterface extends IInterface {
    void connect() throws RemoteException;

    void startInventory() throws RemoteException;

    void stopInventory() throws RemoteException;

    int getStatus() throws RemoteException;

    void release() throws RemoteException;

    void addReaderCallback(IReaderCallback callback) throws RemoteException;

    void removeReaderCallback(IReaderCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IReaderInterface {
        /**
         * Interface token written at the start of every Proxy call and checked by onTransact; both
         * processes must use the identical string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.milavan.rlab.rfid.IReaderInterface";
        /**
         * These codes are the wire identity of each method; client and service must agree on them,
         * so renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_startInventory = 2;
        static final int TRANSACTION_stopInventory = 3;
        static final int TRANSACTION_getStatus = 4;
        static final int TRANSACTION_release = 5;
        static final int TRANSACTION_addReaderCallback = 6;
        static final int TRANSACTION_removeReaderCallback = 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it directly
            // when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when it lives in this process
         * (so no marshalling happens), and otherwise a new Proxy wrapping the remote binder,
         * created again on each call.
         */
        public static IReaderInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (((iin != null) && (iin instanceof IReaderInterface)) ? ((IReaderInterface) iin) : new Proxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check, since the caller
                // is asking which interface this is.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_connect: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR before the
                    // implementation is touched.
                    data.enforceInterface(DESCRIPTOR);
                    this.connect();
                    // writeNoException must come before any result so that the Proxy's
                    // readException finds the header first.
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_startInventory: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startInventory();
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_stopInventory: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopInventory();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = this.getStatus();
                    reply.writeNoException();
                    // The status int follows the exception header; Proxy.getStatus reads them in
                    // the same order.
                    reply.writeInt(status);
                    return true;
                }

                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addReaderCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into an
                    // IReaderCallback before being passed on.
                    this.addReaderCallback(IReaderCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeReaderCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeReaderCallback(IReaderCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling, which returns false
                    // for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IReaderInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this object, so passing the proxy across IPC
                // again hands over the service's own binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Every call starts with the token, so the service's enforceInterface can
                    // verify it.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_connect, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation was registered, the call is
                    // served locally instead.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().connect();
                        return;
                    }
                    // Rethrows in this process any exception the service recorded in the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startInventory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_startInventory, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startInventory();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopInventory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_stopInventory, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopInventory();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // When the fallback answers, the reply parcel is left unread.
                        return Stub.getDefaultImpl().getStatus();
                    }
                    _reply.readException();
                    // Read after the exception header, matching the order in which onTransact
                    // wrote them.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_release, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().release();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addReaderCallback(IReaderCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing here.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_addReaderCallback, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addReaderCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeReaderCallback(IReaderCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_removeReaderCallback, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeReaderCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all proxies in the process; it is stored on Proxy but set and read through
             * Stub.setDefaultImpl and Stub.getDefaultImpl.
             */
            public static IReaderInterface sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation: returns true when it is stored and false
         * when one is already set or the argument is null, so the fallback cannot be replaced or
         * cleared.
         */
        public static boolean setDefaultImpl(IReaderInterface sDefaultImpl) {
            if (Proxy.sDefaultImpl == null && sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
            return false;
        }

        public static IReaderInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation whose void methods do nothing, whose getStatus returns 0 and whose asBinder
     * returns null, so it has no binder to send over IPC.
     */
    public static class Default implements IReaderInterface {
        @Override
        public void connect() throws RemoteException {
        }

        @Override
        public void startInventory() throws RemoteException {
        }

        @Override
        public void stopInventory() throws RemoteException {
        }

        @Override
        public int getStatus() throws RemoteException {
            return 0;
        }

        @Override
        public void release() throws RemoteException {
        }

        @Override
        public void addReaderCallback(IReaderCallback callback) throws RemoteException {
        }

        @Override
        public void removeReaderCallback(IReaderCallback callback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
