/*
 * Room row of the dealer table, read whole with no filter.
 */
package uz.nisd.arzoninternet.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The dealer's contacts shown in the drawer's dealer dialog.
 */
@Entity(tableName = "dealer")
public class Dealer {

    /**
     * Unlike the other tables, an id of 0 here is replaced by a generated one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String user_name, company_name, user_phone, user_telegram;

    public Dealer() {
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_telegram() {
        return user_telegram;
    }
}
