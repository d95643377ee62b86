/*
 * MIDlet entry point that builds one GameCanvas, makes it the current display and starts its loop
 * on start, then stops that loop before exiting on quit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ComboLink extends MIDlet {

    GameCanvas canvas;
    Display display = Display.getDisplay(this);

    public ComboLink() {
        canvas = new GameCanvas(this);
    }

    public void startApp() {
        System.gc();
		display.setCurrent(canvas);
        // Runs on every start call, so each resume installs a fresh loop thread.
        canvas.startLoop();
    }

    public void pauseApp() {
		// do nothing on pause
    }

    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        System.gc();
    }

    public void quit() {
        canvas.stopLoop();
        destroyApp(true);
        notifyDestroyed();
    }
}
