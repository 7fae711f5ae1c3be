package vn.com.brirenex.sunwheel.bctcnew.manhinh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import vn.com.brirenex.sunwheel.bctcnew.R;

public class DiceBoard {

    public static int dice1, dice2, dice3;
    public static Map<Integer, Integer> faceImages = new HashMap<>();
    public static Map<Integer, Integer> faceRanks = new HashMap<>();
    public static Map<Integer, Integer> faceCodes = new HashMap<>();
    public static Map<String, Integer> faceByName = new HashMap<>();
    static List<Integer> lowestFaceHistory = new ArrayList<>();
    public static Random random = new Random();
    public static String note1,note2,note3;

    /**
     * This must run before roll(). The seeded 0 gives the history two entries on the first roll,
     * so get(size - 2) has something to read.
     */
    public static void initialize() {
        note1 = "";
        note2 = "";
        note3 = "";

        faceImages.put(1, R.drawable.bau);
        faceImages.put(2, R.drawable.cua);
        faceImages.put(3, R.drawable.tom);
        faceImages.put(4, R.drawable.ca);
        faceImages.put(5, R.drawable.ga);
        faceImages.put(6, R.drawable.nai);
        lowestFaceHistory.add(0);

        dice1 = 1;
        dice2 = 2;
        dice3 = 3;

        faceByName.put("BAU", 1);
        faceByName.put("CUA", 2);
        faceByName.put("TOM", 3);
        faceByName.put("CA", 4);
        faceByName.put("GA", 5);
        faceByName.put("NAI", 6);
    }

    /**
     * All three rule-free cases and any triple are fully random. Otherwise one die, picked at
     * random, is set from the previous dice and the hourly entry. The other two dice stay random.
     */
    public static void roll() {
        if (!MainActivity.deathRuleEnabled && !MainActivity.serverRuleEnabled || (dice1 == dice2 && dice1 == dice3)) {
            randomizeDice();
        } else {
            int trongso;
            int newTotal = dice1 + dice2 + dice3;
            lowestFaceHistory.add(Math.min(dice1, Math.min(dice2, dice3)));
            if (MainActivity.deathRuleEnabled && !MainActivity.serverRuleEnabled) {
                // This caps the history. Only the last two minima survive, which is all the next
                // line reads.
                if (lowestFaceHistory.size() >= 120) {
                    int last = lowestFaceHistory.get(lowestFaceHistory.size() - 1);
                    int secondLast = lowestFaceHistory.get(lowestFaceHistory.size() - 2);
                    lowestFaceHistory.clear();
                    lowestFaceHistory.add(secondLast);
                    lowestFaceHistory.add(last);
                }
                // This adds the lowest face of the roll before the previous one, or the seeded 0.
                newTotal += lowestFaceHistory.get(lowestFaceHistory.size() - 2);
            }
            if (MainActivity.isConnected && !MainActivity.deathRuleEnabled && !MainActivity.serverRuleEnabled) {
                randomizeDice();
                return;
            }
            if (MainActivity.hourlyData.isWin()) {
                trongso = newTotal + MainActivity.hourlyData.getWeight();
            } else {
                trongso = Math.abs(newTotal - MainActivity.hourlyData.getWeight());
            }
            if (trongso == 0) {
                randomizeDice();
                return;
            }
            // The value maps onto a face 1..6. Example: dice 2, 3, 5 and a winning weight of 4
            // give 14, and 14 % 6 = 2.
            int result = trongso % 6;
            if (result == 0) {
                result = 6;
            }

            int diceSet = random.nextInt(3) + 1;
            switch (diceSet) {
                case 1:
                    dice1 = result;
                    dice2 = random.nextInt(6) + 1;
                    dice3 = random.nextInt(6) + 1;
                    break;
                case 2:
                    dice2 = result;
                    dice1 = random.nextInt(6) + 1;
                    dice3 = random.nextInt(6) + 1;
                    break;
                default:
                    dice3 = result;
                    dice1 = random.nextInt(6) + 1;
                    dice2 = random.nextInt(6) + 1;
                    break;
            }
        }
    }

    private static void randomizeDice() {
        dice1 = random.nextInt(6) + 1;
        dice2 = random.nextInt(6) + 1;
        dice3 = random.nextInt(6) + 1;
    }
}
