package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.photo.model.ImageItem;

import java.util.List;

public class PhotoSelectorAdapter extends BaseQuickAdapter<ImageItem,BaseViewHolder> {
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Paths in the order they were picked; badge numbers come from each path's index here.
     */
    private List<String> list_select;

    public PhotoSelectorAdapter(List<ImageItem> data) {
        super(R.layout.item_photo_selector, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        // Starts at -1 so that, after the increment, 0 means "no order known". indexOf also
        // returns -1 for a missing path.
        int position=-1;
        ImageView  imageView=helper.getView(R.id.photoSelector_item_pic);
        if(helper.getAdapterPosition()==0&&TextUtils.isEmpty(item.path)){
            helper.setGone(R.id.photoSelector_item_tv,false);
            imageView.setImageResource(R.mipmap.icon_camera);
        }else{
            stringBuilder.setLength(0);
            stringBuilder.append("file://").append(item.path);
            Glide.with(MyApplication.getInstance()).load(stringBuilder.toString()).into(imageView);
            if (list_select != null&&!TextUtils.isEmpty(item.path)){
                position=list_select.indexOf(item.path);
            }
            // Converts the index to a 1-based badge: the third picked path, at index 2, shows "3".
            ++position;
            // The badge needs both the checked flag and a place in list_select; either missing
            // hides it.
            if(item.isChecked&&position>0){
                helper.setText(R.id.photoSelector_item_tv,String.valueOf(position));
                helper.setGone(R.id.photoSelector_item_tv,true);
            }else
                helper.setGone(R.id.photoSelector_item_tv,false);
        }
    }

    /**
     * 获取选择个数
     */

    public int getCheckNum(){
        int num=0;
        for (ImageItem item : getData()) {
            if(item.isChecked)++num;
        }
        return num;
    }


    /**
     * Keeps the given list reference and refreshes the whole grid, since one change can renumber
     * every badge.
     */
    public void notifyData(List<String> list_select){
        this.list_select=list_select;
        notifyDataSetChanged();
    }
}
