/*
 * Holds the data GarmevioMenu needs to draw one entry, with constructors that fill in defaults or
 * resolve resource ids.
 */
package ch.garmevio.common.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import ch.garmevio.common.application.BaseApplication;

/**
 * The base menu entry. GarmevioMenu picks how to draw each entry from its runtime type.
 */
public class MenuItem {

		// the bitmap to be displayed
		Bitmap icon;
		
		// the text to be displayed
		String title;
		
		// if true the item will be displayed on the menu, otherwise not
		boolean visible;
		
		// if true the item (and its corresponding listener) will be clickable
		boolean clickable;
		
		// the click listener
		View.OnClickListener listener;

		/**
		 * Title only, with no icon or listener. The item is visible and clickable.
		 */
		public MenuItem(String title) {
			// The icon and listener stay null here, so the entry shows text only and a click does
			// nothing of its own.
			this.title = title;
			visible = true;
			clickable = true;
		}

		/**
		 * The icon may be null, which leaves the image view empty.
		 */
		public MenuItem(Bitmap icon, String title, View.OnClickListener listener, boolean visible, boolean clickable) {
			this.icon = icon;
			this.title = title;
			this.listener = listener;
			this.visible = visible;
			this.clickable = clickable;
		}

		/**
		 * Resource ids are decoded and resolved at construction through the application instance.
		 */
		public MenuItem(int iconId, int titleId, View.OnClickListener listener, boolean visible, boolean clickable) {
			// Needs the application instance to be set up before the item is built, because the
			// bitmap is decoded and the string looked up right away. If decodeResource cannot
			// decode the id it returns null, which leaves the image empty.
			this(BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), iconId), BaseApplication.getInstance().getString(titleId), listener, visible, clickable);
		}
		
		/**
		 * Defaults the item to visible and clickable.
		 */
		public MenuItem(Bitmap icon, String title, View.OnClickListener listener) {
			// Both short forms end here, so visible and clickable are true unless the
			// five-argument form is used.
			this(icon, title, listener, true, true);
		}
		
		public MenuItem(int iconId, int titleId, View.OnClickListener listener) {
			// Resolves the ids the same way as the five-argument int form and then takes the
			// defaulting path above.
			this(BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), iconId), BaseApplication.getInstance().getString(titleId),listener);
		}
	}
