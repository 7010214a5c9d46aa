/*
 * Stand-in for the crash-reporting library's HTTP method type, which no registry serves here.
 */
package a.a.a.a.a.e;

public enum c {
    PUT
}
