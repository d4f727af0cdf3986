package com.jalnoza.pl_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps GameHelper for sign-in, achievements, leaderboards and one real-time room at a time.
 * Events go to pIPlugin as numeric codes: 1 signed in, 2 start with own index, 3 to 5, 7 and 11
 * relayed peer payloads, 6 stopped or error, 8 invitation from the named player, 9 new game with
 * variant, 10 left or cancelled, 12 peer gone with its index.
 */
public class PluginOnline implements GameHelper.GameHelperListener,
									RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener, 
									OnInvitationReceivedListener  {
	static final String TAG = "pl_google";
	static final boolean ENABLE_DEBUG = false;
	public final static int CLIENT_GAMES = 1;
    public final static int CLIENT_PLUS = 2;
    public final static int CLIENT_ALL = 11;
    protected int mRequestedClients = 1;
    
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    static final int REQUEST_ACHIEVEMENTS = 10003;
    static final int REQUEST_LEADERBOARD = 10004;
    
 // at least 1 other player must be in the room for gameplay to start:
    private int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1, N_PLAYERS = 1, MODE = 1;

    private String mRoomId = null;
    private ArrayList<Participant> mParticipants = null;
    // My participant ID in the currently active game
    private String mMyId = null;
    // If non-null, this is the id of the invitation we received via the
    // invitation listener
    private String mIncomingInvitationId = null;
    private GameHelper mHelper;
    private int mIndex = 0, variant = 1;

    // Set to true when the waiting room is closed from code rather than by the user
    boolean mWaitRoomDismissedFromCode = false;

    public Activity mActivity;
    
    // Message buffer for sending messages
    private byte[] mMsgBuf;

    private String [] arrIds = null;
    private IPluginOnline pIPlugin;
    
    public PluginOnline(Activity activity, int minOpponents, int maxOpponents, IPluginOnline globalResolver) {
    	this.mActivity = activity;
    	this.pIPlugin = globalResolver;
    	this.MIN_OPPONENTS = minOpponents;
    	this.MAX_OPPONENTS = maxOpponents;
        // broadcastStart sends all 11 bytes. Only the first two are set, so the rest go out as
        // zeros.
        mMsgBuf = new byte[11];
    	// Create the client used to sign in.
    	if (mHelper == null) {
            mHelper = new GameHelper(activity, mRequestedClients);
            mHelper.enableDebugLog(ENABLE_DEBUG);
        }
    	
    	mHelper.setup(this);
    }

    public void onStart() {
        mHelper.onStart(mActivity);
    }

    public void onStop() {
    	// The room is left before mHelper.onStop(), while the helper's client is still in use.
    	leaveRoom();
    	pIPlugin.sendPluginMessage (6, "");
        mHelper.onStop();
    }

    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
    	// GameHelper sees every result first, so it can handle its own sign-in requests. The cases
    	// below only react to this class's request codes.
    	mHelper.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	case RC_SELECT_PLAYERS:
    		handleSelectPlayersResult(resultCode, data);
    		// A cancelled picker also reports 10, so the game can leave its waiting state.
    		if (resultCode == Activity.RESULT_CANCELED)
        		pIPlugin.sendPluginMessage (10, "");
    		break;
    	case RC_INVITATION_INBOX:
            // we got the result from the invitation inbox UI -- accept the chosen invitation
            handleInvitationInboxResult(resultCode, data);
            if (resultCode == Activity.RESULT_CANCELED)
        		pIPlugin.sendPluginMessage (10, "");
            break;
    	case RC_WAITING_ROOM:
            // we got the result from the "waiting room" UI.
            if (mWaitRoomDismissedFromCode) {
                // do nothing
            } else if (resultCode == Activity.RESULT_OK) {
                // ready to start playing
            	broadcastStart();
            	startGame(1);
            } else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                // player indicated that they want to leave the room
                leaveRoom();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Dialog was cancelled (user pressed back key, for instance). In our game,
                // this means leaving the room too.
                leaveRoom();
            }
            break;
    	}
    }
    
    
	  /* SIGN IN */
	  public boolean isPlayServicesInstalled() {
		  final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		  
		  if (status == ConnectionResult.SUCCESS) {
		    return true;
		  } else {
		    // The error dialog has to be built and shown on the UI thread. This method returns
		    // false without waiting for it.
		    mActivity.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
		        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, mActivity, 69);
		        dialog.show();
		      }
		    });
		    return false;
		  }
	  }
    
	  public void signIn() {
		  if (isPlayServicesInstalled()) {
			  mHelper.beginUserInitiatedSignIn();
		  }
	  }
	  
    public void signOut() {
        mHelper.signOut();
    }
    public boolean isSignedIn() {
    	return mHelper.isSignedIn();
    }
    
    public void quickGame() {
         startQuickGame(MIN_OPPONENTS, MAX_OPPONENTS);
    }
    public void quickGame(int min, int max) {
        startQuickGame(min, max);
   }

    public void invitePlayers() {
        // launch the player selection screen
        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mHelper.getApiClient(), MIN_OPPONENTS, MAX_OPPONENTS);
        mActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
   }
    
    
    public void showInvitations() {
        // launch an intent to show the user's invitations
        Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper.getApiClient());
        mActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
   }

    public void acceptInvitation() {
    	if (mIncomingInvitationId != null) {
            acceptInviteToRoom(mIncomingInvitationId);
    	}
    	
        // Cleared even when null, so a stored invitation is accepted at most once.
        mIncomingInvitationId = null;
   }
    
    
    public void setMode(int mode) {
    	MODE = mode;
    }
    
    public int getCountPlayers () {
    	return N_PLAYERS;
    }
    
    public void leaveGame() {
    	leaveRoom();
    }
    /**
     * Unlock an achievement.
     *
     * @param achievementId The achievement to unlock.
     */
    public void unlockAchievement(String achievementId) {
        if (mHelper.isSignedIn()) {
            Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
        }
    }

    /**
     * Show the screen with all the user's achievements.
     */
    public void showAchievements() {
	        if (mHelper.isSignedIn()) {
	    		mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
	        }
    }
    
    
    /**
     * Submit a leaderboard score.
     *
     * @param leaderboardId The leaderboard to submit the score to.
     * @param score The score to submit.
     */
    public void submitScore(String leaderboardId, long score) {
    	if (mHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderboardId, score);
    	}
    }
    
    public void showLeaderboards() {
        	if (mHelper.isSignedIn()) {
        		mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARD);
        	}
    }
    
    public void getScore(String id) {
    	if (mHelper.isSignedIn()) {
    		
    	} else {
        }
    }
    
    public void getTopScore(String id) {
    	if (mHelper.isSignedIn()) {   		
    		
    	} else {
        }
    }
    
    // Send a broadcast for starting a game
    void broadcastStart () {
    	// Wire format: byte 0 is a type tag and the bytes after it are the payload. 'C' means
    	// start.
    	mMsgBuf[0] = 'C';
    	mMsgBuf[1] = 0;
    	            // Needs mParticipants from an earlier room callback. Our own entry and peers
    	            // not in STATUS_JOINED are skipped.
    	            for (Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId))
                    continue;
                
                if (p.getStatus() == Participant.STATUS_JOINED) {
                	Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,  mRoomId, p.getParticipantId());
                }
            }
    }
    
    public void sendMessage(String buf) {
         	
            for (Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId))
                    continue;
                
                if (p.getStatus() == Participant.STATUS_JOINED) {
                	// buf must already begin with its type tag character. getBytes and the
                	// receiver's new String both use the platform default charset.
                	Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, buf.getBytes(), mRoomId, p.getParticipantId());
                }
            }
    }
    
    /*
	 * Receiving a message
     */
	@Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		byte [] buf = rtm.getMessageData();
		// An empty message is dropped. A one-byte message gives an empty payload.
		if (buf == null || buf.length == 0)
			return;
		
		String d = new String(buf, 1, buf.length-1);
		if (buf[0] == 'G') {
        	pIPlugin.sendPluginMessage(5, d);
        } else if (buf[0] == 'C') { //client
        	// Closed from code, so the RC_WAITING_ROOM result is ignored. This side starts as the
        	// receiver of 'C'.
        	dismissWaitingRoom();
        	startGame(2);
        } else if (buf[0] == 'I') { //Move
        	pIPlugin.sendPluginMessage(3, d);
        } else if (buf[0] == 'S') { //objects on field
        	pIPlugin.sendPluginMessage(4, d);
        } else if (buf[0] == 'N') { //next round
        	pIPlugin.sendPluginMessage(7, d);
        } else if (buf[0] == 'Q') { //pause
        	
        } else if (buf[0] == 'R') { //resume
        	pIPlugin.sendPluginMessage(11, d);
        }
    }
    

    
    public void showToast (final String message, final boolean isLong) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Accept the given invitation.
     *
     * @param invitationId The ID of the Invitation which the player wants to accept.
     */
    void acceptInviteToRoom(String invitationId) {
    	//New Game
    	pIPlugin.sendPluginMessage (9, "" + variant);
    	
        // accept the invitation
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invitationId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
    }

    /**
     * Start a quick game, which is a game in which you are invited to a room with some random opponents
     *
     * @param minOpponents Minimum number of opponent you want to invite
     * @param maxOpponents Maximum number of opponent you can invite
     */
    void startQuickGame(int minOpponents, int maxOpponents) {
        // auto-match criteria for the requested number of random opponents.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minOpponents, maxOpponents, 0);
        
        // build the room config:
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // MODE becomes the room variant. Invitees read it in onInvitationReceived.
        rtmConfigBuilder.setVariant(MODE);
        
        // create room:
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());

    }

    // Handle the result of the "Select players UI" we launched when the user clicked the
    // "Invite friends" button. We react by creating a room with those players.
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        // get automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        // Auto-match is added only when the picker asked for at least one auto-matched player.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        }

        // create the room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setVariant(MODE);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
    }

    // Handle the result of the invitation inbox UI, where the player can pick an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) { // canceled
            return;
        }

        // The invitation comes back as a parcelable extra of the result intent.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
        variant = inv.getVariant();
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Leave the room.
    void leaveRoom() {
    	// leave() later brings onLeftRoom, which reports 10. With no room, 10 is reported at once
    	// instead. Either way the game gets one 10.
    	if (mRoomId != null) {
    		Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), this, mRoomId);
            mRoomId = null;
            
    	} else {
    		pIPlugin.sendPluginMessage (10, "");
    	}
    }

    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mHelper.getApiClient(), room, MIN_PLAYERS);
        // Reset before each showing, so only a later dismissWaitingRoom makes the result be
        // ignored.
        mWaitRoomDismissedFromCode = false;

        // show waiting room UI
        mActivity.startActivityForResult(i, RC_WAITING_ROOM);
    }

    // Dismiss the waiting room UI.
    void dismissWaitingRoom() {
    	mWaitRoomDismissedFromCode = true;
    	// Closes the activity that was started with request code RC_WAITING_ROOM.
    	mActivity.finishActivity(RC_WAITING_ROOM);
    }
    
    void updateRoom(Room room) {
        mParticipants = room.getParticipants();
        // The count includes this device's own participant.
        N_PLAYERS = mParticipants.size();
    }

    // Our index is our position among the sorted participant IDs.
    void startGame (int k) {
    	// The index is this player's position in the sorted arrIds. Every device sorts the same
    	// ids, so all agree on the indices. For example, sorted ids {a, b} give index 1 to the
    	// player holding id b. Needs arrIds from onConnectedToRoom. If mMyId is not found, the
    	// index equals arrIds.length.
    	int i = 0;
		
		while(i < arrIds.length) {
			if (arrIds[i].equals(mMyId)) 
				break;
			i++;
		}
		mIndex = i;
    	pIPlugin.sendPluginMessage (2, "" + mIndex);
    }
    
    // Show error message about game being cancelled and return to main screen.
    void showGameError (String msg) {
    	showToast (msg, true);
    	pIPlugin.sendPluginMessage (6, "");
    }
    
    

    
    @Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		// Code 1 is sent before the invitation listener is registered.
		pIPlugin.sendPluginMessage (1, "");
		Games.Invitations.registerInvitationListener(mHelper.getApiClient(), this);
		
		// Set when the game was opened from an invitation, which is accepted right away.
		if (mHelper.getInvitationId() != null) {
            acceptInviteToRoom(mHelper.getInvitationId());
        }
	}

	@Override
	public void onPeerDeclined(Room room, List<String> peerIds) {
		updateRoom(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> peerIds) {
		updateRoom(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> peerIds) {
		updateRoom(room);
	}

	@Override
	public void onPeerLeft(Room room, List<String> peers) {
		// Each peer that left is reported by its index in the sorted arrIds. An id that is not in
		// the array gives arrIds.length.
		if (arrIds != null && arrIds.length > 0) {
    		int d;
    		for (String name: peers) {
        		d = 0;
            	while(d < arrIds.length) {
        			if (arrIds[d].equals(name)) 
        				break;
        			d++;
        		}
            	
            	pIPlugin.sendPluginMessage(12, "" + d);
        	}
    	}

	      updateRoom(room);
	}

	@Override
	public void onPeersConnected(Room room, List<String> peerIds) {
		updateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		// Same reporting as onPeerLeft: index in arrIds, or arrIds.length for an unknown id.
		if (arrIds != null && arrIds.length > 0) {
    		int d;
    		for (String name: peers) {
        		d = 0;
            	while(d < arrIds.length) {
        			if (arrIds[d].equals(name)) 
        				break;
        			d++;
        		}
            	
            	pIPlugin.sendPluginMessage(12, "" + d);
        	}
    	}
		
		updateRoom(room);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		updateRoom(room);
	}

	@Override
	public void onRoomConnecting(Room room) {
		updateRoom(room);
	}

	@Override
	public void onP2PConnected(String participantId) {
		
	}

	@Override
	public void onP2PDisconnected(String participantId) {
		
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Only the latest invitation is kept. Its variant is passed on as code 9 on accept, unless
		// one is picked from the inbox, which brings its own.
		mIncomingInvitationId = invitation.getInvitationId();
		variant = invitation.getVariant();
		pIPlugin.sendPluginMessage(8, invitation.getInviter().getDisplayName());
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		pIPlugin.sendPluginMessage (10, "");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Cleared so a later leaveRoom does not call leave on this room.
		mRoomId = null;
	}

	@Override
	public void onConnectedToRoom(Room room) {
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
	    N_PLAYERS = mParticipants.size();
		// Maps the signed-in player to this room's participant id, which is what broadcasts and
		// arrIds compare against.
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mHelper.getApiClient()));
		arrIds = new String[mParticipants.size()];
		for (int i=0; i<arrIds.length; i++) {
			arrIds[i] = mParticipants.get(i).getParticipantId();
		}
		
		// Sorting gives every device the same order, which startGame and the peer-left reports
		// depend on.
		Arrays.sort(arrIds);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
	        showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());
	        return;
	    }
		
		updateRoom(room);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
            // display error
            showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());
            return;
        }

        // show the waiting room UI
        if (room != null) {
        	// The creator records the room id here. A joiner records it in onJoinedRoom.
        	mRoomId = room.getRoomId();
        	showWaitingRoom(room);
        } else {
        	showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());
        }
        
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
	        // show error message, return to main screen.
	        showGameError(mActivity.getResources().getText(R.string.gamehelper_game_error).toString());
	        return;
	    }
		
		// A joiner also waits in the waiting room, and is released when 'C' arrives or the room UI
		// finishes.
		mRoomId = room.getRoomId();
		showWaitingRoom(room);
	}
}
