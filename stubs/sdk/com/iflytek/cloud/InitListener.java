package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's InitListener: told once the engine is ready (code 0).
 */
public interface InitListener {
	void onInit(int code);
}
