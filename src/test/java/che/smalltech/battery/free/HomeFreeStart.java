package che.smalltech.battery.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.testing.Battery;
import ch.garmevio.testing.StandInServer;

/**
 * The app's start in its host: BatteryApp launches HomeFree, a battery broadcast arrives, and the
 * texts of the four home pages are printed; a picture of each page goes to target/home-page-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFreeStart
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception
    {
        ActivityController<HomeFree> controller = Robolectric.buildActivity(HomeFree.class).setup();
        HomeFree home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
        View root = home.getWindow().getDecorView();
        for (int page = 0; page < 4; page++)
        {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // A page made now registered after the sticky broadcast and missed it: send it again.
            Battery.send(64, 0);
            System.out.println("== page " + (page + 1));
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    print(pager.getChildAt(i));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target", "home-page-" + (page + 1) + ".png")))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        controller.pause().stop().destroy();
    }

    private static void print(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
