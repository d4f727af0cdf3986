/*
 * Implements IBluetoothResolver as a no-op: scanning, connecting, messaging and lifecycle calls do
 * nothing, and each capability query returns false.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IBluetoothManager;
import com.jalnoza.dots.interfaces.IBluetoothResolver;

public class BluetoothResolverSt implements IBluetoothResolver {

    /**
     * Declared but never assigned, because setBluetoothManager ignores its argument, so this field
     * stays null and no IBluetoothManager callback fires.
     */
    private IBluetoothManager bluetoothManager;

    @Override
    public void initBluetooth() {

    }

    @Override
    public void startBluetoothService() {

    }

    @Override
    public void stopBluetooth() {

    }

    @Override
    public void scanDeviceCustom() {

    }

    @Override
    public void connectDeviceCustom(int i) {

    }

    @Override
    public void sendBluetoothMessage(String data) {

    }

    @Override
    public void scanDevice() {

    }

    @Override
    public void setName(String deviceName) {

    }

    @Override
    public void ensureDiscoverable() {

    }

    @Override
    public boolean supportBluetooth() {
        // Reports no Bluetooth support, and the enabled and discoverable checks below also return
        // false, so callers that test support first can skip the rest.
        return false;
    }

    @Override
    public boolean isEnabledBluetooth() {
        return false;
    }

    @Override
    public boolean isDiscoverable() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(Object... objects) {

    }

    @Override
    public void setBluetoothManager(IBluetoothManager bluetoothManager) {

    }

}
