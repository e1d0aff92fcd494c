/*
 * Keeps every scene ever pushed in an array that only grows, with currentIndex marking the active
 * one; scenes are never removed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
	public static Scene[] scenes = null;
	public static int currentIndex = -1;

	/**
	 * A scene already in the array, compared by identity, is only reselected, and its enter is not
	 * run again. A new scene is appended and then entered. During enter, currentIndex already
	 * points at the still-empty slot, so current() returns null there.
	 */
	public static final void push(Scene nextScene)
	{
		if (scenes == null)
		{
			scenes = new Scene[1];
			currentIndex = 0;
			nextScene.enter();
			scenes[currentIndex] = nextScene;
			return;
		}

		int i = 0;
		while (i < scenes.length)
		{
			if (scenes[i] == nextScene)
			{
				currentIndex = i;
				return;
			}

			i++;
		}

		Scene[] newScenes = new Scene[scenes.length + 1];
		System.arraycopy(scenes, 0, newScenes, 0, scenes.length);
		scenes = newScenes;

		currentIndex = scenes.length - 1;
		nextScene.enter();
		scenes[currentIndex] = nextScene;
	}

	public static final Scene current()
	{
		if (scenes == null)
			return null;

		if (currentIndex < 0)
			return null;

		if (currentIndex >= scenes.length)
			return null;

		return scenes[currentIndex];
	}
	public abstract void enter();
	public abstract void update();
	public abstract void paint(Graphics g);
}
