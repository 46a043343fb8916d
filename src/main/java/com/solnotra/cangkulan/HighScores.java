/*
 * Shows the player's OpenKit login state and, when the leaderboard button is pressed, adds locally
 * saved game scores to leaderboard 791 before opening it. onCreate wires the three buttons and
 * configures OpenKit, and onResume and onActivityResult both call updateView so the buttons,
 * nickname and Facebook picture follow the current user. The leaderboard click sums the
 * "highScores" entry in the "CangkulanFile" preferences, adds the user's server top score when one
 * comes back, and passes the total to promptForScoreAndSubmit, which builds the OKScore for
 * submitScore. A successful submit deletes the local entry so the same points are not added twice.
 */
package com.solnotra.cangkulan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import io.openkit.OKLeaderboard;
import io.openkit.OKLog;
import io.openkit.OKLoginActivity;
import io.openkit.OKLoginActivityHandler;
import io.openkit.OKScore;
import io.openkit.OKUser;
import io.openkit.OpenKit;
import io.openkit.facebook.widget.ProfilePictureView;
import io.openkit.leaderboards.OKScoresResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class HighScores extends Activity
{
    private TextView userNameTextView;
    private Button loginToOpenKitButton;
    private Button logoutButton;
    private Button showLeaderboardsButton;
    private ProfilePictureView profilePictureView;

    private static final int LOGIN_ACTIVITY_RESULT_CODE = 5;

    /**
     * Running total of local scores, shared by the click handler and its asynchronous leaderboard
     * callbacks, which read it after onClick has returned.
     */
    private long longScore=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //define layout
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView comes after requestWindowFeature and the fullscreen flag, because a
        // window feature must be requested before content is added.
        setContentView(R.layout.activity_high);

        //link logical references with layout components
        showLeaderboardsButton = findViewById(R.id.LeaderboardsButton);
        loginToOpenKitButton   = findViewById(R.id.OKLoginButton);
        logoutButton           = findViewById(R.id.OKLogoutButton);
        profilePictureView     = findViewById(R.id.fbProfilePicView);
        userNameTextView       = findViewById(R.id.userNameTextView);

        //define event for buttons
        loginToOpenKitButton.setOnClickListener(loginToOpenKitClickedClickListener);
        logoutButton.setOnClickListener(logoutOfOpenKit);
        showLeaderboardsButton.setOnClickListener(showOKLeaderboards);

        //actual OpenKit Configuration
        String myAppKey = "YOUR_OPENKIT_APP_KEY";
        String mySecretKey = "YOUR_OPENKIT_SECRET_KEY";
        // Runs in onCreate so OpenKit is configured before updateView in onResume or any click
        // handler calls into it.
        OpenKit.configure(this, myAppKey, mySecretKey);

    }

    private View.OnClickListener loginToOpenKitClickedClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            //Here we are telling the OpenKitLoginActivity Class to call this function to handle the event of being finished while showing the Dialog
            OKLoginActivity.setActivityHandler(new OKLoginActivityHandler()
            {
                public void onLoginDialogComplete()
                {
                    OKLog.v("Finished showing the OpenKit login dialog");
                }
            });

            // The handler is registered before the login activity starts so it is in place when
            // the dialog closes; on return, onResume refreshes the view.
            Intent launchOKLogin = new Intent(HighScores.this, OKLoginActivity.class);
            startActivity(launchOKLogin);
        }
    };


    private View.OnClickListener logoutOfOpenKit = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            //Logout the user
            OKUser.logoutCurrentUser(HighScores.this);
            //Update the view
            updateView();
        }
    };

    private View.OnClickListener showOKLeaderboards = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Reset on every click, because the field keeps the previous click's total and the
            // loop below only adds to it.
            longScore = 0;
            // A logged-out user goes straight to the leaderboard, so local scores stay stored
            // until a logged-in visit.
            if(OpenKit.getCurrentUser() != null)
            {
                String stringScore;
                SharedPreferences scorePrefs = getSharedPreferences("CangkulanFile",
                        MODE_PRIVATE);
                stringScore=scorePrefs.getString("highScores", "");
                // Entries are separated by '|' and their value follows a colon; for example
                // "a:5|b:7" gives longScore 12. An empty stored string splits into one empty item
                // with no colon, which is skipped, leaving 0.
                String[] items = stringScore.split("\\|");
                for (String s : items){
                    Log.i("HighScores",s);
                    String[] temp=s.split(":");
                    // Only items with exactly one colon count; the trimmed part after it is parsed
                    // as a long, so a non-numeric value throws NumberFormatException.
                    if(temp.length==2){
                        longScore=longScore+Long.valueOf(temp[1].trim());
                    }
                    Log.i("HighScores","longScore="+Long.toString(longScore));
                }

                // With no local total there is nothing to submit, so the leaderboard opens without
                // a score request.
                if(longScore!=0){
                    final OKLeaderboard lb = new OKLeaderboard(791);
                    lb.getUsersTopScoreForLeaderboard(new OKScoresResponseHandler() {
                        @Override
                        public void onSuccess(List<OKScore> scoresList) {
                            if(scoresList.size()>0){
                                Log.i("SubmitScore", Long.toString(scoresList.get(0).getScoreValue()));
                                // Only the first returned score is used; with a server top of 40
                                // and a local total of 12, 52 is submitted.
                                promptForScoreAndSubmit(791, scoresList.get(0).getScoreValue()+longScore);
                            }else{
                                Log.i("SubmitScore", Long.toString(longScore));
                                promptForScoreAndSubmit(791, longScore);
                            }

                        }
                        @Override
                        public void onFailure(Throwable throwable, JSONObject errorResponse) {
                            // If the top score cannot be fetched, the local total is submitted
                            // alone, without any earlier server score.
                            promptForScoreAndSubmit(791, longScore);
                        }
                    });
                }else{
                    Intent launchleaderboard = OKLeaderboard.getLeaderboardIntent(HighScores.this, 791);
                    startActivity(launchleaderboard);
                }
            }else{
                Intent launchleaderboard = OKLeaderboard.getLeaderboardIntent(HighScores.this, 791);
                startActivity(launchleaderboard);

            }

        }
    };


    /**
     * Local scores are removed only once the score is submitted, so a failed submit keeps them.
     * Both outcomes end on leaderboard 791.
     */
    public void submitScore(final OKScore scoreToSubmit)
    {
        //let's submit the score
        scoreToSubmit.submitScore(new OKScore.ScoreRequestResponseHandler()
        {
            public void onSuccess()
            {
                //clear the locally stored scores
                SharedPreferences scorePrefs = getSharedPreferences("CangkulanFile",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = scorePrefs.edit();
                // Removing the key makes the next click read the default empty string and sum to
                // 0, so it opens the leaderboard without resubmitting.
                editor.remove("highScores");
                // commit writes synchronously, so the key is gone before the leaderboard opens.
                editor.commit();

                Toast.makeText(HighScores.this,
                        "Submitted score successfully with value: " + scoreToSubmit.getScoreValue(),
                        Toast.LENGTH_SHORT).show();

                Intent launchleaderboard = OKLeaderboard.getLeaderboardIntent(HighScores.this, 791);
                startActivity(launchleaderboard);
            }

            public void onFailure(Throwable error)
            {
                Toast.makeText(HighScores.this,
                        "Failed to submit score with error: " + error,
                        Toast.LENGTH_LONG).show();

                Intent launchleaderboard = OKLeaderboard.getLeaderboardIntent(HighScores.this, 791);
                startActivity(launchleaderboard);

            }
        });
    }

    /**
     * Every caller here passes leaderboard 791; the total becomes the score value, the metadata
     * and the display text before submitScore sends it.
     */
    private void promptForScoreAndSubmit(final int leaderboardID, final long currentScore)
    {
        OKScore score = new OKScore();

                    score.setScoreValue(currentScore);

                    //metadata holds the score value plus one
                    score.setMetadata((int)score.getScoreValue()+1);

                    // A total of 52 is shown as "52 Cangkulan points".
                    score.setDisplayString(score.getScoreValue() + " Cangkulan points");

                    score.setOKLeaderboardID(leaderboardID);

                    submitScore(score);
    }

    /**
     * requestCode and resultCode are not checked; any returning activity just refreshes the login
     * display.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(OpenKit.getCurrentUser() != null)
            OKLog.v("onActivityResult, user is logged in");


        updateView();
    }

    public void onResume()
    {
        updateView();
        super.onResume();
    }


    /**
     * Logged in shows the logout button, nickname and Facebook picture; logged out shows the login
     * button and the not-logged-in string.
     */
    private void updateView()
    {
        if(OpenKit.getCurrentUser() != null)
        {
            OKUser currentUser = OpenKit.getCurrentUser();

            loginToOpenKitButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            profilePictureView.setProfileId(currentUser.getFBUserID());

            userNameTextView.setText(currentUser.getUserNick());

        }
        else
        {
            loginToOpenKitButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            userNameTextView.setText(R.string.notLoginString);
            profilePictureView.setProfileId("");
        }
    }

}
