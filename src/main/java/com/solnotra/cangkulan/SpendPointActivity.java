/*
 * Runs a Tapjoy points check that unlocks the game for 10 points. onCreate connects to Tapjoy; on
 * success it asks for the user's balance, and if the balance reaches 10 it spends 10 and stores
 * "unlocked" = "yes" in the "CangkulanFile" preferences, the same file HighScores reads scores
 * from. Each step reports its outcome through updateTextInUI, which writes to the status TextView
 * on the UI thread, and a successful spend sets RESULT_OK for an activity that started this one
 * for a result.
 */
package com.solnotra.cangkulan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

public class SpendPointActivity extends Activity {

    public static final String TAG = "TAPJOY CANGKULAN";
    private TextView pointsTextView;

    /**
     * Holds the last message passed to updateTextInUI.
     */
    String displayText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spend);

        pointsTextView = this.findViewById(R.id.status);

        Hashtable<String, String> flags = new Hashtable<String, String>();
        // Turns on Tapjoy's logging through the connect flags.
        flags.put("enable_logging", "true");
        String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
        String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
        // Connect to the Tapjoy server.
        Log.i("SpendPointActivity","TapJoy Connect");


        // Every later step runs inside the success callback, so a failed connect only updates the
        // status text.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapjoyAppID, tapjoySecretKey, flags,
                new TapjoyConnectNotifier(){

                    public void connectFail() {
                        updateTextInUI("Tapjoy connect failed!");
                    }

                    public void connectSuccess() {
                        updateTextInUI("Tapjoy connect success!");
                        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier(){
                            // Implement TapjoyNotifier and override its methods.
                            public void getUpdatePointsFailed(String error) {
                                updateTextInUI("getTapPoints error: " + error);
                            }

                            public void getUpdatePoints(String currencyName, int pointTotal) {
                                Log.i(TAG, "currencyName: " + currencyName);
                                Log.i(TAG, "pointTotal: " + pointTotal);
                                //unlocking costs 10 points
                                if(pointTotal>=10){
                                    TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(10, new TapjoySpendPointsNotifier(){
                                        // Implement TapjoySpendPointsNotifier and override its methods.
                                        public void getSpendPointsResponse(String currencyName, int pointTotal) {
                                            updateTextInUI("Terima kasih Anda sudah berhasil meng-unlock.\n Silahkan bermain kembali");
                                            // The unlock flag is written only after Tapjoy
                                            // confirms the spend, and commit writes it
                                            // synchronously before the result is set.
                                            SharedPreferences scorePrefs = getSharedPreferences("CangkulanFile",
                                                    MODE_PRIVATE);
                                            SharedPreferences.Editor scoreEdit = scorePrefs.edit();
                                            scoreEdit.putString("unlocked","yes");
                                            scoreEdit.commit();
                                            Intent returnIntent = new Intent();
                                            // The activity is not finished here, so the result
                                            // reaches the caller when the user leaves this screen.
                                            setResult(RESULT_OK,returnIntent);

                                        }
                                        public void getSpendPointsResponseFailed(String error) {
                                            updateTextInUI("spendTapPoints error: " + error);
                                        }
                                    });


                                }else{
                                    updateTextInUI("Point Anda="+Integer.toString(pointTotal)+
                                            ". Tidak cukup untuk unlock. Minimal 10 Point.\n"+
                                            "Silahkan kembali ke menu utama dan Klik Tombol "+
                                            "\"Dapatkan Point untuk Unlock\"");

                                }
                            }
                        });



                    }
                });

    }

    /**
     * Tapjoy callbacks call this from whichever thread they run on, so the TextView update is
     * posted through runOnUiThread; the null check skips it if the view was not found.
     */
    private void updateTextInUI(String text) {
        displayText = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pointsTextView != null) {
                    pointsTextView.setText(text);
                }
            }
        });
    }
}
