// Stand-in for StartApp, an ad service that is not rebuilt here.
package com.startapp.android.publish;

public class Ad {
}
