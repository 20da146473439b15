// Stand-in for the app-update service's manager: a type only.
package com.google.android.play.core.appupdate;

public interface b_2 {
}
