/*
 * Turns a list of News rows into item_news cards. Each card's text is picked by Utils.byLanguage
 * from the row's three text fields, and its link is shown as plain text. Taps go to the
 * NewsInterface listener: a tap on the card passes the whole News, and a tap on the link view
 * passes only its link string.
 */
package uz.nisd.arzoninternet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.nisd.arzoninternet.R;
import uz.nisd.arzoninternet.Utils;
import uz.nisd.arzoninternet.interfaces.NewsInterface;
import uz.nisd.arzoninternet.model.News;

/**
 * Lists an operator's bonuses in the stored language, each with its link.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    Context context;
    List<News> list;
    NewsInterface listener;
    Utils utils;

    public NewsAdapter(Context context, List<News> list, NewsInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        utils = new Utils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row root's layout params are kept.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final News item = list.get(position);
        holder.text.setText(utils.byLanguage(item.text_uz, item.text_ru, item.text_kr));
        holder.link.setText(item.getLink());

        // Listeners are set again on every bind, replacing those of the holder's previous row, so
        // a recycled card never reports a stale item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        // The link view handles its own clicks, so a tap on it reaches onLinkClick only, not
        // onItemClick.
        holder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLinkClick(item.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text, link;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_news_text);
            link = itemView.findViewById(R.id.item_news_link);
        }
    }
}
