/*
 * Stand-in for the crash-reporting library's kit type, which no registry serves here. It reports
 * nothing anywhere; d.a starts the kits that the app hands it.
 */
package a.a.a.a;

public abstract class l {
}
