/*
 * Room queries over the five cached tables. The reads filter by company and kind, and one insert
 * stores a whole download.
 */
package uz.nisd.arzoninternet.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import uz.nisd.arzoninternet.model.Banner;
import uz.nisd.arzoninternet.model.Company;
import uz.nisd.arzoninternet.model.Dealer;
import uz.nisd.arzoninternet.model.News;
import uz.nisd.arzoninternet.model.Ussd;

@Dao
public interface UssdDao {

    @Query("SELECT * FROM companies ORDER BY id")
    List<Company> companies();

    @Query("SELECT * FROM dealer")
    List<Dealer> dealer();

    @Query("SELECT * FROM banners WHERE company_id = :companyId")
    List<Banner> banners(int companyId);

    @Query("SELECT * FROM news WHERE company_id = :companyId")
    List<News> bonuses(int companyId);

    @Query("SELECT * FROM ussd WHERE company_id = :companyId AND type_id = :typeId")
    List<Ussd> ussd(int companyId, int typeId);

    /**
     * All five lists go in one transaction with Room's default abort rule, so a repeated server id
     * leaves none of them inserted; ManageUssdDatabase clears the tables before calling this.
     */
    @Insert
    void insert(List<Company> companies, List<Banner> banners, List<Dealer> dealer,
                List<News> news, List<Ussd> ussd);
}
