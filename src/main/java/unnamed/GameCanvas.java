package unnamed;

import com.gartelix.main.MainMIDlet;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that runs the main loop on its own thread. Input is kept in static bit masks
 * that game code polls.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	private static GameCanvas instance = null;

	public MainMIDlet midlet;

	private boolean running = true;

	/**
	 * Bits: 1 up, 2 down, 4 left, 8 right, 0x10 to 0x1000 keys 1 to 9, 0x2000 key 0, 0x4000 star,
	 * 0x8000 pound, 0x10000 fire, 0x20000 left soft, 0x40000 right soft. pressedKeys bits stay set
	 * until consumed. heldKeys bits follow press and release.
	 */
	public static int pressedKeys;
	public static int heldKeys;
	private static Scene currentScreen = null;
	/**
	 * Bit 1 is set on press and bit 8 on drag. Release clears everything to 0.
	 */
	public static byte pointerState;
	public static int pointerX = 0, pointerY = 0;
	/**
	 * -1 in either slot means no drag has started since the last release.
	 */
	public static int[] dragStart = { -1, -1 };

	public static final GameCanvas getInstance() {

		// Returns null, after logging, until the constructor has run.
		if (instance == null) {
			Logger.log("MainCanvas对象未创建，引用实例失败！");
			return null;
		}
		return instance;
	}

	public static final GameCanvas getCanvas() {

		return getInstance();
	}

	public GameCanvas(MainMIDlet midlet) {
		// Set the reference to the canvas instance
		instance = this;

		this.midlet = midlet;

		// Create and start the main game thread
		new Thread(this).start();
	}

	public final void stop() {
		running = false;
	}

	public static final boolean consumeKeyPress(int keyCombination) {
		return consumePressedBit(keyCombination);
	}

	public static final boolean isKeyHeld(int keyCode) {
		return testHeldKeys(keyCode);
	}

	public static final void resetInput() {
		clearKeyFlags();
		resetPointer();
	}

	public static final void resetPointer() {
		pointerX = -1;
		pointerY = -1;
		dragStart[0] = -1;
		dragStart[1] = -1;
		pointerState = 0;
	}

	public static final boolean consumePressedBit(int bitPos) {

		// Tests and clears in one step, so each press is reported once. With a multi-bit mask,
		// this is true if any bit was set, and all bits are cleared.
		boolean wasPressed = (pressedKeys & bitPos) > 0;
		pressedKeys &= ~bitPos;
		return wasPressed;
	}

	public static final boolean testHeldKeys(int mask) {
		return (heldKeys & mask) > 0 ? true : false;
	}

	public static final void clearKeyFlags() {
		heldKeys = 0;
		pressedKeys = 0;
	}

	public static final boolean isPointerActionIn(byte actionFlag, int x, int y, int width, int height) {

		// Check if the specified action occurred and the pointer is inside the rectangle
		if (hasPointerState(actionFlag)) {

			if (isPointerInRect(x, y, width, height)) {

				return true;
			}
		}

		return false;
	}

	public static final boolean isPointerInRect(int x, int y, int width, int height) {

		// This does *not* take into account the action that was performed last.

		// Check if the pointer is active
		if (pointerState != 0) {

			// Check if the pointer is inside the rectangle
			if (ImageLoader.hitTest(pointerX, pointerY, x, y, width, height)) {

				return true;
			}
		}

		return false;
	}

	public static final boolean hasPointerState(byte event) {

		if ((pointerState & event) != 0) {

			// The specified event has occurred
			return true;
		}

		// The specified event hasn't occurred
		return false;
	}

	public final void run() {

		Scene.push(new Display2());

		long startTime = 0;

		while (running) {

			try {

				startTime = System.currentTimeMillis();

				// currentScreen is static, so paint, run from serviceRepaints, draws the same
				// scene that was just stepped.
				currentScreen = Scene.current();
				if (currentScreen != null) {

					// Step the current screen
					currentScreen.update();
				}

				repaint();

				serviceRepaints();

				// 休眠本帧剩余的时间
				startTime = GameConfig.frameMillis - (System.currentTimeMillis() - startTime);
				// Sleeps for the rest of the frame, e.g. a frame of 50 ms and 30 ms of work
				// sleeps 20.
				if (startTime > 0) {
					Thread.sleep(startTime);
				}

			} catch (Exception e) {

				// Print information about the exception
				e.printStackTrace();
			}
		}

		// Exit this MIDlet
		midlet.quit();
	}

	public final void paint(Graphics graphics) {

		long startTime = System.currentTimeMillis();

		if (currentScreen != null) {
			// Paint the current screen
			currentScreen.paint(graphics);
		}

		// Log overlay: newest lines at the bottom
		if (GameConfig.showLog) {
			// With showLog set, the scene is covered with a white log screen. It shows at most 21
			// lines, newest at the bottom, 16 px apart, starting 20 px above the bottom edge.
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(0);
			int anchor = 0;
			for (int i = 0; i < Logger.logLines.size(); i++) {
				if (i > 20) {
					break;
				}
				graphics.drawString((String) Logger.logLines.elementAt(Logger.logLines.size() - i - 1), 2, getHeight()
						- (20 + i * 16), anchor);
			}
			return;
		}
	}

	public final void hideNotify() {

		Display2.onPause();
	}

	public final void showNotify() {

		Display2.onResume();
	}

	public final void keyPressed(int keyCode) {

		// 左软键
		if (keyCode == -6) {

			// -6 and -7 are raw key codes, not Canvas constants.
			pressedKeys |= 0x20000;
			heldKeys |= 0x20000;
		}
		// 右软键
		else if (keyCode == -7) {

			pressedKeys |= 0x40000;
			heldKeys |= 0x40000;
		}

		// 数字键0至9
		else if (keyCode == KEY_NUM1) {

			pressedKeys |= 0x10;
			heldKeys |= 0x10;
		} else if (keyCode == KEY_NUM2) {

			pressedKeys |= 0x20;
			heldKeys |= 0x20;
		} else if (keyCode == KEY_NUM3) {

			pressedKeys |= 0x40;
			heldKeys |= 0x40;
		} else if (keyCode == KEY_NUM4) {

			pressedKeys |= 0x80;
			heldKeys |= 0x80;
		} else if (keyCode == KEY_NUM5) {

			pressedKeys |= 0x100;
			heldKeys |= 0x100;
		} else if (keyCode == KEY_NUM6) {

			pressedKeys |= 0x200;
			heldKeys |= 0x200;
		} else if (keyCode == KEY_NUM7) {

			pressedKeys |= 0x400;
			heldKeys |= 0x400;
		} else if (keyCode == KEY_NUM8) {

			pressedKeys |= 0x800;
			heldKeys |= 0x800;
		} else if (keyCode == KEY_NUM9) {

			pressedKeys |= 0x1000;
			heldKeys |= 0x1000;
		} else if (keyCode == KEY_NUM0) {

			pressedKeys |= 0x2000;
			heldKeys |= 0x2000;
		}

		// ＊键
		else if (keyCode == KEY_STAR) {

			pressedKeys |= 0x4000;
			heldKeys |= 0x4000;
		}

		// ＃键
		else if (keyCode == KEY_POUND) {

			pressedKeys |= 0x8000;
			heldKeys |= 0x8000;
		}

		// Each branch sets one game-action bit. A number key can set both its digit bit and a
		// direction bit when the device maps it to an action.
		if (GameConfig.numberKeysAsActions || (keyCode < KEY_NUM1 || keyCode > KEY_NUM9)) {

			// Map the key to a game action
			keyCode = getGameAction(keyCode);

			// 左移键
			if (keyCode == LEFT) {

				pressedKeys |= 4;
				heldKeys |= 4;
				return;
			}
			// 右移键
			else if (keyCode == RIGHT) {

				pressedKeys |= 8;
				heldKeys |= 8;
				return;
			}
			// 上移键
			else if (keyCode == UP) {

				pressedKeys |= 1;
				heldKeys |= 1;
				return;
			}
			// 下移键
			else if (keyCode == DOWN) {

				pressedKeys |= 2;
				heldKeys |= 2;
				return;
			}
			// 开火键
			else if (keyCode == FIRE) {

				pressedKeys |= 0x10000;
				heldKeys |= 0x10000;
				return;
			}
		}
	}

	/**
	 * Only held bits are cleared. Pressed bits remain until consumeKeyPress reads them.
	 */
	public final void keyReleased(int keyCode) {

		// Left soft key
		if (keyCode == -6) {

			heldKeys &= ~0x20000;
		}
		// Right soft key
		else if (keyCode == -7) {

			heldKeys &= ~0x40000;
		}

		// 数字键0至9
		else if (keyCode == KEY_NUM1) {

			heldKeys &= ~0x10;
		} else if (keyCode == KEY_NUM2) {

			heldKeys &= ~0x20;
		} else if (keyCode == KEY_NUM3) {

			heldKeys &= ~0x40;
		} else if (keyCode == KEY_NUM4) {

			heldKeys &= ~0x80;
		} else if (keyCode == KEY_NUM5) {

			heldKeys &= ~0x100;
		} else if (keyCode == KEY_NUM6) {

			heldKeys &= ~0x200;
		} else if (keyCode == KEY_NUM7) {

			heldKeys &= ~0x400;
		} else if (keyCode == KEY_NUM8) {

			heldKeys &= ~0x800;
		} else if (keyCode == KEY_NUM9) {

			heldKeys &= ~0x1000;
		} else if (keyCode == KEY_NUM0) {

			heldKeys &= ~0x2000;
		}

		// ＊键
		else if (keyCode == KEY_STAR) {

			heldKeys &= ~0x4000;
		}

		// ＃键
		else if (keyCode == KEY_POUND) {

			heldKeys &= ~0x8000;
		}

		if (GameConfig.numberKeysAsActions || (keyCode < KEY_NUM1 || keyCode > KEY_NUM9)) {

			// Map the key to a game action
			keyCode = getGameAction(keyCode);

			// 左移键
			if (keyCode == LEFT) {

				heldKeys &= ~4;
			}
			// 右移键
			else if (keyCode == RIGHT) {

				heldKeys &= ~8;
			}
			// 上移键
			else if (keyCode == UP) {

				heldKeys &= ~1;
			}
			// 下移键
			else if (keyCode == DOWN) {

				heldKeys &= ~2;
			}
			// 开火键
			else if (keyCode == FIRE) {

				heldKeys &= ~0x10000;
			}
		}
	}

	public final void pointerPressed(int pointerX, int pointerY) {

		GameCanvas.pointerX = pointerX;
		GameCanvas.pointerY = pointerY;

		// OR keeps the drag bit if it is already set.
		pointerState |= (byte) 1;
	}

	public final void pointerReleased(int pointerX, int pointerY) {

		GameCanvas.pointerX = -1;
		GameCanvas.pointerY = -1;
		dragStart[0] = -1;
		dragStart[1] = -1;

		// Stop any current drag handling
		pointerState = 0;
	}

	public final void pointerDragged(int pointerX, int pointerY) {

		GameCanvas.pointerX = pointerX;
		GameCanvas.pointerY = pointerY;

		// Remember where the drag started
		if (dragStart[0] == -1) {
			// Only the first drag event after a release records the start point.
			dragStart[0] = pointerX;
		}
		if (dragStart[1] == -1) {
			dragStart[1] = pointerY;
		}

		pointerState |= (byte) 8;
	}

	/**
	 * 获取按住指针时点到的位置，如果没有按住则返回NULL
	 * @return 按住时的点位置的坐标整数组下标0为X，下标1则为Y，如果没有按住则返回NULL
	 */
	public static final int[] getDragStart() {

		// 判断是否经过点击过程，进行判断
		if (dragStart[0] != -1 && dragStart[1] != -1) {

			// Returns the shared array itself, so a caller's writes change the drag state.
			return dragStart;
		}

		return null;
	}

	/**
	 * 获取指针的实时位置，如果没有按住则返回NULL
	 * @return 指针位置的坐标整数组下标0为X，下标1则为Y，如果没有按住则返回NULL
	 */
	public static final int[] getPointerPosition() {

		// 判断是否经过点击过程，进行判断
		if (dragStart[0] != -1 && dragStart[1] != -1) {

			// Non-null only once a drag has begun. A press without dragging returns null even
			// though the pointer is down.
			return new int[] { pointerX, pointerY };
		}

		return null;
	}
}
