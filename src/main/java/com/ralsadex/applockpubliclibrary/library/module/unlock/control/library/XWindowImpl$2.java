/*
 * Redraws the owning window's mView; XWindowImpl posts it 1000 ms after invalidate is called.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

class XWindowImpl$2 implements Runnable {

	final XWindowImpl window;

	XWindowImpl$2(XWindowImpl window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.mView.invalidate();
	}
}
