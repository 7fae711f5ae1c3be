/*
 * Robolectric tests that launch MainActivity, sometimes answering its sheet request from a local
 * HttpServer, and read the shown faces back from the image views' drawable resource names. Static
 * state in MainActivity and DiceBoard survives between tests, so launch presets isConnected to the
 * opposite of the expected value, and tearDown stops the server and restores a real Random. The
 * rule tests swap in a Random whose nextInt always gives 0, which makes random dice come out as 1
 * ("bau") and leaves only the rule's face to vary.
 */
package vn.com.brirenex.sunwheel.bctcnew.manhinh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import vn.com.brirenex.sunwheel.bctcnew.R;
import vn.com.brirenex.sunwheel.bctcnew.fortune.HourlyWheelState;
import vn.com.brirenex.sunwheel.bctcnew.fortune.ScheduleLookup;
import vn.com.brirenex.sunwheel.bctcnew.uyen.GS;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Face 1 is "bau", 4 is "ca", and 6 wraps to index 0, "nai".
     */
    private static final String[] FACES = {"nai", "bau", "cua", "tom", "ca", "ga"}; // by face % 6
    private HttpServer sheet;
    /**
     * Set on the server's thread and read only after awaitSheet has waited for the callback.
     */
    private String asked;

    @After
    public void tearDown() {
        if (sheet != null) {
            sheet.stop(0);
        }
        DiceBoard.random = new Random();
    }

    // The sheet, answered on the port of the app's sheet URL setting
    private void serve(int status, String body) throws Exception {
        // Binding to the port of sheet_url makes the activity's own Retrofit request reach this
        // server.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.sheet_url)).getPort();
        sheet = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path gets the same status and body, and the last request URI is kept for
        // readsRulesFromSheet.
        sheet.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        sheet.start();
    }

    /**
     * Twelve rows as in a values response: the death, control and server flags sit in rows 0, 5
     * and 10, the control faces NAI, GA and CA in rows 6 to 8, row 10 also carries start 3 and the
     * last row gives TRU 2.
     */
    private static String rows(String death, String control, String server) {
        return "{\"range\": \"Sheet2!B2:C13\", \"values\": [[\"" + death + "\"], [\"TAT\"], [\"1\", \"2\"], [\"3\", \"4\"], [\"5\", \"6\"], [\""
                + control + "\"], [\"NAI\"], [\"GA\"], [\"CA\"], [], [\"" + server + "\", \"3\"], [\"TRU\", \"2\"]]}";
    }

    /**
     * Presetting isConnected to the opposite value makes awaitSheet wait for the callback, not a
     * leftover value; with no server, launch(false) waits for the failed connection.
     */
    private static MainActivity launch(boolean connected) throws InterruptedException {
        MainActivity.isConnected = !connected;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitSheet(connected);
        assertEquals(connected, MainActivity.isConnected);
        return activity;
    }

    // The sheet's answer comes on OkHttp's thread: wait until isConnected shows it
    static void awaitSheet(boolean connected) throws InterruptedException {
        // Idles the main looper so posted callbacks run, polling every 20 ms for up to 5 s; on
        // timeout it returns quietly and the caller's assertion fails.
        for (long end = System.currentTimeMillis() + 5000; MainActivity.isConnected != connected && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String[] faces(MainActivity activity) {
        String[] names = new String[3];
        int[] ids = {R.id.dice1, R.id.dice2, R.id.dice3};
        for (int i = 0; i < 3; i++) {
            ImageView view = activity.findViewById(ids[i]);
            // The drawable remembers the resource id passed to setImageResource, and its entry
            // name is the face name.
            names[i] = activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        return names;
    }

    // First die takes the rule's face, random ones show bau
    private static final Random ZERO = new Random() {
        @Override
        public int nextInt(int bound) {
            return 0;
        }
    };

    private static String[] shake(MainActivity activity) {
        // Set before the click, since shake() calls DiceBoard.roll with the current random.
        DiceBoard.random = ZERO;
        activity.findViewById(R.id.shake).performClick();
        return faces(activity);
    }

    @Test
    public void opensBoardWithFirstThreeFacesAndHourlySchedule() throws Exception {
        MainActivity activity = launch(false);
        // Before any shake the board shows faces 1, 2 and 3, and at() returns the very object
        // onCreate stored for this hour.
        assertArrayEquals(new String[]{"bau", "cua", "tom"}, faces(activity));
        assertSame(ScheduleLookup.at(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), MainActivity.hourlyData);
    }

    @Test
    public void shakeShowsRolledFaces() throws Exception {
        MainActivity activity = launch(false);
        activity.findViewById(R.id.shake).performClick();
        // The real Random is used here, so the expected names are derived from the dice values
        // after the click.
        assertArrayEquals(new String[]{FACES[DiceBoard.dice1 % 6], FACES[DiceBoard.dice2 % 6], FACES[DiceBoard.dice3 % 6]}, faces(activity));
    }

    @Test
    public void readsRulesFromSheet() throws Exception {
        serve(200, rows("BAT", "TAT", "BAT"));
        launch(true);
        // The range and the sheet_key string both reach the request URL.
        assertTrue(asked.endsWith("/values/Sheet2!B2:C13?key=local"));
        assertTrue(MainActivity.deathRuleEnabled);
        assertTrue(MainActivity.serverRuleEnabled);
    }

    @Test
    public void errorStatusTurnsNoRuleOn() throws Exception {
        serve(400, "{\"error\": {\"code\": 400}}");
        // A 400 answer takes the null-body path, so flags left true must be cleared and all three
        // dice come from the fixed random.
        MainActivity.deathRuleEnabled = MainActivity.serverRuleEnabled = true; // as from an earlier answer
        assertArrayEquals(new String[]{"bau", "bau", "bau"}, shake(launch(false)));
        assertFalse(MainActivity.deathRuleEnabled || MainActivity.serverRuleEnabled);
    }

    @Test
    public void deathRuleAddsKeptHistoryAndHourlyWeight() throws Exception {
        serve(200, rows("BAT", "TAT", "TAT"));
        MainActivity activity = launch(true);
        DiceBoard.lowestFaceHistory.add(4);
        HourlyWheelState hour = ScheduleLookup.at(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        int total = 1 + 2 + 3 + 4;
        // Win adds the weight, otherwise the distance is taken; e.g. weight 3, no win: |10 - 3| =
        // 7, 7 % 6 = 1, "bau".
        int face = (hour.isWin() ? total + hour.getWeight() : Math.abs(total - hour.getWeight())) % 6;
        assertArrayEquals(new String[]{FACES[face], "bau", "bau"}, shake(activity));
        assertSame(hour, MainActivity.hourlyData);
    }

    @Test
    public void serverRuleTakesWeightFromSheet() throws Exception {
        serve(200, rows("TAT", "TAT", "BAT"));
        MainActivity activity = launch(true);
        // TRU 2: |1 + 2 + 3 - 2| = 4, ca
        assertArrayEquals(new String[]{"ca", "bau", "bau"}, shake(activity));
        // The start comes from the second cell of the server row.
        assertEquals(3, MainActivity.hourlyData.getStart());
    }

    @Test
    public void controlShowsNamedFaces() throws Exception {
        serve(200, rows("TAT", "BAT", "TAT"));
        // The named faces win over the zero random.
        assertArrayEquals(new String[]{"nai", "ga", "ca"}, shake(launch(true)));
    }

    @Test
    public void reviseReadsOnlyTwelveRows() {
        GS gs = new GS();
        List<String> on = Arrays.asList("bat", "7");
        // Eleven rows: revise sets no flag even though every row says "bat".
        gs.setValues(Arrays.asList(on, on, on, on, on, on, on, on, on, on, on));
        gs.revise();
        assertFalse(gs.isLuatChetBat() || gs.isDieukhienBat() || gs.isLuatServerBat() || gs.isServerCong());
        List<String> other = Arrays.asList("ON", "5");
        // Twelve rows: lower-case "bat" counts but "ON" does not, so rows 1 and 5 stay off; start
        // 7 comes from row 10 and weight 4 from "cong 4".
        gs.setValues(Arrays.asList(on, other, on, on, on, other, on, on, on, on, on, Arrays.asList("cong", "4")));
        gs.revise();
        assertTrue(gs.isLuatChetBat() && gs.isLuatServerBat() && gs.isServerCong());
        assertFalse(gs.isEmBat() || gs.isDieukhienBat());
        assertEquals(7, gs.getServerStart());
        assertEquals(4, gs.getServerTrongSo());
    }

    @Test
    public void rollFallsBackToRandom() {
        MainActivity.serverRuleEnabled = true;
        MainActivity.hourlyData = new HourlyWheelState(false, 6, 1);
        roll(1, 2, 3); // |6 - 6| = 0
        MainActivity.hourlyData = new HourlyWheelState(true, 2, 1);
        roll(2, 2, 2); // three equal dice
        // Reset so later tests start without the server rule.
        MainActivity.serverRuleEnabled = false;
    }

    // With random faces all 1, the rule would put its face on dice1
    private static void roll(int d1, int d2, int d3) {
        DiceBoard.dice1 = d1;
        DiceBoard.dice2 = d2;
        DiceBoard.dice3 = d3;
        DiceBoard.random = ZERO;
        DiceBoard.roll();
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(DiceBoard.dice1, DiceBoard.dice2, DiceBoard.dice3));
    }

    @Test
    public void scheduleDefaultsOutsideDayAndNeverRepeatsAnHour() {
        // Rebuilt so at() reads a fresh table; outside 0..23 it gives a default matching (true, 2,
        // 1), and no two neighbouring hours match.
        ScheduleLookup.build();
        String outside = new HourlyWheelState(true, 2, 1).toString();
        assertEquals(outside, ScheduleLookup.at(24).toString());
        assertEquals(outside, ScheduleLookup.at(-1).toString());
        for (int h = 1; h < 24; h++) {
            assertNotEquals(ScheduleLookup.at(h - 1).toString(), ScheduleLookup.at(h).toString());
        }
    }
}
