/*
 * Reads device details for registration from Build, Settings.Secure and the package manager, and
 * keeps one line of text in a private file under the app's files directory. readDataFile returns
 * only the first line, and writeDataFile replaces the whole file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device data for the registration profile, and a copy of the user id in the app's own files,
 * read when the one on external storage is missing.
 */
public class DeviceInfo {

    /**
     * File name under getFilesDir, so only this app can reach it.
     */
    private static final String DATA_FILE = "memory_storage";

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public ScreenMetrics getScreenMetrics() {
        return new ScreenMetrics(context.getResources().getDisplayMetrics());
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAppVersion() {
        try {
            // The versionCode of this package as text; null if the package lookup fails.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Null when nothing was written yet.
     */
    public String readDataFile() throws IOException {
        File file = new File(context.getFilesDir(), DATA_FILE);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            // Only the first line is read; an empty file gives null, the same as a missing one.
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    public void writeDataFile(String data) throws IOException {
        // Without append mode the old content is replaced. getBytes and FileReader both use the
        // platform default charset, so what is written reads back alike.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), DATA_FILE));
        try {
            out.write(data.getBytes());
        } finally {
            out.close();
        }
    }

    public void destroy() {
        // After this, the methods that use context can no longer be called.
        context = null;
    }
}
