/*
 * Defines a four-call Binder interface that returns the current weather bean, the daily and hourly
 * bean lists and an icon string, using the usual AIDL stub and proxy pair. A service subclasses
 * Stub and implements the four getters, and Stub.onTransact decodes each numbered call, runs the
 * matching getter and writes its result into the reply parcel. A client passes the service's
 * IBinder to asInterface. It gets the local object when both sides share a process, and otherwise
 * a Proxy that turns each getter into a transact call. Both sides must agree on the descriptor,
 * the transaction numbers and the order in which each result is written and read.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface AIDLWeatherManager extends IInterface {
    String getTempIcon() throws RemoteException;

    WeatherCurrentBean getWeatherCurrentBean() throws RemoteException;

    List<WeatherDayBean> getWeatherDayBean() throws RemoteException;

    List<WeatherHourBean> getWeatherHourBean() throws RemoteException;

    public abstract class Stub extends Binder implements AIDLWeatherManager {

        private static final String DESCRIPTOR = "com.brivanix.weather.weatherproject.bean.AIDLWeatherManager";

        /**
         * The number alone selects the handler in onTransact, so a code must be changed in Stub
         * and Proxy together. The codes do not follow declaration order: getTempIcon is 4 while
         * the three bean getters are 1 to 3.
         */
        static final int TRANSACTION_getTempIcon = 4;

        static final int TRANSACTION_getWeatherCurrentBean = 1;

        static final int TRANSACTION_getWeatherDayBean = 2;

        static final int TRANSACTION_getWeatherHourBean = 3;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process binder gives the Stub itself, so calls skip
         * parceling entirely. Any other binder is wrapped in a new Proxy.
         */
        public static AIDLWeatherManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface o = iBinder.queryLocalInterface(DESCRIPTOR);
            if (o != null && o instanceof AIDLWeatherManager) {
                return (AIDLWeatherManager) o;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered with DESCRIPTOR alone, without calling any
                // getter.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getWeatherCurrentBean: {
                    // Checks the interface token that Proxy wrote with writeInterfaceToken, so a
                    // parcel built for another interface is rejected before the getter runs.
                    data.enforceInterface(DESCRIPTOR);
                    WeatherCurrentBean _result = this.getWeatherCurrentBean();
                    reply.writeNoException();
                    // A presence flag precedes the bean because a null object cannot be written
                    // field by field. For example, a null result leaves the reply holding only the
                    // no-exception header and 0, and Proxy then returns null without calling
                    // CREATOR.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getWeatherDayBean: {
                    data.enforceInterface(DESCRIPTOR);
                    List<WeatherDayBean> _result = this.getWeatherDayBean();
                    reply.writeNoException();
                    // writeTypedList records a null list as length -1, which createTypedArrayList
                    // on the Proxy side turns back into null. A non-null list is written as its
                    // size followed by each element.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWeatherHourBean: {
                    data.enforceInterface(DESCRIPTOR);
                    List<WeatherHourBean> _result = this.getWeatherHourBean();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getTempIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getTempIcon();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AIDLWeatherManager {
            /**
             * Every call goes through this remote binder, and asBinder hands it back unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getTempIcon() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                // The finally block recycles both pooled parcels even when transact or
                // readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTempIcon, _data, _reply, 0);
                    // Rethrows any exception the service reported before a result is read, so a
                    // failed call never yields a half-read value.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public WeatherCurrentBean getWeatherCurrentBean() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WeatherCurrentBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWeatherCurrentBean, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the 1/0 presence flag that onTransact writes ahead of the bean.
                    if (_reply.readInt() != 0) {
                        _result = WeatherCurrentBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public List<WeatherDayBean> getWeatherDayBean() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<WeatherDayBean> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWeatherDayBean, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds the list through WeatherDayBean.CREATOR, so the element layout must
                    // match what writeTypedList produced on the service side.
                    _result = _reply.createTypedArrayList(WeatherDayBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public List<WeatherHourBean> getWeatherHourBean() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<WeatherHourBean> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWeatherHourBean, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(WeatherHourBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
