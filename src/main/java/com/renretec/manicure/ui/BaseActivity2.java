/*
 * Base activity that passes its create, start, stop and destroy events on to registered
 * LifecycleListener objects, and on create loads four view animations for subclasses. Listeners
 * run in registration order, each after the matching superclass call. EmptyLifecycleListener has
 * empty bodies, so a listener can override only the events it needs.
 */
package com.renretec.manicure.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renretec.manicure.seller.R;

import java.util.ArrayList;

public class BaseActivity2 extends Activity {
	
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;
	
	public interface LifecycleListener {
		  void onCreate(BaseActivity2 BaseActivity2);
		  void onStart(BaseActivity2 BaseActivity2);
		  void onStop(BaseActivity2 BaseActivity2);
		  void onDestroy(BaseActivity2 BaseActivity2);
	}

	public static class EmptyLifecycleListener implements LifecycleListener {

		@Override
		public void onCreate(BaseActivity2 BaseActivity2) { }

		@Override
		public void onStart(BaseActivity2 BaseActivity2) { }

		@Override
		public void onStop(BaseActivity2 BaseActivity2) { }

		@Override
		public void onDestroy(BaseActivity2 BaseActivity2) { }
	}
	
	public boolean loaded;
	
	protected int gridRows;
	protected int[][] gridCells;
	protected int[][] gridSpans;
	protected Animation slideInAnimation;
	protected Animation menuInAnimation;
	protected Animation fadeInAnimation;
	protected Animation fadeOutAnimation;
	
	/** Handler for asynchronous calls to the UI thread. */
	public Handler handler = new Handler();
	
	/** List of all our lifecycle events listeners. */
	private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<LifecycleListener>();
	
	/**
	 * Registers for lifecycle events. A listener already registered is not added again.
	 */
	public void addLifecycleListener(LifecycleListener listener) {
		// contains uses equals, so registering the same listener twice still gives one callback
		// per event.
		if (!lifecycleListeners.contains(listener)) {
			lifecycleListeners.add(listener);
		}
	}

	/**
	 * Unregisters a lifecycle events listener.
	 */
	public void removeLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners run before the animations below are loaded, so a listener's onCreate still
		// sees those fields as null; only listeners added before this point get onCreate.
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onCreate(this);
		}
		
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
		// The slide-in is set to 800 ms and both fades to 500 ms, replacing the resource values;
		// the menu animation keeps its resource duration.
		slideInAnimation.setDuration(800);
		menuInAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_from_top);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_alpha);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_alpha);
		
		fadeInAnimation.setDuration(500);
		fadeOutAnimation.setDuration(500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dispatch walks the live list, so a listener should not add or remove listeners from
		// inside a callback.
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onDestroy(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onStop(this);
		}
	}
}
