/*
 * Receives the index of the page marker a user tapped.
 */
package ch.garmevio.common.components;

public interface OnPageClickedListener {
	
	public void onPageClicked(int pageIndex); 

}
