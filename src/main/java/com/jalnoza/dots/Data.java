/*
 * Keeps app-wide settings and play statistics in public static fields that other classes read and
 * write directly, and uses one instance to link them to the libGDX Preferences store named
 * "prefs". The constructor first resets the fields to defaults and then loads the stored values,
 * but only if the key "isRate" exists. saveData always writes that key, so it serves as the sign
 * of an earlier save. saveData writes the same keys that loadData reads, then flushes. Fields
 * outside that set (online, Bluetooth and two-player results, session flags) live only in memory
 * and start at their initial values on each launch.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Data {
    /**
     * All three are saved and loaded, and resetData sets them to false.
     */
    public static boolean isFirstHelpShowed, isVassalOn, isDoubleClickOn;

    public static boolean openRoom;
    public static boolean ONLINE_IN_GAME, ONLINE_PLAYERS_IN_GAME, OPPONENT_IN_GAME;
    public static boolean IS_DISCONNECT;

    public static boolean IS_SHOW_POP_ANDROID, IS_SHOW_POP_BL;

    public static boolean IS_OPEN_1,  IS_OPEN_PREM;

    public static boolean IS_QUICK_GAME;

    /**
     * isRateTemp is set equal to isRate by loadData but is never written to the store.
     */
    public static boolean isRate, isRateTemp;//Флаг, проверяющий был ли рейт
    public static boolean isRedDot;//Флаг, проверяющий рисовать ли по касанию красную точку

    public static final int[] FONTS_SIZE = {41};

    public static final int ONLINE_MODE = 100;

    private Preferences prefs;

    /**
     * NICKNAME1 and NICKNAME2 are persisted; OPPONENT_NAME is not, so it falls back to "Player2"
     * each launch.
     */
    public static String NICKNAME1 = "Player1", NICKNAME2 = "Player2";
    public static String OPPONENT_NAME = "Player2";

    public static boolean SEND_NICKNAMES = false;
    public static boolean PAUSE_GAME = false;

    //---------------------------------РЕЗУЛЬТАТЫ БЛЮТУЗА---------------------------------
    public static int GAMES_VS_BL;//Игр
    /**
     * None of the Bluetooth counters, including GAMES_VS_BL above, is saved, loaded or reset here,
     * so each starts at 0 per launch.
     */
    public static int WINS_VS_BL;//Побед
    public static int LOSES_VS_BL;//Поражений
    public static int LASTSCORE_VS_BL;//Счёт последней игры

    //---------------------------------РЕЗУЛЬТАТЫ ОНЛАЙНА---------------------------------
    public static int GAMES_VS_ONLINE;
    /**
     * Like the Bluetooth counters, these online counters and GAMES_VS_ONLINE above are kept in
     * memory only.
     */
    public static int WINS_VS_ONLINE;
    public static int LOSES_VS_ONLINE;
    public static int LASTSCORE_VS_ONLINE;

    public static int LASTSCORE_ONLINE_VS_PL;

    //---------------------------------РЕЗУЛЬТАТЫ ПРОТИВ АНДРОИДА---------------------------------
    public static int GAMES_VS_ANDROID, WINS_VS_ANDROID, LOSES_VS_ANDROID;
    /**
     * GAMES_VS_ANDROID, WINS_VS_ANDROID and LOSES_VS_ANDROID are persisted, while these last-score
     * fields are not.
     */
    public static int LASTSCORE_AN_VS_PL, LASTSCORE_PL_VS_AN, LASTSCORE_BL_VS_PL;

    /**
     * 25 here matches the default that resetData restores for both board sizes.
     */
    public static int BOARDSIZE_AN = 25;
    public static int ANDROID_LEVEL = 1;

    public static int BOARDSIZE_PL = 25;

    /**
     * Two-player wins, losses and scores are not persisted.
     */
    public static int WINS_PL1, WINS_PL2, LOSES_PL1, LOSES_PL2, LASTSCORE_PL1, LASTSCORE_PL2;
    // games of two players on one device in this session; MenuScene resets it
    public static int GAMES_VS_PL;

    /**
     * Index of the next DoodleAnim to build; DoodleAnim advances it and wraps it after 10, so it
     * cycles through 0..10.
     */
    public static int idDoodleAnim = 0;

    /**
     * These four league fields are not persisted, while the M_WIN, M_WINLAST and M_GAME triples
     * below are.
     */
    public static int CURR_LEAGUE, M_INDEX = 1, M_INDEX_O = 0, MODE_LEAGUE;
    public static int M_WIN_1, M_WINLAST_1, M_GAME_1;
    public static int M_WIN_2, M_WINLAST_2, M_GAME_2;
    public static int M_WIN_3, M_WINLAST_3, M_GAME_3;

    /**
     * resetData runs first so the fields hold defaults on a first launch. When a save exists,
     * loadData then overwrites every persisted field. prefs is assigned here, so loadData and
     * saveData depend on this constructor having run.
     */
    public Data() {//достаём сохранённые данные

        resetData();

        prefs = Gdx.app.getPreferences("prefs");

        if (prefs.contains("isRate")) {
            loadData();
        }

    }

    //сбрасываем данные при открытии игры
    public void resetData() {
        // Defaults: sound on, music off, vibration on.
        SoundManager.isSoundOn = true;
        SoundManager.isMusicOn = false;
        SoundManager.isVibroOn = true;


        isFirstHelpShowed = false;
        isRate = false;
        isRedDot = false;
        isVassalOn = false;
        isDoubleClickOn = false;

        IS_SHOW_POP_ANDROID = false;
        IS_SHOW_POP_BL = false;

        NICKNAME1 = "Player1";
        NICKNAME2 = "Player2";

        GAMES_VS_ANDROID = 0;
        WINS_VS_ANDROID = 0;
        LOSES_VS_ANDROID = 0;

        BOARDSIZE_AN = 25;
        BOARDSIZE_PL = 25;
        ANDROID_LEVEL = 1;
        M_WIN_1 = 0;
        M_WIN_2 = 0;
        M_WIN_3 = 0;

        M_WINLAST_1 = 0;
        M_WINLAST_2 = 0;
        M_WINLAST_3 = 0;

        M_GAME_1 = 0;
        M_GAME_2 = 0;
        M_GAME_3 = 0;

        IS_OPEN_1 = false;
        IS_OPEN_PREM = false;


    }

    /**
     * Reads the same keys that saveData writes. If a key is missing while "isRate" exists, libGDX
     * returns false, 0 or an empty string. For example, a missing "BOARDSIZE_AN" would give a
     * board size of 0, not 25.
     */
    public void loadData() {
        SoundManager.isSoundOn = prefs.getBoolean("isSoundOn");
        SoundManager.isMusicOn = prefs.getBoolean("isMusicOn");
        SoundManager.isVibroOn = prefs.getBoolean("isVibroOn");

        isFirstHelpShowed = prefs.getBoolean("isFirstHelpShowed");
        // Both flags take the stored value; only isRate is written back by saveData.
        isRateTemp = isRate = prefs.getBoolean("isRate");
        isDoubleClickOn = prefs.getBoolean("isDoubleClickOn");
        isRedDot = prefs.getBoolean("isRedDot");
        isVassalOn = prefs.getBoolean("isVassalOn");

        NICKNAME1 = prefs.getString("NICKNAME1");
        NICKNAME2 = prefs.getString("NICKNAME2");
        IS_SHOW_POP_ANDROID = prefs.getBoolean("IS_SHOW_POP_ANDROID");
        IS_SHOW_POP_BL = prefs.getBoolean("IS_SHOW_POP_BL");

        GAMES_VS_ANDROID = prefs.getInteger("GAMES_VS_ANDROID");
        WINS_VS_ANDROID = prefs.getInteger("WINS_VS_ANDROID");
        LOSES_VS_ANDROID = prefs.getInteger("LOSES_VS_ANDROID");

        BOARDSIZE_AN = prefs.getInteger("BOARDSIZE_AN");
        ANDROID_LEVEL = prefs.getInteger("ANDROID_LEVEL");
        BOARDSIZE_PL = prefs.getInteger("BOARDSIZE_PL");

        M_WIN_1 = prefs.getInteger("M_WIN_1");
        M_WIN_2 = prefs.getInteger("M_WIN_2");
        M_WIN_3 = prefs.getInteger("M_WIN_3");

        M_WINLAST_1 = prefs.getInteger("M_WINLAST_1");
        M_WINLAST_2 = prefs.getInteger("M_WINLAST_2");
        M_WINLAST_3 = prefs.getInteger("M_WINLAST_3");

        M_GAME_1 = prefs.getInteger("M_GAME_1");
        M_GAME_2 = prefs.getInteger("M_GAME_2");
        M_GAME_3 = prefs.getInteger("M_GAME_3");

        IS_OPEN_1 = prefs.getBoolean("IS_OPEN_1");
        IS_OPEN_PREM = prefs.getBoolean("IS_OPEN_PREM");
    }

    /**
     * Each put only stages a value in prefs. The flush at the end is what persists the whole
     * batch, so every changed field must be assigned before this call.
     */
    public void saveData() {
        prefs.putBoolean("isSoundOn", SoundManager.isSoundOn);
        prefs.putBoolean("isMusicOn", SoundManager.isMusicOn);
        prefs.putBoolean("isVibroOn", SoundManager.isVibroOn);

        prefs.putBoolean("isFirstHelpShowed", isFirstHelpShowed);
        // Writing this key is what makes the next launch's constructor call loadData.
        prefs.putBoolean("isRate", isRate);
        prefs.putBoolean("isDoubleClickOn", isDoubleClickOn);
        prefs.putBoolean("isRedDot", isRedDot);
        prefs.putBoolean("isVassalOn", isVassalOn);

        prefs.putString("NICKNAME1", NICKNAME1);
        prefs.putString("NICKNAME2", NICKNAME2);

        prefs.putBoolean("IS_SHOW_POP_ANDROID", IS_SHOW_POP_ANDROID);
        prefs.putBoolean("IS_SHOW_POP_BL", IS_SHOW_POP_BL);


        prefs.putInteger("GAMES_VS_ANDROID", GAMES_VS_ANDROID);
        prefs.putInteger("WINS_VS_ANDROID", WINS_VS_ANDROID);
        prefs.putInteger("LOSES_VS_ANDROID", LOSES_VS_ANDROID);

        prefs.putInteger("BOARDSIZE_AN", BOARDSIZE_AN);
        prefs.putInteger("ANDROID_LEVEL", ANDROID_LEVEL);
        prefs.putInteger("BOARDSIZE_PL", BOARDSIZE_PL);

        prefs.putInteger("M_WIN_1", M_WIN_1);
        prefs.putInteger("M_WIN_2", M_WIN_2);
        prefs.putInteger("M_WIN_3", M_WIN_3);

        prefs.putInteger("M_WINLAST_1", M_WINLAST_1);
        prefs.putInteger("M_WINLAST_2", M_WINLAST_2);
        prefs.putInteger("M_WINLAST_3", M_WINLAST_3);

        prefs.putInteger("M_GAME_1", M_GAME_1);
        prefs.putInteger("M_GAME_2", M_GAME_2);
        prefs.putInteger("M_GAME_3", M_GAME_3);

        prefs.putBoolean("IS_OPEN_1", IS_OPEN_1);
        prefs.putBoolean("IS_OPEN_PREM", IS_OPEN_PREM);

        // Without this flush, the put calls above are not guaranteed to reach storage.
        prefs.flush();
    }
}
