/*
 * Exposes one permission name string as a constant for use elsewhere.
 */
package ph.teldelor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ph.teldelor.permission.C2D_MESSAGE";
    }
}
