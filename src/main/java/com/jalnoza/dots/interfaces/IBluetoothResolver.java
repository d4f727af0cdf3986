/*
 * Wraps the platform Bluetooth stack: setup, capability checks, scanning, discoverability, naming,
 * messaging and teardown, with events sent to the IBluetoothManager given to setBluetoothManager.
 */
package com.jalnoza.dots.interfaces;

public interface IBluetoothResolver {
    void initBluetooth();
    void onDestroy();
    boolean supportBluetooth();
    boolean isDiscoverable();
    boolean isEnabledBluetooth();
    void  scanDevice(  );
    void  scanDeviceCustom( );
    void  ensureDiscoverable( );
    void  setName( String name);
    void  sendBluetoothMessage(String message);
    void  stopBluetooth();
    /**
     * Takes varargs, so platform activity-result values pass through without typed parameters.
     */
    void  onActivityResult(Object... args);
    void  startBluetoothService();
    void  connectDeviceCustom( int id  );

    void setBluetoothManager(IBluetoothManager bluetoothManager);
}
