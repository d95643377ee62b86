/*
 * Opens the menu during level 2 play, with one house already picked. The test checks that the menu
 * gains a Continue row and that Continue resumes play with the route and score kept. It then
 * checks that New Game restarts level 1 and that Quit ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class InGameMenuTest extends Handset {

    @Test
    public void leftSoftKeyDuringPlayOpensTheMenuWithContinue() throws Exception {
        startToMenu();
        newGame();
        completeLevel1();
        select(1, 4);

        press(LEFT_SOFT);
        assertEquals(GameCanvas2.STATE_MENU, state.gameState);
        assertTrue(state.altLayout);
        for (int i = 0; i < 7; i++) press(DOWN);
        // Six rows 14 pixels apart: Continue at 22 down to Quit at 22 + 5 × 14 = 92.
        assertEquals(92, state.menuSelectY);
        for (int i = 0; i < 7; i++) press(UP);
        assertEquals(22, state.menuSelectY);

        press(OK);
        assertEquals("Continue", GameCanvas2.STATE_PLAY, state.gameState);
        assertEquals(2, state.levelNo);
        assertEquals(2, state.score);
        assertEquals(1, state.routeCells.size());

        press(LEFT_SOFT);
        choose(0);
        assertEquals(GameCanvas2.STATE_PLAY, state.gameState);
        assertEquals(1, state.levelNo);
        assertEquals(0, state.score);
        assertEquals(0, state.routeCells.size());

        press(LEFT_SOFT);
        choose(1);
        assertTrue(state.showInstructions);
        press(LEFT_SOFT);
        choose(4);
        assertTrue(ended());
    }
}
