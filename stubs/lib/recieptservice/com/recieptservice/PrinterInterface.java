// Stand-in for the Senraise printer service's AIDL interface
// (recieptservice.com.recieptservice.PrinterInterface), which no registry here serves. Only the
// methods PrinterSenraise calls, in the shape aidl generates: a Stub for the service side, and
// asInterface giving the local Stub or a Proxy that transacts.
package recieptservice.com.recieptservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares a printer's binder interface in the shape aidl generates. A caller turns an IBinder
 * into a PrinterInterface with Stub.asInterface, which returns the Stub in the same process when
 * the binder has one under the descriptor, and otherwise a Proxy. Each Proxy call writes the
 * interface token and its arguments into a Parcel, transacts with a code counted up from
 * FIRST_CALL_TRANSACTION, and rethrows any exception found in the reply. On the other side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, and calls the
 * matching method.
 */
public interface PrinterInterface extends IInterface {

    /**
     * Starts a print job; endWork ends it.
     */
    void beginWork() throws RemoteException;

    void endWork() throws RemoteException;

    /**
     * Feeds n lines.
     */
    void nextLine(int n) throws RemoteException;

    /**
     * 0 left, 1 center, 2 right.
     */
    void setAlignment(int alignment) throws RemoteException;

    void setTextBold(boolean bold) throws RemoteException;

    void printText(String text) throws RemoteException;

    void printBitmap(Bitmap bitmap) throws RemoteException;

    void printQRCode(String data, int moduleSize, int errorLevel) throws RemoteException;

    abstract class Stub extends Binder implements PrinterInterface {
        private static final String DESCRIPTOR = "recieptservice.com.recieptservice.PrinterInterface";

        static final int TRANSACTION_beginWork = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_endWork = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_nextLine = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setAlignment = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setTextBold = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_printBitmap = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_printQRCode = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PrinterInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PrinterInterface) {
                return (PrinterInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_beginWork || code > TRANSACTION_printQRCode) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_beginWork:
                    this.beginWork();
                    break;
                case TRANSACTION_endWork:
                    this.endWork();
                    break;
                case TRANSACTION_nextLine:
                    this.nextLine(data.readInt());
                    break;
                case TRANSACTION_setAlignment:
                    this.setAlignment(data.readInt());
                    break;
                case TRANSACTION_setTextBold:
                    this.setTextBold(data.readInt() != 0);
                    break;
                case TRANSACTION_printText:
                    this.printText(data.readString());
                    break;
                case TRANSACTION_printBitmap:
                    this.printBitmap(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_printQRCode: {
                    String qrData = data.readString();
                    int moduleSize = data.readInt();
                    this.printQRCode(qrData, moduleSize, data.readInt());
                    break;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PrinterInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private interface Argumentos {
                void escribir(Parcel data);
            }

            private void transact(int code, Argumentos argumentos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    argumentos.escribir(data);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void beginWork() throws RemoteException {
                transact(TRANSACTION_beginWork, data -> { });
            }

            @Override
            public void endWork() throws RemoteException {
                transact(TRANSACTION_endWork, data -> { });
            }

            @Override
            public void nextLine(int n) throws RemoteException {
                transact(TRANSACTION_nextLine, data -> data.writeInt(n));
            }

            @Override
            public void setAlignment(int alignment) throws RemoteException {
                transact(TRANSACTION_setAlignment, data -> data.writeInt(alignment));
            }

            @Override
            public void setTextBold(boolean bold) throws RemoteException {
                transact(TRANSACTION_setTextBold, data -> data.writeInt(bold ? 1 : 0));
            }

            @Override
            public void printText(String text) throws RemoteException {
                transact(TRANSACTION_printText, data -> data.writeString(text));
            }

            @Override
            public void printBitmap(Bitmap bitmap) throws RemoteException {
                transact(TRANSACTION_printBitmap, data -> {
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                });
            }

            @Override
            public void printQRCode(String qrData, int moduleSize, int errorLevel) throws RemoteException {
                transact(TRANSACTION_printQRCode, data -> {
                    data.writeString(qrData);
                    data.writeInt(moduleSize);
                    data.writeInt(errorLevel);
                });
            }
        }
    }
}
