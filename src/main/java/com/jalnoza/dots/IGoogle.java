/*
 * Declares the contract for a Google games backend: sign-in, leaderboards, achievements and
 * scores, plus multiplayer quick games, invitations, mode, player count, leaving and messaging.
 * Void queries such as getScore return nothing to the caller directly.
 */
package com.jalnoza.dots;

public interface IGoogle {

    public void signIn();

    public void signOut();

    public boolean isSignedIn();

    public void showLeaderboards();

    public void showAchievements();

    public void submitScore(String id, long score);

    public void unlockAchievement(String id);

    public void quickGame();

    public void invitePlayers();

    public void showInvitations();

    public void acceptInvitation();

    public void setMode(int mode);

    public void getScore(String id);

    public int getCountPlayers();

    public void leaveGame();

    public void sendGoogleMessage(String message);
}
