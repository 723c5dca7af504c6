/*
 * Keeps one BluetoothGatt per device address, plus a flag that turns true once services are
 * discovered and notifications are on. connect opens the link, and the anonymous GATT callback
 * then drives discovery, the notify descriptor write and readiness. write sends bytes through the
 * gatt that became ready last. Every result comes back through one shared BleDataCallback that
 * each connect and write replaces, so notifications and errors go to the most recent caller. The
 * maps and fields are guarded by this object's monitor, while the caller's callbacks run outside
 * it.
 */
package com.wm.priberix.business.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A Bluetooth LE client on the platform's GATT API: connects to a device by its address, listens to the notify
 * characteristic, writes commands to the write characteristic and hands each notification to the caller.
 */
public class BleClient {
    /** The client characteristic configuration descriptor, which switches notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Every outcome arrives here: onData(null) once a link is ready, onData(bytes) for each
     * notification, and onError for a failed step.
     */
    public interface BleDataCallback {
        /** Data from the device; null when a connection has just become ready. */
        void onData(byte[] responsData);

        void onError();
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Open connections by device address; connecting to the same address again closes the earlier
     * entry first.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * TRUE only from onReady until a disconnect or disconnectAll; a missing entry reads as not
     * connected.
     */
    private final Map<String, Boolean> ready = new HashMap<>();
    /**
     * The target of write: the gatt that became ready most recently, whatever its address.
     */
    private BluetoothGatt currentGatt;
    /**
     * One receiver shared by all connections; each connect or write replaces it.
     */
    private BleDataCallback dataCallback;

    public BleClient(Context context) {
        // Prefers the application context, so the client does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a Bluetooth service the adapter stays null, and isSupportBle and isBlueEnable
        // then answer false.
        adapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isSupportBle() {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public void disableBluetooth() {
        try {
            if (adapter != null) {
                // Without the Bluetooth permission the platform throws SecurityException, which is
                // only logged.
                adapter.disable();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isConnected(String deviceId) {
        return Boolean.TRUE.equals(ready.get(deviceId));
    }

    /** Connects, discovers the services and switches the notify characteristic on; then onData(null). */
    public synchronized void connect(final String deviceId, final String serviceUuid, final String characteristicUuid,
                                     final String notifyUuid, final BleDataCallback callback) {
        // Set before anything can fail, so even an immediate failure reaches this caller's
        // onError.
        dataCallback = callback;
        try {
            // An invalid address throws IllegalArgumentException and a null adapter throws
            // NullPointerException; both end in the catch below and call onError.
            BluetoothDevice device = adapter.getRemoteDevice(deviceId);
            // Reconnecting the same address closes the previous gatt and clears its flag, so
            // isConnected stays false until the new link is ready.
            BluetoothGatt old = gatts.remove(deviceId);
            if (old != null) {
                old.close();
            }
            ready.remove(deviceId);
            // autoConnect false asks for a direct connection now, rather than waiting for the
            // device to appear.
            BluetoothGatt gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        // Readiness is not reported yet; it continues in onServicesDiscovered.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        boolean wasReady;
                        synchronized (BleClient.this) {
                            // A link that drops before it is ready counts as a failed connect; one
                            // that drops afterwards is only cleared, with no callback.
                            wasReady = Boolean.TRUE.equals(ready.remove(deviceId));
                            gatts.remove(deviceId);
                        }
                        gatt.close();
                        if (!wasReady) {
                            fail();
                        }
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (status != BluetoothGatt.GATT_SUCCESS || !enableNotify(gatt, serviceUuid, notifyUuid)) {
                        fail();
                        return;
                    }
                    // If the notify characteristic has a configuration descriptor, enableNotify
                    // has started writing it, so readiness waits for onDescriptorWrite; without
                    // one, the link is ready now.
                    if (find(gatt, serviceUuid, notifyUuid).getDescriptor(CCCD) != null) {
                        return;
                    }
                    onReady(gatt);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail();
                        return;
                    }
                    onReady(gatt);
                }

                // The lock covers only the shared fields; the caller's onData runs after the lock
                // is released.
                private void onReady(BluetoothGatt gatt) {
                    BleDataCallback cb;
                    synchronized (BleClient.this) {
                        ready.put(deviceId, Boolean.TRUE);
                        currentGatt = gatt;
                        cb = dataCallback;
                    }
                    if (cb != null) {
                        cb.onData(null);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    BleDataCallback cb;
                    synchronized (BleClient.this) {
                        cb = dataCallback;
                    }
                    if (cb != null) {
                        // Each notification from any connected device goes to the current
                        // receiver; which device sent it is not passed on.
                        cb.onData(characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // Only a failed write is reported here; after a successful one, the device's
                    // answer comes as a notification.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail();
                    }
                }
            });
            // A null gatt is reported as a failure at once, and nothing is stored.
            if (gatt == null) {
                fail();
                return;
            }
            gatts.put(deviceId, gatt);
        } catch (IllegalArgumentException | SecurityException | NullPointerException e) {
            e.printStackTrace();
            fail();
        }
    }

    /**
     * Turns on local delivery of notifications, then writes ENABLE_NOTIFICATION_VALUE so the
     * device starts sending. It returns false when the characteristic is missing or either step is
     * refused.
     */
    private boolean enableNotify(BluetoothGatt gatt, String serviceUuid, String notifyUuid) {
        BluetoothGattCharacteristic notify = find(gatt, serviceUuid, notifyUuid);
        if (notify == null || !gatt.setCharacteristicNotification(notify, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * A malformed or null UUID string gives null instead of throwing, as does a missing service or
     * characteristic.
     */
    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** Writes the command to the device connected last; the answer comes as a notification. */
    public synchronized void write(byte[] command, String serviceUuid, String characteristicUuid, String notifyUuid,
                                  BleDataCallback callback) {
        dataCallback = callback;
        // Before any link is ready there is no gatt, so the command fails through onError.
        BluetoothGattCharacteristic characteristic = currentGatt == null ? null : find(currentGatt, serviceUuid, characteristicUuid);
        try {
            // A false from setValue or writeCharacteristic means the write was not started, and
            // onError runs right away.
            if (characteristic == null || !characteristic.setValue(command) || !currentGatt.writeCharacteristic(characteristic)) {
                fail();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            fail();
        }
    }

    /**
     * Reads the receiver under the lock and calls onError outside it; with no receiver, the
     * failure is dropped.
     */
    private void fail() {
        BleDataCallback cb;
        synchronized (this) {
            cb = dataCallback;
        }
        if (cb != null) {
            cb.onError();
        }
    }

    /**
     * Each gatt is disconnected and closed; a SecurityException on one is logged, and the loop
     * goes on with the rest.
     */
    public synchronized void disconnectAll() {
        for (BluetoothGatt gatt : gatts.values()) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        gatts.clear();
        ready.clear();
        // Cleared, so write fails until a new connection becomes ready.
        currentGatt = null;
    }

    /**
     * Afterwards no callback is kept, so later platform callbacks reach nobody.
     */
    public void release() {
        disconnectAll();
        synchronized (this) {
            dataCallback = null;
        }
    }
}
