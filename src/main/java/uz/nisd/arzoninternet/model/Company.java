package uz.nisd.arzoninternet.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An operator: its call centre number, balance and check-limits USSD codes and personal cabinet
 * link. Ids 1 to 4 are Mobiuz, Uzmobile, Beeline and Ucell.
 */
@Entity(tableName = "companies")
public class Company {

    @PrimaryKey
    public int id;
    public String name, callcenter, u_balans, u_limit, cabinet;

    public String getCallcenter() {
        return callcenter;
    }

    public String getU_balans() {
        return u_balans;
    }

    public String getU_limit() {
        return u_limit;
    }

    public String getCabinet() {
        return cabinet;
    }
}
