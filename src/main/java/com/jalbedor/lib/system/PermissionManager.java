/*
 * Asks Android for a runtime permission chosen by an integer code and reports the outcome to the
 * Unity object "UI Root" through OnPermissionResult as "true" or "false". Below API 23, or when
 * the permission is already held, it replies "true" at once. Otherwise the fragment requests it,
 * and the answer returns in onRequestPermissionsResult, matched by the same integer used as
 * request code.
 */
package com.jalbedor.lib.system;

import static com.unity3d.player.UnityPlayer.UnitySendMessage;
import static com.unity3d.player.UnityPlayer.currentActivity;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressWarnings("deprecation")
public class PermissionManager extends Fragment {

	/**
	 * Only code 0 maps, to WRITE_EXTERNAL_STORAGE; every other code returns null.
	 */
	public String getPermissionStringFromEnumInt(int iPermission) {
		String result = null;
		switch (iPermission) {
		case 0:
			result = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			break;

		default:
			break;
		}
		
		return result;
	}





	public void showPermissionPopup(int iPermission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			UnitySendMessage("UI Root", "OnPermissionResult", "true");
		} else {
			// The permission code doubles as the request code, so the result callback can tell its
			// own request apart.
			this.PERMISSIONS_REQUEST_CODE = iPermission;

			// need permission
			String permissionString = getPermissionStringFromEnumInt(iPermission);
			if (currentActivity.checkCallingOrSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED){
				UnitySendMessage("UI Root", "OnPermissionResult", "true");
			} else {
				requestPermissions(new String[]{permissionString}, this.PERMISSIONS_REQUEST_CODE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == this.PERMISSIONS_REQUEST_CODE){
			// An empty grantResults array, as from an interrupted request, counts as denied and
			// sends "false".
			if (grantResults.length > 0 && grantResults[0] ==
					PackageManager.PERMISSION_GRANTED) {
				UnitySendMessage("UI Root", "OnPermissionResult", "true");
			} else{
				UnitySendMessage("UI Root", "OnPermissionResult", "false");
			}
		}
	}

	/**
	 * Holds the code of the latest request made by showPermissionPopup.
	 */
	int PERMISSIONS_REQUEST_CODE;
}
