package uz.nisd.arzoninternet.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One company's bonus, shown on the news screen with its link.
 */
@Entity(tableName = "news")
public class News {

    @PrimaryKey
    public int id;
    public int company_id;
    public String text_uz, text_ru, text_kr, link;

    public String getLink() {
        return link;
    }
}
