/*
 * When animate is set and the strip is wider than the view minus 100 px, smooth-scrolls so the
 * strip's end stops 100 px from the right edge; an 800 px strip in a 500 px view goes to x = 400.
 */
package com.renretec.manicure.ui.view;

class ScrollToEndTask implements Runnable {
	final SearchHorizontalScrollView scrollView;

	ScrollToEndTask(SearchHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		if (scrollView.tabContainer.getWidth() > scrollView.getWidth() - 100
				&& scrollView.animate) {
			scrollView.smoothScrollTo(scrollView.tabContainer.getWidth() - (scrollView.getWidth() - 100), 0);
			scrollView.postInvalidate();
		}
	}
}
