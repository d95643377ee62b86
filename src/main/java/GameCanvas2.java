/*
 * Runs a per-tick state machine for a grid route puzzle. renderFrame reads gameState and moves
 * through the splash, the title intro, a sliding menu, the play board and the end screen, loading
 * each screen's images on entry and nulling the others to keep memory low. In play, loadLevel
 * turns eight row strings into an 8x8 grid of 16x12-pixel cells, and drawHouses tiles the houses.
 * computeRoute accepts a selected cell only when it lies straight or diagonally in line with the
 * previous selection. Once routeCells holds as many cells as there are houses, updateLevelComplete
 * advances the level through the intro's miles view, and the controller shares cursor and step
 * indices through fields of app.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen: splash, title animation, menu, help pages, board and end screen.
 *
 * Game states: 0=Splash, 1=Menu, 2=Play, 3=Title / level intro, 4=End
 */
public class GameCanvas2 {

     // ----- core references -----
     GameCanvas app;       // controller: owns shared map data + key input

     // ----- game states -----
     public static final int STATE_SPLASH = 0;
     public static final int STATE_MENU   = 1;
     public static final int STATE_PLAY   = 2;
     /**
      * STATE_INTRO is used twice: for the title flipbook at startup and, once levelDone is set,
      * for the miles screen shown between levels.
      */
     public static final int STATE_INTRO  = 3;
     public static final int STATE_END    = 4;
     /**
      * Starts at the splash. renderFrame moves it 0 to 3 to 1; states 2, 3 and 4 are reached from
      * the menu and from level completion. STATE_INTRO is the title and intro state.
      */
     int gameState = STATE_SPLASH;

     // transition timing
     int transitionCounter  = 80;
     /**
      * Holds the starting count, so each countdown restarts at 80. The splash and intro both
      * subtract 5 per frame, so each lasts 16 frames. resetGame sets transitionCounter to 30
      * without touching this value, so only the next countdown is shorter.
      */
     int transitionStart    = transitionCounter;

     // ----- level map (8x8 char grid) -----
     char[][] levelChars;   // read as char map
     /**
      * loadLevel compares every map character with this; any other character, '.' included, leaves
      * the cell at 0.
      */
     static final char HOUSE_CELL = '#';          // house cell

     int[][] initialGrid;    // 2 where a house stands

     // ----- drawing cursors (pixel positions while tiling) -----
     int drawY;
     int drawX;
     /**
      * Static loop counters shared by loadLevel's two passes. resetGame zeroes them, but loadLevel
      * also sets them itself before each loop.
      */
     static int rowIndex;
     static int colIndex;

     // ----- board cells: 2 = house, 3 = on the route -----
     int[][] houseGrid;

     // ----- low-level tracing cursor (pixel coords) -----
     int cursorX;
     /**
      * Pixel top-left of the frame drawn by drawCursor; in this class only resetGame assigns
      * these, setting them to 0,0.
      */
     int cursorY;

     // ----- ray-cast probe positions (one pair per diagonal direction) -----
     int probeAX = 0, probeAY = 0, probeBX = 0, probeBY = 0,
         probeCX = 0, probeCY = 0, probeDX = 0, probeDY = 0;

     // ----- route segment being drawn -----
     Position startCell, endCell, firstCell, segmentFrom, segmentTo, pathCell;
     /**
      * Set by computeRoute whenever a branch accepts or re-confirms a selection. renderFrame draws
      * route links and checks for completion only while it is true, and in this class only
      * resetGame clears it.
      */
     boolean routeReady = false;    // segment fully traced

     // ----- image assets -----
     Image logoImage, horizLinkImage, pathBlockImage,
           houseFrameB, iconLeft, iconRight, houseFrameA,
           upArrowImage, downArrowImage, backImage, selectImage,
           exitImage, diagLinkImage, vertLinkImage, diagLinkImage2,
      	   endImage, titleImage, cycleImage, titleFrame1, titleFrame2, titleFrame3, titleFrame4,milesImage,stripImage1,
      	   stripImage2,stripImage3,stripImage4,stripImage5,continueImage,newGameImage,instructionsImage,controlsImage,
      	   quitImage,aboutImage,backgroundImage;

     // ----- menu -----
     int spareLimit = 100;
     /**
      * Y of the highlighted menu row: 22, 36, 50, 64, 78 or 92, two pixels below the item tops at
      * 20, 34, 48, 62, 76 and 90. handleMenuSelect and drawMenu switch on these exact values, and
      * drawMenuIcons draws the markers at this y.
      */
     int menuSelectY = 22;            // current highlighted menu item (y)
     /**
      * Read only in the menu state: renderFrame runs handleMenuSelect with the current row and
      * then clears the flag, so one press acts once.
      */
     boolean actionPending = false;   // a key was pressed; act on next frame

     // ----- level / progression -----
     int houseTally  = 0;             // houses seen while drawing board
     int totalHouses = 0;             // saved at end of drawHouses()
     int levelStep   = 1;
     /**
      * Level number passed to loadLevel on every play frame; levels 1 to 35 have maps.
      * handleMenuSelect and resetGame set it to 1, and updateLevelComplete adds 1 after each
      * cleared level.
      */
     int levelNo     = 34;            // current level 1..N
     boolean levelDone = false;
     boolean levelComplete = false;
     boolean routeLocked = false;
     boolean firstStep = true;        // very first route segment
     /**
      * Grows by one on every computeRoute call, whether the selection is accepted or not; the
      * controller's startStep and stepCount index into it.
      */
     Vector anchorCells = new Vector();  // cells selected by the player
     /**
      * Accepted route cells in pixel coordinates, seeded with the first selection. Its size is
      * compared with totalHouses to end the level.
      */
     Vector routeCells  = new Vector();  // cells accepted into the route
     /**
      * Static, so it keeps the previous level's rows when loadLevel is given a number that has no
      * case.
      */
     private static String[] rowsa = new String[8]; // raw level rows

      // ----- screen flags -----
     boolean boardDirty = true;       // redraw board + cursor
     /**
      * While true, drawRoute paints and marks the route cells. computeRoute sets it when a
      * selection is accepted; clearRoute and the level advance clear it.
      */
     boolean routeActive = false;
     boolean dragActive = false;
     boolean showInstructions = false;
     boolean showControls = false;
     boolean showAbout = false;

     // ----- score / HUD -----
     private static String levelLabel;        // displayed level number
     /**
      * Both labels are rebuilt from levelNo and score only on frames where boardDirty is true. In
      * play that is every frame, because renderFrame marks the board dirty again right after
      * drawing it.
      */
     private static String scoreLabel;        // displayed score
     int score = 0;
     int scratchX = 0, scratchY = 0, scratchK = 0;

     // ----- miscellaneous legacy members -----
     private static String hintText, helpText;
     /**
      * Grid column and row of the last route cell handled by drawRoute, derived from pixel x/16
      * and y/12.
      */
     int gridCol, gridRow;
     /**
      * 1 draws houseFrameA and 2 draws houseFrameB; drawHouses flips it after 20 house-cell draws
      * in the current phase.
      */
     int housePhase = 1;                     // house flash frame being drawn
     int phaseOneTicks;                         // ticks in phase 1
     int phaseTwoTicks;                         // ticks in phase 2
     /**
      * Chooses between the five-item menu and the six-item menu that starts with Continue.
      * drawMenu and handleMenuSelect read each row differently depending on it, and resetGame sets
      * it false.
      */
     boolean altLayout = false;       // menu layout with the Continue entry

      // menu animation start positions (y of each item)
     int newGameY      = 40;
     /**
      * Item y values slide down 5 pixels per frame and rest at 20, 34, 48, 62 and 76. From these
      * starting values New Game snaps to 20 at once, and Quit needs 19 frames: from -15 it reaches
      * 80, which is clamped to 76.
      */
     int instructionsY = 25;
     int controlsY     = 10;
     int aboutY        = 0;
     int quitY         = -15;

      // intro animation counters
     int introTickA;
     /**
      * Frames spent in flipbook stages 1 to 4. Stages 1 to 3 last 3 ticks each, and stage 4 goes
      * to the menu at tick 25; only resetGame zeroes these counters.
      */
     int introTickB;
     int introTickC;
     int introTickD;
     /**
      * Frames counted by updateLevelComplete once the route is full; the level advances on the
      * 12th.
      */
     int completeTicks;              // wait after the level-complete flash
     int introStage = 1;             // 1..4 title flipbook frame
     /**
      * Moves 5 pixels right per drawIntro call. From -30 it reaches 0 after 6 frames, when the
      * flipbook starts, and 50 after 16 frames, when the miles view hands over to play.
      */
     int cycleX    = -30;            // archcycle sprite x

     // ----- fonts -----
     javax.microedition.lcdui.Font font;

     // ----- housekeeping ticks -----
     int frameCounter = 0;            // garbage-collection tick
     /**
      * Incremented on each level advance and drawn beside the miles image; a new game and
      * resetGame zero it.
      */
     int levelsCleared = 0;           // shown on the miles screen
     /**
      * 5 when levelsCleared is 10 or more, so a two-digit count is drawn 5 pixels further left
      * than a single digit.
      */
     int milesXShift      = 0;           // x-shift for a 2-digit miles count

     // ----- strip scroll positions -----
     int stripOffset1 = 0, stripOffset2 = 0, stripOffset3 = 0, stripOffset4 = 0;

      // unused members
     int spareCounter = 0;
     boolean spareFlagS = false, spareFlagT = false, spareFlagQ = false,
    		 spareFlagBA = false, optionFlag = false, spareFlagB = false,
    		 spareFlagR = false, spareFlagA = false, spareFlagL = false;
     /**
      * stripScroll is strip five's y and drives the other strips. menuDirection and menuStep steer
      * the highlighted item's wobble: step 1 moves it right and direction 1 moves it left.
      */
     int stripScroll     = 0, menuDirection = 0;
     /**
      * Per-item x offsets added to each menu image's base x, plus image widths used as the
      * wobble's right limit. In the five-item layout each width field holds the next item's width,
      * so every row's check uses the image actually highlighted on that row.
      */
     int menuStep = 1, continueOffset = 0, newGameOffset = 0, instructionsOffset = 0,
         controlsOffset = 0, aboutOffset = 0, quitOffset = 0,
         continueWidth = 0, newGameWidth = 0, instructionsWidth = 0,
         controlsWidth = 0, aboutWidth = 0, quitWidth=0, spareO = 0,spareR = 0 ,spareBh = 0, spareAT = 0, spareAF = 0, spareAW = 0;
     /**
      * Selects page 2 of whichever help screen is open; the same flag serves both instructions and
      * controls.
      */
     boolean	 helpPage2 = false;
     
     // lazy-loading flags: images are freed to relieve memory and recreated
     // on demand when the current screen needs them.
     boolean needsImageLoad  = false;   // control/menu screen assets
     /**
      * Set on every menu frame and cleared once the board images have loaded in play, so each
      * visit to play reloads them once.
      */
     boolean needsBoardImages  = false; // gameplay assets
     /**
      * Set on every play frame; drawIntro reloads the title, cycle and miles images when it sees
      * it.
      */
     boolean needsTitleImages = false;  // title/miles animation assets
     
     /**
      * Set by loadLevel for the level just loaded and added to score when that level is cleared;
      * level 1's value of 2 matches its two houses.
      */
     int levelPoints = 0; // points awarded for the current level

    /**
     * Keeps the controller for its shared cursor and step fields. Every image except the logo is
     * loaded lazily, by renderFrame and drawIntro.
     */
    public GameCanvas2(GameCanvas app) {
        this.app = app;
         // only the splash logo is loaded up front
        try { logoImage = Image.createImage("/logo.png");
         Runtime.getRuntime();
         System.gc();
        } catch (Exception e) { }
    }

    /** Master frame update + draw. Called by the controller every tick. */
    public void renderFrame(Graphics graphics) {
        // Requests a collection every 50th frame, on top of the calls each screen makes.
        frameCounter++;
        if (frameCounter == 50){ System.gc(); frameCounter = 0;}
        // The splash is drawn for 80/5 = 16 frames, then the flipbook images are loaded and the
        // state becomes STATE_INTRO. If a load fails, that image and every image after it in the
        // try block stay null.
        if (gameState == STATE_SPLASH) {
          endImage =null;
          System.gc();
          graphics.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          transitionCounter -= 5;
          if (transitionCounter <= 0){ transitionCounter = transitionStart;
           gameState = STATE_INTRO;
           logoImage = null;
           System.gc();
           try{
        	   titleImage = Image.createImage("/title.png");
        	   titleFrame1 = Image.createImage("/title1.png");titleFrame2 = Image.createImage("/title2.png");
        	   titleFrame3 = Image.createImage("/title3.png");titleFrame4 = Image.createImage("/title4.png");
        	   cycleImage = Image.createImage("/archcycle.png");
        	   milesImage = Image.createImage("/miles.png");
        	   } 
               catch (Exception e) { }
           }          
        }
        else if(gameState==STATE_END){
        	    drawEndScreen(graphics);
        }
        else if (gameState == STATE_INTRO) {
              // drawIntro may change gameState itself: to STATE_PLAY after the miles view, or to
              // STATE_MENU after flipbook frame four. This countdown also moves to the menu after
              // 16 frames, but only while levelDone is false, so the between-level intro always
              // ends in play.
              drawIntro(graphics);
         transitionCounter -= 5;
          if (transitionCounter <= 0 && !levelDone){
 	       transitionCounter = transitionStart;
            gameState = STATE_MENU;
            try{
            // Frees the flipbook images and flags the menu images to load on the first menu frame.
            titleImage = null;
            titleFrame1 = null;titleFrame2 = null;
            titleFrame3 = null;titleFrame4 = null;
            cycleImage = null;
            System.gc();
            needsImageLoad = true;            
        } catch (Exception e) {}
          }
        }        
        else if (gameState == STATE_MENU) {
        	// Every menu frame drops the board images and sets needsBoardImages, so the next play
        	// frame reloads them. The menu images load once per visit, through needsImageLoad.
        	needsBoardImages=true;
           horizLinkImage=null;pathBlockImage=null;houseFrameB=null;houseFrameA=null;
           diagLinkImage=null;diagLinkImage2=null;vertLinkImage=null;backgroundImage=null;
           System.gc();
           if(needsImageLoad){
        	   // control and menu screen related images loaded
           try{
        		 stripImage1 = Image.createImage("/strip1.png");
        		 stripImage2 = Image.createImage("/strip2.png");
        		 stripImage3 = Image.createImage("/strip3.png");
        		 stripImage4 = Image.createImage("/strip4.png");
        		 stripImage5 = Image.createImage("/strip5.png");
        		 continueImage = Image.createImage("/continue.png");
        		 newGameImage = Image.createImage("/newgame.png");
        		 instructionsImage = Image.createImage("/instructions.png");
        		 controlsImage = Image.createImage("/controls.png");
        		 quitImage = Image.createImage("/quit.png");
        		 aboutImage = Image.createImage("/about.png");
        		 iconLeft = Image.createImage("/icon.png");
     	         iconRight = Image.createImage("/icon1.png");
     	         upArrowImage = Image.createImage("/uparrow.png");
     	         downArrowImage = Image.createImage("/downarrow.png");
     	         backImage = Image.createImage("/menu.png");
     	         selectImage = Image.createImage("/select.png");
     	         exitImage = Image.createImage("/exit.png");
} 
               catch (Exception e) { }
           needsImageLoad=false;
           }
               // Drawing order matters. The strips and menu are drawn first, then each open help
               // screen fills the whole 176x208 area over them, and the pending selection is
               // handled last.
               graphics.setColor(0);
               graphics.fillRect(0,0,176,208);
               drawStrips(graphics);
               graphics.setColor(255,255,255);
               drawInstructions(graphics);
               drawControlsHelp(graphics);
               drawAbout(graphics);
               if (actionPending){
                   handleMenuSelect(menuSelectY);
                   actionPending = false;
               }
           } else if (gameState == STATE_PLAY) {
           // Entering play marks the menu and title images for reload, nulls the menu images and
           // loads the board images once per visit. backImage, selectImage and exitImage are left
           // loaded, and drawEndScreen uses backImage and exitImage.
           needsImageLoad= true;
           needsTitleImages=true;
           try{
           stripImage1=null;stripImage2=null;stripImage3=null;stripImage4=null;
           stripImage5=null;continueImage=null;newGameImage=null;instructionsImage=null;controlsImage=null;
           quitImage=null;aboutImage=null;milesImage=null;
           iconLeft=null;iconRight=null;upArrowImage=null;downArrowImage=null;
           System.gc();
           if(needsBoardImages){
           horizLinkImage = Image.createImage("/block2.png");
           pathBlockImage = Image.createImage("/block3.png");
           houseFrameB = Image.createImage("/block4.png");
           houseFrameA = Image.createImage("/block28.png");
           diagLinkImage = Image.createImage("/blockDiagonal.png");
           diagLinkImage2 = Image.createImage("/blockDiagonal2.png");
           vertLinkImage = Image.createImage("/blockVertical.png");
           backgroundImage = Image.createImage("/bg.png");
           needsBoardImages=false;
           }
            } catch (Exception e) {}
           System.gc();
           graphics.setColor(255,255,255);
               // boardDirty is true on every play frame, because markBoardDirty sets it right
               // after drawHouses clears it. So each frame reloads the level grid, clears the
               // screen and redraws the houses and cursor.
               if (boardDirty == true) {
                   // loadLevel rebuilds houseGrid from the strings, which also wipes the route
                   // marks of 3 that drawRoute wrote on the previous frame; drawRoute writes them
                   // again further down.
                   loadLevel(levelNo);
                   levelLabel = String.valueOf(levelNo);
                   scoreLabel = String.valueOf(score);
                   graphics.setColor(0);
                   graphics.fillRect(0,0,176,208);
                   drawHouses(graphics);
                   drawCursor(graphics);
                   markBoardDirty(graphics);
               }
               font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,javax.microedition.lcdui.Font.STYLE_PLAIN,javax.microedition.lcdui.Font.SIZE_SMALL);
               graphics.setFont(font);
               graphics.setColor(255,255,255); 
               // menu related text-----------------------------------------------------------------------
               graphics.drawString("Refresh", 128, 118, Graphics.BOTTOM| Graphics.RIGHT);
               graphics.drawString("Menu", 0, 118, Graphics.BOTTOM| Graphics.LEFT);
               // level related text----------------------------------------------------------------------
               graphics.drawString("Level:", 0, 105, Graphics.BOTTOM| Graphics.LEFT);
               graphics.drawString("Score:", 60, 105, Graphics.BOTTOM| Graphics.LEFT);
               graphics.drawString(scoreLabel+"$", 97, 105, Graphics.BOTTOM| Graphics.LEFT);
               graphics.drawString(levelLabel,40,105, Graphics.BOTTOM| Graphics.LEFT);
               // route and selected cell------------------------------------------------------------------
               drawRoute(graphics);
               drawDragBlock(graphics);            
               if (routeReady) {
            	   // Pairs each accepted cell with the next, so n cells give n-1 segments. For
            	   // example, three cells draw links from the first to the second and from the
            	   // second to the third.
            	   for (int i = 0; i < routeCells.size() - 1; i++) {
                       segmentFrom = (Position) routeCells.elementAt(i);
                       segmentTo   = (Position) routeCells.elementAt(i + 1);
                       drawRouteLinks(graphics);
                       drawCursor(graphics);
                    System.gc();
                }
                // Completion compares only the number of accepted cells with the house count from
                // drawHouses. In level 1, with two houses, a route of two accepted cells starts
                // the 12-tick wait; updateLevelComplete is called again on every frame the counts
                // stay equal.
                if (routeCells.size() == totalHouses) {
                    levelComplete = true;
                    updateLevelComplete(graphics);
                }
            }
        }
    }
     /** Title / miles animation.  flipbook of 4 frames, */
     public void drawIntro(Graphics g){
        // Reloads only the title, cycle and miles images. The four flipbook frames are loaded only
        // when the splash ends, and the flipbook plays only while levelDone is false.
        if(needsTitleImages){
        	 // Load title/miles related images
         try {
             titleImage = Image.createImage("/title.png");
             cycleImage = Image.createImage("/archcycle.png");
             milesImage = Image.createImage("/miles.png");
            } catch (Exception e) { }
         needsTitleImages=false;
        }
         // The cycle sprite's bottom sits at y 116, the same bottom edge the menu and end screens
         // use for their labels.
         g.drawImage(titleImage,0,0,Graphics.TOP|Graphics.LEFT);
         g.drawImage(cycleImage,cycleX,116-cycleImage.getHeight(),Graphics.TOP|Graphics.LEFT);
         cycleX=cycleX+5;
         if(levelsCleared>=10)
        	 milesXShift=5;
         else
        	 milesXShift=0;         
         // After a cleared level, the miles image is right-aligned at x 120 and levelsCleared is
         // drawn over it in bold black.
         if(levelDone){
        	 g.drawImage(milesImage,120-milesImage.getWidth(),116-milesImage.getHeight(),0);
             String str = String.valueOf(levelsCleared);
             font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
             g.setFont(font);
             g.setColor(0,0,0);            
             g.drawString(str,125-milesImage.getWidth()-milesXShift,126-milesImage.getHeight(),0);
         }         
         // cycleX starts at -30 and rises 5 per call, so it equals 50 on the 16th call. Play then
         // resumes, with boardDirty already set by updateLevelComplete.
         if(cycleX==50 && levelDone){
        	 gameState=STATE_PLAY;
         }
         // The stages are separate ifs, not else-ifs. On the frame a stage's counter reaches 3,
         // the next stage also runs: its counter goes to 1 and its image is drawn over the
         // previous one.
         if(cycleX>=0 && !levelDone){
         if (introStage == 1 && !levelDone) {
             introTickA++;
              if(introTickA == 3) introStage = 2;
             g.drawImage(titleFrame1,0,0,Graphics.TOP|Graphics.LEFT);
         }
         if (introStage == 2 && !levelDone) {
             introTickB = introTickB+1;
             if(introTickB == 3) introStage = 3;
            g.drawImage(titleFrame2,0,0,Graphics.TOP|Graphics.LEFT);
         }
         if (introStage == 3 && !levelDone) {
             introTickC = introTickC+1;
             if(introTickC == 3) introStage = 4;
            g.drawImage(titleFrame3,0,0,Graphics.TOP|Graphics.LEFT);
         }
         // On the startup intro, renderFrame's 16-frame countdown reaches the menu first. The
         // flipbook starts on frame 6 and reaches stage 4 on frame 12, so introTickD is only 5 by
         // frame 16.
         if (introStage == 4 && !levelDone) {
        	g.drawImage(titleFrame4,0,0,Graphics.TOP|Graphics.LEFT);    // repeat the last frame
             introTickD = introTickD+1;
             introStage = 4;
             if(introTickD == 25 && !levelDone) {
            	 gameState=STATE_MENU;
             }
         }
         }
         System.gc();
     }
     
     /** Draw the 5 staggered background strips, then the menu once they have all slid in. */
     public void drawStrips(Graphics g)
     {
    	 
    	    // Strip one stays at its offset of 0, and strip five is drawn at stripScroll. The
    	    // middle strips move with strip five until each reaches its stop, at one, two and
    	    // three strip-one heights, so the strips end up stacked top to bottom.
    	    g.drawImage(stripImage1,0,stripOffset1,0);
    	    g.drawImage(stripImage2,0,stripOffset2,0);
    	    g.drawImage(stripImage3,0,stripOffset3,0);
    	    g.drawImage(stripImage4,0,stripOffset4,0);
    	    g.drawImage(stripImage5,0,stripScroll,0);
    	    // As an example, with four 20-pixel strips stripScroll is 78 after 13 frames and 84
    	    // after 14. That is clamped to 80, the sum of the four heights, and from then on every
    	    // frame draws the menu.
    	    stripScroll=stripScroll+6;
    	    // The following code is to recreate movement effect in strips
    	    if(stripScroll<stripImage1.getHeight())
    	      {stripOffset2=stripScroll;stripOffset3=stripScroll;stripOffset4=stripScroll;}
    	    if(stripScroll>=stripImage1.getHeight())
    	      {stripOffset2=stripImage1.getHeight();stripOffset3=stripScroll;stripOffset4=stripScroll;}    	    
    	    if(stripScroll>=(stripImage1.getHeight()+stripImage1.getHeight()))
    	      {stripOffset3=stripImage1.getHeight()+stripImage1.getHeight();stripOffset4=stripScroll;}
    	    if(stripScroll>=(stripImage1.getHeight()+stripImage1.getHeight()+stripImage1.getHeight()))
    	      {stripOffset4=stripImage1.getHeight()+stripImage1.getHeight()+stripImage1.getHeight();}
    	    // This is the only place drawMenu is called, so the menu appears only once the
    	    // slide-in is finished. stripScroll stays at this value until resetGame zeroes it.
    	    if(stripScroll>=(stripImage1.getHeight()+stripImage2.getHeight()+stripImage3.getHeight()+stripImage4.getHeight()))
    	      {stripScroll=stripImage1.getHeight()+stripImage2.getHeight()+stripImage3.getHeight()+stripImage4.getHeight();
    	      drawMenu(g);}
    	   
       }
     
     /** Load the 8x8 map of the given level number into memory. */

    public void loadLevel(int levelNumber) {

        // Each case sets eight rows of 8 characters, with '#' for a house, and the points the
        // level is worth. Rows run top to bottom and characters left to right, matching cell
        // pixels (col*16, row*12).
        switch (levelNumber) {
            case 1:
                rowsa[0] = "........";
                rowsa[1] = "........";
                rowsa[2] = "..#.....";
                rowsa[3] = "........";
                rowsa[4] = "........";
                rowsa[5] = "..#.....";
                rowsa[6] = "........";
                rowsa[7] = "........";
                levelPoints = 2;
                break;
            
            case 2:
                rowsa[0] = ".....#..";
                rowsa[1] = "........";
                rowsa[2] = ".......#";
                rowsa[3] = "........";
                rowsa[4] = ".#......";
                rowsa[5] = "........";
                rowsa[6] = "........";
                rowsa[7] = "........";
                levelPoints = 3;
                break;
            
            case 3:
                rowsa[0] = "........";
                rowsa[1] = "....#...";
                rowsa[2] = "........";
                rowsa[3] = "........";
                rowsa[4] = "......##";
                rowsa[5] = "........";
                rowsa[6] = "......#.";
                rowsa[7] = "........";
                levelPoints = 4;
                break;
                
            case 4:
                rowsa[0] = "........";
                rowsa[1] = ".......#";
                rowsa[2] = "........";
                rowsa[3] = "........";
                rowsa[4] = ".......#";
                rowsa[5] = "....#...";
                rowsa[6] = ".....#..";
                rowsa[7] = ".#......";
                levelPoints = 5;
                break;
                 
            case 5:
                rowsa[0] = "..#.#...";
                rowsa[1] = "........";
                rowsa[2] = "...#....";
                rowsa[3] = "........";
                rowsa[4] = "...#....";
                rowsa[5] = "....#...";
                rowsa[6] = "........";
                rowsa[7] = "..#.....";
                levelPoints = 6;
                break;

            case 6:
                rowsa[0] = "...#....";
                rowsa[1] = "........";
                rowsa[2] = ".....#..";
                rowsa[3] = "##......";
                rowsa[4] = "........";
                rowsa[5] = "...##...";
                rowsa[6] = "........";
                rowsa[7] = "....#...";
                levelPoints = 7;
                break;
            
            case 7:
                rowsa[0] = "...#.#..";
                rowsa[1] = "......#.";
                rowsa[2] = "#..#....";
                rowsa[3] = "........";
                rowsa[4] = "..#.....";
                rowsa[5] = "........";
                rowsa[6] = "#.....#.";
                rowsa[7] = "........";
                levelPoints = 8;
                break;
                
            case 8:
                rowsa[0] = "..##....";
                rowsa[1] = "....#..#";
                rowsa[2] = "........";
                rowsa[3] = "........";
                rowsa[4] = "...#....";
                rowsa[5] = "..#.#...";
                rowsa[6] = "........";
                rowsa[7] = ".......#";
                levelPoints = 8;
                break;
                
            case 9:
                rowsa[0] = "#....#..";
                rowsa[1] = "...#...#";
                rowsa[2] = "......#.";
                rowsa[3] = "........";
                rowsa[4] = "#.......";
                rowsa[5] = ".....#..";
                rowsa[6] = "...#....";
                rowsa[7] = "..#...#.";
                levelPoints = 10;
                break;
                
            case 10:
                rowsa[0] = "..#...#.";
                rowsa[1] = "........";
                rowsa[2] = "...#.#..";
                rowsa[3] = "#.......";
                rowsa[4] = ".#....#.";
                rowsa[5] = "........";
                rowsa[6] = "##......";
                rowsa[7] = "...#...#";
                levelPoints = 11;
                break;
                
            case 11:
                rowsa[0] = ".#.....#";
                rowsa[1] = ".#...#..";
                rowsa[2] = "#......#";
                rowsa[3] = "..##....";
                rowsa[4] = "........";
                rowsa[5] = "#..#....";
                rowsa[6] = "........";
                rowsa[7] = "..#.....";
                levelPoints = 11;
                break;
                
            case 12:
                rowsa[0] = ".##.....";
                rowsa[1] = "#....#..";
                rowsa[2] = "#....#..";
                rowsa[3] = "..#....#";
                rowsa[4] = "......##";
                rowsa[5] = "......#.";
                rowsa[6] = ".#......";
                rowsa[7] = "........";
                levelPoints = 12;
                break;
                
            case 13:
                rowsa[0] = ".#.#....";
                rowsa[1] = ".....#..";
                rowsa[2] = ".....##.";
                rowsa[3] = "#.......";
                rowsa[4] = "..#.#...";
                rowsa[5] = ".......#";
                rowsa[6] = "......##";
                rowsa[7] = "#...#...";
                levelPoints = 13;
                break;
            
           case 14:
                rowsa[0] = "#....#..";
                rowsa[1] = "...#.#..";
                rowsa[2] = "........";
                rowsa[3] = ".#....#.";
                rowsa[4] = "..#....#";
                rowsa[5] = "#.#.....";
                rowsa[6] = "...#..#.";
                rowsa[7] = "........";
                levelPoints = 12;
                break;
                
           case 15:
                rowsa[0] = "#....#..";
                rowsa[1] = "...#...#";
                rowsa[2] = ".....#..";
                rowsa[3] = "..#...#.";
                rowsa[4] = "#.......";
                rowsa[5] = "..#.....";
                rowsa[6] = "...#....";
                rowsa[7] = ".#....#.";
                levelPoints = 12;
                break;
                
            case 16:
                rowsa[0] = "....#..#";
                rowsa[1] = ".#...#..";
                rowsa[2] = "#..#....";
                rowsa[3] = "........";
                rowsa[4] = ".#...#..";
                rowsa[5] = "...##...";
                rowsa[6] = "..#.....";
                rowsa[7] = "#......#";
                levelPoints = 13;
                break;
                    
            case 17:
                rowsa[0] = "#...#...";
                rowsa[1] = "......#.";
                rowsa[2] = ".....#.#";
                rowsa[3] = "#..#....";
                rowsa[4] = ".#.....#";
                rowsa[5] = "....#...";
                rowsa[6] = "..#..#..";
                rowsa[7] = ".#.#....";
                levelPoints = 14;
                break;
                
            case 18:
                rowsa[0] = "..#..#..";
                rowsa[1] = "........";
                rowsa[2] = "#..#....";
                rowsa[3] = ".#.....#";
                rowsa[4] = "...#..#.";
                rowsa[5] = "..#.....";
                rowsa[6] = "#....#..";
                rowsa[7] = "....#..#";
                levelPoints = 13;
                break;
                
            case 19:
                rowsa[0] = "...##...";
                rowsa[1] = "........";
                rowsa[2] = "..#..#..";
                rowsa[3] = "#....#..";
                rowsa[4] = "..#...#.";
                rowsa[5] = "...##...";
                rowsa[6] = "#......#";
                rowsa[7] = "......#.";
                levelPoints = 13;
                break;
                
            case 20:
                rowsa[0] = ".....#.#";
                rowsa[1] = "...#...#";
                rowsa[2] = ".#......";
                rowsa[3] = "........";
                rowsa[4] = "#.....#.";
                rowsa[5] = "#.#.....";
                rowsa[6] = "...##...";
                rowsa[7] = ".#....#.";
                levelPoints = 13;
                break;
                              
            case 21:
            	rowsa[0] = "........";
            	rowsa[1] = ".#.....#";
            	rowsa[2] = "#..#....";
            	rowsa[3] = "#....#..";
            	rowsa[4] = ".##.....";
            	rowsa[5] = ".....##.";
            	rowsa[6] = "........";
            	rowsa[7] = "...#..#.";
            	levelPoints = 12;
            	break;

            case 22:
            	rowsa[0] = "#....#..";
            	rowsa[1] = "#.#.....";
            	rowsa[2] = ".......#";
            	rowsa[3] = "...#.#..";
            	rowsa[4] = "...#....";
            	rowsa[5] = ".#.....#";
            	rowsa[6] = "........";
            	rowsa[7] = ".##.....";
            	levelPoints = 12;
            	break;
            	
            case 23:
            	rowsa[0] = "..#..#..";
            	rowsa[1] = ".#.....#";
            	rowsa[2] = "........";
            	rowsa[3] = ".#......";
            	rowsa[4] = "#...#...";
            	rowsa[5] = "....#..#";
            	rowsa[6] = "#..#....";
            	rowsa[7] = ".....#..";
            	levelPoints = 12;
            	break;
            	
            case 24:
            	rowsa[0] = "...#...#";
            	rowsa[1] = ".#......";
            	rowsa[2] = "....#...";
            	rowsa[3] = "#....#..";
            	rowsa[4] = "..#....#";
            	rowsa[5] = "..#.....";
            	rowsa[6] = "....##..";
            	rowsa[7] = ".#.#....";
            	levelPoints = 13;
            	break;
            	
            case 25:
            	rowsa[0] = "#.....#.";
            	rowsa[1] = "....#...";
            	rowsa[2] = ".......#";
            	rowsa[3] = "..#.....";
            	rowsa[4] = "....#..#";
            	rowsa[5] = "..##....";
            	rowsa[6] = "#..#....";
            	rowsa[7] = "......#.";
            	levelPoints = 12;
            	break;
            	
            case 26:
            	rowsa[0] = "...#.#..";
            	rowsa[1] = "..#.....";
            	rowsa[2] = ".......#";
            	rowsa[3] = ".#..#...";
            	rowsa[4] = "........";
            	rowsa[5] = "#....#..";
            	rowsa[6] = "#...#...";
            	rowsa[7] = "..#....#";
            	levelPoints = 12;
            	break;
            	
            case 27:
            	rowsa[0] = "#.....#.";
            	rowsa[1] = "..#.#...";
            	rowsa[2] = "#.....#.";
            	rowsa[3] = "..#.....";
            	rowsa[4] = "...#...#";
            	rowsa[5] = ".#......";
            	rowsa[6] = "....#...";
            	rowsa[7] = ".#.....#";
            	levelPoints = 13;
            	break;
            	
            case 28:
            	rowsa[0] = "...#.#..";
            	rowsa[1] = "........";
            	rowsa[2] = "....#..#";
            	rowsa[3] = "#......#";
            	rowsa[4] = ".#..#...";
            	rowsa[5] = ".....#..";
            	rowsa[6] = "........";
            	rowsa[7] = ".##.....";
            	levelPoints = 11;
            	break;
            	
            case 29:
            	rowsa[0] = ".#......";
            	rowsa[1] = "....#..#";
            	rowsa[2] = "#.......";
            	rowsa[3] = "..#...#.";
            	rowsa[4] = "...#.#..";
            	rowsa[5] = ".#.....#";
            	rowsa[6] = "#.....#.";
            	rowsa[7] = "...#....";
            	levelPoints = 13;
            	break;
            	
            case 30:
            	rowsa[0] = ".##.....";
            	rowsa[1] = ".....#.#";
            	rowsa[2] = "...##...";
            	rowsa[3] = "........";
            	rowsa[4] = "....#..#";
            	rowsa[5] = "..#.....";
            	rowsa[6] = "...#..#.";
            	rowsa[7] = "#....#..";
            	levelPoints = 13;
            	break;
            	
            case 31:
            	rowsa[0] = "#....#..";
            	rowsa[1] = "..#.#...";
            	rowsa[2] = "....##..";
            	rowsa[3] = "#.......";
            	rowsa[4] = "......#.";
            	rowsa[5] = "..#...#.";
            	rowsa[6] = "........";
            	rowsa[7] = "...#...#";
            	levelPoints = 12;
            	break;
            	
            case 32:
            	rowsa[0] = "..#....#";
            	rowsa[1] = "#....#..";
            	rowsa[2] = "...#..#.";
            	rowsa[3] = "........";
            	rowsa[4] = "##......";
            	rowsa[5] = "..#...#.";
            	rowsa[6] = ".....#..";
            	rowsa[7] = ".#.....#";
            	levelPoints = 13;
            	break;
            	
            case 33:
            	rowsa[0] = ".#....#.";
            	rowsa[1] = "#...#...";
            	rowsa[2] = "..#....#";
            	rowsa[3] = "........";
            	rowsa[4] = "#....#..";
            	rowsa[5] = ".#.....#";
            	rowsa[6] = "....#...";
            	rowsa[7] = ".....##.";
            	levelPoints = 13;
            	break;
            	
            case 34:
            	rowsa[0] = "...#..#.";
            	rowsa[1] = "#......#";
            	rowsa[2] = "..#..#..";
            	rowsa[3] = "#......#";
            	rowsa[4] = "..##....";
            	rowsa[5] = ".....#..";
            	rowsa[6] = "........";
            	rowsa[7] = ".#..#...";
            	levelPoints = 13;
            	break;
            	
            case 35:
            	rowsa[0] = "#......#";
            	rowsa[1] = "...#.#..";
            	rowsa[2] = ".#....#.";
            	rowsa[3] = "..#.....";
            	rowsa[4] = "..#.#...";
            	rowsa[5] = "#......#";
            	rowsa[6] = ".#..#...";
            	rowsa[7] = "........";
            	levelPoints = 13;
            	break;
                 
                 // Any other number leaves rowsa and levelPoints as the previous call set them.
                 default:
                	 
         }

        // Convert the 8 strings into the 2-D map used everywhere else.
        levelChars = new char[8][8];
        initialGrid = new int[8][8];
        houseGrid = new int[8][8];// houses grid for outline and path block

        rowIndex = 0;

        // First pass: copy the characters and record 2 for each house. Empty cells stay 0 from
        // array initialization.
        while (rowIndex < 8) {
            colIndex = 0;

            while (colIndex < 8) {
                levelChars[rowIndex][colIndex] = rowsa[rowIndex].charAt(colIndex);

                 if (levelChars[rowIndex][colIndex] == HOUSE_CELL)   initialGrid[rowIndex][colIndex] = 2;

                colIndex++;
            }

            rowIndex++;
        }

        rowIndex = 0;

        // Second pass: copy the house layout into houseGrid, which drawHouses and drawRoute share,
        // while initialGrid keeps the layout unchanged.
        while (rowIndex < 8) {
            colIndex = 0;
            while (colIndex < 8) {
                houseGrid[rowIndex][colIndex] = initialGrid[rowIndex][colIndex];
                colIndex++;
            }
            rowIndex++;
        }

    }

    /** Tile the 8x8 grid of 16x12 cells: house cells flash between two frames. */
    public void drawHouses(Graphics graphics)
    {
    	// The background is drawn on every call, but tiling happens only when boardDirty is set,
    	// which renderFrame ensures before calling.
    	graphics.drawImage(backgroundImage,0,0, Graphics.TOP| Graphics.LEFT);
        if (boardDirty)
        {
            // houseTally restarts on each tiling pass and totalHouses follows it, so afterwards
            // totalHouses equals the number of cells marked 2. Since loadLevel has just rebuilt
            // houseGrid, that is every '#' in the map.
            houseTally = 0;
            drawY = 0;

            for (int row = 0; row < 8; row++) {
                drawX = 0;

                for (int col = 0; col < 8; col++) {
                    if (houseGrid[row][col] == 2){
                    	// The flash counters advance once per house drawn, not once per frame.
                    	// With level 1's two houses a phase lasts 10 frames. With 8 houses the
                    	// 20th draw falls in the third frame, so the rest of that frame's houses
                    	// already use the other image.
                    	if(housePhase==1){
                        	phaseOneTicks++;
                        	if(phaseOneTicks==20){ housePhase=2; phaseOneTicks=0;}
                        	graphics.drawImage(houseFrameA,drawX,drawY, Graphics.TOP| Graphics.LEFT);
                    	}
                    	else if(housePhase==2){
                        	phaseTwoTicks++;
                        	if(phaseTwoTicks==20){ housePhase=1; phaseTwoTicks=0;}
                    		graphics.drawImage(houseFrameB,drawX,drawY, Graphics.TOP| Graphics.LEFT);
                    	}
                        houseTally = houseTally + 1;
                        totalHouses = houseTally;
                    }

                    // Cells step 16 pixels across and 12 down, so the board covers 128x96 pixels.
                    drawX += 16;
                }

                drawY = drawY + 12;
                drawX += 16;

                if (row == 7)
                {
                    // Cleared after the last row, but renderFrame sets it again straight away
                    // through markBoardDirty.
                    boardDirty = false;
                }
            }
        }

        System.gc();
    }

     /** Draw the pink selection/cursor frame at the current cursor position. */
     public void drawCursor(Graphics graphics)
    {
    	int widthTrim=0;
    	// x 112 is the last column. drawRect covers width+1 pixels, so a width of 16 would reach x
    	// 128, one past the board's 128 pixels, while 15 stops at 127.
    	if(cursorX==112) widthTrim=1;
    	graphics.setColor(255,128,255);
        graphics.drawRect(cursorX,cursorY,(16-widthTrim),12);
           System.gc();
    }
    
    /** Records the selected cell and extends the route when it is in line with the previous selection. */
    public void computeRoute() {
    	
    	System.gc();

        // Every selection is recorded, even one that is not accepted. The start and end indices
        // come from the controller's startStep and stepCount, which clearRoute and level
        // completion reset to 0 and 1.
        anchorCells.addElement(new Position(app.savedX,app.savedY));
        startCell = (Position) anchorCells.elementAt(app.startStep);
        endCell   = (Position) anchorCells.elementAt(app.stepCount);
        // The first selection seeds the route: while firstStep is true it is inserted at index 0,
        // and every branch below then clears firstStep.
        firstCell = (Position) anchorCells.elementAt(0);

        if (firstStep) {
            routeCells.insertElementAt(new Position(firstCell.x,firstCell.y), 0);
        }

        // Any selection ends the drag preview that drawDragBlock paints.
        dragActive = false;

        // Same column: a vertical move, accepted when the row differs. Picking the same cell again
        // adds nothing but still sets the ready flags.
        if(startCell.x==endCell.x){
        	firstStep = false;
        	if(startCell.x==endCell.x && startCell.y!=endCell.y)
        		routeCells.addElement(new Position(app.savedX,app.savedY));        		
        	routeReady = true;
            routeLocked = true;
            routeActive = true;
        }        
        else if(startCell.y!=endCell.y){
            firstStep = false;
            probeAX = startCell.x;probeAY = startCell.y;
            probeBX = startCell.x;probeBY = startCell.y;
            probeCX = startCell.x;probeCY = startCell.y;
            probeDX = startCell.x;probeDY = startCell.y;
            
        	for(int i=0;i<8;i++){
        	  // up right diagonal
        		probeAX=probeAX+16;
        		probeAY=probeAY-12;
        		if (endCell.x == probeAX && endCell.y == probeAY) {
                    routeCells.addElement(new Position(app.savedX,app.savedY));
                    routeLocked = true;
                    routeReady = true;
                    routeActive = true;
                    break;
        		}
        	  // up left diagonal
        		probeBX=probeBX-16;
        		probeBY=probeBY-12;
        		if (endCell.x == probeBX && endCell.y == probeBY) {
                    routeCells.addElement(new Position(app.savedX,app.savedY));
                    routeLocked = true;
                    routeReady = true;
                    routeActive = true;
                    break;
        		}
          // down right diagonal
        		probeCX=probeCX+16;
        		probeCY=probeCY+12;
        		if (endCell.x == probeCX && endCell.y == probeCY) {
                    routeCells.addElement(new Position(app.savedX,app.savedY));
                    routeLocked = true;
                    routeReady = true;
                    routeActive = true;
                    break;
            	   }
        		
          // down left diagonal
        		probeDX=probeDX-16;
        		probeDY=probeDY+12;
        		if (endCell.x == probeDX && endCell.y == probeDY){
                    routeCells.addElement(new Position(app.savedX,app.savedY));
                    routeLocked = true;
                    routeReady = true;
                    routeActive = true;
                    break;
        	    }        		
        	}

        }
         else {
            firstStep = false;

            if(startCell.y==endCell.y && startCell.x!=endCell.x)
            	routeCells.addElement(new Position(app.savedX,app.savedY));
            routeLocked = true;
            routeReady = true;
            routeActive = true;
         }
         
        System.gc();
    }

    /** Paint the route trace using the mixed straight + 45deg link blocks. */
    public void drawRouteLinks(Graphics graphics) 
    {
    		// Only cells strictly between the two ends get link images. The end cells are path
    		// blocks drawn by drawRoute, so neighbouring cells get no link.
    		if (segmentFrom.x == segmentTo.x) {
    			for (int i=(segmentFrom.y+12);i<segmentTo.y;i=i+12) {
    				graphics.drawImage(vertLinkImage,segmentFrom.x, i, Graphics.TOP | Graphics.LEFT);
    			}
             }
    		// Both the downward and the upward vertical loops run; their bounds let only the one
    		// matching the segment's direction draw anything.
    		if(segmentFrom.x==segmentTo.x){
    			for (int i=(segmentFrom.y-12);i>segmentTo.y;i=i-12) {
    				graphics.drawImage(vertLinkImage,segmentFrom.x, i, Graphics.TOP | Graphics.LEFT);
    			}
    		}
           if (segmentFrom.y == segmentTo.y) {
                for (int i=(segmentFrom.x+16);i<segmentTo.x;i=i+16) {
    				graphics.drawImage(horizLinkImage,i, segmentFrom.y, Graphics.TOP | Graphics.LEFT);
       			}              
           }
           if (segmentFrom.y == segmentTo.y) {
               for (int i=(segmentFrom.x-16);i>segmentTo.x;i=i-16) {
   				graphics.drawImage(horizLinkImage,i, segmentFrom.y, Graphics.TOP | Graphics.LEFT);
      			}              
           }
    	// Each diagonal loop moves x by 16 and y by 12 together, starting one cell away from
    	// segmentFrom. For example, from (0,36) to (48,0), links go at (16,24) and (32,12), and x
    	// 48 stops the loop. The y test picks up or down, and the x bounds reject the wrong side,
    	// so only one diagonal loop draws. Up-right and down-left share one slope and use
    	// diagLinkImage; the other two use diagLinkImage2.
    	int upRightY=segmentFrom.y-12;
      	if (upRightY>segmentTo.y) {
    		for (int i=(segmentFrom.x+16);i<segmentTo.x;i=i+16) {
    			//diagonal drawing towards the top right
    			graphics.drawImage(diagLinkImage,i,upRightY, Graphics.TOP| Graphics.LEFT);        			
    			upRightY=upRightY-12;
    		}
    	}
    	int upLeftY=segmentFrom.y-12;
    	if (upLeftY>segmentTo.y) {
    		for (int i=(segmentFrom.x-16);i>segmentTo.x;i=i-16) {
    			//diagonal drawing towards the top left
    			graphics.drawImage(diagLinkImage2,i,upLeftY, Graphics.TOP| Graphics.LEFT);
    			upLeftY=upLeftY-12;
    		}
    	}
    	int downRightY=segmentFrom.y+12;
    	if (downRightY<segmentTo.y) {
    		for (int i=(segmentFrom.x+16);i<segmentTo.x;i=i+16) {
    			//diagonal drawing towards the bottom right
    			graphics.drawImage(diagLinkImage2,i,downRightY, Graphics.TOP| Graphics.LEFT);
    			downRightY=downRightY+12;
    		}
    	}
    	int downLeftY=segmentFrom.y+12;
    	if (downLeftY<segmentTo.y) {
    		for (int i=(segmentFrom.x-16);i>segmentTo.x;i=i-16) {
    			//diagonal drawing towards the bottom left
    			graphics.drawImage(diagLinkImage,i,downLeftY, Graphics.TOP| Graphics.LEFT);
    			downLeftY=downLeftY+12;
    		}
    	}
       System.gc();
    }
    
    /** Draw the main menu: the select label and the sliding items, wobbling the highlighted one. */
    public void drawMenu(Graphics graphics)
    {
   	
      // The select label is anchored so that its bottom sits at y 116.
      graphics.drawImage(selectImage,0,116-selectImage.getHeight(),
    	Graphics.TOP|Graphics.LEFT);
      
    	 
    	 // Six-item layout: the items sit at fixed y positions from 20 to 90 with no slide-in, and
    	 // the markers are drawn on every frame.
    	 if(altLayout){
    		 graphics.drawImage(continueImage,34+continueOffset,20,Graphics.TOP|Graphics.LEFT);
    		 graphics.drawImage(newGameImage,28+newGameOffset,34,Graphics.TOP|Graphics.LEFT);    	   
             graphics.drawImage(instructionsImage,23+instructionsOffset,48,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(controlsImage,36+controlsOffset,62,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(aboutImage,44+aboutOffset,76,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(quitImage,50+quitOffset,90,Graphics.TOP|Graphics.LEFT);
    		 drawMenuIcons(graphics);
    	 }
    	 else if(!altLayout){
    		 // Five-item layout: each item moves down 5 pixels per frame and is clamped at its
    		 // rest y. The markers appear only once Quit, the last item to arrive, has settled at
    		 // 76.
    		 graphics.drawImage(newGameImage,28+newGameOffset,newGameY,Graphics.TOP|Graphics.LEFT);    	   
             graphics.drawImage(instructionsImage,23+instructionsOffset,instructionsY,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(controlsImage,36+controlsOffset,controlsY,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(aboutImage,44+aboutOffset,aboutY,Graphics.TOP|Graphics.LEFT);
    	     graphics.drawImage(quitImage,50+quitOffset,quitY,Graphics.TOP|Graphics.LEFT);
    		 
    		 if(newGameY<20) newGameY+=5;
    		 if(instructionsY<34) instructionsY+=5;
    		 if(controlsY<48) controlsY+=5;
    		 if(aboutY<62) aboutY+=5;
    		 if(quitY<76) quitY+=5;
    		 
    		 if(newGameY>=20) newGameY=20;
    		 if(instructionsY>=34) instructionsY=34;
    		 if(controlsY>=48) controlsY=48;
    		 if(aboutY>=62) aboutY=62;
    		 if(quitY>=76) {quitY=76;drawMenuIcons(graphics);}
    	 }
    	 
    	 // The width fields are recomputed every frame, so each row's wobble is bounded by the
    	 // width of the image highlighted on that row.
    	 if(!altLayout){
    	 continueWidth=newGameImage.getWidth();
    	 newGameWidth=instructionsImage.getWidth();
    	 instructionsWidth=controlsImage.getWidth();
    	 controlsWidth=aboutImage.getWidth();
    	 aboutWidth=quitImage.getWidth();
    	 }
    	 else{
    	 newGameWidth=newGameImage.getWidth();
    	 instructionsWidth=instructionsImage.getWidth();
    	 controlsWidth=controlsImage.getWidth();
    	 aboutWidth=aboutImage.getWidth();
    	 quitWidth=quitImage.getWidth();
    	 continueWidth=continueImage.getWidth();
    	 }
    	 // Wobble of the highlighted item: x rises 1 per frame until it reaches 120 minus the
    	 // item's width, then falls 1 per frame back toward 10, then rises again. menuStep and
    	 // menuDirection record the direction, and on the turning frame at the right end the item
    	 // steps back twice. The checks use the five-item base x of 28. In the six-item layout the
    	 // preset offset of 6 turns that into 34, Continue's base, and is zeroed afterwards so New
    	 // Game draws unshifted.
    	 if(menuSelectY==22){
    	   if(!altLayout)
    		   continueOffset=0;
    	   else
    		   newGameOffset=6;
    	   instructionsOffset=0;
    	   controlsOffset=0;
    	   aboutOffset=0;
    	   quitOffset=0;
    	   if(28+newGameOffset+continueOffset<(120-continueWidth) && menuStep==1){
    		   if(altLayout)
        		   continueOffset=continueOffset+1;
        	   else
        		   newGameOffset=newGameOffset+1;    	   
   		   menuDirection=0;
   		   menuStep=1;
    	   }
    	   if(28+newGameOffset+continueOffset>=(120-continueWidth) && menuStep==1){
    		   if(altLayout)
        		   continueOffset=continueOffset-1;
        	   else
        		   newGameOffset=newGameOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(28+newGameOffset+continueOffset>=10 && menuDirection==1){
    		   if(altLayout)
        		   continueOffset=continueOffset-1;
        	   else
        		   newGameOffset=newGameOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(28+newGameOffset+continueOffset<10 && menuDirection==1){
    		   if(altLayout)
        		   continueOffset=continueOffset+1;
        	   else
        		   newGameOffset=newGameOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    		   
    	   if(altLayout)
    		   newGameOffset=0;    	   
       }
    	 
    	 // Same wobble for the second row. In the six-item layout instructionsOffset is preset to
    	 // 5, so the base 23 becomes 28, New Game's x.
    	 if(menuSelectY==36){
    	   continueOffset=0;       	   
    	   if(!altLayout)
    		   newGameOffset=0;
    	   else
    		   instructionsOffset=5;
    	   controlsOffset=0;
    	   aboutOffset=0;
    	   quitOffset=0;     	   
    	   if(23+instructionsOffset+newGameOffset<(120-newGameWidth) && menuStep==1){
    		   if(altLayout)
    			   newGameOffset=newGameOffset+1;
    		   else
    			   instructionsOffset=instructionsOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(23+instructionsOffset+newGameOffset>=(120-newGameWidth) && menuStep==1){
    		   if(altLayout)
    			   newGameOffset=newGameOffset-1;
    		   else
    			   instructionsOffset=instructionsOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(23+instructionsOffset+newGameOffset>=10 && menuDirection==1){
    		   if(altLayout)
    			   newGameOffset=newGameOffset-1;
    		   else
    			   instructionsOffset=instructionsOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(23+instructionsOffset+newGameOffset<10 && menuDirection==1){
    		   if(altLayout)
    			   newGameOffset=newGameOffset+1;
    		   else
    			   instructionsOffset=instructionsOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(altLayout)
    		   instructionsOffset=0; 
       }

    	 // Third row: in the six-item layout the preset of -13 turns base 36 into 23,
    	 // Instructions' x.
    	 if(menuSelectY==50){
    	   continueOffset=0;       	   
    	   newGameOffset=0;
    	   if(!altLayout){
    		   instructionsOffset=0;
    	   }
    	   else
    		   controlsOffset=-13;
    	   aboutOffset=0;
    	   quitOffset=0;
    	   if(36+controlsOffset+instructionsOffset<(120-instructionsWidth) && menuStep==1){
    		   if(altLayout)
    		       instructionsOffset=instructionsOffset+1;
    		   else
    		       controlsOffset=controlsOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(36+controlsOffset+instructionsOffset>=(120-instructionsWidth) && menuStep==1){
    		   if(altLayout)
    		       instructionsOffset=instructionsOffset-1;
    		   else
    		       controlsOffset=controlsOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(36+controlsOffset+instructionsOffset>=10 && menuDirection==1){
    		   if(altLayout)
    		       instructionsOffset=instructionsOffset-1;
    		   else
    		       controlsOffset=controlsOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(36+controlsOffset+instructionsOffset<10 && menuDirection==1){
    		   if(altLayout)
    		       instructionsOffset=instructionsOffset+1;
    		   else
    		       controlsOffset=controlsOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(altLayout)
    		   controlsOffset=0;
       }
       
       // Fourth row: in the six-item layout the preset of -8 turns base 44 into 36, Controls' x.
       if(menuSelectY==64){
    	   continueOffset=0;       	   
    	   newGameOffset=0; instructionsOffset=0;
    	   if(!altLayout)
    	       controlsOffset=0;
    	   else
    		   aboutOffset=-8;
    	   quitOffset=0;
    	   if(44+aboutOffset+controlsOffset<(120-controlsWidth) && menuStep==1){
    		   if(altLayout)
        		   controlsOffset=controlsOffset+1;
        	   else
        		   aboutOffset=aboutOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(44+aboutOffset+controlsOffset>=(120-controlsWidth) && menuStep==1){
    		   if(altLayout)
        		   controlsOffset=controlsOffset-1;
        	   else
        		   aboutOffset=aboutOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(44+aboutOffset+controlsOffset>=10 && menuDirection==1){
    		   if(altLayout)
        		   controlsOffset=controlsOffset-1;
        	   else
        		   aboutOffset=aboutOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(44+aboutOffset+controlsOffset<10 && menuDirection==1){
    		   if(altLayout)
        		   controlsOffset=controlsOffset+1;
        	   else
        		   aboutOffset=aboutOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(altLayout)
    		   aboutOffset=0;
       }
       // Fifth row: in the six-item layout the preset of -6 turns base 50 into 44, About's x.
       if(menuSelectY==78){
    	   continueOffset=0;       	   
    	   newGameOffset=0;instructionsOffset=0;controlsOffset=0;
    	   if(!altLayout)
    	       aboutOffset=0;
    	   else
    		   quitOffset=-6;
    	   if(50+quitOffset+aboutOffset<(120-aboutWidth) && menuStep==1){
    		   if(altLayout)
        		   aboutOffset=aboutOffset+1;
        	   else
        		   quitOffset=quitOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(50+quitOffset+aboutOffset>=(120-aboutWidth) && menuStep==1){
    		   if(altLayout)
        		   aboutOffset=aboutOffset-1;
        	   else
        		   quitOffset=quitOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(50+quitOffset+aboutOffset>=10 && menuDirection==1){
    		   if(altLayout)
        		   aboutOffset=aboutOffset-1;
        	   else
        		   quitOffset=quitOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(50+quitOffset+aboutOffset<10 && menuDirection==1){
    		   if(altLayout)
        		   aboutOffset=aboutOffset+1;
        	   else
        		   quitOffset=quitOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(altLayout)
    		   quitOffset=0;
    	   
       }
       // Sixth row, which exists only in the six-item layout, where Quit sits at y 90.
       // continueOffset is 0 here, so the checks use Quit's own x.
       if(menuSelectY==92){
    	   continueOffset=0;       	   
    	   newGameOffset=0;instructionsOffset=0;controlsOffset=0;aboutOffset=0;
    	   
    	   if(50+quitOffset+continueOffset<(120-quitWidth) && menuStep==1){
    		   quitOffset=quitOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
    	   if(50+quitOffset+continueOffset>=(120-quitWidth) && menuStep==1){
    		   quitOffset=quitOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(50+quitOffset+continueOffset>=10 && menuDirection==1){
    		   quitOffset=quitOffset-1;
    		   menuDirection=1;
    		   menuStep=0;
    	   }
    	   if(50+quitOffset+continueOffset<10 && menuDirection==1){
    		   quitOffset=quitOffset+1;
    		   menuDirection=0;
    		   menuStep=1;
    	   }
       }
       System.gc();
    }

    /** Two-page controls help drawn over the menu. */
    public void drawControlsHelp(Graphics graphics)
    {
		// Page 1 ends partway through the right-arrow line and page 2 continues it; the down arrow
		// marks that a second page follows. Page 2 sets no font, so it uses whatever font the
		// Graphics already has.
		if(showControls && !helpPage2){
			graphics.setColor(0);
			graphics.fillRect(0,0,176,208);
			graphics.setColor(255,255,255);
			font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
            graphics.setFont(font);
            graphics.drawString("CONTROLS",64,1,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("Up Arrow &",64,15,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("2 key -To move up",64,30,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("Down Arrow & ",64,45,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("8 key -To move down",64,60,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("Right Arrow & ",64,75,Graphics.TOP|Graphics.HCENTER);
            
            //vertical image
            graphics.drawImage(downArrowImage,64,116,Graphics.BOTTOM|Graphics.HCENTER);
            graphics.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
		}
        //Page 2 of controls help
  		if(showControls && helpPage2){
  			graphics.setColor(0);
  			graphics.fillRect(0,0,176,208);
  			graphics.setColor(255,255,255);
            graphics.drawString("6 key -To move Right",64,1,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("Left Arrow &",64,16,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("4 key -To move Left",64,31,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("Fire or 5 key -",64,46,Graphics.TOP|Graphics.HCENTER);
            graphics.drawString("To select a block.",64,61,Graphics.TOP|Graphics.HCENTER);
            
            //vertical image
            graphics.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
            graphics.drawImage(upArrowImage,64,116,Graphics.BOTTOM|Graphics.HCENTER);
  		}    	
    	 
     }
     
     /** Left/right selection markers flanking the current menu item. */
     public void drawMenuIcons(Graphics graphics){
    	 // The markers at x 1 and 119 bracket the row at menuSelectY, the same y that
    	 // handleMenuSelect acts on.
    	 graphics.drawImage(iconLeft,1,menuSelectY,Graphics.TOP|Graphics.LEFT);
     	 graphics.drawImage(iconRight,119,menuSelectY,Graphics.TOP|Graphics.LEFT);
     	 System.gc();
     }
     
     /** Two-page instructions drawn over the menu. */
          public void drawInstructions(Graphics graphics)
         {
        	//Page 1 of instructions
        	if(showInstructions && !helpPage2){
        		font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
        		   javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
        		 graphics.setFont(font);
        		 graphics.setColor(0);
                 graphics.fillRect(0,0,176,208);
                 graphics.setColor(255,255,255);                                            
                 graphics.drawString("INSTRUCTIONS",64,1,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("Archie wants some",64,15,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("money to take Betty",64,30,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("for a date. Help ",64,45,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("Archie deliver news",64,60,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("paper to houses.He ",64,75,Graphics.TOP|Graphics.HCENTER);
                 graphics.drawString("can go to the houses  ",64,90,Graphics.TOP|Graphics.HCENTER);
                 //vertical image
                 graphics.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
                 graphics.drawImage(downArrowImage,64,116,Graphics.BOTTOM|Graphics.HCENTER);
        	}
        //Page 2 of intructions help
  		if(showInstructions && helpPage2){
  			 graphics.setColor(0);
  			 graphics.fillRect(0,0,176,208);
  			 graphics.setColor(255,255,255);
  			 graphics.drawString("vertically, horizonta ",64,1,Graphics.TOP|Graphics.HCENTER);
  			 graphics.drawString("lly or diagonally.  ",64,16,Graphics.TOP|Graphics.HCENTER);
  			 graphics.drawString("Cover all the houses  ",64,31,Graphics.TOP|Graphics.HCENTER);
  			 graphics.drawString("to move to the next",64,46,Graphics.TOP|Graphics.HCENTER);
  			 graphics.drawString("street.",64,61,Graphics.TOP|Graphics.HCENTER);
  			 graphics.setColor(255,255,255);
  			 graphics.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
  			 graphics.drawImage(upArrowImage,64,116,Graphics.BOTTOM|Graphics.HCENTER);
  		}
     }

     /** Mark the board for redraw (cheap "dirty" flag). */
     public void markBoardDirty(Graphics graphics)
    {
    	// Sets the flag so the next play frame reloads the level grid and redraws the board.
    	boardDirty = true;
    }

    /**
     * Full-screen about page shown while showAbout is set, with a medium-size title, small body
     * text and only the back label.
     */
    public void drawAbout(Graphics g)
    {
    	if(showAbout){     	
            g.setColor(0);
            g.fillRect(0,0,176,208);
     	    g.setColor(255,255,255);     	    
            font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
             	javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
            g.setFont(font);
            g.drawString("ABOUT",64,2,Graphics.TOP|Graphics.HCENTER);
            font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
            	javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
            g.setFont(font);
            g.drawString("ARCHIE NEWSPAPER BOY",64,30,Graphics.TOP|Graphics.HCENTER);
            g.drawString("Version 1.0",64,50,Graphics.TOP|Graphics.HCENTER);
            g.drawString("www.gamestudio.example",64,70,Graphics.TOP|Graphics.HCENTER);
            g.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
    	}
    }
    
    /**
     * Maps the highlighted row to an action, and the same row means a different item in each
     * layout. In the five-item layout, row 22 starts a new game at level 1, rows 36 to 64 open
     * instructions, controls and about, and row 78 frees the images and asks the controller to
     * exit. In the six-item layout, row 22 returns to play, row 36 starts a new game, rows 50 to
     * 78 open the help pages, and row 92 exits.
     */
    public void handleMenuSelect(int selectY) {
        switch (selectY)
        {
            case 22:                
        		if(!altLayout){
        			levelNo=1;
        			boardDirty=true;
        			gameState=STATE_PLAY;
        			score=0;
        			levelsCleared=0;
        			break;
        		}
        		else if(altLayout){
        			 // Continue only changes state: the level, score and route stay as they were.
        			 gameState = STATE_PLAY;
                } 
                break;
            case 36:
            	if(altLayout){
            		// Besides resetting the level and score, this path empties the route and
            		// resets the controller's step indices through clearRoute.
            		clearRoute(); score=0;scratchX=0;scratchY=0;
                    levelNo=1;
                    boardDirty = true;
                    gameState = STATE_PLAY;
                    levelsCleared=0;
                    break;
            	}
                else if(!altLayout)
                	showInstructions = true;
                break;
            case 50:
            	if(altLayout)
            		showInstructions = true;
                else if(!altLayout)
                    showControls = true;
                break;
            case 64:
                if(altLayout)
                  showControls = true;
                else if(!altLayout)
            	  showAbout = true;
                break;
            case 78:
        		if(altLayout)
        		  showAbout = true;
        		else if(!altLayout){
              	 // releaseImages also nulls the route vectors, so nothing that draws the route
              	 // should run after it.
              	 releaseImages();
               	 app.exitGame();
        		}
        		break;
            case 92:        		
    	        if(altLayout){
   		         releaseImages();
                 app.exitGame();
    	        }
    	        break;
            default:
        }
    }

    /** Level-complete: wait 12 ticks, then advance to the next level, or
     *  (after level 2) jump to the end screen. */
    public void updateLevelComplete(Graphics graphics)
    {
    	if (levelComplete) {
            if (routeCells.size() == totalHouses) {
            	completeTicks = completeTicks + 1;
            // On the 12th frame, any level other than 2 resets the route state, raises levelNo and
            // levelsCleared, and adds levelPoints to score. It then enters the intro state, where
            // the miles view plays with the cycle restarting at -30. Level 2 instead loads the end
            // image and switches to the end screen.
            if(completeTicks==12){            
            	if(levelNo!=2){
                    routeActive = false;
                    levelDone = true;
                    cycleX=-30;
                    gameState = STATE_INTRO;
            	    levelNo = levelNo + 1;
                    levelsCleared=levelsCleared+1;
            	    completeTicks=0;
            	    boardDirty=true;
            	    anchorCells.removeAllElements();
            	    routeCells.removeAllElements();
            	    System.gc();
            	    levelComplete=false;
            	    // These controller indices and firstStep match the values clearRoute sets, so
            	    // the next selection starts a new route.
            	    app.startStep=0;app.stepCount=1;firstStep=true;
            	    score=score+levelPoints;            
            	}
            	else if(levelNo==2){
                        try{endImage=Image.createImage("/endscr.png");
                        } catch (Exception e) { }
            	    
            	    gameState=STATE_END;
            	    anchorCells.removeAllElements();
            	    routeCells.removeAllElements();
            	    System.gc();  
            	}
          }
        }
    	}
     }
    
    /** End screen after the final level, with the menu and exit labels. */
     public void drawEndScreen(Graphics graphics)
     {
         // endImage is loaded by updateLevelComplete. backImage and exitImage come from the menu
         // load and are not released in play.
         graphics.drawImage(endImage,0,0, Graphics.TOP| Graphics.LEFT);
         graphics.setColor(0,0,0);
 		 font=javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
 		     	javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
 		 graphics.setFont(font);
          graphics.drawImage(backImage,0,116,Graphics.BOTTOM|Graphics.LEFT);
          graphics.drawImage(exitImage,128,116,Graphics.BOTTOM|Graphics.RIGHT);
     }
     
    /** Reset every state/member variable to its initial state. */
    public void resetGame() {
        // Returns the route, menu, intro and strip animations to their starting values; gameState
        // is not changed here.
        cursorX = 0;
        cursorY = 0;
        // Only the next countdown runs from 30, which is 6 frames at 5 per frame; transitionStart
        // still restores 80 after it.
        transitionCounter = 30;
        drawY = 0;
        drawX = 0;
        rowIndex = 0;
        colIndex = 0;
        
        probeAX = 0;probeAY = 0;
        probeBX = 0;probeBY = 0;
        probeCX = 0;probeCY = 0;
        probeDX = 0;probeDY = 0;
        
        routeReady = false;
        menuSelectY= 22;
        actionPending  = false;
        houseTally  = 0;
        totalHouses = 0;
        
        levelStep   = 1;
        levelNo     = 1;
        levelDone = false;
        levelComplete = false;
        routeLocked = false;
        firstStep = true;

        // board state
        boardDirty = true;
        routeActive = false;
        dragActive = false;
        showInstructions = false;
        showControls = false;
        showAbout = false;
        score = 0;
        scratchX = 0;
        scratchY = 0;
        scratchK = 0;
        gridCol = 0;
        gridRow = 0;
        housePhase = 1;
        phaseOneTicks = 0;
        phaseTwoTicks = 0;
        altLayout = false;
        // These differ from the field initializers. New Game and Instructions snap to 20 and 34 on
        // the first frame, Controls needs 4 frames from 30, About 10 frames from 15, and Quit 16
        // frames from 0, so the markers appear on frame 16.
        newGameY      = 60;
        instructionsY = 45;
        controlsY     = 30;
        aboutY        = 15;
        quitY         = 0;
        introTickA= 0;
        introTickB= 0;
        introTickC= 0;
        introTickD= 0;
        completeTicks=0;
        introStage = 1;
        cycleX    = -30;
        frameCounter = 0;
        levelsCleared=0;


        // The controller's cursor and step fields are reset together with this class; startStep 0
        // and stepCount 1 match clearRoute.
        app.savedX = 0;
        app.savedY = 0;		  
        app.selRow=0; app.selCol=0;
        app.cursorCol = 0;
        app.cursorRow = 0;		  
        app.startStep=0;app.stepCount=1;
        app.lastKey=0;
       
		   // Zeroing the strip positions makes the strips slide in again before the menu is drawn.
		   stripOffset1 = 0;stripOffset2 = 0;stripOffset3 = 0;stripOffset4 = 0;
           spareCounter=0;        
           stripScroll=0;
   }
 
    /** Erase the in-progress path and reset to drag/idle state. */
     public void clearRoute()
     {
     	// Empties both vectors and resets firstStep and the controller's step indices to 0 and 1,
     	// so the next selection seeds a new route. The route marks in houseGrid disappear when the
     	// next play frame reloads the level.
     	routeActive = false;
        boardDirty = true;
    	anchorCells.removeAllElements();
        routeCells.removeAllElements();
        System.gc();
        app.startStep=0;
        app.stepCount=1;
        firstStep=true;
        dragActive = false;
     }
     
     public void drawDragBlock(Graphics graphics){
    	 // While dragActive is set, a path block previews the cell at the controller's savedX,
    	 // savedY; computeRoute and clearRoute clear the flag.
    	 if(dragActive){
        graphics.drawImage(pathBlockImage,app.savedX,app.savedY, Graphics.TOP| Graphics.LEFT);    	
        drawCursor(graphics);   	
        System.gc();
    	}
     }
     
     // paints the path block cells for the accepted route on the
     // grid; each cell is marked in houseGrid as 3
     public void drawRoute(Graphics graphics){
      
       // Each accepted cell is painted and marked 3 in houseGrid, with pixels converted to indices
       // by x/16 and y/12, so (48,36) is column 3, row 3. drawCursor runs once per cell, which
       // keeps the cursor frame on top.
       if (routeActive) {
          for (int i = 0; i < routeCells.size(); i++) {
               pathCell = (Position) routeCells.elementAt(i);
               graphics.drawImage(pathBlockImage,pathCell.x,pathCell.y,Graphics.TOP|Graphics.LEFT);
               drawCursor(graphics);
               gridCol = pathCell.x / 16;// column in the grid
               gridRow = pathCell.y / 12;// row in the grid
               houseGrid[gridRow][gridCol] = 3;// cell is now on the route
               gridRow += 1;
               gridCol += 1;
        } 
        }
     System.gc();
    }
     
     /** Free all image references to give memory back (notably before quit). */
     public void releaseImages(){
     	
    	 // Drops references so the collector can reclaim them. The route vectors are nulled as
    	 // well, so the route cannot be drawn after this call.
    	 logoImage=null;horizLinkImage=null;pathBlockImage=null;houseFrameB=null;iconLeft=null;iconRight=null;houseFrameA=null;
    	 diagLinkImage=null;diagLinkImage2=null;vertLinkImage=null;titleImage=null;continueImage = null;
    	 newGameImage = null;instructionsImage = null;controlsImage = null;quitImage = null;aboutImage = null;
    	 backgroundImage = null;
    	 
    	 anchorCells=null;
         routeCells=null;
         
         startCell = null;
         pathCell=null;
         endCell=null;

         segmentFrom=null;
         segmentTo=null;             
         levelLabel=null;scoreLabel=null;hintText=null;helpText=null;
     }
}
