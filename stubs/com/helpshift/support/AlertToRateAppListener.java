package com.helpshift.support;

/** Stand-in for Helpshift's rate-app listener. */
public interface AlertToRateAppListener {
	void onAction(int action);
}
