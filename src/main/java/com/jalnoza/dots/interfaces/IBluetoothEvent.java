/*
 * Offers Bluetooth game events as empty methods in an abstract class, so a subclass overrides only
 * the ones it handles.
 */
package com.jalnoza.dots.interfaces;

public abstract class IBluetoothEvent {
    public  void  foundDevice(String name){}
    public  void  discoverable (boolean disc){}
    public  void  readMessage (String temp){}
    /**
     * Unlike IBluetoothManager, message here gets no size and inGame takes an int, not a String,
     * so an adapter between the two has to convert.
     */
    public  void  message (byte[] msg ){}
    public  void  variant ( int variant ){}
    public  void  peerLeft (){}
    public  void  item ( int dataCode ){}
    public  void  inGame ( int mod  ){}
    public  void  playerData ( String dataTurn ){}
    public   void connect( int variant  ){}
    public   void  discoveryFinished(){}
    public   void  start(String dataGameOffline){}
    public   void  restart( String dataGameOffline ){}
    public   void  response( int num ){}
}
