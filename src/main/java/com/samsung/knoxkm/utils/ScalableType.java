package com.samsung.knoxkm.utils;

public enum ScalableType {
    NONE,
    FIT_CENTER, // fully visible, possible empty space
    CENTER,
    CENTER_CROP, // NOT fully visible, no empty space
}
