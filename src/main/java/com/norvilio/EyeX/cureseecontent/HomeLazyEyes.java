/*
 * Shows a promotional video and a horizontal carousel of testimonial cards, each with a title, a
 * description and an embedded video page, and opens the same external chat link from two buttons.
 * On each creation it bumps a stored visit counter and stamps the current time as the end of the
 * stored exercise window. Two dialog builders hang off it: one collects phone, email and a
 * referral source, stores them, writes a record to Firebase Realtime Database and moves on to
 * UserOptionActivity; the other lets the user pick one of three plans and opens that plan's
 * payment link. The plan dialog and the upload share selectedCard, and the upload reads the
 * spinner that only the contact dialog creates.
 */
package com.norvilio.EyeX.cureseecontent;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.ConnectivityCheck;
import com.norvilio.EyeX.HelperClasses.ShowfeedbackHelperClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.skydoves.elasticviews.ElasticButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeLazyEyes extends AppCompatActivity {
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    List<ShowfeedbackHelperClass> textDataSource;
    MyRvAdapter myRvAdapter;
    Dialog dialog;
    ElasticButton nextButton;
    EditText phoneEditText, emailEditText, howLongUserUsingThisApp;
    String userPhoneNo, userEmail, howLongUserString;
    Spinner dropdown;
    private ImageView whatsApp;
    private ElasticButton buyNow;
    CardView subscriptionLayout1, subscriptionLayout2, subscriptionLayout3;
    Button buttonToContinue;
    ImageView crossButton;
    /**
     * Each plan card has a "before" and an "after" layout; a tap shows the tapped card's after
     * layout and the other two cards' before layouts.
     */
    LinearLayout layout1MonthAfter, layout3MonthAfter, layout1MonthBefore, layout3MonthBefore, layout6MonthAfter, layout6MonthBefore;
    WebView homePromo;
    private SharedPreferences sharedPreferencesSystem;
    /**
     * Last computed day count, kept as a field so getUserTotalDaysSpent returns the previous value
     * (0 at first) when the stored date cannot be parsed.
     */
    long daysDifference = 0;
    private SharedPreference sharedPreference;
    /**
     * Plan choice: 1 for the one-month card, 2 for the six-month card, 3 for the three-month card;
     * starting at 2 means the continue button and the upload use the six-month plan if no card is
     * tapped.
     */
    int selectedCard = 2;
    /**
     * Snapshot of the stored exercise timing taken in onCreate; timeSpend is the stored total plus
     * the current start-to-end span.
     */
    private long savedStart,savedEnd,savedTotal,timeSpend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_lazy_eyes);
        rv = findViewById(R.id.horizontalRv);
        // Private preferences file that getUserTotalDaysSpent reads the "registration_date" key
        // from.
        sharedPreferencesSystem = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        textDataSource = new ArrayList<>();
        // Each entry is title, description and an HTML iframe fragment that the adapter loads into
        // the card's WebView as a page.
        textDataSource.add(new ShowfeedbackHelperClass("Another college-going sophomore, this is how CureSee helped her!", "Listen to a detailed success story by a little boxer from Haryana, how CureSee made boxing better for her– Amblyopia Treatment detailed review.", "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/-saYWJ0HVEE\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
        textDataSource.add(new ShowfeedbackHelperClass("Listen to what a 9-year old kid said about CureSee Vision Therapy.", "There's nothing more satisfying than seeing your patients recovering from your solutions.", "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/_2fSb8OeQ4w\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
        textDataSource.add(new ShowfeedbackHelperClass("Listen to what a college-going sophomore said about CureSee Vision Therapy.", "When we say CureSee can cure anyone at any age, don’t believe us, Believe our patients.", "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/PW1lBni4rGA\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));
        textDataSource.add(new ShowfeedbackHelperClass("Another college-going sophomore, this is how CureSee helped her!", "CureSee assures a life changing experience for both the patients as well as practitioners. Here every patient is a success story.", "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/s8IBfL8oD_s\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"></iframe>"));

        //adding webview for the promotional video
        homePromo = findViewById(R.id.homepromo);
        // The markup is loaded as a text/html page whose iframe fills the whole WebView.
        homePromo.loadData("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/D2tnI5_t7W4?si=S98G_rxUfY_hLSWu\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" allowfullscreen></iframe>","text/html","utf-8");
        homePromo.setWebChromeClient(new WebChromeClient());
        homePromo.setWebViewClient(new WebViewClient());
        homePromo.clearCache(true);
        homePromo.clearHistory();
        // The embedded player needs JavaScript, and the window flag lets its script open new
        // windows without a user gesture.
        homePromo.getSettings().setJavaScriptEnabled(true);
        homePromo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        sharedPreferencesSystem.getString("registration_date", "");
        // Horizontal and not reversed, so cards run left to right in list order.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myRvAdapter = new MyRvAdapter(textDataSource);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(myRvAdapter);

        //count how often this page is opened and update the stored exercise timing
        sharedPreference = new SharedPreference(getApplicationContext());
        // Incremented on every onCreate, so anything that recreates the activity, such as a
        // configuration change, also counts as a visit.
        int noOfTimes = sharedPreference.getNoOfTimes() ;
        sharedPreference.setNoOfTimes(noOfTimes+1);
        long now = Calendar.getInstance().getTimeInMillis();
        // The end mark is written before the three reads below.
        sharedPreference.setEnd(now);
        savedStart = sharedPreference.getStart();
        savedEnd = sharedPreference.getEnd();
        savedTotal = sharedPreference.getTotalTime();
        // Milliseconds: with start 1,000, end 61,000 and stored total 30,000 this gives 60,000 +
        // 30,000 = 90,000.
        timeSpend = (savedEnd - savedStart)+savedTotal;
        // Shows the stored total as a raw millisecond number.
        Toast.makeText(HomeLazyEyes.this,""+sharedPreference.getTotalTime(),Toast.LENGTH_SHORT).show();

        whatsApp = findViewById(R.id.whatsAppButtonSupport);
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException when no app can open the link;
                // catching it logs the trace and leaves the tap without effect instead of
                // crashing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The text query parameter prefills the outgoing chat message.
                    i.setData(Uri.parse("https://wa.me/+15550100000/?text=Hello Eyex, I am looking to buy CureSee Subscription and would appreciate if you could help me"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                };
            }
        });

        buyNow = findViewById(R.id.buyNowCureSeeSubscription);
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same link and same failure handling as the chat button above.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://wa.me/+15550100000/?text=Hello Eyex, I am looking to buy CureSee Subscription and would appreciate if you could help me"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }                      }
        });
    }

    //user is asked to give his/her details
    private void userDetailOptionForSubscription() {
        // Kept in the field so the next button's listener can cancel and dismiss it.
        dialog = new Dialog(HomeLazyEyes.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userdetailforcontact);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes the dialog, so it closes only from the success
        // path of the next button.
        dialog.setCancelable(false);
        dialog.show();
        // Width is set after show so it applies to the window that show has attached.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



        phoneEditText = dialog.findViewById(R.id.userPhoneNumberForConcern);
        emailEditText = dialog.findViewById(R.id.supportUserEmailForConcern);
        dropdown = dialog.findViewById(R.id.spinner1);
        // The chosen entry is read in uploadDataBeforePurchased through the dropdown field, so
        // that upload needs this dialog to have been built first.
        String[] items = new String[]{"Instagram","Watched Ads","Searched on play store", "Friends", "Doctor"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);



        nextButton = dialog.findViewById(R.id.nextButtonForPay);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw field text is used as is, with no trimming, so a field holding only spaces
                // counts as filled.
                userEmail = emailEditText.getText().toString();
                userPhoneNo = phoneEditText.getText().toString();
                howLongUserString = getUserTotalDaysSpent();
                // With no network the tap only shows "Network Error", so the fields and dialog stay
                // as they are.
                // Checks run in order: phone, then email, then duration. Only the first empty one
                // is reported.
                if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                    if (userPhoneNo.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty phone no", Toast.LENGTH_SHORT).show();                    }
                    else if (userEmail.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty mail", Toast.LENGTH_SHORT).show();
                    }
                    else if (howLongUserString.isEmpty()){
                        Toast.makeText(getApplicationContext(), "Empty Duration", Toast.LENGTH_SHORT).show();
                    }
                    else if (!userEmail.isEmpty()&&!userPhoneNo.isEmpty()&& !howLongUserString.isEmpty())
                    {
                        // validateEmailID shows its own toast on failure, so here a bad address
                        // just leaves the dialog open for another try.
                        if(validateEmailID(userEmail)) {

                            // Stored before uploading because uploadDataBeforePurchased reads
                            // these values back through SharedPreference, not from the local
                            // fields.
                            sharedPreference.setUserEmail(userEmail);
                            sharedPreference.setUserPhone(userPhoneNo);
                            sharedPreference.setUserDuration(howLongUserString);
                            Toast.makeText(getApplicationContext(), "Added"+" in", Toast.LENGTH_SHORT).show();
                            dialog.cancel();

                            if (ConnectivityCheck.isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                                // The upload calls are issued, then the activity moves to
                                // UserOptionActivity and finishes itself.
                                uploadDataBeforePurchased();
                                Intent intent = new Intent(getApplicationContext(), UserOptionActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                }

                else {
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    //validate email id function
    boolean validateEmailID(String emailaddress){
        String regex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
        if (emailaddress.matches(regex)){
            return true;
        }
        else {
            Toast.makeText(getApplicationContext(),"Invalid email address",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //uploads the user's details to Firebase
    public void uploadDataBeforePurchased(){
        //get local system date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd", Locale.getDefault());
        // Date and time become the record's key, so two submissions in the same second share one
        // node and the later field writes replace the earlier ones.
        String dateTime = simpleDateFormat.format(new Date());//get local system time
        Date date = Calendar.getInstance().getTime();
        // No locale is given, so the digits follow the device's default locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String strTime = timeFormat.format(date);
        // Path is "InterestedForLazyEyes/" + date + " " + time; each child below is a separate
        // setValue write under that node.
        DatabaseReference mRootRef = FirebaseDatabase.getInstance().getReference("InterestedForLazyEyes/"+dateTime+" "+strTime);
        mRootRef.child("user email").setValue(sharedPreference.getUserEmail());
        mRootRef.child("user phone").setValue(sharedPreference.getUserPhone());
        mRootRef.child("How long user").setValue(sharedPreference.getUserDuration());
        mRootRef.child("Which location to buy").setValue(sharedPreference.getWhichSourceToBuy());
        mRootRef.child("Issue Selected ").setValue(sharedPreference.getRoutine());
        // Written as the plan number 1, 2 or 3, whatever showDialog last set, or 2 if it was never
        // used.
        mRootRef.child("Subscription").setValue(selectedCard);
        // dropdown is assigned only in userDetailOptionForSubscription, so calling this first
        // throws a NullPointerException.
        mRootRef.child("How user know about us").setValue(dropdown.getSelectedItem().toString());
        mRootRef.child(("How many time exercised")).setValue(sharedPreference.getExerciseDone());
        // The stored total is in milliseconds; dividing by 1000 gives seconds, and
        // formatElapsedTime turns 3,725 seconds into "1:02:05".
        mRootRef.child("user total exercises time").setValue(DateUtils.formatElapsedTime(sharedPreference.getTotalTime()/1000));
        mRootRef.child("No of hrs selected").setValue(sharedPreference.getHours());

    }

    //dialog to pick a subscription plan
    public void showDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.cureseesubscriptiondialog,null);
        // A local dialog with a full-screen theme; it shadows the dialog field, so the close
        // button below dismisses this one and not the contact dialog.
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(dialogView);
        dialog.show();
        crossButton = dialog.findViewById(R.id.close_button);

        // The field number does not follow the plan length: layout 2 is the six-month card and
        // layout 3 the three-month card.
        subscriptionLayout1 = dialog.findViewById(R.id.cureSeeSubscription1Month);
        subscriptionLayout2 = dialog.findViewById(R.id.cureSeeSubscription6Month);
        subscriptionLayout3 = dialog.findViewById(R.id.cureSeeSubscription3Month);

        layout1MonthAfter = dialog.findViewById(R.id.layout1monthAfterClick);
        layout3MonthAfter = dialog.findViewById(R.id.layout3monthAfterClick);
        layout6MonthAfter = dialog.findViewById(R.id.layout6monthAfterClick);

        layout1MonthBefore = dialog.findViewById(R.id.layout1monthBeforeClick);
        layout3MonthBefore = dialog.findViewById(R.id.layout3monthBeforeClick);
        layout6MonthBefore = dialog.findViewById(R.id.layout6monthBeforeClick);

        buttonToContinue = dialog.findViewById(R.id.buttonContinueToSubscription);
        subscriptionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout1MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);
                layout3MonthBefore.setVisibility(View.VISIBLE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.GONE);
                // Only the stored number changes here; nothing opens until the continue button is
                // tapped.
                selectedCard = 1;
            }
        });
        subscriptionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout6MonthAfter.setVisibility(View.VISIBLE);
                layout3MonthAfter.setVisibility(View.GONE);
                layout1MonthAfter.setVisibility(View.GONE);
                layout6MonthBefore.setVisibility(View.GONE);
                layout1MonthBefore.setVisibility(View.VISIBLE);
                layout3MonthBefore.setVisibility(View.VISIBLE);
                selectedCard = 2;
            }
        });
        subscriptionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout3MonthAfter.setVisibility(View.VISIBLE);
                layout1MonthAfter.setVisibility(View.GONE);
                layout6MonthAfter.setVisibility(View.GONE);
                layout3MonthBefore.setVisibility(View.GONE);
                layout6MonthBefore.setVisibility(View.VISIBLE);
                layout1MonthBefore.setVisibility(View.VISIBLE);
                selectedCard = 3;
            }
        });

        buttonToContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The three checks are independent, but selectedCard holds one value, so at most
                // one link opens; a value outside 1 to 3 opens nothing.
                if (selectedCard==1){
                    // Unlike the chat buttons, this startActivity has no try/catch, so a device
                    // with no app for the link throws here.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rzp.io/l/EyeX1"));
                    startActivity(intent);
                }
                if (selectedCard==2){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rzp.io/l/EyeX6"));
                    startActivity(intent);
                }
                if (selectedCard==3){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rzp.io/l/EyeX3"));
                    startActivity(intent);
                }
            }
        } );

        crossButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v1) {
                dialog.dismiss();
            }
        });
    }

    //returns how many days have passed since the user registered
    public String getUserTotalDaysSpent(){
        // With no stored date the empty string fails to parse, the ParseException is caught and
        // registrationDate stays null.
        String userRegisteredWhen = sharedPreferencesSystem.getString("registration_date", "");
        Date registrationDate = null;
        // No locale or zone is given, so parsing uses the device defaults.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            registrationDate = dateFormat.parse(userRegisteredWhen);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (registrationDate != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long registrationTimeMillis = registrationDate.getTime();
            // Whole days since local midnight of the registration date, with integer division
            // dropping any part day. For example 36 hours later gives 1.
            daysDifference = (currentTimeMillis - registrationTimeMillis) / DateUtils.DAY_IN_MILLIS;
            return ""+daysDifference;
        }
        // Reached only when parsing failed; returns the value left by the last successful call, or
        // "0" if there was none.
        return ""+daysDifference;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity always goes to UserOptionActivity and
        // finishes.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), UserOptionActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Binds each testimonial entry to an inflated usertestimonies card in the horizontal list.
     */
    class MyRvAdapter extends RecyclerView.Adapter<MyRvAdapter.MyHolder>{
        List<ShowfeedbackHelperClass> data;

        public MyRvAdapter(List<ShowfeedbackHelperClass> dataSource) {
            // Holds the same list instance it is given; no copy is made.
            data = dataSource;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(HomeLazyEyes.this).inflate(R.layout.usertestimonies,parent,false);
            return new MyHolder(item);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.title.setText(data.get(position).getTitle());
            holder.description.setText(data.get(position).getDescription());
            // The HTML is reloaded on every bind, so a recycled card starts its video page again
            // when it scrolls back into view.
            holder.webView.loadData(data.get(position).getWebView(),"text/html","utf-8");
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        @Override
        public int getItemCount() {
            // The count follows the list's size, here the four entries added in onCreate.
            return data.size();
        }


        /**
         * Looks up the card's three views once when the item is inflated, so binding does no
         * findViewById calls.
         */
        class MyHolder extends RecyclerView.ViewHolder{
            TextView title;
            TextView description;
            WebView webView;
            public MyHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.titleTestimonies);
                description = itemView.findViewById(R.id.descriptionTestimonies);
                webView = itemView.findViewById(R.id.videoTestimonies);
            }
        }
    }
}
