package com.google.android.gms.d;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface x extends IInterface {

  /**
   * Remote call; the returned binder may be null if the other side sends none.
   */
  public IBinder a(com.google.android.gms.c.a_2 wrapper,
      p parcelable, String text,
      an adapterCreator, int value) throws RemoteException;
}
