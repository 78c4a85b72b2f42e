/*
 * Shows a list of item models as grid cells. Each cell is inflated from one item layout, or a
 * recycled cell is reused, and it shows the item's text over a fixed image.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.gridview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.xiangwen.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<GridViewPagerItemViewModel> items;

    public GridViewAdapter(List<GridViewPagerItemViewModel> items) {
        this.items = items;
    }

    /**
     * Holds the two child views so that a recycled cell skips the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView text;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow list order rather than identifying items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A null convertView means there is no recycled cell. The holder is stored with setTag so
        // that the else branch can read it back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
            viewHolder.image = view.findViewById(R.id.iv_img);
            viewHolder.text = view.findViewById(R.id.tv_text);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        GridViewPagerItemViewModel itemData = items.get(position);
        // A null entry skips binding, so a recycled cell keeps its previous contents.
        if (itemData != null) {
            // The image is a fixed resource; the model's imageUrl is not read here.
            viewHolder.image.setImageResource(R.mipmap.app_news_head_bg);
            viewHolder.text.setText(itemData.text);
        }
        return view;
    }
}
