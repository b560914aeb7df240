package uz.nisd.arzoninternet.room;

import android.app.Application;

import java.util.List;

import uz.nisd.arzoninternet.model.Banner;
import uz.nisd.arzoninternet.model.Company;
import uz.nisd.arzoninternet.model.Dealer;
import uz.nisd.arzoninternet.model.News;
import uz.nisd.arzoninternet.model.Ussd;

/**
 * Reads the cached data. Each call queries the database on the calling thread.
 */
public class UssdRepository {

    private final UssdDao dao;

    public UssdRepository(Application application) {
        dao = UssdDatabase.getInstance(application).ussdDao();
    }

    // Ordered by id, so index iconId - 1 is that operator.
    public List<Company> companies() {
        return dao.companies();
    }

    public List<Dealer> dealer() {
        return dao.dealer();
    }

    public List<Banner> banners(int companyId) {
        return dao.banners(companyId);
    }

    public List<News> bonuses(int companyId) {
        return dao.bonuses(companyId);
    }

    // typeId is the kind of item, as in Ussd.type_id.
    public List<Ussd> ussd(int companyId, int typeId) {
        return dao.ussd(companyId, typeId);
    }
}
