/*
 * Room row of the banners table, filled from a server download and read back per company through
 * UssdDao.banners.
 */
package uz.nisd.arzoninternet.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A home-screen banner of one company. type_id names the category screen that a tap opens.
 */
@Entity(tableName = "banners")
public class Banner {

    @PrimaryKey
    public int id;
    public String title_uz, title_ru, title_kr, photo_uz, photo_ru, photo_kr;
    public int type_id, company_id;

    public String getTitle_uz() {
        return title_uz;
    }

    public String getTitle_ru() {
        return title_ru;
    }

    public String getTitle_kr() {
        return title_kr;
    }

    public String getPhoto_uz() {
        return photo_uz;
    }

    public String getPhoto_ru() {
        return photo_ru;
    }

    public String getPhoto_kr() {
        return photo_kr;
    }

    public int getType_id() {
        return type_id;
    }

    public int getCompany_id() {
        return company_id;
    }
}
