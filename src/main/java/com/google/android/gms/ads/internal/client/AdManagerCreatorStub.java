/*
 * Receiving half of the IAdManagerCreator call, with createAdManager supplied by a subclass.
 * Binder runs onTransact for each incoming transaction; it unpacks the arguments
 * AdManagerCreatorProxy wrote, calls createAdManager and writes the returned binder after a
 * no-exception status. INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes go
 * to Binder's default handling. asInterface lets a caller holding a raw IBinder get an
 * IAdManagerCreator without knowing whether the object is local or remote.
 */
package com.google.android.gms.ads.internal.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.AdapterCreatorProxy;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AdManagerCreatorStub extends Binder implements IAdManagerCreator {

  /**
   * A null binder gives null, and a same-process object is used directly. Otherwise calls go
   * through an AdManagerCreatorProxy.
   */
  public static IAdManagerCreator asInterface(IBinder binder) {
    IAdManagerCreator result;
    if (binder == null)
      result = null;
    else {
      // Yields an object only for a binder in this process registered under this descriptor; a
      // binder from another process gives null and falls through to the proxy.
      IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      // The instanceof test keeps an object of another type registered under the same descriptor
      // from being cast.
      if ((existing != null) && ((existing instanceof IAdManagerCreator)))
        result = (IAdManagerCreator) existing;
      else
        result = new AdManagerCreatorProxy(binder);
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
    case INTERFACE_TRANSACTION:
      reply.writeString("com.google.android.gms.ads.internal.client.IAdManagerCreator");
      return true;
    // This case has no body, so control leaves the switch and reaches the unpacking below; it is
    // the only code that does.
    case FIRST_CALL_TRANSACTION:
    }
    // Rejects any parcel whose leading token differs from the one AdManagerCreatorProxy writes first.
    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
    AdSizeParcel parcelable;
    // Reads must mirror AdManagerCreatorProxy.createAdManager's write order exactly: binder,
    // presence flag with optional parcelable, string, binder, then int.
    if (data.readInt() != 0)
      parcelable = AdSizeParcel.CREATOR.createFromParcel(data);
    else
      parcelable = null;
    String text = data.readString();
    IBinder adapterBinder = data.readStrongBinder();
    // Converted the same way asInterface converts the creator: local objects are used directly,
    // remote ones are wrapped in AdapterCreatorProxy, and null stays null.
    IAdapterCreator adapterCreator;
    if (adapterBinder == null)
      adapterCreator = null;
    else {
      IInterface adapterInterface = adapterBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
      if ((adapterInterface != null) && ((adapterInterface instanceof IAdapterCreator)))
        adapterCreator = (IAdapterCreator)adapterInterface;
      else
        adapterCreator = new AdapterCreatorProxy(adapterBinder);
    }
    // The final int is read here, after all earlier fields, keeping the wire order.
    IBinder result = createAdManager(wrapper, parcelable, text, adapterCreator, data.readInt());
    // The status must be written before the result, because the caller reads the exception slot
    // first.
    reply.writeNoException();
    reply.writeStrongBinder(result);
    // Returning true tells Binder that this code was handled.
    return true;
  }
}
