/*
 * Holds one category as a string id paired with its display name.
 */
package com.ralnotec.beaparty.parties.domains;

/**
 * 分类的Bean
 */
public class ClassifyBean {

    public String id;
    public String name;

}
