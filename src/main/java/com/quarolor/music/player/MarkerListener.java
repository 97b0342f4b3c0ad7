package com.quarolor.music.player;

/** Interface for handling marker events */
public interface MarkerListener
{
    /** Called when the right key is pressed on a marker */
    void onMarkerKeyRight(MarkerView marker, int offset);

    /** Called when a marker gains focus */
    void onMarkerFocused(MarkerView marker);

    /** Called when the left key is pressed on a marker */
    void onMarkerKeyLeft(MarkerView marker, int offset);

    /** Called when a touch on a marker ends */
    void onMarkerTouchEnd(MarkerView marker);

    /** Called when a touch on a marker moves */
    void onMarkerTouchMove(MarkerView marker, float rawX);

    /** Called when a touch on a marker starts */
    void onMarkerTouchStart(float rawX);

    /** Called when a key is released on a marker */
    void onMarkerKeyUp();
}
