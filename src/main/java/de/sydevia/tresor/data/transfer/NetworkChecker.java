/*
 * Reports, through the system ConnectivityManager, whether the device has an active network that
 * is connected or connecting. It turns a missing connection into an UnknownException for callers
 * that require one.
 */
package de.sydevia.tresor.data.transfer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.sydevia.tresor.model.error.UnknownException;

public class NetworkChecker {
  private final Context context;

  public NetworkChecker(Context context) {
    this.context = context;
  }

  public boolean isPresent() {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
    return !(activeNetwork == null || !activeNetwork.isConnectedOrConnecting());
  }

  public void requireConnection() throws UnknownException {
    if (!isPresent()) {
      throw new UnknownException();
    }
  }
}
