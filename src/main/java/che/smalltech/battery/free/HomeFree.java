package che.smalltech.battery.free;

import ch.garmevio.battery.core.InterstitialHomeActivity;

/**
 * The launcher activity of the free edition.
 */
public class HomeFree extends InterstitialHomeActivity {
}
