/*
 * Runs the app's home screen. On creation it makes two checkSMS calls against the SMS database and
 * loads a banner ad. It then wires buttons that each send an analytics event before opening
 * another screen or an outside view. A QuickAction drop-down under btn1 offers gallery,
 * favourites, random, favourite pictures, search and exit. For the picture grids it fills the
 * shared static Constants.list and passes the matching URIs to ImageGridActivity as a String[]
 * extra, with cat_id -1 for favourites or -2 for saved files. Ad pause, resume and destroy follow
 * the activity lifecycle.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends Activity {

    Button btn1;
    boolean vservloaded = false;
    boolean fbloaded = false;
    /**
     * Used only in onCreate. It is opened for the two checkSMS calls and closed straight after.
     */
    private ConnectionMonitor dbsourcesms;
    DetectConnection connection;

    /**
     * Scratch list reused by both grid launches. It is cleared before each fill and then copied
     * into a String[] extra, so no launch sees URIs left from an earlier one.
     */
    private ArrayList<String> pagelist;
    /**
     * Image database helper. It is opened only while a favourites query runs and is closed
     * afterwards.
     */
    private ConnectionMonitorImages dbsource;

    /**
     * Ids given to the ActionItems and matched again in onItemClick. They only need to be distinct
     * from each other.
     */
    private static final int ID_GALLERY = 2;
    private static final int ID_FAV = 1;
    private static final int ID_FAVPIC = 4;
    private static final int ID_RANDOM = 3;
    private static final int ID_SEARCH = 5;
    private static final int ID_EXIT = 6;

    Tracker tracker;

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home1);
        dbsourcesms = new ConnectionMonitor(getApplicationContext());
        // The database must be open before checkSMS and is closed right after. The two arguments
        // are passed exactly as written.
        dbsourcesms.openDatabse();
        dbsourcesms.checkSMS(528);
        dbsourcesms.checkSMS(582);
        dbsourcesms.closeDatabse();
        // Sets the shared tracker's screen name, so later hits are reported under "Home Screen".
        UIApplication.tracker.setScreenName("Home Screen");

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        connection = new DetectConnection(getApplicationContext());
        pagelist = new ArrayList<String>();
        dbsource = new ConnectionMonitorImages(getApplicationContext());


        Button english = (Button) findViewById(R.id.eng);
        english.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("English Category")
                        .setAction("click")
                        .setLabel("")
                        .build());
                // Loading.loc is set before the ad check. When Loading.isShowads() is true, this
                // handler starts no screen itself and hands the tap to Loading.showAds().
                Loading.loc = 1;
                if (Loading.isShowads()) {
                    Loading.showAds();
                } else {
                    Intent eng = new Intent(v.getContext(), CategoryList.class);
                    // lang_id 1 is passed to CategoryList. The grid screen's language buttons use
                    // 1, 2 and 3.
                    eng.putExtra("lang_id", 1);
                    startActivityForResult(eng, 0);
                }
            }
        });


        ImageButton update = (ImageButton) findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Update Category")
                        .setAction("click")
                        .setLabel("")
                        .build());
                Intent updateIntent = new Intent(v.getContext(), UpdateApp.class);
                startActivityForResult(updateIntent, 0);
            }
        });

        ImageView picsms = (ImageView) findViewById(R.id.image);
        // The cast to AnimationDrawable below only works if this background resource is a frame
        // animation. start() then runs its frames.
        picsms.setBackgroundResource(R.drawable.movie);

        AnimationDrawable frameAnimation = (AnimationDrawable) picsms.getBackground();
        frameAnimation.start();
        picsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Picture SMS Category")
                        .setAction("click")
                        .setLabel("")
                        .build());
                // Same pattern as the English button, with loc 2 and ImageHome as the direct
                // target.
                Loading.loc = 2;
                if (Loading.isShowads()) {
                    Loading.showAds();
                } else {
                    Intent picIntent = new Intent(getApplicationContext(), ImageHome.class);
                    startActivity(picIntent);
                }
            }
        });


        ImageButton ref = (ImageButton) findViewById(R.id.refer);
        ref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Refer Friend")
                        .setAction("click")
                        .setLabel("")
                        .build());
                // An ACTION_VIEW intent with the mms-sms type and an "sms_body" extra opens a
                // messaging app with the invite text already filled in.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("sms_body", "Check out this Android application that I'm using" +
                        " Which has the most amazing SMS" +
                        " \t\t" +
                        " http://goo.gl/rQ4GP ");
                sendIntent.setType("vnd.android-dir/mms-sms");
                Toast.makeText(HomeActivity.this, "You have selected Refer Friend", Toast.LENGTH_SHORT).show();
                startActivity(sendIntent);
            }
        });

        ImageButton rate = (ImageButton) findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Rate Us")
                        .setAction("click")
                        .setLabel("")
                        .build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market URI is built from the package name, so it points at this app's own
                // store listing.
                intent.setData(Uri.parse("market://details?id="
                        + "com.pelrovo.picturesmsandemoticons"));
                Toast.makeText(HomeActivity.this, "You have selected Rate Us", Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }
        });

        ImageButton moreapps = (ImageButton) findViewById(R.id.moreapps);
        moreapps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("More Apps")
                        .setAction("click")
                        .setLabel("")
                        .build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://goo.gl/CWzQo"));
                Toast.makeText(HomeActivity.this, "You have selected More app", Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }
        });



        ImageButton fblike = (ImageButton) findViewById(R.id.fb);
        fblike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Like on Facebook")
                        .setAction("click")
                        .setLabel("")
                        .build());
                // Unlike the other outside links, this one shows no toast before it opens.
                Intent sendFB = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/nSkUSK"));
                startActivity(sendFB);
            }
        });


        // Each item pairs an id, a label string and an icon taken from raw resources. The ids, not
        // the list positions, decide what a tap does.
        ActionItem gallery = new ActionItem(ID_GALLERY, this.getString(R.string.dp1), getResources().getDrawable(R.raw.gallery));
        ActionItem fav = new ActionItem(ID_FAV, this.getString(R.string.dp2), getResources().getDrawable(R.raw.favourite));
        ActionItem random = new ActionItem(ID_RANDOM, this.getString(R.string.dp3), getResources().getDrawable(R.raw.random));
        ActionItem favpic = new ActionItem(ID_FAVPIC, this.getString(R.string.dp4), getResources().getDrawable(R.raw.fav));
        ActionItem search = new ActionItem(ID_SEARCH, this.getString(R.string.dp5), getResources().getDrawable(R.raw.search_36));
        ActionItem exit = new ActionItem(ID_EXIT, this.getString(R.string.dp6), getResources().getDrawable(R.raw.exit_36));

        gallery.setSticky(true);
        fav.setSticky(true);
        random.setSticky(true);
        favpic.setSticky(true);
        search.setSticky(true);
        exit.setSticky(true);
        /** Create action quickAction */
        final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);



        /** Add action items into QuickAction */
        quickAction.addActionItem(gallery);
        quickAction.addActionItem(fav);
        quickAction.addActionItem(random);
        quickAction.addActionItem(favpic);
        quickAction.addActionItem(search);
        quickAction.addActionItem(exit);

        // Dispatches on actionId, so reordering the addActionItem calls does not change what each
        // item does.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == ID_FAVPIC) {
                    Intent catIntent = new Intent(getBaseContext(), ImageGridActivity.class);
                    // Constants.list is cleared and then replaced by the favourites query. The
                    // grid opened next, and the pager it opens later, rely on this shared list.
                    Constants.list.clear();
                    pagelist.clear();
                    dbsource.openDatabse();
                    Constants.list = dbsource.getFav();

                    for (OnlineImages i : Constants.list) {
                        // Favourites pass their preview URIs to the grid. The pager is later given
                        // full image URIs instead.
                        pagelist.add(i.getPreview());
                    }
                    // This key must match the one ImageGridActivity reads. An empty favourites
                    // result still opens the grid, with an empty array.
                    catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (pagelist.toArray(new String[pagelist.size()])));
                    // cat_id -1 makes the grid show a delete button on each item and reload
                    // favourites when the pager opens.
                    catIntent.putExtra("cat_id", -1);
                    startActivity(catIntent);
                    Toast.makeText(getApplicationContext(), "Favourites Pictures SMS", Toast.LENGTH_SHORT).show();
                    // The database is closed only after the URIs are copied. The intent already
                    // holds them as an array.
                    dbsource.closeDatabse();
                } else if (actionId == ID_FAV) {
                    UIApplication.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Favourites Category")
                            .setAction("click")
                            .setLabel("")
                            .build());
                    Intent favIntent = new Intent(getApplicationContext(), FAVList.class);
                    startActivityForResult(favIntent, 0);
                } else if (actionId == ID_RANDOM) {
                    UIApplication.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Random Category")
                            .setAction("click")
                            .setLabel("")
                            .build());

                    Intent randomIntent = new Intent(getApplicationContext(), ViewRandom.class);
                    startActivityForResult(randomIntent, 0);
                } else if (actionId == ID_GALLERY) {
                    // Saved files are the only item with no analytics event; listFolder does the
                    // whole launch.
                    listFolder();
                } else if (actionId == ID_SEARCH) {
                    UIApplication.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Search Category")
                            .setAction("click")
                            .setLabel("")
                            .build());
                    Intent searchIntent = new Intent(getApplicationContext(), SearchInfo.class);
                    startActivityForResult(searchIntent, 0);
                } else if (actionId == ID_EXIT) {
                    // Exit goes through onBackPressed so that the analytics session is ended there
                    // as well.
                    onBackPressed();
                }
            }
        });

        btn1 = (Button) findViewById(R.id.btn1);
        // The arrow icon tracks the menu state: it points up while the menu is shown and back down
        // on dismiss.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
                btn1.setBackgroundResource(R.drawable.arrow_d);
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
                btn1.setBackgroundResource(R.drawable.arrow_up);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean ret = false;
        switch (item.getItemId()) {

            case R.id.exit:
                // Sends the user to the launcher home screen instead of finishing, so this
                // activity stays in the back stack.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                Toast.makeText(HomeActivity.this, " You have selected EXIT ", Toast.LENGTH_SHORT).show();
                startActivity(intent);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the activity start and stop to the analytics library so it can track the screen.
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);

    }

    /**
     * Builds the saved-images folder path and opens it as a grid. With the media mounted, an app
     * name of "App" gives <external storage>/App/App Images. Otherwise the same two folders are
     * placed under the public Pictures directory.
     */
    private void listFolder() {
        File dir;
        // startsWith also accepts states that only begin with the mounted value, such as the
        // read-only mounted state.
        if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)
                    + "/" + getString(R.string.app_name) + " Images");


        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/" + getString(R.string.app_name)
                    + "/" + getString(R.string.app_name) + " Images");
        }

        // The list is cleared even when the folder is missing, so the old contents do not outlive
        // a failed lookup.
        Constants.list.clear();

        if (dir.exists()) {

            OnlineImages img;
            String fname;
            for (File f : dir.listFiles()) {

                img = new OnlineImages();
                fname = "file://" + f.getPath();
                System.out.println("Path " + fname);
                img.setPreview(fname);
                img.setImage(fname);
                img.setUni_image(fname);
                Constants.list.add(img);
            }

            pagelist.clear();
            for (OnlineImages i : Constants.list) {
                // getImage is used here and getPreview for favourites. For saved files both hold
                // the same URI.
                pagelist.add(i.getImage());
            }

            Intent catIntent = new Intent(getApplicationContext(), ImageGridActivity.class);
            // cat_id -2 tells the grid to keep this Constants.list when the pager opens. The
            // "page" flag is only read by the grid for -2.
            catIntent.putExtra("cat_id", -2);
            catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (pagelist.toArray(new String[pagelist.size()])));
            catIntent.putExtra("page", true);
            startActivity(catIntent);

        } else {
            // Only a missing folder reaches this toast. An existing but empty folder opens an
            // empty grid.
            Toast.makeText(getApplicationContext(), "No files saved", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // The analytics session ends before the default back handling. finish() then closes this
        // activity even if the superclass has already started to.
        FlurryAgent.onEndSession(getApplicationContext());
        super.onBackPressed();
        this.finish();

    }

    @Override
    protected void onPause() {
        // adView is checked for null before each lifecycle call. Pausing happens before
        // super.onPause and resuming before super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
