package com.ralnero.module;

import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;

/**
 * fb ad listener that is also told of impressions
 */
public interface FbNativeListener extends AdListener, ImpressionListener {
}
