/*
 * Holds name, desc and id strings. It is Serializable, so it can travel inside Serializable
 * holders.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

/*
 * groupfind的group chat
 */
public class MucRoom implements Serializable {
    public String name;
    public String desc;
    public String id;
}
