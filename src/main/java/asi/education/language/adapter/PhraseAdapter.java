/*
 * Lists "~"-separated phrase entries in an ArrayAdapter, one row each, and lets the user expand a
 * row, search, copy, record, play and mark favorites. getView inflates or reuses a row, keeps a
 * PhraseViewHolder in the view's tag, and binds the entry with a 1-based number. The holder's
 * onClick routes each icon. Favorites are toggled in a list loaded from Settings as JSON and
 * written back there, copy and record act directly, and play and row selection go to the
 * OnPhraseActionListener. filter narrows the shown list by title and keeps a snapshot of all
 * entries so an empty query restores them, and bind highlights the query inside each title.
 */
package asi.education.language.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import asi.education.language.RecordActivity;
import asi.education.language.support.AppUtils;
import asi.education.language.support.Settings;
import asi.education.language.learnchinese.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhraseAdapter extends ArrayAdapter<String> {
    private static final String TAG = RecyclerView.Adapter.class.getSimpleName();
    /**
     * This is the list the rows are read from, and filter clears and refills it in place.
     */
    private List<String> phrases;
    /**
     * A snapshot of every entry, taken on the first filter call and used as the source for all
     * later filters. It stays null until then.
     */
    private List<String> allPhrases;
    private Context context;
    private OnPhraseActionListener listener;
    private Gson gson;
    private Type listType;
    private List<String> favorites;
    /**
     * Holds the whole entry of the expanded row, which bind compares with equals. A row tap sets
     * it, and nothing here clears it.
     */
    public String selectedPhrase;
    private Settings favoritesStore;
    /**
     * Holds the current query, already lower-cased by filter. An empty or null value turns
     * highlighting off in bind.
     */
    private String filterText;

    public PhraseAdapter(Context context, List<String> data) {
        super(context, 0, data);
        phrases = data;
        this.context = context;
        gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<String>, so Gson can read
        // and write the favorites JSON as a list of strings.
        listType = new TypeToken<List<String>>() {
        }.getType();

        favoritesStore = new Settings(context);
        String json = favoritesStore.getFavorite();
        // If no JSON is stored, favorites starts as an empty list, so later add and remove calls
        // have a list to work on.
        if (!TextUtils.isEmpty(json)) {
            favorites = gson.fromJson(json, listType);
        } else {
            favorites = new ArrayList<>();
        }
    }

    private void bindHolder(PhraseViewHolder holder, String string, int position) {
        holder.bind(string, position);
    }

    public void setListener(OnPhraseActionListener l) {
        listener = l;
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected LinearLayout infoLayout;
        protected Context context;
        protected String phrase;
        protected TextView titleView;
        protected TextView pinView;
        protected TextView koView;
        protected TextView indexView;
        protected ImageView favIcon;
        protected ImageView recordIcon;
        protected ImageView playIcon;
        protected ImageView copyIcon;
        protected OnPhraseActionListener listener;
        private View itemView;
        private LinearLayout courseLayout;
        /**
         * Holds the 1-based row number passed in by getView, and stays -1 until the first bind.
         */
        private int position = -1;

        public PhraseViewHolder(Context context, View itemView, OnPhraseActionListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tvTitle);
            pinView = itemView.findViewById(R.id.tvPin);
            koView = itemView.findViewById(R.id.tvKo);
            indexView = itemView.findViewById(R.id.tvIndex);
            favIcon = itemView.findViewById(R.id.imgView);
            // The Multiply mode blends the heart icons with red.
            favIcon.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.MULTIPLY);
            recordIcon = itemView.findViewById(R.id.imgRecord);
            playIcon = itemView.findViewById(R.id.imgPlay);
            copyIcon = itemView.findViewById(R.id.imgCopy);
            infoLayout = itemView.findViewById(R.id.llInfo);
            courseLayout = itemView.findViewById(R.id.rlCourse);
            // The row and its four icons share this one listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            favIcon.setOnClickListener(this);
            recordIcon.setOnClickListener(this);
            playIcon.setOnClickListener(this);
            copyIcon.setOnClickListener(this);
        }

        public void bind(String s, int position) {
            this.position = position;
            phrase = s;
            // Only the row whose entry equals selectedPhrase shows the info panel and the selected
            // card background. Every other row is collapsed, which also resets views being reused.
            if (s.equals(selectedPhrase)) {
                infoLayout.setVisibility(View.VISIBLE);
                courseLayout.setBackgroundResource(R.drawable.bg_cardview_selected);
            } else {
                courseLayout.setBackgroundResource(R.drawable.bg_cardview);
                infoLayout.setVisibility(View.GONE);
            }
            // Entries are "~"-separated: [0] phrase, [1] pinyin (may be empty), [2] title
            String[] split = s.split("~", -1);
            indexView.setText(position + ". ");
            // An entry with fewer than three fields throws here and gets a blank title. split[1]
            // below is read outside the try, so every entry needs at least two fields.
            try {
                if (!TextUtils.isEmpty(filterText)) {
                    highlightMatch(titleView, split[2], filterText);
                } else {
                    titleView.setText(split[2]);
                }
            } catch (Exception e) {
                titleView.setText("");
                System.out.println("Exception " + s);
            }
            if (!TextUtils.isEmpty(split[1])) {
                pinView.setVisibility(View.VISIBLE);
                pinView.setText(split[1]);
                // The phrase text is red when a pinyin line is shown and black when it is not.
                koView.setTextColor(AppUtils.getColor(PhraseAdapter.this.context, R.color.red));
            } else {
                koView.setTextColor(AppUtils.getColor(PhraseAdapter.this.context, R.color.black));
                pinView.setVisibility(View.GONE);
            }
            // When the phrase and the title are the same text, the phrase line is hidden; for
            // example, "OK~~OK" shows only the title.
            if (split.length > 2 && split[0].equals(split[2])) {
                koView.setVisibility(View.GONE);
            } else {
                koView.setVisibility(View.VISIBLE);
            }
            koView.setText(split[0]);
            // Favorites hold whole entries, as the favorite click stores them.
            if (AppUtils.isInList(s, favorites)) {
                favIcon.setImageResource(R.drawable.ic_fav_active);
            } else {
                favIcon.setImageResource(R.drawable.ic_fav);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgRecord:
                    // The whole entry, not just its first field, goes in the "korean" extra.
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    Intent intent = new Intent(PhraseAdapter.this.context, RecordActivity.class);
                    intent.putExtra("korean", phrase);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PhraseAdapter.this.context.startActivity(intent);
                    break;
                case R.id.imgCopy:
                    ClipboardManager clipboard = (ClipboardManager) PhraseAdapter.this.context.
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only field 0, the phrase itself, goes to the clipboard.
                    ClipData clip = ClipData.newPlainText("phrase", phrase.split("~")[0]);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(PhraseAdapter.this.context, "Copy to clipboard", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.imgView:
                    // Toggles whether the whole entry is in favorites, then rewrites the full list
                    // to Settings on every tap so the stored JSON matches favorites.
                    if (!AppUtils.isInList(phrase, favorites)) {
                        favIcon.setImageResource(R.drawable.ic_fav_active);
                        favorites.add(phrase);
                    } else {
                        favIcon.setImageResource(R.drawable.ic_fav);
                        favorites.remove(phrase);
                    }
                    favoritesStore.setFavorite(gson.toJson(favorites, listType));
                    break;
                case R.id.imgPlay:
                    if (listener != null) {
                        listener.onPlayRequested(phrase);
                    }
                    break;
                default:
                    // A tap on the row body marks this entry selected and redraws all rows, so the
                    // previously expanded row collapses. Tapping the selected row again keeps it
                    // expanded.
                    selectedPhrase = phrase;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onPhraseSelected(phrase);
                    }
                    break;
            }
        }
    }

    public void highlightMatch(TextView textView, String content, String query) {
        // Both strings are lower-cased with Locale.US and only the first match is used. For
        // example, content "Good morning" with query "MORN" gives startPos 5 and endPos 9.
        int startPos = content.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
        int endPos = startPos + query.length();
        // If there is no match, the text view is not touched and keeps whatever text it showed
        // before.
        if (startPos != -1) {
            try {
                Spannable spannable = new SpannableString(content);
                int colorWord = AppUtils.getColor(context, R.color.word_blue);
                // A single empty state set matches every view state, so the highlight color stays
                // the same whether the view is pressed, focused or neither.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{new int[]{}},
                        new int[]{colorWord}
                );
                // A null font family and a size of -1 leave the font and size unchanged, so only
                // the bold style and the color change.
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null);
                spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            } catch (Exception e) {
                // If building the span fails, the plain title is shown instead.
                textView.setText(content);
            }
        }
    }

    public void filter(String text) {
        // The snapshot is taken only once, so it holds the list as it was at the first filter
        // call.
        if (allPhrases == null) {
            allPhrases = new ArrayList<>();
            allPhrases.addAll(phrases);
        }
        // The query is lower-cased with the default locale, the same way titles are lowered below,
        // and is stored for bind to highlight.
        text = text.toLowerCase(Locale.getDefault());
        phrases.clear();
        filterText = text;
        // An empty query restores every entry in snapshot order.
        if (text.length() == 0) {
            phrases.addAll(allPhrases);
        } else {
            for (String phrase : allPhrases) {
                try {
                    // The query can match anywhere in the title field. This split drops trailing
                    // empty fields, so an entry like "a~b~" has no index 2, throws, and is left
                    // out.
                    if (phrase.split("~")[2].toLowerCase(Locale.getDefault()).contains(text)) {
                        phrases.add(phrase);
                    }
                } catch (Exception e) {
                    System.out.println("Exception " + phrase);
                }
            }
        }
        // Redraws the rows from the refilled list, using the new filterText.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnPhraseActionListener {
        void onPhraseSelected(String phrase);

        void onPlayRequested(String phrase);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhraseViewHolder holder;
        // A new row is inflated only when there is no view to reuse. The holder is kept in the
        // tag, so a reused view keeps its child lookups and click wiring.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Inflating with a null parent means the layout parameters of the layout's root are
            // not applied.
            view = inflater.inflate(R.layout.detail_adapter, null);
            // The holder copies listener as it is at this point, so setListener must run before
            // rows are first created for row taps and play to reach it.
            holder = new PhraseViewHolder(context, view, listener);
            view.setTag(holder);
        } else {
            holder = (PhraseViewHolder) view.getTag();
        }
        // position + 1 so the row numbers shown start at 1.
        bindHolder(holder, phrases.get(position), position + 1);
        return view;
    }
}
