/*
 * Static helpers for launching other screens and apps. startActivity guards a launch and reports
 * success as a boolean. Two Play Store launchers build a market or web URL and log a click event
 * through Analytics. isExistAPP checks whether a package is installed, and the market launcher
 * uses it to require the store app. Two more helpers toggle the calling activity's component
 * enabled state, and openMainWeatherApp opens the external weather app's main activity with the
 * same extras the widget uses.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AndroidUtils {
    /**
     * Returns true only if the launch returns without throwing. A null context or intent, or any
     * exception, gives false; an exception also prints a stack trace.
     */
    public static boolean startActivity(Context context, Intent intent){
        boolean ret = false;
        if(context != null && intent != null){
            try {
                context.startActivity(intent);
                ret = true;
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 打开google play
     * @param context
     * @param packageName
     * @param utmSource
     */
    public static boolean startGooglePlayByMarketUrl(Context context, String packageName, String utmSource){
        boolean ret = false;
        // A null or empty package name, or a missing store app, returns false and sends no
        // analytics event.
        if(packageName != null && packageName.length() != 0){
            if(isExistAPP(context, "com.android.vending")){
                String url = "market://details?id=" + packageName + "&referrer=utm_source%3D" + utmSource;
                Intent intent = new Intent(
                        "android.intent.action.VIEW");
                // setPackage limits resolution to the store app, so no chooser appears.
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                // The event is logged before the launch, so it is recorded even when startActivity
                // then returns false.
                Analytics.getInstance(context)._sendEvent("首页", "点击", "下载主程序");
                ret = startActivity(context, intent);
            }
        }


        return ret;
    }

    /**
     * 用http链接打开google play
     * @param context
     */
    public static void startDevelopmentGooglePlayByHttpUrl(Context context){
        String url = "https://play.google.com/store/apps/developer?id=exampleteam";
        System.out.println("AndroidUtils.startDevelopmentGooglePlayByHttpUrl");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        // Called directly, not through the guarded helper, so an exception here propagates and the
        // analytics event on the next line is not sent.
        context.startActivity(intent);
        Analytics.getInstance(context)._sendEvent("首页", "点击", "其他插件");
    }

    /**
     * 用http链接打开google play
     * @param context
     * @param packageName
     * @param utmSource
     */
    public static void startGooglePlayByHttpUrl(Context context, String packageName, String utmSource){
        // packageName is not checked; null turns into the text "id=null".
        String url = "http://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + utmSource;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        Analytics.getInstance(context)._sendEvent("首页", "点击", "下载主程序");

    }
    /**
     * Returns true when the package manager resolves the package. A null name or
     * NameNotFoundException gives false.
     */
    public static   boolean   isExistAPP(Context   context,   String   pkgName) {
        PackageInfo   packageInfo=null;
        if(pkgName !=   null) {
            try   {
                packageInfo   =   context.getPackageManager().getPackageInfo(pkgName,   0);
            }
            catch(PackageManager.NameNotFoundException   e)   {
                e.printStackTrace();
            }
        }
        if(packageInfo   ==null) {
            return   false;
        }else   {
            return   true;
        }
    }

    /**
     * Disables the calling activity's own component, with DONT_KILL_APP so the running process is
     * not stopped; if that component is the launcher entry, its icon is removed.
     */
    public static void hideAppLogo(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ComponentName cn=activity.getComponentName();
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }
    public static void showAppLogo(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ComponentName cn=activity.getComponentName();
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so the context passed must be able to start an activity
     * without it, such as an Activity.
     */
    public static void openMainWeatherApp(Context context){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.activity.MainActivity"));
        intent.putExtra("serviceName", "com.brivanix.weather.weatherproject.bean.service.AIDLService");
        intent.putExtra("packageName", context.getPackageName());
        context.startActivity(intent);
    }
}
