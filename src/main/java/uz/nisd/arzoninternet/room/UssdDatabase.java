package uz.nisd.arzoninternet.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import uz.nisd.arzoninternet.model.Banner;
import uz.nisd.arzoninternet.model.Company;
import uz.nisd.arzoninternet.model.Dealer;
import uz.nisd.arzoninternet.model.News;
import uz.nisd.arzoninternet.model.Ussd;

/**
 * The local copy of the server's data. The screens query it in onCreate, so queries are allowed on
 * the main thread.
 */
@Database(entities = {Company.class, Banner.class, Dealer.class, News.class, Ussd.class},
        version = 1, exportSchema = false)
public abstract class UssdDatabase extends RoomDatabase {

    private static UssdDatabase instance;
    private static Context owner;

    public abstract UssdDao ussdDao();

    // One database per application: a new application (as in each test) opens its own.
    public static synchronized UssdDatabase getInstance(Context context) {
        if (instance == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            instance = Room.databaseBuilder(owner, UssdDatabase.class, "ussd_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
