/*
 * Redraws the owning window's mView; XWindowImpl posts it 500 ms after invalidate is called.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

class XWindowImpl$1 implements Runnable {

	final XWindowImpl window;

	XWindowImpl$1(XWindowImpl window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.mView.invalidate();
	}
}
