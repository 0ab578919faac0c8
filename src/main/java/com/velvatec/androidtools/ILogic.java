/*
 * Game-logic contract: Link attaches a renderer, Logic advances by a float step, key events arrive
 * per player, and WasShown receives an int state.
 */
package com.velvatec.androidtools;

public interface ILogic {

	public abstract void Link(IRenderer g);

	public abstract void Logic(float f);

	public abstract void onKeyDown(int keyCode, int player);

	public abstract void onKeyUp(int keyCode, int player);

	public abstract void WasShown(int state);

}
