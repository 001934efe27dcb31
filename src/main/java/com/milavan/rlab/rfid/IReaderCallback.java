/*
 * Binder interface through which a reader service reports single tags, two lists of analysed tags
 * and status changes to a listener that may live in another process. On the calling side, Proxy
 * wraps a remote binder, writes the interface token and arguments into a Parcel and calls
 * transact. On the receiving side, Stub.onTransact checks the token, reads the arguments back in
 * the same order and calls the listener's own method. A process-wide default implementation can
 * take over when transact reports that the code was not handled.
 */
package com.milavan.rlab.rfid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IReaderCallback extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IReaderCallback {
        /**
         * This token is written first into every request and checked on arrival, so both ends must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.milavan.rlab.rfid.IReaderCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.milavan.rlab.rfid.IReaderCallback interface,
         * generating a proxy if needed.
         */
        public static IReaderCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // Within one process the binder is the Stub itself, so calls go straight to it without
            // parceling; otherwise a Proxy is built around the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IReaderCallback))) {
                return ((IReaderCallback) iin);
            }
            return new IReaderCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                // Answers the standard descriptor query, so the other side can learn which
                // interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTagReceived: {
                    // Throws SecurityException if the request does not start with this interface's
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onTagReceived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAnalysisTagReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    // The lists are read in the order the Proxy wrote them: the ibmTags list
                    // first, then vivithTags.
                    _arg0 = data.createStringArrayList();
                    java.util.List<java.lang.String> _arg1;
                    _arg1 = data.createStringArrayList();
                    this.onAnalysisTagReceived(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The three ints arrive as code, oldCode, tag, which is the order in which
                    // Proxy.onStatusChanged writes them.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onStatusChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IReaderCallback {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onTagReceived(java.lang.String tag) throws android.os.RemoteException
            {
                // Both parcels come from the pool and are returned in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // Flags 0 make this a blocking call that waits for the reply. A false result
                    // means the code was not handled, and then the default implementation, if one
                    // is set, receives the call instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onTagReceived, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTagReceived(tag);
                        return;
                    }
                    // Rethrows any exception the receiving side wrote into the reply; on success
                    // the receiving Stub writes none.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAnalysisTagReceived(java.util.List<java.lang.String> ibmTags, java.util.List<java.lang.String> vivithTags) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(ibmTags);
                    _data.writeStringList(vivithTags);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAnalysisTagReceived,
                            _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAnalysisTagReceived(ibmTags, vivithTags);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStatusChanged(int code, int oldCode, int tag) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument order here must match the reads in onTransact.
                    _data.writeInt(code);
                    _data.writeInt(oldCode);
                    _data.writeInt(tag);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data,
                            _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStatusChanged(code, oldCode, tag);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy in the process and set only through setDefaultImpl.
             */
            public static IReaderCallback sDefaultImpl;
        }

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, and both sides must use the same
         * numbers for a call to reach the right method.
         */
        static final int TRANSACTION_onTagReceived = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAnalysisTagReceived = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static boolean setDefaultImpl(IReaderCallback impl)
        {
            // Only the first non-null implementation is kept; later calls, and any call with null,
            // return false and change nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IReaderCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }
    }

    public void onTagReceived(java.lang.String tag) throws android.os.RemoteException;

    public void onAnalysisTagReceived(java.util.List<java.lang.String> ibmTags, java.util.List<java.lang.String> vivithTags) throws android.os.RemoteException;

    public void onStatusChanged(int code, int oldCode, int tag) throws android.os.RemoteException;

    /**
     * Implementation in which every callback does nothing and asBinder returns null, so it has no
     * binder to send.
     */
    class Default implements IReaderCallback {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void onTagReceived(java.lang.String tag) throws android.os.RemoteException
        {
        }

        @Override
        public void onAnalysisTagReceived(java.util.List<java.lang.String> ibmTags, java.util.List<java.lang.String> vivithTags) throws android.os.RemoteException
        {
        }

        @Override
        public void onStatusChanged(int code, int oldCode, int tag) throws android.os.RemoteException
        {
        }
    }
}
