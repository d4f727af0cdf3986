/*
 * Keeps libGDX Sound and Music objects in static arrays indexed by integer IDs, and checks global
 * switches for sound, vibration and music before playback. initSound and initMusic allocate the
 * arrays, so they must run before addSound, addMusic or any SoundFile or MusicFile call. Parallel
 * boolean arrays record which sounds are looping, so saveLoopingSound can stop them when the app
 * leaves and playLoopingSound can restart them on resume. saveRestoringFile and playRestoringFile
 * do the same for one music track through pRestoreIDFile.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager 
{
    /**
     * The switches are read on each call, so turning isSoundOn off leaves sounds that are already
     * playing running, and it also makes SoundFile.stop do nothing.
     */
    public static boolean isSoundOn = true;
    public static boolean isVibroOn = true;
    public static boolean isMusicOn = true;

    public static final int SOUND_CLICK                   = 0;
    public static final int SOUND_DRAW_FORT               = 1;
    public static final int SOUND_DRAW_ANIM               = 2;
    public static final int SOUND_DOT                     = 3;
    public static final int SOUND_CLICK_SETTINGS          = 4;
    public static final int SOUND_COMPLETED               = 5;
    public static final int SOUND_STAMP                   = 6;
    public static final int SOUND_TIMER                   = 7;
    public static final int SOUND_CONNECT                 = 8;

    
    private static Sound[] sound;//создание звуков  
    private static boolean[] isPlaySound;//счетчики воспроизведения звуков, чтобы не пытаться у неигравших звуков отключить эффект
    private static boolean[] isPlayLoopingSound;
    /**
     * Marks the sounds that saveLoopingSound stopped; the two methods move a flag between this
     * array and isPlayLoopingSound, so a slot is never set in both by them.
     */
    private static boolean[] saveRestoreSound;
    
    private static Music[] music;//создание музыки  
    /**
     * -1 means no track is saved.
     */
    public static int pRestoreIDFile=-1;//хранение ID на паузе или на остановки
    
    private SoundManager() {//защита от создания экземпляров
    	
    }
    
    /**
     * saveLoopingSound, playLoopingSound and disposeSound iterate up to this count, so initSound
     * must be given at least 17 slots; otherwise they index past the arrays.
     */
    public static final byte NUMBER_SOUND_FILE = 17;//количество звуковых файлов; для проигрывания
    public static final byte NUMBER_MUSIC_FILE = 0;//количество музыкальных файлов

    
    /**
     * Java already fills new boolean arrays with false; the loops only make that reset explicit.
     */
    public static void initSound(int numberSound)
    {
        sound = new Sound[numberSound];

        //создание счетчиков проигрывания звуков
        isPlaySound = new boolean[numberSound];
        for(int i=0; i<numberSound; i++)
            isPlaySound[i] = false;
        
        isPlayLoopingSound = new boolean[numberSound];
        for(int i=0; i<numberSound; i++)
            isPlayLoopingSound[i] = false;
        
        saveRestoreSound = new boolean[numberSound];
        for(int i=0; i<numberSound; i++)
            saveRestoreSound[i] = false;
    }

    
    public static void initMusic(int numberMusic)
    {
        music = new Music[numberMusic];
    }
    
    public static void addSound(Sound res, int idx) // добавление звука
    {    	
    	sound[idx] = res;
    }
    
    public static void addMusic(Music res, int idx) // добавление музыки
    {    	
    	music[idx] = res;
    }

    //------------------- Увод и возврат на паузе или на остановки фоновой музыки -------------
    //Запоминает ID проигрываемого файла, ставит файл на паузу
    public static void saveRestoringFile(int saveIDFile)
    {
        // Passing -1 clears any saved track, so the next playRestoringFile does nothing.
        pRestoreIDFile = saveIDFile;

        if(saveIDFile != -1)
            if(music[saveIDFile] != null)
                MusicFile.pause(saveIDFile);
    }

    //Возвращает на прежнюю точку воспроизведения фоновый файл.
    public static void playRestoringFile()
    {
        // Looping is forced on before play, and the ID is cleared afterwards, so a second call
        // does nothing. When isMusicOn is false, setLooping and play are skipped but the ID is
        // still cleared.
        if(pRestoreIDFile != -1) {
            MusicFile.setLooping(pRestoreIDFile, true);
            MusicFile.play(pRestoreIDFile);
            pRestoreIDFile = -1;
        }
    }
    
    //-------------------Увод и возврат на паузе или на остановки зацикленности звуков-------------

    public static void saveLoopingSound()//метод вызывается, чтобы остановить все зацикленные звуки при выходе из активити
    {
        // stop() without an instance ID stops every playing instance of that sound. This call goes
        // to the Sound directly, so it runs even when isSoundOn is false.
        for(int i=0; i<NUMBER_SOUND_FILE; i++) {
            if(isPlayLoopingSound[i]) {
                sound[i].stop();
                saveRestoreSound[i] = true;
                isPlayLoopingSound[i] = false;
            }
        }
    }

    public static void playLoopingSound()//метод вызывается, чтобы вернуть зацикленность звуков при восстановлении в OnResume
    {
        // Calls loop() directly, bypassing isSoundOn, so a sound saved while sound was on restarts
        // even if sound was switched off in between.
        for(int i=0; i < NUMBER_SOUND_FILE; i++) {
            if(saveRestoreSound[i]) {
                sound[i].loop();
                isPlayLoopingSound[i] = true;
                saveRestoreSound[i] = false;
            }
        }
    }

    //---------------------------Vibro---------------------------------------------
    public static void playVibration(int time)
    {
        // The duration is in milliseconds, as Gdx.input.vibrate expects.
        if(isVibroOn) Gdx.input.vibrate(time);//вибрация
    }

    //-------------------Уничтожение---------------------------------------------

    // уничтожениe звуков
    public static void disposeSound()
    {    	
    	// SoundFile.dispose skips null slots, so indices that were never filled cause no error.
    	for (int i=0; i<NUMBER_SOUND_FILE; i++)
    		SoundFile.dispose(i);
    }
    
    public static void disposeMusic()
    {
    }
        
    // работа со звуками
    public static class SoundFile
    {
        private SoundFile() 
    	{
    		
    	}
    	
    	public static long play(int idx) 
    	{
    		// With sound off, play returns 0 and leaves isPlaySound unchanged. Callers get 0
    		// rather than a real instance ID.
    		long id = 0;
            if(isSoundOn) {
                id = sound[idx].play();
                isPlaySound[idx] = true;
            }

    		return id;    		
    	}

    	public static void stop(int idx, long id)
    	{
            if(isSoundOn) {
                // Stops only the instance with this ID, yet clears the flags for the whole index.
                // For example, if two instances play, stopping one also marks the other as not
                // playing.
                sound[idx].stop(id);
                if(isPlaySound[idx])
                    isPlaySound[idx] = false;
                if(isPlayLoopingSound[idx])
                    isPlayLoopingSound[idx] = false;
            }
        }
    	
    	public static void stop(int idx)
    	{
            if(isSoundOn) {
                sound[idx].stop();
                if(isPlaySound[idx])
                    isPlaySound[idx] = false;
                if(isPlayLoopingSound[idx])
                    isPlayLoopingSound[idx] = false;
            }
        }
    	
    	public static long loop(int idx, boolean volume) 
    	{
    		long id = 0;
            if(isSoundOn) {
                id = sound[idx].loop();
                isPlayLoopingSound[idx] = true;
            }
    		return id;    		
    	}
    	
    	/**
    	 * The int ID is widened to long for the libGDX call, which sets looping on that instance.
    	 */
    	public static void setLooping(int idx, int id)
    	{
            if(isSoundOn)
                sound[idx].setLooping(id, true);
    	}
    	
    	public static void dispose(int idx)
    	{
    		if(sound != null)
    			if(sound[idx] != null) {
    				sound[idx].dispose();
    				sound[idx] = null;
    			}
    	}
    }

    // работа с музыкой
    public static class MusicFile
    {
        private MusicFile()
    	{
    		
    	}
    	
    	public static void play(int idx) 
    	{
            if(isMusicOn)
                music[idx].play();
    	}

    	public static void stop(int idx)
    	{
            if(isMusicOn)
                music[idx].stop();
        }
    	
    	public static void stop(int idx, boolean is)
    	{
            // When is is true, the track stops even while music is off.
            if(isMusicOn || is)
                music[idx].stop();
        }
    	
    	public static float getPosition(int idx)
    	{
            // Returns 0 while music is off instead of asking the Music object.
            return isMusicOn ? music[idx].getPosition() : 0;
    	}
    	
    	public static boolean isLooping(int idx)
    	{
    		return isMusicOn && music[idx].isLooping();
    	}
    	
    	public static boolean isPlaying(int idx)
    	{
    		return isMusicOn && music[idx].isPlaying();
    	}
    	
    	public static void pause(int idx)
    	{
            if(isMusicOn)
                music[idx].pause();
        }
    	
    	public static void setLooping(int idx, boolean is)
    	{
            if(isMusicOn) {
                music[idx].setLooping(is);
            }
        }
    	
    	public static void setVolume(int idx, float volume)
    	{
            if(isMusicOn)
                music[idx].setVolume(volume);
        }
    	
    	public static void dispose(int idx)
    	{    		
    		// The slot is set to null after dispose, so calling dispose twice on the same index is
    		// harmless.
    		if(music != null)
    			if(music[idx] != null) {
    				music[idx].dispose();
    				music[idx] = null;
    			}
    	}
    }
    
}
