/*
 * Turns ul, ol and li tags met during HTML parsing into indentation and bullet spans on the output
 * text. An opening ul or ol pushes onto tagStack, and an ol also pushes a counter starting at 1.
 * An opening li drops a zero-length marker at the current end and, inside an ol, appends its
 * number. The closing li removes that marker and lays margin spans over the item's text, sized by
 * the nesting depth tagStack.size(). Any other tag is only logged.
 */
package ch.garmevio.common.aboutbox;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

import ch.garmevio.common.device.AndroidUtils;

/**
 * HtmlListTagHandler hooks into HTML parsing to handle lists properly.
 */
public class HtmlListTagHandler implements Html.TagHandler {
    /**
     * Base indent in pixels. Each nesting level steps by twice this amount.
     */
    private static final int listIndent = (int) AndroidUtils.dpToPx(10);
    private static final int nestedIndent = listIndent * 2;
    /**
     * Used only to read the bullet margin when nested offsets are computed; its gap is listIndent.
     */
    private static final BulletSpan bulletSpan = new BulletSpan(listIndent);

    /**
     * Open list tags with the innermost on top. Both li branches peek here to choose between
     * bullets and numbers.
     */
    Stack tagStack = new Stack();
    /**
     * One running number per open ol, pushed and popped in step with the ol entries in tagStack.
     */
    Stack orderedCounters = new Stack();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                tagStack.push(tag);
            } else {
                tagStack.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                tagStack.push(tag);
                orderedCounters.push(Integer.valueOf(1));
            } else {
                tagStack.pop();
                orderedCounters.pop();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Puts each item on its own line unless the text is empty or already ends with a
                // newline.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                String parentTag = (String) tagStack.peek();
                if (parentTag.equalsIgnoreCase("ol")) {
                    insertSpanAtEnd(output, new OrderedItemMarker());
                    int count = ((Integer) orderedCounters.peek()).intValue();
                    output.append(count + ". ");
                    // Replaces the top counter with count+1. For example, after "1. " is written
                    // the top becomes 2 for the next li of the same list.
                    orderedCounters.push((Integer) orderedCounters.pop() + 1);
                } else if (parentTag.equalsIgnoreCase("ul")) {
                    insertSpanAtEnd(output, new BulletItemMarker());
                }
            } else {
                if (((String) tagStack.peek()).equalsIgnoreCase("ul")) {
                    // Closes the item's paragraph before the margin spans are laid over it.
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    // With bullet margin m = 2*radius+listIndent: depth 1 uses listIndent as the
                    // gap, and depth 2 uses listIndent-m, i.e. -2*radius. From depth 3 on,
                    // (depth-1)*nestedIndent is also subtracted to offset the larger
                    // LeadingMarginSpan.
                    int margin = listIndent;
                    if (tagStack.size() > 1) {
                        margin = listIndent - bulletSpan.getLeadingMargin(true);
                        if (tagStack.size() > 2) {
                            // This get's more complicated when we add a LeadingMarginSpan into the same line:
                            // we have also counter it's effect to BulletSpan
                            margin -= (tagStack.size() - 1) * nestedIndent;
                        }
                    }
                    // Bullets (unordered lists) leading margin
                    replaceLastSpan(output, BulletItemMarker.class, new LeadingMarginSpan.Standard(nestedIndent * tagStack.size()), new BulletSpan(margin));
                } else if (((String) tagStack.peek()).equalsIgnoreCase("ol")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    // Example: depth 1 gives 0 and depth 2 gives nestedIndent. Depth 3 gives
                    // 2*nestedIndent-nestedIndent, so every level from 2 on indents by one
                    // nestedIndent.
                    int leadingMargin = nestedIndent * (tagStack.size() - 1);
                    if (tagStack.size() > 2) {
                        leadingMargin -= (tagStack.size() - 2) * nestedIndent;
                    }

                    // Numbered (ordered lists) leading margin
                    replaceLastSpan(output, OrderedItemMarker.class,
                            new LeadingMarginSpan.Standard(leadingMargin));
                }
            }
        } else {
            if (opening) {
                Log.d("TagHandler", "Found an unsupported tag " + tag);
            }
        }
    }

    private static void insertSpanAtEnd(Editable text, Object what) {
        int len = text.length();
        // A zero-length span at the current end records where the item begins; replaceLastSpan
        // later reads its start.
        text.setSpan(what, len, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Removes the latest marker of the given class and sets each replacement from the marker's
     * start to the current end. An empty item, where start equals end, loses its marker and gets
     * nothing in its place.
     */
    private static void replaceLastSpan(Editable text, Class kind, Object... replacements) {
        int end = text.length();
        Object last = findLastSpan(text, kind);
        int start = text.getSpanStart(last);

        text.removeSpan(last);

        if (start != end) {
            for (Object replacement : replacements) {
                text.setSpan(replacement, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object findLastSpan(Spanned text, Class kind) {
        // Takes the final element returned by getSpans as the latest marker, or returns null when
        // there is none.
        Object[] spans = text.getSpans(0, text.length(), kind);
        return spans.length == 0 ? null : spans[spans.length-1];
    }
}
