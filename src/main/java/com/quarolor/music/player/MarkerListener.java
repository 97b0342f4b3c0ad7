package com.quarolor.music.player;

/** Interface for handling marker events */
public interface MarkerListener
{
    /** Called when a marker is dragged */
    void onMarkerDragged(MarkerView marker, int offset);

    /** Called when a marker is released */
    void onMarkerReleased(MarkerView marker);

    /** Called when the selected marker is shifted */
    void onMarkerShifted(MarkerView marker, int offset);

    /** Called when a marker is selected */
    void onMarkerSelected(MarkerView marker);

    /** Called when a marker is moved */
    void onMarkerMoved(MarkerView marker, float time);

    /** Called when the zoom is changed */
    void onZoomChanged(float newZoom);

    /** Called when the markers are reset */
    void onReset();
}
