/*
 * Drives the start menu's highlight and its Instructions, Controls and About pages on a single
 * MIDlet shared by the class. Each test uses choose() or six UP presses to reach a known row
 * first, so the tests do not depend on their order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends Handset {

    @BeforeClass
    public static void startGame() throws Exception {
        startToMenu();
    }

    @Test
    public void upAndDownMoveTheHighlightBetweenTheFiveItems() {
        // Six presses reach the top from any row.
        for (int i = 0; i < 6; i++) press(UP);
        assertEquals(22, state.menuSelectY);
        press(DOWN);
        // Rows are 14 pixels apart from y 22, so the fifth, Quit, is at 22 + 4 × 14 = 78, and
        // extra DOWN presses stay there.
        assertEquals(36, state.menuSelectY);
        // KEY_NUM8 and KEY_NUM2 work like DOWN and UP.
        press(Canvas.KEY_NUM8);
        assertEquals(50, state.menuSelectY);
        press(Canvas.KEY_NUM2);
        assertEquals(36, state.menuSelectY);
        for (int i = 0; i < 6; i++) press(DOWN);
        assertEquals(78, state.menuSelectY);

        int quitOffset = state.quitOffset;
        frames(1);
        assertTrue("the highlighted item wobbles", state.quitOffset != quitOffset);
    }

    @Test
    public void instructionsShowTwoPagesUntilTheLeftSoftKeyClosesThem() {
        choose(1);
        assertTrue(state.showInstructions);
        assertFalse(state.helpPage2);
        // On a page, DOWN and UP turn pages rather than move the highlight.
        press(DOWN);
        assertTrue(state.helpPage2);
        assertEquals("the page holds the highlight", 36, state.menuSelectY);
        press(UP);
        assertFalse(state.helpPage2);

        press(LEFT_SOFT);
        assertFalse("closing does not choose the item again", state.showInstructions);
        assertEquals(GameCanvas2.STATE_MENU, state.gameState);
    }

    @Test
    public void controlsShowTwoPagesUntilTheLeftSoftKeyClosesThem() {
        choose(2);
        assertTrue(state.showControls);
        assertFalse(state.helpPage2);
        press(DOWN);
        assertTrue(state.helpPage2);
        assertEquals(50, state.menuSelectY);
        press(UP);
        assertFalse(state.helpPage2);

        press(DOWN);
        press(LEFT_SOFT);
        assertFalse(state.showControls);
        // Page 2 was open when the left soft key closed the page.
        assertFalse("the next opening starts on page 1", state.helpPage2);
    }

    @Test
    public void aboutShowsOnePageUntilTheLeftSoftKeyClosesIt() {
        choose(3);
        assertTrue(state.showAbout);
        press(LEFT_SOFT);
        assertFalse(state.showAbout);
        // About is the fourth row, 22 + 3 × 14.
        assertEquals(64, state.menuSelectY);
    }
}
