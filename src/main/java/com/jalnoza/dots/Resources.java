/*
 * Gathers the game's textures, atlas regions and sounds in two phases around a libGDX
 * AssetManager. load() only queues files: the sounds, the shared base atlas with four background
 * textures, and one language atlas picked from Language.language. After the manager has finished
 * loading, loadCompleted() pulls each asset out into the public fields that scenes read, and hands
 * the sounds to SoundManager by slot number. PATH_BASE and PATH are set only while queueing, so
 * loadCompleted() must come after load() and after loading ends. Three background textures are
 * instead read directly in the constructor, so they exist from the start.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Resources {
    /**
     * Single regions looked up by name; each stays null if its atlas has no region of that name,
     * since findRegion returns null for unknown names.
     */
    public TextureAtlas.AtlasRegion texTimerPaper, texStatTable, texPaperStat, texBird, texNickFrame, texNickCursor, texPlanePause, texPopupPaper, texCheckBox, texHelp1, texHelp2, texHelp3, texHelp4, texFirstHelp,
            texGridLineHor, texGridLineVer, texPaperFrameTop, texPaperFrameBottom, texPaperFrameRight, texPaperFrameLeft,
            texPointRed, texPointRedFrame, texPointBlue, texPointBlueFrame, texPointBlack, texLineRed, texLineBlue, texLabelFon, texBgLogoMenu,
            texLosePencil, texWinPencil, texDrawPencil, texLeagueStat,
            texLeagueTwoLow,texLeagueOneLow,texLeaguePremLow, texLeagueTwoCur,texLeagueOneCur,texLeaguePremCur,
            texLeagueLineRed,texLeagueLineBlue,texLeagueLineGreen, texLeagueChampion,
            texHardLevel, texMediumLevel, texEasyLevel, texLoseLabel, texWinLabel, texDrawLabel,
            texLabelInvitations;
    /**
     * Region arrays come from findRegions, which gathers every region sharing one name ordered by
     * index, so a button can hold several frames or states; an unknown name yields an empty array,
     * not null.
     */
    public TextureAtlas.AtlasRegion[] texExit,texJalnoza,texAchievements,texLeaderboards,texPauseBtn,texBoard15x15,texBoard25x25,texBoard35x35,texRightArrow,
            texLeftArrow,texBack,texVibroOff,texVibroOn,texSoundOff,texSoundOn,texMusicOff,texMusicOn,texQuickGame,
            texLeagueLock,texLeagueTwo,texLeagueOne,texLeaguePrem,texLeagueProgress, texPlayMain,texPlayVsAI,texPlayVsPl,
            texPlayBluetooth,texInvitations,texInvitePlayers,texPlayOnline,texPlayLow, texYesBtn,texNoBtn,texPopUpMenu,texPopUpResume,
            texPopUpEndGame,texPopUpSurrender, texScan, texShowMe, texRestartBtn,texSettings,texMinimize,texCancelBtn,texRateBtn,
            texSignIn,texSignOut, texCross, texHelpBtn;
    /**
     * Whole textures: four are taken from the manager after loading, the other three are created
     * in the constructor.
     */
    public Texture texBgPaperMenu, texBgBack, texBgGameBoard, texBackRed, texBackBlue, texLeafPaper, texLeafShadow;
    /**
     * Animation frame sequences, all read from the shared base atlas whatever the language.
     */
    public TextureAtlas.AtlasRegion[] tAnim_nirvana,tAnim_p_plus_k,tAnim_stickman,tAnim_xyz,
            tAnim_a_plus_b,tAnim_stickgirl,tAnim_piss,tAnim_pacific,tAnim_one_plus_one,tAnim_blotch,tAnim_jalnoza_4ever,tAnim_Android;

    /**
     * Atlas file paths: PATH names the language atlas, PATH_BASE the shared one; both stay null
     * until load() has run.
     */
    private String PATH, PATH_BASE;
    public Texture houseAds = null;

    /**
     * Linear min and mag filters with no mipmaps, applied to the four background textures queued
     * in loadTexturesBase and handed out through getTextureParameter.
     */
    private TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    private AssetManager manager;

    public Resources() {
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        manager = new AssetManager();

        // These textures are created outside the manager, so they can be drawn before queued
        // loading finishes, but the manager will not free them; whoever owns them must dispose
        // them.
        texBgBack = new Texture(Gdx.files.internal("gfx/bgBack.jpg"));
        texBgBack.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        texLeafPaper = new Texture(Gdx.files.internal("gfx/backgrounds/leaf_paper.png"));
        texLeafPaper.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texLeafShadow = new Texture(Gdx.files.internal("gfx/backgrounds/leaf_shadow.png"));
        texLeafShadow.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public TextureAtlas.AtlasRegion createAtlasRegion(String path, String fileName){
        // manager.get throws if the atlas at this path has not finished loading, so this only
        // works once loading is complete.
        TextureAtlas pack = manager.get(path,TextureAtlas.class);
        return pack.findRegion(fileName);
    }

    public TextureAtlas.AtlasRegion[] createAtlasRegions(String path,String fileName){
        TextureAtlas pack = manager.get(path,TextureAtlas.class);
        // Converts the libGDX Array into a typed Java array; for example, regions named "back"
        // with indices 0 and 1 give a two-element array in index order.
        return pack.findRegions(fileName).toArray(TextureAtlas.AtlasRegion.class);
    }

    public void load() {

        // Only queues files; nothing here is ready until the manager's update loop or
        // finishLoading has processed them.
        loadSounds();
        loadTexturesBase();

        // Any language other than RU, including unlisted ones, falls back to the English atlas, so
        // PATH is always set after this switch.
        switch (Language.language) {
            case EN:
                loadTextures_EN();
                break;
            case RU:
                loadTextures_RU();
                break;
            default:
                loadTextures_EN();
                break;
        }

    }

    public void loadSounds() {
        // Each path queued here must be read back in loadCompletedSound with the same string, or
        // get will throw.
        manager.load("sounds/crumpled.ogg", Sound.class);
        manager.load("sounds/draw_fort.ogg", Sound.class);
        manager.load("sounds/draw_anim.ogg", Sound.class);
        manager.load("sounds/dot.ogg", Sound.class);
        manager.load("sounds/click.ogg", Sound.class);
        manager.load("sounds/stamp.ogg", Sound.class);
        manager.load("sounds/completed.ogg", Sound.class);
        manager.load("sounds/connect.ogg", Sound.class);
        manager.load("sounds/timer.ogg", Sound.class);

    }

    public void loadTexturesBase() {
        PATH_BASE = "gfx/base/base.pack";
        manager.load(PATH_BASE, TextureAtlas.class);
        //Textures
        manager.load("gfx/backgrounds/backgroundRed.png", Texture.class, param);
        manager.load("gfx/backgrounds/backgroundBlue.png", Texture.class, param);
        manager.load("gfx/backgrounds/paper_menu.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/paper.png", Texture.class, param);

    }

    public void loadTextures_EN() {
        // Language atlas holding regions with printed text, such as labels and play buttons; the
        // RU branch below sets the same field instead.
        PATH = "gfx/en/en.pack";
        manager.load(PATH, TextureAtlas.class);

    }

    public void loadTextures_RU() {
        PATH = "gfx/ru/ru.pack";
        manager.load(PATH, TextureAtlas.class);
    }


    /**
     * Must run only after every queued asset is loaded; sounds are registered first, then textures
     * are read.
     */
    public void loadCompleted() {
        loadCompletedSound();
        loadCompletedTextures();
    }

    public void loadCompletedSound() {
        // Prepares SoundManager with a music count of 0 and a sound count of 17, then fills slots
        // 0 through 8. Slots do not follow load order, e.g. stamp goes to 6 and completed to 5, so
        // callers that play sounds by number depend on this mapping.
        SoundManager.initMusic(0);
        SoundManager.initSound(17);

        SoundManager.addSound(manager.get("sounds/crumpled.ogg", Sound.class), 0);
        SoundManager.addSound(manager.get("sounds/draw_fort.ogg", Sound.class), 1);
        SoundManager.addSound(manager.get("sounds/draw_anim.ogg", Sound.class), 2);
        SoundManager.addSound(manager.get("sounds/dot.ogg", Sound.class), 3);
        SoundManager.addSound(manager.get("sounds/click.ogg", Sound.class), 4);
        SoundManager.addSound(manager.get("sounds/stamp.ogg", Sound.class), 6);
        SoundManager.addSound(manager.get("sounds/completed.ogg", Sound.class), 5);
        SoundManager.addSound(manager.get("sounds/connect.ogg", Sound.class), 8);
        SoundManager.addSound(manager.get("sounds/timer.ogg", Sound.class), 7);
    }

    public void loadCompletedTextures() {


        // Animation frames come from the base atlas, so they look the same in every language.
        tAnim_a_plus_b = createAtlasRegions(PATH_BASE, "a_plus_b");
        tAnim_stickgirl = createAtlasRegions(PATH_BASE, "stickgirl");
        tAnim_piss = createAtlasRegions(PATH_BASE, "piss");
        tAnim_pacific = createAtlasRegions(PATH_BASE, "pacific");
        tAnim_one_plus_one = createAtlasRegions(PATH_BASE, "one_plus_one");
        tAnim_blotch = createAtlasRegions(PATH_BASE, "blotch");
        tAnim_jalnoza_4ever = createAtlasRegions(PATH_BASE, "jalnoza_4ever");


        tAnim_nirvana = createAtlasRegions(PATH_BASE, "nirvana");
        tAnim_p_plus_k = createAtlasRegions(PATH_BASE, "p_plus_k");
        tAnim_stickman = createAtlasRegions(PATH_BASE, "stickman");
        tAnim_xyz = createAtlasRegions(PATH_BASE, "xyz");
        // The tAnim_Android field reads regions named "Loading".
        tAnim_Android = createAtlasRegions(PATH_BASE, "Loading");

        texBgPaperMenu = manager.get("gfx/backgrounds/paper_menu.jpg", Texture.class);
        // The menu logo comes from the language atlas PATH, while the regions around it come from
        // the shared atlas.
        texBgLogoMenu = createAtlasRegion(PATH, "dots_menu");
        texBird = createAtlasRegion(PATH_BASE, "bird");
        texNickFrame = createAtlasRegion(PATH_BASE, "nick_frame");
        texNickCursor = createAtlasRegion(PATH_BASE, "kursor");
        texPaperStat = createAtlasRegion(PATH_BASE, "paper_statistics");
        texStatTable = createAtlasRegion(PATH_BASE, "table");
        texTimerPaper = createAtlasRegion(PATH_BASE, "paper_clocks");
        texPlanePause = createAtlasRegion(PATH_BASE, "pause_popup");
        texPopupPaper = createAtlasRegion(PATH_BASE, "popup_paper");
        texCheckBox = createAtlasRegion(PATH_BASE, "settings_frame");
        texHelp1 = createAtlasRegion(PATH_BASE, "help1");
        texHelp2 = createAtlasRegion(PATH_BASE, "help2");
        texHelp3 = createAtlasRegion(PATH_BASE, "help3");
        texHelp4 = createAtlasRegion(PATH_BASE, "help4");
        texFirstHelp = createAtlasRegion(PATH_BASE, "firsthelp");


        // Textures taken from the manager stay owned by it, so disposing the manager frees them.
        texBgGameBoard = manager.get("gfx/backgrounds/paper.png", Texture.class);

        texGridLineHor = createAtlasRegion(PATH_BASE, "lineBlueHor");
        texGridLineVer = createAtlasRegion(PATH_BASE, "lineBlueVer");

        texPaperFrameTop = createAtlasRegion(PATH_BASE, "paper_frame_up");
        texPaperFrameBottom = createAtlasRegion(PATH_BASE, "paper_frame_down");
        texPaperFrameRight = createAtlasRegion(PATH_BASE, "paper_frame_right");
        texPaperFrameLeft = createAtlasRegion(PATH_BASE, "paper_frame_left");

        texPointRed = createAtlasRegion(PATH_BASE, "pointLittleRed");
        texPointRedFrame = createAtlasRegion(PATH_BASE, "around_point_red");
        texPointBlue = createAtlasRegion(PATH_BASE, "pointLittleBlue");
        texPointBlueFrame = createAtlasRegion(PATH_BASE, "around_point_blue");
        texPointBlack = createAtlasRegion(PATH_BASE, "pointLittleBlack");

        texLineRed = createAtlasRegion(PATH_BASE, "lineRed");
        texLineBlue = createAtlasRegion(PATH_BASE, "lineBlue");

        texBackRed = manager.get("gfx/backgrounds/backgroundRed.png", Texture.class);
        texBackBlue = manager.get("gfx/backgrounds/backgroundBlue.png", Texture.class);

        texLabelFon = createAtlasRegion(PATH_BASE, "labelFon");

        texSettings = createAtlasRegions(PATH_BASE, "settings");
        texExit = createAtlasRegions(PATH_BASE, "exit");

        texJalnoza = createAtlasRegions(PATH_BASE, "jalnoza");
        texAchievements  = createAtlasRegions(PATH_BASE, "achievements");
        texLeaderboards  = createAtlasRegions(PATH_BASE, "leaderboards");

        texPauseBtn  = createAtlasRegions(PATH_BASE, "pause");

        texBoard15x15 = createAtlasRegions(PATH_BASE, "size15");
        texBoard25x25 = createAtlasRegions(PATH_BASE, "size25");
        texBoard35x35 = createAtlasRegions(PATH_BASE, "size35");

        texRightArrow = createAtlasRegions(PATH_BASE, "right_arrow");
        texLeftArrow = createAtlasRegions(PATH_BASE, "left_arrow");

        texBack = createAtlasRegions(PATH_BASE, "back");

        texVibroOff = createAtlasRegions(PATH_BASE, "vibro_off");
        texVibroOn = createAtlasRegions(PATH_BASE, "vibro_on");
        texSoundOff = createAtlasRegions(PATH_BASE, "sound_off");
        texSoundOn = createAtlasRegions(PATH_BASE, "sound_on");
        texMusicOff = createAtlasRegions(PATH_BASE, "music_off");
        texMusicOn = createAtlasRegions(PATH_BASE, "music_on");

        texLosePencil = createAtlasRegion(PATH_BASE, "lose_pen");
        texWinPencil = createAtlasRegion(PATH_BASE, "win_pens");
        texDrawPencil = createAtlasRegion(PATH_BASE, "draw_pens");

        texInvitations = createAtlasRegions(PATH_BASE, "invitations");
        texInvitePlayers = createAtlasRegions(PATH_BASE, "invite_players");
        texQuickGame = createAtlasRegions(PATH_BASE, "quick_game");

        texLeagueLock = createAtlasRegions(PATH_BASE, "league_close");
        texLeagueTwo = createAtlasRegions(PATH_BASE, "league_two");
        texLeagueOne = createAtlasRegions(PATH_BASE, "league_one");
        texLeaguePrem = createAtlasRegions(PATH_BASE, "league_premier");
        texLeagueStat = createAtlasRegion(PATH_BASE,"paper_statistic");

        texLeagueTwoLow = createAtlasRegion(PATH_BASE, "league_two_low");
        texLeagueOneLow = createAtlasRegion(PATH_BASE, "league_one_low");
        texLeaguePremLow = createAtlasRegion(PATH_BASE, "league_premier_low");

        texLeagueTwoCur = createAtlasRegion(PATH_BASE, "league_two_this");
        texLeagueOneCur = createAtlasRegion(PATH_BASE, "league_one_this");
        texLeaguePremCur = createAtlasRegion(PATH_BASE, "league_premier_this");

        texLeagueLineRed = createAtlasRegion(PATH_BASE, "line_red");
        texLeagueLineBlue = createAtlasRegion(PATH_BASE, "line_blue");
        texLeagueLineGreen = createAtlasRegion(PATH_BASE, "line_green");

        texLeagueProgress = createAtlasRegions(PATH_BASE, "progress_bar");

        // The champion label is read from the language atlas, unlike the other league graphics
        // above it.
        texLeagueChampion = createAtlasRegion(PATH, "champion");
        texHelpBtn = createAtlasRegions(PATH_BASE, "help_btn");

        // From here on most regions are read from the language atlas, since these buttons and
        // labels carry text.
        texPlayMain = createAtlasRegions(PATH, "main_play");
        texPlayVsAI = createAtlasRegions(PATH, "game_vs_android");
        texPlayVsPl = createAtlasRegions(PATH, "two_players");
        texPlayBluetooth = createAtlasRegions(PATH, "bluetooth_game");
        texPlayOnline = createAtlasRegions(PATH, "online_game");
        texEasyLevel = createAtlasRegion(PATH, "easy");
        texMediumLevel = createAtlasRegion(PATH, "normal");
        texHardLevel = createAtlasRegion(PATH, "hard");

        texPlayLow = createAtlasRegions(PATH, "play_low");

        texYesBtn = createAtlasRegions(PATH, "yes");
        texNoBtn = createAtlasRegions(PATH, "no");

        texPopUpMenu = createAtlasRegions(PATH, "menu");
        texPopUpResume = createAtlasRegions(PATH, "resume");
        texPopUpEndGame = createAtlasRegions(PATH, "end_the_game");
        texPopUpSurrender = createAtlasRegions(PATH, "surrender");

        texScan = createAtlasRegions(PATH, "ifind");
        texShowMe = createAtlasRegions(PATH, "findme");

        texLoseLabel = createAtlasRegion(PATH, "lose");
        texWinLabel = createAtlasRegion(PATH, "win");
        texDrawLabel = createAtlasRegion(PATH, "draw");
        texRestartBtn = createAtlasRegions(PATH, "restart");

        texSignIn = createAtlasRegions(PATH, "sign_in");
        texSignOut = createAtlasRegions(PATH, "sign_out");




        texCancelBtn = createAtlasRegions(PATH, "cancel");
        texRateBtn = createAtlasRegions(PATH, "rate");


        // These last regions come from the shared base atlas again.
        texLabelInvitations = createAtlasRegion(PATH_BASE, "invitation_label");
        texMinimize = createAtlasRegions(PATH_BASE, "Minimize");
        texCross = createAtlasRegions(PATH_BASE, "close_ads");



    }


    /**
     * Exposes the manager so the caller can drive loading, report progress and dispose the assets
     * it holds.
     */
    public AssetManager getManager() {
        return manager;
    }

    /**
     * Returns the same parameter object, so changes a caller makes also affect any later load that
     * uses it.
     */
    public TextureLoader.TextureParameter getTextureParameter() {
        return param;
    }


}
