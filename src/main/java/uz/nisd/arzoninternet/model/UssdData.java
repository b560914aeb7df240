package uz.nisd.arzoninternet.model;

import java.util.List;

/**
 * Everything the server sends in one download, with the data version it belongs to.
 */
public class UssdData {

    public int version;
    public List<Company> companies;
    public List<Banner> banners;
    public List<Dealer> dealer;
    public List<News> news;
    public List<Ussd> ussd;
}
