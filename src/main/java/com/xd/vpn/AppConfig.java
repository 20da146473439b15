/*
 * Keeps the server-supplied settings in the private "settings" preferences and the texts of one
 * language, and puts them on screen. chosenLanguage gives the stored "language" or else the first
 * lang_list entry. loadLanguage must be given lang_content before translate returns anything but
 * its input, since texts starts empty. translateLayout walks a view tree through translate, and
 * showLanguageList turns lang_list into a dialog whose choice goes to
 * MainActivity.onLanguageItemClick.
 */
package com.xd.vpn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server-supplied settings in one SharedPreferences file, and the texts of the chosen language.
 * lang_list is an array of {"name", "image"}; lang_content maps each language name to an object of
 * English text to translated text.
 */
public class AppConfig {
    final MainActivity activity;
    public final SharedPreferences prefs;
    /**
     * One editor for the object's whole life; its changes reach prefs only once a caller commits
     * or applies them.
     */
    public final SharedPreferences.Editor editor;
    private JSONObject texts = new JSONObject();

    AppConfig(MainActivity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** The stored language choice, else the first language of lang_list. */
    String chosenLanguage() throws JSONException {
        JSONArray list = new JSONArray(prefs.getString("lang_list", "[]"));
        // The default is evaluated even when a language is stored, so a non-empty lang_list whose
        // first entry lacks "name" throws here; an empty list gives the empty string.
        return prefs.getString("language", list.length() > 0 ? list.getJSONObject(0).getString("name") : "");
    }

    public void loadLanguage(JSONObject langContent) throws JSONException {
        // A language missing from langContent, or not mapped to an object, leaves texts empty, so
        // every text then shows unchanged.
        JSONObject chosen = langContent.optJSONObject(chosenLanguage());
        texts = chosen == null ? new JSONObject() : chosen;
    }

    public String translate(String text) {
        return texts.optString(text, text);
    }

    /** Shows every TextView of the tree in the chosen language; each keeps its English text as its tag. */
    public void translateLayout(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                translateLayout((ViewGroup) group.getChildAt(i));
            } else if (group.getChildAt(i) instanceof TextView) {
                TextView view = (TextView) group.getChildAt(i);
                // The first pass stores the shown text, so later passes translate from that
                // English tag and not from the previous translation: going from Spanish to English
                // looks up "Connect" again, not "Conectar".
                if (view.getTag() == null) {
                    view.setTag(view.getText().toString());
                }
                view.setText(translate((String) view.getTag()));
            }
        }
    }

    public void showLanguageList() throws JSONException {
        JSONArray list = new JSONArray(prefs.getString("lang_list", "[]"));
        String[] names = new String[list.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.getJSONObject(i).getString("name");
        }
        new AlertDialog.Builder(activity).setTitle(translate("Language"))
                .setItems(names, (dialog, which) -> MainActivity.onLanguageItemClick(activity, names[which], null)).show();
    }
}
