// Stand-in for the app-update service's update info: a type only.
package com.google.android.play.core.appupdate;

public class a_2 {
}
