package com.jalbedor.puzzle;

import android.content.Intent;

import com.jalbedor.lib.gamecenter.GoogleGamesManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity. Results of activities started for result, such as the Play Games
 * sign-in, are handed on to GoogleGamesManager.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GoogleGamesManager.getInstance().onActivityResult(requestCode, resultCode);
	}
}
