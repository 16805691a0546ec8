// Stand-in for the GarriMex support SDK (no registry serves it): not the real library. The SDK's
// service paths, relative to its server (here the backend stand-in, see GarriMexRequest).
package net.garrimex.common;

public final class API {
    public static final String TRACK_EXCEPTION = "support/exception";

    private API() {}
}
