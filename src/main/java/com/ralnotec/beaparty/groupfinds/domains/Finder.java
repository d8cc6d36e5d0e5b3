/*
 * Holds a nickname, headshot and id as public Serializable string fields.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

public class Finder implements Serializable {
    public String nickname;
    public String headshot;
    public String id;
}
