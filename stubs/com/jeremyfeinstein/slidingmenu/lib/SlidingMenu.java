package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement.
 * The menu lies behind the content; showing it makes it visible (its width is this view's width
 * less the behind offset) and slides the content aside by that width. No animation or gestures.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset = 0;
	private boolean menuShowing = false;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menuShowing) showMenu();
	}

	/**
	 * This and the next four setters do nothing here, unlike the library.
	 */
	public void setFadeDegree(float degree) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void showMenu() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int menuWidth = Math.max(width - behindOffset, 0);
		behind.getLayoutParams().width = menuWidth;
		behind.requestLayout();
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(menuWidth);
		menuShowing = true;
	}

	/**
	 * animate is ignored.
	 */
	public void showMenu(boolean animate) {
		showMenu();
	}

	public void showContent() {
		behind.setVisibility(View.INVISIBLE);
		above.setTranslationX(0);
		menuShowing = false;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}
}
