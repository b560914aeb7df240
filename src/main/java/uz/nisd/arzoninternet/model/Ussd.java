package uz.nisd.arzoninternet.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One item of a category screen. type_id is its kind: 1 internet, 2 minutes, 3 SMS, 4 services,
 * 5 tariffs and 6 USSD codes. An empty code means activation only at company offices.
 */
@Entity(tableName = "ussd")
public class Ussd {

    @PrimaryKey
    public int id;
    public int company_id, type_id;
    public String title_uz, title_ru, title_kr, desc_uz, desc_ru, desc_kr,
            full_desc_uz, full_desc_ru, full_desc_kr, code;
    public double price;
}
