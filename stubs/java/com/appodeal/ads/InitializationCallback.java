// Stand-in for the ad service's initialisation callback: called with the list of errors.
package com.appodeal.ads;

import java.util.List;

public interface InitializationCallback {
    void onInitializationFinished(List<Object> errors);
}
