package com.google.android.gms.d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class y extends Binder implements x {

  /**
   * A null binder gives null, and a same-process object is used directly. Otherwise calls go
   * through a z proxy.
   */
  public static x a(IBinder binder) {
    x result;
    if (binder == null)
      result = null;
    else {
      IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      if ((existing != null) && ((existing instanceof x)))
        result = (x) existing;
      else
        result = new z(binder);
    }
    return result;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      return true;
    case 1:
    }
    // Rejects any parcel whose leading token differs from the one z writes first.
    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
    com.google.android.gms.c.a_2 wrapper = com.google.android.gms.c.b.a(data.readStrongBinder());
    p parcelable;
    // Reads must mirror z.a's write order exactly: binder, presence flag with optional parcelable,
    // string, binder, then int.
    if (data.readInt() != 0)
      parcelable = p.CREATOR.a(data);
    else
      parcelable = null;
    String text = data.readString();
    IBinder adapterBinder = data.readStrongBinder();
    an adapterCreator;
    if (adapterBinder == null)
      adapterCreator = null;
    else {
      IInterface adapterInterface = adapterBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
      if ((adapterInterface != null) && ((adapterInterface instanceof an)))
        adapterCreator = (an)adapterInterface;
      else
        adapterCreator = new ap(adapterBinder);
    }
    // The final int is read here, after all earlier fields, keeping the wire order.
    IBinder result = a(wrapper, parcelable, text, adapterCreator, data.readInt());
    // The status must be written before the result, because the caller reads the exception slot
    // first.
    reply.writeNoException();
    reply.writeStrongBinder(result);
    return true;
  }
}
