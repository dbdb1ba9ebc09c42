// Stand-in for the Sunmi printer service's AIDL interface (woyou.aidlservice.jiuiv5.IWoyouService),
// which no registry here serves. Only the methods PrinterSunmi calls, in the shape aidl generates:
// a Stub for the service side, and asInterface giving the local Stub or a Proxy that transacts.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    void printerInit(ICallback callback) throws RemoteException;

    /**
     * Feeds n lines.
     */
    void lineWrap(int n, ICallback callback) throws RemoteException;

    /**
     * 0 left, 1 center, 2 right.
     */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    /**
     * Style key and value; PrinterSunmi sets key 1 (bold) to 1 or 0.
     */
    void setPrinterStyle(int key, int value) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        /**
         * The Sunmi interface declares updateFirmware, getFirmwareStatus and getServiceVersion
         * ahead of printerInit. Its transaction codes therefore differ from these sequential ones,
         * and a Proxy built here would not reach the same methods on a real Sunmi service.
         */
        static final int TRANSACTION_printerInit = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_lineWrap = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAlignment = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_printBitmap = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_printQRCode = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPrinterStyle = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWoyouService) {
                return (IWoyouService) iin;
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
            if (code < TRANSACTION_printerInit || code > TRANSACTION_setPrinterStyle) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_printerInit:
                    this.printerInit(readCallback(data));
                    break;
                case TRANSACTION_lineWrap: {
                    int n = data.readInt();
                    this.lineWrap(n, readCallback(data));
                    break;
                }
                case TRANSACTION_setAlignment: {
                    int alignment = data.readInt();
                    this.setAlignment(alignment, readCallback(data));
                    break;
                }
                case TRANSACTION_printText: {
                    String text = data.readString();
                    this.printText(text, readCallback(data));
                    break;
                }
                case TRANSACTION_printBitmap: {
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    this.printBitmap(bitmap, readCallback(data));
                    break;
                }
                case TRANSACTION_printQRCode: {
                    String qrData = data.readString();
                    int moduleSize = data.readInt();
                    int errorLevel = data.readInt();
                    this.printQRCode(qrData, moduleSize, errorLevel, readCallback(data));
                    break;
                }
                case TRANSACTION_setPrinterStyle: {
                    int key = data.readInt();
                    this.setPrinterStyle(key, data.readInt());
                    break;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static ICallback readCallback(Parcel data) {
            IBinder binder = data.readStrongBinder();
            return binder == null ? null : () -> binder;
        }

        private static class Proxy implements IWoyouService {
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

            private static void writeCallback(Parcel data, ICallback callback) {
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            }

            @Override
            public void printerInit(ICallback callback) throws RemoteException {
                transact(TRANSACTION_printerInit, data -> writeCallback(data, callback));
            }

            @Override
            public void lineWrap(int n, ICallback callback) throws RemoteException {
                transact(TRANSACTION_lineWrap, data -> {
                    data.writeInt(n);
                    writeCallback(data, callback);
                });
            }

            @Override
            public void setAlignment(int alignment, ICallback callback) throws RemoteException {
                transact(TRANSACTION_setAlignment, data -> {
                    data.writeInt(alignment);
                    writeCallback(data, callback);
                });
            }

            @Override
            public void printText(String text, ICallback callback) throws RemoteException {
                transact(TRANSACTION_printText, data -> {
                    data.writeString(text);
                    writeCallback(data, callback);
                });
            }

            @Override
            public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
                transact(TRANSACTION_printBitmap, data -> {
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    writeCallback(data, callback);
                });
            }

            @Override
            public void printQRCode(String qrData, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
                transact(TRANSACTION_printQRCode, data -> {
                    data.writeString(qrData);
                    data.writeInt(moduleSize);
                    data.writeInt(errorLevel);
                    writeCallback(data, callback);
                });
            }

            @Override
            public void setPrinterStyle(int key, int value) throws RemoteException {
                transact(TRANSACTION_setPrinterStyle, data -> {
                    data.writeInt(key);
                    data.writeInt(value);
                });
            }
        }
    }
}
