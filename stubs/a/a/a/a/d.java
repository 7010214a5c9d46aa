/*
 * Stand-in for the crash-reporting library's entry point, which no registry serves here. It keeps
 * the kits it is given and reports nothing anywhere.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class d {
    private static final List<l> KITS = new ArrayList<>();

    public static synchronized void a(Context context, l... kits) {
        for (l kit : kits) {
            KITS.add(kit);
            Log.i("CrashReporting", "started kit " + kit.getClass().getName());
        }
    }
}
