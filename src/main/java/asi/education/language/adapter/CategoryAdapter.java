/*
 * Shows a list of categories in a RecyclerView, one card per entry, pairing each title with the
 * icon at the same index in a fixed drawable table. onCreateViewHolder inflates one card layout
 * and wraps it in a CategoryHolder, which sizes the card and icon from the screen dimensions.
 * onBindViewHolder then pushes the title, subtitle and icon into that holder. A tap on a card
 * reaches the holder's onClick, which forwards the bound title and subtitle to the
 * OnCategoryClickListener. Each holder copies the listener when it is created, so setListener has
 * to run before the first holders are made.
 */
package asi.education.language.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asi.education.language.support.AppUtils;
import asi.education.language.learnchinese.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = RecyclerView.Adapter.class.getSimpleName();
    private List<String> titles;
    private List<String> subtitles;
    private Context context;
    private OnCategoryClickListener listener;

    /**
     * Icons are indexed by adapter position, so entry i belongs to titles.get(i), and some
     * drawables repeat at several indexes. onBindViewHolder reads iconIds[position] directly, so
     * titles must not hold more entries than this array has.
     */
    private final int[] iconIds = new int[]{R.drawable.icon_chao_hoi, R.drawable.icon_so, R.drawable.icon_gia_dinh,
            R.drawable.icon_mau_sac, R.drawable.icon_thoi_gian, R.drawable.icon_mua_sam, R.drawable.icon_kien_truc,
            R.drawable.icon_quoc_gia, R.drawable.icon_thoi_tiet, R.drawable.icon_nha, R.drawable.icon_khach_san,
            R.drawable.icon_nha_hang, R.drawable.icon_ngay, R.drawable.icon_thang, R.drawable.icon_quan_ao,
            R.drawable.icon_giao_duc, R.drawable.icon_than_the, R.drawable.icon_thien_nhien, R.drawable.icon_hoat_dong,
            R.drawable.icon_cam_xuc, R.drawable.icon_dong_vat_lon, R.drawable.icon_the_thao, R.drawable.icon_am_nhac,
            R.drawable.icon_suc_khoe, R.drawable.icon_xe_hoi, R.drawable.icon_nghe_thuat, R.drawable.icon_thanh_pho,
            R.drawable.icon_doc_viet, R.drawable.icon_noi_nho, R.drawable.icon_tieng_nuoc_ngoai, R.drawable.icon_cuoc_hen,
            R.drawable.icon_xe_lua, R.drawable.icon_san_bay, R.drawable.icon_van_chuyen, R.drawable.icon_huong,
            R.drawable.icon_taxi, R.drawable.icon_van_phong, R.drawable.icon_do_uong, R.drawable.icon_con_nguoi,
            R.drawable.icon_moi_truong, R.drawable.icon_bao_bi, R.drawable.icon_cong_cu, R.drawable.icon_giao_thong,
            R.drawable.icon_trai_cay, R.drawable.icon_giai_tri, R.drawable.icon_quan_su, R.drawable.icon_huong,
            R.drawable.icon_ly_do, R.drawable.icon_giao_tiep, R.drawable.icon_cong_nghe, R.drawable.icon_nha,
            R.drawable.icon_do_an, R.drawable.icon_nghe_ngiep, R.drawable.icon_rau, R.drawable.icon_do_vat,
            R.drawable.icon_tai_chinh, R.drawable.icon_do_noi_that, R.drawable.icon_ton_giao, R.drawable.icon_thuc_vat,
            R.drawable.icon_thuat_ngu_triu_tuong, R.drawable.icon_thiet_bi_nha_bep, R.drawable.icon_vat_lieu,
            R.drawable.icon_kien_truc, R.drawable.icon_so_thu, R.drawable.icon_di_ra_ngoai, R.drawable.icon_rap_chieu_phim,
            R.drawable.icon_nhay, R.drawable.icon_chuyen_di, R.drawable.icon_lam_viec, R.drawable.icon_bac_si,
            R.drawable.icon_ngan_hang, R.drawable.icon_so_thu_tu, R.drawable.icon_cau_hoi, R.drawable.icon_phu_dinh,
            R.drawable.icon_tieng_nuoc_ngoai, R.drawable.icon_dong_vat_lon, R.drawable.icon_dong_vat_nho,
            R.drawable.icon_can_mot_cai_gi, R.drawable.icon_thich_mot_cai_gi, R.drawable.icon_can_mot_cai_gi,
            R.drawable.icon_doc_viet, R.drawable.icon_duoc_phep, R.drawable.icon_cau_hoi, R.drawable.icon_ly_do,
            R.drawable.icon_lien_ket, R.drawable.icon_so, R.drawable.icon_so_thu_tu, R.drawable.icon_doc_viet,
            R.drawable.icon_giao_tiep, R.drawable.icon_lien_ket, R.drawable.icon_bao_bi_2, R.drawable.icon_doc_viet};

    /**
     * Stores the lists as given. subtitles must have an entry at every index titles has, because
     * onBindViewHolder reads both at the same position. context must be an Activity, because
     * BaseCategoryHolder casts it.
     */
    public CategoryAdapter(Context context, List<String> titles, List<String> subtitles) {
        this.titles = titles;
        this.subtitles = subtitles;
        this.context = context;
    }

    private void bindItem(BaseCategoryHolder viewHolder, String title, String subtitle, int iconId) {
        viewHolder.bind(title, subtitle, iconId);
    }

    @Override
    public int getItemCount() {
        // A null titles list shows an empty list instead of throwing, and the count never looks at
        // subtitles.
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd positions get type 2; for example, position 5 gives (5
        // % 2) * 2 = 2. The recycler keeps separate holder pools per type, even though
        // onCreateViewHolder builds the same holder for both.
        return (position % 2) * 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only the default branch exists, so every view type gets the same layout. Each one
            // gets a CategoryHolder carrying the listener as it stands at this moment.
            default:
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.main_recycle_adapter, parent, false);
                return new CategoryHolder(context, view, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String title = titles.get(position);
        String subtitle = subtitles.get(position);
        // The cast holds because onCreateViewHolder only ever returns CategoryHolder.
        bindItem((CategoryHolder) holder, title, subtitle, iconIds[position]);
    }

    public void setListener(OnCategoryClickListener l) {
        // Holders that already exist keep the listener they were given, so a later call only
        // reaches holders built after it.
        listener = l;
    }

    public interface OnCategoryClickListener {
        void onItemClick(String title, String subtitle);
    }

    /**
     * Adds nothing to BaseCategoryHolder. It is the concrete type that onCreateViewHolder creates
     * and onBindViewHolder casts to.
     */
    public class CategoryHolder extends BaseCategoryHolder {
        public CategoryHolder(Context context, View itemView, OnCategoryClickListener listener) {
            super(context, itemView, listener);
        }
    }

    /**
     * Holds one card's views and the title and subtitle last bound to it. A click therefore
     * reports the entry currently shown, not the one the card was first created for.
     */
    public class BaseCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected Context context;
        protected String title;
        protected TextView titleView;
        protected TextView pinView;
        protected TextView koView;
        protected OnCategoryClickListener listener;
        protected ImageView iconView;
        protected String subtitle;

        public BaseCategoryHolder(Context context, View itemView, OnCategoryClickListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            titleView = itemView.findViewById(R.id.tvTitle);
            pinView = itemView.findViewById(R.id.tvPin);
            koView = itemView.findViewById(R.id.tvKo);
            iconView = itemView.findViewById(R.id.imgView);
            // Throws ClassCastException unless the adapter was built with an Activity context.
            Activity activity = (Activity) context;
            int heightUnit = AppUtils.getScreenHeight(activity);
            int widthUnit = AppUtils.getScreenWidth(activity);
            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spacing under each card is a twentieth of the screen height, for example 96 px
            // on a 1920 px tall screen.
            lpView.bottomMargin = heightUnit / 20;
            itemView.setLayoutParams(lpView);

            // The icon is a square one sixth of the screen width, for example 180 by 180 px on a
            // 1080 px wide screen, centered across the card.
            LinearLayout.LayoutParams lpImageView = new LinearLayout.LayoutParams(
                    widthUnit / 6, widthUnit / 6);
            lpImageView.gravity = Gravity.CENTER_HORIZONTAL;
            iconView.setLayoutParams(lpImageView);
            // The whole card is the click target, and the holder itself handles the click in
            // onClick.
            itemView.setOnClickListener(this);
        }

        /**
         * subtitle is not displayed; it is kept only to pass to the listener.
         */
        public void bind(String title, String subtitle, int resId) {
            this.subtitle = subtitle;
            this.title = title;
            titleView.setText(title);
            iconView.setImageResource(resId);
        }

        @Override
        public void onClick(View v) {
            // If no listener was set when the holder was created, taps do nothing.
            if (listener != null) {
                listener.onItemClick(title, subtitle);
            }
        }
    }
}
