/*
 * Holds a fort: the board points that surround it, the count of those points and the owning
 * player's number. The full constructor sets all three through the setters and turns debug on,
 * while the empty one leaves every field at its default.
 */
package com.jalnoza.dots.objects;

public class TFortress {

    private TGamePoint[] ring; // список точек, окружающих форт
    /**
     * Supplied by the caller; nothing here checks it against ring.length.
     */
    private int ring_Depth; // кол-во точек в списке
    private int player; // владелец форта

    public boolean debug; // флаг отладки

    public TFortress(TGamePoint[] ring, int ring_Depth, int player){
        setRing(ring);
        setRing_Depth(ring_Depth);
        setPlayer(player);
        debug = true;
    }

    public TFortress() {

    }

    public TGamePoint[] getRing() {
        return ring;
    }

    public void setRing(TGamePoint[] ring) {
        this.ring = ring;
    }

    public int getRing_Depth() {
        return ring_Depth;
    }

    public void setRing_Depth(int ring_Depth) {
        this.ring_Depth = ring_Depth;
    }

    public int getPlayer() {
        return player;
    }

    public void setPlayer(int player) {
        this.player = player;
    }
}
