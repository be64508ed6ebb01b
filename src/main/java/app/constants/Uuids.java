/*
 * Holds a shared jcifs DCE/RPC UUID constant for use across the app.
 */
package app.constants;

import jcifs.dcerpc.UUID;

public interface Uuids {
    UUID guid = new UUID("8a885d04-1ceb-11c9-9fe8-08002b104860");
}
