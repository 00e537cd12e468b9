package com.ss.android.essay.zone.model;

import org.json.JSONObject;

/**
 * The report reasons of one report category of the config, as the JSON the report form reads.
 */
public class ReportOption {
    public int categoryId;
    public String name;
    public String optionsJson;

    public ReportOption(JSONObject json) {
        categoryId = json.optInt("category_id");
        name = json.optString("name");
        optionsJson = String.valueOf(json.optJSONArray("options"));
    }
}
