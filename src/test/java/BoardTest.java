/*
 * Checks the play board through a single MIDlet that every test in the class shares. Each test
 * first reaches a known level through newGame() or level(), because the cursor and route carry
 * over from earlier tests. Cells are 16 by 12 pixels, so the assertions read the screen at a
 * cell's pixel origin or its centre (+8, +6). The tests cover cursor moves, the houses a route
 * accepts, clearing the route, and the hand-over to the next level.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardTest extends Handset {

    /**
     * Compared with pixel(), which drops the alpha byte, so they are plain 0xRRGGBB.
     */
    static final int BACKGROUND = 0x33691e, PATH = 0x9e9e9e, VERTICAL_LINK = 0xd7ccc8, CURSOR = 0xff80ff;

    @BeforeClass
    public static void startGame() throws Exception {
        startToMenu();
    }

    /** Opens a level that no play reaches from level 1 alone, for the route rules. */
    static void level(int number) {
        newGame();
        state.levelNo = number;
        // One painted frame lets the game act on the changed number before the test selects cells.
        frames(1);
    }

    /** The cursor's cell, as the controller counts it, and its pixel position on the board. */
    static void assertCursor(int col, int row) {
        assertEquals(col, canvas.cursorCol);
        assertEquals(row, canvas.cursorRow);
        // For example, cell (2, 2) sits at pixel (32, 24).
        assertEquals(col * 16, state.cursorX);
        assertEquals(row * 12, state.cursorY);
    }

    @Test
    public void okFiveOrLeftSoftKeyOnNewGameOpensLevelOne() {
        int[] keys = {OK, Canvas.KEY_NUM5, LEFT_SOFT};
        for (int i = 0; i < keys.length; i++) {
            newGame();
            // newGame() leaves level 1 running, so this reopens the menu with Continue, and
            // highlight(0) steps down to New Game.
            press(LEFT_SOFT);
            highlight(0);
            press(keys[i]);
            assertEquals(GameCanvas2.STATE_PLAY, state.gameState);
            assertEquals(1, state.levelNo);
            assertEquals(0, state.score);
            frames(1);
            // (72, 54) is the centre of cell (4, 4).
            assertEquals("level 1's board is drawn", BACKGROUND, pixel(72, 54));
            assertTrue("with its house at (2, 2)", pixel(40, 30) != BACKGROUND);
        }
    }

    @Test
    public void arrowsAndNumberKeysMoveTheCursorOneCell() {
        newGame();
        // The cursor keeps the position an earlier test left.
        moveTo(0, 0);
        press(RIGHT);
        press(Canvas.KEY_NUM6);
        press(DOWN);
        press(Canvas.KEY_NUM8);
        assertCursor(2, 2);
        // (32, 24) is the top-left pixel of cell (2, 2).
        assertEquals(CURSOR, pixel(32, 24));

        press(LEFT);
        press(Canvas.KEY_NUM4);
        press(UP);
        press(Canvas.KEY_NUM2);
        assertCursor(0, 0);
    }

    @Test
    public void cursorIsHeldInsideTheGrid() {
        newGame();
        moveTo(0, 0);
        press(UP);
        press(LEFT);
        assertCursor(0, 0);

        // moveTo stops after 8 presses per direction, which is enough to cross the 8 by 8 grid.
        moveTo(7, 7);
        press(DOWN);
        press(RIGHT);
        assertCursor(7, 7);
    }

    @Test
    public void housesInLineJoinTheRouteOnceEach() {
        newGame();
        select(0, 0);
        assertEquals("an empty cell starts nothing", 0, state.anchorCells.size());

        moveTo(2, 2);
        // KEY_NUM5 selects just as OK does.
        press(Canvas.KEY_NUM5);
        assertEquals(1, state.routeCells.size());
        int anchors = state.anchorCells.size();
        press(OK);
        assertEquals("a house on the route can't be picked again", anchors, state.anchorCells.size());

        select(2, 5);
        assertEquals(2, state.routeCells.size());
        // Both houses show the path colour at their centres, and rows 3 and 4 between them (y 36
        // and 48) show the vertical link.
        assertEquals(PATH, pixel(32 + 8, 24 + 6));
        assertEquals(VERTICAL_LINK, pixel(32 + 8, 36 + 6));
        assertEquals(VERTICAL_LINK, pixel(32 + 8, 48 + 6));
        assertEquals(PATH, pixel(32 + 8, 60 + 6));
    }

    @Test
    public void rightSoftKeyClearsTheRoute() {
        newGame();
        select(2, 2);
        press(RIGHT_SOFT);
        assertEquals(0, state.routeCells.size());
        assertEquals("the house is free again", 2, state.houseGrid[2][2]);

        select(2, 2);
        assertEquals(1, state.routeCells.size());
    }

    @Test
    public void completedLevelRidesTheBikeThenOpensTheNextWithItsPoints() {
        newGame();
        select(2, 2);
        select(2, 5);
        // With the OK press in select() and the frame below, this makes 12 painted frames.
        frames(10);
        assertEquals(GameCanvas2.STATE_PLAY, state.gameState);
        frames(1);
        assertEquals("12 frames after completion", GameCanvas2.STATE_INTRO, state.gameState);
        assertEquals(1, state.levelsCleared);
        frames(1);
        assertNotNull("the miles count is shown", state.milesImage);

        until(GameCanvas2.STATE_PLAY);
        // The bike has reached 50 when play resumes, and the level 2 values appear after one more
        // frame.
        assertEquals(50, state.cycleX);
        frames(1);
        assertEquals(2, state.levelNo);
        assertEquals("level 1's points", 2, state.score);
        assertEquals(0, state.routeCells.size());
        assertEquals(3, state.totalHouses);
    }

    @Test
    public void routeFollowsAllFourDiagonals() {
        level(2);
        select(1, 4);
        // From (1, 4), 4 columns right and 4 rows up.
        select(5, 0); // up right
        select(7, 2); // down right
        assertEquals(3, state.routeCells.size());

        level(2);
        select(7, 2);
        // Going the other way, from (7, 2) up 2 rows and left 2 columns.
        select(5, 0); // up left
        select(1, 4); // down left
        assertEquals(3, state.routeCells.size());
    }

    @Test
    public void houseOffTheLinesIsNotAcceptedAndTheLastAcceptedStaysTheStart() {
        level(2);
        select(1, 4);
        // From (1, 4), (7, 2) is 6 columns right but only 2 rows up, which is on no line, so the
        // route keeps 1 cell and (1, 4) stays its start.
        select(7, 2);
        assertEquals(1, state.routeCells.size());
        select(5, 0);
        select(7, 2);
        assertEquals(3, state.routeCells.size());
        Position last = (Position) state.routeCells.lastElement();
        // The route holds pixels: 112 = 7 × 16 and 24 = 2 × 12.
        assertEquals(112, last.x);
        assertEquals(24, last.y);
    }

    @Test
    public void houseInTheSameRowJoinsTheRoute() {
        level(3);
        select(6, 4);
        select(7, 4);
        assertEquals(2, state.routeCells.size());
    }
}
