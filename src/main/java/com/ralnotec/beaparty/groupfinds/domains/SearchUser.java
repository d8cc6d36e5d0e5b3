/*
 * Holds a user's id, nickname, telephone and headshot, with a searchContent string kept alongside
 * them.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

public class SearchUser implements Serializable{
    public String id;
    public String nickname;
    public String telephone;
    public String headshot;
    public String searchContent;
}
