/*
 * Catalog tree node parsed from JSON with catid, name and children parsed recursively. It is
 * Serializable so it can travel in fragment arguments and intents.
 */
package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogItem implements Serializable {
    public final String catid, name;
    public final List<CatalogItem> children = new ArrayList<>();

    public CatalogItem(JSONObject json) {
        catid = json.optString("catid");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("children");
        // Nesting depth follows the JSON. A missing children array leaves the list empty, which
        // SecondNav treats as a leaf catalog.
        for (int i = 0; array != null && i < array.length(); i++) children.add(new CatalogItem(array.optJSONObject(i)));
    }

    public String getCatid() { return catid; }
}
