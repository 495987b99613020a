package org.lanraro.turbocharge.data.service_agent;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app with DownloadManager.
 */
public class UpdateManager {

    private Context _context;

    public UpdateManager(Context context) {
        _context = context;
    }

    /**
     * Saves the file in the public Downloads folder under the name after the last '/', and
     * returns the download id that DownloadManager's completion broadcast carries.
     */
    public long downloadFile(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }
}
