package com.ss.android.essay.zone.model;

/** How an essay is shared: as a picture or as a web page. */
public enum ShareType {
    SharePicture, ShareHtml
}
