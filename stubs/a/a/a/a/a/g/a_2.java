/*
 * Stand-in for the crash-reporting library's base of its network calls, which no registry serves
 * here. It keeps what it is built with and sends nothing.
 */
package a.a.a.a.a.g;

import a.a.a.a.a.e.c;
import a.a.a.a.a.e.g;
import a.a.a.a.l;

public abstract class a_2 {
    protected final l kit;
    protected final String protocolAndHostOverride;
    protected final String url;
    protected final g requestFactory;
    protected final c method;

    public a_2(l kit, String protocolAndHostOverride, String url, g requestFactory, c method) {
        this.kit = kit;
        this.protocolAndHostOverride = protocolAndHostOverride;
        this.url = url;
        this.requestFactory = requestFactory;
        this.method = method;
    }
}
