package unnamed;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.pjsip.CameraThread;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.VidCodecParam;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjmedia_aud_dev_route;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * Owns the single pjsua2 endpoint, one account and the camera thread; it is shared through
 * EngineHolder.
 */
public class PjsuaEngine    {

    private final int defaultFlag = 1;

    private Endpoint endpoint;
    private AccountConfig accountConfig;
    private SipAccount account;

    private EpConfig epConfig;
    private TransportConfig transportConfig;
    private LogPrinter logWriter;

    private ArrayList<CameraDevice> cameraList = null;

    private CameraThread cameraThread;

    /**
     * Returns false only when a native library fails to load; every later failure throws
     * IllegalStateException. Must run before register or makeCall, which use the endpoint.
     */
    public boolean initEndpoint(boolean debug) {
        boolean res = true;

        try {
            System.loadLibrary("opus");
            System.loadLibrary("openh264");
            System.loadLibrary("pjsua2");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
        endpoint = new Endpoint();
        epConfig = new EpConfig();
        transportConfig = new TransportConfig();

        try {
            endpoint.libCreate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Либа не создалась");
        }
        // Port 0 lets the OS pick a free local port; the same config is used for both UDP and TCP.
        transportConfig.setPort(0);
        epConfig.getLogConfig().setLevel(1);
        epConfig.getLogConfig().setConsoleLevel(1);
        LogConfig log_cfg = epConfig.getLogConfig();
        logWriter = new LogPrinter();
        log_cfg.setWriter(logWriter);
        // Strips the CR and newline decorations, because LogPrinter prints with println, which
        // already ends each entry.
        log_cfg.setDecor(log_cfg.getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() |
                pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));

        // Set ua config
        UaConfig ua_cfg = epConfig.getUaConfig();
        ua_cfg.setUserAgent("Pjsua2 Android " + endpoint.libVersion().getFull());

        ua_cfg.setNatTypeInSdp(0);

        // With no worker thread, the library does its work only when it is polled from the
        // application's main thread.
        if (debug) {
            // no worker thread
            ua_cfg.setThreadCnt(0);
            ua_cfg.setMainThreadOnly(true);
        }

        // Init endpoint. В т.ч. логи это
        try {
            // libInit must come before transport creation and libStart.
            endpoint.libInit(epConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Либа не инициализировала Endpoint");
        }

        // Немного поиграться с транспортами
        try {
            endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("UDP транспорт не создался");
        }
        try {
            endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("TCP транспорт не создался");
        }

        // Start library
        try {
            endpoint.libStart();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Либа не стартовала");
        }

        // Video
        try {
            // The encoder is set to 320x240 at 30/1 fps, capped at 512000 bps with an average of
            // 256000 bps.
            VidCodecParam param = endpoint.getVideoCodecParam( "H264");
            param.getEncFmt().setWidth(320);
            param.getEncFmt().setHeight(240);
            param.getEncFmt().setFpsNum(30);
            param.getEncFmt().setFpsDenum(1);
            param.getEncFmt().setMaxBps(512 * 1000);
            param.getEncFmt().setAvgBps(256 * 1000);

            param.getDecFmt().setFpsNum(30);
            param.getDecFmt().setFpsDenum(1);
            // baseline
            param.getDecFmtp().get(0).setName("profile-level-id");
            param.getDecFmtp().get(0).setVal("42E01F");
            endpoint.setVideoCodecParam("H264", param);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Настройка видео обломалась");
        }

        // Audio
        try {
            // Higher priority values are preferred during codec negotiation.
            endpoint.codecSetPriority("opus/48000/2", (short) 131);
            endpoint.audDevManager().setOutputRoute(pjmedia_aud_dev_route.PJMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER, true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Настройка аудио обломалась");
        }

        return res;
    }


    /**
     * Список камер
     *
     * @param exclude Камера, которая не должна попасть в результат
     */
    public ArrayList<CameraDevice> listCameras(CameraDevice exclude) {
        // Сторить ли ее
        if (cameraList == null) {
            // The list is built only on the first call, so cameras that appear later are not seen.
            // Facing is 1 for front and 2 for back; any other value leaves 0.
            cameraList = new ArrayList<>();

            // Собрать камеры
            int numberOfCameras = Camera.getNumberOfCameras();

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);

                CameraDevice dev = new CameraDevice();
                dev.setId(i);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    dev.setFacing(1);
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    dev.setFacing(2);
                }
                dev.setOrientation(info.orientation);
                dev.setName("Camera " + i);

                cameraList.add(dev);
            }
        }

        // Returns a new list each time; the excluded camera is matched by id only.
        ArrayList<CameraDevice> arrayList = new ArrayList<>();
        for (CameraDevice dev : cameraList) {
            if (exclude != null && exclude.getId() == dev.getId())
                continue;
            arrayList.add(dev);
        }
        return arrayList;
    }

    /**
     * Позвонить по URL
     *
     * @param savedCaptureId   0 — захват и воспроизведение, -1 — только захват, 1 — только воспроизведение
     */
    public SipCall makeCall(@NonNull final String numberUri, int savedCaptureId, @NonNull ConnectivityListener connectivityListener) {
        // Returns null when there is no account, registration is inactive, or dialing threw.
        if (account != null) {
            try {
                if (!account.getInfo().getRegIsActive()) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Создать новый Call
            SipCall zCall = new SipCall(endpoint, account, -1, savedCaptureId == 0 || savedCaptureId == -1, savedCaptureId == 0 || savedCaptureId == 1);
            zCall.setCallListener(connectivityListener);
            CallOpParam prm = new CallOpParam(true);
            try {
                zCall.makeCall(numberUri, prm);
            } catch (Exception e1) {
                e1.printStackTrace();
                // Releases the native call when dialing fails.
                zCall.delete();
                zCall = null;
            }
            return zCall;
        }
        return null;
    }


    /**
     * Зарегистрировать SIP-URI
     */
    public void register(@NonNull String login, @NonNull String password,
                         @NonNull String domain, int port, String type,
                         SipAccount.RegistrationListener registrationListener) {

        // Login l, domain d, port 5060 and type tcp give "sip:l@d:5060;transport=tcp" and
        // registrar "sip:d:5060;transport=tcp". A null or empty type omits the transport
        // parameter.
        String sip = "sip:".concat(login)
                .concat("@")
                .concat(domain)
                .concat(":")
                .concat(String.valueOf(port))
                .concat(type != null && !type.isEmpty() ? ";transport=".concat(type) : "");

        String sipReg = "sip:".concat(domain)
                .concat(":")
                .concat(String.valueOf(port))
                .concat(type != null && !type.isEmpty() ? ";transport=".concat(type) : "");


        // An identical ID URI reports success at once without re-registering, even if the password
        // changed.
        if (accountConfig == null) {
            accountConfig = new AccountConfig();

        } else if (accountConfig.getIdUri().equals(sip)) {
            // Уже зарегистрированы с этим URI
            registrationListener.onSuccess();
            return;
        }


        accountConfig.setIdUri(sip);
        accountConfig.getRegConfig().setRegistrarUri(sipReg);
        AuthCredInfoVector creds = accountConfig.getSipConfig().getAuthCreds();
        // Cleared so that repeated calls keep exactly one credential; realm "*" matches any realm.
        creds.clear();
        creds.add(new AuthCredInfo("Digest", "*", login, 0, password));

        accountConfig.getSipConfig().getProxies().clear();
        accountConfig.getPresConfig().setPublishEnabled(true);


        try {
            // The first registration creates the account; later ones modify it.
            if (account == null) {
                SipAccount created = new SipAccount(accountConfig);
                created.createAccount(accountConfig, registrationListener);
                account = created;
            } else {
                account.modifyAccount(accountConfig, registrationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            accountConfig = null;
            // Every create or modify failure surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("Реквизиты для SIP регистрации кривые?");
        }
    }


    /**
     * Changes only the H264 encoder size; returns false on failure.
     */
    public boolean setVideoResolution(int width, int height) {
        boolean res = true;

        try {
            // H264 by default
            VidCodecParam param = endpoint.getVideoCodecParam( "H264");
            param.getEncFmt().setWidth(width);
            param.getEncFmt().setHeight(height);
            endpoint.setVideoCodecParam("H264", param);

        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }


    public boolean isReady() {
        return endpoint != null;
    }

    public CameraThread getCameraThread() {
        return cameraThread;
    }

    public boolean startCameraThread() {
        // Initializes with worker threads. The camera thread starts even when initEndpoint returns
        // false, but an init exception stops it from starting.
        boolean res = initEndpoint(false);
        cameraThread = new CameraThread("Camera thread");
        cameraThread.start();
        cameraThread.prepareHandler();
        return res;
    }


    public void refreshDevices() {
        try {
            endpoint.vidDevManager().refreshDevs();
            endpoint.audDevManager().refreshDevs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
