package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.util.Rectangle;

/**
 * Draws the main menu, pause menu, garage pages and in-game overlay. All layout is computed on
 * every paint from MainCanvas.WIDTH/HEIGHT and image sizes, so nothing here caches positions.
 */
public class ScreenMain implements IScreen {
        
    // graphic resources
    Rectangle[] rectMenuItems;
    Rectangle[] rectPauseItems;
    Rectangle rectSelectBtn;

    Sprite sprMenuBtn;
    Sprite sprArrow;

    Image imgCoin;

    Image imgLock;
    Image imgBtnBg;
    Image imgCarBar;

    int iStatusBarY;
    
    /**
     * Scratch text position, overwritten by each paint method before use.
     */
    int iTextX;
    int iTextY;
    
    int iFontShiftY;
    
    Rectangle[] rectArrowsGarage;
    
    GFont fontMain;
    
    // selected menu item
    int iSelectedItem;
    
    // text strings
    String[] sMainMenuItems;
    String[] sPauseMenuItems;
    String sSpeed;
    String sBraking;
    String sHandling;
    String sSelect;
    String sBuy;
    String sHighScore;
    
    // garage
    Image[] imgGarageBike;
    Image[] imgGarageScene;
    int iSelectedGarageBike;
    int iSelectedGarageScene;
    
    /**
     * Page 0 shows bikes; any other value shows scenes.
     */
    int iGaragePage;

    /**
     * Slide offset of the garage carousel. At WIDTH the incoming item sits exactly where the
     * centred item was drawn.
     */
    int iGarageItemShiftX;
    boolean bGarageItemShiftLeft;
    boolean bGarageItemShiftRight;
    
    /**
     * Horizontal offset added to the lock icon, used to shake it.
     */
    int iLockShakeX;

    /**
     * Coin count compared against prices to decide how the Buy button is drawn.
     */
    int iCoinsShowed;

    public void paintMainMenu( Graphics g ) {
        paintLogo( g );
        for (int i = 0; i < rectMenuItems.length; i++) {
            // Item 3 always uses frame 0, the same frame as the selected item.
            if (i == iSelectedItem || i == 3 )
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            
            sprMenuBtn.setPosition( rectMenuItems[ i ].x, rectMenuItems[ i ].y );
            sprMenuBtn.paint( g );

            // Centres the label on the button, e.g. center 120 and text width 60 put the text at x
            // 90.
            iTextX = rectMenuItems[ i ].getCenterX() - ( fontMain.stringWidth( sMainMenuItems[ i ].toCharArray() ) >> 1 );
            iTextY = rectMenuItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );
            
            fontMain.drawString( g, sMainMenuItems[ i ].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    public void paintPauseMenu( Graphics g ) {
        paintLogo( g );
        int iShiftY1 = 0;
        int iShiftY2 = 0;
        for (int i = 0; i < rectPauseItems.length; i++) {
            // Item 2 always uses frame 0, the same frame as the selected item.
            if (i == iSelectedItem || i == 2 )
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            
            sprMenuBtn.setPosition( rectPauseItems[ i ].x, rectPauseItems[ i ].y );
            sprMenuBtn.paint( g );
            
            // These per-resolution offsets are only used by the two-line labels below, to pull the
            // two lines toward each other.
            if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
                iShiftY1 = 2;
                iShiftY2 = 5;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 640) {
                iShiftY1 = 4;
                iShiftY2 = 5;
            } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
                iShiftY1 = 2;
                iShiftY2 = 3;
            } else {
                iShiftY1 = 1;
                iShiftY2 = 2;
            }
            
            // these translations are split over two lines to fit the button
            if (i == 1 && Resources.langCode.compareTo("fr") == 0) {
                iTextX = rectPauseItems[ i ].getCenterX();
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );
                String s1 = "RETOUR";
                String s2 = "AU MENU";
                // The lines sit half a font height above and below the centred position, then are
                // nudged inward. With font 20, center y 100 and shifts 2/3: iTextY 90, line tops
                // at 82 and 97.
                fontMain.drawString( g, s1.toCharArray(), iTextX, iTextY - (fontMain.getHeight() >> 1) + iShiftY1, 80 );
                fontMain.drawString( g, s2.toCharArray(), iTextX, iTextY + (fontMain.getHeight() >> 1) - iShiftY2, 80 );

            } else if (i == 1 && Resources.langCode.compareTo("br") == 0) {
                iTextX = rectPauseItems[ i ].getCenterX();
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );

                String s1 = "SAIR PARA";
                String s2 = "O MENU";
                fontMain.drawString( g, s1.toCharArray(), iTextX, iTextY - (fontMain.getHeight() >> 1) + iShiftY1, 80 );
                fontMain.drawString( g, s2.toCharArray(), iTextX, iTextY + (fontMain.getHeight() >> 1) - iShiftY2, 80 );
            } else {
                iTextX = rectPauseItems[ i ].getCenterX() - ( fontMain.stringWidth( sPauseMenuItems[ i ].toCharArray() ) >> 1 );
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1);
                
                fontMain.drawString( g, sPauseMenuItems[ i ].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
    
    public void paintGarage( Graphics g ) {
        paintStatusBar( g, false, true, true, false );
        
        // The status bar is drawn first so the page content paints over it.
        if (iGaragePage == 0)
            paintGarageBike( g );
        else
            paintGarageScene( g );
    }

    /**
     * Stat labels are right-anchored at iCenterX and their bars start just right of it, so
     * iCenterX is the label/bar divider.
     */
    public void paintGarageBike( Graphics g ) {
        int iCenterX = 0;
        if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
        else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
        else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth()*3;
        else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);

        // Midway between the bottom of the status bar button and the top of the bike image. The
        // next line moves up 1.5 rows so the three stat rows are centred there. E.g. bar bottom
        // 40, HEIGHT 320, bike 100 high gives midpoint 75; font 16 gives a first row at 51 and a
        // last row ending at 99.
        int iY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
        iY -= (fontMain.getHeight() * 3) >> 1;
        int iX = iCenterX;
        // Bar pitch is 1.75 bar widths, e.g. an 8 px bar leaves a 6 px gap.
        int iCarBarShiftX = (imgCarBar.getWidth() << 1) - (imgCarBar.getWidth() >> 2);
        String s;
                
        // For "it" the divider moves further right and, on larger screens, the bars are packed
        // closer.
        if (Resources.langCode.compareTo("it") == 0) {
            if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
                iCenterX += imgCarBar.getWidth() << 2;
                iCarBarShiftX -= imgCarBar.getWidth() >> 3;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) {
                iCenterX += imgCarBar.getWidth()*5 + (imgCarBar.getWidth() >> 1);
                iCarBarShiftX -= imgCarBar.getWidth() >> 2;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400) {
                iCenterX += imgCarBar.getWidth() << 1;
                iCarBarShiftX -= imgCarBar.getWidth() >> 2;
            } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
                iCenterX += imgCarBar.getWidth() << 1;
            else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260) {
                iCenterX += imgCarBar.getWidth() << 2;
            }
            else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
                iCenterX += (imgCarBar.getWidth() << 1) + (imgCarBar.getWidth() >> 1);
            else
                iCenterX += imgCarBar.getWidth() << 2;
        }

        s = sSpeed + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        // One bar per point, vertically centred on the text row. A value of 0 draws no bars.
        for (int i = 0; i < GameDefs.BIKE_SPEED[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        iY += fontMain.getHeight();
        
        s = sHandling + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        for (int i = 0; i < GameDefs.BIKE_HANDLING[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        iY += fontMain.getHeight();
        
        s = sBraking + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        for (int i = 0; i < GameDefs.BIKE_BRAKING[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        
        iX = (MainCanvas.WIDTH >> 1) - (imgGarageBike[iSelectedGarageBike].getWidth() >> 1);
        iY = (MainCanvas.HEIGHT >> 1) - (imgGarageBike[iSelectedGarageBike].getHeight() >> 1);

        // Left takes precedence if both shift flags are set.
        if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
            g.drawImage(imgGarageBike[iSelectedGarageBike], iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftLeft) {
            // The previous bike slides in from the left, so a left shift requires
            // iSelectedGarageBike > 0.
            g.drawImage(imgGarageBike[iSelectedGarageBike - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageBike[iSelectedGarageBike], iGarageItemShiftX + iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftRight) {
            // The next bike slides in from the right, so a right shift requires a following array
            // entry.
            g.drawImage(imgGarageBike[iSelectedGarageBike], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageBike[iSelectedGarageBike + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
        }

        // Arrows show only where a neighbour exists: three bikes, indices 0 to 2. Frames 2/3 mark
        // the arrow of the active slide direction.
        if (iSelectedGarageBike > 0) {
            if (bGarageItemShiftLeft)
                sprArrow.setFrame( 2 );
            else
                sprArrow.setFrame( 0 );
            sprArrow.setPosition( rectArrowsGarage[0].x, rectArrowsGarage[0].y );
            sprArrow.paint( g );
        }
        if (iSelectedGarageBike < 2) {
            if (bGarageItemShiftRight)
                sprArrow.setFrame( 3 );
            else
                sprArrow.setFrame( 1 );
            sprArrow.setPosition( rectArrowsGarage[1].x, rectArrowsGarage[1].y );
            sprArrow.paint( g );
        }

        if (!Profile.bUnlockedBike[iSelectedGarageBike]) {
            // Vertical midpoint between the bike's bottom edge and the top of the select button.
            int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) +
                    ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1))) >> 1);
            // Block height is the lock, one text row and a quarter-row gap. The lock is placed at
            // the block top and the price row ends at its bottom.
            int iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
            iY = iCenterY - (iPomHeight >> 1);
            g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, 80);

            iY = (iPomHeight >> 1) + iCenterY - fontMain.getHeight();
            s = GameDefs.BIKE_PRICE[iSelectedGarageBike] + "";
            // The price text and coin are centred as one group, with an eighth of a coin width
            // between them.
            int iPomWidth = fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
            int iShiftX = fontMain.getSpaceWidth() >> 1;
            fontMain.drawString( g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY,
                    Graphics.LEFT | Graphics.TOP);
            // Right-anchored, so the coin ends at the group's right edge.
            g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + (iPomWidth >> 1) + iShiftX, iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
        } else {
            // Negative best scores draw nothing.
            if (Profile.iBestScore[iSelectedGarageBike] >= 0) {
                iY = (MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) +
                        ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1))) >> 1);
                // Label above the midpoint, score below it.
                iY -= fontMain.getHeight();

                fontMain.drawString( g, sHighScore.toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY,
                        80);
                iY += fontMain.getHeight();
                fontMain.drawString( g, (Profile.iBestScore[iSelectedGarageBike] + "").toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY,
                        80);
            }
        }
        
        if (Profile.bUnlockedBike[iSelectedGarageBike]) {
            sprMenuBtn.setFrame( 0 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sSelect.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
        } else {
            // Frame 0 when the shown coins cover the price, frame 1 otherwise.
            if (iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike])
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sBuy.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
        }
    }
    
    public void paintGarageScene( Graphics g ) {
        int iCenterX = MainCanvas.WIDTH >> 1;
        int iY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
        String s = "";
        
        // Titles for scenes 0 to 3; any other index draws an empty string.
        switch (iSelectedGarageScene) {
            case 0:
                s = Resources.resTexts[0].getHashedString( 38 );
                break;
            case 1:
                s = Resources.resTexts[0].getHashedString( 39 );
                break;
            case 2:
                s = Resources.resTexts[0].getHashedString( 40 );
                break;
            case 3:
                s = Resources.resTexts[0].getHashedString( 41 );
                break;
        }

        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY,
                80 );

        int iX = (MainCanvas.WIDTH >> 1) - (imgGarageScene[iSelectedGarageScene].getWidth() >> 1);
        iY = (MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1);

        if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
            g.drawImage(imgGarageScene[iSelectedGarageScene], iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftLeft) {
            g.drawImage(imgGarageScene[iSelectedGarageScene - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageScene[iSelectedGarageScene], iGarageItemShiftX + iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftRight) {
            g.drawImage(imgGarageScene[iSelectedGarageScene], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageScene[iSelectedGarageScene + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
        }
        if (iSelectedGarageScene > 0) {
            if (bGarageItemShiftLeft)
                sprArrow.setFrame( 2 );
            else
                sprArrow.setFrame( 0 );
            sprArrow.setPosition( rectArrowsGarage[0].x, rectArrowsGarage[0].y );
            sprArrow.paint( g );
        }
        // Four scenes, indices 0 to 3.
        if (iSelectedGarageScene < 3) {
            if (bGarageItemShiftRight)
                sprArrow.setFrame( 3 );
            else
                sprArrow.setFrame( 1 );
            sprArrow.setPosition( rectArrowsGarage[1].x, rectArrowsGarage[1].y );
            sprArrow.paint( g );
        }

        if (!Profile.bUnlockedScene[iSelectedGarageScene]) {
            int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1) +
                    ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1))) >> 1);
            
            int iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
            iY = iCenterY - (iPomHeight >> 1);
            g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, 80);

            iY = (iPomHeight >> 1) + iCenterY - fontMain.getHeight();
            s = GameDefs.SCENE_PRICE[iSelectedGarageScene] + "";
            int iPomWidth = fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
            int iShiftX = fontMain.getSpaceWidth() >> 1;
            fontMain.drawString( g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + (iPomWidth >> 1) + iShiftX, iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
        }
        
        if (Profile.bUnlockedScene[iSelectedGarageScene]) {
            sprMenuBtn.setFrame( 0 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sSelect.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
        } else {
            // Frame 0 when the shown coins cover the price, frame 1 otherwise.
            if (iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene])
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sBuy.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
        }
        
    }

    public void paintGameMain(Graphics g) {
        // Controls first so the status bar is drawn over them.
        paintGameControls( g );
        paintStatusBar( g, true, true, false, true );
    }

}
