/*
 * Hosts the game screen: a background thread keeps requesting repaints, paint hands drawing to a
 * GameCanvas2, and keyPressed turns keys into changes on that same GameCanvas2 object, which holds
 * the game mode, the menu and help flags, the cursor pixel offsets and the route data. The cursor
 * is tracked twice, as grid indices here and as pixel offsets in state, and every move changes
 * both together. The effects of a key show up only on the next paint, so input and drawing never
 * talk directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

    ComboLink midlet;
    /**
     * Volatile so the loop in run sees the write from stopLoop or a later startLoop and stops when
     * this no longer names it.
     */
    volatile Thread thread;
    GameCanvas2 state;
    /**
     * Pixel offsets of the cursor at the last select on a cell holding 2, copied into the first
     * anchor.
     */
    int savedX, savedY;
    int selCol = 0;
	int selRow = 0;
    /**
     * Grid indices for state.houseGrid, moved only together with state.cursorX and state.cursorY.
     */
    int cursorCol = 0;
	int cursorRow = 0;
    int startStep = 0;
	/**
	 * Starts at 1 and grows by one per select on a cell holding 2; startStep copies it when a
	 * route locks.
	 */
	int stepCount = 1;
    /**
     * Set before the switch, so it also records keys that have no case.
     */
    int lastKey = 0;

    public void exitGame() {
        midlet.quit();
	}

    public GameCanvas(ComboLink midlet) {
        this.midlet = midlet;
        state = new GameCanvas2(this);
		setFullScreenMode(true);
    }

    public void startLoop() {
        // The field is set before start, so the new thread passes its identity check on the first
        // pass.
        thread = new Thread(this);
		thread.start();
    }

    public void stopLoop() {
        // The loop is not interrupted; it ends the next time run compares this field with its own
        // thread.
        thread = null;
    }

    public void run() {
        // The loop continues only while this thread is still the one stored in thread, so
        // startLoop or stopLoop ends any older loop; any exception also ends it.
        Thread current = Thread.currentThread();
		try {
            while (current == thread) repaint();
        } catch (Exception e) {}
    }

    public void paint(Graphics graphics) {
			try
			{
				// Rendering exceptions are swallowed here, so a failing frame does not escape
				// paint and the loop keeps requesting new ones.
				state.renderFrame(graphics);
			}
			catch(Exception e)
            {}
	}

    public void keyPressed(int key) {
        lastKey = key;
        switch(key)
        {
            case LEFT:
            case KEY_NUM4: // LEFT
                // cursorCol counts columns while state.cursorX is the pixel offset, 16 per column;
                // 112 is column 7, so columns run 0 to 7.
                if(state.gameState == GameCanvas2.STATE_PLAY && state.cursorX!=0)
                {
                    cursorCol--;
                    state.cursorX = state.cursorX - 16;
                }
                // Set on every press during play, even when the cursor is already at column 0 and
                // does not move.
                if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    state.routeActive = true;
                }
            break;
            
            case RIGHT:
            case KEY_NUM6: // RIGHT
                if(state.gameState == GameCanvas2.STATE_PLAY && state.cursorX!=112)
                {
                    cursorCol++;
                    state.cursorX = state.cursorX + 16;
                }

                if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    state.routeActive = true;
                }
            break;

            case DOWN:
            case KEY_NUM8: // DOWN
                // Rows are 12 pixels apart, so 84 is row 7 (84 / 12 = 7) and rows run 0 to 7.
                if(state.gameState == GameCanvas2.STATE_PLAY && state.cursorY!=84)
                {
                    cursorRow++;
					state.cursorY = state.cursorY + 12;
                }

                // Moves the menu highlight in 14-pixel steps and clamps it at the bottom. From 22,
                // a bound of 78 gives five slots ((78 - 22) / 14 = 4 steps) and 92 gives six.
                if (state.gameState==GameCanvas2.STATE_MENU && state.showInstructions==false && state.showControls==false  && state.showAbout==false )
                {
                    state.menuSelectY = state.menuSelectY + 14;
                    if(state.altLayout==false)
                    {
                        if (state.menuSelectY >= 78)
                        {
                            state.menuSelectY = 78;
                        }
                    }
                    else if(state.altLayout==true)
                    {
                        if (state.menuSelectY >= 92)
                        {
                            state.menuSelectY = 92;
                        }
                        
                    }
                 }

                if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    state.routeActive = true;
                }

                // On the help pages DOWN shows the second page and UP the first; on any other
                // screen DOWN clears helpPage2 unless the controls page is open.
                if(state.showInstructions==true)
                {
                    state.helpPage2 = true;
                }
                else
                {
                    state.helpPage2 = false;
                }

                if(state.showControls==true)
                {
                    state.helpPage2 = true;
                }

            break;

            case UP:                
            case KEY_NUM2: // UP
                if(state.gameState == GameCanvas2.STATE_PLAY && state.cursorY!=0)
                {
                    cursorRow--;
                    state.cursorY = state.cursorY - 12;
                }

                if (state.gameState==GameCanvas2.STATE_MENU && state.showInstructions==false && state.showControls==false  && state.showAbout==false )
                {
                    state.menuSelectY = state.menuSelectY - 14;
                    // Top clamp: from 36 a press gives 22, and from 22 it gives 8, which is raised
                    // back to 22.
                    if (state.menuSelectY <= 22)
                    {
                        state.menuSelectY = 22;
                    }
                }

                if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    state.routeActive = true;
                }

                if(state.showInstructions==true)
                {
                    state.helpPage2 = false;
                }

                if(state.showControls==true)
                {
                    state.helpPage2 = false;
                }
            break;            

            // These blocks run in sequence, so leaving the game here also reaches the STATE_MENU
            // checks below; they act only when a subpage is open.
            case 21: // LSK
                        
				if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    // Switches the menu to its alternate layout, which lets DOWN reach 92.
                    state.altLayout = true;
                    state.gameState = GameCanvas2.STATE_MENU;
				}
                else if (state.gameState==GameCanvas2.STATE_MENU) // if main menu
                {
                    // The subpage blocks below cancel this request, so LSK on an open subpage only
                    // closes it.
                    state.actionPending = true;
                }
				
                if (state.gameState==GameCanvas2.STATE_MENU && state.showInstructions==true)
                {
                    state.showInstructions = false;
                    state.helpPage2 = false;
                    state.actionPending = false;
                }

                if (state.gameState==GameCanvas2.STATE_MENU && state.showAbout==true) // if about page
                {
                    state.showAbout = false;
                    state.actionPending = false;
                }

                if (state.gameState==GameCanvas2.STATE_MENU && state.showControls==true)
                {
                    state.showControls = false;
                    state.helpPage2 = false;
                    state.actionPending = false;
                }

				// Checked last, so switching back to STATE_MENU here does not trigger the menu blocks
				// above.
				if(state.gameState==GameCanvas2.STATE_END)
				{
                    state.gameState = GameCanvas2.STATE_MENU; //back to main
                    // The reset happens after the switch to STATE_MENU, so the menu is shown over
                    // a fresh game.
                    state.resetGame();
				}
            break;

            case 22: // RSK
                // In play RSK clears the route; on the end screen it quits the application.
                if(state.gameState == GameCanvas2.STATE_PLAY)
                {
                    state.clearRoute();
                }

                if(state.gameState==GameCanvas2.STATE_END)
				{
                    exitGame();
				}

            break;
  
            case 20:
            case KEY_NUM5: // NUM5 // ok/middle key
                // Copied before the mode check, so the selection follows the cursor on any screen.
                selCol = cursorCol;
				selRow = cursorRow;            
                if (state.gameState==GameCanvas2.STATE_PLAY)//routing
                {
					// The grid is indexed row first; only cells holding 2 start or extend a route.
					if(state.houseGrid[selRow][selCol] == 2)
					{
						savedX = state.cursorX;
						savedY = state.cursorY;
						// Only the first select adds an anchor; later selects keep the list as it
						// is.
						if(state.anchorCells.size() == 0)
						{
							state.anchorCells.addElement(new Position(savedX, savedY));
						}
						state.dragActive = true;
							state.computeRoute();
							// startStep records the press count at which the route locked; the
							// flag is consumed here.
							if(state.routeLocked == true)
							{
								// Example: if the first select locks the route, startStep becomes
								// 1 and stepCount then becomes 2.
								startStep = stepCount;
                                state.routeLocked = false;
                            }
						stepCount++;
                    }
                }
 
                if (state.gameState==GameCanvas2.STATE_MENU) // if main menu
                {
                    // OK in the menu requests the same action as LSK.
                    state.actionPending = true;
                }
            break;

            default:
            break;
        }
    }
}
