/*
 * Passes its arguments to the superclass constructor together with the method constant PUT.
 */
package a.a.a.a.a.g;

public class y extends a_2 {
   public y(a.a.a.a.l kit, String protocolAndHostOverride, String url, a.a.a.a.a.e.g requestFactory) {
      super(kit, protocolAndHostOverride, url, requestFactory, a.a.a.a.a.e.c.PUT);
   }
}
