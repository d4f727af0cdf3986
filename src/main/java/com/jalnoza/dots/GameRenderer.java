/*
 * Acts as the libGDX application listener and platform callback target that owns the camera,
 * sprite batch, fonts, Leaf animation and the one active Scene. create builds resources and
 * managers in a fixed order, wires the injected platform resolvers into them and starts a
 * PreloaderScene. render clears the window, draws the background over the whole window, narrows
 * the viewport to the game rectangle computed in resize, then hands the clamped frame time to the
 * scene, the Leaf and any invitation label. Scene changes go through setNewScene, mostly from the
 * Leaf's end callback, which swaps scenes with setScene. Pause and resume run a restore cycle
 * through static ManagerResources flags, finished by whichever of restore completion or focus gain
 * comes last.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.dots.enums.AnalyticsEvent;
import com.jalnoza.dots.interfaces.IAdsResolver;
import com.jalnoza.dots.interfaces.IAnimationEndListener;
import com.jalnoza.dots.interfaces.IBluetoothResolver;
import com.jalnoza.dots.interfaces.IFirebaseResolver;
import com.jalnoza.dots.interfaces.IGameServicesResolver;
import com.jalnoza.dots.interfaces.IOnlineMultiplayerResolver;
import com.jalnoza.dots.interfaces.IPlatformManager;
import com.jalnoza.dots.interfaces.IPlatformResolver;
import com.jalnoza.dots.interfaces.IPopup;
import com.jalnoza.dots.interfaces.IPostDelay;
import com.jalnoza.dots.managers.AdsManager;
import com.jalnoza.dots.managers.AnalyticsManager;
import com.jalnoza.dots.managers.GameServicesManager;
import com.jalnoza.dots.resolvers.AppWarpResolver;
import com.jalnoza.dots.scenes.GameAI;
import com.jalnoza.dots.scenes.GameBl;
import com.jalnoza.dots.scenes.GameOnline;
import com.jalnoza.dots.scenes.GamePl;
import com.jalnoza.dots.scenes.HelpScene;
import com.jalnoza.dots.scenes.LeagueModeScene;
import com.jalnoza.dots.scenes.LoseScene;
import com.jalnoza.dots.scenes.MenuScene;
import com.jalnoza.dots.scenes.OnlineModeScene;
import com.jalnoza.dots.scenes.PreBluetoothGame;
import com.jalnoza.dots.scenes.PreGameScene;
import com.jalnoza.dots.scenes.PreGameScene2;
import com.jalnoza.dots.scenes.PreloaderScene;
import com.jalnoza.dots.scenes.SettingsScene;
import com.jalnoza.dots.scenes.StartMenuScene;
import com.jalnoza.dots.scenes.TestScene;
import com.jalnoza.dots.scenes.WinScene;
import com.jalnoza.dots.stoppers.AdsResolverSt;
import com.jalnoza.dots.stoppers.BluetoothResolverSt;
import com.jalnoza.dots.stoppers.FirebaseResolverSt;
import com.jalnoza.dots.stoppers.GameServicesResolverSt;
import com.jalnoza.dots.stoppers.OnlineMultiplayerResolverSt;
import com.jalnoza.dots.stoppers.PlatformResolverSt;

import java.util.HashMap;

public class GameRenderer implements ApplicationListener, IPlatformManager {

    /**
     * Targets accepted by setNewScene; EXIT quits the application instead of building a scene, and
     * PreloaderScene has no case there, so it falls to the default and yields a StartMenuScene.
     */
    public enum SceneName {
        GameAI,
        GamePl,
        GameBl,
        LoseScene,
        WinScene,
        PreBluetoothGame,
        PreGameScene,
        PreGameScene2,
        PreloaderScene,
        SettingsScene,
        StartMenuScene,
        MenuScene,
        GameOnline,
        OnlineModeScene,
        HelpScene,
        LeagueModeScene,
        TestScene,
        EXIT
    }

    /**
     * Window size in pixels, written by resize and read by render to clear the whole window.
     */
    public static int WinW, WinH;
    /**
     * Game viewport rectangle inside the window, set by resize; render, getScreenX and getScreenY
     * all depend on it, so resize must run before input is mapped.
     */
    public static int svX, svY, svW, svH;
    /**
     * Scale from game units to window pixels, taken from whichever window side limits the fit.
     */
    public static float RATIO_FACTOR;
    public static final int WIN_WIDTH_CONST = 1024;   //ширина игры
    public static final int WIN_HEIGHT_CONST = 600;   //высота игры
    /**
     * Set on focus gain, cleared on focus loss; paired with isRestoringFinished so the restore
     * finish runs once both have happened, in either order.
     */
    private boolean isWindowFocusChanged = false;
    private boolean isRestoringFinished = false;
    public boolean isLoadCompleted = false;

    public boolean isConnect = false;

    public LabelInvitation mLabelInvitation = null;

    public interface IEndLeaf {

        /**
         * Called by the Leaf when its animation ends, with the scene and id to switch to.
         */
        void endLeafAnimation(SceneName sceneName, int id);
    }
    //-------------------------------------------------------------

    public IPlatformResolver platformResolver = new PlatformResolverSt();
    /**
     * Default resolvers are replaced through the setters, which must be called before create,
     * since create reads the platform, ads, game services and Firebase resolvers once.
     */
    public IAdsResolver adsResolver = new AdsResolverSt();
    public IGameServicesResolver gameServicesResolver = new GameServicesResolverSt();
    /**
     * Always overwritten in create by an AppWarpResolver, so no setter is offered for it.
     */
    public IOnlineMultiplayerResolver onlineMultiplayerResolver = new OnlineMultiplayerResolverSt();
    private IFirebaseResolver firebaseResolver = new FirebaseResolverSt();
    public IBluetoothResolver bluetoothResolver = new BluetoothResolverSt();

    private final transient ManagerResources mManagerResources;
    private Scene scene;

    protected Resources mResources;
    protected OrthographicCamera mCamera;
    private SpriteBatch batch;

    private BitmapFont[] mFonts;

    private Leaf mLeaf;

    protected Data mData;
    protected Language mLanguage;

    public AdsManager mAdsManager;
    public GameServicesManager mGameServicesManager;
    public AnalyticsManager analyticsManager;


    private final String apiKey = "YOUR_APPWARP_API_KEY";
    private final String secretKey = "YOUR_APPWARP_SECRET_KEY";

    GameRenderer() {
        mManagerResources = new ManagerResources(this);
        SoundManager.pRestoreIDFile = -1;

    }

    public void setPlatformResolver(IPlatformResolver resolver) {
        platformResolver = resolver;
    }

    public void setAdsResolver(IAdsResolver resolver) {
        adsResolver = resolver;
    }

    public void setGameServicesResolver(IGameServicesResolver resolver) {
        gameServicesResolver = resolver;
    }

    public void setFirebaseResolver(IFirebaseResolver resolver) {
        firebaseResolver = resolver;
    }


    // ---------------------------- LifeCycle
    @Override
    public void create() {
        mResources = new Resources();
        // Needs the platform resolver already set, because the language is read only here.
        mLanguage = new Language(platformResolver.getLanguage());
        mData = new Data();
        mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        mCamera.position.set(WIN_WIDTH_CONST / 2f, WIN_HEIGHT_CONST / 2f, 0);
        mCamera.update();

        // The end callback forwards to setNewScene, so a finished Leaf animation is what normally
        // switches scenes.
        mLeaf = new Leaf(this, new TextureRegion(mResources.texLeafPaper), new
                TextureRegion(mResources.texBgBack), new TextureRegion(mResources.texLeafShadow),
                new IEndLeaf() {
                    @Override
                    public void endLeafAnimation(SceneName name, int i) {
                        setNewScene(name, i);
                    }
                });

        // ----------    Font parameters
        mFonts = new BitmapFont[Data.FONTS_SIZE.length];
        FontGenerator.FontParameter par = new FontGenerator.FontParameter();
        par.bold = false;
        par.spacing = 1;
        // Glyph set passed to every font size: Cyrillic and Latin letters in both cases, digits
        // and punctuation.
        par.characters = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ"
                + "абвгдежзийклмнопрстуфхцчшщъыьэюя"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "abcdefghijklmnopqrstuvwxyz"
                + "1234567890"
                + "\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*";
        par.minFilter = Texture.TextureFilter.Linear;
        par.magFilter = Texture.TextureFilter.Linear;
        FontGenerator generator = new FontGenerator(Gdx.files.internal("fonts/JALNOZA_DOTS.ttf"));
        // One font per entry of Data.FONTS_SIZE. getFont(index) uses the same index.
        for (int i = 0; i < mFonts.length; i++) {
            par.size = Data.FONTS_SIZE[i];
            mFonts[i] = generator.generateFont(par);
        }
        // Released after all sizes are generated; the fonts themselves are disposed in dispose.
        generator.dispose();

        mManagerResources.createManager(mResources);

        // Registers this object with the platform so its callbacks (focus, destroy, dynamic links)
        // reach the methods below.
        platformResolver.setPlatformManager(this);
        analyticsManager = new AnalyticsManager(firebaseResolver);
        mAdsManager = new AdsManager(this);
        mAdsManager.setAdsResolver(adsResolver);
        mGameServicesManager = new GameServicesManager(this);
        mGameServicesManager.setGameServicesResolver(gameServicesResolver);
        // Built with the two AppWarp keys above and linked to the game services manager, so that
        // manager must exist first.
        onlineMultiplayerResolver = new AppWarpResolver(apiKey, secretKey, this);
        ((AppWarpResolver) onlineMultiplayerResolver).setOnlineMultiplayerManager(mGameServicesManager);

        batch = new SpriteBatch();
        // Set once, since the camera is never moved after create.
        batch.setProjectionMatrix(mCamera.combined);
        // Constructed directly rather than through setScene, because setScene disposes the current
        // scene, which is still null here.
        scene = new PreloaderScene(this);
        mGameServicesManager.checkInvitation();
    }

    @Override
    public void pause() {
        scene.pause();
        mData.saveData();
        // Blocks until the resources' manager has finished any pending loads before the app is
        // backgrounded.
        mResources.getManager().finishLoading();
        // Static flag that the next resume checks to decide whether a restore is needed.
        ManagerResources.pause = true;
    }

    private ManagerResources.RestoringFinished pRestoringFinished;

    @Override
    public void resume() {
        scene.resume();
        // Only a resume that follows pause starts a restore; render then drives it while
        // ManagerResources.resume is true.
        if (ManagerResources.pause) {
            ManagerResources.resume = true;
            mManagerResources.prepareRestore();
            // Runs when restoring ends; the scene is told only if focus has already returned,
            // otherwise onWindowFocusChanged finishes the job later.
            pRestoringFinished = new ManagerResources.RestoringFinished() {
                @Override
                public void restoreCompleted() {
                    ManagerResources.resume = false;
                    ManagerResources.pause = false;
                    isRestoringFinished = true;
                    if (isWindowFocusChanged) {
                        SoundManager.playRestoringFile();
                        scene.restoreCompleted();
                        isRestoringFinished = false;
                        isWindowFocusChanged = false;
                    }
                }
            };
        }

        // Null check covers a resume arriving before create has built the manager.
        if (mGameServicesManager != null) {
            mGameServicesManager.resume();
        }

    }

    private float DeltaTime;

    @Override
    public void render() {
        // ------------- ВСЯ ОТРИСОВКА ТОЛЬКО В ЭТОМ МЕТОДЕ -----------
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, WinW, WinH);
        batch.begin();
        // Drawn under the full-window viewport so the bands outside the game rectangle show the
        // background.
        batch.draw(mResources.texBgBack, 0, 0);
        batch.end();
        Gdx.gl.glViewport(svX, svY, svW, svH);
        DeltaTime = Gdx.graphics.getDeltaTime();

        // A long frame, such as the first after a pause, is replaced by about one 60 fps step
        // rather than capped at 0.1, so game logic never jumps ahead.
        if (DeltaTime > 0.1f) DeltaTime = 0.017f;

        // While restoring, the scene, Leaf and invitation label are not presented at all.
        if (ManagerResources.resume) {
            mManagerResources.startRestoring(DeltaTime, pRestoringFinished);
        } else {
            scene.present(DeltaTime);
            mLeaf.draw(batch, DeltaTime);
            if (mLabelInvitation != null) {
                mLabelInvitation.present(batch, DeltaTime, getCamera());
            }
        }

    }

    @Override
    public void resize(int width, int height) {
        WinW = width;
        WinH = height;
        // Near the game ratio the whole window is used; 1024/600 is about 1.707, so a 1280x720
        // window (1.778, difference 0.071) fills completely.
        if (Math.abs(WIN_WIDTH_CONST / (float) WIN_HEIGHT_CONST - width / (float) height) < 0.1f) {
            svX = 0;
            svY = 0;
            svW = WinW;
            svH = WinH;
        } else {
            // outside the tolerance the viewport uses the game ratio shifted by 0.1
            if (WinW - WinH * WIN_WIDTH_CONST / WIN_HEIGHT_CONST >= 0) {
                // Example for 2000x1000: 1000*1024/600 is 1706 in integer math, 2000-1706 is 294,
                // so this branch gives svW = 1806 and svX = (int)(2000-1806.67)/2 = 193/2 = 96.
                svX = (int) (WinW - WinH * 1.8066667f) / 2;
                svY = 0;
                svW = (int) (WinH * 1.8066667f);
                svH = WinH;
            } else if (WinW - WinH * WIN_WIDTH_CONST / WIN_HEIGHT_CONST < 0) {
                svX = 0;
                // Taller window: height comes from the width, the rest is split evenly above and
                // below.
                svY = (int) (WinH - WinW / 1.6066667f) / 2;
                svW = WinW;
                svH = (int) (WinW / 1.6066667f);
            }

        }
        // Example for 2000x1000: 2000 exceeds 1706.7, so RATIO_FACTOR = 1000/600, about 1.667; an
        // exact match takes the width branch.
        if (width > WIN_WIDTH_CONST / (float) WIN_HEIGHT_CONST * height) {
            RATIO_FACTOR = height / (float) WIN_HEIGHT_CONST;
        } else if (width < WIN_WIDTH_CONST / (float) WIN_HEIGHT_CONST * height) {
            RATIO_FACTOR = width / (float) WIN_WIDTH_CONST;
        } else {
            RATIO_FACTOR = width / (float) WIN_WIDTH_CONST;
        }

        Gdx.gl.glViewport(svX, svY, svW, svH);

        // Called on every resize, which libGDX also triggers once after create, so the ads manager
        // exists by then.
        mAdsManager.initAds(false);
    }

    /**
     * Schedules the listener once after timeSecond seconds on the libGDX Timer; a null listener is
     * skipped when the task fires.
     */
    public void runPostDelay(float timeSecond, final IPostDelay listener) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.run();
                }
            }
        }, timeSecond);
    }

    public static int getScreenX(int x) {
        // Maps a window x into 0..1024 game units; with svX = 96 and svW = 1806, x = 999 gives
        // 903*1024/1806 = 512.
        return (x - svX) * WIN_WIDTH_CONST / svW;
    }

    public static int getScreenY(int y) {
        // Flips y so svY maps to 600 and svY+svH maps to 0; with svY = 0 and svH = 1000, y = 250
        // gives 600-150 = 450.
        return WIN_HEIGHT_CONST - (y - svY) * WIN_HEIGHT_CONST / svH;
    }

    // ---------------------------- LifeCycle

    @Override
    public void dispose() {
        scene.dispose();
        batch.dispose();
        mLeaf.dispose();
        for (BitmapFont font : mFonts) font.dispose();
    }

    public void setScene(Scene scene) {
        // The old scene is disposed before the new one's create, so both never hold resources at
        // once.
        this.scene.dispose();
        this.scene = scene;
        scene.create();
        if (mLabelInvitation != null) {
            // The invitation label outlives scenes, so its input is moved to the new scene's
            // multiplexer.
            mLabelInvitation.setInputMultiplexer(this.scene.getMultiplexer());
        }
    }

    public Scene getScene() {
        return scene;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Resources getResources() {
        return mResources;
    }

    public Data getData() {
        return mData;
    }

    public BitmapFont getFont(int index) {
        return mFonts[index];
    }

    public Leaf getLeaf() {
        return mLeaf;
    }

    public void setStartLeaf(SceneName sceneName, int i) {
        mLeaf.setStartLeaf(sceneName, i);
    }

    public void setEndLeaf(IAnimationEndListener animationEndListener) {
        mLeaf.setEndLeaf(animationEndListener);
    }

    public void setNewScene(SceneName name, int id) {
        Utils.printLog("---GR setNewScene: " + name);
        // Clears the old scene's listeners so ads and game services callbacks can't reach a scene
        // being replaced.
        mAdsManager.setEventListener(null);
        mGameServicesManager.setGameServicesListener(null);
        analyticsManager.onEvent(AnalyticsEvent.SCENE_NAME, name.toString());

        Scene newScene = null;
        switch (name) {

            case GameAI:
                newScene = new GameAI(this, id);
                break;
            case GamePl:
                newScene = new GamePl(this, id);
                break;
            case GameBl:
                newScene = new GameBl(this, id);
                break;
            case LoseScene:
                newScene = new LoseScene(this, id);
                break;
            case WinScene:
                newScene = new WinScene(this, id);
                break;

            case PreBluetoothGame:
                newScene = new PreBluetoothGame(this);
                break;
            case PreGameScene:
                newScene = new PreGameScene(this);
                break;
            case PreGameScene2:
                newScene = new PreGameScene2(this);
                break;

            case MenuScene:
                newScene = new MenuScene(this);
                break;

            case SettingsScene:
                newScene = new SettingsScene(this);
                break;

            case StartMenuScene:
                newScene = new StartMenuScene(this);
                break;

            case GameOnline:
                // Reset on each entry to an online game, before the new scene is built.
                isConnect = false;
                newScene = new GameOnline(this, id);
                break;
            case OnlineModeScene:
                newScene = new OnlineModeScene(this);
                break;
            case HelpScene:
                newScene = new HelpScene(this);
                break;
            case LeagueModeScene:
                newScene = new LeagueModeScene(this);
                break;
            case EXIT:
                // newScene stays null, so the current scene is kept and not disposed here.
                Gdx.app.exit();
                break;
            case TestScene:
                newScene = new TestScene(this);
                break;
            default:
                newScene = new StartMenuScene(this);
        }
        if (newScene != null) {
            setScene(newScene);
        }
    }


    public void createPopupInvitation() {
        // Tied to the current scene's multiplexer; setScene later rewires it, and render draws the
        // label every frame once it exists.
        mLabelInvitation = new LabelInvitation(this, scene.getMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                mLabelInvitation.closePopup();
                // The first button accepts: it marks a room to open and turns off quick game mode.
                Data.openRoom = true;
                Data.IS_QUICK_GAME = false;
            }

            @Override
            public void onBtn2() {
                mLabelInvitation.closePopup();
                // The second button declines; the other buttons do nothing.
                Data.openRoom = false;
            }

            @Override
            public void onBtn3() {

            }

            @Override
            public void onBtn4() {

            }

            @Override
            public void onBtn5() {

            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Music and sounds are static in SoundManager, so they are released here rather than in
        // dispose.
        SoundManager.disposeMusic();
        SoundManager.disposeSound();
    }

    @Override
    public void newThread() {
        scene.runNewThread();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            isWindowFocusChanged = true;
            // Restoring already ended while unfocused, so the deferred finish happens now, and
            // both flags reset so it runs once per cycle.
            if (isRestoringFinished) {
                SoundManager.playRestoringFile();
                scene.restoreCompleted();
                isRestoringFinished = false;
                isWindowFocusChanged = false;
            }
        } else {
            isWindowFocusChanged = false;
        }
    }

    @Override
    public void globalMessage(int id, String data) {
    }

    @Override
    public void onDynamicLinkComplete(String deepLink) {
        // Forwarded as is; the game services manager exists only after create, so this relies on
        // create having run.
        mGameServicesManager.onDynamicLinkComplete(deepLink);
    }

    @Override
    public void onDynamicLinkDataComplete(HashMap<String, Object> dataMap) {
        mGameServicesManager.onDynamicLinkDataComplete(dataMap);
    }
}
