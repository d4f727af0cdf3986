/*
 * Wraps one FreeTypeFontGenerator for a TrueType file: generateFont copies a FontParameter into
 * FreeType's own parameter type and renders a BitmapFont from it, and dispose frees the generator.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Makes bitmap fonts from a TrueType file through gdx-freetype.
 */
public class FontGenerator {

    public static class FontParameter {
        public boolean bold;
        public int spacing;
        public String characters;
        public Texture.TextureFilter minFilter;
        public Texture.TextureFilter magFilter;
        public int size;
    }

    private final FreeTypeFontGenerator generator;

    public FontGenerator(FileHandle file) {
        generator = new FreeTypeFontGenerator(file);
    }

    public BitmapFont generateFont(FontParameter par) {
        FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
        p.size = par.size;
        p.characters = par.characters;
        // spacing becomes FreeType's spaceX, the extra horizontal space between glyphs.
        p.spaceX = par.spacing;
        p.minFilter = par.minFilter;
        p.magFilter = par.magFilter;
        // Bold is made with a one-pixel border in the parameter's own fill colour, which thickens
        // each glyph.
        if (par.bold) {
            p.borderWidth = 1;
            p.borderColor = p.color;
        }
        return generator.generateFont(p);
    }

    public void dispose() {
        generator.dispose();
    }
}
