/*
 * Keeps the whole reply JSON and its "state" flag, which is false when missing; subclasses parse
 * "data" out of the same object.
 */
package com.ixnevex.model.news;

import org.json.JSONObject;

public class BaseMessageReciver {
    public boolean state;
    public JSONObject orginData;

    public BaseMessageReciver(JSONObject orginData) {
        this.orginData = orginData;
        state = orginData.optBoolean("state");
    }
}
