/*
 * One instance, built when the class loads, hands every call to a single BleClient. Its connection
 * maps and its shared receiver are therefore common to all callers.
 */
package com.wm.priberix.business.bluetooth;

/**
 * The app's one Bluetooth entry: the web pages' Bluetooth calls go to the client set at start (setDelegate). Without
 * a client, Bluetooth counts as unsupported and off, and a connect or write fails at once.
 */
public class BluetoothController {
    private static final BluetoothController INSTANCE = new BluetoothController();
    /**
     * Null until setDelegate; setting a new client does not release the old one.
     */
    private BleClient delegate;

    public static BluetoothController getInstance() {
        return INSTANCE;
    }

    public void setDelegate(BleClient client) {
        this.delegate = client;
    }

    public boolean isSupportBle() {
        return delegate != null && delegate.isSupportBle();
    }

    public boolean isBlueEnable() {
        return delegate != null && delegate.isBlueEnable();
    }

    public void disableBluetooth() {
        if (delegate != null) {
            delegate.disableBluetooth();
        }
    }

    public boolean isConnected(String deviceId) {
        return delegate != null && delegate.isConnected(deviceId);
    }

    public void connect(String deviceId, String serviceUuid, String characteristicUuid, String notifyUuid,
                        BleClient.BleDataCallback callback) {
        // Without a client, the failure is reported synchronously, before this method returns.
        if (delegate == null) {
            callback.onError();
            return;
        }
        delegate.connect(deviceId, serviceUuid, characteristicUuid, notifyUuid, callback);
    }

    public void write(byte[] command, String serviceUuid, String characteristicUuid, String notifyUuid,
                      BleClient.BleDataCallback callback) {
        if (delegate == null) {
            callback.onError();
            return;
        }
        delegate.write(command, serviceUuid, characteristicUuid, notifyUuid, callback);
    }

    public void disconnectAll() {
        if (delegate != null) {
            delegate.disconnectAll();
        }
    }

    /**
     * Disconnects everything and drops the client's callback; the client itself stays set.
     */
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }
}
