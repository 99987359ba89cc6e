/*
 * Menu entry whose children GarmevioMenu lays out right after its label.
 */
package ch.garmevio.common.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.garmevio.common.application.BaseApplication;

public class MenuGroupItem extends MenuItem{

		List children;
		
		public MenuGroupItem(String title, MenuItem[] array){
			super(title);
			// The array is copied into a new list; a null array gives an empty list.
			if(array != null)
				children = new ArrayList(Arrays.asList(array));
			else 
				children = new ArrayList(10);
		}
		
		public MenuGroupItem(int title, MenuItem[] array) {
			this(BaseApplication.getInstance().getString(title), array);
		}
}
