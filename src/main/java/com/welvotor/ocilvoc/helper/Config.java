/*
 * Holds app-wide constants: server addresses, ad unit and placement identifiers, and the timing
 * and rate values used to throttle ads. A few fields are non-final statics and can be changed at
 * run time.
 */
package com.welvotor.ocilvoc.helper;

public class Config {
    public static final String BASE_HOST = "http://learnsite.example";
    public static final String SERVER_AUDIO_FOLDER = "http://api.learnsite.example/audio/ielts/";
    public static String SERVER_TRANSLATR = "https://glosbe.com/gapi_v0_1/translate";
    public static final boolean IS_PRO = false;
    public static String SERVER_LINK = BASE_HOST + "/index.php/apiil";

    /******************** ADMOD *********************/
    public static final String PREF_SHOWAD = "lastclickad";
    public static final String KEY_APP = "YOUR_ADMOB_APP_ID";
    public static final String KEY_ADMOD_POPUP = "YOUR_ADMOB_POPUP_UNIT_ID";
    public static final String KEY_ADMOD_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADMOD_BANNER_VOC="YOUR_ADMOB_BANNER_VOC_UNIT_ID";

    /******************** FB AD ****************************/
    public static final String KEY_FACE_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static final String KEY_FACE_POPUP = "YOUR_FB_POPUP_PLACEMENT_ID";
    public static final String KEY_FACE_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String KEY_FACE_POPUP_DIC = "YOUR_FB_POPUP_DIC_PLACEMENT_ID";
    /*********************** INITAIL COUNT TIME SHOW AD ***********************/
    public static final Long TIME_AD = 4000l;
    /**
     * Minutes; AdHelper turns 3 into 180000 ms.
     */
    public static final Long HIDE_AD = 3L;

    public static String KEY_APP_NEXT = "YOUR_APPNEXT_PLACEMENT_ID";

    public static int splash_showed = 0;

    /**
     * Percentage, so 32 means 32 out of 100.
     */
    public static int adratePercental = 32;// should be 1 to 100 percental
    /*********************** END COUNT TIME SHOW AD ***********************/
    //ad facebook rate
    public static int faceBookAdRate = 50;
}
