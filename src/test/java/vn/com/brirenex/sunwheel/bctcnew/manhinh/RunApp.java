package vn.com.brirenex.sunwheel.bctcnew.manhinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.com.brirenex.sunwheel.bctcnew.R;

// Starts the app with Robolectric as its host, waits for the sheet, shakes (-Dshakes, default 5) and prints the faces shown.
// mvn test -Dtest=RunApp
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Uses the real sheet_url. With nothing answering there, awaitSheet gives up after 5 s and
        // the rules print as off.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.awaitSheet(true);
        System.out.println("rules read from the sheet: " + MainActivity.isConnected + ", death rule " + MainActivity.deathRuleEnabled
                + ", server rule " + MainActivity.serverRuleEnabled);
        System.out.println("start: " + String.join(" ", MainActivityTest.faces(activity)));
        // Reads the system property shakes, e.g. -Dshakes=10.
        for (int i = 1; i <= Integer.getInteger("shakes", 5); i++) {
            activity.findViewById(R.id.shake).performClick();
            System.out.println("shake " + i + ": " + String.join(" ", MainActivityTest.faces(activity)));
        }
    }
}
