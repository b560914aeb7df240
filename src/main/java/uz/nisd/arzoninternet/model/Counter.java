package uz.nisd.arzoninternet.model;

/**
 * The activation counter posted to the server: which company, which kind and which item.
 */
public class Counter {

    public int company_id, type_id, u_id;

    public Counter(int company_id, int type_id, int u_id) {
        this.company_id = company_id;
        this.type_id = type_id;
        this.u_id = u_id;
    }
}
