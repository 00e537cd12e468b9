package com.ss.android.essay.zone.model;

/** A change to an essay that item screens are told about. */
public class EssayEvent {
}
