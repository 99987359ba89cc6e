/*
 * Static helpers that act on the view tree directly. tap finds matching text views in a
 * depth-first walk, climbs from the chosen one to a clickable ancestor, clicks it, then drains the
 * main looper the same way idle does.
 */
package ch.garmevio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: running what the paused main looper holds, reading a text view and
 * tapping a view by the text it shows.
 */
public final class Ui
{
    private Ui()
    {
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if no view has the id.
     */
    public static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the n-th view showing the text (or the view holding it that takes taps). */
    public static void tap(View root, String text, int n)
    {
        // Matches come in depth-first order, a parent before its children and children by index,
        // and n counts from 0 in that order. An n past the last match throws
        // IndexOutOfBoundsException.
        List<View> found = new ArrayList<View>();
        collect(root, text, found);
        View view = found.get(n);
        // Stops at the first clickable view or at the top of the tree; if no ancestor is
        // clickable, the topmost view gets the click.
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static void collect(View view, String text, List<View> found)
    {
        // Text must match exactly, with no trimming or case folding. Visibility is not checked, so
        // hidden views can match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text, found);
    }
}
