/*
 * Stand-in for the DraggableGridView library (com.animoto.android.views): its rearrange listener,
 * under the short name the code calls ("d", method "a"). from is the old index of the dragged
 * item, to its new index once it has been taken out and put back.
 */
package com.animoto.android.views;

public interface d {
	void a(int from, int to);
}
