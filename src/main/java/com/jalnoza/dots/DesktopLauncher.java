package com.jalnoza.dots;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in a 1024x600 window, with the do-nothing platform resolvers.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dots");
        config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        new Lwjgl3Application(new GameRenderer(), config);
    }
}
