/*
 * Runs a GetInternetAvailability check with a timeout. A Handler posts a TaskCanceler to run after
 * the InternetAvailabilityTimeOut resource value in milliseconds. If the ping task is still
 * running at that point, it is cancelled and the listener is told the internet is unavailable.
 */
package org.lanraro.turbocharge.data.service_agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.Calendar;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IInternetAvailability;

public class InternetAvailabilityHelper {

    public void checkInternetAvailability(Context context, IInternetAvailability iInternetAvailability) {


        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, typically the main thread.
        Handler handler = new Handler();
        GetInternetAvailability pingAsync = new GetInternetAvailability(context, iInternetAvailability);
        Runnable r = new TaskCanceler(pingAsync, iInternetAvailability);
        handler.postDelayed(r, context.getResources().getInteger(R.integer.InternetAvailabilityTimeOut));
        pingAsync.execute();

    }

    public class TaskCanceler implements Runnable {
        private IInternetAvailability _iInternetAvailability;
        private AsyncTask task;

        public TaskCanceler(AsyncTask task, IInternetAvailability iInternetAvailability) {
            this.task = task;
            _iInternetAvailability = iInternetAvailability;
        }

        @Override
        public void run() {
            // A task that has already finished is left alone, because it reports its own result.
            if (task.getStatus()== AsyncTask.Status.RUNNING) {
                Calendar c = Calendar.getInstance();
                int seconds = c.get(Calendar.SECOND);
                int currentMinutes = c.get(Calendar.MINUTE);
                Log.i("Ping","End by Canceler= "+currentMinutes+":"+seconds);
                // AsyncTask skips onPostExecute after a cancel, so this call is the listener's
                // only notification when the timeout hits.
                task.cancel(true);
                _iInternetAvailability.onInternetNotAvailable();
            }
        }
    }
}
