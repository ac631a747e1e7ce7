/*
 * Stand-in for WBYService of the maker's scale library zalvotia.net.cn.iweightlibrary (not served).
 * The scale is a Bluetooth device that can't be had here, so this service takes what a scale would
 * send as Intents (startService) and reports it to the listener the app's BaseBleprofileActivity
 * sets on the binder, the way the library reports a real scale; what the app sends to the scale is
 * kept as text lines (WBYBinder.getSentCommands).
 *
 * ACTION_ADVERTISEMENT, an advertisement seen in a scan: extras EXTRA_ADDRESS, EXTRA_NAME,
 *   EXTRA_RSSI (int) and EXTRA_BYTES, the manufacturer-specific bytes:
 *   [device type][flags: bit 0 display lit][specific data ...]
 *   Broadcast scales (types 0, 1, 9, 15) put a weighing in the specific data, laid out as
 *   ZalvotiaBleConfig describes. Advertisements reach the listener only while scanning; every
 *   address seen may be connected to.
 * ACTION_NOTIFICATION, a frame from the connected scale: extras EXTRA_ADDRESS and EXTRA_BYTES,
 *   [command][payload ...], where "weighing" is the ZalvotiaBleConfig layout (bytes 0-6):
 *   0x01 weighing                        -> onGetWeightData
 *   0x02 weighing with impedance         -> onGetResult(4, impedance) when measured, onGetAlgorithmInfo
 *   0x03 weighing, height cm, sex, age   -> onGetFatData(false, ...) with today's date and time
 *   0x04 as 0x03, then year-2000, month, day, hour, minute, second
 *                                        -> onGetFatData(true, ...), a history record
 *   0x05 status                          -> onGetSettingStatus(status): 1/4 timeout, 16 no history,
 *                                           17 history starts, 18 history ends
 *   0x06 six decimals as DecInfo's constructor takes them -> onGetDecimalInfo
 *   0x07 firmware version, ASCII         -> onGetResult(0, version)
 *   0x08 DID, two bytes                  -> onGetDID
 *   0x09 ok flag, length n, n bytes, length m, m bytes, the rest -> onGetAuthData
 *   Sex is 1 male, 0 or 2 female; with impedance, 0x03/0x04 carry the body composition that
 *   AlgorithmUtil gives (mode 1 for algorithm id 128, else 0). Each frame is also reported raw as
 *   onError(hex, -99); an unknown command as onError(text, -1). Frames from any address but the
 *   connected one are dropped.
 * Connecting (WBYBinder.connect) reports 1001 (connecting), then 1004 (connected) when the address
 * has advertised, else 1000 (disconnected); disconnect reports 1000. Callbacks run synchronously
 * on the caller's thread.
 */
package zalvotia.net.cn.iweightlibrary.wby;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import cn.net.zalvotia.algorithmutil.BodyFatData;
import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

public class WBYService extends Service {

    public static final String ACTION_ADVERTISEMENT = "zalvotia.net.cn.iweightlibrary.ACTION_ADVERTISEMENT";
    public static final String ACTION_NOTIFICATION = "zalvotia.net.cn.iweightlibrary.ACTION_NOTIFICATION";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_RSSI = "rssi";
    public static final String EXTRA_BYTES = "bytes";

    public static final int STATE_DISCONNECTED = 1000;
    public static final int STATE_CONNECTING = 1001;
    public static final int STATE_CONNECTED = 1004;

    /** What the library reports; BaseBleprofileActivity hands each call to its hook of the same name. */
    public interface OnScaleListener {
        void getZalvotiaDevice(BroadData broadData);

        void onStateChanged(String mac, int state, boolean isOTA);

        void onGetWeightData(WeiData weiData);

        void onGetFatData(boolean isHistory, FatData fatData);

        void onGetSettingStatus(int status);

        void onGetResult(int index, String result);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

        void onGetAuthData(byte[] data1, byte[] data2, byte[] data3, boolean isSuccess);

        void onGetDID(int did);

        void onError(String message, int code);
    }

    private final WBYBinder binder = new WBYBinder();
    private final Map<String, BroadData> seenDevices = new HashMap<>();
    private final List<String> sentCommands = new ArrayList<>();
    private OnScaleListener listener;
    private boolean scanning;
    private int connectState = STATE_DISCONNECTED;
    private String deviceAddress;
    private String deviceName;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            byte[] bytes = intent.getByteArrayExtra(EXTRA_BYTES);
            bytes = bytes == null ? new byte[0] : bytes;
            String address = intent.getStringExtra(EXTRA_ADDRESS);
            if (ACTION_ADVERTISEMENT.equals(intent.getAction())) {
                onAdvertisement(address, intent.getStringExtra(EXTRA_NAME), intent.getIntExtra(EXTRA_RSSI, 0), bytes);
            } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
                onNotification(address, bytes);
            }
        }
        return START_NOT_STICKY;
    }

    private void onAdvertisement(String address, String name, int rssi, byte[] bytes) {
        if (address == null || bytes.length < 2) {
            return;
        }
        BroadData broadData = new BroadData(address, name, rssi, bytes[0], (bytes[1] & 0x01) == 1,
                Arrays.copyOfRange(bytes, 2, bytes.length));
        seenDevices.put(address, broadData);
        if (scanning && listener != null) {
            listener.getZalvotiaDevice(broadData);
        }
    }

    private void onNotification(String address, byte[] frame) {
        if (connectState != STATE_CONNECTED || !TextUtils.equals(address, deviceAddress) || frame.length == 0
                || listener == null) {
            return;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        listener.onError(hex.toString(), -99);
        byte[] payload = Arrays.copyOfRange(frame, 1, frame.length);
        WeiData weiData = ZalvotiaBleConfig.getWeightData(payload);
        switch (frame[0]) {
            case 0x01:
                listener.onGetWeightData(weiData);
                break;
            case 0x02:
                if (weiData.getAdc() > 0) {
                    listener.onGetResult(4, String.valueOf(weiData.getAdc()));
                }
                listener.onGetAlgorithmInfo(new AlgorithmInfo(weiData.getWeight(), weiData.getAlgorithmType(),
                        weiData.getAdc(), weiData.getDecInfo()));
                break;
            case 0x03:
            case 0x04:
                listener.onGetFatData(frame[0] == 0x04, toFatData(weiData, payload, frame[0] == 0x04));
                break;
            case 0x05:
                listener.onGetSettingStatus(u8(payload, 0));
                break;
            case 0x06:
                listener.onGetDecimalInfo(new DecInfo(u8(payload, 0), u8(payload, 1), u8(payload, 2),
                        u8(payload, 3), u8(payload, 4), u8(payload, 5)));
                break;
            case 0x07:
                listener.onGetResult(0, new String(payload, StandardCharsets.US_ASCII));
                break;
            case 0x08:
                listener.onGetDID((u8(payload, 0) << 8) | u8(payload, 1));
                break;
            case 0x09: {
                int secondAt = 2 + u8(payload, 1);
                int restAt = secondAt + 1 + u8(payload, secondAt);
                listener.onGetAuthData(part(payload, 2, secondAt), part(payload, secondAt + 1, restAt),
                        part(payload, restAt, payload.length), u8(payload, 0) == 1);
                break;
            }
            default:
                listener.onError("Unknown frame " + hex, -1);
                break;
        }
    }

    private FatData toFatData(WeiData weiData, byte[] payload, boolean history) {
        FatData fatData = new FatData();
        int height = u8(payload, 7);
        int sex = u8(payload, 8);
        int age = u8(payload, 9);
        fatData.setWeight(weiData.getWeight());
        fatData.setDecInfo(weiData.getDecInfo());
        fatData.setAdc(weiData.getAdc());
        fatData.setHeight(height);
        fatData.setSex(sex);
        fatData.setAge(age);
        if (weiData.getAdc() > 0) {
            BodyFatData bodyFatData = AlgorithmUtil.getBodyFatData(weiData.getAlgorithmType() == 128 ? 1 : 0, sex,
                    age, ParseData.getKgWeight(weiData.getWeight(), weiData.getDecInfo()), height, weiData.getAdc());
            if (bodyFatData != null) {
                fatData.setBmi((float) bodyFatData.getBmi());
                fatData.setBfr((float) bodyFatData.getBfr());
                fatData.setSfr((float) bodyFatData.getSfr());
                fatData.setUvi(bodyFatData.getUvi());
                fatData.setRom((float) bodyFatData.getRom());
                fatData.setBmr(bodyFatData.getBmr());
                fatData.setBm((float) bodyFatData.getBm());
                fatData.setVwc((float) bodyFatData.getVwc());
                fatData.setBodyAge(bodyFatData.getBodyAge());
                fatData.setPp((float) bodyFatData.getPp());
            }
        }
        if (history) {
            fatData.setDate(String.format(Locale.US, "%04d-%02d-%02d", 2000 + u8(payload, 10), u8(payload, 11),
                    u8(payload, 12)));
            fatData.setTime(String.format(Locale.US, "%02d:%02d:%02d", u8(payload, 13), u8(payload, 14),
                    u8(payload, 15)));
        } else {
            fatData.setDate(ParseData.getDate());
            fatData.setTime(ParseData.getTime());
        }
        return fatData;
    }

    private static int u8(byte[] data, int index) {
        return index < data.length ? data[index] & 0xFF : 0;
    }

    private static byte[] part(byte[] data, int from, int to) {
        int start = Math.min(from, data.length);
        return Arrays.copyOfRange(data, start, Math.max(start, Math.min(to, data.length)));
    }

    private void setState(String mac, int state) {
        connectState = state;
        if (listener != null) {
            listener.onStateChanged(mac, state, false);
        }
    }

    /** Kept only while connected: a scale hears nothing otherwise. */
    private void send(String command) {
        if (connectState == STATE_CONNECTED) {
            sentCommands.add(command);
        }
    }

    public class WBYBinder extends Binder {

        public void setOnScaleListener(OnScaleListener onScaleListener) {
            listener = onScaleListener;
        }

        public void startScan() {
            scanning = true;
        }

        public void stopScan() {
            scanning = false;
        }

        public boolean isScanning() {
            return scanning;
        }

        public void connect(String mac) {
            if (connectState != STATE_DISCONNECTED) {
                disconnect();
            }
            setState(mac, STATE_CONNECTING);
            BroadData broadData = seenDevices.get(mac);
            if (broadData == null) {
                setState(mac, STATE_DISCONNECTED);
                return;
            }
            deviceAddress = mac;
            deviceName = broadData.getName();
            setState(mac, STATE_CONNECTED);
        }

        public void disconnect() {
            if (connectState == STATE_DISCONNECTED) {
                return;
            }
            String mac = deviceAddress;
            deviceAddress = null;
            deviceName = null;
            setState(mac, STATE_DISCONNECTED);
        }

        public boolean isConnected() {
            return connectState == STATE_CONNECTED;
        }

        public int getConnectState() {
            return connectState;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void syncUser(User user) {
            send("syncUser " + user);
        }

        public void syncUserList(List<User> users) {
            send("syncUserList " + users);
        }

        public void updateUser(User user) {
            send("updateUser " + user);
        }

        public void syncHistory() {
            send("syncHistory");
        }

        public void syncUnit(byte unit) {
            send("syncUnit " + unit);
        }

        public void syncDate() {
            send("syncDate " + ParseData.getDate() + " " + ParseData.getTime());
        }

        public void getDecimalInfo() {
            send("getDecimalInfo");
        }

        /** What the app sent while connected, oldest first. */
        public List<String> getSentCommands() {
            return Collections.unmodifiableList(new ArrayList<>(sentCommands));
        }
    }
}
