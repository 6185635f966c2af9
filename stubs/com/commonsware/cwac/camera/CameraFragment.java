// Stand-in for the CWAC camera library's CameraFragment and the device camera behind it: no
// registry serves that library. A support-library Fragment whose view is a plain black view in
// place of the camera preview.
package com.commonsware.cwac.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CameraFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View preview = new View(getActivity());
		preview.setBackgroundColor(Color.BLACK);
		return preview;
	}
}
