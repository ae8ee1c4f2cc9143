package com.mg.ola;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sheet is a 5 by 4 grid of 50x50 cells, so sprite i sits at column i % 5 and row i / 5. Every
 * per-sprite array and messages must hold spriteCount entries in the same order.
 */
public class OnionSprites {
	
    // Total number of sprites
    public static int spriteCount = 20;
    
    // Array to hold the messages for each sprite
	public static String[] messages = {
		"Hihi", 
		"Tui mà!", 
		"Bibi", 
		"Ọe ọe!!", 
		"Muốn gì nào??", 
		"Huhu!!", 
		"Sặc máu!!", 
		"Ta hận!!", 
		"Chết nhé!!",
		"Hôhô!!", 
		"Hehehe!!", 
		"Gì vậy?", 
		"Năn nỉ mà!!", 
		"Bo xì bo xì!!", 
		"Hức hức!!",
		"!@!#$#%!!", 
		"Muahhh Muahhh!!", 
		"Chào bạn!!", 
		"Xấu hổ quá!!", 
		"iu quá!!"		
	};
	
    // X, Y coordinates for each sprite in onions.png
    public static int[] spriteX = {
        0, 50, 100, 150, 200,  // Row 1: y=0
        0, 50, 100, 150, 200,  // Row 2: y=50
        0, 50, 100, 150, 200,  // Row 3: y=100
        0, 50, 100, 150, 200   // Row 4: y=150
    };
    
    /**
     * Example: sprite 7 reads spriteX 100 and spriteY 50, the third cell of the second row.
     */
    public static int[] spriteY = {
        0, 0, 0, 0, 0,         // Row 1
        50, 50, 50, 50, 50,    // Row 2
        100, 100, 100, 100, 100, // Row 3
        150, 150, 150, 150, 150  // Row 4
    };
    
    // Width and height for each sprite (all are 50x50)
    public static int[] spriteWidth = {
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50
    };
    public static int[] spriteHeight = {
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50,
        50, 50, 50, 50, 50
    };
    
    // Extra value for each sprite, all zero
    public static int[] spriteExtra = new int[20];
    
    // Default size for all sprites
    public static int defaultSize = 50;
    
    // Sprite sheet image, set by loadSpriteSheet()
    public static Image spriteSheet;
    
    // Flag to check if image is loaded
    public static boolean imageLoaded = false;
    
    // Loads the sprite sheet from the resources
    public static void loadSpriteSheet() {
        try {
            // Load the sprite image
            spriteSheet = Image.createImage("/graphics/onions.png");
            imageLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so drawSprite draws nothing after a failed load instead of using a stale
            // image.
            imageLoaded = false;
        }
    }
    
    // Method to draw a sprite using drawRegion
    public static void drawSprite(Graphics g, int spriteIndex, int x, int y, int anchor) {
        // A failed load or an index outside 0..spriteCount-1 draws nothing and raises no error.
        if (!imageLoaded || spriteSheet == null || spriteIndex < 0 || spriteIndex >= spriteCount) {
            return;
        }
        
        g.drawRegion(spriteSheet, spriteX[spriteIndex], spriteY[spriteIndex], 
                     spriteWidth[spriteIndex], spriteHeight[spriteIndex], 
                     Sprite.TRANS_NONE, x, y, anchor);
    }
}
