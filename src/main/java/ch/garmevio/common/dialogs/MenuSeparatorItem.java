/*
 * Menu entry with a null title, drawn as a colored separator view.
 */
package ch.garmevio.common.dialogs;

public class MenuSeparatorItem extends MenuItem {

		public MenuSeparatorItem() {
			super((String)null);
		}
	}
