/*
 * Declares the Bluetooth events reported to the game. They cover finding devices, discoverability,
 * connecting with a variant code, messages as text or bytes with a size, game start and restart
 * data, and a peer leaving.
 */
package com.jalnoza.dots.interfaces;

public interface IBluetoothManager {
    void  foundDevice(String name);
    void  discoverable (boolean disc);
    void  readMessage (String temp);
    void  message (byte[] msg , int size );
    void  variant ( int variant );
    void  peerLeft ();
    void  item ( int dataCode );
    void  inGame ( String mod );
    void  playerData ( String dataTurn );
    void connect( int variant  );
    void  discoveryFinished();
    void  start(String dataGameOffline);
    void  restart( String dataGameOffline );
    void  response( int num );
}
