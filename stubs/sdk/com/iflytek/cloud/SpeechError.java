package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's SpeechError: an error code and its description; toString
 * is the SDK's "description(错误码:code)".
 */
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}

	@Override
	public String toString() {
		return getPlainDescription(true);
	}
}
