package com.google.android.gms.d;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class z
  implements x
{
  private IBinder a;

  z(IBinder remote)
  {
    a = remote;
  }

  @Override
  public final IBinder asBinder() {
    return a;
  }

  @Override
  public final IBinder a(com.google.android.gms.c.a_2 wrapper, p parcelable, String text, an adapterCreator, int value) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
      // This 1/0 flag tells the reader whether parcelable data follows.
      if (parcelable != null) {
        data.writeInt(1);
        parcelable.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      data.writeString(text);
      data.writeStrongBinder(adapterCreator != null ? adapterCreator.asBinder() : null);
      data.writeInt(value);
      // Code 1 matches the only handled case in y.onTransact, and flags 0 waits for the reply.
      a.transact(1, data, reply, 0);
      // Rethrows a remote failure before any result is read.
      reply.readException();
      return reply.readStrongBinder();
    } finally {
      // Both parcels are recycled even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }
}
