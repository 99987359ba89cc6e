/*
 * Legend screen showing gradient swatches for each charging state. onCreate reads from the intent
 * extras which of the three modes are shown, binds the first four children of the items root, and
 * paints each item's swatches from GradientShaderFactory by mode and state. It then sets the icons
 * and texts. A touch that lifts within 5 dp of where it went down closes the screen.
 */
package ch.garmevio.battery.core.graph;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class BatteryGraphMapLegend extends BaseActivity {

	/**
	 * Indexed by item: 0 unplugged, 1 AC, 2 USB, 3 wireless, in the order setDescriptions fills
	 * them.
	 */
	private ImageView icons[];
	private TextView descriptions[];
	/**
	 * Swatch views per item for modes 0, 1 and 2; each array is shown only while its mode is
	 * visible.
	 */
	private View drawables0[];
	private View drawables1[];
	private View drawables2[];
	/**
	 * Where the current touch went down, compared on ACTION_UP to tell a tap from a drag.
	 */
	private float downX;
	private float downY;

	private boolean chargeModeVisible;
	private boolean voltageVisible;
	private boolean temperatureVisible;

	/**
	 * Overriden method extension
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.battery_graph_map_legend );

		// getExtras() returns null for an intent without extras, so the starter must put at least
		// one; an absent key reads as false.
		chargeModeVisible = getIntent().getExtras().getBoolean(
				"CHARGE_LEVEL_VISIBLE" );
		
		voltageVisible = getIntent().getExtras().getBoolean(
				"VOLTAGE_VISIBLE" );
		
		temperatureVisible = getIntent().getExtras().getBoolean(
				"TEMPERATURE_VISIBLE" );

		bindViews();
		applyItemBackgrounds();
		setIcons();
		setDescriptions();
	}

	/**
	 * onCreate() extracted method.
	 */
	private void bindViews() {
		// The items root must hold at least four children; with fewer, nothing is bound and the
		// arrays keep nulls.
		final int ITEM_COUNT = 4;

		drawables0 = new View[ITEM_COUNT];
		drawables1 = new View[ITEM_COUNT];
		drawables2 = new View[ITEM_COUNT];
		icons = new ImageView[ITEM_COUNT];
		descriptions = new TextView[ITEM_COUNT];

		ViewGroup itemsRoot = (ViewGroup) findViewById( R.id.mItemsRoot );
		if( itemsRoot.getChildCount() >= ITEM_COUNT )
			for( int i = 0 ; i < ITEM_COUNT ; i++ ) {
				View child = itemsRoot.getChildAt( i );
				drawables0[i] = child.findViewById( R.id.mDrawable0 );
				drawables1[i] = child.findViewById( R.id.mDrawable1 );
				drawables2[i] = child.findViewById( R.id.mDrawable2 );
				icons[i] = (ImageView) child.findViewById( R.id.mIcon );
				descriptions[i] = (TextView) child
						.findViewById( R.id.mDescription );

				// the fourth (wireless charger) item is hidden below API 17
				if( i == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 )
					child.setVisibility( View.GONE );
			}
	}

	/**
	 * Helper to create a PaintDrawable filled by a gradient shader.
	 * 
	 * @param mode
	 *            chart mode.
	 * @param state
	 *            charging state.
	 * @return the drawable.
	 */
	private PaintDrawable createGradientDrawable( final int mode,
			final int state ) {
		// The shader factory lets the gradient be built for the drawable's bounds once they are
		// known.
		final GradientShaderFactory gsf = new GradientShaderFactory( this,
				mode, state );
		PaintDrawable drawable = new PaintDrawable();
		drawable.setShape( new RectShape() );
		drawable.setShaderFactory( gsf );
		return drawable;
	}

	/**
	 * onCreate() extracted method.
	 */
	private void applyItemBackgrounds() {
		// Row index is the item, the array is the mode, and the second argument is the charging
		// state; items 0 to 2 use states 0 to 2.
		drawables0[0].setBackgroundDrawable( ( createGradientDrawable( 0, 0 ) ) );
		drawables1[0].setBackgroundDrawable( ( createGradientDrawable( 1, 0 ) ) );
		drawables2[0].setBackgroundDrawable( ( createGradientDrawable( 2, 0 ) ) );

		drawables0[1].setBackgroundDrawable( ( createGradientDrawable( 0, 1 ) ) );
		drawables1[1].setBackgroundDrawable( ( createGradientDrawable( 1, 1 ) ) );
		drawables2[1].setBackgroundDrawable( ( createGradientDrawable( 2, 1 ) ) );

		drawables0[2].setBackgroundDrawable( ( createGradientDrawable( 0, 2 ) ) );
		drawables1[2].setBackgroundDrawable( ( createGradientDrawable( 1, 2 ) ) );
		drawables2[2].setBackgroundDrawable( ( createGradientDrawable( 2, 2 ) ) );

		// The wireless item uses state 4, not 3.
		drawables0[3].setBackgroundDrawable( ( createGradientDrawable( 0, 4 ) ) );
		drawables1[3].setBackgroundDrawable( ( createGradientDrawable( 1, 4 ) ) );
		drawables2[3].setBackgroundDrawable( ( createGradientDrawable( 2, 4 ) ) );

		// Hidden modes use GONE, so their swatch takes no space.
		for( int i = 0 ; i < drawables0.length ; i++ ) {
			drawables0[i].setVisibility( chargeModeVisible ? View.VISIBLE
					: View.GONE);
			drawables1[i].setVisibility( voltageVisible ? View.VISIBLE
					: View.GONE);
			drawables2[i].setVisibility( temperatureVisible ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * onCreate() extracted method.
	 */
	private void setIcons() {
		// Item 0, unplugged, keeps the icon set in the layout.
		icons[1].setImageResource( R.drawable.mode_white_charge_ac );
		icons[2].setImageResource( R.drawable.mode_white_charge_usb );
		icons[3].setImageResource( R.drawable.pref_icon_plug_wireless_padding );
	}

	/**
	 * onCreate() extracted method
	 */
	private void setDescriptions() {
		descriptions[0].setText( R.string.graph_device_unplugged );

		String s = null;
		// The plugged text holds a "#1" placeholder that is replaced by the charger name; USB is
		// inserted as a literal.
		s = getString( R.string.graph_device_plugged ).replace( "#1",
				getString( R.string.charger_ac ) );
		descriptions[1].setText( s );

		s = getString( R.string.graph_device_plugged ).replace( "#1", "USB" );
		descriptions[2].setText( s );

		s = getString( R.string.graph_device_plugged ).replace( "#1",
				getString( R.string.charger_wireless ) );
		descriptions[3].setText( s );
	}

	/**
	 * Dispatch touch events. Activity is closed when user taps on the graph
	 * legend.
	 */
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
			downX = ev.getX();
			downY = ev.getY();
		}

		if( ev.getAction() == MotionEvent.ACTION_UP ) {
			// Both axes must move less than 5 dp, converted to pixels, for the touch to count as a
			// tap and finish the screen.
			final float handleDrag = 5.0F;
			if( Math.abs( ( downX - ev.getX() ) ) < AndroidUtils
					.dpToPx( handleDrag )
					&& Math.abs( ( downY - ev.getY() ) ) < AndroidUtils
							.dpToPx( handleDrag ) )
				finish();

		}

		// Every event still reaches super, including the one that finishes the screen.
		return super.dispatchTouchEvent( ev );
	}
}
