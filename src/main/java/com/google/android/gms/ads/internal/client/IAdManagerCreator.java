/*
 * Declares the single remote operation that AdManagerCreatorProxy sends and AdManagerCreatorStub
 * receives; both sides identify it by the descriptor string naming this interface.
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface IAdManagerCreator extends IInterface {

  /**
   * Remote call; the returned binder may be null if the other side sends none.
   */
  public IBinder createAdManager(IObjectWrapper wrapper,
      AdSizeParcel parcelable, String text,
      IAdapterCreator adapterCreator, int value) throws RemoteException;
}
