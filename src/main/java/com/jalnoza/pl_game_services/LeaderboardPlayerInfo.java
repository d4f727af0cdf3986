/*
 * Immutable value holder for one leaderboard entry: the constructor stores the name, rank, raw
 * score, score tag and own-row flag, and the getters return them unchanged, with rawScore read
 * back through getScore and scoreTag through getTag.
 */
package com.jalnoza.pl_game_services;

/**
 * One leaderboard row as the plugin reports it; isMy marks the signed-in player's own row.
 */
public class LeaderboardPlayerInfo {
    private final String name;
    private final long rank, score;
    private final String tag;
    private final boolean my;

    public LeaderboardPlayerInfo(String name, long rank, long rawScore, String scoreTag, boolean isMy) {
        this.name = name;
        this.rank = rank;
        this.score = rawScore;
        this.tag = scoreTag;
        this.my = isMy;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMy() {
        return my;
    }
}
