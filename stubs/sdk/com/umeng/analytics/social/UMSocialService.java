package com.umeng.analytics.social;

/**
 * Stand-in for Umeng share's UMSocialService: the app only declares a field of this type.
 */
public interface UMSocialService {
}
