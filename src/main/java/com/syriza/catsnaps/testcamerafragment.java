/*
 * Declares an empty subclass of the CWAC camera library's CameraFragment, so it behaves exactly as
 * its parent.
 */
package com.syriza.catsnaps;

import com.commonsware.cwac.camera.CameraFragment;

public class testcamerafragment extends CameraFragment {
	
}
