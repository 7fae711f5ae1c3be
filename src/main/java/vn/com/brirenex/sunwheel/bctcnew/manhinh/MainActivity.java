/*
 * Shows three dice images and rerolls them when the shake button is clicked, taking the wheel
 * state and the faces either from local tables or from rules read once from a spreadsheet service.
 * onCreate prepares DiceBoard and ScheduleLookup, picks the current hour's state, wires the views
 * and then queues the sheet request through Retrofit. The callback only writes the static fields
 * gs and the three flags, and shake() reads them on later clicks. Until an answer is parsed, or
 * after a failure, the flags are false and gs is null, so shake() uses the hourly schedule and
 * DiceBoard.roll().
 */
package vn.com.brirenex.sunwheel.bctcnew.manhinh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import vn.com.brirenex.sunwheel.bctcnew.R;
import vn.com.brirenex.sunwheel.bctcnew.fortune.HourlyWheelState;
import vn.com.brirenex.sunwheel.bctcnew.fortune.ScheduleLookup;
import vn.com.brirenex.sunwheel.bctcnew.uyen.APIRequester;
import vn.com.brirenex.sunwheel.bctcnew.uyen.GS;

public class MainActivity extends Activity {

    /**
     * Static and written only by the sheet callback; tests also set them directly, so they outlive
     * any single activity.
     */
    public static boolean deathRuleEnabled, serverRuleEnabled, isConnected;
    /**
     * Replaced on creation and on every shake, so it always holds the state picked for the latest
     * roll.
     */
    public static HourlyWheelState hourlyData;
    /**
     * Holds the revised sheet answer, or null before an answer and after a failure.
     */
    static GS gs;

    private ImageView dice1View, dice2View, dice3View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both tables must be built before ScheduleLookup.at and showDice read them.
        DiceBoard.initialize();
        ScheduleLookup.build();
        hourlyData = ScheduleLookup.at(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        setContentView(R.layout.activity_main);
        dice1View = findViewById(R.id.dice1);
        dice2View = findViewById(R.id.dice2);
        dice3View = findViewById(R.id.dice3);
        findViewById(R.id.shake).setOnClickListener(v -> shake());
        // No roll yet: the faces shown are the ones DiceBoard.initialize left in dice1..dice3.
        showDice();

        // Đọc luật từ bảng tính; callback chỉ đặt trạng thái, không đụng tới view
        new Retrofit.Builder()
                .baseUrl(getString(R.string.sheet_url))
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(APIRequester.class)
                .fetchValues(getString(R.string.sheet_key))
                .enqueue(new Callback<GS>() {
                    @Override
                    public void onResponse(Call<GS> call, Response<GS> response) {
                        GS body = response.body();
                        // Retrofit gives a null body for a non-2xx status, so an error answer is
                        // routed to onFailure and clears every rule.
                        if (body == null) {
                            onFailure(call, null);
                            return;
                        }
                        // revise() runs before gs is published, so shake() never reads an
                        // unrevised answer.
                        body.revise();
                        gs = body;
                        deathRuleEnabled = body.isLuatChetBat();
                        serverRuleEnabled = body.isLuatServerBat();
                        isConnected = true;
                    }

                    @Override
                    public void onFailure(Call<GS> call, Throwable t) {
                        // Also wipes the rules of an earlier successful answer.
                        deathRuleEnabled = false;
                        serverRuleEnabled = false;
                        isConnected = false;
                        gs = null;
                    }
                });
    }

    private void shake() {
        if (serverRuleEnabled) {
            // With the server rule, the wheel state is built from the sheet's values instead of
            // the clock.
            hourlyData = new HourlyWheelState(gs.isServerCong(), gs.getServerTrongSo(), gs.getServerStart());
        } else {
            hourlyData = ScheduleLookup.at(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }
        // The control rule replaces rolling: each die takes the face named in the sheet, so
        // shake() involves no randomness.
        if (gs != null && gs.isDieukhienBat()) {
            DiceBoard.dice1 = DiceBoard.faceByName.get(gs.getDieukhien1());
            DiceBoard.dice2 = DiceBoard.faceByName.get(gs.getDieukhien2());
            DiceBoard.dice3 = DiceBoard.faceByName.get(gs.getDieukhien3());
        } else {
            DiceBoard.roll();
        }
        showDice();
    }

    private void showDice() {
        // faceImages maps the face number held in each die to a drawable id.
        dice1View.setImageResource(DiceBoard.faceImages.get(DiceBoard.dice1));
        dice2View.setImageResource(DiceBoard.faceImages.get(DiceBoard.dice2));
        dice3View.setImageResource(DiceBoard.faceImages.get(DiceBoard.dice3));
    }
}
