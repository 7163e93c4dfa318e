// Stand-in for Facebook Audience Network NativeAd (used as a type only).
package com.facebook.ads;

public class NativeAd implements Ad {
}
