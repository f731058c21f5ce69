/*
 * Keeps one list of listeners and, when search tag content changes, tells each of them in the
 * order they were registered, passing an int such as TAG_SEARCH or TAG_PUBLISH with the content.
 */
package com.renretec.manicure.utils;

import java.util.ArrayList;
import java.util.List;

public class SearchTagUpdateEnvent {

	
	public static final int TAG_PUBLISH = 0x02;
	public static final int TAG_SEARCH = 0x01;
	
	private static SearchTagUpdateEnvent instance;
	private List<ISearchTagUpdateListener> mListeners = new ArrayList<ISearchTagUpdateListener>();
	
	private SearchTagUpdateEnvent(){
		
	}
	
	public static SearchTagUpdateEnvent getInstance(){
		if (instance == null){
			instance = new SearchTagUpdateEnvent();
		}
		return instance;
	}
	
	
	/**
	 * Calls listeners on the caller's thread; a listener that adds or removes listeners inside the
	 * callback makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	public void fireUpdate(String content,int tag){
		for (ISearchTagUpdateListener l : mListeners){
			l.onSearchTagChanged(content,tag);
		}
	}
	
	/**
	 * Null is ignored; the same listener added twice is called twice, and removeListener drops one
	 * copy per call.
	 */
	public void addListener(ISearchTagUpdateListener l){
		if (l != null){
			mListeners.add(l);
		}
	}
	
	public void removeListener(ISearchTagUpdateListener l){
		if (l != null){
			mListeners.remove(l);
		}
	}
	
	public void removeAllListeners(){
		mListeners.clear();
	}
	
	public interface ISearchTagUpdateListener{
		
		void onSearchTagChanged(String content,int tag);
	}
}
