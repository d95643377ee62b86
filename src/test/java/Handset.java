import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ComboLink the way the emulator does, without a window, and drives it frame by frame
 * with the handset's key codes.
 */
class Handset {

    static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, OK = 20, LEFT_SOFT = 21, RIGHT_SOFT = 22;

    static ComboLink midlet;
    static GameCanvas canvas;
    static GameCanvas2 state;
    static Image screen;

    /** Starts the MIDlet and ends its repaint thread, so that only the test paints frames. */
    static void start() throws InterruptedException {
        Headless.main(new String[] {"--appclassloader", "system", "--device", "handset/device.xml", "ComboLink"});
        midlet = (ComboLink) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        state = canvas.state;
        Thread loop = canvas.thread;
        canvas.stopLoop();
        loop.join();
        canvas.serviceRepaints();
        screen = Image.createImage(176, 208);
    }

    /** Starts the game and waits until the menu items have slid into place. */
    static void startToMenu() throws InterruptedException {
        start();
        until(GameCanvas2.STATE_MENU);
        frames(40);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    /** Presses a key and paints the frame that acts on it. */
    static void press(int key) {
        canvas.keyPressed(key);
        frames(1);
    }

    /** Paints frames until the game is in the given state, at most 100. */
    static void until(int gameState) {
        for (int i = 0; i < 100 && state.gameState != gameState; i++) {
            frames(1);
        }
        assertEquals(gameState, state.gameState);
    }

    /** Highlights a menu item: 0 New Game, 1 Instructions, 2 Controls, 3 About, 4 Quit (Continue is -1). */
    static void highlight(int item) {
        for (int i = 0; i < 6; i++) {
            press(UP);
        }
        for (int i = state.altLayout ? -1 : 0; i < item; i++) {
            press(DOWN);
        }
    }

    static void choose(int item) {
        highlight(item);
        press(OK);
    }

    /** Opens level 1 from wherever the game is, through its own keys. */
    static void newGame() {
        frames(12); // a completed route takes the game on first
        if (state.gameState == GameCanvas2.STATE_INTRO) {
            until(GameCanvas2.STATE_PLAY);
        }
        if (state.gameState != GameCanvas2.STATE_MENU) {
            press(LEFT_SOFT);
        }
        choose(0);
    }

    static void moveTo(int col, int row) {
        for (int i = 0; i < 8 && canvas.cursorCol > col; i++) press(LEFT);
        for (int i = 0; i < 8 && canvas.cursorCol < col; i++) press(RIGHT);
        for (int i = 0; i < 8 && canvas.cursorRow > row; i++) press(UP);
        for (int i = 0; i < 8 && canvas.cursorRow < row; i++) press(DOWN);
    }

    static void select(int col, int row) {
        moveTo(col, row);
        press(OK);
    }

    /** Routes level 1's houses and waits for level 2 to open. */
    static void completeLevel1() {
        select(2, 2);
        select(2, 5);
        until(GameCanvas2.STATE_INTRO);
        until(GameCanvas2.STATE_PLAY);
    }

    /** The screen's colour at a pixel, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the emulator is back at its launcher, no longer running the game. */
    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher;
    }
}
