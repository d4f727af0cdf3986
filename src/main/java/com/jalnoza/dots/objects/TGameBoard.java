/*
 * Tracks the board's x and y, its size and two cell values: cell keeps the constructor value, and
 * cell1 is the one that zoom steps change. The no-argument inc and dec scale cell1 by 2% and shift
 * x and y, and the float versions scale cell1 only. Every step moves koeff up or down by one.
 */
package com.jalnoza.dots.objects;

/**
 * Класс игрового поля
 *
 */
public class TGameBoard {
    private float x, y, size, cell, cell1;
    public int koeff;

    public TGameBoard(float x, float y, float size, float cell){
        this.x = x;
        this.y = y;
        this.size = size;
        this.cell = cell;
        this.cell1 = cell;
        koeff = 0;
    }

    /**
     * Grows cell1 first, then moves x and y by half of size*cell1*0.02 using the new cell1; e.g.
     * size 20 and cell1 10 give cell1 10.2 and x lower by 2.04.
     */
    public void inc(){
        this.setCell1(this.getCell1()+this.getCell1()* 0.02f);
        this.setX(this.getX()-(this.getSize()*this.getCell1()* 0.02f)/2);
        this.setY(this.getY()-(this.getSize()*this.getCell1()* 0.02f)/2);
        koeff++;
    }

    public void dec(){
        this.setCell1(this.getCell1()-this.getCell1()* 0.02f);
        this.setX(this.getX()+(this.getSize()*this.getCell1()* 0.02f)/2);
        this.setY(this.getY()+(this.getSize()*this.getCell1()* 0.02f)/2);
        koeff--;
    }

    /**
     * The parameter shadows the field, so this.koeff is the step counter; x and y are not moved.
     */
    public void inc(float koeff){
        this.setCell1(this.getCell1()+this.getCell1()* koeff);
        this.koeff++;
    }

    public void dec(float koeff){
        this.setCell1(this.getCell1()-this.getCell1()* koeff);
        this.koeff--;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getCell1() {
        return cell1;
    }

    public void setCell1(float cell1) {
        this.cell1 = cell1;
    }

    public float getCell() {
        return cell;
    }

    public void setCell(float cell) {
        this.cell = cell;
    }
}
