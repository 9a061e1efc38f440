/*
 * Wraps the app's private "ielts" SharedPreferences file with typed getters and setters for int,
 * long and string values, plus a helper that capitalises a word. Each method reopens the
 * preferences from the stored Context. Each setter writes with commit, so the value is on disk
 * before the call returns. The static pref and editor fields are overwritten on every call and
 * carry no state from one call to the next.
 */
package com.welvotor.ocilvoc.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonHelper {
    private Context context;
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public CommonHelper(Context context) {
        this.context = context;
    }

    /*
     * Make sure uppercase first letter
     */
    public static String firstUpperCase(String text) {
        // Null or empty input ends in a caught exception (charAt(0) on an empty builder throws),
        // giving "".
        String result = "";
        try {
            // Lowercasing first leaves only the first letter capital: "hELLO" becomes "Hello".
            StringBuilder strBuild = new StringBuilder(text.toLowerCase());
            strBuild.setCharAt(0, Character.toUpperCase(strBuild.charAt(0)));
            result = strBuild.toString();
        } catch (NullPointerException ex) {
            result = "";
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * get value shared preferences
     */

    public int getPrefInt(String name) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return pref.getInt(name, 0);
    }

    public int getPrefIntDefault(String name, int def) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        return pref.getInt(name, def);
    }

    /**
     * set preferences
     */
    public void setPrefInt(String name, int value) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void setPrefLong(String name, Long value) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public String getprefString(String name) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        // A missing key reads as null.
        return pref.getString(name, null);
    }

    public String getprefString(String name, String defaut) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        return pref.getString(name, defaut);
    }

    /**
     * set preferences
     */
    public void setPrefString(String name, String value) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public Long getPrefLong(String name) {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        // A missing key reads as 0; the primitive long is boxed to Long.
        return pref.getLong(name, 0);
    }

    public void clearPref() {
        pref = context.getSharedPreferences(
                "ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Removes every key in the "ielts" file, not only the ones written through this class.
        editor.clear();
        editor.commit();
    }
}
