/*
 * Shows the saved translation history as a scrollable list and lets the user search, share or
 * delete entries. Each time the screen resumes, onResume reads display preferences, copies the
 * rows HistoryDatabase.fetchAll returns into parallel arrays and a ResultItem list, and hands that
 * list to ResultAdapter, which sizes each row's text by the chosen font size. A tap on a row looks
 * up its data in those arrays by list position and opens a command dialog. Deletions go through
 * confirmation dialogs that write to the database and then call onResume again to rebuild the
 * list. onCreate also picks one banner ad provider from a stored preference and sets up an
 * analytics tracker, and the lifecycle methods pass pause, resume and destroy calls on to the ad
 * views.
 */
package com.evlavan.GGTranslate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.db.HistoryDatabase;
import com.evlavan.GGTranslate.util.AppLauncher;
import com.evlavan.GGTranslate.util.FontFitTextView;
import com.evlavan.GGTranslate.util.LogUtil;
import com.evlavan.GGTranslate.util.MenuText;
import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

import java.util.ArrayList;

/**
 * onCreate must run before onResume, because onResume relies on preferences, mainLayout, listView
 * and layoutAnimation, which are all set there.
 */
public class Repository extends AppCompatActivity {

    Cursor cursor;
    /**
     * Parallel arrays filled by onResume: index i in each holds one column of the i-th cursor row,
     * and i is also that row's list position, which is how itemClickListener finds the data behind
     * a tap.
     */
    Integer[] rowIds;
    String[] sourceTexts;
    String[] translatedTexts;
    String[] languages;
    String[] dates;
    ListView listView=null;
    SharedPreferences preferences;
    String fontSize;
    /**
     * Last row view handed out by ResultAdapter.getView; it is overwritten on every call, so its
     * value only means something inside one getView call.
     */
    View rowView;
    LayoutAnimationController layoutAnimation;
    /**
     * Reassigned to a new HistoryDatabase by onResume and by each delete confirmation; each of
     * these opens and closes its own instance.
     */
    private HistoryDatabase database;
    String noteSort;
    LinearLayout mainLayout;
    Context appContext;
    GoogleAnalytics analytics;
    Tracker tracker;
    String backgroundTheme;

    /*애드맘*/
    private AdView adamView = null;
    /* Admob */
    LinearLayout adLayout;
    private com.google.android.gms.ads.AdView adMobView = null;
    /**
     * adKind starts as a copy of preferenceAdKind, and onCreate branches on adKind alone.
     */
    String adKind;
    String preferenceAdKind;
    long adUpdatedTime;
    LayoutInflater inflater;
    View actionBarView;


    /**
     * Handles a tap on a history row by reading that row's values from the parallel arrays and
     * offering search, share and delete commands in a dialog.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            try {
                // When only the empty-list placeholder is shown, rowIds has length zero, so this
                // index throws ArrayIndexOutOfBoundsException and the catch below ends the tap
                // without a dialog.
                final long rowId = rowIds[position];
                final String sourceText =  sourceTexts[position];
                final String translatedText =  translatedTexts[position];
                // Joins source, language and translation; for example source "hello", language
                // "en-fr" and translation "bonjour" give " hello => (en-fr) => bonjour". The
                // leading space separates it from the message prefix added in case 2.
                final String shareText = " "+sourceTexts[position] + " => ("+languages[position]+") => " + translatedTexts[position];
                LogUtil.info("Repository", "Trans",
                        "position:" + position + ",getRowid:" + rowId);

                // Rows with a zero or negative id get no menu.
                if (rowId > 0) {

                    new AlertDialog.Builder(Repository.this)
                            .setTitle("Choice menu")
                            .setIcon(R.mipmap.ic_launcher)
                            .setItems(R.array.repositoryCommands, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        case 0 : // Google On Web
                                            // Uri.encode escapes spaces and reserved characters so
                                            // the whole text lands in the q parameter; for example
                                            // "a b&c" becomes "a%20b%26c".
                                            Uri uriUrl = Uri.parse("http://www.google.com/search?q="+ Uri.encode(sourceText));
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
                                            startActivity(launchBrowser);
                                            break;
                                        case 1 : // Google On Web (Translated Text)
                                            Uri uriUrl2 = Uri.parse("http://www.google.com/search?q="+ Uri.encode(translatedText));
                                            Intent launchBrowser2 = new Intent(Intent.ACTION_VIEW,uriUrl2);
                                            startActivity(launchBrowser2);
                                            break;
                                        case 2 : // Share
                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                            // The same string serves as the subject and as the
                                            // start of the body, with shareText appended straight
                                            // after it.
                                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,(String) getString(R.string.text_sending_msg));
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.text_sending_msg)+ shareText);
                                            sharingIntent.putExtra(Intent.EXTRA_TITLE,"");
                                            sharingIntent.setType("text/plain");
                                            // Wrapping the intent in a chooser makes the user pick
                                            // the target app each time.
                                            startActivity(Intent.createChooser(sharingIntent,getString(R.string.text_share)));
                                            break;
                                        case 3 : // Delete
                                            // The row is only removed after a second confirmation
                                            // dialog.
                                            showDeleteDialog(rowId);
                                            break;
                                        default: break;
                                    }
                                }
                            }).setNegativeButton(R.string.button_close, null)
                            .show();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // A NullPointerException, such as from arrays that are not yet filled, is likewise
                // only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds each ResultItem to the repository_item layout. The resource id passed to the
     * constructor only satisfies ArrayAdapter, because the overridden getView inflates its own row
     * layout.
     */
    private class ResultAdapter extends ArrayAdapter<ResultItem> {

        private ArrayList<ResultItem> items;

        public ResultAdapter(Context context, int textViewResourceId,ArrayList<ResultItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row from the ListView is reused when offered; only when convertView is
            // null is a new repository_item inflated, so scrolling does not build a view per item.
            rowView = convertView;
            if (rowView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = vi.inflate(R.layout.repository_item, null);
            }

            ResultItem resultItem = items.get(position);
            if (resultItem != null) {

                // Each TextView is checked for null before setText, so a row layout lacking one of
                // these ids still shows the others.
                TextView text01 = (TextView) rowView.findViewById(R.id.text01);
                TextView text02 = (TextView) rowView.findViewById(R.id.text02);
                TextView text03 = (TextView) rowView.findViewById(R.id.text03);
                TextView text04 = (TextView) rowView
                        .findViewById(R.id.text04);

                if (text01 != null) {
                    text01.setText(resultItem.getDate());
                }
                if (text02 != null) {
                    text02.setText(resultItem.getLanguage());
                }
                if (text03 != null) {
                    text03.setText(resultItem.getSourceText());
                }
                if (text04 != null) {
                    text04.setText(resultItem.getTranslatedText());
                }
                try {

                    Float content_font_size_01 = 14F;
                    Float content_font_size_02 = 10F;

                    // fontSize is the PREFERENCE_FONTSIZE_OUTPUT value read in onResume. Each step
                    // maps to one dimen for the main texts and that dimen minus a growing pixel
                    // amount for the small texts; for example "16" uses content_font_size_04 and
                    // content_font_size_04 minus 7. Any unlisted value falls back to the "14"
                    // sizes.
                    if (fontSize.equals("10")) {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_01));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_01) - 4);
                    } else if (fontSize.equals("12")) {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_02));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_02) - 5);
                    } else if (fontSize.equals("14")) {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_03));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_03) - 6);
                    } else if (fontSize.equals("16")) {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_04));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_04) - 7);
                    } else if (fontSize.equals("18")) {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_05));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_05) - 8);
                    } else {
                        content_font_size_01 = new Float(getResources().getDimension(R.dimen.content_font_size_03));
                        content_font_size_02 = new Float(getResources().getDimension(R.dimen.content_font_size_03) - 6);
                    }
                    LogUtil.debug("Repository", "Trans", "content_font_size_01, content_font_size_02 :" + content_font_size_01 + " - " + content_font_size_02);
                    // getDimension already returns pixels scaled for the screen, so
                    // COMPLEX_UNIT_PX avoids a second scaling. Date and language get the smaller
                    // size, source and translation the larger.
                    text01.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_02);
                    text02.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_02);
                    text03.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_01);
                    text04.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_01);
                } catch (Exception e) {
                }

                LinearLayout mainLayout01 = (LinearLayout) rowView.findViewById(R.id.listBackgroundColor);

            }
            return rowView;
        }

    }

    /* Option Menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.debug("Repository", "Trans", "onOptionsItemSelected()");
        // Item ids match those added in onCreateOptionsMenu: 2 asks to clear everything, 11 opens
        // SmartAppsActivity, 1008 opens the recommended apps, and home closes this screen.
        switch (item.getItemId()) {
            case 2:
                showDeleteAllDialog();
                return true;
            case 11:
                try {
                    Intent intent = new Intent(this, SmartAppsActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 1008:
                AppLauncher.openRecommendApps(this);
                return true;
            case android.R.id.home:
                // finish followed by overridePendingTransition makes the exit slide out to the
                // right, the same as onBackPressed.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtil.debug("Repository", "Trans", "onCreateOptionsMenu()");

        super.onCreateOptionsMenu(menu);
        // These ids are the ones onOptionsItemSelected switches on, so both places must change
        // together.
        menu.add(0, 2, 0, MenuText.format((String) getString(R.string.button_clear_all)));
        menu.add(0, 1008, 0, MenuText.format((String) getString(R.string.link_menu_recommend)));
        menu.add(0, 11, 0, MenuText.format((String) getString(R.string.smartwho_apps)));
        return true;
    }


    /* 화면 종료를 위한 Call Back Method */
    @Override
    public void onBackPressed() {
        // Back is handled here so the screen leaves with the same slide animation as the home
        // button.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);;
    }

    private void showDeleteDialog(final long rowId) {

        // setCancelable(false) means only Yes or No can close this dialog. Yes deletes the single
        // row with this id through a short-lived HistoryDatabase.
        AlertDialog.Builder builder = new AlertDialog.Builder(Repository.this);
        builder.setMessage(R.string.dialog_delete_detail).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtil.info("Repository", "Trans", "DialogSimple rowId:" + rowId);
                        database = new HistoryDatabase(getBaseContext());
                        database.open();
                        database.delete(rowId);
                        if (database != null) {
                            database.close();
                        }
                        // Calling onResume directly reruns the whole reload: preferences, query,
                        // arrays, a new adapter, the ad call and another analytics report.
                        onResume();
                        Toast.makeText(Repository.this,  R.string.toast_delete_complete, Toast.LENGTH_SHORT).show();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(R.string.dialog_delete_title);
        alert.setIcon(R.drawable.ic_warning_black_36dp);
        alert.show();
    }



    private void showDeleteAllDialog() {

        // Same flow as showDeleteDialog, except deleteAll clears the whole history and the toast
        // is shown before the reload.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_all_detail).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        database = new HistoryDatabase(getBaseContext());
                        database.open();
                        database.deleteAll();
                        if (database != null) {
                            database.close();
                        }
                        Toast.makeText(Repository.this, R.string.toast_delete_complete, Toast.LENGTH_SHORT).show();
                        onResume();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(R.string.dialog_delete_title);
        alert.setIcon(R.drawable.ic_warning_black_36dp);
        alert.show();
    }

    public void showMenuRemoveAll(View v) {
        // The View parameter fits the signature Android uses for onClick handlers declared in
        // layout XML; the view itself is ignored.
        showDeleteAllDialog();
    }


    /**
     * Admob
     */
    private void initAdmob4() {
        // Builds an AdMob banner in code and adds it to adWholeLayout, so it must run after
        // setContentView. The container is made visible from the first listener callback below and
        // hidden in onAdFailedToLoad only for error code 2; other failure codes leave its
        // visibility as it was.
        LogUtil.debug("Repository", "Trans", "ads initAdmob()");

        adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
        adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adMobView.setAdSize(AdSize.a);

        // 리스너를 등록하여 AdView 이벤트에 응답합니다.
        adMobView.setAdListener(new AdListener() {
            @Override
            public void a() {
                LogUtil.debug("Repository", "Trans", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");
                try {
                    adLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.debug("Repository", "Trans", "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + errorCode);
                if (errorCode == 2) {
                    try {
                        adLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void b() {
                LogUtil.debug("Repository", "Trans", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
            }

            @Override
            public void c() {
                LogUtil.debug("Repository", "Trans", "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
            }

            @Override
            public void d() {
                LogUtil.debug("Repository", "Trans", "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
            }
        });

        // The banner becomes a child of the container here, and the request built below is then
        // loaded into it.
        adLayout.addView(adMobView);

        AdRequest adRequest = new AdRequest.Builder().b(AdRequest.a).a();
        adMobView.loadAd(adRequest);
    }

    public void initAdam() {
        // Other ad path, taken when the ad kind is "1": builds a net.daum.adam AdView in
        // adWholeLayout, hides that container when a load fails and shows it when one succeeds.
        LogUtil.debug("Repository", "Trans", "ads initAdam()");
        adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
        adamView = new AdView(this);
        adamView.setOnAdClickedListener(new AdView.OnAdClickedListener() {
            @Override
            public void a() {
                LogUtil.debug("Repository", "Trans", "ads initAdam() 광고를 클릭했습니다.");
            }
        });

        adamView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
            @Override
            public void a(AdError arg0, String arg1) {
                LogUtil.debug("Repository", "Trans", "ads initAdam() arg1 : " + arg1);
                try {
                    adLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adamView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
            @Override
            public void a() {
                LogUtil.debug("Repository", "Trans", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
                try {
                    adLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adamView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
        });

        adamView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
            @Override
            public void a() {
                LogUtil.debug("Repository", "Trans", "ads initAdam() 광고를 닫았습니다.");
            }
        });

        adamView.setClientId("YOUR_ADAM_CLIENT_ID");

        // The interval 30 is handed to the library as is.
        adamView.setRequestInterval(30);

        adamView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);

        // Only the ad view itself is made visible; its container's visibility is left to the load
        // and failure listeners above.
        adamView.setVisibility(android.view.View.VISIBLE);

        adLayout.addView(adamView);

    }

    @Override
    protected void onStart() {
        LogUtil.debug("Repository", "Trans", "onStart()");

        super.onStart();
    }

    @Override
    protected void onPause() {
        LogUtil.debug("Repository", "Trans", "onPause()");

        /* Google Add Pause */
        try {
            // Only the AdMob view gets a pause-time call; on the Adam path, or with ads off,
            // adMobView is null and this is skipped.
            if (adMobView != null) {
                adMobView.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.debug("Repository", "Trans", "onStop()");

        super.onStop();
    }

    // 광고 제거
    @Override
    public void onDestroy() {
        LogUtil.debug("Repository", "Trans", "onDestroy");
        try {
            // Each ad view present is released and then set to null, so later null checks skip it;
            // super.onDestroy runs only after both are handled.
            if (adamView != null) {
                adamView.c();
                adamView = null;
            }
            if (adMobView != null) {
                adMobView.c();
                adMobView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come first, because every findViewById below and the ad setup need
        // the inflated repository layout.
        setContentView(R.layout.repository);

        // The built-in title is hidden and replaced by a custom view holding a FontFitTextView;
        // the home arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        inflater = LayoutInflater.from(this);
        actionBarView = inflater.inflate(R.layout.actionbar_custom_title, null);

        FontFitTextView actionBarTitle = (FontFitTextView) actionBarView.findViewById(R.id.acionbar_title);
        actionBarTitle.setText(R.string.title_list);

        getSupportActionBar().setCustomView(actionBarView);



        // Each row fades in over 20 ms while sliding down over 50 ms from one own-height above its
        // place; passing true makes both animations share one interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(20);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // With a delay of 0.8f each row starts 0.8 of the animation's duration after the one
        // before it, so rows appear one after another. onResume attaches this controller to the
        // list.
        layoutAnimation = new LayoutAnimationController(set, 0.8f);

        listView = (ListView) findViewById(android.R.id.list);
        // The listener is set once; the adapters that onResume replaces later keep using it.
        listView.setOnItemClickListener(itemClickListener);

        // Default Setting Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);


        /* AdMob Add */
        preferenceAdKind = preferences.getString("PREFERENCE_AD_KIND", "3");
        // PREFERENCE_AD_KIND falls back to "3" when it was never stored.
        adUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);

        // ++++++++++ 고정 광고테스트를 위한 코딩 KIND 코딩 +++++++++++++ //
        adKind = preferenceAdKind;
        // ++++++++++ 고정 광고테스트를 위한 코딩 KIND 코딩 +++++++++++++ //

        LogUtil.debug("Repository", "Trans", "preferenceAdKind : " + preferenceAdKind);
        LogUtil.debug("Repository", "Trans", "preferenceAdUpdatedTime : " + adUpdatedTime);

        // "9" disables ads
        if (!adKind.equals("9")) {
            // Within this block "1" builds the Adam banner and every other value, including the
            // default "3", builds the AdMob banner; "9" skips ads entirely, leaving both ad view
            // fields null for the lifecycle methods.
            if (adKind.equals("1")) {
                initAdam();
            } else if (adKind.equals("3")) {
                initAdmob4();
            } else if (adKind.equals("5")) {
                initAdmob4();
            } else {
                initAdmob4();
            }
        }


        // 구글 애널릭틱스를 위한 Context 설정
        appContext = getApplicationContext();
        // Create the Google Analytics Tracker.
        analytics = GoogleAnalytics.getInstance(appContext);
        // The tracker is built from the analytics_config XML resource and is the one onResume
        // reports to.
        tracker = analytics.a(R.xml.analytics_config);

    }

    @Override
    protected void onResume() {
        // Runs on each return to the screen and after each delete, so the list is rebuilt from the
        // database every time.
        super.onResume();

        LogUtil.debug("Repository", "Trans", "onResume");

        // Preferences are re-read here rather than once in onCreate, so values changed while this
        // screen was in the background take effect on return.
        fontSize = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
        // The sort string goes to fetchAll unchanged; its default reads as SQL ordering on
        // procDate, descending.
        noteSort = preferences.getString("PREFERENCE_NOTE_SORT",
                "procDate DESC");
        backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME",
                "A");

        mainLayout.setBackgroundColor(Color.WHITE);

        ArrayList<ResultItem> items = new ArrayList<ResultItem>();

        database = new HistoryDatabase(this);
        database.open();

        cursor = null;
        cursor = database.fetchAll(noteSort);

        // All five arrays are sized to the cursor's row count, so they line up one for one with
        // the items added in the loop.
        rowIds = new Integer[cursor.getCount()];
        sourceTexts = new String[cursor.getCount()];
        translatedTexts = new String[cursor.getCount()];
        languages = new String[cursor.getCount()];
        dates = new String[cursor.getCount()];

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
        // and items stays empty.
        cursor.moveToFirst();
        int mCurCheckPosition = 0;
        while (cursor.isAfterLast() == false) {
            // Columns are read by index: 0 id, 1 source text, 2 translation, 3 language, 4 date,
            // so fetchAll's column order must stay the same.
            rowIds[mCurCheckPosition] = cursor.getInt(0);
            sourceTexts[mCurCheckPosition] = cursor.getString(1);
            translatedTexts[mCurCheckPosition] = cursor.getString(2);
            languages[mCurCheckPosition] = cursor.getString(3);
            dates[mCurCheckPosition] = cursor.getString(4);

            LogUtil.debug("Repository", "Repository", "=======" + sourceTexts[mCurCheckPosition]
                    + translatedTexts[mCurCheckPosition]
                    + languages[mCurCheckPosition]);

            // Advancing the cursor before building the ResultItem does no harm, because the item
            // is built from the arrays, not the cursor.
            cursor.moveToNext();

            items.add(new ResultItem(dates[mCurCheckPosition],
                    languages[mCurCheckPosition], sourceTexts[mCurCheckPosition],
                    translatedTexts[mCurCheckPosition]));
            mCurCheckPosition++;
        }
        cursor.close();
        database.close();

        // With no rows, a single placeholder item is shown with the empty-list text in the
        // source-text slot and a null translation, while rowIds stays empty; taps on it are ended
        // by the catch in itemClickListener.
        if (items.size() > 0) {
            ResultAdapter dadapter = new ResultAdapter(this,
                    R.layout.repository, items);
            listView.setAdapter(dadapter);
        } else {
            items.add(new ResultItem("", "", (String) getString(R.string.text_empty), null));
            ResultAdapter dadapter = new ResultAdapter(this,
                    R.layout.repository, items);
            listView.setAdapter(dadapter);

        }
        // Setting the layout animation after the adapter makes the rows animate in at the list's
        // next layout pass.
        listView.setLayoutAnimation(layoutAnimation);

        if (database != null) {
            database.close();
        }

        try {
            // Only the AdMob view gets a resume-time call, matching the one in onPause.
            if (adMobView != null) {
                adMobView.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This screen name value will remain set on the tracker sending
        // hits until it is set to a new value or to null.
        LogUtil.debug("Repository", "Trans", "onResume()Trans#Repository");
        tracker.a("Trans#Repository");
        tracker.a(new HitBuilders.c().a());
    }

    /**
     * Holder for one displayed row with no setters. It keeps no row id, so a tapped row's id is
     * looked up in rowIds by list position instead.
     */
    class ResultItem {
        private String date;
        private String language;
        private String sourceText;
        private String translatedText;

        public ResultItem(String date, String language, String sourceText,
                          String translatedText) {
            this.date = date;
            this.language = language;
            this.sourceText = sourceText;
            this.translatedText = translatedText;
        }

        public String getDate() {
            return date;
        }

        public String getLanguage() {
            return language;
        }

        public String getSourceText() {
            return sourceText;
        }

        public String getTranslatedText() {
            return translatedText;
        }

    }

}
