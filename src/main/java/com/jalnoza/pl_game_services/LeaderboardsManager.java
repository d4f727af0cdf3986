/*
 * Wraps the Play Games leaderboards client for a plugin. It opens leaderboard screens, submits
 * scores, reads the signed-in player's score and loads top or player-centred score lists. Results
 * go to the IPluginCallbacks object, and logging goes through Utils. Each operation gets a client
 * from the stored Activity and attaches success and failure listeners to the returned task, so
 * results arrive later on those callbacks rather than as return values. Score reads and increments
 * start two lookups, a cached one and a forced reload, and feed both into one IScoreListener that
 * waits for the second result and keeps the larger value; increments then add one to it and submit
 * it.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-request state itself; each read or increment keeps its counters inside the listener
 * it creates, so overlapping requests do not share counters.
 */
public class LeaderboardsManager {
    /**
     * Context for every PlayGames.getLeaderboardsClient call and the activity that launches the
     * leaderboard screens.
     */
    private Activity mActivity;
    /**
     * Receives every result and failure reported back to the plugin side: player lists, combined
     * scores and increment outcomes.
     */
    private IPluginCallbacks pIPlugin;
    /**
     * Used for logging on nearly every step and for the toast shown when no activity can open a
     * leaderboard screen.
     */
    private Utils utils;
    /**
     * Only read through getPlayerId, which identifies the signed-in player's entry in loaded score
     * lists.
     */
    private SignInManager mSignInManager;

    /**
     * Request code passed to startActivityForResult for both leaderboard screens; onActivityResult
     * in this class has an empty body, so the result of those screens is not acted on here.
     */
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Stores the collaborators only; no client is created and no request is made until one of the
     * methods below is called.
     */
    public LeaderboardsManager(Activity pActivity, IPluginCallbacks pPlugin, SignInManager signInManager, Utils utils) {
        mActivity = pActivity;
        pIPlugin = pPlugin;
        this.mSignInManager = signInManager;
        this.utils = utils;
    }

    /**
     * The lifecycle hooks from onStart through onDestroy have empty bodies, so calling them in any
     * order has no effect.
     */
    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * Empty body, so results returning under RC_LEADERBOARD_UI are not handled by this class.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Callback for the score lookups. Each lookup calls prepareScore with the raw score it found,
     * 0 when the player has no entry, or -1 when the task failed. The reload path skips the call
     * when it swallows an IllegalStateException.
     */
    public interface IScoreListener {
        void prepareScore(long score);
    }

    /**
     * Logs the id of each leaderboard. loadLeaderboardMetadata(true) asks for fresh rather than
     * cached data, and nothing is sent to the plugin, so the log is the only output.
     */
    public void getAllLeaderboards() {
        utils.printLog("getAllLeaderboards");

        // A new client is obtained on every call from mActivity, and the null check guards its
        // only use below.
        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadLeaderboardMetadata(true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardBuffer>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardBuffer> data) {
                            LeaderboardBuffer buffer = data.get();
                            for (Leaderboard lb : buffer) {
                                utils.printLog("ID: " + lb.getLeaderboardId());
                            }
                            // Released after the loop, because Play Games data buffers hold their
                            // data until release; entries must not be read after this line.
                            buffer.release();
                        }
                    });
        }
    }

    /**
     * The client returns an Intent for the built-in screen listing all leaderboards, which is then
     * started for a result under RC_LEADERBOARD_UI.
     */
    public void showAllLeaderboards() {
        utils.printLog("showAllLeaderboards");

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null) {
            leaderboardsClient
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                // An ActivityNotFoundException from starting the screen becomes a
                                // toast. A SecurityException from either the start or the toast is
                                // swallowed with no feedback.
                                try {
                                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        utils.showToast("Operation failed. Please try again.");
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }
                            } catch (SecurityException ignored) {
                            }
                        }
                    });
        }
    }

    /**
     * Same launch pattern as showAllLeaderboards, but for one leaderboard id and one time span.
     * timescale is one of the LeaderboardVariant TIME_SPAN constants supplied by the three public
     * wrappers below.
     */
    private void showLeaderboard(String idLeaderboard, int timescale) {
        utils.printLog("showLeaderboard");

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null) {
            leaderboardsClient
                    .getLeaderboardIntent(idLeaderboard, timescale)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                try {
                                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        utils.showToast("Operation failed. Please try again.");
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }
                            } catch (SecurityException ignored) {
                            }
                        }
                    });
        }
    }

    /**
     * Public entry points that only fix the time span (daily, weekly or all-time) before
     * delegating to showLeaderboard.
     */
    public void showLeaderboardDaily(String idLeaderboard) {
        utils.printLog("showLeaderboardDaily: " + idLeaderboard);
        showLeaderboard(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY);
    }

    public void showLeaderboardWeekly(String idLeaderboard) {
        utils.printLog("showLeaderboardWeekly: " + idLeaderboard);
        showLeaderboard(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY);
    }

    public void showLeaderboardAllTime(String idLeaderboard) {
        utils.printLog("showLeaderboardAllTime: " + idLeaderboard);
        showLeaderboard(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME);
    }

    /**
     * Fire-and-forget submission: no task listener is attached, so the plugin hears nothing about
     * success or failure.
     */
    public void submitScore(String idLeaderboard, long value) {
        utils.printLog("submitScore: " + idLeaderboard + " score: " + value);

        PlayGames.getLeaderboardsClient(mActivity).submitScore(idLeaderboard, value);
    }

    /**
     * Same as the two-argument form, with s passed to the client as the score tag stored alongside
     * the score.
     */
    public void submitScore(String idLeaderboard, long value, String s) {
        utils.printLog("submitScore: " + idLeaderboard + " score: " + value);

        PlayGames.getLeaderboardsClient(mActivity).submitScore(idLeaderboard, value, s);
    }

    /**
     * Submits and attaches listeners for the server response, but the outcome only reaches the
     * log, never the plugin.
     */
    private void submitScoreImmediate(String idLeaderboard, long value) {
        utils.printLog("submitScoreImmediate : " + idLeaderboard + " score: " + value);

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient
                    .submitScoreImmediate(idLeaderboard, value)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                            utils.printLog("+++onSuccessSubmitScoreImmediate : " + idLeaderboard);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureSubmitScoreImmediate: " + idLeaderboard + " :: " + e.getMessage());
                        }
                    });
    }

    /**
     * Public tagged form of the log-only immediate submit. s appears in the success log line but
     * not in the failure line.
     */
    public void submitScoreImmediate(String idLeaderboard, long value, String s) {
        utils.printLog("submitScoreImmediate : " + idLeaderboard + " score: " + value + " tag: " + s);

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient
                    .submitScoreImmediate(idLeaderboard, value, s)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                            utils.printLog("+++onSuccessSubmitScoreImmediate : " + idLeaderboard + " :: " + s);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureSubmitScoreImmediate: " + idLeaderboard + " :: " + e.getMessage());
                        }
                    });
    }

    /**
     * Immediate submit used by increments. Success calls onSuccessSubmitScoreForInc, and failure
     * calls onFailureSubmitScoreForInc with the exception message. When the client is null, this
     * overload reports nothing, while the tagged overload reports a failure.
     */
    private void submitScoreImmediateForInc(String idLeaderboard, long value) {
        utils.printLog("submitScoreImmediateForInc : " + idLeaderboard + " score: " + value);

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient
                    .submitScoreImmediate(idLeaderboard, value)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                            utils.printLog("+++onSuccessSubmitScoreImmediateForInc : " + idLeaderboard);
                            pIPlugin.onSuccessSubmitScoreForInc(idLeaderboard);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureSubmitScoreImmediateForInc: " + idLeaderboard + " :: " + e.getMessage());
                            pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, e.getMessage());
                        }
                    });
    }

    /**
     * Tagged counterpart, reachable from outside as well as from the increment listener. It
     * reports a null client as a failure, with a fixed message naming the method.
     */
    public void submitScoreImmediateForInc(String idLeaderboard, long value, String s) {
        utils.printLog("submitScoreImmediateForInc : " + idLeaderboard + " score: " + value + " tag: " + s);

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient
                    .submitScoreImmediate(idLeaderboard, value, s)
                    .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                        @Override
                        public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                            utils.printLog("+++onSuccessSubmitScoreImmediateForInc : " + idLeaderboard + " :: " + s);
                            pIPlugin.onSuccessSubmitScoreForInc(idLeaderboard);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureSubmitScoreImmediateForInc: " + idLeaderboard + " :: " + s + " :: " + e.getMessage());
                            pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, e.getMessage());
                        }
                    });
        else
            pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, "LeaderboardsClient = null in submitScoreImmediateForInc()");
    }

    /**
     * Reads the signed-in player's score for one time span from the public collection without
     * forcing a reload, so the value may come from cached data.
     */
    private void getLeaderboardScoreLocal(String idLeaderboard, int timescale, IScoreListener scoreListener) {
        utils.printLog("getLeaderboardScoreLocal: " + idLeaderboard);

        // If the client is null, the listener is not called; instead onFailureSubmitScoreForInc
        // receives a message naming this method, even when the lookup came from a plain score
        // read.
        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient.loadCurrentPlayerLeaderboardScore(idLeaderboard, timescale, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                            utils.printLog("+++onSuccessGetLeaderboardScoreLocal: " + idLeaderboard);
                            long score = 0;
                            // get() yields null when the player has no score in this span; score
                            // then stays 0, so a missing entry counts as a score of zero.
                            if (leaderboardScoreAnnotatedData.get() != null) {
                                utils.printLog("rank local: " + leaderboardScoreAnnotatedData.get().getDisplayRank());
                                score = leaderboardScoreAnnotatedData.get().getRawScore();
                            }
                            if (scoreListener != null)
                                scoreListener.prepareScore(score);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureGetLeaderboardScoreLocal: " + idLeaderboard + " :: " + e.getMessage());
                            // A failed task is signalled as -1, which the combining listeners
                            // treat as "no value" because any real score is at least 0 and wins
                            // the max.
                            if (scoreListener != null)
                                scoreListener.prepareScore(-1);
                        }
                    });
        else
            pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, "LeaderboardsClient = null in getLeaderboardScoreLocal()");
    }

    /**
     * Forces a server reload by loading player-centred scores with maxResults 1 and forceReload
     * true. It then scans the returned window for the entry whose holder id equals SignInManager's
     * player id.
     */
    private void getLeaderboardScoreForceReload(String idLeaderboard, int timescale, IScoreListener scoreListener) {
        utils.printLog("getLeaderboardScoreForceReload: " + idLeaderboard);

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null)
            leaderboardsClient
                    .loadPlayerCenteredScores(idLeaderboard,
                            timescale,
                            LeaderboardVariant.COLLECTION_PUBLIC,
                            1,
                            true)
                    .addOnSuccessListener(
                            new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                                @Override
                                public void onSuccess(
                                        AnnotatedData<LeaderboardsClient.LeaderboardScores>
                                                leaderboardScoresAnnotatedData) {
                                    utils.printLog("+++onSuccessGetLeaderboardScoreForceReload: " + idLeaderboard);

                                    LeaderboardsClient.LeaderboardScores leaderboardScores =
                                            leaderboardScoresAnnotatedData.get();

                                    // Stays 0 when no entry in the returned window matches the
                                    // signed-in player, for example when the player has no score
                                    // in this span.
                                    long score = 0;
                                    // An IllegalStateException anywhere in the scan or release is
                                    // swallowed. In that case prepareScore is not called, so the
                                    // listener receives only the cached lookup's result.
                                    try {
                                        for (LeaderboardScore ls : leaderboardScores.getScores()) {
                                            if (ls.getScoreHolder().getPlayerId().equals(mSignInManager.getPlayerId())) {
                                                utils.printLog("rank force reload: " + ls.getDisplayRank());
                                                score = ls.getRawScore();
                                            }
                                        }
                                        // Released after the scan and before notifying the
                                        // listener, since only the copied raw value in score is
                                        // needed from here on.
                                        leaderboardScoresAnnotatedData.get().release();

                                        if (scoreListener != null)
                                            scoreListener.prepareScore(score);
                                    } catch (IllegalStateException ignored) {
                                    }
                                }
                            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("---onFailureGetLeaderboardScoreForceReload: " + idLeaderboard + " :: " + e.getMessage());
                            if (scoreListener != null)
                                scoreListener.prepareScore(-1);
                        }
                    });
        else
            pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, "LeaderboardsClient = null in getLeaderboardScoreForceReload()");

    }

    /**
     * Builds the combining listener for plain score reads. The counter and the two result slots
     * are arrays so the anonymous class can update them while the captured references stay final.
     */
    private IScoreListener setGetScoreListener(String idLeaderboard) {
        utils.printLog("setGetScoreListener");
        final int[] count = {0};
        final long[] saveScore = {-1, -1};
        return new IScoreListener() {
            @Override
            public void prepareScore(long score) {
                utils.printLog("prepareScore score: " + score + " count: " + count[0]);
                // Each call stores into the next slot: the first result goes to slot 0 and the
                // second to slot 1, whichever lookup finishes first.
                saveScore[count[0]++] = score;
                // Only after the second result is the larger value reported. Example: cached 40
                // and reload 42 sends 42; reload failing with -1 and cached 40 sends 40; both
                // failing sends -1.
                if (count[0] > 1) {
                    long resultScore = Math.max(saveScore[0], saveScore[1]);
                    utils.printLog("===resultScore: " + resultScore);
                    pIPlugin.onLeaderboardScore(idLeaderboard, resultScore);
                }
            }
        };
    }

    /**
     * Combining listener for increments, with the same two-slot scheme as setGetScoreListener. s
     * is the score tag, or null for untagged submits.
     */
    private IScoreListener setIncScoreListener(String idLeaderboard, String s) {
        utils.printLog("setIncScoreListener");
        final long[] saveScore = {-1, -1};
        final int[] count = {0};
        return new IScoreListener() {
            @Override
            public void prepareScore(long score) {
                utils.printLog("prepareScore score: " + score + " count: " + count[0]);
                saveScore[count[0]++] = score;
                if (count[0] > 1) {
                    long resultScore = Math.max(saveScore[0], saveScore[1]);
                    utils.printLog("===resultScore: " + resultScore);
                    // A negative maximum means both lookups failed, so a failure is reported
                    // instead of submitting. Example: results 41 and 42 give 42, which becomes 43
                    // and is submitted.
                    if (resultScore >= 0) {
                        resultScore++;
                        if (s != null) {
                            // The new value is sent twice. The immediate submit reports its
                            // outcome to the plugin, and the plain submit has no listener.
                            submitScoreImmediateForInc(idLeaderboard, resultScore, s);
                            submitScore(idLeaderboard, resultScore, s);
                        } else {
                            submitScoreImmediateForInc(idLeaderboard, resultScore);
                            submitScore(idLeaderboard, resultScore);
                        }
                    } else
                        pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, "onFailureGetLeaderboardScore");
                }
            }
        };
    }

    /**
     * Single-result variant of the increment listener: it acts on the first score it receives,
     * with no waiting or max. A score of 5 becomes 6 and is submitted immediately, and -1 is
     * reported as a failure.
     */
    private IScoreListener setIncScoreListenerSave(String idLeaderboard, String s) {
        utils.printLog("setIncScoreListener");

        return new IScoreListener() {
            @Override
            public void prepareScore(long score) {
                utils.printLog("prepareScore: " + score);

                if (score >= 0) {
                    score++;
                    if (s != null)
                        submitScoreImmediateForInc(idLeaderboard, score, s);
                    else
                        submitScoreImmediateForInc(idLeaderboard, score);
                } else
                    pIPlugin.onFailureSubmitScoreForInc(idLeaderboard, "onFailureGetLeaderboardScoreForceReload");
            }
        };
    }

    /**
     * Each read creates a fresh combining listener and hands it to both lookups. Both are started
     * before either finishes, so results can arrive in either order; taking the max makes that
     * order irrelevant.
     */
    public void getLeaderboardScoreDaily(String idLeaderboard) {
        utils.printLog("getLeaderboardScoreDaily: " + idLeaderboard);
        IScoreListener scoreListenerUp = setGetScoreListener(idLeaderboard);

        // The cached lookup is started first, but its result may arrive after the reload's; the
        // listener does not depend on which one is first.
        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerUp);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerUp);
    }

    public void getLeaderboardScoreWeekly(String idLeaderboard) {
        utils.printLog("getLeaderboardScoreWeekly: " + idLeaderboard);
        IScoreListener scoreListenerUp = setGetScoreListener(idLeaderboard);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerUp);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerUp);
    }

    public void getLeaderboardScoreAllTime(String idLeaderboard) {
        utils.printLog("getLeaderboardScoreAllTime: " + idLeaderboard);
        IScoreListener scoreListenerUp = setGetScoreListener(idLeaderboard);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerUp);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerUp);
    }

    /**
     * Untagged increment: the listener adds one to the larger of the cached and reloaded scores
     * and submits it. A player with no entry in either lookup gets 0 + 1 = 1.
     */
    public void incLeaderboardScoreDaily(String idLeaderboard) {
        utils.printLog("incLeaderboardScoreDaily: " + idLeaderboard);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, null);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerInc);
    }

    public void incLeaderboardScoreWeekly(String idLeaderboard) {
        utils.printLog("incLeaderboardScoreWeekly: " + idLeaderboard);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, null);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerInc);
    }

    public void incLeaderboardScoreAllTime(String idLeaderboard) {
        utils.printLog("incLeaderboardScoreAllTime: " + idLeaderboard);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, null);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerInc);
    }

    /**
     * Tagged increments follow the same flow, but s is attached to both submits of the new value.
     */
    public void incLeaderboardScoreDaily(String idLeaderboard, String s) {
        utils.printLog("incLeaderboardScoreDaily: " + idLeaderboard + " scoreTag: " + s);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, s);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, scoreListenerInc);
    }

    public void incLeaderboardScoreWeekly(String idLeaderboard, String s) {
        utils.printLog("incLeaderboardScoreWeekly: " + idLeaderboard + " scoreTag: " + s);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, s);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, scoreListenerInc);
    }

    public void incLeaderboardScoreAllTime(String idLeaderboard, String s) {
        utils.printLog("incLeaderboardScoreAllTime: " + idLeaderboard + " scoreTag: " + s);
        IScoreListener scoreListenerInc = setIncScoreListener(idLeaderboard, s);

        getLeaderboardScoreLocal(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerInc);
        getLeaderboardScoreForceReload(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, scoreListenerInc);
    }

    /**
     * Loads up to maxResults public scores around the signed-in player, forcing a reload. It sends
     * them to the plugin as LeaderboardPlayerInfo entries in the order the client returns them.
     */
    private void loadPlayerCenteredScores(String idLeaderboard, int timescale, int maxResults) {
        utils.printLog("loadPlayerCenteredScores");
        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);

        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadPlayerCenteredScores(idLeaderboard,
                            timescale,
                            LeaderboardVariant.COLLECTION_PUBLIC,
                            maxResults,
                            true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                            utils.printLog("+++onSuccessLoadPlayerCenteredScores");

                            LeaderboardsClient.LeaderboardScores leaderboardScores = leaderboardScoresAnnotatedData.get();
                            // Created before the try so it is still delivered if an
                            // IllegalStateException stops the loop. Entries added up to that point
                            // are sent, and the buffer is not released in that case.
                            List<LeaderboardPlayerInfo> list_info = new ArrayList<>();
                            try {
                                for (LeaderboardScore ls : leaderboardScores.getScores()) {
                                    utils.printLog("getPlayerId: " + ls.getScoreHolder().getPlayerId());
                                    utils.printLog("getDisplayName: " + ls.getScoreHolder().getDisplayName());
                                    utils.printLog("getScoreHolderDisplayName: " + ls.getScoreHolderDisplayName());
                                    utils.printLog("getRank: " + ls.getRank());
                                    utils.printLog("getDisplayRank: " + ls.getDisplayRank());
                                    utils.printLog("getRawScore: " + ls.getRawScore());
                                    utils.printLog("getDisplayScore: " + ls.getDisplayScore());
                                    utils.printLog("getScoreTag: " + ls.getScoreTag());
                                    // Marks the signed-in player's row in the log; the same id
                                    // comparison produces the last LeaderboardPlayerInfo argument.
                                    if (ls.getScoreHolder().getPlayerId().equals(mSignInManager.getPlayerId()))
                                        utils.printLog("+++++++++++++++++++++++++++++++++++");
                                    utils.printLog("====================================");

                                    // Each entry copies the display name, rank, raw score and
                                    // score tag, plus whether this row belongs to the signed-in
                                    // player.
                                    list_info.add(new LeaderboardPlayerInfo(
                                            ls.getScoreHolder().getDisplayName(),
                                            ls.getRank(),
                                            ls.getRawScore(),
                                            ls.getScoreTag(),
                                            ls.getScoreHolder().getPlayerId().equals(mSignInManager.getPlayerId())));
                                }
                                leaderboardScoresAnnotatedData.get().release();
                            } catch (IllegalStateException ignored) {

                            }

                            // Called after the catch, so the plugin always gets a list on task
                            // success, possibly empty or partial.
                            pIPlugin.receivedCenteredPlayersInfo(idLeaderboard, list_info);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("+++onFailureLoadPlayerCenteredScores: " + e.getMessage());
                            // Only the leaderboard id is reported; the exception message stays in
                            // the log.
                            pIPlugin.onFailureLoadPlayerCenteredScores(idLeaderboard);
                        }
                    });
        } else
            pIPlugin.onFailureLoadPlayerCenteredScores(idLeaderboard);
    }

    /**
     * Same flow as loadPlayerCenteredScores, but for the top of the leaderboard. Lists go to
     * receivedTopPlayersInfo, and failures (including a null client) go to onFailureLoadTopScores.
     */
    private void loadTopScores(String idLeaderboard, int timescale, int maxResults) {
        utils.printLog("loadTopScores");

        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
        if (leaderboardsClient != null) {
            leaderboardsClient
                    .loadTopScores(idLeaderboard,
                            timescale,
                            LeaderboardVariant.COLLECTION_PUBLIC,
                            maxResults,
                            true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                            utils.printLog("+++onSuccessLoadTopScores");

                            LeaderboardsClient.LeaderboardScores leaderboardScores = leaderboardScoresAnnotatedData.get();
                            List<LeaderboardPlayerInfo> list_info = new ArrayList<>();
                            try {
                                for (LeaderboardScore ls : leaderboardScores.getScores()) {
                                    utils.printLog("getPlayerId: " + ls.getScoreHolder().getPlayerId());
                                    utils.printLog("getDisplayName: " + ls.getScoreHolder().getDisplayName());
                                    utils.printLog("getScoreHolderDisplayName: " + ls.getScoreHolderDisplayName());
                                    utils.printLog("getRank: " + ls.getRank());
                                    utils.printLog("getDisplayRank: " + ls.getDisplayRank());
                                    utils.printLog("getRawScore: " + ls.getRawScore());
                                    utils.printLog("getDisplayScore: " + ls.getDisplayScore());
                                    utils.printLog("getScoreTag: " + ls.getScoreTag());
                                    if (ls.getScoreHolder().getPlayerId().equals(mSignInManager.getPlayerId()))
                                        utils.printLog("+++++++++++++++++++++++++++++++++++");
                                    utils.printLog("====================================");

                                    list_info.add(new LeaderboardPlayerInfo(
                                            ls.getScoreHolder().getDisplayName(),
                                            ls.getRank(),
                                            ls.getRawScore(),
                                            ls.getScoreTag(),
                                            ls.getScoreHolder().getPlayerId().equals(mSignInManager.getPlayerId())));
                                }
                                leaderboardScoresAnnotatedData.get().release();
                            } catch (IllegalStateException ignored) {

                            }

                            // As with the centred list, this runs after the catch, so a partial
                            // list is still delivered when the loop is cut short.
                            pIPlugin.receivedTopPlayersInfo(idLeaderboard, list_info);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            utils.printLog("+++onFailureLoadTopScores: " + e.getMessage());
                            pIPlugin.onFailureLoadTopScores(idLeaderboard);
                        }
                    });
        } else
            pIPlugin.onFailureLoadTopScores(idLeaderboard);
    }

    /**
     * Public wrappers that fix the time span; maxResults is passed through unchanged to the
     * client.
     */
    public void loadPlayerCenteredScoresDaily(String idLeaderboard, int maxResults) {
        utils.printLog("loadPlayerCenteredScoresDaily: " + idLeaderboard);
        loadPlayerCenteredScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, maxResults);
    }

    public void loadPlayerCenteredScoresWeekly(String idLeaderboard, int maxResults) {
        utils.printLog("loadPlayerCenteredScoresWeekly: " + idLeaderboard);
        loadPlayerCenteredScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, maxResults);
    }

    public void loadPlayerCenteredScoresAllTime(String idLeaderboard, int maxResults) {
        utils.printLog("loadPlayerCenteredScoresAllTime: " + idLeaderboard);
        loadPlayerCenteredScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, maxResults);
    }

    /**
     * Top-score wrappers follow the same pattern as the player-centred ones above.
     */
    public void loadTopScoresDaily(String idLeaderboard, int maxResults) {
        utils.printLog("loadTopScoresDaily: " + idLeaderboard);
        loadTopScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_DAILY, maxResults);
    }

    public void loadTopScoresWeekly(String idLeaderboard, int maxResults) {
        utils.printLog("loadTopScoresWeekly: " + idLeaderboard);
        loadTopScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_WEEKLY, maxResults);
    }

    public void loadTopScoresAllTime(String idLeaderboard, int maxResults) {
        utils.printLog("loadTopScoresAllTime: " + idLeaderboard);
        loadTopScores(idLeaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, maxResults);
    }

}
