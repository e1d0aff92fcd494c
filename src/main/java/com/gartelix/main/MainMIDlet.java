/*
 * Shows one GameCanvas, built with this MIDlet, each time the application starts or resumes; quit
 * ends the application, while pausing and destroying do nothing.
 */
package com.gartelix.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

public class MainMIDlet extends MIDlet {
	public GameCanvas menu = new GameCanvas(this);

	public final void startApp() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void pauseApp() {}

	public final void quit() {
		notifyDestroyed();
	}

	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {}
}
