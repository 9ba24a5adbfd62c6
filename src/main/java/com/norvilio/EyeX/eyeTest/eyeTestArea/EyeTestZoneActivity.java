/*
 * Runs a visual acuity chart. Ten rows of letters, from a large font size down to a small one, are
 * shown one at a time in a single TextView. The row field tracks which row is on screen: Next
 * advances it, and Stop turns the current row into a 20/x score and a summary. The score is shown
 * in a dialog whose button returns to TestDescriptionActivity, and getting past the last row with
 * Next gives the best score. A native ad is requested into a template view, which is hidden when
 * the stored premium value matches either check.
 */
package com.norvilio.EyeX.eyeTest.eyeTestArea;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeTest.TestDescriptionActivity;
import com.norvilio.EyeX.eyeTest.eyeTestArea.pojo.VisualAcuityText;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

//this class used to take the test and show the letters to user.

public class EyeTestZoneActivity extends AppCompatActivity {
    String heading, subheading, eye;
    TextView headingText, subHeadingText, textShowForTest, resultInNumbers, resultInText;
    ValueEventListener valueEventListener, valueEventListenerAds;
    /**
     * This is the index into letters of the row on screen. It starts at 0, only grows, and reaches
     * 10 when Next is pressed on the last row.
     */
    int row = 0;
    Button stopButton, nextButton, backButton;
    /**
     * Each entry pairs a row's letters with its font size stored as a string, which is parsed to a
     * float when the row is shown.
     */
    ArrayList<VisualAcuityText> letters;
    SharedPreference sharedPreference;
    private AdLoader adLoader;
    TemplateView template;
    private boolean adLoaded = false;
    private InterstitialAd googleInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_zone);
        headingText = findViewById(R.id.headingTestZone);
        subHeadingText = findViewById(R.id.subheadingTestZone);
        stopButton = findViewById(R.id.stopButtonForTest);
        nextButton = findViewById(R.id.nextButtonForTest);
        textShowForTest = findViewById(R.id.showTextToUserForTest);
        letters = new ArrayList<>();
        // here variable added to get the heading and subheading from previous page and which eye is getting checked
        heading = getIntent().getStringExtra("heading");
        subheading = getIntent().getStringExtra("subheading");
        // The eye name is read from the extras only for this heading, and it is later inserted
        // into the result messages.
        if (heading.equals("Visual Acuity")) {
            eye = getIntent().getStringExtra("eyeType");
        }

        headingText.setText(heading);
        subHeadingText.setText(subheading);

        // Rows run from largest to smallest text. From the fifth row on, the tabs are doubled to
        // widen the gaps between letters as the size drops.
        letters.add(new VisualAcuityText("A B", "70"));
        letters.add(new VisualAcuityText("X\tY\tZ", "50"));
        letters.add(new VisualAcuityText("M\tN\tO\tP", "35"));
        letters.add(new VisualAcuityText("Q\tR\tS\tT\tU", "20"));
        letters.add(new VisualAcuityText("E\t\tF\t\tG\t\tH\t\tI", "15"));
        letters.add(new VisualAcuityText("J\t\tK\t\tL\t\tM\t\tN\t\tO", "12"));
        letters.add(new VisualAcuityText("M\t\tA\t\tD\t\tS\t\tD\t\tF", "10"));
        letters.add(new VisualAcuityText("A\t\tM\t\tN\t\tO\t\tQ\t\tP\t\tR", "8"));
        letters.add(new VisualAcuityText("M\t\tA\t\tD\t\tS\t\tI\t\tS\t\tL", "7"));
        letters.add(new VisualAcuityText("A\t\tS\t\tB\t\tE\t\tR\t\tS\t\tS\t\tK", "5"));

        // Row 0 is shown as soon as the screen opens. setTextSize(float) treats the number as
        // scaled pixels, so "70" gives 70sp.
        textShowForTest.setText(letters.get(row).getLetters());
        textShowForTest.setTextSize(Float.parseFloat(letters.get(row).getSize()));

        nextButton.setOnClickListener(view -> {
            // For example, starting from 0, the ninth press makes row 9 and shows the size "5"
            // row. The tenth press makes row 10, which is past the list, so no text is set and the
            // result dialog opens instead.
            row = row + 1;

            // For rows 1 to 9 this shows that row.
            if (row < letters.size()) {
                textShowForTest.setText(letters.get(row).getLetters());
                textShowForTest.setTextSize(Float.parseFloat(letters.get(row).getSize()));
            }
            // At row 9 this shows the last, smallest row.
            if (row == 9) {
                textShowForTest.setText(letters.get(row).getLetters());
                textShowForTest.setTextSize(Float.parseFloat(letters.get(row).getSize()));
            }
            if (row > 9) {
                // Hiding Stop here means its handler cannot be reached with row above 9.
                stopButton.setVisibility(View.GONE);
                showDialog("20/15", "Congratulation! your " + eye + " is superb! you have better than normal vision.");
            }

        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score depends only on how many rows were passed before stopping. For
                // example, pressing Next three times and then Stop gives row 3 and 20/60. Rows 0
                // to 7 share the advice to see a doctor, while rows 8 and 9 report normal vision.
                if (row == 0) {
                    showDialog("20/200", "You seem to have problems with seeing details at certain  distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 1) {
                    showDialog("20/100", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 2) {
                    showDialog("20/70", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 3) {
                    showDialog("20/60", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 4) {
                    showDialog("20/50", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 5) {
                    showDialog("20/40", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 6) {
                    showDialog("20/35", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 7) {
                    showDialog("20/30", "You seem to have problems with seeing details at certain distances. You should visit an eye doctor to have an accurate test.");
                }
                if (row == 8) {
                    showDialog("20/25", "Your acuity in " + eye + "  is great ! You have normal vision.");

                }
                if (row == 9) {
                    showDialog("20/20", "Your acuity in " + eye + "  is great ! You have normal vision.");

                }
            }
        });

        // The template must be found before the ad listener below can fill it.
        template = findViewById(R.id.my_templateEyeTestZone);
        sharedPreference = new SharedPreference(getApplicationContext());
        MobileAds.initialize(this);
        // The native ad unit id is read from SharedPreference. When an ad arrives, the listener
        // styles the template, puts the ad in it and sets adLoaded.
        AdLoader.Builder builder = new AdLoader.Builder(this, sharedPreference.getNativeId());
        adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    private ColorDrawable background;

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        adLoaded = true;
                    }

                })
                .build();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // This request is sent for every user, before the premium check that follows.
        adLoader.loadAd(adRequest);
        // If the stored premium value contains either string, the template is hidden. Any other
        // value sends another load through loadNativeAd and shows the template.
        if (sharedPreference.getPremium().contains("all") || sharedPreference.getPremium().contains("2023ue")) {
            template.setVisibility(View.GONE);
        } else {
            loadNativeAd();
            template.setVisibility(View.VISIBLE);
        }
    }

    //this code written to show the dialougue and show the user the result of the test.

    void showDialog(String result, String summary) {
        // Each call builds a new untitled dialog from showusereyetestresult. The transparent
        // window background lets the layout's own shape show through.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.showusereyetestresult);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The window is sized after show(), so the full width set here applies to the dialog as it
        // is displayed.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These views are looked up inside the dialog, not the activity, and the fields are
        // overwritten on each call.
        resultInNumbers = dialog.findViewById(R.id.showResultToUser);
        resultInText = dialog.findViewById(R.id.showResultSummary);
        backButton = dialog.findViewById(R.id.backButtonToDescription);

        resultInNumbers.setText(result);
        resultInText.setText(summary);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reopens the description screen with the same Visual Acuity extras, so
                // the user can test the other eye.
                Intent intent = new Intent(getApplicationContext(), TestDescriptionActivity.class);
                intent.putExtra("heading", "Visual Acuity");
                intent.putExtra("subheading", "Test the sharpness and clarity of your vision");
                startActivity(intent);
                // The dialog is dismissed before finish() so that no window is left attached to
                // the finishing activity.
                dialog.dismiss();
                finish();

            }
        });

    }

    /**
     * Sends another default request through the adLoader built in onCreate, so this must only run
     * after that assignment.
     */
    private void loadNativeAd () {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad.
        adLoader.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, the user is taken to
        // UserOptionActivity instead of back to the description screen.
        super.onBackPressed();
        //THIS CODE IS USED TO OPEN THE NEXT ACTIVITY IF USER PRESSED BACK BUTTON
        startActivity(new Intent(getApplicationContext(), UserOptionActivity.class));
        finish();
    }
}
