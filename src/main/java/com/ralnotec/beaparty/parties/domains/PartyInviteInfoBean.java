/*
 * Holds a party's id, title, description and image as four public strings.
 */
package com.ralnotec.beaparty.parties.domains;

public class PartyInviteInfoBean {
        public String description;
        public String id;
        public String image;
        public String title;
    }
