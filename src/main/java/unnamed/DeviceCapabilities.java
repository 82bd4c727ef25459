package unnamed;

import android.os.Build;
import android.os.Environment;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * The chat keeps its database on external storage.
     */
    public static boolean isSupported() {
        return isExternalStorageWritable();
    }

    /**
     * The update dialog hands the installer a file:// uri, which Android 7 and later refuse.
     */
    public static boolean canInstallApk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
