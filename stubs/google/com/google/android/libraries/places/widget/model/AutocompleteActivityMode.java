package com.google.android.libraries.places.widget.model;

/**
 * STAND-IN for the Places SDK's autocomplete modes; the stand-in's screen looks the same in both.
 */
public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
