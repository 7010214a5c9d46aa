/*
 * Stand-in for the crash-reporting library's HTTP request factory type, which no registry serves
 * here.
 */
package a.a.a.a.a.e;

public interface g {
}
