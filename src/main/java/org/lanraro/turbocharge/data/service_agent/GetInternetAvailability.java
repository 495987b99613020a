/*
 * Checks internet reachability off the main thread. doInBackground first asks ConnectivityManager
 * whether an active network is connected, and only then runs one system ping to the API host,
 * treating exit code 0 as reachable. onPostExecute then calls one of the two IInternetAvailability
 * methods on the main thread, unless the listener is null.
 */
package org.lanraro.turbocharge.data.service_agent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;

import org.lanraro.turbocharge.presentation.ui_component.interfaces.IInternetAvailability;

public class GetInternetAvailability extends AsyncTask<Void, Void, Boolean> {

    Context _context;
    IInternetAvailability _iInternetAvailability;

    public GetInternetAvailability(Context context, IInternetAvailability iInternetAvailability) {
        _context = context;
        _iInternetAvailability = iInternetAvailability;
    }

    @Override
    protected Boolean doInBackground(Void... params) {


        boolean isReachable = false;

        // With no connected active network the ping is skipped and false is returned at once.
        if (!isConnectionAvailable(_context))
            return false;

        try {

            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int currentMinutes = c.get(Calendar.MINUTE);
            Log.i("Ping","Start= "+currentMinutes+":"+seconds);
            // -c1 sends a single packet and -w1 limits the wait to about one second. The host is
            // the same one used by the API base URL.
            Process process = Runtime.getRuntime().exec("ping -c1 -w1 api.service.example");
            // waitFor blocks this background thread until ping exits. If the task is cancelled
            // with interruption, the resulting exception is caught and false is returned.
            int exitValue = process.waitFor();
             c = Calendar.getInstance();
             seconds = c.get(Calendar.SECOND);
            currentMinutes = c.get(Calendar.MINUTE);
            Log.i("Ping","End= "+currentMinutes+":"+seconds);
            isReachable = (exitValue == 0);
            Log.i("Ping","Connected:"+isReachable);

        } catch (Exception e) {
            e.getMessage();
        }

        return isReachable;
    }


    @Override
    protected void onPostExecute(Boolean isInternetAvailable) {
        if (_iInternetAvailability != null)
            if (isInternetAvailable)
                _iInternetAvailability.onInternetAvailable();
            else
                _iInternetAvailability.onInternetNotAvailable();
    }

    private boolean isConnectionAvailable(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
