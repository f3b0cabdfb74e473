/*
 * Listener interface receiving each frame's tracks, frame number and native status code.
 */
package com.bravira.face.tracking2;

import com.bravira.dataexchange.Track;

import java.util.List;

public class TrackingCallback {
	
	
	public interface TracksReady {
		void onTracksReady(List<Track> tracks, int nFrame,  int nErrorCode);
	 } 
	
}
