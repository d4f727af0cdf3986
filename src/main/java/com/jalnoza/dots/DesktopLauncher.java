/*
 * Starts the GameRenderer in an LWJGL3 window and replaces the backend's input with one whose text
 * input opens a Swing dialog.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;

/**
 * Desktop start: the game in a 1024x600 window, with the do-nothing platform resolvers.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dots");
        config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        new Lwjgl3Application(new GameRenderer(), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    // The desktop backend cancels every text input, so a plain dialog asks for
                    // the nickname instead.
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint,
                                             OnscreenKeyboardType type) {
                        // showInputDialog blocks until the dialog closes, so it runs on its own
                        // thread and the render loop keeps going in the meantime.
                        new Thread(() -> {
                            // The title becomes the dialog's message and text its starting value;
                            // hint and keyboard type are not used.
                            String input = JOptionPane.showInputDialog(null, title, text);
                            // The answer goes back through postRunnable so the listener runs on
                            // the render thread; a null from a closed or cancelled dialog becomes
                            // canceled().
                            Gdx.app.postRunnable(() -> {
                                if (input == null) listener.canceled();
                                else listener.input(input);
                            });
                        }).start();
                    }
                };
            }
        };
    }
}
