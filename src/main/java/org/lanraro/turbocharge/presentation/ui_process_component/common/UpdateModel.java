/*
 * Drives the in-app update flow for one Activity. checkNewVersionIsAvailable must run first,
 * because it sets the context, settings, helpers and controller that every other method uses. It
 * does nothing while the stored retry date lies in the future; otherwise it checks connectivity,
 * asks the server through UpdateController, and shows UpdateDialog when an update is available.
 * The dialog calls back either onUpdatePostponed, which stores a new retry date, or
 * onUpdateConfirmed, which keeps the URL and queues the APK with DownloadManager. installApp later
 * receives a finished download's id and opens the installer only when that id matches and the
 * file's signatures equal the installed app's.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.lanraro.turbocharge.BuildConfig;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.common.PackageInfoHelper;
import org.lanraro.turbocharge.data.entity.UpdateRequest;
import org.lanraro.turbocharge.data.entity.UpdateRequestResponse;
import org.lanraro.turbocharge.data.service_agent.InternetAvailabilityHelper;
import org.lanraro.turbocharge.data.service_agent.UpdateController;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IInternetAvailability;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IUpdatable;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IUpdateConfirmation;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.UpdateDialog;

public class UpdateModel implements IInternetAvailability, IUpdatable, IUpdateConfirmation {

    /**
     * callDownloadManager and installApp both build the path Downloads/<this name> from this
     * value, so the saved file and the installed file stay the same.
     */
    private String UPDATE_FILE_NAME = "turbocharge.apk";
    /**
     * Used both to write and to parse the retry date, so a stored value is only read correctly
     * when it keeps this exact pattern.
     */
    private String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private Context _context;
    private AppSettingManager _appSettingManager;
    private PackageInfoHelper _packageInfoHelper;
    private PermissionHelper _permissionHelper;
    private String _downloadUrl;
    /**
     * Set from DownloadManager.enqueue; it stays 0 until this instance has queued a download, and
     * installApp accepts only ids equal to it.
     */
    private long _downloadReferenceId;

    private UpdateController updateController;

    public void checkNewVersionIsAvailable(Context context) {
        _context = context;

        // The context is cast to Activity, so it must be an Activity whose Application is
        // MyApplication, or a ClassCastException follows.
        _appSettingManager = new AppSettingManager(new SettingManager(((MyApplication) ((Activity) _context).getApplication()).getSettingDal()));

        _packageInfoHelper = new PackageInfoHelper(context);
        _permissionHelper = new PermissionHelper((Activity) context);

        updateController = new UpdateController(this);
        // When the retry date is still ahead of now, no connectivity check and no server call
        // happen.
        if (!isUpdateMessageSeenRecently()) {
            new InternetAvailabilityHelper().checkInternetAvailability(context, this);
        }

    }

    public void installApp(long downloadReferenceId) {
        // Any other download id is ignored, so only a download queued by this same instance leads
        // to installation.
        if (_downloadReferenceId == downloadReferenceId) {
            // -- install it
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File toInstall = new File(sd + "/" + UPDATE_FILE_NAME);

            // A file whose signatures cannot be read, or that differ from the installed app's, is
            // never handed to the installer.
            if (!hasSameSignatureAsInstalledApp(toInstall))
                return;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            _context.startActivity(intent);
        }
    }

    private boolean hasSameSignatureAsInstalledApp(File apk) {
        PackageManager pm = _context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
            return false;
        try {
            PackageInfo installedInfo = pm.getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element, so both must have
            // the same count and equal Signature objects at each index.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onInternetAvailable() {
        getLatestVersion();
    }

    @Override
    public void onInternetNotAvailable() {
        Log.i("Ping", "OnInternetNotAvailable");
    }

    private boolean isUpdateMessageSeenRecently() {
        GregorianCalendar currentDateGregorian = new GregorianCalendar();
        Date currentDate = currentDateGregorian.getTime();
        // compareTo returns a positive value only when the retry date is after now; a retry date
        // equal to now counts as not recent.
        return (getNextUpdateDate().compareTo(currentDate) > 0);
    }

    private Date getNextUpdateDate() {
        String declineDateString = _appSettingManager.getRetryUpdateDate();
        // A stored value without ":" is treated as a date alone and given midnight, so a bare
        // MM/dd/yyyy value parses as the start of that day.
        if (!declineDateString.contains(":"))
            declineDateString += " 00:00:00";

        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        Date declineDate;
        try {
            declineDate = df.parse(declineDateString);
        } catch (ParseException e) {
            // return yesterday it force to show message
            declineDate = getDeclineDateForFirstTime();
        }
        return declineDate;
    }

    /**
     * Yesterday is always before now, so an unparsable stored date makes
     * isUpdateMessageSeenRecently return false and lets the check go ahead.
     */
    private Date getDeclineDateForFirstTime() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(GregorianCalendar.DAY_OF_YEAR, -1);
        return cal.getTime();
    }

    private void getLatestVersion() {

        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setAppVersion(_packageInfoHelper.getAppVersion());
        updateRequest.setToken("token");
        updateRequest.setMobileNumber("mobileNumber");
        updateRequest.setBuildTypeId(BuildConfig.ID);

        // The answer comes back through onCheckingResultReceived, since this object was given to
        // the controller as its IUpdatable.
        updateController.checkUpdate(updateRequest);
    }

    @Override
    public void onCheckingResultReceived(UpdateRequestResponse updateRequestResponse) {
        // When no update is available nothing happens and no retry date is stored, so the next
        // call checks again.
        if (updateRequestResponse.isAvailable())
            showUpdateDialog(updateRequestResponse);
    }

    private void showUpdateDialog(UpdateRequestResponse updateRequestResponse) {
        UpdateDialog updateDialog = new UpdateDialog(_context);
        updateDialog.setUpdateConfirmationInterface(this);
        updateDialog.setUpdateRequestResponse(updateRequestResponse);
        updateDialog.show();
    }

    private void setNextUpdateDate(int nextUpdateDelayHours) {
        GregorianCalendar currentDateGregoiran = new GregorianCalendar();
        // Adding to HOUR_OF_DAY carries over into later days as needed; for example, 30 hours
        // added at 22:00 gives 04:00 two days later.
        currentDateGregoiran.add(GregorianCalendar.HOUR_OF_DAY, nextUpdateDelayHours);
        Date currentDate = currentDateGregoiran.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        String currentDateString = formatter.format(currentDate);
        _appSettingManager.setRetryUpdateDate(currentDateString);
    }

    public void download() {
        // Without the permission, this call only sends the permission request; no download starts
        // during it.
        if (!_permissionHelper.isWriteExternalStoragePermissionGranted()) {
            _permissionHelper.requestWriteExternalStoragePermission();
        } else if (_downloadUrl != null && !_downloadUrl.equals("")) {

            try {
                // An exception thrown while queuing is swallowed, and _downloadReferenceId keeps
                // its previous value.
                callDownloadManager();
            } catch (Exception ex) {

            }
        }
    }

    private void callDownloadManager() {
        Uri url = Uri.parse(_downloadUrl);
        DownloadManager downloadManager = (DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setTitle("\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062a\u0648\u0631\u0628\u0648\u0634\u0627\u0631\u0698");
        // An earlier update file is removed first, or the download would be saved under another
        // name than the one installApp opens.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UPDATE_FILE_NAME).delete();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UPDATE_FILE_NAME);

        // enqueue returns the id that DownloadManager later reports for the finished download;
        // installApp compares against it.
        _downloadReferenceId = downloadManager.enqueue(request);
    }

    @Override
    public void onUpdateConfirmed(String downloadUrl) {
        // The URL is kept in a field so that a later call to download can still use it, for
        // example after the storage permission has been granted.
        _downloadUrl = downloadUrl;
        download();
    }

    @Override
    public void onUpdatePostponed(int delayHours) {
        setNextUpdateDate(delayHours);
    }
}
