/*
 * Holds one leaderboard row: name, rank, score and tag are set once in the constructor and only
 * read afterwards, since there are no setters.
 */
package com.jalnoza.dots.objects;

/**
 * Класс игрока таблицы лидеров
 *
 */
public class LeaderboardPlayer {
    private String name;
    private long rank, score;
    private String tag;
    /**
     * Set from a_my at construction and reported by isMine.
     */
    private boolean my;

    public LeaderboardPlayer(String a_name, long a_rank, long a_score, String a_tag, boolean a_my){
        this.name = a_name;
        this.rank = a_rank;
        this.score = a_score;
        this.tag = a_tag;
        this.my = a_my;
    }
    public String getName(){
        return name;
    }

    public long getRank(){
        return rank;
    }

    public long getScore(){
        return score;
    }

    public String getTag(){
        return tag;
    }

    public boolean isMine(){
        return my;
    }
}
