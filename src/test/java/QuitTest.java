/*
 * Chooses Quit from the start menu and checks that the images and route list are set to null and
 * that the emulator leaves the game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class QuitTest extends Handset {

    @Test
    public void quitReleasesTheImagesAndEndsTheMidlet() throws Exception {
        startToMenu();
        choose(4);
        assertNull(state.newGameImage);
        assertNull(state.routeCells);
        assertTrue(ended());
    }
}
