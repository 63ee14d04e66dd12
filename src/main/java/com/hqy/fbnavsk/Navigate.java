/*
 * Builds a navigation model from JSON: a title, a special_effect number and one CatalogItem per
 * entry of the "catalogs" array, which SecondNav turns into tabs and pages.
 */
package com.hqy.fbnavsk;

import com.ixnevex.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Navigate {
    public final String title;
    public int special_effect;
    public final List<CatalogItem> catalogs = new ArrayList<>();

    public Navigate(JSONObject json) {
        title = json.optString("title");
        special_effect = json.optInt("special_effect");
        JSONArray array = json.optJSONArray("catalogs");
        for (int i = 0; array != null && i < array.length(); i++) catalogs.add(new CatalogItem(array.optJSONObject(i)));
    }
}
