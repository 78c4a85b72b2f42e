/*
 * A news-list item that scrolls broadcast entries in a marquee view. It restarts the marquee only
 * when the item brings a different list object, and a tap opens the tapped entry's router target.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.broadcastview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.widget.marqueeview.MarqueeView;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.xiangwen.R;
import cn.com.elrotor.mobile.xiangwen.databinding.BroadcastViewBinding;

import java.util.ArrayList;

public class BroadcastView extends BaseNewsListItemView<BroadcastViewBinding, BroadcastViewModel> {
    public BroadcastView(Context context) {
        super(context);
    }
    /**
     * The list last handed to the marquee, kept so that a rebind with the same list does nothing.
     */
    private ArrayList<BroadcastViewModel.Broadcast> broadcasts;
    @Override
    public int setViewLayoutId() {
        return R.layout.broadcast_view;
    }
    @Override
    public void setDataToView(BroadcastViewModel item) {
        // A null item leaves the current marquee running.
        if (item==null)return;
        // The comparison is by reference, so a new list with equal contents still restarts the
        // marquee.
        if (broadcasts != item.broadcastList) {
            dataBinding.marqueeView.startWithList(item.broadcastList);
            dataBinding.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // The position indexes viewModel's broadcastList, not the item passed to
                    // setDataToView.
                    IntentUtil.startByRouter(textView.getContext() ,viewModel.broadcastList.get(position).router);
                }
            });
            broadcasts = item.broadcastList;
        }
    }

    @Override
    public void onRootClick(View view) {

    }

}
