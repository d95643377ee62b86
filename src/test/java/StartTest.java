/*
 * Follows the start-up from the logo splash through the title intro, with the bike moving, to the
 * menu sliding in. The test checks where the strip and the first and last menu items come to rest.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends Handset {

    @Test
    public void splashGivesWayToTheTitleIntroAndThenTheMenuSlidesIn() throws Exception {
        start();
        assertEquals(GameCanvas2.STATE_SPLASH, state.gameState);
        assertNotNull(state.logoImage);

        until(GameCanvas2.STATE_INTRO);
        assertNotNull(state.titleImage);
        int bikeX = state.cycleX;
        frames(1);
        // The bike moves 5 pixels each frame.
        assertEquals(bikeX + 5, state.cycleX);

        until(GameCanvas2.STATE_MENU);
        assertEquals("the flipbook reached its last frame", 4, state.introStage);
        frames(40);
        // After 40 more frames the strip and the items have reached their final positions.
        assertEquals(96, state.stripScroll);
        assertEquals(20, state.newGameY);
        assertEquals(76, state.quitY);
    }
}
