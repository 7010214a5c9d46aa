/*
 * Stand-in for the crash-reporting kit, which no registry serves here. It reports nothing anywhere.
 */
package com.crashlytics.android;

import a.a.a.a.l;

public class Crashlytics extends l {
}
