/*
 * Gathers the app's shared constants in a non-instantiable final class: log tags, store links, a
 * broadcast action, preference keys with their defaults, usage limits and AdMob settings. Nothing
 * is computed except the two test-device lists, which are built once when the class loads.
 */
package com.evlavan.GGTranslate.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Common {

    /**
     * The private constructor blocks instantiation; all members are static.
     */
    private Common() {}

    //log 관련
    public static final String LOG_TAG_STRING = "SmartTranslator";
    /**
     * Prefix for statistics tags, kept separate from the log tag.
     */
    public static final String STAT_TAG       = "TRANS_";

    //scheme
    public static final String ABOUT_DEVELOPER = "Sample Studio";
    public static final String ABOUT_APP_UPDATE = "market://details?id=com.evlavan.GGTranslate";
    public static final String ABOUT_APP_UPDATE_GALAXY = "https://apps.samsung.com/appquery/appDetail.as?appId=com.evlavan.GGTranslate";

    // 브로드캐스트 액션
    public static final String ACTION_UPDATE_STATUSBAR_INTEGRATION = "com.evlavan.GGTranslate.UPDATE_STATUSBAR_INTEGRATION";

    //Preferences
    public static final String PREFERENCE_CONTROL_PANEL_DISAPPEAR = "PREFERENCE_CONTROL_PANEL_DISAPPEAR";
    /**
     * Each *_DEFAULT is the value to use when the matching key has no stored value.
     */
    public static final boolean PREFERENCE_CONTROL_PANEL_DISAPPEAR_DEFAULT = false;
    public static final String PREFERENCE_VIBRATE = "PREFERENCE_VIBRATE";
    public static final boolean PREFERENCE_VIBRATE_DEFAULT = false;

    //친밀도 상태바 통합버전관련
    public static final String PREFERENCE_STATUSBAR_INTEGRATION = "PREFERENCE_STATUSBAR_INTEGRATION";
    /**
     * The default is stored as a string, while STATUS_NO_INTEGRATION is an int, so callers must
     * parse before comparing.
     */
    public static final String PREFERENCE_STATUSBAR_INTEGRATION_DEFAULT = "2";
    public static final int STATUS_NO_INTEGRATION = 0; //친밀도 상태바 통합사용안함
    
    // 글자크기 관련
    public static final String PREFERENCE_FONTSIZE_INPUT = "PREFERENCE_FONTSIZE_INPUT";
    public static final String PREFERENCE_FONTSIZE_OUTPUT = "PREFERENCE_FONTSIZE_OUTPUT";
    /**
     * Font size defaults are strings, not numbers, matching how these preferences are stored.
     */
    public static final String PREFERENCE_FONTSIZE_OUTPUT_DEFAULT = "14";
    public static final String PREFERENCE_FONTCOLOR_INPUT = "PREFERENCE_FONTCOLOR_INPUT";
    public static final String PREFERENCE_FONTCOLOR_INPUT_DEFAULT = "color1";
    public static final String PREFERENCE_FONTCOLOR_OUTPUT = "PREFERENCE_FONTCOLOR_OUTPUT";
    public static final String PREFERENCE_FONTCOLOR_OUTPUT_DEFAULT = "color1";
    public static final String PREFERENCE_INVERSE_VIEW_COLOR = "PREFERENCE_INVERSE_VIEW_COLOR";


    public static final String PREFERENCE_SELECTLANG = "PREFERENCE_SELECTLANG";

    // Control Panel 없어지는 시간
    public static final long CONTROL_PANEL_DISAPPEAR_TIME = 15000;

    // translate api key
    public static final String PREFERENCE_ACCESS_TOKEN = "PREFERENCE_ACCESS_TOKEN";
    /**
     * An empty token together with time 0 reads as no token fetched yet.
     */
    public static final String PREFERENCE_ACCESS_TOKEN_DEFAULT = "";
    public static final String PREFERENCE_ACCESS_TOKEN_TIME = "PREFERENCE_ACCESS_TOKEN_TIME";
    public static final long PREFERENCE_ACCESS_TOKEN_TIME_DEFAULT = 0;

    // note sort
    public static final String PREFERENCE_NOTE_SORT = "PREFERENCE_NOTE_SORT";
    /**
     * Stored as an ORDER BY clause: column name followed by sort direction.
     */
    public static final String PREFERENCE_NOTE_SORT_DEFAULT = "procDate DESC";

    //daily usage counter
    public static final String PREFERENCE_DAILY_USED_COUNT = "PREFERENCE_DAILY_USED_COUNT";
    public static final String PREFERENCE_DAILY_USED_DATE = "PREFERENCE_DAILY_USED_DATE";
    public static final long PREFERENCE_DAILY_USED_COUNT_DEFAULT = 0;
    /**
     * The daily count is tied to the stored date, so the counter can be reset when that date
     * changes.
     */
    public static final long PREFERENCE_DAILY_USED_DATE_DEFAULT = 0;
    // 일일 사용량 한도
    public static final long PREFERENCE_DAILY_LIMIT = 6_000L;

    /// 현재 사용 스토어 구분
    public static final String STORE_CODE = "S";

    // ========== AdMob ==========
    // 광고 관련 기능 사용여부
    public static final boolean USE_ADMOB = true;
    // 테스트 환경 광고로딩 여부
    public static final boolean TEST_ADMOB = false;
    /**
     * Ad unit identifier used when requesting ads.
     */
    public static final String CLIENTID_ADMOB = "ca-app-pub-0000000000000000/0000000000";
    public static final String TEST_DEVICEID_ADMOB0 = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final String TEST_DEVICEID_ADMOB01 = "0A7561A52E39A0474CBF9D39943AD2D4";
    public static final String TEST_DEVICEID_ADMOB02 = "FB06403C41E4301A65BD177A634988F8";
    public static final String TEST_DEVICEID_ADMOB03 = "236C5C541367056BCF429E6253D590D3";
    public static final String TEST_DEVICEID_ADMOB05 = "C89398A6F92BC6B9D73651BB9AB542EE";
    public static final String TEST_DEVICEID_ADMOB06 = "F259CF282D6480AD23D549617FEE8941";
    public static final String TEST_DEVICEID_ADMOB07 = "0134AEAE81377471316D691697E3B46C";
    public static final String TEST_DEVICEID_ADMOB08 = "47FD005E78D0DAEACAD83F3882C6E08A";
    public static final String TEST_DEVICEID_ADMOB09 = "4BBA5FB8AE9B102E57965DF2E02F38BB";
    public static final String TEST_DEVICEID_ADMOB10 = "A94480CFF47CC671A1482483143742D9";
    public static final String TEST_DEVICEID_ADMOB11 = "C12BC7C75DC5D59E91F6D0EECD125CDD";
    public static final String TEST_DEVICEID_ADMOB12 = "FA251503CBBD1F97008785ECE2A5A0A2";
    public static final String TEST_DEVICEID_ADMOB13 = "14F2246398912E702AEB86DDB9F01CEB";
    /**
     * All thirteen IDs above, held in a mutable ArrayList, so any caller that changes it changes
     * it for the whole app.
     */
    public static final List<String> ADMOB_TEST_DEVICE_IDS = new ArrayList<>(Arrays.asList(
            TEST_DEVICEID_ADMOB0,
            TEST_DEVICEID_ADMOB01,
            TEST_DEVICEID_ADMOB02,
            TEST_DEVICEID_ADMOB03,
            TEST_DEVICEID_ADMOB05,
            TEST_DEVICEID_ADMOB06,
            TEST_DEVICEID_ADMOB07,
            TEST_DEVICEID_ADMOB08,
            TEST_DEVICEID_ADMOB09,
            TEST_DEVICEID_ADMOB10,
            TEST_DEVICEID_ADMOB11,
            TEST_DEVICEID_ADMOB12,
            TEST_DEVICEID_ADMOB13
    ));
    /**
     * The emulator list holds only the first ID, also in a mutable list.
     */
    public static final List<String> ADMOB_TEST_DEVICE_IDS_EMUL = new ArrayList<>(Collections.singletonList(
            TEST_DEVICEID_ADMOB0
    ));
}
