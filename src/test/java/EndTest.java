/*
 * Plays level 1 and then routes level 2's three houses, which ends the game. The test then checks
 * that the left soft key resets everything to a fresh start menu, and that the right soft key
 * leaves the emulator.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EndTest extends Handset {

    static void playBothLevels() {
        newGame();
        completeLevel1();
        select(1, 4);
        select(5, 0);
        select(7, 2);
        until(GameCanvas2.STATE_END);
        assertNotNull(state.endImage);
    }

    @Test
    public void levelTwoEndsTheGameAndTheSoftKeysLeadToTheMenuOrOut() throws Exception {
        startToMenu();
        playBothLevels();

        press(LEFT_SOFT);
        assertEquals(GameCanvas2.STATE_MENU, state.gameState);
        assertFalse(state.altLayout);
        // No Continue row, so the highlight sits on New Game at the top, y 22.
        assertEquals(22, state.menuSelectY);
        assertEquals(1, state.levelNo);
        assertEquals(0, state.score);
        assertEquals(0, state.levelsCleared);
        // 40 frames, as in startToMenu, let the items slide back into place.
        frames(40);
        assertEquals("the menu slides in again", 76, state.quitY);

        playBothLevels();
        press(RIGHT_SOFT);
        assertTrue(ended());
    }
}
