/*
 * Bridges the game's platform-neutral game-services interface to the Android PluginGameServices
 * object. Calls from the game go straight through to the plugin. The one exception is a snapshot
 * with a cover image, where a libGDX Pixmap is first turned into an Android Bitmap. Results come
 * back through an IPluginCallbacks instance built in the constructor. Every callback re-posts its
 * work with Gdx.app.postRunnable, so the IGameServicesManager is invoked on the libGDX application
 * loop, and leaderboard entries are copied there into the game's own LeaderboardPlayer type.
 */
package com.jalnoza.dots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnoza.dots.interfaces.IGameServicesManager;
import com.jalnoza.dots.interfaces.IGameServicesResolver;
import com.jalnoza.dots.objects.LeaderboardPlayer;
import com.jalnoza.dots.stoppers.GameServicesManagerSt;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.LeaderboardPlayerInfo;
import com.jalnoza.pl_game_services.PluginGameServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameServicesResolver implements IGameServicesResolver {

    /**
     * Each posted runnable reads this field when it runs, not when it is posted, so a manager set
     * later with setGameServicesManager also receives callbacks that were already queued. Until
     * then, callbacks go to the GameServicesManagerSt instance.
     */
    private IGameServicesManager pIGameServicesManager = new GameServicesManagerSt();

    /**
     * Created once in the constructor and used by every forwarding method below, including the
     * lifecycle ones.
     */
    private final PluginGameServices mPluginGameServices;

    public GameServicesResolver(Activity activity, RelativeLayout viewRL) {

        // The callback object built here is the only path by which plugin results reach the game.
        mPluginGameServices = new PluginGameServices(activity, false, false, new IPluginCallbacks() {

            @Override
            public void signedIn() {
                // Posting defers the manager call to the next pass of the libGDX application loop
                // instead of running it on the calling thread; every callback below repeats this
                // pattern.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedIn();
                    }
                });
            }

            @Override
            public void signedOut() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedOut();
                    }
                });
            }

            @Override
            public void onPlayGamesPlayerId(final String playGamesPlayerId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onPlayGamesPlayerId(playGamesPlayerId);
                    }
                });
            }

            @Override
            public void onLeaderboardScore(final String leaderboardId, final long score) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onLeaderboardScore(leaderboardId, score);
                    }
                });
            }

            @Override
            public void receivedCenteredPlayersInfo(final String leaderboardId, final List<LeaderboardPlayerInfo> players) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The conversion runs inside the runnable, so the plugin's list is read
                        // after this callback has returned. Entry order is kept, and an empty list
                        // yields an empty list.
                        List<LeaderboardPlayer> leaderboardPlayers = new ArrayList<LeaderboardPlayer>();
                        for (LeaderboardPlayerInfo player : players) {
                            leaderboardPlayers.add(new LeaderboardPlayer(player.getName(), player.getRank(), player.getScore(), player.getTag(), player.isMy()));
                        }
                        pIGameServicesManager.receivedCenteredPlayersInfo(leaderboardId, leaderboardPlayers);
                    }
                });
            }

            @Override
            public void receivedTopPlayersInfo(final String leaderboardId, final List<LeaderboardPlayerInfo> players) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Same field-by-field copy as for centered scores, but the result is
                        // reported through receivedTopPlayersInfo.
                        List<LeaderboardPlayer> leaderboardPlayers = new ArrayList<LeaderboardPlayer>();
                        for (LeaderboardPlayerInfo player : players) {
                            leaderboardPlayers.add(new LeaderboardPlayer(player.getName(), player.getRank(), player.getScore(), player.getTag(), player.isMy()));
                        }
                        pIGameServicesManager.receivedTopPlayersInfo(leaderboardId, leaderboardPlayers);
                    }
                });
            }

            @Override
            public void onFailureLoadPlayerCenteredScores(final String leaderboardId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadPlayerCenteredScores(leaderboardId);
                    }
                });
            }

            @Override
            public void onFailureLoadTopScores(final String leaderboardId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadTopScores(leaderboardId);
                    }
                });
            }

            @Override
            public void onSuccessSubmitScoreForInc(final String leaderboardId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onSuccessSubmitScoreForInc(leaderboardId);
                    }
                });
            }

            @Override
            public void onFailureSubmitScoreForInc(final String leaderboardId, final String tagIncLeaderboardScore) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureSubmitScoreForInc(leaderboardId, tagIncLeaderboardScore);
                    }
                });
            }

            @Override
            public void onLoadedSnapshot(final String fileName, final byte[] snapshotData) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The byte array is handed to the manager as received, without a copy.
                        pIGameServicesManager.onLoadedSnapshot(fileName, snapshotData);
                    }
                });
            }

            @Override
            public void createNewSnapshot() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.createNewSnapshot();
                    }
                });
            }

            @Override
            public void callbackStatusCode(final int statusCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.callbackStatusCode(statusCode);
                    }
                });
            }

        });

    }

    @Override
    public void setGameServicesManager(IGameServicesManager pIGameServicesManager) {
        // There is no null check: a null manager makes the next posted callback throw a
        // NullPointerException on the application loop.
        this.pIGameServicesManager = pIGameServicesManager;
    }

    /**
     * The five lifecycle methods from here to onDestroy forward the matching activity events to
     * the plugin and do nothing else.
     */
    @Override
    public void onPause() {
        mPluginGameServices.onPause();
    }

    @Override
    public void onResume() {
        mPluginGameServices.onResume();
    }

    @Override
    public void onStart() {
        mPluginGameServices.onStart();
    }

    @Override
    public void onStop() {
        mPluginGameServices.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginGameServices.onDestroy();
    }

    @Override
    public void onActivityResult(Object... args) {
        // args must hold two Integers and then an Intent, in the order the plugin's
        // onActivityResult takes them. Fewer than three elements throw
        // ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
        mPluginGameServices.onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]);
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        return mPluginGameServices.isGooglePlayServicesAvailable();
    }

    @Override
    public void signIn() {
        // No outcome is returned here; sign-in state reaches the game through the signedIn and
        // signedOut callbacks above.
        mPluginGameServices.signIn();
    }

    @Override
    public void signOut() {
        mPluginGameServices.signOut();
    }

    @Override
    public void checkAuthenticated() {
        mPluginGameServices.checkAuthenticated();
    }

    @Override
    public void showAchievements() {
        mPluginGameServices.showAchievements();
    }

    @Override
    public void unlockAchievement(final String achievementId) {
        mPluginGameServices.unlockAchievement(achievementId);
    }

    @Override
    public void showAllLeaderboards() {
        mPluginGameServices.showAllLeaderboards();
    }

    @Override
    public void showLeaderboardDaily(final String leaderboardId) {
        mPluginGameServices.showLeaderboardDaily(leaderboardId);
    }

    @Override
    public void showLeaderboardWeekly(final String leaderboardId) {
        mPluginGameServices.showLeaderboardWeekly(leaderboardId);
    }

    @Override
    public void showLeaderboardAllTime(final String leaderboardId) {
        mPluginGameServices.showLeaderboardAllTime(leaderboardId);
    }

    @Override
    public void submitScore(final String leaderboardId, final long score) {
        // The overload below adds a tag string that goes to the plugin together with the score.
        mPluginGameServices.submitScore(leaderboardId, score);
    }

    @Override
    public void submitScore(final String leaderboardId, final long score, final String tag) {
        mPluginGameServices.submitScore(leaderboardId, score, tag);
    }

    @Override
    public void getLeaderboardScoreDaily(String leaderboardId) {
        // Returns nothing; a fetched score can reach the game only through the plugin callbacks,
        // such as onLeaderboardScore.
        mPluginGameServices.getLeaderboardScoreDaily(leaderboardId);
    }

    @Override
    public void getLeaderboardScoreWeekly(String leaderboardId) {
        mPluginGameServices.getLeaderboardScoreWeekly(leaderboardId);
    }

    @Override
    public void getLeaderboardScoreAllTime(String leaderboardId) {
        mPluginGameServices.getLeaderboardScoreAllTime(leaderboardId);
    }

    @Override
    public void incLeaderboardScoreDaily(final String leaderboardId) {
        // Each time span has two increment variants. The tagged ones forward the tag as well, and
        // their outcomes can reach the game through onSuccessSubmitScoreForInc or
        // onFailureSubmitScoreForInc, the latter carrying a tag.
        mPluginGameServices.incLeaderboardScoreDaily(leaderboardId);
    }

    @Override
    public void incLeaderboardScoreWeekly(final String leaderboardId) {
        mPluginGameServices.incLeaderboardScoreWeekly(leaderboardId);
    }

    @Override
    public void incLeaderboardScoreAllTime(final String leaderboardId) {
        mPluginGameServices.incLeaderboardScoreAllTime(leaderboardId);
    }

    @Override
    public void incLeaderboardScoreDaily(final String leaderboardId, final String tagIncLeaderboardScore) {
        mPluginGameServices.incLeaderboardScoreDaily(leaderboardId, tagIncLeaderboardScore);
    }

    @Override
    public void incLeaderboardScoreWeekly(final String leaderboardId, final String tagIncLeaderboardScore) {
        mPluginGameServices.incLeaderboardScoreWeekly(leaderboardId, tagIncLeaderboardScore);
    }

    @Override
    public void incLeaderboardScoreAllTime(final String leaderboardId, final String tagIncLeaderboardScore) {
        mPluginGameServices.incLeaderboardScoreAllTime(leaderboardId, tagIncLeaderboardScore);
    }

    @Override
    public void loadPlayerCenteredScoresDaily(final String leaderboardId, final int maxResults) {
        // maxResults is passed unchanged. Entries can come back through
        // receivedCenteredPlayersInfo, and failures through onFailureLoadPlayerCenteredScores.
        mPluginGameServices.loadPlayerCenteredScoresDaily(leaderboardId, maxResults);
    }

    @Override
    public void loadPlayerCenteredScoresWeekly(final String leaderboardId, final int maxResults) {
        mPluginGameServices.loadPlayerCenteredScoresWeekly(leaderboardId, maxResults);
    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults) {
        mPluginGameServices.loadPlayerCenteredScoresAllTime(leaderboardId, maxResults);
    }

    @Override
    public void loadTopScoresDaily(final String leaderboardId, final int maxResults) {
        // Top-score loads report through receivedTopPlayersInfo or onFailureLoadTopScores instead
        // of the centered-score callbacks.
        mPluginGameServices.loadTopScoresDaily(leaderboardId, maxResults);
    }

    @Override
    public void loadTopScoresWeekly(final String leaderboardId, final int maxResults) {
        mPluginGameServices.loadTopScoresWeekly(leaderboardId, maxResults);
    }

    @Override
    public void loadTopScoresAllTime(final String leaderboardId, final int maxResults) {
        mPluginGameServices.loadTopScoresAllTime(leaderboardId, maxResults);
    }

    @Override
    public void saveSnapshot(final String snapshotName, final String title, final long playedTimeMs, final byte[] data) {
        // Saves a snapshot without a cover image; the data bytes go to the plugin as given.
        mPluginGameServices.saveSnapshot(snapshotName, title, playedTimeMs, data);
    }

    @Override
    public void saveSnapshot(final String snapshotName, final Pixmap pixmap, final String title, final long playedTimeMs, final byte[] data) {
        // pixmapToBitmap disposes the pixmap, so the caller must not use it after this call. If
        // the PNG bytes cannot be decoded, the bitmap handed on is null.
        Bitmap bitmap = pixmapToBitmap(pixmap);
        mPluginGameServices.saveSnapshot(snapshotName, bitmap, title, playedTimeMs, data);
    }

    @Override
    public void loadSnapshot(final String fileName) {
        // A loaded snapshot can reach the game through onLoadedSnapshot together with its file
        // name.
        mPluginGameServices.loadSnapshot(fileName);
    }

    @Override
    public void showSnapshots(final String title, final boolean allowAddButton, final boolean allowDelete, final int maxNumberOfSnapshotsToShow) {
        mPluginGameServices.showSnapshots(title, allowAddButton, allowDelete, maxNumberOfSnapshotsToShow);
    }

    /**
     * Compresses the bitmap to PNG and builds a Pixmap from it, or returns null when compression
     * fails. The capacity is only an initial hint, since ByteArrayOutputStream grows on its own. For
     * a 100x50 bitmap it is 10000.
     */
    public Pixmap bitmapToPixmap(Bitmap bitmap) {
        Pixmap pixmap = null;
        // The loop ends after its first pass: a successful compress makes pixmap non-null, and a
        // failed one breaks out.
        for (int sizeOfStream = bitmap.getWidth() * bitmap.getHeight() * 2; pixmap == null; sizeOfStream = sizeOfStream * 3 / 2) {
            ByteArrayOutputStream allowSize = new ByteArrayOutputStream(sizeOfStream);
            // The quality argument is ignored for PNG, which is lossless, so every pixel is kept.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, allowSize)) {
                final byte[] pixelData = allowSize.toByteArray();
                // This Pixmap constructor decodes encoded image bytes (here PNG), not raw pixel
                // values.
                pixmap = new Pixmap(pixelData, 0, pixelData.length);
            } else break;
        }
        return pixmap;
    }

    public Bitmap pixmapToBitmap(Pixmap pixmap) {
        // Sets the encoder's initial buffer size at 1.5 bytes per pixel, truncated by the cast: a
        // 100x50 pixmap gives 7500.
        PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
        // Writes rows in the pixmap's own top-first order, which matches Bitmap's layout; with the
        // encoder's default flip the image would come out upside down.
        writer.setFlipY(false);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            writer.write(output, pixmap);
        } catch (IOException e) {
            // On failure, the stack trace is printed and whatever bytes were written are still
            // decoded below, which can make the result null.
            e.printStackTrace();
        } finally {
            // Disposes the caller's pixmap as well as the encoder. Closing a ByteArrayOutputStream
            // has no effect, so toByteArray still works afterwards.
            StreamUtils.closeQuietly(output);
            writer.dispose();
            pixmap.dispose();
        }
        final byte[] pixelData = output.toByteArray();
        // BitmapFactory returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(pixelData, 0, pixelData.length);
    }
}
