/*
 * Supplies local startup data. When the required permissions are held, it builds a DeviceProfile
 * from screen metrics, network address, device details and a stored user id; otherwise it reports
 * a failure code. saveSession puts the user id and level into ApiClient's static fields and writes
 * the id to both stores that buildStats reads. The three setters must be called before use, and
 * destroy clears them.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;

public class StartupProvider implements LocalSource {

    private PermissionChecker permissionSource;
    private NetworkChecker deviceInfo;
    /**
     * Result of the last checkLocalSession; null when building failed.
     */
    private DeviceProfile cachedStats;
    private DeviceInfo statsSource;

    private DeviceProfile buildStats() {

        DeviceProfile result = new DeviceProfile();

        ScreenMetrics screenMetrics = statsSource.getScreenMetrics();

        // Inch sizes are rounded to two decimals before becoming strings, e.g. 5.4679 becomes
        // 546.79, then 547, then 5.47.
        result.setDiagonalInch(String.valueOf(Math.round(screenMetrics.getDiagonalInches() * 100.0) / 100.0));
        result.setWidthInch(String.valueOf(Math.round(screenMetrics.getWidthInches() * 100.0) / 100.0));
        result.setHeightInch(String.valueOf(Math.round(screenMetrics.getHeightInches() * 100.0) / 100.0));
        result.setWidthPix(String.valueOf(screenMetrics.getWidthPixels()));
        result.setHeightPix(String.valueOf(screenMetrics.getHeightPixels()));
        result.setDensity(String.valueOf(screenMetrics.getDensity()));
        result.setDpi(String.valueOf(screenMetrics.getDiagonalDpi()));
        result.setIpAddress(deviceInfo.getIpAddress());
        result.setModel(statsSource.getModel());
        result.setManufacturer(statsSource.getManufacturer());
        result.setAndroidId(statsSource.getAndroidId());
        result.setAndroidVersion(statsSource.getOsVersion());
        result.setSdkVersion(statsSource.getSdkVersion());
        result.setAppVersion(statsSource.getAppVersion());
        // The user id is read from the memory_storage entry with the configured salt. The data
        // file is used only when that entry is null.
        String data = null;
        try {
            data = AppDataStorage.readString("memory_storage",
                    SplashConfig.INSTANCE.getSalt());
            if (data == null) {
                data = statsSource.readDataFile();
            }
        } catch (IOException ignored) {
            // A read failure discards the whole profile, and checkLocalSession then reports code
            // 5.
            return null;
        }
        // A null id from both sources is still set, so the profile may carry no user id.
        result.setAppUserId(data);

        return result;
    }

    public void setPermissionSource(PermissionChecker source) {

        permissionSource = source;
    }

    public void setStatsSource(DeviceInfo dataSource) {

        statsSource = dataSource;
    }

    public void setDeviceInfo(NetworkChecker deviceInfo) {

        this.deviceInfo = deviceInfo;
    }

    @Override
    public void saveSession(@NonNull Device device) {

        // The credentials are set process-wide before anything is written, so they hold for this
        // run even if writing fails below.
        ApiClient.apiKey = String.valueOf(device.getUserId());
        ApiClient.apiSecret = String.valueOf(device.getUserLevel());
        try {
            AppDataStorage.writeObject("memory_storage",
                    device.getUserId(), SplashConfig.INSTANCE.getSalt());
            statsSource.writeDataFile(String.valueOf(device.getUserId()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {

        permissionSource = null;
        deviceInfo = null;
        statsSource = null;
        cachedStats = null;

    }

    @Override
    public String[] getRequiredPermissions() {

        return permissionSource.getRequiredPermissions();
    }

    /**
     * Reports exactly one outcome: the profile on success, 5 when the profile could not be built,
     * or 0 when permissions are missing.
     */
    @Override
    public void checkLocalSession(@NonNull BidirectionalCallbacks.Callback2<DeviceProfile, Integer> callback) {

        if (permissionSource.hasPermissions()) {
            cachedStats = buildStats();
            if (cachedStats != null) {
                callback.onFirst(cachedStats);
            } else {
                callback.onSecond(5);
            }
        } else {
            callback.onSecond(0);
        }
    }
}
