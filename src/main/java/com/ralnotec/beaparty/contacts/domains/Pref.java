/*
 * ORMLite row for the do-not-disturb settings. Each list of blocked groups or users is kept as a
 * single string column.
 */
package com.ralnotec.beaparty.contacts.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 免打扰设置. PrefDao keeps a single row, each list joined with "$".
 */
@DatabaseTable(tableName = "tb_pref")
public class Pref {

    /**
     * Assigned by the database when the row is first stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This class only holds the joined string and never splits it into ids.
     */
    @DatabaseField
    private String disabled_groups; //屏蔽的群
    @DatabaseField
    private String disabled_ids; //屏蔽的用户

    public Pref() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisabled_groups() {
        return disabled_groups;
    }

    public void setDisabled_groups(String disabled_groups) {
        this.disabled_groups = disabled_groups;
    }

    public String getDisabled_ids() {
        return disabled_ids;
    }

    public void setDisabled_ids(String disabled_ids) {
        this.disabled_ids = disabled_ids;
    }
}
