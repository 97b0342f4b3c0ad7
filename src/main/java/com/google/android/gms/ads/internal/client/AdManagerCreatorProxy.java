/*
 * Client half of a binder call: createAdManager flattens its five arguments into a Parcel, sends
 * them through the held IBinder and returns the binder from the reply.
 * AdManagerCreatorStub.asInterface builds one when the binder is not local. The order of writes
 * here and the order of reads in AdManagerCreatorStub.onTransact must stay identical, or every
 * later field is misread.
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.dynamic.IObjectWrapper;

final class AdManagerCreatorProxy
  implements IAdManagerCreator
{
  /**
   * The binder every call goes through; asBinder returns it unchanged.
   */
  private IBinder remote;

  AdManagerCreatorProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  @Override
  public final IBinder createAdManager(IObjectWrapper wrapper, AdSizeParcel parcelable, String text, IAdapterCreator adapterCreator, int value) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      // A null argument is written as a null binder instead of being dereferenced, here and for
      // adapterCreator.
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
      // The first call code is the only handled case in AdManagerCreatorStub.onTransact, and flags 0
      // waits for the reply.
      remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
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
