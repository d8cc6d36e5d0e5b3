/*
 * Holds a user_id and user_name pair. The no-argument constructor leaves both null; the
 * two-argument constructor sets both at once.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

/*
*   共用object
*/
public class Liker implements Serializable {
    public String user_id;
    public String user_name;


    public Liker() {
    }

    public Liker(String user_id, String user_name) {
        this.user_id = user_id;
        this.user_name = user_name;
    }
}
