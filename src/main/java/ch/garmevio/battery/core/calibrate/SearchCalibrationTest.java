/*
 * Base for calibration tests whose load is web searching, adding a random search URL generator to
 * CalibrationTest. Each URL pairs a search endpoint with a word list by index, so SEARCH_URLS and
 * PHRASES must keep the same length and order.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;

import ch.garmevio.common.device.AndroidUtils;

public abstract class SearchCalibrationTest extends CalibrationTest {

    private static final String[] WORDS = ("name,very,through,just,form,much,great," +
            "think,say,help,line,turn,differ,move,right,too,does,tell,sentence,set,three,air," +
            "well,also,play,small,end,put,home,read,hand,seaport,spell,add,even,land,here,must," +
            "big,high,such").split(",");

    private static final String[] OBJECTS = ("calibration,phone,tablet,android,iphone,windows,linux," +
            "computer,plane,jet,flower,road,water,stone,sunset,bike,car,truck,ship," +
            "transport,red,yellow,orangle,green,cyan").split(",");

    /**
     * Index 0, WORDS, goes with the web search URL, and index 1, OBJECTS, goes with the image
     * search URL.
     */
    private static final String[][] PHRASES = {WORDS, OBJECTS};

    private static final String[] SEARCH_URLS = {"http://www.google.com/search?q=",
            "http://images.google.com/search?tbm=isch&q="};

    protected SearchCalibrationTest(Context context) {
        this.context = context;
    }

    // builds a search URL from one to three random words
    public String getRandomSearchUrl() {
        int type = AndroidUtils.random.nextInt(SEARCH_URLS.length);
        // nextInt(3) + 1 gives one to three words, joined by plus signs, for example jet+sunset
        // for type 1.
        int numberOfWords = AndroidUtils.random.nextInt(3) + 1;
        String search = "";
        for (int i = 0; i < numberOfWords; i++) {
            if (i != 0) {
                search += "+";
            }
            search += PHRASES[type][AndroidUtils.random.nextInt(PHRASES[type].length)];
        }
        return SEARCH_URLS[type] + search;
    }


}
