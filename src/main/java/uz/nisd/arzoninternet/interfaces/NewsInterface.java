/*
 * Receives NewsAdapter's taps: either a whole card, or just its link.
 */
package uz.nisd.arzoninternet.interfaces;

import uz.nisd.arzoninternet.model.News;

public interface NewsInterface {

    void onItemClick(News item);

    void onLinkClick(String url);
}
