/*
 * Declares callbacks into the global object: a web image as a Pixmap, lifecycle and thread hooks,
 * and action-coded ads, Google and Bluetooth messages.
 */
package com.jalnoza.dots;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGlobalResolver {
	public void setWebImage(Pixmap pixmap);
	public void globalMessage(String msg);
	public void newThread();
	public void onDestroy();
	public void adsMessage(int action, String msg);
	public void googleMessage(int action, String msg);
	public void bluetoothMessage(int action, String msg);
}
